// Stand-in for the app's backend server and the push service's installation endpoint (see below).
package com.ixrotor.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixrotor.common.ProvisionedUserResponse;
import com.ixrotor.common.ServletParams;
import com.ixrotor.common.UserProvisioningRequest;
import com.ixrotor.common.UserType;
import com.ixrotor.common.speechtotext.SpeechToTextOptionsRequest;
import com.ixrotor.common.speechtotext.SpeechToTextOptionsResponse;
import com.ixrotor.common.user.InviteUserRequest;
import com.ixrotor.common.user.PromoCodeType;
import com.ixrotor.common.user.PromocodeGenerator;
import com.ixrotor.common.user.ValidateInviteCodeRequest;
import com.ixrotor.common.user.ValidateInviteCodeResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app's backend server (which can't be had) and for the Parse server's
 * installation endpoint, on 127.0.0.1:8888 with the JDK's HTTP server. It answers the paths of
 * ServletParams that the app calls (provisioning, invite, validate invite code, speech-to-text
 * results) and /parse/classes/_Installation, keeps what it is sent in memory and answers from it.
 * Every call is logged to standard output.
 */
public class BackendStandIn {
	public static final String HOST = "127.0.0.1";
	public static final int PORT = 8888;

	/** New devices get these user types in turn. */
	private static final UserType[] USER_TYPES = { UserType.Normal, UserType.TestA, UserType.TestB, UserType.TestC };
	private static final String INSTALLATION = "/parse/classes/_Installation";

	private final Gson gson = new Gson();
	private HttpServer server;

	private long lastIxrotorId = 0;
	private final Map<String, ProvisionedUserResponse> devices = new HashMap<String, ProvisionedUserResponse>();
	private final Set<String> inviteCodes = new HashSet<String>();
	private final List<SpeechToTextOptionsRequest> s2tResults = new ArrayList<SpeechToTextOptionsRequest>();
	private final Map<String, JsonObject> installations = new LinkedHashMap<String, JsonObject>();

	public static void main(String[] args) throws IOException {
		new BackendStandIn().start();
		log("listening on http://" + HOST + ":" + PORT + " (stop with Ctrl-C)");
	}

	public synchronized void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public synchronized Set<String> getInviteCodes() {
		return new HashSet<String>(inviteCodes);
	}

	public synchronized List<SpeechToTextOptionsRequest> getS2TResults() {
		return new ArrayList<SpeechToTextOptionsRequest>(s2tResults);
	}

	/** The channels of every installation, in the order they were added. */
	public synchronized List<String> getChannels() {
		List<String> channels = new ArrayList<String>();
		for (JsonObject installation : installations.values()) {
			if (installation.has("channels")) {
				for (JsonElement channel : installation.getAsJsonArray("channels")) {
					channels.add(channel.getAsString());
				}
			}
		}
		return channels;
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		log(exchange.getRequestMethod() + " " + path + " " + body);
		try {
			// No X-Parse-Application-Id or other key header is checked here, unlike Parse Server,
			// which refuses requests without the application id.
			if (path.equals(INSTALLATION) || path.startsWith(INSTALLATION + "/")) {
				installation(exchange, path, JsonParser.parseString(body).getAsJsonObject());
				return;
			}
			Object reply;
			switch (path) {
				case ServletParams.PROVISION_USER:
					reply = provision(payload(body, UserProvisioningRequest.class));
					break;
				case ServletParams.INVITE_USER:
					inviteCodes.add(payload(body, InviteUserRequest.class).getPromoCode());
					reply = null;
					break;
				case ServletParams.VALIDATE_INVITE_CODE:
					reply = validate(payload(body, ValidateInviteCodeRequest.class));
					break;
				case ServletParams.SEND_S2T_RESULTS:
					s2tResults.add(payload(body, SpeechToTextOptionsRequest.class));
					reply = new SpeechToTextOptionsResponse(SpeechToTextOptionsResponse.OK);
					break;
				default:
					reply(exchange, 404, "{\"error\":\"unknown path\"}");
					return;
			}
			reply(exchange, 200, reply == null ? "" : gson.toJson(reply));
		} catch (RuntimeException e) {
			log("bad request: " + e);
			reply(exchange, 400, "{\"error\":\"bad request\"}");
		}
	}

	/** A device already seen (by its UUID) keeps its id; a new one gets the next id and type. */
	private ProvisionedUserResponse provision(UserProvisioningRequest request) {
		ProvisionedUserResponse user = devices.get(request.getUUDeviceID());
		if (user == null) {
			lastIxrotorId++;
			user = new ProvisionedUserResponse(lastIxrotorId, USER_TYPES[(int) ((lastIxrotorId - 1) % USER_TYPES.length)]);
			devices.put(request.getUUDeviceID(), user);
			log("provisioned " + request.getAppName() + " device in " + request.getCountry() + " as user "
					+ user.getIxrotorID() + " of type " + user.getUserType());
		}
		return user;
	}

	/** OK for a kept invite code of another user; a failure code otherwise. */
	private ValidateInviteCodeResponse validate(ValidateInviteCodeRequest request) {
		String code = request.getPromoCode();
		int result;
		if (!PromocodeGenerator.isUserInviteCode(code, PromocodeGenerator.IxrotorAppEnum.INVALID)) {
			result = ValidateInviteCodeResponse.INVALID_CODE_SYNTAX;
		} else if (!inviteCodes.contains(code)) {
			result = ValidateInviteCodeResponse.GENERAL_ERROR;
		} else if (PromocodeGenerator.getIxrotorIdFromInviteCode(code) == request.getIxrotorId()) {
			result = ValidateInviteCodeResponse.FINISHED;
		} else {
			result = ValidateInviteCodeResponse.OK;
		}
		log("promo code " + code + " of user " + request.getIxrotorId() + ": " + result);
		return new ValidateInviteCodeResponse(result, PromoCodeType.RegularCode.getValue());
	}

	/** POST creates an installation, PUT .../id updates it; "__op" fields are applied to what is kept. */
	private void installation(HttpExchange exchange, String path, JsonObject fields) throws IOException {
		String now = Instant.now().toString();
		boolean create = path.equals(INSTALLATION);
		// A POST always makes a new object, even for an installationId already kept, whereas Parse
		// Server finds an installation already kept with that installationId and updates it.
		String objectId = create ? UUID.randomUUID().toString().replace("-", "").substring(0, 10) : path.substring(INSTALLATION.length() + 1);
		JsonObject installation = installations.get(objectId);
		// A PUT to an id that was never created makes a new installation here, where Parse Server
		// answers 404, object not found.
		if (installation == null) {
			installation = new JsonObject();
			installations.put(objectId, installation);
		}
		for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
			JsonElement value = field.getValue();
			String op = value.isJsonObject() && value.getAsJsonObject().has("__op") ? value.getAsJsonObject().get("__op").getAsString() : null;
			if (op == null) {
				installation.add(field.getKey(), value);
			} else if (op.equals("Delete")) {
				installation.remove(field.getKey());
			} else {
				// Any other __op, such as Increment, is taken as an array op that adds each item
				// only if absent; with no objects array, or a kept value that is not an array, it
				// fails as a bad request after earlier fields were already applied, whereas Parse
				// Server adds the amount to the number.
				JsonArray list = installation.has(field.getKey()) ? installation.getAsJsonArray(field.getKey()) : new JsonArray();
				for (JsonElement object : value.getAsJsonObject().getAsJsonArray("objects")) {
					if (op.equals("Remove")) {
						while (list.remove(object)) { }
					} else if (op.equals("Add") || !list.contains(object)) {
						list.add(object);
					}
				}
				installation.add(field.getKey(), list);
			}
		}
		log("installation " + objectId + ": " + installation);
		JsonObject reply = new JsonObject();
		if (create) {
			reply.addProperty("objectId", objectId);
			reply.addProperty("createdAt", now);
		} else {
			reply.addProperty("updatedAt", now);
		}
		reply(exchange, create ? 201 : 200, reply.toString());
	}

	/** The request bean posted as JSON in the form field ServletParams.JSON_PAYLOAD. */
	private <T> T payload(String body, Class<T> type) {
		String name = ServletParams.JSON_PAYLOAD + "=";
		for (String pair : body.split("&")) {
			if (pair.startsWith(name)) {
				return gson.fromJson(URLDecoder.decode(pair.substring(name.length()), StandardCharsets.UTF_8), type);
			}
		}
		throw new IllegalArgumentException("no form field " + name);
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static void log(String msg) {
		System.out.println("backend stand-in: " + msg);
	}
}
