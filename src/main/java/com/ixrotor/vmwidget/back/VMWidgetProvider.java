/*
 * Builds the small record widget. On each update it runs the one-time install step when
 * WidgetHelper reports a first install. It then binds the record button of every listed widget to
 * a PendingIntent that opens the preview with RECORD as the primary button. The intent does not
 * depend on the widget id, so all instances behave the same.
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
import com.ixrotor.vmwidget.ui.VMDialog;
import com.ixrotor.vmwidget.ui.VMDialogViewManager;

public class VMWidgetProvider extends AppWidgetProvider {
	private static final String TAG = "ixrotor.VMWidgetProvidor";

	@Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
		Log.d(TAG , "VMWidgetProvider starting");
		if (WidgetHelper.isWidgetFirstInstall(context)) {
			WidgetHelper.doOnWidgetInstall(context, WidgetHelper.WidgetType.Small);
		}
	    final int N = appWidgetIds.length;

	    for (int i = 0; i < N; i++) {
	        int appWidgetId = appWidgetIds[i];
	        Log.d(TAG , "widget number:" + i + " building intent for id:" + appWidgetId);
	        Intent intent = WidgetHelper.startPreview(context, VMDialogViewManager.PrefsVMDialog.PrimaryButton.RECORD);
	        // Debug check that startPreview stored the default-action extra; -8 is only the
	        // fallback getIntExtra returns when the extra is absent.
	        Log.d(TAG, "does intent have extra?" + intent.hasExtra(VMDialog.EXTRA_KEY_DEFAULT_ACTION));
	        Log.d(TAG, "extra is:" + intent.getIntExtra(VMDialog.EXTRA_KEY_DEFAULT_ACTION, -8));
	        // The request code comes from WidgetAction.Record. With flags 0, an existing matching
	        // PendingIntent is returned as is, with its original extras.
	        PendingIntent pendingIntent = PendingIntent.getActivity(context, WidgetHelper.WidgetAction.Record.getValue(), intent, 0);

	        Log.d(TAG , "pending intent " + pendingIntent);
	        Log.d(TAG, "setting view");
	        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.vmwidget);
	        views.setOnClickPendingIntent(R.id.widget_btn_record, pendingIntent);

	        Log.d(TAG , "updating " + R.id.widget_btn_record);
	        appWidgetManager.updateAppWidget(appWidgetId, views);
	    }
	}
}
