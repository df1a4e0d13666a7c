/*
 * Builds the small speech-to-text widget. It runs the one-time install step on a first install,
 * then binds the speech-to-text button of every listed widget to a preview that opens with S2T as
 * the primary button.
 */
package com.ixrotor.vmwidget.back;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.ixrotor.util.sys.Log;
import com.ixrotor.vmwidget.R;
import com.ixrotor.vmwidget.ui.VMDialogViewManager;

public class VMWidgetProviderSToT extends AppWidgetProvider {
	private static final String TAG = "ixrotor.VMWidgetProvidor";

	@Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
		Log.d(TAG , "VMWidgetProviderSToT starting");
		if (WidgetHelper.isWidgetFirstInstall(context)) {
			WidgetHelper.doOnWidgetInstall(context, WidgetHelper.WidgetType.SmallS2t);
		}
	    final int N = appWidgetIds.length;

	    for (int i = 0; i < N; i++) {
	        int appWidgetId = appWidgetIds[i];
	        Log.d(TAG , "widget number:" + i + " building intent for id:" + appWidgetId);
	        Intent intent = WidgetHelper.startPreview(context, VMDialogViewManager.PrefsVMDialog.PrimaryButton.S2T);
	        // With flags 0, an existing PendingIntent that matches this request code and intent is
	        // reused rather than replaced.
	        PendingIntent pendingIntent = PendingIntent.getActivity(context, WidgetHelper.WidgetAction.S2t.getValue(), intent,
					0);

	        Log.d(TAG , "pending intent " + pendingIntent);
	        Log.d(TAG, "setting view");
	        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.vmwidget_s2t);
	        // Only the button is clickable here, unlike the medium widget, which also binds its
	        // layout and title.
	        views.setOnClickPendingIntent(R.id.widget_btn_s2t, pendingIntent);

	        Log.d(TAG , "updating " + R.id.widget_btn_s2t);
	        appWidgetManager.updateAppWidget(appWidgetId, views);
	    }
	}
}
