/*
 * Wraps Apache HttpClient for simple GET and form-encoded POST requests. GET reads go through
 * getResponse, which rejects URLs not starting with "http" and turns any status other than 200
 * into an IOException. readUrlAsInputStream, readUrlAsString and readUrlAsByteArray build on it
 * and hand the body to FileUtil. The POST methods turn a name/value map into a UTF-8 form body,
 * log it and return the raw response without checking the status, as do getHTMLString and get.
 * Each call without a supplied client makes a new DefaultHttpClient, so calls share no connection
 * state.
 */
package com.ixrotor.util.network;

import com.ixrotor.util.sys.FileUtil;
import com.ixrotor.util.sys.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HttpContext;

public class URLUtil
{
	private static final String TAG = "ixrotor." + URLUtil.class.getSimpleName();

	public static HttpResponse getResponse(String url) throws IOException
	{

		// Uses a fresh client and a null context on every call.
		return getResponse(url, null, null);
	}

	public static HttpResponse getResponse(String url, HttpClient client,
			HttpContext httpContext) throws IOException
	{

		HttpResponse resp = null;
		// A null url returns null instead of throwing.
		if (url == null)
			return null;

		Log.d(TAG, "HTTP GET url= " + url);

		// Only the prefix is checked, so both http and https pass, while a relative path fails
		// before any client is made.
		if (!url.startsWith("http"))
		{
			throw new IOException("malformed url (no http):" + url);
		}

		if (client == null)
			client = new DefaultHttpClient();

		try
		{

			// Only spaces are escaped, as %20; the caller must already have encoded any other
			// reserved characters.
			HttpGet httpGet = new HttpGet(url.replace(" ", "%20"));

			resp = client.execute(httpGet, httpContext);

			int statusCode = resp.getStatusLine().getStatusCode();
			// Every status other than 200, including 201 or 204, becomes an IOException that
			// carries the url and the code.
			if (statusCode != HttpStatus.SC_OK)
			{
				throw new IOException("request for: " + url + " returned: "
						+ statusCode);
			}

		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
			// The stack trace is printed first, then callers get an IOException, so they need only
			// one catch clause.
			throw new IOException("caught illegalStateException:");
		}

		return resp;
	}

	/**
	 * read a url as InputStream
	 */
	public static InputStream readUrlAsInputStream(String url)
			throws IOException
	{

		Log.d(TAG, "readUrlAsInputStream " + url);
		HttpResponse resp = getResponse(url);
		// getResponse has already thrown for any status but 200, so this stream holds a successful
		// body.
		HttpEntity entity = resp.getEntity();
		return entity.getContent();

	}

	/**
	 * read a given url as a string.
	 */
	public static String readUrlAsString(String url) throws IOException
	{

		InputStream is = readUrlAsInputStream(url);
		return FileUtil.readInputStreamAsString(is);
	}

	/**
	 * read a url as a byte[]
	 */
	public static byte[] readUrlAsByteArray(String url) throws IOException
	{

		InputStream is = readUrlAsInputStream(url);
		return FileUtil.readInputStreamAsByteArray(is);
	}

	/**
	 * post a string to the given url
	 */
	public static int postString(String uri, String paramName,
			String paramContent) throws IOException
	{

		// A one-entry map lets a single parameter reuse post; only the status code is returned and
		// the body is left unread.
		Map<String, String> nameValuePairs = new HashMap<String, String>(1);
		nameValuePairs.put(paramName, paramContent);

		HttpResponse response = post(uri, nameValuePairs);
		return response.getStatusLine().getStatusCode();
	}

	/**
	 * post a string to the given url
	 */
	public static HttpResponse postStringAndGetResponse(String uri,
			String paramName, String paramContent) throws IOException
	{

		Map<String, String> nameValuePairs = new HashMap<String, String>(1);
		nameValuePairs.put(paramName, paramContent);

		return post(uri, nameValuePairs);
	}

	/**
	 * post a string to the given url
	 */
	public static HttpResponse post(String uri,
			Map<String, String> nameValuePairs) throws IOException
	{

		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(uri);

		// Each map entry becomes one form field, and the map's iteration order sets the field
		// order in the body.
		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>(
				nameValuePairs.size());

		for (Map.Entry<String, String> e : nameValuePairs.entrySet())
		{
			nameValuePairList.add(new BasicNameValuePair(e.getKey(), e
					.getValue()));
		}

		// Add your data
		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairList, "UTF-8"));

		// Reads the encoded body back only to log it, e.g. {q=a b} logs q=a+b; the same entity is
		// then sent.
		String request = FileUtil.readInputStreamAsString(httppost.getEntity()
				.getContent());
		Log.d(TAG, "request : " + request);

		// Execute HTTP Post Request

		return httpClient.execute(httppost);
	}
	
	/**
	 * post the given parameters to the given url with a bearer access token
	 */
	public static HttpResponse postWithBearerToken(String uri,
			Map<String, String> nameValuePairs, String accessToken) throws IOException
	{

		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(uri);

		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>(
				nameValuePairs.size());

		for (Map.Entry<String, String> e : nameValuePairs.entrySet())
		{
			nameValuePairList.add(new BasicNameValuePair(e.getKey(), e
					.getValue()));
		}

		// Add your data
		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairList, "UTF-8"));
		// The token goes out as a bearer Authorization header; the form body is built exactly as
		// in post.
		httppost.addHeader("Authorization", "Bearer "
				+ accessToken);

		String request = FileUtil.readInputStreamAsString(httppost.getEntity()
				.getContent());
		Log.d(TAG, "request : " + request);

		// Execute HTTP Post Request

		return httpClient.execute(httppost);
	}

	/**
	 * reads the body of the given url as one string without line breaks;
	 * returns an empty string on failure
	 */
	public static String getHTMLString(String URL)
	{
		// No status check is made, so an error page's body is returned like any other; only an
		// exception leaves the result empty.
		String html = "";
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(URL.replace(" ", "%20"));
		try
		{
			HttpResponse getResponse = client.execute(httpGet);
			HttpEntity getResponseEntity = getResponse.getEntity();
			InputStream iStream = getResponseEntity.getContent();
			BufferedReader bReader = new BufferedReader(
					new InputStreamReader(iStream));
			StringBuilder sBuilder = new StringBuilder();
			String line = null;
			// readLine strips line terminators and nothing is put back, so "a\nb" comes back as
			// "ab".
			while ((line = bReader.readLine()) != null)
			{
				sBuilder.append(line);
			}
			iStream.close();
			html = sBuilder.toString();
		}
		catch (Exception e)
		{
			Log.d("", e.getMessage());
		}
		return html;
	}

	public static HttpResponse get(String url, String s, String... args)
			throws IOException
	{
		// formatUrlString already URL-encodes the query parameters, so the replace below only
		// touches spaces left in url or s.
		url = formatUrlString(url, s, args);
		HttpGet request = new HttpGet(url.replace(" ", "%20"));
		Log.d(TAG, "request : " + request);

		HttpClient httpClient = new DefaultHttpClient();

		return httpClient.execute(request);
	}

	/**
	 * args holds alternating names and values, e.g. ("q", "a b", "n", "1") appends q=a+b&n=1 after
	 * the '?' that follows the path joined by FileUtil.appendPath.
	 */
	public static String formatUrlString(String url, String s, String... args)
	{
		url = FileUtil.appendPath(url, s);
		url+="?";
		StringBuilder sb = new StringBuilder(url);
		int len = args.length;
		for (int i = 0; i < len; i += 2)
		{
			try{
			sb.append(URLEncoder.encode(args[i], "UTF-8")).append("=")
					.append(URLEncoder.encode(args[i + 1], "UTF-8"))
					.append('&');
			}catch (UnsupportedEncodingException e){e.printStackTrace();}
		}
		// drop the trailing '&'
		int last = sb.lastIndexOf("&");
		if (last >= 0)
			sb.setLength(last);
		return sb.toString();
	}
	
		
}
