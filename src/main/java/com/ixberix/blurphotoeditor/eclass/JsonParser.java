package com.ixberix.blurphotoeditor.eclass;

import android.util.Log;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Makes an HTTP request and reads the JSON object in the response body. GET puts the parameters
 * in the query string, POST sends them as a form body. On a network or parse failure it logs and
 * returns an empty JSONObject, never null.
 */
public class JsonParser
{
	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params)
	{
		String query = URLEncodedUtils.format(params, "utf-8");
		boolean post = "POST".equals(method);
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(
					post || query.isEmpty() ? url : url + "?" + query).openConnection();
			if (post)
			{
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;)
			{
				body.write(buffer, 0, n);
			}
			in.close();
			return new JSONObject(body.toString("UTF-8"));
		} catch (Exception e)
		{
			Log.e("JsonParser", "Error fetching " + url, e);
			return new JSONObject();
		}
	}
}
