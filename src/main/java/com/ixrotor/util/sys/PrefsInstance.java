package com.ixrotor.util.sys;

import android.content.Context;
import android.content.SharedPreferences;

/** 
 * 
 * Base class for prefs instances
 *
 */
public abstract class PrefsInstance
{
	
	/**
	 * Shared manager that loads and saves this instance together with all other registered
	 * instances.
	 */
	private PrefsManager mgr;
	protected abstract void loadMe(SharedPreferences prefs);
	protected abstract void saveMe(SharedPreferences.Editor editor);
	
	/** 
	 * call this to persist values of your PrefsInstance 
	 */
	public void save(Context context)
	{
		mgr.save(context);
	}
	
	protected PrefsInstance(PrefsManager mgr)
	{
		this.mgr=mgr;
	}
	
	/**
	 * Call before reading a value, so the shared manager has loaded every registered instance at
	 * least once.
	 */
	protected void onGet(Context context)
	{
		this.mgr.updateIfNeeded(context);
	}

}
