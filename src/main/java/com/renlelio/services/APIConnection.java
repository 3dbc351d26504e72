/*
 * Builds a URL-encoded form body from the pairs, writes it in one POST, reads the whole reply into
 * memory and decodes it as UTF-8. Every exception and every status other than 200 comes back as a
 * returned string, so callers never see an exception.
 */
package com.renlelio.services;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Sends the pairs to the API as a form POST and returns the answer's body. A failure returns a
 * text that starts with "Connection", which RequestConnection treats as a failed request.
 */
public class APIConnection {

	public static String connect(String url, ArrayList<NameValuePair> params) {
		try {
			StringBuilder form = new StringBuilder();
			for (NameValuePair pair : params) {
				// Null entries are skipped instead of ending the request.
				if (pair == null) {
					continue;
				}
				// The ampersand goes only between pairs. For example, (a,1) and (b,"x y") give
				// "a=1&b=x+y", since URLEncoder turns a space into a plus.
				if (form.length() > 0) {
					form.append('&');
				}
				// A null name or value makes the encoder throw; the catch below turns that into
				// "Connection failed: " followed by the exception.
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Only 200 counts as success, so a 201 or 204 also comes back as a failure text.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "Connection failed: HTTP " + connection.getResponseCode();
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads up to 4096 bytes at a time until read returns -1, the end of the stream.
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			connection.disconnect();
			// The body is decoded once, at the end, so a multi-byte character split across two
			// reads is still decoded correctly.
			return body.toString("UTF-8");
		} catch (Exception e) {
			return "Connection failed: " + e;
		}
	}
}
