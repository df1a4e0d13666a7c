/*
 * Shared setup helpers. One switches the app's backend settings to a local address and rebuilds
 * the derived base. The other registers a package named com.whatsapp with Robolectric's package
 * manager, so that code checking for the app finds it.
 */
package com.ixrotor.vmwidget;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ixrotor.common.ServletParams;

/**
 * The host's part that the tests share: the app's backend switch, and the device's WhatsApp.
 */
public class Host {

	/** Points the app at the backend stand-in's address on this machine. */
	public static void pointAppAtThisMachine() {
		ServletParams.isProduction = false;
		ServletParams.LOCAL_HOST_ADDRESS = "127.0.0.1";
		// Must come after the two assignments, because the base is rebuilt from them.
		ServletParams.refreshBase();
	}

	/** WhatsApp is installed on the device. */
	public static void installWhatsApp(Context context) {
		PackageInfo whatsApp = new PackageInfo();
		whatsApp.packageName = "com.whatsapp";
		shadowOf(context.getPackageManager()).installPackage(whatsApp);
	}
}
