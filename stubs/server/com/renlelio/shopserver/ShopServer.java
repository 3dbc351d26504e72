// A small working replacement for the shop's web API, which can't be had here. It answers each API
// name from its data file (stubs/server/shop-data.json) and the request, keeps the orders made
// through checkout in memory, and serves the media placeholders under stubs/server/media.
package com.renlelio.shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renlelio.services.response.ResponsePacket;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class ShopServer {

	private final File root;
	private final JsonObject data;
	private final HttpServer server;
	/** Every call as "apiName data", in the order it came. */
	public final List<String> calls = new ArrayList<String>();
	private int nextOrderId;

	public ShopServer(File root) throws IOException {
		this.root = root;
		data = JsonParser.parseString(new String(Files.readAllBytes(new File(root, "shop-data.json").toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
		nextOrderId = 1001;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/Api/", this::api);
		server.createContext("/media/", this::media);
		server.start();
	}

	/** The address the app's API_URL and media URLs start with. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The orders as they stand, each with its state. */
	public synchronized JsonArray orders() {
		return data.getAsJsonArray("orders");
	}

	private void media(HttpExchange exchange) throws IOException {
		File file = new File(root, exchange.getRequestURI().getPath().substring(1));
		if (!file.isFile()) {
			send(exchange, 404, new byte[0], "text/plain");
		} else {
			send(exchange, 200, Files.readAllBytes(file.toPath()), "image/png");
		}
	}

	private void api(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/Api/".length());
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String json = "null";
		for (String pair : form.split("&")) {
			if (pair.startsWith("data=")) {
				json = URLDecoder.decode(pair.substring(5), "UTF-8");
			}
		}
		JsonElement request = JsonParser.parseString(json);
		JsonObject answer;
		synchronized (this) {
			calls.add(name + " " + json);
			answer = answer(name, request.isJsonObject() ? request.getAsJsonObject() : new JsonObject());
		}
		if (answer == null) {
			send(exchange, 404, new byte[0], "text/plain");
		} else {
			send(exchange, 200, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json");
		}
	}

	private JsonObject answer(String name, JsonObject request) {
		JsonObject answer = new JsonObject();
		answer.addProperty("message", "success");
		switch (name) {
		case "getStaticPage":
			JsonElement page = data.getAsJsonObject("pages").get(request.get("id").getAsString());
			if (page == null) {
				answer.addProperty("message", "fail");
			} else {
				answer.add("content", page);
			}
			return answer;
		case "getPhonesImages":
			answer.add("phoneDetails", data.get("phones"));
			return answer;
		case "getModelsDetails": {
			int phoneId = request.get("id").getAsInt();
			JsonArray models = models(phoneId, 0);
			answer.add("models", slice(models, request.get("start").getAsInt(), request.get("end").getAsInt()));
			JsonArray countries = new JsonArray();
			for (JsonElement country : data.getAsJsonArray("countries")) {
				if (models(phoneId, country.getAsJsonObject().get("id").getAsInt()).size() > 0) {
					countries.add(country);
				}
			}
			answer.add("countryNames", countries);
			return answer;
		}
		case "getCountryDetails":
			answer.add("models", models(request.get("phoneId").getAsInt(), request.get("countryId").getAsInt()));
			return answer;
		case "getPhoneHowItWorks": {
			JsonArray rows = data.getAsJsonArray("howItWorks");
			answer.addProperty("count", rows.size());
			answer.add("rows", slice(rows, request.get("start").getAsInt(), request.get("end").getAsInt()));
			return answer;
		}
		case "getContacts":
			answer.add("contacts", data.get("contacts"));
			return answer;
		case "checkout": {
			JsonObject order = request.deepCopy();
			order.addProperty("orderId", nextOrderId++);
			order.addProperty("state", "Waiting for payment");
			order.addProperty("adminComment", "");
			orders().add(order);
			answer.addProperty("orderId", order.get("orderId").getAsInt());
			return answer;
		}
		case "purchaseCompleted": {
			JsonObject order = order(request.get("orderId").getAsString());
			if (order == null) {
				answer.addProperty("message", "fail");
			} else {
				order.addProperty("state", request.get("state").getAsString());
			}
			return answer;
		}
		case "getOrderStatus": {
			JsonObject order = order(request.has("orderId") ? request.get("orderId").getAsString() : "");
			String imei = request.has("imei") ? request.get("imei").getAsString() : "";
			answer.addProperty("message", ResponsePacket.MESSAGE_INCORRECT);
			if (order != null) {
				for (JsonElement item : order.getAsJsonArray("cartDetails")) {
					for (JsonElement qty : item.getAsJsonObject().getAsJsonArray("qtyDetails")) {
						if (qty.getAsJsonObject().get("imei").getAsString().equals(imei)) {
							answer.addProperty("message", "success");
							answer.addProperty("imei", imei);
							answer.addProperty("make", item.getAsJsonObject().get("phoneTitle").getAsString());
							answer.addProperty("model", item.getAsJsonObject().get("modelTitle").getAsString());
							answer.addProperty("price", item.getAsJsonObject().get("unitePrice").getAsString());
							answer.addProperty("orderState", order.get("state").getAsString());
							answer.addProperty("adminComment", order.get("adminComment").getAsString());
						}
					}
				}
			}
			return answer;
		}
		default:
			return null;
		}
	}

	/** The phone's models in that country; country 0 gives those that have no country. */
	private JsonArray models(int phoneId, int countryId) {
		JsonArray models = new JsonArray();
		for (JsonElement model : data.getAsJsonArray("models")) {
			JsonObject m = model.getAsJsonObject();
			int country = m.has("countryId") ? m.get("countryId").getAsInt() : 0;
			if (m.get("phoneId").getAsInt() == phoneId && country == countryId) {
				models.add(m);
			}
		}
		return models;
	}

	/** The elements from start up to, not including, end. */
	private static JsonArray slice(JsonArray all, int start, int end) {
		JsonArray part = new JsonArray();
		for (int i = Math.max(start, 0); i < Math.min(end, all.size()); i++) {
			part.add(all.get(i));
		}
		return part;
	}

	private JsonObject order(String orderId) {
		for (JsonElement order : orders()) {
			if (order.getAsJsonObject().get("orderId").getAsString().equals(orderId)) {
				return order.getAsJsonObject();
			}
		}
		return null;
	}

	private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
