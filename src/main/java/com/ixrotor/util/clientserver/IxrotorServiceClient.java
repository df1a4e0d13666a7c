/*
 * A single shared client whose static post turns a request bean into a form post and turns the
 * reply body back into a bean. The calls here, ProvisioningManager and SendS2TResults all go
 * through post. No state is kept beyond the shared Gson instance.
 */
package com.ixrotor.util.clientserver;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixrotor.common.ServletParams;
import com.ixrotor.common.user.InviteUserRequest;
import com.ixrotor.common.user.ValidateInviteCodeRequest;
import com.ixrotor.common.user.ValidateInviteCodeResponse;
import com.ixrotor.util.network.URLUtil;
import com.ixrotor.util.sys.FileUtil;
import com.ixrotor.util.sys.Log;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Calls of the ixrotor backend: each request bean is posted as JSON in the form field
 * ServletParams.JSON_PAYLOAD to ServletParams.BASE + its path, and the reply bean is read from the
 * JSON body. Blocking, so call it from a background thread.
 */
public class IxrotorServiceClient {
	private static final String TAG = "ixrotor.IxrotorServiceClient";

	private static IxrotorServiceClient instance;
	private static final Gson gson = new Gson();

	/**
	 * The instance is made lazily under the class lock, so concurrent first calls get the same
	 * one.
	 */
	public static synchronized IxrotorServiceClient get() {
		if (instance == null) {
			instance = new IxrotorServiceClient();
		}
		return instance;
	}

	/**
	 * sends the user's invitation code to the server, which keeps it
	 */
	public void inviteUser(InviteUserRequest request) throws IOException {
		// There is no reply type, so only the status code is checked.
		post(ServletParams.INVITE_USER, request, null);
	}

	/**
	 * asks the server whether the promo code is valid for the given user
	 */
	public ValidateInviteCodeResponse validateInviteCode(ValidateInviteCodeRequest request) throws IOException {
		return post(ServletParams.VALIDATE_INVITE_CODE, request, ValidateInviteCodeResponse.class);
	}

	/**
	 * Posts request to BASE + path. A status other than 200, or a body that does not read as
	 * responseType, is an IOException. A null responseType reads no body.
	 */
	static <T> T post(String path, Object request, Class<T> responseType) throws IOException {
		Map<String, String> params = new HashMap<String, String>(1);
		params.put(ServletParams.JSON_PAYLOAD, gson.toJson(request));
		String url = ServletParams.BASE + path;
		Log.d(TAG, "post " + url);

		HttpResponse response = URLUtil.post(url, params);
		int statusCode = response.getStatusLine().getStatusCode();
		// The body is read before the status check, so a stream that fails to read raises
		// IOException even for an error status; a missing entity reads as empty.
		String body = response.getEntity() == null ? "" : FileUtil.readInputStreamAsString(response.getEntity().getContent());
		if (statusCode != HttpStatus.SC_OK) {
			throw new IOException("request for: " + url + " returned: " + statusCode);
		}
		if (responseType == null) {
			return null;
		}
		T result;
		try {
			// Gson gives null for an empty body, and the check below turns that into an
			// IOException, so callers that pass a type never get null back.
			result = gson.fromJson(body, responseType);
		} catch (JsonParseException e) {
			throw new IOException("unreadable reply from: " + url, e);
		}
		if (result == null) {
			throw new IOException("empty reply from: " + url);
		}
		return result;
	}
}
