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
	 * One for each helper. A Handler binds to the looper of the thread that creates it.
	 */
	private Handler handler;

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
		// Removes this helper's pending finish message.
		handler.removeMessages(MSG_FINISH_ACTIVITY);
	}

	private void initHandler()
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
