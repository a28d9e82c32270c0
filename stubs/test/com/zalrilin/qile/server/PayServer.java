/*
 * Stand-in for the game's pay and data server, on 127.0.0.1. The JVM's proxy settings send the
 * code's fixed http://pay.example:8090/... addresses here. A pay check (POST /service/pay/qqysdk)
 * delivers, answering SUCCESS with a new order id, only when openid, pay_token and payitem are given
 * and the player paid that much through YSDK; else it answers FAILURE. Other posts are taken as
 * data. Every post is kept in received, as "path body".
 */
package com.zalrilin.qile.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.ysdk.api.YSDKApi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayServer {
	public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	/** When set, by a test's own call, every post is answered with this body instead. */
	public static volatile String forcedReply;
	private static HttpServer server;
	private static int orders;

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				for (int n; (n = in.read(buffer)) != -1;) {
					body.write(buffer, 0, n);
				}
				received.add(path + " " + body.toString("UTF-8"));
				String reply = forcedReply != null ? forcedReply
						: path.equals("/service/pay/qqysdk") ? payCheck(body.toString("UTF-8")) : "{\"msg\":\"OK\"}";
				byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	private static String payCheck(String body) {
		try {
			JSONObject json = new JSONObject(body);
			String openid = json.optString("openid");
			String payitem = json.optString("payitem");
			if (!openid.isEmpty() && !json.optString("pay_token").isEmpty() && !payitem.isEmpty()
					&& YSDKApi.takeBalance(openid, Integer.parseInt(payitem))) {
				synchronized (PayServer.class) {
					return new JSONObject().put("msg", "SUCCESS").put("order_id", "order-" + (++orders)).toString();
				}
			}
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}
		return "{\"msg\":\"FAILURE\"}";
	}
}
