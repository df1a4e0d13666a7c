/*
 * Handles a push broadcast carrying a permission bonus. It reads the payload JSON from the intent
 * extras, turns the bonus type into an int, and applies it through VMPermissionManager before
 * reporting it to AnalyticsManager.
 */
package com.ixrotor.vmwidget.back;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrotor.common.PushNotificationConfig;
import com.ixrotor.util.sys.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PermissionPushReceiver extends BroadcastReceiver {
    private static final String TAG = "ixrotor.ItemsReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "received ");
        try {
            String action = intent.getAction();
            String channel = intent.getExtras().getString("com.parse.Channel");

            // Throws JSONException if this extra is not valid JSON, and json.get below throws the
            // same when the bonus-type key is absent.
            JSONObject json = new JSONObject(intent.getExtras().getString(
                    "com.parse.Data"));
            String permissionPackageType = (String) json.get(PushNotificationConfig.PERMISSION_BONUS_TYPE);
            Log.d(TAG, permissionPackageType);
            Log.d(TAG, "received action " + action + " on channel " + channel);
            // Parsing comes before both calls, so a type such as "abc" is only logged and skips
            // both of them, while "3" passes 3 to both.
            int intPermissionPackageType = Integer.parseInt(permissionPackageType);
            
            VMPermissionManager.get().onPromoCode(context, intPermissionPackageType);
            
            AnalyticsManager.get().onViralityReceivedPush(intPermissionPackageType);
        } catch (JSONException e) {
            Log.d(TAG, "JSONException: " + e.getMessage());
        } catch (NumberFormatException e) {
            Log.d(TAG, "NumberFormatException: " + e.getMessage());
        }
    }
}
