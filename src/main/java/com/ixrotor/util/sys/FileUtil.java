/*
 * Small static helpers: stream readers, which IxrotorServiceClient uses for reply bodies, and a
 * path joiner.
 */
package com.ixrotor.util.sys;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream and path helpers for the network code.
 */
public class FileUtil
{
	/**
	 * Reads the stream to its end as UTF-8 text. The stream is left open.
	 */
	public static String readInputStreamAsString(InputStream is) throws IOException
	{
		// Bytes are decoded only after the whole stream is read, so a multi-byte character split
		// across reads stays intact.
		return new String(readInputStreamAsByteArray(is), "UTF-8");
	}

	/**
	 * Reads the stream to its end. The stream is left open.
	 */
	public static byte[] readInputStreamAsByteArray(InputStream is) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Copies in 4096-byte chunks until read returns -1; a stream that never ends blocks here.
		for (int n; (n = is.read(buf)) != -1;)
		{
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * Joins url and s with exactly one '/' between them: ("a/", "/b") and ("a", "b") both give
	 * "a/b". An empty or null s leaves url as it is.
	 */
	public static String appendPath(String url, String s)
	{
		if (s == null || s.length() == 0)
			return url;
		boolean urlSlash = url.endsWith("/");
		boolean sSlash = s.startsWith("/");
		if (urlSlash && sSlash)
			return url + s.substring(1);
		// A single slash that is already present, as in ("a/", "b"), is kept as it is.
		if (urlSlash || sSlash)
			return url + s;
		return url + "/" + s;
	}
}
