/*
 * Sends a GET, or a form-encoded POST when a body is given, through HttpURLConnection and reads
 * the whole reply as UTF-8 text. Both public methods share request, which turns any IOException or
 * any status other than 200 into null.
 */
package com.android.xbg.task;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Plain HTTP calls of the app; each returns the answer's body, or null when the call fails.
 */
public class Protocol {

	public static String loadUrl(String url) {
		return request(url, null);
	}

	public static String postRequestJsonData(String url, List<NameValuePair> params) {
		StringBuilder form = new StringBuilder();
		try {
			for (NameValuePair pair : params) {
				// An & goes between pairs, never before the first. An empty params list gives an
				// empty body, which is still sent as a POST.
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
		} catch (IOException e) {
			return null;
		}
		return request(url, form.toString());
	}

	private static String request(String url, String form) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Ten seconds each to connect and to read; running out throws an IOException, which
			// returns null.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (form != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			// Only 200 counts; any other status, even another 2xx, returns null.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
