/*
 * Default callback that keeps the latest delivered fix in a static field shared by all instances;
 * getLocation returns null until a fix arrives.
 */
package com.ixrotor.util.accessories.location;

import android.location.Location;

public class LocationManagerHelper implements LocationListenerHelper.LocationListenerManager
{

	static Location location = null;
	
    @Override
    public void onLocationFound(Location loc)
    {
        location = loc;
    }
    
    public static Location getLocation()
    {
    	return location;
    }
}
