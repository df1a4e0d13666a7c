/*
 * Listens once for a network-provider fix. startListening registers this object with the
 * LocationManager, and the first onLocationChanged hands the fix to the LocationManagerHelper
 * callback and then unregisters. Provider and status callbacks are ignored.
 */
package com.ixrotor.util.accessories.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class LocationListenerHelper implements LocationListener
{

    private LocationManagerHelper manager;

    private LocationManager       locationManager;


    public LocationListenerHelper(Context context, LocationManagerHelper manager)
    {
        this.manager = manager;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void startListening()
    {
        try
        {
            // Updates come at most every 1000 ms and after 1000 m of movement. Any exception from
            // registering is swallowed, so a failed registration leaves no trace.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000l, 1000f, this);
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void onLocationChanged(Location loc)
    {
        // The callback runs before removeUpdates, so it still gets the fix if unregistering
        // throws.
        manager.onLocationFound(loc);
        locationManager.removeUpdates(this);
    }

    @Override
    public void onProviderDisabled(String provider)
    {
    }

    @Override
    public void onProviderEnabled(String provider)
    {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }

    /**
     * Implemented by LocationManagerHelper.
     */
    public interface LocationListenerManager
    {
    	
        public void onLocationFound(Location loc);
    }
}
