package com.ixrotor.util.uielements;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Finishes the given activity after a delay unless stopped first.
 */
public class AutoCloseActivityHelper
{
	private Activity activity;

	protected static final int MSG_FINISH_ACTIVITY = 10;
	/**
	 * Shared by all helpers; each constructor replaces it. A Handler binds to the looper of the
	 * thread that creates it.
	 */
	private static Handler handler;

	public AutoCloseActivityHelper(Activity activity)
	{
		this.activity = activity;
		initHandler();
	}

	/**
	 * time is the delay in milliseconds.
	 */
	public void start(int time)
	{
		Message msg = new Message();
		msg.what = MSG_FINISH_ACTIVITY;
		msg.obj = this.activity;
		handler.sendMessageDelayed(msg, time);
	}

	public void stop()
	{
		// Removes every pending finish message on the shared handler, whichever helper posted it.
		handler.removeMessages(MSG_FINISH_ACTIVITY);
	}

	private static void initHandler()
	{

		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				case MSG_FINISH_ACTIVITY:
				{
					Activity act = (Activity) msg.obj;
					if (act != null)
						act.finish();
				}
					break;
				}
			}
		};
	}
}
