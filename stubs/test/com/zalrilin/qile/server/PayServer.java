/*
 * Stand-in for the game's pay and data server, on https://127.0.0.1:8090 with the key that the
 * build makes for pay.example. The test JVM's hosts file (src/test/hosts) sends the code's fixed
 * https://pay.example:8090/... addresses here. A pay check (POST /service/pay/qqysdk)
 * delivers, answering SUCCESS with a new order id, only when openid, pay_token and payitem are given
 * and the player paid that much through YSDK; else it answers FAILURE. Other posts are taken as
 * data. Every post is kept in received, as "path body".
 */
package com.zalrilin.qile.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.tencent.ysdk.api.YSDKApi;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class PayServer {
	public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	/** When set, by a test's own call, every post is answered with this body instead. */
	public static volatile String forcedReply;
	private static HttpsServer server;
	private static int orders;

	public static synchronized void start() throws IOException, GeneralSecurityException {
		if (server != null) {
			return;
		}
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore key = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			key.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(key, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 8090), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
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
				String text = body.toString("UTF-8");
				received.add(path + " " + text);
				String reply = forcedReply != null ? forcedReply
						: path.equals("/service/pay/qqysdk") ? payCheck(text) : "{\"msg\":\"OK\"}";
				byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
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
