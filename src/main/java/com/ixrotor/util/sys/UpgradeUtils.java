/*
 * Detects an app upgrade by comparing the versionName stored through PrefsUpgrade with the
 * installed one, and compares dotted version strings as numbers. checkIfWasUpgraded stores the
 * current version on every call, so the listener fires at most once per version change and never
 * on a first run where nothing was stored. Every comparison helper goes through
 * getLongVersionFromString, so an unparsable string counts as -1.
 */
package com.ixrotor.util.sys;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixrotor.util.javabasic.StringUtil;

public class UpgradeUtils
{

	public static interface PrefsUpgrade
	{
		String getVersion();

		void setVersion(String version);

		void save(Context context);
	}

	public static interface OnUpgradeListener
	{
		void onUpgrade(Context context, String oldVersion, String newVersion);
	}

	private static final String TAG = "ixrotor.UpgradeUtils";

	public static String getVersion(Context context)
	{
		PackageInfo pinfo;
		String app_ver = "";
		try
		{
			pinfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			app_ver = pinfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Log.e(TAG, e.getMessage());
		}
		return app_ver;
	}

	public static String getStoredVersion(PrefsUpgrade prefs)
	{
		return prefs.getVersion();
	}

	public static void checkIfWasUpgraded(Context context, PrefsUpgrade prefs,
			OnUpgradeListener listener)
	{
		String oldVersion = getStoredVersion(prefs);
		String newVersion = getVersion(context);
		Log.d(TAG, "onUpgrade 1 " + oldVersion + " new= " + newVersion);

		// Saving before the check means a later call sees the new version as stored, even if the
		// listener throws.
		prefs.setVersion(newVersion);
		prefs.save(context);

		// An empty or null stored version marks a first install, and an equal or lower new version
		// also skips the listener.
		if (!StringUtil.isEmptyOrNull(oldVersion)
				&& greaterVersion(newVersion, oldVersion))
		{
			listener.onUpgrade(context, oldVersion, newVersion);
		}
	}

	public static boolean smallerVersion(String versionToCheck,
			String referenceVersion)
	{
		return getLongVersionFromString(versionToCheck) < getLongVersionFromString(referenceVersion);
	}

	public static boolean smallerVersion(long versionToCheck,
			String referenceVersion)
	{
		return versionToCheck < getLongVersionFromString(referenceVersion);
	}
	
	public static boolean greaterVersion(String versionToCheck,
			String referenceVersion)
	{
		return getLongVersionFromString(versionToCheck) > getLongVersionFromString(referenceVersion);
	}
	public static boolean greaterVersion(long versionToCheck,
			String referenceVersion)
	{
		return versionToCheck > getLongVersionFromString(referenceVersion);
	}

	public static boolean atLeastVersion(String versionToCheck,
			String referenceVersion)
	{
		return getLongVersionFromString(versionToCheck) >= getLongVersionFromString(referenceVersion);
	}
	
	public static boolean atLeastVersion(long versionToCheck,
			String referenceVersion)
	{
		return versionToCheck >= getLongVersionFromString(referenceVersion);
	}

	/**
	 * converts "major.minor.patch" into major * 10000 + minor * 100 + patch;
	 * returns -1 if the string can't be parsed
	 */
	public static long getLongVersionFromString(String version)
	{

		try
		{

			// For "1.2.3" the dots sit at 1 and 3; with no second dot indexOf returns -1 and the
			// method gives -1.
			int dotIndexFirst = version.indexOf('.');
			int dotIndexSecond = version.indexOf('.', dotIndexFirst + 1);

			if (dotIndexFirst <= 0 || dotIndexSecond <= 0)
				return -1;

			int mainVer = Integer
					.parseInt(version.substring(0, dotIndexFirst));
			int bugfixVer = Integer.parseInt(version.substring(
					dotIndexFirst + 1, dotIndexSecond));
			int patchVer = Integer
					.parseInt(version.substring(dotIndexSecond + 1));

			Log.d(TAG, " version " + version + " ->"
					+ (mainVer * 10000 + bugfixVer * 100 + patchVer));
			// For example 2.10.5 becomes 2*10000 + 10*100 + 5 = 21005.
			return mainVer * 10000 + bugfixVer * 100 + patchVer;
		}
		catch (Exception e)
		{

		}
		return -1;
	}

}
