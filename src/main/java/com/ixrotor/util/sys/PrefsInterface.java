package com.ixrotor.util.sys;

import android.content.Context;

/** 
 * Common interface for preference holders.
 */
public interface PrefsInterface
{
	/** 
	 * call this to persist values of your PrefsInstance 
	 */
	public void save(Context context);
}
