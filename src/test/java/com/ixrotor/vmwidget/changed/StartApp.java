/*
 * Runs the app as a launch would. It starts a local backend, points the app at this machine,
 * installs WhatsApp and launches the launcher screen with a MAIN/LAUNCHER intent. It then waits
 * for the screen to obtain an id from the backend and prints every visible text, including any
 * dialog on top. Finally it renders the decor view with native graphics into a PNG. The backend is
 * stopped in finally, so a failed launch does not leave it running.
 */
package com.ixrotor.vmwidget.changed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotor.common.ServletParams;
import com.ixrotor.stubs.backend.BackendStandIn;
import com.ixrotor.vmwidget.Host;
import com.ixrotor.vmwidget.back.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the host's part only. Starts the backend stand-in, points the app at it, launches
 * the launcher screen as a launcher would (on a device with WhatsApp), prints what the screen
 * shows and writes a PNG of it to target/vmoffline.png.
 * Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Started first, since the screen may contact the backend as soon as it is set up.
		BackendStandIn backend = new BackendStandIn();
		backend.start();
		try {
			Host.pointAppAtThisMachine();

			Application app = RuntimeEnvironment.getApplication();
			Host.installWhatsApp(app);

			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClassName(app, VMOffline.class.getName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Activity offline = Robolectric.buildActivity(VMOffline.class, launch).setup().get();
			// Polls up to 200 times, 25 ms apart, which is about five seconds in all. Each pass
			// idles the main looper so posted replies are handled. If no id arrives in that time,
			// the loop ends and the output shows 0.
			for (int i = 0; i < 200 && Prefs.get(app).getIxrotorId() == 0; i++) {
				Thread.sleep(25);
				shadowOf(Looper.getMainLooper()).idle();
			}

			System.out.println("=== " + offline.getTitle() + " (ixrotor id " + Prefs.get(app).getIxrotorId()
					+ " from " + ServletParams.BASE + ")");
			View screen = offline.getWindow().getDecorView();
			printTexts(screen);
			Dialog dialog = ShadowDialog.getLatestDialog();
			// getLatestDialog can return a dialog that was already dismissed, so only one still
			// showing is printed.
			if (dialog != null && dialog.isShowing()) {
				System.out.println("=== dialog on top:");
				printTexts(dialog.getWindow().getDecorView());
			}
			File png = new File("target/vmoffline.png");
			// Creates the target directory when it is missing, so the stream below can open the
			// file.
			png.getParentFile().mkdirs();
			// The bitmap takes the decor view's laid-out size, and native graphics mode makes
			// drawing into it produce real pixels.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("=== screen written to " + png.getAbsolutePath());
		} finally {
			backend.stop();
		}
	}

	private static void printTexts(View view) {
		// A view that is not visible is skipped along with all its children, so hidden panels
		// print nothing.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Empty text prints the hint in brackets instead; a missing hint prints as [null],
			// from string concatenation.
			String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
			System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
