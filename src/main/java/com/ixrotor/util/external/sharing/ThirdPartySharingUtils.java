/*
 * Both share methods build an ACTION_SEND intent and hand it to share, which either addresses the
 * given package directly or wraps the intent in a chooser, then starts it with NEW_TASK.
 */
package com.ixrotor.util.external.sharing;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixrotor.util.javabasic.StringUtil;
import com.ixrotor.util.sys.Log;

import java.io.File;

/**
 * ACTION_SEND to another app: aimed at packageName when one is given, else through a chooser.
 */
public class ThirdPartySharingUtils {
	private static final String TAG = "ixrotor.Sharing";

	public static boolean shareText(Context context, String text, String subject,
			String packageName, String chooserTitle) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		return share(context, intent, packageName, chooserTitle);
	}

	public static boolean shareSound(Context context, String soundFilePath, String text,
			String subject, String packageName, String chooserTitle) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("audio/mpeg");
		// The sound goes as a file URI; the text and subject come along for apps that read them.
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(soundFilePath)));
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		return share(context, intent, packageName, chooserTitle);
	}

	private static boolean share(Context context, Intent intent, String packageName,
			String chooserTitle) {
		Intent toStart = intent;
		if (StringUtil.isEmptyOrNull(packageName)) {
			// The chooser is started in place of the intent, so the NEW_TASK flag below goes on
			// the chooser.
			toStart = Intent.createChooser(intent, chooserTitle);
		} else {
			intent.setPackage(packageName);
		}
		// The flag lets a context that is not an activity start the intent.
		toStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(toStart);
			return true;
		} catch (ActivityNotFoundException e) {
			Log.e(TAG, "no app to share with " + packageName);
			return false;
		}
	}
}
