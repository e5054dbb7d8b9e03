package com.obrelix.webservices;

import com.obrelix.comman.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Blocking HTTP for the WS classes, so it must be called off the main thread. Both methods return
 * the reply body, "123" when the connection or the read times out, and null on any other failure,
 * a reply status outside 2xx included.
 */
public class WebserviceUtil {

	/**
	 * Connect and read time-out in milliseconds.
	 */
	private static final int timeOut = 30000;

	public String postMethod(String jsonBody, String url) {
		return request(url, jsonBody);
	}

	public String getJSONFromUrl(String url) {
		return request(url, null);
	}

	// A null body sends a GET; otherwise the body is POSTed as application/json.
	private String request(String url, String body) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(timeOut);
			connection.setReadTimeout(timeOut);
			if (body != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int code = connection.getResponseCode();
			if (code < 200 || code > 299) {
				AppLog.Log("WebserviceUtil", url + " answered " + code);
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				reply.write(buffer, 0, read);
			}
			in.close();
			return reply.toString("UTF-8");
		} catch (SocketTimeoutException e) {
			AppLog.handleException("WebserviceUtil", e);
			return "123";
		} catch (Exception e) {
			AppLog.handleException("WebserviceUtil", e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
