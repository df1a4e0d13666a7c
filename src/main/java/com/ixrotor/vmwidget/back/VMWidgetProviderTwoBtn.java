/*
 * Builds the two-button home-screen widget. Each update first records a one-time install through
 * WidgetHelper. Then, for every widget id, it creates two activity-launching pending intents,
 * attaches them to the layout's S2T and record buttons, and pushes the views to the manager.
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

public class VMWidgetProviderTwoBtn extends AppWidgetProvider {
	
	private static final String TAG = "ixrotor."+"VMWidgetProvidor";
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		Log.d(TAG, "widget starting");
		// This check runs once per update call, before the loop, however many widget ids are
		// passed in.
		if (WidgetHelper.isWidgetFirstInstall(context)) {
			WidgetHelper.doOnWidgetInstall(context, WidgetHelper.WidgetType.Medium2Btn);
		}
		final int N = appWidgetIds.length;
		for (int i=0; i<N; i++) {
			int appWidgetId = appWidgetIds[i];
			Log.d(TAG, "widget number:"+i+" building intent");
			Intent intentS2T = WidgetHelper.startPreview(context, VMDialogViewManager.PrefsVMDialog.PrimaryButton.S2T);
			Intent intentRecord = WidgetHelper.startPreview(context, VMDialogViewManager.PrefsVMDialog.PrimaryButton.RECORD);
			
            // The two intents target the same activity and differ only in extras, which
            // PendingIntent matching ignores. The distinct request codes (S2t 0, Record 1) keep
            // them as separate PendingIntents. With flag 0, an existing matching PendingIntent is
            // reused as it is.
            PendingIntent pendingIntentS2T = 
            		PendingIntent.getActivity(context, WidgetHelper.WidgetAction.S2t.getValue(), intentS2T, 0);
            PendingIntent pendingIntentRecord = 
            		PendingIntent.getActivity(context, WidgetHelper.WidgetAction.Record.getValue(), intentRecord, 0);
			
			Log.d(TAG, "setting view");
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.vmwidget_2btn);
			views.setOnClickPendingIntent(R.id.widget_btn_s2t, pendingIntentS2T);
			views.setOnClickPendingIntent(R.id.widget_btn_record, pendingIntentRecord);
	
			Log.d(TAG, "updating");
			// Every id gets the same freshly built layout, so each update fully replaces whatever
			// view that widget had before.
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}
}
