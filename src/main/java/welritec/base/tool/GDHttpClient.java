/*
 * Sends a form-encoded POST on a new thread and hands a JSON reply back on the activity's UI
 * thread, so the caller never blocks and cb may touch views. Failures give the caller no signal: a
 * status other than 200, a body that is not a JSON object, or any thrown exception is only logged
 * under GDAppInfo.baseTag, and cb is never called.
 */
package welritec.base.tool;

import android.app.Activity;
import android.util.Log;

import welritec.base.model.GDAppInfo;
import welritec.base.model.GDHttpCallBack;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONObject;

public class GDHttpClient {
	/**
	 * POSTs param's pairs form-encoded off the UI thread; a JSON answer with HTTP 200 goes to cb on the UI thread.
	 */
	public void Ok(final JSONObject param, final String url, final Activity act, final GDHttpCallBack cb) {
		new Thread(new Runnable() {
			public void run() {
				try {
					StringBuilder form = new StringBuilder();
					for (Iterator<String> keys = param.keys(); keys.hasNext();) {
						String key = keys.next();
						// Pairs are joined with & from the second one on, and each side is
						// URL-encoded: {"a":"1 2","b":"x"} gives a=1+2&b=x, in the order the key
						// iterator yields.
						form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8"))
								.append('=').append(URLEncoder.encode(param.getString(key), "UTF-8"));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					try (OutputStream out = conn.getOutputStream()) {
						out.write(form.toString().getBytes(StandardCharsets.UTF_8));
					}
					int code = conn.getResponseCode();
					if (code != HttpURLConnection.HTTP_OK) {
						Log.e(GDAppInfo.baseTag, "http " + code + " from " + url);
						return;
					}
					String body;
					try (InputStream in = conn.getInputStream()) {
						body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
					}
					final JSONObject data = new JSONObject(body);
					act.runOnUiThread(new Runnable() {
						public void run() {
							cb.onSuccess(data);
						}
					});
				} catch (Exception e) {
					Log.e(GDAppInfo.baseTag, "http request to " + url + " failed", e);
				}
			}
		}).start();
	}
}
