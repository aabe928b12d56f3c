/*
 * Stand-in for the LianLian Pay SDK (连连支付, auth-pay): a billing service, not rebuilt here. It
 * answers unpaid. Only a test's own call to setPaidForTest(true) makes it pay: then, as the payment
 * platform would, it notifies the order's notify_url (no_order, money_order) before reporting
 * success.
 */
package com.lianlian.pay;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class SecurePayer {

	public interface PayCallback {
		void onPayResult(boolean paid, String message);
	}

	private static volatile boolean paidForTest;

	/** For tests only. */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/** Pays the order (its JSON fields); the callback comes on the main thread. */
	public static void pay(final String orderJson, final PayCallback callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean paid = false;
				String message = "支付未完成";
				if (paidForTest) {
					try {
						notifyPaid(JSONObject.parseObject(orderJson));
						paid = true;
						message = "支付成功";
					} catch (Exception e) {
						message = "支付失败";
					}
				}
				final boolean result = paid;
				final String text = message;
				main.post(new Runnable() {
					@Override
					public void run() {
						callback.onPayResult(result, text);
					}
				});
			}
		}).start();
	}

	private static void notifyPaid(JSONObject order) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(order.getString("notify_url")).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		String body = "no_order=" + URLEncoder.encode(order.getString("no_order"), "UTF-8")
				+ "&money_order=" + URLEncoder.encode(order.getString("money_order"), "UTF-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes("UTF-8"));
		}
		if (c.getResponseCode() != 200) {
			throw new IllegalStateException("notify refused: " + c.getResponseCode());
		}
		c.disconnect();
	}
}
