/*
 * Builds the medium widget. It runs the one-time install step on a first install, then points
 * every listed widget at a preview that opens with speech-to-text as the primary button.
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

public class VMWidgetProviderMedium extends AppWidgetProvider {
	private static final String TAG = "ixrotor.VMWidgetProvidor";

	@Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
		Log.d(TAG , "widget starting");
		if (WidgetHelper.isWidgetFirstInstall(context)) {
			WidgetHelper.doOnWidgetInstall(context, WidgetHelper.WidgetType.Medium);
		}
	    final int N = appWidgetIds.length;

	    for (int i = 0; i < N; i++) {
	        int appWidgetId = appWidgetIds[i];
	        Log.d(TAG , "widget number:" + i + " building intent");
	        Intent intent = WidgetHelper.startPreview(context, VMDialogViewManager.PrefsVMDialog.PrimaryButton.S2T);
	        // Uses the S2t request code, the same one the small speech-to-text widget uses.
	        PendingIntent pendingIntent = PendingIntent.getActivity(context, WidgetHelper.WidgetAction.S2t.getValue(), intent, 0);

	        Log.d(TAG , "setting view");
	        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.vmwidget_medium);
	        // The whole layout, the speech-to-text button and the app name all get the same
	        // PendingIntent, so a tap anywhere on the widget opens the preview.
	        views.setOnClickPendingIntent(R.id.vmwidget_medium_layout, pendingIntent);
	        views.setOnClickPendingIntent(R.id.widget_btn_s2t, pendingIntent);
	        views.setOnClickPendingIntent(R.id.widget_app_name, pendingIntent);

	        Log.d(TAG , "updating");
	        appWidgetManager.updateAppWidget(appWidgetId, views);
	    }
	}
}
