/*
 * Sets up Parse once per process against the backend's push server and subscribes this
 * installation to channels named by PushNotificationConfig. The network interceptor keeps requests
 * pointed at the current base even after the base changes.
 */
package com.ixrotor.util.clientserver;

import android.content.Context;

import com.ixrotor.common.PushNotificationConfig;
import com.ixrotor.common.ServletParams;
import com.ixrotor.util.sys.Log;
import com.parse.Parse;
import com.parse.ParsePush;
import com.parse.http.ParseHttpRequest;
import com.parse.http.ParseHttpResponse;
import com.parse.http.ParseNetworkInterceptor;

import java.io.IOException;

/**
 * Push notifications through Parse, whose server is ServletParams.BASE + "/parse/". Subscribing
 * adds a channel to this device's installation in the background; a failure is only logged.
 */
public class PushSubscription {
	private static final String TAG = "ixrotor.PushSubscription";

	/**
	 * Parse can be initialized only once in a process.
	 */
	private static boolean initialized = false;

	public static synchronized void initSubscribeToPushNotifications(Context context) {
		if (initialized) {
			return;
		}
		// The flag is checked and set under the class lock, so parallel callers initialize only
		// once.
		initialized = true;
		// The server is captured once, so the interceptor can recognise URLs built from the base
		// in force at init time.
		final String server = parseServer();
		Log.d(TAG, "initializing push, server " + server);
		// The application context is used, so Parse holds on to no activity.
		Parse.initialize(new Parse.Configuration.Builder(context.getApplicationContext())
				.applicationId(context.getPackageName())
				.server(server)
				.addNetworkInterceptor(new ParseNetworkInterceptor() {
					// BASE may be switched by ServletParams.refreshBase after Parse was initialized
					@Override
					public ParseHttpResponse intercept(Chain chain) throws IOException {
						ParseHttpRequest request = chain.getRequest();
						String url = request.getUrl();
						if (url.startsWith(server)) {
							// Only the prefix is swapped: with base A at init and B now,
							// A/parse/classes/X goes to B/parse/classes/X, and other URLs pass
							// unchanged.
							url = parseServer() + url.substring(server.length());
						}
						return chain.proceed(new ParseHttpRequest.Builder(request).setUrl(url).build());
					}
				})
				.build());
	}

	private static String parseServer() {
		return ServletParams.BASE + "/parse/";
	}

	public static void subscribeToPushLinks(Context context, String linksProvider) {
		subscribe(PushNotificationConfig.getGeneralLinkChannel(linksProvider));
	}

	/**
	 * Parse opens a push with its receiver's default activity, so the activity classes go unused.
	 */
	public static void subscribeToIxrotorID(Context context, long ixrotorId, Class<?> activityClass, Class<?> defaultActivityClass) {
		subscribe(PushNotificationConfig.getIxrotorUserChannelName(ixrotorId));
	}

	/**
	 * Returns at once; Parse adds the channel to the installation in the background.
	 */
	private static void subscribe(String channel) {
		Log.d(TAG, "subscribing to " + channel);
		ParsePush.subscribeInBackground(channel);
	}
}
