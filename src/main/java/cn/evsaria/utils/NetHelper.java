/*
 * HTTP helpers on HttpURLConnection. Open sets the timeouts, ReadBytes reads a 2xx body and
 * disconnects on every path, and the two String methods build on them for GET and form POST,
 * decoding bodies as UTF-8. Those two methods catch every exception rather than throw.
 */
package cn.evsaria.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * HTTP access. The String methods never return null: any failure (no connection, timeout,
 * non-2xx reply) gives the text "连接超时".
 */
public class NetHelper {
	/**
	 * Returned on every failure, so a reply whose body is exactly this text cannot be told apart
	 * from one.
	 */
	private static final String TIMEOUT = "连接超时";

	public static boolean networkIsAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null, which counts as unavailable.
		return info != null && info.isConnected();
	}

	// GET，返回内容
	public static String GetContentFromUrl(String url) {
		try {
			byte[] data = ReadBytes(Open(url));
			return data == null ? TIMEOUT : new String(data, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return TIMEOUT;
		}
	}

	// POST表单，返回内容
	public static String GetContentFromUrlByPostParams(String url, List<NameValuePair> params) {
		try {
			StringBuilder body = new StringBuilder();
			// Pairs are joined as name=value with &, both URL-encoded; e.g. (a, "1 2") and (b,
			// "x&y") become a=1+2&b=x%26y.
			for (NameValuePair p : params) {
				if (body.length() > 0)
					body.append('&');
				body.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = Open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			// The body has to be written before ReadBytes, because getResponseCode sends the
			// request, and after that the output stream can no longer be opened.
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			byte[] data = ReadBytes(conn);
			return data == null ? TIMEOUT : new String(data, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return TIMEOUT;
		}
	}

	static HttpURLConnection Open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// 10 s to connect and 20 s between reads; exceeding either throws, which the String
		// methods turn into the failure text.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		return conn;
	}

	// 读取回复内容，非2xx返回null
	static byte[] ReadBytes(HttpURLConnection conn) throws IOException {
		try {
			// Integer division groups codes by their hundreds digit; e.g. 204 gives 2 and is read,
			// while 301 gives 3 and returns null.
			if (conn.getResponseCode() / 100 != 2)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1)
				out.write(buffer, 0, len);
			in.close();
			return out.toByteArray();
		} finally {
			// Runs on every path, including the null return and read errors, so the connection
			// cannot be used again afterwards.
			conn.disconnect();
		}
	}
}
