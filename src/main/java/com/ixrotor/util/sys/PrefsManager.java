/*
 * Process-wide holder of PrefsInstance objects that loads all of them from, and saves all of them
 * to, one SharedPreferences file opened with a null name in private mode. Instances register
 * first. The first updateIfNeeded then loads them and later calls do nothing, while update always
 * reloads.
 */
package com.ixrotor.util.sys;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class PrefsManager
{
	private static PrefsManager mgrInstance = null;
	private List<PrefsInstance> instances = null;
	private boolean isLoaded = false;

	public static PrefsManager get(Context context)
	{
		if (mgrInstance == null)
			mgrInstance = new PrefsManager();
		return mgrInstance;
	}

	private PrefsManager()
	{
		this.isLoaded = false;
		instances = new ArrayList<PrefsInstance>();

	}
	
	private void addInstance(PrefsInstance instance){
		this.instances.add(instance);
	}
	

	public void registerPrefsInstance(PrefsInstance instance)
	{
		this.addInstance(instance);
	}

	public void updateIfNeeded(Context context)
	{

		// Instances registered after the first load are not read here; call update to load them.
		if (!this.isLoaded)
		{
			this.update(context);
			this.isLoaded = true;
		}
	}
	
	public void update(Context context)
	{

		SharedPreferences prefs = context.getApplicationContext()
				.getSharedPreferences((String) null, Context.MODE_PRIVATE);

		for (PrefsInstance p : this.instances)
		{
			p.loadMe(prefs);
		}
	}

	public void save(Context context)
	{
		SharedPreferences prefs = context.getApplicationContext()
				.getSharedPreferences((String) null, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();

		for (PrefsInstance p : this.instances)
		{
			p.saveMe(editor);
		}
		editor.commit();

	}
}
