/*
 * Stand-in for the company's REST API server and for the MQTT broker its token reply names: an
 * in-process HTTP server on 127.0.0.1 with an in-memory store seeded from /seed.json, answering in
 * the app's envelope {code, msg, data}, and an in-process Moquette broker. Only the endpoints the
 * app's jobs call; every write is applied to the store.
 */
package com.solrelin.wywl.wygateway.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

public class ApiServer {

    private static final String LOGIN = "POST /v3/Authorizations/password/login";
    private static final String VERIFY_CODE = "POST /v3/Authorizations/verifycode/get";
    private static final List<String> PUBLIC = Arrays.asList(LOGIN, VERIFY_CODE,
            "POST /v3/users/signup", "PUT /v3/users/reset/password", "POST /v3/Authorizations/verifycode/login",
            "POST /v3/sns/weixin/binding", "POST /v3/sns/weibo/binding", "POST /v3/sns/weixin/login", "POST /v3/sns/weibo/login",
            "POST /v3/sns/weixin/snsuid_exchange", "POST /v3/sns/weibo/snsuid_exchange");

    private interface Route {
        JsonElement handle(Request request);
    }

    private static class Request {
        String token;
        JsonObject user;
        JsonObject body;
        /** The body as sent, for bodies that are JSON arrays (body is then empty). */
        JsonElement json;
        final Map<String, String> query = new HashMap<>();
        /** Values of the route's {name} path segments. */
        final Map<String, String> path = new HashMap<>();
    }

    /** A refusal the app sees as HTTP 200 with {"code": code, "msg": msg}. */
    private static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final JsonObject store;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();        // access token -> user id
    private final Map<String, String> codes = new ConcurrentHashMap<>();         // phone -> verify code
    private final Map<String, String> mqttPasswords = new ConcurrentHashMap<>(); // MQTT client id -> password
    private final Set<String> mqttSubscribers = ConcurrentHashMap.newKeySet(); // connected MQTT clients that have subscribed
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private ExecutorService executor;
    private Server broker;
    private MqttAsyncClient gateways;
    /**
     * QoS of what the stand-in gateways publish and listen to. At QoS 1 on both ends, Moquette 0.17
     * can release a delivered message twice when its PUBACK comes back; the error ends that session
     * loop, and every client id hashed to that loop can no longer connect. At QoS 0 the broker sends
     * no message that needs a PUBACK.
     */
    private static final int QOS = 0;

    public ApiServer() {
        try (Reader in = new InputStreamReader(ApiServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            store = new JsonParser().parse(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed.json", e);
        }
        // the Tuya cloud (its stand-in) has the seeded devices of brand Tuya, in their homes
        for (JsonElement row : store.getAsJsonArray("devices")) {
            JsonObject device = row.getAsJsonObject();
            if (text(device, "Brand").equals("Tuya")) {
                TuyaHomeSdk.addDevice(device.get("homeId").getAsLong(), new DeviceBean(text(device, "devNo"), text(device, "devName"), text(device, "category").replace("TU_", "")));
            }
        }
        routes.put(LOGIN, this::login);
        routes.put(VERIFY_CODE, this::verifyCode);
        routes.put("GET /v3/users/userInfo", r -> userInfo(r.user));
        routes.put("POST /v3/Authorizations/logout", r -> {
            tokens.remove(r.token);
            return null;
        });
        routes.put("POST /v3/token/MQTT/applyToken", this::applyToken);
        routes.put("GET /v4/security/securitystatistics", this::securityStatistics);
        routes.put("GET /v3/homes", r -> {
            JsonArray homes = new JsonArray();
            for (JsonElement home : store.getAsJsonArray("homes")) {
                if (isMember(home.getAsJsonObject(), r.user)) {
                    homes.add(home);
                }
            }
            return homes;
        });
        homeRoutes();
        gatewayRoutes();
        smartRoutes();
        securityRoutes();
        mineRoutes();
        energyRoutes();
        deviceScreenRoutes();
        abilityScreenRoutes();
        infraredRoutes();
        settingsRoutes();
        addDeviceRoutes();
        meshSettingRoutes();
        meshScreenRoutes();
    }

    /** Starts the broker and the HTTP server on free ports; sets and returns the api.host URL. */
    public String start() throws IOException {
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", "0");
        config.setProperty("allow_anonymous", "false");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("telemetry_enabled", "false");
        broker = new Server();
        broker.startServer(new MemoryConfig(config), Collections.singletonList(new Subscribers()), null,
                (clientId, user, password) -> user != null && password != null
                        && new String(password, StandardCharsets.UTF_8).equals(mqttPasswords.get(clientId)), null);
        try {
            actForGateways();
            actForIrHubs();
        } catch (MqttException e) {
            throw new IOException(e);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.createContext("/download/", this::download);
        http.start();
        String baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        System.setProperty("api.host", baseUrl);
        return baseUrl;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
        if (broker != null) {
            try {
                gateways.disconnectForcibly(0, 1000);
            } catch (MqttException ignored) {
                // the broker stops below in any case
            }
            broker.stopServer();
            broker = null;
        }
        System.clearProperty("api.host");
    }

    /** The last verify code issued for this phone, null when none. */
    public String codeFor(String phone) {
        return codes.get(phone);
    }

    /** Drops every issued token, so each later call answers HTTP 401. */
    public void expireTokens() {
        tokens.clear();
    }

    /**
     * Whether an MQTT client with this id is connected to the broker and has subscribed. It
     * subscribes once it has the broker's answer to its connect, so it can then publish too.
     */
    public boolean mqttSubscribed(String clientId) {
        return mqttSubscribers.contains(clientId);
    }

    /** Keeps mqttSubscribers: a client is added on its first subscription and removed when it goes. */
    private class Subscribers extends AbstractInterceptHandler {
        @Override
        public String getID() {
            return "stand-in-subscribers";
        }

        @Override
        public void onSubscribe(InterceptSubscribeMessage message) {
            mqttSubscribers.add(message.getClientID());
        }

        @Override
        public void onDisconnect(InterceptDisconnectMessage message) {
            mqttSubscribers.remove(message.getClientID());
        }

        @Override
        public void onConnectionLost(InterceptConnectionLostMessage message) {
            mqttSubscribers.remove(message.getClientID());
        }

        @Override
        public void onSessionLoopError(Throwable error) {
        }
    }

    /** The live store; lock on it while reading. */
    public JsonObject store() {
        return store;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String key = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            Request request = new Request();
            if (!PUBLIC.contains(key)) {
                request.token = exchange.getRequestHeaders().getFirst("Authorization");
                String userId = request.token == null ? null : tokens.get(request.token);
                if (userId == null) {
                    send(exchange, 401, "{\"code\":401,\"msg\":\"Unauthorized\"}");
                    return;
                }
                request.user = find("users", "id", userId);
            }
            Route route = routes.get(key);
            // of the patterns that fit, the one with the fewest {name} segments
            String best = null;
            for (String pattern : routes.keySet()) {
                if (route == null && matches(pattern, key, new HashMap<>())
                        && (best == null || pattern.split("\\{").length < best.split("\\{").length)) {
                    best = pattern;
                }
            }
            if (best != null) {
                matches(best, key, request.path);
                route = routes.get(best);
            }
            if (route == null) {
                send(exchange, 404, "{\"code\":404,\"msg\":\"Not Found\"}");
                return;
            }
            JsonObject reply = new JsonObject();
            try {
                readQuery(exchange.getRequestURI().getRawQuery(), request.query);
                request.json = readBody(exchange.getRequestBody());
                request.body = request.json.isJsonObject() ? request.json.getAsJsonObject() : new JsonObject();
                JsonElement data;
                synchronized (store) {
                    data = route.handle(request);
                }
                reply.addProperty("code", 200);
                reply.addProperty("msg", "success");
                reply.add("data", data);
            } catch (ApiError e) {
                reply.addProperty("code", e.code);
                reply.addProperty("msg", e.getMessage());
            }
            reply.addProperty("unixtsms", System.currentTimeMillis());
            send(exchange, 200, reply.toString());
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Whether key fits the route pattern, whose {name} segments take any one segment (put into path). */
    private static boolean matches(String pattern, String key, Map<String, String> path) {
        String[] want = pattern.split("/");
        String[] got = key.split("/");
        if (want.length != got.length || !pattern.contains("{")) {
            return false;
        }
        Map<String, String> values = new HashMap<>();
        for (int i = 0; i < want.length; i++) {
            if (want[i].startsWith("{") && want[i].endsWith("}")) {
                values.put(want[i].substring(1, want[i].length() - 1), got[i]);
            } else if (!want[i].equals(got[i])) {
                return false;
            }
        }
        path.putAll(values);
        return true;
    }

    private static void readQuery(String raw, Map<String, String> into) throws IOException {
        if (raw == null) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static JsonElement readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonElement body;
        try {
            body = new JsonParser().parse(text);
        } catch (RuntimeException e) {
            throw new ApiError(400, "请求体格式错误");
        }
        if (!body.isJsonObject() && !body.isJsonArray()) {
            throw new ApiError(400, "请求体格式错误");
        }
        return body;
    }

    // ---- endpoints

    private JsonElement login(Request r) {
        JsonObject user = find("users", "phone", text(r.body, "uname"));
        if (user == null || !text(user, "password").equals(text(r.body, "pwd"))) {
            throw new ApiError(1001, "用户名或密码错误");
        }
        String token = newSecret();
        tokens.put(token, text(user, "id"));
        JsonObject data = new JsonObject();
        data.addProperty("access_token", token);
        data.addProperty("expires_in", 7200);
        return data;
    }

    private JsonElement verifyCode(Request r) {
        String phone = text(r.body, "phone");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(1002, "手机号格式不正确");
        }
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return null;
    }

    private JsonElement userInfo(JsonObject user) {
        JsonObject data = user.deepCopy();
        data.remove("password");
        data.addProperty("pwd", passwordDigest(text(user, "password")));
        return data;
    }

    private JsonElement applyToken(Request r) {
        String userName = text(r.user, "phone");
        String password = newSecret();
        String clientId = "app_" + text(r.user, "id") + "_" + text(r.body, "uuid");
        // each client its own password: another phone's token does not revoke this one
        mqttPasswords.put(clientId, password);
        JsonObject data = new JsonObject();
        data.addProperty("host", "127.0.0.1");
        data.addProperty("port", broker.getPort());
        data.addProperty("username", userName);
        data.addProperty("password", password);
        data.addProperty("clientId", clientId);
        return data;
    }

    /**
     * This month's alarm and fault records and devices of the home, each with its change in percent
     * from last month; the home's last safety evaluation (null before the first); each sensor
     * group's state.
     */
    private JsonElement securityStatistics(Request r) {
        JsonObject home = home(r);
        int homeId = home.get("id").getAsInt();
        List<JsonObject> warnings = inHome("warnings", homeId);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Calendar month = Calendar.getInstance();
        String thisMonth = new SimpleDateFormat("yyyy/MM").format(month.getTime());
        month.add(Calendar.MONTH, -1);
        String lastMonth = new SimpleDateFormat("yyyy/MM").format(month.getTime());
        JsonObject data = new JsonObject();
        for (String kind : new String[]{"alarm", "fault"}) {
            List<JsonObject> now = new ArrayList<>();
            List<JsonObject> before = new ArrayList<>();
            for (JsonObject warning : warnings) {
                if (isKind(warning, kind) && text(warning, "time").startsWith(thisMonth)) {
                    now.add(warning);
                } else if (isKind(warning, kind) && text(warning, "time").startsWith(lastMonth)) {
                    before.add(warning);
                }
            }
            data.addProperty(kind + "Count", now.size());
            data.addProperty(kind + "Percent", change(now.size(), before.size()));
            data.addProperty(kind + "DeviceCount", devices(now));
            data.addProperty(kind + "DevicePercent", change(devices(now), devices(before)));
        }
        try {
            long since = format.parse(text(home, "createTime")).getTime();
            data.addProperty("safeguardDays", TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - since));
        } catch (ParseException e) {
            data.addProperty("safeguardDays", 0);
        }
        List<JsonObject> evaluations = inHome("evaluations", homeId);
        data.add("securityEvaluation", evaluations.isEmpty() ? null : evaluations.get(evaluations.size() - 1));
        JsonArray states = new JsonArray();
        for (Map.Entry<String, JsonElement> group : store.getAsJsonObject("sensorGroups").entrySet()) {
            String state = "未安装";
            for (JsonObject sensor : sensors(homeId, group.getValue().getAsString())) {
                if (STATES.indexOf(text(sensor, "state")) > STATES.indexOf(state)) {
                    state = text(sensor, "state");
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("groupName", group.getKey());
            row.addProperty("safe", STATES.indexOf(state) < 2);
            row.addProperty("state", state);
            states.add(row);
        }
        data.add("sensorState", states);
        return data;
    }

    // ---- home page: rooms, devices, control, order

    private void homeRoutes() {
        routes.put("GET /v3/rooms", r -> rows(inHome("rooms", homeOf(r.query.get("homeId"), r))));
        routes.put("GET /v4/devices", r -> {
            List<JsonObject> devices = inHome("devices", homeOf(r.query.get("homeId"), r));
            devices.sort((a, b) -> Integer.compare(number(a, "indexId"), number(b, "indexId")));
            JsonArray data = new JsonArray();
            for (JsonObject device : devices) {
                JsonObject copy = device.deepCopy();
                copy.add("states", report(device));
                data.add(copy);
            }
            return data;
        });
        routes.put("GET /v4/devices/specifications/{category}", r -> {
            JsonObject device = device(r, r.query.get("devno"));
            return device.has("abilities") ? device.get("abilities") : new JsonArray();
        });
        routes.put("POST /v4/devices/control/{devno}/{service}", r -> {
            // an added device, or one a gateway of the caller's reports (as controlmultiple)
            JsonObject device = controlled(r.path.get("devno"), r.user);
            if (number(device.getAsJsonObject("states"), "connected") != 1) {
                throw new ApiError(1004, "设备离线");
            }
            apply(device, r.body);
            return null;
        });
        routes.put("PUT /v4/devices/set-index/{homeid}", r -> {
            int homeId = homeOf(r.path.get("homeid"), r);
            List<String> order = new ArrayList<>();
            if (r.body.has("devnoList")) {
                r.body.getAsJsonArray("devnoList").forEach(devNo -> order.add(devNo.getAsString()));
            }
            for (JsonObject device : inHome("devices", homeId)) {
                device.addProperty("indexId", order.indexOf(text(device, "devNo")) + 1);
            }
            return null;
        });
    }

    /** The device of one of the caller's homes with this number (1005 otherwise). */
    private JsonObject device(Request r, String devNo) {
        JsonObject device = memberDevice(devNo, r.user);
        if (device == null) {
            throw new ApiError(1005, "设备不存在");
        }
        return device;
    }

    /** Applies a command's fields to the device's state and reports the new state as its gateway does. */
    private void apply(JsonObject device, JsonObject command) {
        for (Map.Entry<String, JsonElement> field : command.entrySet()) {
            device.getAsJsonObject("states").add(field.getKey(), field.getValue());
        }
        if (gateways != null && device.has("gatewayNo")) {
            String topic = "state/" + text(device, "gatewayCategory") + "/" + text(device, "gatewayNo");
            try {
                gateways.publish(topic, report(device).toString().getBytes(StandardCharsets.UTF_8), QOS, false);
            } catch (MqttException e) {
                throw new ApiError(1006, "网关不可达");
            }
        }
    }

    /** The device's state as its gateway reports it: the state fields with devno and category. */
    private static JsonObject report(JsonObject device) {
        JsonObject states = device.getAsJsonObject("states").deepCopy();
        states.addProperty("devno", text(device, "devNo"));
        states.addProperty("category", text(device, "category"));
        return states;
    }

    /**
     * Acts for the gateways: a command published on gw/<gatewayCategory>/<gatewayNo>/<devNo>/<service>
     * is applied to that device, which then reports its state.
     */
    private void actForGateways() throws MqttException {
        String password = newSecret();
        mqttPasswords.put("stand-in-gateways", password);
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName("gateways");
        options.setPassword(password.toCharArray());
        // the broker may still be binding its port
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            try {
                gateways = new MqttAsyncClient("tcp://127.0.0.1:" + broker.getPort(), "stand-in-gateways", new MemoryPersistence());
                gateways.connect(options).waitForCompletion();
                break;
            } catch (MqttException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                LockSupport.parkNanos(100_000_000L);
            }
        }
        gateways.subscribe("gw/+/+/+/+", QOS, (topic, message) -> {
            synchronized (store) {
                JsonObject device = find("devices", "devNo", topic.split("/")[3]);
                if (device != null) {
                    JsonObject command = new JsonParser().parse(new String(message.getPayload(), StandardCharsets.UTF_8)).getAsJsonObject();
                    // a negative state asks for the state (-1) or a repair (-2): the device only reports
                    apply(device, number(command, "state") < 0 ? new JsonObject() : command);
                }
            }
        }).waitForCompletion();
    }

    // ---- gateways: list, detail, found and direct devices, circuits

    private void gatewayRoutes() {
        routes.put("GET /v3/gateways", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject device : inHome("devices", homeOf(r.query.get("homeId"), r))) {
                if (find("gateways", "devNo", text(device, "devNo")) != null) {
                    list.add(gatewayView(device));
                }
            }
            return list;
        });
        routes.put("GET /v3/gateways/{category}/{devNo}", r -> gatewayView(gateway(r.path.get("devNo"), r.user)));
        routes.put("GET /v3/gateways/seekdevices", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject device : inHome("devices", homeOf(r.query.get("homeId"), r))) {
                if (text(device, "gatewayCategory").equals(r.query.get("gatewayType"))
                        && text(device, "gatewayNo").equals(r.query.get("gatewayNo"))) {
                    list.add(device);
                }
            }
            return list;
        });
        routes.put("DELETE /v3/devices/{pcategory}/{pdevno}/{category}/{devNo}", r -> {
            JsonObject device = device(r, r.path.get("devNo"));
            if (!text(device, "gatewayNo").equals(r.path.get("pdevno"))) {
                throw new ApiError(1005, "设备不存在");
            }
            store.getAsJsonArray("devices").remove(device);
            return null;
        });
        routes.put("PUT /v3/gateways", r -> {
            gateway(text(r.body, "devNo"), r.user).addProperty("devName", text(r.body, "devName"));
            return null;
        });
        routes.put("DELETE /v3/gateways/{id}", r -> {
            JsonObject row = find("devices", "id", r.path.get("id"));
            JsonObject gateway = gateway(row == null ? "" : text(row, "devNo"), r.user);
            store.getAsJsonArray("devices").remove(gateway);
            store.getAsJsonArray("gateways").remove(find("gateways", "devNo", text(gateway, "devNo")));
            return null;
        });
        routes.put("GET /v4/devices/directdevs/{gcategory}/{gdevno}", r -> subDevices(r, ""));
        routes.put("GET /v4/devices/controllers/{gcategory}/{gdevno}", r -> {
            gateway(r.path.get("gdevno"), r.user);
            JsonArray list = new JsonArray();
            for (JsonElement controller : store.getAsJsonArray("controllers")) {
                if (text(controller.getAsJsonObject(), "gatewayNo").equals(r.path.get("gdevno"))) {
                    list.add(controller);
                }
            }
            return list;
        });
        routes.put("GET /v4/devices/circuits/{gcategory}/{gdevno}/{category}/{chipId}", r -> {
            for (JsonElement controller : store.getAsJsonArray("controllers")) {
                JsonObject data = controller.getAsJsonObject().deepCopy();
                if (text(data, "gatewayNo").equals(r.path.get("gdevno")) && text(data, "chipId").equals(r.path.get("chipId"))) {
                    data.add("subs", subDevices(r, r.path.get("chipId")));
                    return data;
                }
            }
            throw new ApiError(1005, "设备不存在");
        });
        routes.put("GET /v4/devices/detail/{category}/{devno}", r -> controlled(r.path.get("devno"), r.user));
        routes.put("POST /v4/devices/addmultiple", this::addDevices);
        routes.put("POST /v4/devices/controlmultiple", r -> {
            List<JsonObject> targets = new ArrayList<>();
            for (JsonElement devNo : r.body.getAsJsonArray("devnoList")) {
                targets.add(controlled(devNo.getAsString(), r.user));
            }
            for (JsonObject target : targets) {
                apply(target, r.body.getAsJsonObject("payload"));
            }
            return null;
        });
    }

    /** Adds the devices a gateway reports to the rooms the body names; all or none. */
    private JsonElement addDevices(Request r) {
        if (!r.json.isJsonArray()) {
            throw new ApiError(400, "请求体格式错误");
        }
        JsonArray devices = store.getAsJsonArray("devices");
        int id = 0;
        for (JsonElement row : devices) {
            id = Math.max(id, row.getAsJsonObject().get("id").getAsInt());
        }
        List<JsonObject> added = new ArrayList<>();
        for (JsonElement item : r.json.getAsJsonArray()) {
            JsonObject device = item.getAsJsonObject().deepCopy();
            JsonObject home = find("homes", "id", text(device, "homeId"));
            if (home == null || !isMember(home, r.user) || find("devices", "devNo", text(device, "devNo")) != null) {
                throw new ApiError(1006, "设备已添加或家庭无权访问");
            }
            JsonObject reported = controlled(text(device, "devNo"), r.user);
            device.addProperty("id", ++id);
            device.add("states", reported.get("states").deepCopy());
            for (String right : new String[]{"canRead", "canWrite", "canDelete"}) {
                device.addProperty(right, "yes");
            }
            device.addProperty("isMine", true);
            device.add("abilities", new JsonArray());
            added.add(device);
        }
        added.forEach(devices::add);
        return null;
    }

    /** The device row of devNo when it is in a home of this user, else null. */
    private JsonObject memberDevice(String devNo, JsonObject user) {
        JsonObject device = find("devices", "devNo", devNo);
        return device != null && isMember(find("homes", "id", text(device, "homeId")), user) ? device : null;
    }

    /** The device row of a gateway in a home of this user. */
    private JsonObject gateway(String devNo, JsonObject user) {
        JsonObject device = memberDevice(devNo, user);
        if (device == null || find("gateways", "devNo", devNo) == null) {
            throw new ApiError(1004, "网关不存在或无权访问");
        }
        return device;
    }

    /** A gateway's row with its firmware and address from the gateways table. */
    private JsonObject gatewayView(JsonObject device) {
        JsonObject view = device.deepCopy();
        for (Map.Entry<String, JsonElement> field : find("gateways", "devNo", text(device, "devNo")).entrySet()) {
            view.add(field.getKey(), field.getValue().deepCopy());
        }
        view.getAsJsonObject("version").add("connected", device.getAsJsonObject("states").get("connected"));
        return view;
    }

    /** The user's device devNo, else the row a gateway of the user reports for it (not yet added). */
    private JsonObject controlled(String devNo, JsonObject user) {
        JsonObject device = memberDevice(devNo, user);
        JsonObject reported = find("subDevices", "devNo", devNo);
        if (device == null && reported != null) {
            gateway(text(reported, "gatewayNo"), user);
            return reported;
        }
        if (device == null) {
            throw new ApiError(1005, "设备不存在");
        }
        return device;
    }

    /**
     * What the gateway of the path reports: its direct devices (chipId "") or a controller's
     * circuits, each marked added (and mine, with its room) when a home holds it.
     */
    private JsonArray subDevices(Request r, String chipId) {
        gateway(r.path.get("gdevno"), r.user);
        JsonArray list = new JsonArray();
        for (JsonElement row : store.getAsJsonArray("subDevices")) {
            JsonObject sub = row.getAsJsonObject().deepCopy();
            if (text(sub, "gatewayNo").equals(r.path.get("gdevno")) && text(sub, "chipId").equals(chipId)) {
                JsonObject device = find("devices", "devNo", text(sub, "devNo"));
                sub.addProperty("added", device != null);
                sub.addProperty("mine", device != null && text(device, "ownerId").equals(text(r.user, "id")));
                if (device != null) {
                    sub.addProperty("devName", text(device, "devName"));
                    sub.addProperty("roomName", text(device, "roomName"));
                    sub.add("states", device.get("states"));
                }
                list.add(sub);
            }
        }
        return list;
    }

    // ---- smart tab: scenes and linkages

    private void smartRoutes() {
        routes.put("GET /v3/scenes", r -> rows(inHome("scenes", homeOf(r.query.get("homeId"), r))));
        routes.put("GET /v3/linkages", r -> rows(inHome("linkages", homeOf(r.query.get("homeId"), r))));
        routes.put("GET /v3/linkages/online/{linkageId}/{act}", this::onlineLinkage);
    }

    /** Switches the linkage on or off when the caller is a member of its home; answers the linkage. */
    private JsonElement onlineLinkage(Request r) {
        JsonObject linkage = find("linkages", "id", r.path.get("linkageId"));
        String act = r.path.get("act");
        if (linkage == null || !(act.equals("online") || act.equals("offline"))) {
            throw new ApiError(1007, "联动不存在");
        }
        homeOf(text(linkage, "homeId"), r);
        linkage.addProperty("online", act.equals("online"));
        return linkage;
    }

    // ---- security tab: records, sensors, evaluation

    /** A sensor's state texts, least to most severe; the first two are safe. */
    private static final List<String> STATES = Arrays.asList("未安装", "正常", "离线", "故障", "报警");
    /** The evaluation's checks after the device check, each with the words of the records it counts. */
    private static final String[][] CHECKS = {{"louDian", "漏电"}, {"duanLu", "短路"}, {"guoZai", "过载"},
            {"dianYa", "电压", "过压", "欠压"}, {"wenDu", "温度", "过温"}, {"dianNeng", "电能", "用电异常"}};

    private void securityRoutes() {
        routes.put("GET /v4/security/warningLog", r -> page(records(r), r));
        routes.put("GET /v4/security/warningdevice", r -> {
            // one row a device a day: its latest record that day, with the device's own category
            Map<String, JsonObject> rows = new LinkedHashMap<>();
            for (JsonObject warning : records(r)) {
                String key = text(warning, "date") + "/" + text(warning, "devNo");
                if (!rows.containsKey(key)) {
                    JsonObject row = warning.deepCopy();
                    JsonObject device = find("devices", "devNo", text(warning, "devNo"));
                    if (device != null) {
                        row.addProperty("category", text(device, "category"));
                    }
                    rows.put(key, row);
                }
            }
            return page(new ArrayList<>(rows.values()), r);
        });
        routes.put("GET /v4/security/setmarkread", this::setMarkRead);
        routes.put("GET /v4/security/sensordevice", r -> {
            int homeId = homeOf(r.query.get("homeid"), r);
            JsonArray groups = new JsonArray();
            for (Map.Entry<String, JsonElement> group : store.getAsJsonObject("sensorGroups").entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("groupName", group.getKey());
                row.add("deviceList", rows(sensors(homeId, group.getValue().getAsString())));
                groups.add(row);
            }
            return groups;
        });
        routes.put("GET /v4/security/evaluation", this::evaluation);
    }

    /** The home's records of the warningtype asked for (alarm, fault or all), newest first. */
    private List<JsonObject> records(Request r) {
        String kind = r.query.getOrDefault("warningtype", "all");
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject warning : inHome("warnings", homeOf(r.query.get("homeid"), r))) {
            if (kind.equals("all") || isKind(warning, kind)) {
                records.add(warning);
            }
        }
        records.sort((a, b) -> {
            int byTime = text(b, "time").compareTo(text(a, "time"));
            return byTime != 0 ? byTime : Integer.compare(number(b, "id"), number(a, "id"));
        });
        return records;
    }

    /** Page pageindex (from 1) of pagesize rows. */
    private static JsonArray page(List<JsonObject> list, Request r) {
        return page(list, intQuery(r, "pageindex", 1), intQuery(r, "pagesize", 20));
    }

    /** Page index (from 1) of size rows. */
    private static JsonArray page(List<JsonObject> list, int index, int size) {
        if (index < 1 || size < 1) {
            throw new ApiError(1008, "分页参数错误");
        }
        int from = Math.min(list.size(), (index - 1) * size);
        return rows(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static int intQuery(Request r, String name, int otherwise) {
        try {
            return r.query.containsKey(name) ? Integer.parseInt(r.query.get(name)) : otherwise;
        } catch (NumberFormatException e) {
            throw new ApiError(400, name + "格式错误");
        }
    }

    private static boolean isKind(JsonObject warning, String kind) {
        return text(warning, "warningType").contains("报警") == kind.equals("alarm");
    }

    private static int devices(List<JsonObject> warnings) {
        Set<String> devices = new HashSet<>();
        warnings.forEach(w -> devices.add(text(w, "devNo")));
        return devices.size();
    }

    /** The change from before to now in percent (100 when there was none before). */
    private static int change(int now, int before) {
        return before == 0 ? (now == 0 ? 0 : 100) : (now - before) * 100 / before;
    }

    /** Marks one record read (recordid), or every record up to maxid of the caller's homes (recordid 0). */
    private JsonElement setMarkRead(Request r) {
        int recordId = intQuery(r, "recordid", 0);
        int maxId = intQuery(r, "maxid", 0);
        if (recordId != 0) {
            JsonObject warning = find("warnings", "id", String.valueOf(recordId));
            if (warning == null) {
                throw new ApiError(1009, "记录不存在");
            }
            homeOf(text(warning, "homeId"), r);
            warning.addProperty("markRead", true);
            return null;
        }
        for (JsonElement row : store.getAsJsonArray("warnings")) {
            JsonObject warning = row.getAsJsonObject();
            if (number(warning, "id") <= maxId && isMember(find("homes", "id", text(warning, "homeId")), r.user)) {
                warning.addProperty("markRead", true);
            }
        }
        return null;
    }

    /** The home's devices of this sensor category, each with its state from its unread records. */
    private List<JsonObject> sensors(int homeId, String category) {
        List<JsonObject> sensors = new ArrayList<>();
        for (JsonObject device : inHome("devices", homeId)) {
            if (!text(device, "category").equals(category)) {
                continue;
            }
            String state = number(device.getAsJsonObject("states"), "connected") == 1 ? "正常" : "离线";
            for (JsonObject warning : inHome("warnings", homeId)) {
                String kind = isKind(warning, "alarm") ? "报警" : "故障";
                if (text(warning, "devNo").equals(text(device, "devNo")) && !warning.get("markRead").getAsBoolean()
                        && STATES.indexOf(kind) > STATES.indexOf(state)) {
                    state = kind;
                }
            }
            JsonObject sensor = new JsonObject();
            for (String field : new String[]{"category", "devName", "devNo", "icon", "roomName"}) {
                sensor.addProperty(field, text(device, field));
            }
            sensor.addProperty("safe", STATES.indexOf(state) < 2);
            sensor.addProperty("state", state);
            sensors.add(sensor);
        }
        return sensors;
    }

    /**
     * Evaluates the home: its devices (16 points when it has any), then for each check the records
     * that name it (14 points, 7 off a record); stores the result as the home's last evaluation.
     */
    private JsonElement evaluation(Request r) {
        int homeId = homeOf(r.query.get("homeid"), r);
        JsonObject data = new JsonObject();
        int devices = inHome("devices", homeId).size();
        int score = devices > 0 ? 16 : 0;
        data.addProperty("deviceCount", devices);
        data.addProperty("deviceScore", score);
        for (String[] check : CHECKS) {
            int count = 0;
            for (JsonObject warning : inHome("warnings", homeId)) {
                for (int i = 1; i < check.length; i++) {
                    if ((text(warning, "warningType") + text(warning, "warningContent")).contains(check[i])) {
                        count++;
                        break;
                    }
                }
            }
            int points = Math.max(0, 14 - 7 * count);
            data.addProperty(check[0] + "Count", count);
            data.addProperty(check[0] + "Score", points);
            score += points;
        }
        data.addProperty("score", score);
        data.addProperty("scoreConclusion", score >= 95 ? "暂无安全风险" : score >= 80 ? "存在轻微风险，请及时排查" : "存在较大风险，请尽快检修");
        JsonObject stored = new JsonObject();
        JsonArray evaluations = store.getAsJsonArray("evaluations");
        stored.addProperty("id", evaluations.size() + 1);
        stored.addProperty("homeId", homeId);
        stored.addProperty("score", score);
        stored.add("scoreConclusion", data.get("scoreConclusion"));
        stored.addProperty("time", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
        evaluations.add(stored);
        return data;
    }

    // ---- mine tab: account, homes, messages, logs

    private void mineRoutes() {
        routes.put("POST /v3/users/signup", this::signup);
        routes.put("PUT /v3/users/reset/password", r -> {
            JsonObject user = userWithCode(r);
            user.addProperty("password", text(r.body, "password"));
            return null;
        });
        routes.put("POST /v3/Authorizations/verifycode/login", r -> logLogin(tokenFor(userWithCode(r)), "验证码登录"));
        routes.put("POST /v3/sns/{platform}/binding", r -> {
            String key = snsKey(r);
            JsonObject account = new JsonObject();
            account.addProperty(key, text(r.body, key));
            userWithCode(r).add(r.path.get("platform"), account);
            return null;
        });
        routes.put("POST /v3/sns/{platform}/login", r -> {
            String key = snsKey(r);
            JsonObject user = find("users", "phone", text(r.body, "phone"));
            JsonObject account = user == null ? null : user.getAsJsonObject(r.path.get("platform"));
            if (account == null || text(r.body, key).isEmpty() || !text(account, key).equals(text(r.body, key))) {
                throw new ApiError(203, "该账号未绑定手机号");
            }
            return logLogin(tokenFor(user), key.equals("openid") ? "微信登录" : "微博登录");
        });
        Route passwordLogin = routes.get(LOGIN);
        routes.put(LOGIN, r -> logLogin(passwordLogin.handle(r), "密码登录"));
        routes.put("GET /v4/log/login", r -> {
            List<JsonObject> logs = new ArrayList<>();
            for (JsonElement log : store.getAsJsonArray("loginLogs")) {
                if (text(log.getAsJsonObject(), "userId").equals(text(r.user, "id"))) {
                    logs.add(0, log.getAsJsonObject());
                }
            }
            return page(logs, r);
        });
        routes.put("PUT /v3/users/modify/userinfo", r -> {
            if (text(r.body, "nickname").trim().isEmpty()) {
                throw new ApiError(1011, "昵称不能为空");
            }
            r.user.addProperty("nickname", text(r.body, "nickname").trim());
            return userInfo(r.user);
        });
        routes.put("POST /v3/homes", this::makeHome);
        routes.put("POST /v3/Message/errmsg", r -> {
            if (text(r.body, "content").trim().isEmpty()) {
                throw new ApiError(1013, "反馈内容不能为空");
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("userId", text(r.user, "id"));
            feedback.addProperty("content", text(r.body, "content").trim());
            feedback.addProperty("time", System.currentTimeMillis() / 1000);
            store.getAsJsonArray("feedbacks").add(feedback);
            return null;
        });
        // the second account, which invites the seeded user to its home
        JsonObject others = store.getAsJsonObject("mineSeed");
        others.keySet().forEach(table -> store.getAsJsonArray(table).addAll(others.getAsJsonArray(table)));
        routes.put("GET /v3/notifications", this::notifications);
        routes.put("GET /v3/homes/invitation/list", r -> {
            // this list pages from 0
            r.query.put("pageindex", String.valueOf(intQuery(r, "pageindex", 0) + 1));
            return page(invitations(r.user, false), r);
        });
        routes.put("GET /v3/linkages/invocation/list", r -> {
            int homeId = homeOf(r.query.get("homeid"), r);
            List<JsonObject> rows = invitations(r.user, true);
            rows.removeIf(row -> row.get("homeId").getAsInt() != homeId);
            return page(rows, r);
        });
        routes.put("GET /v3/homes/invitation/confirm", this::confirmInvitation);
        routes.put("GET /v3/homes/{homeid}/invitation/send", this::sendInvitation);
        routes.put("GET /v4/log/devicenotice", r -> {
            List<JsonObject> rows = inHome("deviceNotices", homeOf(r.query.get("homeid"), r));
            rows.removeIf(row -> !text(row, "type").equals(r.query.get("type")));
            rows.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
            return page(rows, r);
        });
        routes.put("GET /v4/log/operation", r -> page(logs("operationLogs", r), r));
        routes.put("GET /v4/log/devicestate", r -> page(logs("stateLogs", r), r));
        Route control = routes.get("POST /v4/devices/control/{devno}/{service}");
        routes.put("POST /v4/devices/control/{devno}/{service}", r -> {
            JsonElement reply = control.handle(r);
            logControl(r, device(r, r.path.get("devno")));
            return reply;
        });
        routes.put("PUT /v3/users/modify/headimage", r -> {
            // the picture as Base64 text
            if (!text(r.body, "imgUrl").matches("[A-Za-z0-9+/]+=*")) {
                throw new ApiError(1017, "图片格式错误");
            }
            r.user.addProperty("imgurl", "data:image/png;base64," + text(r.body, "imgUrl"));
            return userInfo(r.user);
        });
        routes.put("PUT /v3/users/modify/phone", r -> {
            if (find("users", "phone", text(r.body, "phone")) != null) {
                throw new ApiError(1009, "该手机号已注册");
            }
            checkCode(r);
            r.user.addProperty("phone", text(r.body, "phone"));
            return userInfo(r.user);
        });
        routes.put("PUT /v3/users/modify/password", r -> {
            if (!text(r.user, "id").equals(r.query.get("id"))) {
                throw new ApiError(1018, "无权修改该账号");
            }
            if (!text(r.user, "password").equals(text(r.body, "oldpwd"))) {
                throw new ApiError(1019, "原密码错误");
            }
            if (!text(r.body, "newpwd").matches(".{6,20}")) {
                throw new ApiError(1020, "密码长度应为6-20位");
            }
            r.user.addProperty("password", text(r.body, "newpwd"));
            return null;
        });
        routes.put("GET /v3/users/account-devices", r -> {
            // one row a client the user logged in from: its latest login
            Map<String, JsonObject> clients = new LinkedHashMap<>();
            for (JsonElement log : store.getAsJsonArray("loginLogs")) {
                JsonObject row = log.getAsJsonObject();
                if (text(row, "userId").equals(text(r.user, "id"))) {
                    clients.remove(text(row, "clientType") + "/" + text(row, "clientInfo"));
                    clients.put(text(row, "clientType") + "/" + text(row, "clientInfo"), row);
                }
            }
            List<JsonObject> rows = new ArrayList<>(clients.values());
            Collections.reverse(rows);
            return rows(rows);
        });
        routes.put("POST /v3/sns/{platform}/snsuid_exchange", r -> {
            // the phone of the user this social account is bound to (203 when none)
            String key = snsKey(r);
            for (JsonElement user : store.getAsJsonArray("users")) {
                JsonObject account = user.getAsJsonObject().getAsJsonObject(r.path.get("platform"));
                if (account != null && !text(r.body, key).isEmpty() && text(account, key).equals(text(r.body, key))) {
                    JsonObject data = new JsonObject();
                    data.addProperty("phone", text(user.getAsJsonObject(), "phone"));
                    return data;
                }
            }
            throw new ApiError(203, "该账号未绑定手机号");
        });
        routes.put("GET /v3/Ota/android/latest", r -> {
            // the newest app version, with where to download it
            JsonObject latest = null;
            for (JsonElement version : store.getAsJsonArray("appVersions")) {
                if (latest == null || number(version.getAsJsonObject(), "versionNum") > number(latest, "versionNum")) {
                    latest = version.getAsJsonObject();
                }
            }
            JsonObject data = latest.deepCopy();
            data.addProperty("downloadUrl", "http://127.0.0.1:" + http.getAddress().getPort() + "/download/" + text(latest, "file"));
            data.remove("file");
            return data;
        });
        routes.put("GET /v3/devices/voicecommand/sample", r -> {
            // commands for the switchable devices of the caller's homes
            JsonArray samples = new JsonArray();
            for (JsonElement device : store.getAsJsonArray("devices")) {
                JsonObject row = device.getAsJsonObject();
                if (samples.size() < 6 && row.getAsJsonObject("states").has("state") && number(row, "devType") == 20
                        && isMember(find("homes", "id", text(row, "homeId")), r.user)) {
                    samples.add("打开" + text(row, "devName"));
                }
            }
            return samples;
        });
        routes.put("POST /v3/devices/voicecommand/{homeid}/ol", this::voiceCommand);
        routes.put("POST /v3/sns/{platform}/unbind", r -> {
            snsKey(r);
            if (!r.user.has(r.path.get("platform"))) {
                throw new ApiError(1021, "未绑定该账号");
            }
            r.user.remove(r.path.get("platform"));
            return null;
        });
    }

    /** A new home of the caller, its owner and only member; answers its id and name. */
    private JsonElement makeHome(Request r) {
        String name = text(r.body, "homename").trim();
        if (name.isEmpty()) {
            throw new ApiError(1012, "家庭名称不能为空");
        }
        int id = maxId("homes");
        JsonObject home = new JsonObject();
        home.addProperty("id", id + 1);
        home.addProperty("homename", name);
        home.addProperty("ownerId", number(r.user, "id"));
        home.addProperty("homeimg", text(r.body, "homeimg"));
        home.addProperty("createTime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
        JsonArray members = new JsonArray();
        members.add(text(r.user, "id"));
        home.add("members", members);
        store.getAsJsonArray("homes").add(home);
        JsonObject data = new JsonObject();
        data.addProperty("homeId", id + 1);
        data.addProperty("homename", name);
        return data;
    }

    /** A new access token of the user, as a login answers it. */
    private JsonObject tokenFor(JsonObject user) {
        String token = newSecret();
        tokens.put(token, text(user, "id"));
        JsonObject data = new JsonObject();
        data.addProperty("access_token", token);
        data.addProperty("expires_in", 7200);
        return data;
    }

    /** The account field of the social platform the path names: openid (weixin) or sinauid (weibo). */
    private static String snsKey(Request r) {
        switch (r.path.get("platform")) {
            case "weixin":
                return "openid";
            case "weibo":
                return "sinauid";
            default:
                throw new ApiError(1014, "不支持的平台");
        }
    }

    /** Records the login whose reply this is, as a login log row of its user. */
    private JsonElement logLogin(JsonElement reply, String loginType) {
        JsonObject user = find("users", "id", tokens.get(text(reply.getAsJsonObject(), "access_token")));
        JsonObject log = new JsonObject();
        log.addProperty("userId", text(user, "id"));
        log.addProperty("userName", text(user, "phone"));
        log.addProperty("time", System.currentTimeMillis() / 1000);
        log.addProperty("loginType", loginType);
        log.addProperty("clientType", "Android");
        log.addProperty("clientInfo", "GWAPP");
        log.addProperty("clientIP", "127.0.0.1");
        store.getAsJsonArray("loginLogs").add(log);
        return reply;
    }

    /** Takes the verify code the request names for its phone; refuses a wrong one (1008). */
    private void checkCode(Request r) {
        String phone = text(r.body, "phone");
        if (!text(r.body, "code").equals(codes.get(phone))) {
            throw new ApiError(1008, "验证码错误");
        }
        codes.remove(phone);
    }

    /** The user of the request's phone, once its verify code is right (1010 when none). */
    private JsonObject userWithCode(Request r) {
        JsonObject user = find("users", "phone", text(r.body, "phone"));
        if (user == null) {
            throw new ApiError(1010, "该手机号未注册");
        }
        checkCode(r);
        return user;
    }

    /** A new user of the phone, password and right verify code; the phone may not be taken (1009). */
    private JsonElement signup(Request r) {
        String phone = text(r.body, "phone");
        if (find("users", "phone", phone) != null) {
            throw new ApiError(1009, "该手机号已注册");
        }
        checkCode(r);
        int id = maxId("users");
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(id + 1));
        user.addProperty("phone", phone);
        user.addProperty("password", text(r.body, "password"));
        user.addProperty("nickname", "用户" + phone.substring(phone.length() - 4));
        user.addProperty("imgurl", "");
        store.getAsJsonArray("users").add(user);
        return userInfo(user);
    }

    /**
     * The invitations addressed to the user, newest first, as the lists show them: home invitations
     * to the user, or (linkages) the automations of the user's homes waiting to be let run.
     */
    private List<JsonObject> invitations(JsonObject user, boolean linkages) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : store.getAsJsonArray("invitations")) {
            JsonObject row = element.getAsJsonObject();
            if (row.has("linkageId") == linkages && isAddressed(row, user)) {
                JsonObject view = new JsonObject();
                view.addProperty("invitationId", number(row, "id"));
                view.addProperty("homeId", number(row, "homeId"));
                if (linkages) {
                    view.addProperty("title", "自动化执行");
                    view.addProperty("content", "“" + text(find("linkages", "id", text(row, "linkageId")), "name") + "”请求启用");
                } else {
                    view.addProperty("title", "家庭邀请");
                    view.addProperty("content", text(find("users", "id", text(row, "fromUserId")), "nickname")
                            + "邀请你加入“" + text(find("homes", "id", text(row, "homeId")), "homename") + "”");
                }
                view.addProperty("time", text(row, "time"));
                view.addProperty("status", text(row, "status"));
                rows.add(view);
            }
        }
        rows.sort((a, b) -> text(b, "time").compareTo(text(a, "time")));
        return rows;
    }

    /** Whether the invitation waits on this user: a home invitation to them, or an automation of their home. */
    private boolean isAddressed(JsonObject invitation, JsonObject user) {
        return invitation.has("linkageId") ? isMember(find("homes", "id", text(invitation, "homeId")), user)
                : text(invitation, "toUserId").equals(text(user, "id"));
    }

    /**
     * A member invites the user of the phone to the home: a pending invitation, pushed to the
     * invitee through the push stand-in (category homeInvitation, eventId the invitation's id).
     */
    private JsonElement sendInvitation(Request r) {
        JsonObject home = home(r.path.get("homeid"), r);
        JsonObject invitee = find("users", "phone", r.query.getOrDefault("phone", ""));
        if (invitee == null) {
            throw new ApiError(1010, "该手机号未注册");
        }
        if (isMember(home, invitee)) {
            throw new ApiError(1024, "对方已是家庭成员");
        }
        int id = maxId("invitations");
        JsonObject invitation = new JsonObject();
        invitation.addProperty("id", id + 1);
        invitation.addProperty("homeId", number(home, "id"));
        invitation.addProperty("fromUserId", text(r.user, "id"));
        invitation.addProperty("toUserId", text(invitee, "id"));
        invitation.addProperty("time", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
        invitation.addProperty("status", "待接受");
        store.getAsJsonArray("invitations").add(invitation);
        Map<String, String> extras = new HashMap<>();
        extras.put("category", "homeInvitation");
        extras.put("eventId", String.valueOf(id + 1));
        com.alibaba.sdk.android.push.noonesdk.PushServiceFactory.getCloudPushService().deliver(text(invitee, "id"), "家庭邀请",
                text(r.user, "nickname") + "邀请你加入“" + text(home, "homename") + "”", extras);
        return null;
    }

    /** Accepts (result ok: joins the home or lets the automation run) or refuses a pending invitation. */
    private JsonElement confirmInvitation(Request r) {
        JsonObject invitation = find("invitations", "id", r.query.get("invid"));
        if (invitation == null || !isAddressed(invitation, r.user)) {
            throw new ApiError(1015, "邀请不存在");
        }
        if (!text(invitation, "status").equals("待接受")) {
            throw new ApiError(1016, "邀请已处理");
        }
        String result = r.query.getOrDefault("result", "");
        if (result.equals("ok") && invitation.has("linkageId")) {
            find("linkages", "id", text(invitation, "linkageId")).addProperty("online", true);
        } else if (result.equals("ok")) {
            find("homes", "id", text(invitation, "homeId")).getAsJsonArray("members").add(text(r.user, "id"));
        } else if (!result.equals("refuse")) {
            throw new ApiError(400, "result格式错误");
        }
        invitation.addProperty("status", result.equals("ok") ? "已接受" : "已拒绝");
        return null;
    }

    /** One row a kind of message the user has: home invitations, automations, offline and closed devices. */
    private JsonElement notifications(Request r) {
        JsonArray list = new JsonArray();
        notification(list, "homeInvited", "家庭邀请", invitations(r.user, false));
        notification(list, "automation", "自动化", invitations(r.user, true));
        List<JsonObject> offline = new ArrayList<>();
        List<JsonObject> closed = new ArrayList<>();
        for (JsonElement notice : store.getAsJsonArray("deviceNotices")) {
            JsonObject row = notice.getAsJsonObject();
            if (isMember(find("homes", "id", text(row, "homeId")), r.user)) {
                (text(row, "type").equals("offline") ? offline : closed).add(row);
            }
        }
        notification(list, "deviceOffline", "设备离线", offline);
        notification(list, "deviceClose", "设备状态", closed);
        return list;
    }

    private static void notification(JsonArray list, String type, String title, List<JsonObject> rows) {
        if (!rows.isEmpty()) {
            long pending = rows.stream().filter(row -> text(row, "status").equals("待接受")).count();
            JsonObject row = new JsonObject();
            row.addProperty("type", type);
            row.addProperty("title", title);
            row.addProperty("content", pending > 0 ? pending + "条待处理" : rows.size() + "条消息");
            list.add(row);
        }
    }

    /** The home's log rows, newest first, of the devno and the starttime's day (yyyy-MM-dd) when asked. */
    private List<JsonObject> logs(String table, Request r) {
        List<JsonObject> rows = inHome(table, homeOf(r.query.get("homeid"), r));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        rows.removeIf(row -> r.query.containsKey("devno") && !text(row, "devNo").equals(r.query.get("devno"))
                || r.query.containsKey("starttime") && !day.format(new Date(row.get("time").getAsLong() * 1000)).equals(r.query.get("starttime")));
        rows.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        return rows;
    }

    /** A spoken or typed command "打开|关闭 <device name>" applied to that device of the home; answers the reply text. */
    private JsonElement voiceCommand(Request r) {
        int homeId = homeOf(r.path.get("homeid"), r);
        String command = text(r.body, "command").trim();
        int state = command.startsWith("打开") ? 1 : command.startsWith("关闭") ? 0 : -1;
        if (state < 0) {
            throw new ApiError(1022, "没听懂，请说“打开”或“关闭”加设备名称");
        }
        String name = command.substring(2);
        for (JsonObject device : inHome("devices", homeId)) {
            if (text(device, "devName").equals(name)) {
                if (number(device.getAsJsonObject("states"), "connected") != 1) {
                    throw new ApiError(1004, "设备离线");
                }
                JsonObject change = new JsonObject();
                change.addProperty("state", state);
                apply(device, change);
                return new com.google.gson.JsonPrimitive("已为你" + command);
            }
        }
        throw new ApiError(1023, "没有找到设备“" + name + "”");
    }

    /** Records a device control as an operation log row of the caller and a state log row of the device. */
    private void logControl(Request r, JsonObject device) {
        JsonObject operation = log(r, device, "远程控制");
        operation.addProperty("content", r.body.toString());
        JsonObject state = new JsonObject();
        state.addProperty("homeId", number(device, "homeId"));
        state.addProperty("devNo", text(device, "devNo"));
        state.addProperty("devName", text(device, "devName"));
        state.addProperty("roomName", text(device, "roomName"));
        state.addProperty("state", number(device.getAsJsonObject("states"), "state") == 1 ? "开启" : "关闭");
        state.addProperty("time", operation.get("time").getAsLong());
        store.getAsJsonArray("stateLogs").add(state);
    }

    /**
     * GET /download/<file> of a stored app version, as its download link gives it (no token): the package the
     * build signs for the tests (update.apk on the class path), 404 for any other file.
     */
    private void download(HttpExchange exchange) throws IOException {
        String file = exchange.getRequestURI().getPath().substring("/download/".length());
        boolean known;
        synchronized (store) {
            known = find("appVersions", "file", file) != null;
        }
        try (InputStream apk = ApiServer.class.getResourceAsStream("/update.apk")) {
            if (!known || apk == null || !"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 404, "{\"code\":404,\"msg\":\"Not Found\"}");
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = apk.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        } finally {
            exchange.close();
        }
    }

    /** The largest id of the table's rows (0 when it has none). */
    private int maxId(String table) {
        int id = 0;
        for (JsonElement row : store.getAsJsonArray(table)) {
            id = Math.max(id, number(row.getAsJsonObject(), "id"));
        }
        return id;
    }

    // ---- energy: statistics, tariffs, distribution boxes

    private void energyRoutes() {
        for (String period : new String[]{"day", "week", "month"}) {
            routes.put("GET /v3/statistics/{homeId}/" + period + "/power", r -> power(homeOf(r.path.get("homeId"), r), null, period, r.query.get("condition")));
            // the device's power use; other abilities of this path are the device screens' own
            routes.put("GET /v4/statistics/{homeId}/" + period + "/devices/{category}/{devNo}/power", r -> {
                JsonArray values = new JsonArray();
                power(homeOf(r.path.get("homeId"), r), device(r, r.path.get("devNo")), period, null).forEach(v -> values.add(v.getAsString()));
                return values;
            });
        }
        routes.put("GET /v4/distributionbox/list", r -> {
            JsonArray boxes = new JsonArray();
            for (JsonObject box : inHome("boxes", homeOf(r.query.get("homeid"), r))) {
                boxes.add(boxView(box));
            }
            return boxes;
        });
        routes.put("POST /v4/distributionbox/setbox", r -> {
            JsonObject room = find("rooms", "id", text(r.body, "roomId"));
            int homeId = homeOf(room == null ? "" : text(room, "homeId"), r);
            JsonObject box = number(r.body, "id") == 0 ? newRow("boxes", homeId) : owned("boxes", text(r.body, "id"), r);
            for (String field : new String[]{"name", "type", "parentBox", "parentCircuit", "roomId"}) {
                box.add(field, r.body.get(field));
            }
            return null;
        });
        routes.put("DELETE /v4/distributionbox/deletebox", r -> {
            JsonObject box = owned("boxes", r.query.get("id"), r);
            store.getAsJsonArray("boxes").remove(box);
            for (JsonObject circuit : inHome("circuits", number(box, "homeId"))) {
                if (number(circuit, "boxId") == number(box, "id")) {
                    store.getAsJsonArray("circuits").remove(circuit);
                }
            }
            return null;
        });
        routes.put("POST /v4/distributionbox/setcircuit", r -> {
            JsonObject box = owned("boxes", text(r.body, "boxId"), r);
            JsonObject device = device(r, text(r.body, "devNo"));
            if (number(device, "homeId") != number(box, "homeId")) {
                throw new ApiError(1005, "设备不存在");
            }
            JsonObject circuit = number(r.body, "id") == 0 ? newRow("circuits", number(box, "homeId")) : owned("circuits", text(r.body, "id"), r);
            for (String field : new String[]{"boxId", "name", "type", "parentCircuit", "devNo", "number", "roomId"}) {
                circuit.add(field, r.body.get(field));
            }
            return null;
        });
        routes.put("DELETE /v4/distributionbox/deletecircuit", r -> {
            store.getAsJsonArray("circuits").remove(owned("circuits", r.query.get("id"), r));
            return null;
        });
        routes.put("GET /v4/distributionbox/selectdevice", r -> {
            int homeId = homeOf(r.query.get("homeid"), r);
            JsonArray rooms = new JsonArray();
            for (JsonObject room : inHome("rooms", homeId)) {
                JsonArray devices = new JsonArray();
                for (JsonObject device : inHome("devices", homeId)) {
                    // devices a circuit can switch: those behind a gateway with an on/off state, sensors aside
                    boolean sensor = store.getAsJsonObject("sensorGroups").entrySet().stream()
                            .anyMatch(group -> group.getValue().getAsString().equals(text(device, "category")));
                    if (number(device, "roomId") == number(room, "id") && device.has("gatewayNo") && !sensor
                            && device.getAsJsonObject("states").has("state")) {
                        JsonObject row = new JsonObject();
                        row.add("devNo", device.get("devNo"));
                        row.add("name", device.get("devName"));
                        row.add("icon", device.get("icon"));
                        row.addProperty("useForMaster", find("circuits", "devNo", text(device, "devNo")) != null);
                        devices.add(row);
                    }
                }
                JsonObject row = new JsonObject();
                row.add("roomeName", room.get("roomName"));
                row.add("deviceList", devices);
                rooms.add(row);
            }
            return rooms;
        });
        routes.put("POST /v4/distributionbox/setstatistics", r -> {
            Set<String> counted = new HashSet<>();
            r.body.getAsJsonArray("circuitIdList").forEach(id -> counted.add(id.getAsString()));
            for (JsonObject circuit : inHome("circuits", homeOf(text(r.body, "homeId"), r))) {
                circuit.addProperty("enableStatistics", counted.contains(text(circuit, "id")));
            }
            return null;
        });
        routes.put("GET /v4/distributionbox/getpowerprices", r -> {
            List<JsonObject> prices = inHome("powerPrices", homeOf(r.query.get("homeid"), r));
            return prices.isEmpty() ? null : prices.get(0);
        });
        routes.put("POST /v4/distributionbox/setpowerprices", r -> {
            int homeId = homeOf(text(r.body, "homeId"), r);
            store.getAsJsonArray("powerPrices").remove(inHome("powerPrices", homeId).stream().findFirst().orElse(null));
            JsonObject prices = new JsonObject();
            prices.addProperty("homeId", homeId);
            prices.addProperty("calcType", number(r.body, "calcType"));
            prices.add("fixedPrice", r.body.has("fixedPrice") ? r.body.get("fixedPrice") : null);
            prices.add("powerPriceRules", r.body.has("powerPriceRules") ? r.body.get("powerPriceRules") : null);
            store.getAsJsonArray("powerPrices").add(prices);
            return null;
        });
    }

    /**
     * Power use (kWh) from the powerUse table's typical day of each device (of the home's circuits
     * counted in statistics, or only this device): the hours of the day, the days Monday to Sunday
     * of the week or the days of the month of the condition date (today when absent), days after
     * that date counting 0.
     */
    private JsonArray power(int homeId, JsonObject device, String period, String condition) {
        double[] hours = new double[24];
        Set<String> counted = new HashSet<>();
        if (device == null) {
            inHome("circuits", homeId).stream().filter(circuit -> text(circuit, "enableStatistics").equals("true"))
                    .forEach(circuit -> counted.add(text(circuit, "devNo")));
        } else {
            counted.add(text(device, "devNo"));
        }
        for (JsonObject use : inHome("powerUse", homeId)) {
            if (counted.contains(text(use, "devNo"))) {
                for (int h = 0; h < 24; h++) {
                    hours[h] += use.getAsJsonArray("hours").get(h).getAsDouble();
                }
            }
        }
        java.time.LocalDate date = condition == null || condition.isEmpty() ? java.time.LocalDate.now() : java.time.LocalDate.parse(condition);
        double day = Arrays.stream(hours).sum();
        JsonArray values = new JsonArray();
        if (period.equals("day")) {
            Arrays.stream(hours).forEach(h -> values.add(Math.round(h * 100) / 100.0));
        } else {
            java.time.LocalDate first = period.equals("week") ? date.minusDays(date.getDayOfWeek().getValue() - 1) : date.withDayOfMonth(1);
            int days = period.equals("week") ? 7 : date.lengthOfMonth();
            for (int i = 0; i < days; i++) {
                values.add(first.plusDays(i).isAfter(date) ? 0 : Math.round(day * 100) / 100.0);
            }
        }
        return values;
    }

    /** A box as the app lists it: names of its parents, its circuits with their device and state. */
    private JsonObject boxView(JsonObject box) {
        JsonObject view = box.deepCopy();
        JsonObject parentBox = find("boxes", "id", text(box, "parentBox"));
        JsonObject parentCircuit = find("circuits", "id", text(box, "parentCircuit"));
        view.addProperty("parentBoxName", parentBox == null ? "" : text(parentBox, "name"));
        view.addProperty("parentCircuitName", parentCircuit == null ? "" : text(parentCircuit, "name"));
        JsonArray circuits = new JsonArray();
        for (JsonObject circuit : inHome("circuits", number(box, "homeId"))) {
            if (number(circuit, "boxId") == number(box, "id")) {
                JsonObject row = circuit.deepCopy();
                JsonObject device = find("devices", "devNo", text(circuit, "devNo"));
                JsonObject parent = find("circuits", "id", text(circuit, "parentCircuit"));
                row.addProperty("devName", device == null ? "" : text(device, "devName"));
                row.addProperty("icon", device == null ? "" : text(device, "icon"));
                row.add("devState", device == null ? new JsonObject() : device.get("states").deepCopy());
                row.addProperty("parentCircuitName", parent == null ? "" : text(parent, "name"));
                circuits.add(row);
            }
        }
        view.addProperty("circuitCount", circuits.size());
        view.add("circuitList", circuits);
        return view;
    }

    /** A new row of the table in this home, with the next free id. */
    private JsonObject newRow(String table, int homeId) {
        int id = 0;
        for (JsonElement row : store.getAsJsonArray(table)) {
            id = Math.max(id, row.getAsJsonObject().get("id").getAsInt());
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", id + 1);
        row.addProperty("homeId", homeId);
        store.getAsJsonArray(table).add(row);
        return row;
    }

    /** The row of the table with this id, when it is in a home of the caller. */
    private JsonObject owned(String table, String id, Request r) {
        JsonObject row = find(table, "id", id);
        if (row == null) {
            throw new ApiError(1008, "记录不存在");
        }
        homeOf(text(row, "homeId"), r);
        return row;
    }

    // ---- device screens of the first commit: timers, countdowns, sensors, pads

    private void deviceScreenRoutes() {
        routes.put("GET /v4/devices/breaker/{category}/{devno}/index", r -> {
            JsonObject device = device(r, r.path.get("devno"));
            JsonObject spec = breakerSpec(device);
            JsonObject data = new JsonObject();
            JsonArray states = new JsonArray();
            for (JsonElement state : readings(device, spec).get(0).getAsJsonObject().getAsJsonArray("states")) {
                JsonObject reading = state.getAsJsonObject();
                reading.addProperty("value", reading.get("value").getAsString());
                states.add(reading);
            }
            data.add("states", states);
            JsonArray icons = new JsonArray();
            for (JsonElement warning : spec.getAsJsonArray("warnings")) {
                if (number(device.getAsJsonObject("states"), text(warning.getAsJsonObject(), "abilityIdentity")) != 0) {
                    icons.add(warning);
                }
            }
            data.add("warnIcons", icons);
            return data;
        });
        routes.put("GET /v4/devices/breaker/{category}/{devno}", r -> {
            JsonObject device = device(r, r.path.get("devno"));
            return readings(device, breakerSpec(device));
        });
        routes.put("GET /v3/devices/countdown/detail/{category}/{devno}", r -> {
            device(r, r.path.get("devno"));
            JsonObject countdown = find("countdowns", "devNo", r.path.get("devno"));
            if (countdown == null) {
                countdown = new JsonObject();
                countdown.addProperty("status", "none");
                countdown.addProperty("todo", "");
            }
            return countdown;
        });
        routes.put("GET /v3/devices/countdown/start/{category}/{devno}/{starttime}/{seconds}/{todo}", r -> {
            device(r, r.path.get("devno"));
            store.getAsJsonArray("countdowns").remove(find("countdowns", "devNo", r.path.get("devno")));
            JsonObject countdown = new JsonObject();
            countdown.addProperty("devNo", r.path.get("devno"));
            countdown.addProperty("eventid", newSecret());
            countdown.addProperty("starttime", Long.parseLong(r.path.get("starttime")));
            countdown.addProperty("timespan", Integer.parseInt(r.path.get("seconds")));
            countdown.addProperty("status", "userStart");
            countdown.addProperty("todo", r.path.get("todo"));
            store.getAsJsonArray("countdowns").add(countdown);
            return countdown;
        });
        routes.put("GET /v3/devices/countdown/stop/{category}/{devno}/{eventid}", r -> {
            device(r, r.path.get("devno"));
            JsonObject countdown = find("countdowns", "devNo", r.path.get("devno"));
            if (countdown == null || !text(countdown, "eventid").equals(r.path.get("eventid"))) {
                throw new ApiError(1008, "倒计时不存在");
            }
            countdown.addProperty("status", "userStop");
            return countdown;
        });
        routes.put("GET /v3/devices/timer/list/{category}/{devno}", r -> {
            device(r, r.path.get("devno"));
            List<JsonObject> timers = new ArrayList<>();
            for (JsonElement timer : store.getAsJsonArray("timers")) {
                if (text(timer.getAsJsonObject(), "devNo").equals(r.path.get("devno"))) {
                    timers.add(timer.getAsJsonObject());
                }
            }
            timers.sort((a, b) -> text(a, "time").compareTo(text(b, "time")));
            return rows(timers);
        });
        routes.put("POST /v3/devices/timer/create-point/{category}/{devno}/{todo}", r -> {
            device(r, r.path.get("devno"));
            JsonObject timer = new JsonObject();
            timer.addProperty("uid", newSecret());
            timer.addProperty("devNo", r.path.get("devno"));
            timer.addProperty("enable", 1);
            store.getAsJsonArray("timers").add(setTimer(timer, r));
            return timer;
        });
        routes.put("PUT /v3/devices/timer/edit-point/{devno}/{uid}/{todo}", r -> setTimer(timer(r), r));
        routes.put("GET /v3/devices/timer/enable/{devno}/{uid}/{enable}", r -> {
            JsonObject timer = timer(r);
            timer.addProperty("enable", r.path.get("enable").equals("1") ? 1 : 0);
            return timer;
        });
        routes.put("GET /v3/devices/timer/delete/{devno}/{uid}", r -> {
            store.getAsJsonArray("timers").remove(timer(r));
            return null;
        });
        routes.put("GET /v4/Statistics/states/groupvalue/{category}/{devno}", r -> {
            Map<String, Integer> counts = new HashMap<>();
            for (JsonObject record : records(r, r.query.get("abilityName"), r.query.get("date"))) {
                counts.merge(text(record, "value"), 1, Integer::sum);
            }
            JsonArray data = new JsonArray();
            counts.forEach((value, count) -> {
                JsonObject group = new JsonObject();
                group.addProperty("statevalue", value);
                group.addProperty("statistics", count);
                data.add(group);
            });
            return data;
        });
        routes.put("GET /v4/Statistics/states/{category}/{devno}", r -> {
            List<JsonObject> records = records(r, r.query.get("eventtype"), r.query.get("date"));
            Collections.reverse(records);
            return rows(records.subList(0, Math.min(records.size(), Integer.parseInt(r.query.getOrDefault("pagesize", "20")))));
        });
        routes.put("GET /v4/statistics/{homeId}/{period}/devices/{category}/{devno}/{ability}", r -> {
            homeOf(r.path.get("homeId"), r);
            String period = r.path.get("period");
            if (!(period.equals("day") || period.equals("week") || period.equals("month"))) {
                throw new ApiError(404, "Not Found");
            }
            java.time.LocalDate today = java.time.LocalDate.now();
            java.time.LocalDate first = period.equals("week") ? today.minusDays(today.getDayOfWeek().getValue() - 1)
                    : period.equals("month") ? today.withDayOfMonth(1) : today;
            int buckets = period.equals("week") ? 7 : period.equals("month") ? today.lengthOfMonth() : 24;
            double[] sums = new double[buckets];
            for (int day = 0; day <= today.toEpochDay() - first.toEpochDay(); day++) {
                for (JsonObject record : records(r, r.path.get("ability"), first.plusDays(day).toString())) {
                    int bucket = period.equals("day") ? Integer.parseInt(text(record, "time").substring(11, 13)) : day;
                    sums[bucket] += Double.parseDouble(text(record, "value"));
                }
            }
            JsonArray data = new JsonArray();
            for (double sum : sums) {
                data.add(String.valueOf(sum));
            }
            return data;
        });
        routes.put("GET /v3/rooms/roomdevices", r -> {
            int homeId = homeOf(r.query.get("homeId"), r);
            JsonArray rooms = new JsonArray();
            for (JsonObject room : inHome("rooms", homeId)) {
                JsonObject view = room.deepCopy();
                JsonArray devices = new JsonArray();
                for (JsonObject device : inHome("devices", homeId)) {
                    if (number(device, "roomId") == number(room, "id")) {
                        JsonObject row = new JsonObject();
                        for (String field : new String[]{"id", "devNo", "devName", "icon", "category"}) {
                            row.add(field, device.get(field));
                        }
                        devices.add(row);
                    }
                }
                view.add("devices", devices);
                rooms.add(view);
            }
            return rooms;
        });
        routes.put("GET /v4/tuya/matedata", r -> {
            JsonObject product = find("tuyaProducts", "pid", r.query.getOrDefault("pid", ""));
            if (product == null) {
                throw new ApiError(1011, "产品不存在");
            }
            return product;
        });
        routes.put("GET /v4/pad/list/{category}/{devno}", r -> {
            device(r, r.path.get("devno"));
            JsonObject keys = new JsonObject();
            for (JsonElement row : store.getAsJsonArray("padKeys")) {
                JsonObject key = row.getAsJsonObject();
                if (text(key, "devNo").equals(r.path.get("devno"))) {
                    JsonObject event = new JsonObject();
                    event.add("actions", key.get("actions"));
                    JsonObject events = keys.has(text(key, "keyType")) ? keys.getAsJsonObject(text(key, "keyType")) : new JsonObject();
                    events.add(text(key, "eventType"), event);
                    keys.add(text(key, "keyType"), events);
                }
            }
            return keys;
        });
        routes.put("POST /v4/pad/create/{category}/{devno}", r -> {
            JsonObject key = padKey(r);
            if (key == null) {
                key = new JsonObject();
                key.addProperty("devNo", r.path.get("devno"));
                key.addProperty("keyType", r.query.get("keyType"));
                key.addProperty("eventType", r.query.get("eventType"));
                store.getAsJsonArray("padKeys").add(key);
            }
            key.add("actions", r.body.getAsJsonArray("actions"));
            return null;
        });
        routes.put("POST /v4/pad/delete/{category}/{devno}", r -> {
            store.getAsJsonArray("padKeys").remove(padKey(r));
            return null;
        });
    }

    /** The path device's binding of the keyType and eventType queries ("key1".."key6", "click"), null when none. */
    private JsonObject padKey(Request r) {
        device(r, r.path.get("devno"));
        String keyType = r.query.getOrDefault("keyType", "");
        if (!keyType.matches("key[1-6]") || !"click".equals(r.query.get("eventType"))) {
            throw new ApiError(400, "按键参数错误");
        }
        for (JsonElement row : store.getAsJsonArray("padKeys")) {
            JsonObject key = row.getAsJsonObject();
            if (text(key, "devNo").equals(r.path.get("devno")) && text(key, "keyType").equals(keyType)) {
                return key;
            }
        }
        return null;
    }

    /**
     * The path device's records of this ability on this day ("yyyy-MM-dd"), oldest
     * first, each {time: "yyyy-MM-dd HH:mm:ss", value}; the seed dates records by days before today.
     */
    private List<JsonObject> records(Request r, String ability, String date) {
        device(r, r.path.get("devno"));
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement row : store.getAsJsonArray("stateRecords")) {
            JsonObject seeded = row.getAsJsonObject();
            String day = java.time.LocalDate.now().minusDays(number(seeded, "daysAgo")).toString();
            if (text(seeded, "devNo").equals(r.path.get("devno")) && text(seeded, "ability").equals(ability)
                    && day.equals(date)) {
                JsonObject record = new JsonObject();
                record.addProperty("time", day + " " + text(seeded, "time"));
                record.addProperty("value", text(seeded, "value"));
                records.add(record);
            }
        }
        records.sort((a, b) -> text(a, "time").compareTo(text(b, "time")));
        return records;
    }

    /** The timer uid of the path's device (1010 otherwise). */
    private JsonObject timer(Request r) {
        device(r, r.path.get("devno"));
        JsonObject timer = find("timers", "uid", r.path.get("uid"));
        if (timer == null || !text(timer, "devNo").equals(r.path.get("devno"))) {
            throw new ApiError(1010, "定时不存在");
        }
        return timer;
    }

    /** Sets the timer's todo (path), time "HH:mm" and weeks (days 1-7, comma separated) from the body. */
    private static JsonObject setTimer(JsonObject timer, Request r) {
        String todo = r.path.get("todo");
        String time = text(r.body, "time");
        String weeks = text(r.body, "weeks");
        if (!(todo.equals("TurnOn") || todo.equals("TurnOff")) || !time.matches("([01]\\d|2[0-3]):[0-5]\\d")
                || !weeks.matches("([1-7](,[1-7])*)?")) {
            throw new ApiError(400, "定时参数错误");
        }
        timer.addProperty("todo", todo);
        timer.addProperty("time", time);
        timer.addProperty("weeks", weeks);
        return timer;
    }

    /** The reading groups and warnings of the device's category (1009 for one without readings). */
    private JsonObject breakerSpec(JsonObject device) {
        JsonElement spec = store.getAsJsonObject("breakerSpecs").get(text(device, "category"));
        if (spec == null) {
            throw new ApiError(1009, "设备无实时数据");
        }
        return spec.getAsJsonObject();
    }

    /** The spec's groups, each state with the value the device's states hold for its ability. */
    private static JsonArray readings(JsonObject device, JsonObject spec) {
        JsonArray groups = spec.getAsJsonArray("groups").deepCopy();
        for (JsonElement group : groups) {
            for (JsonElement state : group.getAsJsonObject().getAsJsonArray("states")) {
                JsonObject reading = state.getAsJsonObject();
                reading.addProperty("value", number(device.getAsJsonObject("states"), text(reading, "abilityIdentity")));
            }
        }
        return groups;
    }

    // ---- device screens by abilities

    private void abilityScreenRoutes() {
        routes.put("POST /v3/Camera/{homeid}/lives", r -> camera(r, "openlive"));
        routes.put("POST /v3/Camera/{homeid}/defense", r -> camera(r, "defense"));
    }

    /**
     * Opens or closes (query mode) the live view or the defense of the home's camera (query devno),
     * kept in its devParams; opening the live view needs a livePwd. Answers the new devParams.
     */
    private JsonElement camera(Request r, String param) {
        JsonObject device = device(r, r.query.get("devno"));
        String mode = r.query.getOrDefault("mode", "");
        if (homeOf(r.path.get("homeid"), r) != number(device, "homeId") || !text(device, "category").equals("CAM")) {
            throw new ApiError(1005, "设备不存在");
        }
        if (!mode.equals("open") && !mode.equals("close")) {
            throw new ApiError(400, "mode 须为 open 或 close");
        }
        if (param.equals("openlive") && mode.equals("open") && r.query.getOrDefault("livePwd", "").isEmpty()) {
            throw new ApiError(1008, "请先设置视频密码");
        }
        JsonObject params = text(device, "devParams").isEmpty() ? new JsonObject() : new JsonParser().parse(text(device, "devParams")).getAsJsonObject();
        params.addProperty(param, mode.equals("open") ? "yes" : "no");
        device.addProperty("devParams", params.toString());
        JsonObject data = new JsonObject();
        data.addProperty("devParams", params.toString());
        return data;
    }

    // ---- infrared hubs and remotes

    private void infraredRoutes() {
        routes.put("GET /v4/ir/list", r -> {
            String hub = text(irHub(r, r.query.get("devNo")), "devNo");
            JsonArray list = new JsonArray();
            for (JsonElement device : store.getAsJsonArray("devices")) {
                if (text(device.getAsJsonObject(), "gatewayNo").equals(hub)) {
                    list.add(device);
                }
            }
            return list;
        });
        routes.put("GET /v4/ir/devicecategory", r -> store.get("irCategories"));
        routes.put("GET /v3/devices/ir/{category}/brands", r -> {
            JsonArray brands = new JsonArray();
            Set<String> seen = new HashSet<>();
            for (JsonElement row : store.getAsJsonArray("irModels")) {
                JsonObject model = row.getAsJsonObject();
                if (text(model, "category").equals(r.path.get("category")) && seen.add(text(model, "brandEn"))) {
                    JsonObject brand = new JsonObject();
                    brand.add("brandEn", model.get("brandEn"));
                    brand.add("brandCn", model.get("brandCn"));
                    brands.add(brand);
                }
            }
            return brands;
        });
        routes.put("GET /v3/devices/ir/{category}/brands/{brandEn}/models", r -> {
            JsonArray models = new JsonArray();
            for (JsonElement row : store.getAsJsonArray("irModels")) {
                JsonObject model = row.getAsJsonObject();
                if (text(model, "category").equals(r.path.get("category")) && text(model, "brandEn").equals(r.path.get("brandEn"))) {
                    JsonObject item = model.deepCopy();
                    item.remove("actions");
                    models.add(item);
                }
            }
            return models;
        });
        routes.put("GET /v3/devices/ir/{category}/brands/{brandEn}/actions",
                r -> irModel(r.path.get("category"), r.path.get("brandEn"), r.query.get("modelCode"), r.query.get("cmdSeq")).get("actions"));
        routes.put("POST /v4/ir", this::addRemote);
        routes.put("GET /v4/ir/usableKey", r -> {
            JsonArray keys = new JsonArray();
            for (JsonObject key : irKeys(r, r.query.get("devNo"))) {
                if (text(key, "code").isEmpty()) {
                    keys.add(key);
                }
            }
            return keys;
        });
        routes.put("GET /v4/ir/keyusedstatus", r -> {
            JsonArray keys = new JsonArray();
            for (JsonObject key : irKeys(r, r.query.get("devNo"))) {
                JsonObject status = key.deepCopy();
                status.addProperty("used", !text(key, "code").isEmpty());
                keys.add(status);
            }
            return keys;
        });
        routes.put("PUT /v4/ir/key", r -> {
            for (JsonObject key : irKeys(r, text(r.body, "devNo"))) {
                if (text(key, "key").equals(text(r.body, "key"))) {
                    // the hub learns the signal the user points at it
                    key.addProperty("code", newSecret().substring(0, 8).toUpperCase());
                    return key;
                }
            }
            throw new ApiError(1008, "按键不存在");
        });
        routes.put("DELETE /v4/ir/keys", r -> {
            Set<String> deleted = new HashSet<>();
            r.json.getAsJsonArray().forEach(key -> deleted.add(key.getAsString()));
            for (JsonObject key : irKeys(r, r.query.get("devNo"))) {
                if (deleted.contains(text(key, "key"))) {
                    // the key forgets its learnt signal
                    key.addProperty("code", "");
                }
            }
            return null;
        });
    }

    /** The IR hub (category IR) of the caller's homes with this number. */
    private JsonObject irHub(Request r, String devNo) {
        JsonObject hub = device(r, devNo);
        if (!text(hub, "category").equals("IR")) {
            throw new ApiError(1005, "设备不存在");
        }
        return hub;
    }

    /** The stored code set of this category, brand, model and sequence (1009 when none). */
    private JsonObject irModel(String category, String brandEn, String modelCode, String cmdSeq) {
        for (JsonElement row : store.getAsJsonArray("irModels")) {
            JsonObject model = row.getAsJsonObject();
            if (text(model, "category").equals(category) && text(model, "brandEn").equals(brandEn)
                    && text(model, "modelCode").equals(modelCode) && text(model, "cmdSeq").equals(cmdSeq)) {
                return model;
            }
        }
        throw new ApiError(1009, "型号不存在");
    }

    /** The key slots of a remote of the caller's homes. */
    private List<JsonObject> irKeys(Request r, String devNo) {
        device(r, devNo);
        List<JsonObject> keys = new ArrayList<>();
        for (JsonElement key : store.getAsJsonArray("irKeys")) {
            if (text(key.getAsJsonObject(), "devNo").equals(devNo)) {
                keys.add(key.getAsJsonObject());
            }
        }
        return keys;
    }

    /** Adds a remote of a stored model to the hub's room; its keys are the model's code set. */
    private JsonElement addRemote(Request r) {
        JsonObject hub = irHub(r, text(r.body, "gatewayNo"));
        String category = text(r.body, "category");
        JsonObject model = irModel(category, text(r.body, "brandEn"), text(r.body, "modelCode"), text(r.body, "cmdSeq"));
        JsonObject kind = find("irCategories", "category", category);
        int id = 0;
        for (JsonElement row : store.getAsJsonArray("devices")) {
            id = Math.max(id, row.getAsJsonObject().get("id").getAsInt());
        }
        JsonObject remote = new JsonObject();
        remote.addProperty("id", ++id);
        for (String field : new String[]{"homeId", "ownerId", "roomId", "roomName"}) {
            remote.add(field, hub.get(field));
        }
        remote.addProperty("devNo", category + id);
        remote.addProperty("category", category);
        remote.add("categoryName", kind.get("categoryName"));
        remote.addProperty("devName", text(r.body, "devName"));
        remote.addProperty("devType", 20);
        remote.add("states", new JsonParser().parse("{\"connected\": 1, \"state\": 0}"));
        remote.add("icon", kind.get("icon"));
        remote.add("gatewayCategory", hub.get("category"));
        remote.add("gatewayNo", hub.get("devNo"));
        remote.add("Brand", model.get("brandEn"));
        remote.add("BrandCN", model.get("brandCn"));
        JsonObject params = new JsonObject();
        params.add("modelCode", model.get("modelCode"));
        params.add("cmdSeq", model.get("cmdSeq"));
        remote.addProperty("devParams", params.toString());
        for (String right : new String[]{"canRead", "canWrite", "canDelete"}) {
            remote.addProperty(right, "yes");
        }
        remote.addProperty("isMine", true);
        remote.add("abilities", new JsonArray());
        store.getAsJsonArray("devices").add(remote);
        return remote;
    }

    /**
     * Acts for the IR hubs: a code published on gw/<hubCategory>/<hubNo>/ir ({"code": cmd}) is
     * recorded in irReceived and the hub reports it as its state on state/<hubCategory>/<hubNo>.
     */
    private void actForIrHubs() throws MqttException {
        gateways.subscribe("gw/+/+/ir", QOS, (topic, message) -> {
            synchronized (store) {
                String[] level = topic.split("/");
                JsonObject hub = find("devices", "devNo", level[2]);
                if (hub != null && text(hub, "category").equals(level[1])) {
                    JsonObject received = new JsonParser().parse(new String(message.getPayload(), StandardCharsets.UTF_8)).getAsJsonObject();
                    received.addProperty("devNo", level[2]);
                    store.getAsJsonArray("irReceived").add(received);
                    hub.getAsJsonObject("states").add("code", received.get("code"));
                    gateways.publish("state/" + level[1] + "/" + level[2], report(hub).toString().getBytes(StandardCharsets.UTF_8), QOS, false);
                }
            }
        }).waitForCompletion();
    }

    // ---- device settings and their sub-screens

    private void settingsRoutes() {
        routes.put("PUT /v3/devices/setInfo", r -> {
            JsonObject device = device(r, text(r.body, "devNo"));
            JsonObject room = find("rooms", "id", text(r.body, "roomId"));
            if (room == null || number(room, "homeId") != number(device, "homeId")) {
                throw new ApiError(1007, "房间不存在");
            }
            log(r, device, "修改设备");
            device.addProperty("roomId", number(room, "id"));
            device.addProperty("roomName", text(room, "roomName"));
            for (String field : new String[]{"devName", "icon", "devTag", "enableRemoteControl"}) {
                if (r.body.has(field)) {
                    device.add(field, r.body.get(field));
                }
            }
            return null;
        });
        routes.put("PUT /v3/devices/setConfig", r -> {
            JsonObject device = device(r, text(r.body, "devNo"));
            device.addProperty("devParams", text(r.body, "devParams"));
            log(r, device, "参数设置");
            return device;
        });
        routes.put("GET /v3/devices/warning/{pageindex}/{pagesize}", r -> {
            device(r, r.query.get("devno"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement warning : store.getAsJsonArray("warnings")) {
                if (text(warning.getAsJsonObject(), "devNo").equals(r.query.get("devno"))) {
                    list.add(warning.getAsJsonObject());
                }
            }
            list.sort((a, b) -> text(b, "time").compareTo(text(a, "time")));
            return page(list, Integer.parseInt(r.path.get("pageindex")), Integer.parseInt(r.path.get("pagesize")));
        });
        routes.put("GET /v4/directcurrent/log", r -> {
            device(r, r.query.get("devno"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement event : store.getAsJsonArray("directcurrentLogs")) {
                JsonObject row = event.getAsJsonObject();
                if (text(row, "devNo").equals(r.query.get("devno")) && text(row, "time").startsWith(r.query.get("day"))) {
                    list.add(row);
                }
            }
            list.sort((a, b) -> text(b, "time").compareTo(text(a, "time")));
            return page(list, r);
        });
        routes.put("DELETE /v3/devices/{id}", r -> deleteDevice(r, false));
        routes.put("DELETE /v3/Camera/{id}", r -> deleteDevice(r, true));
        routes.put("POST /v4/directcurrent/setoperator", r -> directCurrent(r, "运营商设置", "operator", new JsonPrimitive(Integer.parseInt(text(r.body, "operator")))));
        routes.put("POST /v4/directcurrent/setswitchon", r -> directCurrent(r, "合闸使能设置", "switchOn", without(r.body, "devNo")));
        routes.put("POST /v4/directcurrent/setbackup", r -> directCurrent(r, "备电参数设置", "backup", without(r.body, "devNo")));
        routes.put("POST /v4/directcurrent/setfee", r -> directCurrent(r, "免责时段设置", "freeList", r.body.get("freeList")));
        routes.put("GET /v4/devices/simcardinfo", r -> {
            JsonObject device = device(r, r.query.get("gatewayno"));
            if (!device.has("simCard")) {
                throw new ApiError(1008, "设备没有SIM卡");
            }
            return device.get("simCard");
        });
        routes.put("GET /v4/devices/parameters/{category}/{devno}", r -> {
            JsonObject device = device(r, r.path.get("devno"));
            return device.has("parameters") ? device.get("parameters") : new JsonArray();
        });
        routes.put("PUT /v4/devices/set-parameters/{category}/{devno}", r -> {
            JsonObject device = device(r, r.path.get("devno"));
            for (JsonElement change : r.json.getAsJsonArray()) {
                for (JsonElement group : device.has("parameters") ? device.getAsJsonArray("parameters") : new JsonArray()) {
                    for (JsonElement part : group.getAsJsonObject().getAsJsonArray("items")) {
                        for (JsonElement item : part.getAsJsonObject().getAsJsonArray("items")) {
                            if (number(item.getAsJsonObject(), "sid") == number(change.getAsJsonObject(), "sid")) {
                                item.getAsJsonObject().add("enabled", change.getAsJsonObject().get("enabled"));
                                item.getAsJsonObject().add("value", change.getAsJsonObject().get("value"));
                            }
                        }
                    }
                }
            }
            return null;
        });
        routes.put("GET /v4/tuya/ota/{deviceId}/check", r -> {
            JsonObject device = device(r, r.path.get("deviceId"));
            return device.has("firmware") ? device.get("firmware") : new JsonArray();
        });
        routes.put("GET /v4/tuya/ota/{deviceId}/{moduleType}/confirm", r -> {
            JsonObject device = device(r, r.path.get("deviceId"));
            for (JsonElement module : device.has("firmware") ? device.getAsJsonArray("firmware") : new JsonArray()) {
                if (text(module.getAsJsonObject(), "type").equals(r.path.get("moduleType"))) {
                    module.getAsJsonObject().add("currentVersion", module.getAsJsonObject().get("version"));
                    return null;
                }
            }
            throw new ApiError(1010, "没有可升级的固件");
        });
        routes.put("GET /v3/Products/typeicons/{category}", r -> typeIcons(r.path.get("category"), ""));
        routes.put("GET /v3/Products/typeicons/{category}/proto/{protoInfo}", r -> typeIcons(r.path.get("category"), r.path.get("protoInfo")));
    }

    /**
     * Sets one part of a direct-current breaker's parameters (devParams2, JSON text) and records
     * the change in its event log.
     */
    private JsonElement directCurrent(Request r, String eventName, String part, JsonElement value) {
        JsonObject device = device(r, text(r.body, "devNo"));
        if (!text(device, "category").startsWith("W3Z")) {
            throw new ApiError(1005, "设备不存在");
        }
        JsonObject params = device.has("devParams2") ? new JsonParser().parse(text(device, "devParams2")).getAsJsonObject() : new JsonObject();
        params.add(part, value);
        device.addProperty("devParams2", params.toString());
        JsonObject event = new JsonObject();
        event.addProperty("devNo", text(device, "devNo"));
        event.addProperty("eventName", eventName);
        event.addProperty("operator", text(params, "operator"));
        event.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        event.addProperty("userName", text(r.user, "phone"));
        event.addProperty("userNickName", text(r.user, "nickname"));
        store.getAsJsonArray("directcurrentLogs").add(event);
        return null;
    }

    private static JsonObject without(JsonObject body, String field) {
        JsonObject copy = body.deepCopy();
        copy.remove(field);
        return copy;
    }

    /** Records an operation on the device in its operation log, as the caller, now. */
    private JsonObject log(Request r, JsonObject device, String operationType) {
        JsonObject row = new JsonObject();
        row.addProperty("homeId", number(device, "homeId"));
        row.addProperty("devNo", text(device, "devNo"));
        row.addProperty("time", System.currentTimeMillis() / 1000);
        row.addProperty("devName", r.body.has("devName") ? text(r.body, "devName") : text(device, "devName"));
        row.addProperty("roomName", text(device, "roomName"));
        row.addProperty("user", text(r.user, "nickname"));
        row.addProperty("operationType", operationType);
        store.getAsJsonArray("operationLogs").add(row);
        return row;
    }

    /** Removes the device with the path's id (a camera only on the camera route). */
    private JsonElement deleteDevice(Request r, boolean camera) {
        JsonObject row = find("devices", "id", r.path.get("id"));
        JsonObject device = device(r, row == null ? "" : text(row, "devNo"));
        if (camera != "CAM".equals(text(device, "category")) || !"yes".equals(text(device, "canDelete"))) {
            throw new ApiError(1005, "设备不存在");
        }
        store.getAsJsonArray("devices").remove(device);
        return null;
    }

    /** The icons a device of this category (and protocol, when the icon names one) may take. */
    private JsonElement typeIcons(String category, String protoInfo) {
        JsonArray icons = new JsonArray();
        for (JsonElement icon : store.getAsJsonArray("typeIcons")) {
            String proto = text(icon.getAsJsonObject(), "protoInfo");
            if (text(icon.getAsJsonObject(), "category").equals(category) && (proto.isEmpty() || proto.equals(protoInfo))) {
                icons.add(icon);
            }
        }
        return icons;
    }

    // ---- mesh device settings

    private void meshSettingRoutes() {
        // a mesh device's firmware: the version it runs ("version") and the newest one offered ("newVersion")
        routes.put("GET /v3/gateways/OTACheckUpdate", r -> {
            JsonObject device = device(r, r.query.get("devno"));
            JsonObject data = new JsonObject();
            data.addProperty("canUpdate", !text(device, "newVersion").isEmpty() && !text(device, "newVersion").equals(text(device, "version")));
            data.addProperty("version", text(device, "newVersion"));
            return data;
        });
        routes.put("GET /v3/gateways/OTABeginUpdate", r -> {
            JsonObject device = device(r, r.query.get("devno"));
            if (text(device, "newVersion").isEmpty() || !text(device, "newVersion").equals(r.query.get("version"))) {
                throw new ApiError(1010, "没有可升级的固件");
            }
            device.addProperty("version", r.query.get("version"));
            return null;
        });
        // dual control: a wall switch's key (devNo, keyIndex) publishes to a group address its lights subscribe to
        routes.put("GET /v4/switchgroup/usableaddress", r -> {
            List<Integer> used = new ArrayList<>();
            inHome("switchGroups", home(r).get("id").getAsInt()).forEach(key -> used.add(number(key, "address")));
            int address = 0xC000;
            while (used.contains(address)) {
                address++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("address", address);
            return data;
        });
        routes.put("GET /v4/switchgroup/useableLights", r -> {
            JsonArray lights = new JsonArray();
            for (JsonObject device : inHome("devices", home(r).get("id").getAsInt())) {
                if (MESH_LIGHTS.contains(text(device, "category")) && text(device, "devParams").contains("meshid")) {
                    JsonObject light = new JsonObject();
                    light.addProperty("devNo", text(device, "devNo"));
                    light.addProperty("devName", text(device, "devName"));
                    lights.add(light);
                }
            }
            return lights;
        });
        routes.put("GET /v4/switchgroup/list", r -> {
            List<JsonObject> keys = inHome("switchGroups", home(r).get("id").getAsInt());
            // devno: a switch's keys, or the keys a light follows
            keys.removeIf(key -> r.query.get("devno") != null && !text(key, "devNo").equals(r.query.get("devno"))
                    && !key.getAsJsonArray("lights").contains(new JsonPrimitive(r.query.get("devno")))
                    || r.query.get("keyindex") != null && !text(key, "keyIndex").equals(r.query.get("keyindex")));
            return rows(keys);
        });
        routes.put("POST /v4/switchgroup/setgroup", r -> {
            int homeId = homeOf(text(r.body, "homeId"), r);
            List<String> devNos = new ArrayList<>();
            devNos.add(text(r.body, "devNo"));
            r.body.getAsJsonArray("lights").forEach(light -> devNos.add(light.getAsString()));
            for (String devNo : devNos) {
                if (number(device(r, devNo), "homeId") != homeId) {
                    throw new ApiError(1005, "设备不存在");
                }
            }
            JsonObject key = new JsonObject();
            key.addProperty("homeId", homeId);
            key.addProperty("devNo", text(r.body, "devNo"));
            key.addProperty("keyIndex", number(r.body, "keyIndex"));
            key.addProperty("address", number(r.body, "address"));
            key.add("lights", r.body.getAsJsonArray("lights"));
            JsonArray keys = store.getAsJsonArray("switchGroups");
            for (JsonObject old : inHome("switchGroups", homeId)) {
                if (text(old, "devNo").equals(text(key, "devNo")) && number(old, "keyIndex") == number(key, "keyIndex")) {
                    keys.remove(old);
                }
            }
            keys.add(key);
            return null;
        });
        // a wall switch's key as a device of its own, "<parent>$<key>" (its shortcut): added, or removed with "del"
        routes.put("POST /v4/devices/createlnk", r -> {
            JsonObject parent = device(r, text(r.body, "parent"));
            String child = text(r.body, "child");
            JsonObject shortcut = find("devices", "devNo", child);
            if (!child.startsWith(text(parent, "devNo") + "$") || (shortcut == null) == "del".equals(text(r.body, "otype"))) {
                throw new ApiError(1006, "快捷键无效或已添加");
            }
            if (shortcut != null) {
                store.getAsJsonArray("devices").remove(shortcut);
                return null;
            }
            int key = Integer.parseInt(child.substring(child.indexOf('$') + 1));
            shortcut = new JsonObject();
            shortcut.addProperty("devNo", child);
            shortcut.addProperty("category", "LNLNK" + key);
            shortcut.addProperty("parentCategory", text(parent, "category"));
            shortcut.addProperty("puid", text(parent, "devNo"));
            shortcut.addProperty("categoryName", "快捷开关");
            shortcut.addProperty("devType", 20);
            shortcut.addProperty("icon", text(parent, "icon"));
            JsonObject states = new JsonObject();
            states.addProperty("connected", 1);
            states.addProperty("switch" + key, number(parent.getAsJsonObject("states"), "switch" + key));
            shortcut.add("states", states);
            JsonElement names = new JsonParser().parse(text(parent, "devParams").isEmpty() ? "{}" : text(parent, "devParams")).getAsJsonObject().get("switchNames");
            String name = names != null && names.getAsJsonArray().size() >= key ? names.getAsJsonArray().get(key - 1).getAsString() : text(parent, "devName") + key;
            return register(shortcut, number(parent, "homeId"), number(parent, "roomId"), name + "快捷键", r);
        });
    }

    /** The categories of the mesh lights a wall switch's key may control. */
    private static final List<String> MESH_LIGHTS = Arrays.asList("DP1B", "DSCB", "D10B", "DP2B", "DP3B", "DP4B", "DP5B");

    // ---- mesh device screens and the mesh gateway

    private void meshScreenRoutes() {
        // unbinding mesh nodes from the mesh gateway of the body: they keep no gateway, and it reports them no more
        routes.put("POST /v4/ble/mesh/{homeid}/node/{act}", r -> {
            int homeId = homeOf(r.path.get("homeid"), r);
            if (!"unbind".equals(r.path.get("act"))) {
                throw new ApiError(404, "Not Found");
            }
            String gatewayNo = text(r.body, "gatewayNo");
            List<JsonObject> nodes = new ArrayList<>();
            for (JsonElement node : r.body.getAsJsonArray("nodes")) {
                JsonObject device = device(r, text(node.getAsJsonObject(), "meshNodeDevNo"));
                if (number(device, "homeId") != homeId || !text(device, "gatewayNo").equals(gatewayNo)) {
                    throw new ApiError(1005, "设备不存在");
                }
                nodes.add(device);
            }
            for (JsonObject device : nodes) {
                device.addProperty("gatewayCategory", "");
                device.addProperty("gatewayNo", "");
                JsonObject reported = find("subDevices", "devNo", text(device, "devNo"));
                if (reported != null && text(reported, "gatewayNo").equals(gatewayNo)) {
                    store.getAsJsonArray("subDevices").remove(reported);
                }
            }
            return null;
        });
        // light groups: LGDP5B devices whose devParams hold the group address and the member lights ("items")
        routes.put("GET /v4/lightgroup/usableaddress", r -> {
            int address = 0xC001;
            while (groupAddressUsed(homeOf(r.query.get("homeid"), r), address)) {
                address++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("address", address);
            return data;
        });
        routes.put("POST /v4/lightgroup", r -> {
            int homeId = homeOf(text(r.body, "homeId"), r);
            int address = number(r.body, "address");
            if (text(r.body, "devName").isEmpty()) {
                throw new ApiError(1011, "请输入灯组名称");
            }
            if (address < 0xC000 || groupAddressUsed(homeId, address)) {
                throw new ApiError(1012, "组地址不可用");
            }
            JsonArray items = r.body.has("devNoList") ? r.body.getAsJsonArray("devNoList") : new JsonArray();
            for (JsonElement item : items) {
                if (number(device(r, item.getAsString()), "homeId") != homeId) {
                    throw new ApiError(1005, "设备不存在");
                }
            }
            JsonObject params = new JsonObject();
            params.addProperty("address", String.valueOf(address));
            params.add("items", items);
            JsonObject group = new JsonObject();
            group.addProperty("devNo", "LG" + homeId + address);
            group.addProperty("category", "LGDP5B");
            group.addProperty("categoryName", "蓝牙灯组");
            group.addProperty("devType", 20);
            group.addProperty("devParams", params.toString());
            group.add("states", new JsonParser().parse("{\"connected\": 1}"));
            group.addProperty("icon", "icon2.png");
            return register(group, homeId, number(r.body, "roomId"), text(r.body, "devName"), r);
        });
        routes.put("GET /v4/lightgroup/list", r -> {
            JsonObject light = device(r, r.query.get("devno"));
            JsonArray groups = new JsonArray();
            for (JsonObject group : inHome("devices", number(light, "homeId"))) {
                if ("LGDP5B".equals(text(group, "category"))
                        && groupParams(group).getAsJsonArray("items").contains(light.get("devNo"))) {
                    groups.add(group);
                }
            }
            return groups;
        });
    }

    private boolean groupAddressUsed(int homeId, int address) {
        for (JsonObject device : inHome("devices", homeId)) {
            if ("LGDP5B".equals(text(device, "category")) && text(groupParams(device), "address").equals(String.valueOf(address))) {
                return true;
            }
        }
        return false;
    }

    /** A light group's devParams, with "items" (empty when it has none). */
    private static JsonObject groupParams(JsonObject group) {
        JsonObject params = new JsonParser().parse(text(group, "devParams")).getAsJsonObject();
        if (!params.has("items")) {
            params.add("items", new JsonArray());
        }
        return params;
    }

    // ---- adding devices: classes, pairing steps, add flows

    private void addDeviceRoutes() {
        routes.put("GET /v3/Products/Steps", r -> store.get("productSteps"));
        // pairing token -> {gatewayNo, pair}: the gateway pairs what is in that pairing mode near it
        Map<String, JsonObject> pairings = new HashMap<>();
        routes.put("GET /v3/gateways/pairtoken/{category}/{homeid}", r -> {
            JsonObject gateway = gateway(r.query.get("gdevno"), r.user);
            if (number(gateway, "homeId") != homeOf(r.path.get("homeid"), r)) {
                throw new ApiError(1004, "网关不存在或无权访问");
            }
            if (number(gateway.getAsJsonObject("states"), "connected") != 1) {
                throw new ApiError(1004, "网关离线");
            }
            JsonObject pairing = new JsonObject();
            pairing.addProperty("gatewayNo", text(gateway, "devNo"));
            pairing.addProperty("pair", r.path.get("category"));
            String token = newSecret();
            pairings.put(token, pairing);
            return new com.google.gson.JsonPrimitive(token);
        });
        routes.put("GET /v3/gateways/zigbee-pairadd", r -> {
            JsonObject pairing = pairings.get(String.valueOf(r.query.get("token")));
            if (pairing == null) {
                throw new ApiError(1007, "配网令牌无效");
            }
            gateway(text(pairing, "gatewayNo"), r.user);
            // what the gateway finds joins what it reports, where addmultiple takes it from
            JsonArray found = new JsonArray();
            for (JsonElement row : store.getAsJsonArray("pairable").deepCopy()) {
                JsonObject device = row.getAsJsonObject();
                if (text(device, "gatewayNo").equals(text(pairing, "gatewayNo")) && text(device, "pair").equals(text(pairing, "pair"))) {
                    store.getAsJsonArray("pairable").remove(device);
                    store.getAsJsonArray("subDevices").add(device);
                    found.add(device);
                }
            }
            return found;
        });
        routes.put("POST /v3/gateways/Quick", r -> {
            JsonObject found = find("pairable", "devNo", text(r.body, "devNo"));
            if (found == null || !Arrays.asList("wifi", "scancode", "blewifi").contains(text(found, "pair"))) {
                throw new ApiError(1005, "未找到该设备，请确认它已通电联网");
            }
            return register(found, homeOf(text(r.body, "homeId"), r), number(r.body, "roomId"), text(r.body, "devName"), r);
        });
        // a Tuya pairing token of a home: the wired gateways that pair with it join that home
        Map<String, Integer> tuyaTokens = new HashMap<>();
        routes.put("GET /v4/tuya/pairtoken/get/{homeId}", r -> {
            String token = newSecret();
            tuyaTokens.put(token, homeOf(r.path.get("homeId"), r));
            JsonObject data = new JsonObject();
            data.addProperty("token", token);
            return data;
        });
        routes.put("GET /v3/tuya/pairtoken/add/{homeid}/{token}", r -> {
            int homeId = homeOf(r.path.get("homeid"), r);
            if (!Integer.valueOf(homeId).equals(tuyaTokens.remove(r.path.get("token")))) {
                throw new ApiError(1007, "配网令牌无效");
            }
            JsonArray added = new JsonArray();
            for (JsonElement row : store.getAsJsonArray("pairable").deepCopy()) {
                if (text(row.getAsJsonObject(), "pair").equals("tuwire")) {
                    added.add(register(row.getAsJsonObject(), homeId, 0, "", r));
                }
            }
            if (added.size() == 0) {
                throw new ApiError(1005, "没有找到配网的网关");
            }
            return added;
        });
        routes.put("GET /v3/tuya/pairuuid/add/{homeid}/{uuid}", r -> {
            JsonObject found = find("pairable", "devNo", r.path.get("uuid"));
            if (found == null || !text(found, "pair").equals("qrcode")) {
                throw new ApiError(1005, "无效的设备二维码");
            }
            return register(found, homeOf(r.path.get("homeid"), r), 0, "", r);
        });
        // a device the app adds by itself (a projector by its IP): numbered by category and id
        routes.put("POST /v3/devices", r -> {
            int homeId = homeOf(text(r.body, "homeId"), r);
            JsonObject device = new JsonObject();
            device.addProperty("category", text(r.body, "category"));
            device.addProperty("icon", text(r.body, "icon"));
            device.addProperty("devParams", text(r.body, "devParams"));
            device.addProperty("devType", 20);
            JsonObject states = new JsonObject();
            states.addProperty("connected", 1);
            states.addProperty("state", 0);
            device.add("states", states);
            JsonObject added = register(device, homeId, number(r.body, "roomId"), text(r.body, "devName"), r);
            added.addProperty("devNo", text(added, "category") + String.format("%05X", number(added, "id")));
            return added;
        });
        // the gateways of the device's home that are not Tuya's, and linking devices to one of them
        routes.put("GET /v3/gateways/bindablegateway", r -> {
            JsonObject device = device(r, r.query.get("devno"));
            JsonArray list = new JsonArray();
            for (JsonObject row : inHome("devices", number(device, "homeId"))) {
                JsonObject gateway = find("gateways", "devNo", text(row, "devNo"));
                if (gateway != null && !text(gateway, "brand").equals("Tuya")) {
                    list.add(gatewayView(row));
                }
            }
            return list;
        });
        routes.put("POST /v4/devices/setgateway", r -> {
            String gatewayNo = text(r.body, "GatewayNo");
            List<JsonObject> devices = new ArrayList<>();
            for (JsonElement devNo : r.body.getAsJsonArray("DevNoList")) {
                JsonObject device = device(r, devNo.getAsString());
                if (!gatewayNo.isEmpty() && number(gateway(gatewayNo, r.user), "homeId") != number(device, "homeId")) {
                    throw new ApiError(1004, "网关不存在或无权访问");
                }
                devices.add(device);
            }
            for (JsonObject device : devices) {
                device.addProperty("gatewayCategory", text(r.body, "GatewayCategory"));
                device.addProperty("gatewayNo", gatewayNo);
                for (JsonElement ability : gatewayNo.isEmpty() || !device.has("abilities") ? new JsonArray() : device.getAsJsonArray("abilities")) {
                    ability.getAsJsonObject().addProperty("topicTemplate", "gw/" + text(r.body, "GatewayCategory") + "/" + gatewayNo
                            + "/" + text(device, "devNo") + "/" + text(ability.getAsJsonObject(), "abilityIdentity"));
                }
            }
            return devices.isEmpty() ? null : devices.get(0);
        });
        // a Bluetooth mesh node the phone provisioned: a device of the home, its mesh address in devParams
        routes.put("POST /v4/ble/mesh/{homeid}/node/create", r -> {
            int homeId = homeOf(r.path.get("homeid"), r);
            if (text(r.body, "devNo").isEmpty() || find("devices", "devNo", text(r.body, "devNo")) != null) {
                throw new ApiError(1006, "设备编号无效或已添加");
            }
            JsonObject node = new JsonObject();
            for (String field : new String[]{"devNo", "category", "icon"}) {
                node.addProperty(field, text(r.body, field));
            }
            JsonObject params = new JsonObject();
            params.addProperty("meshid", text(r.body, "meshid"));
            node.addProperty("devParams", params.toString());
            node.addProperty("devType", 20);
            JsonObject states = new JsonObject();
            states.addProperty("connected", 1);
            states.addProperty("state", 0);
            node.add("states", states);
            return register(node, homeId, number(r.body, "roomId"), text(r.body, "devName"), r);
        });
    }

    /**
     * Adds a device that reported in while pairing to a room of the home (the home's first room when
     * roomId is not one of it), with its gateway row when it is a gateway; it leaves "pairable".
     */
    private JsonObject register(JsonObject found, int homeId, int roomId, String devName, Request r) {
        List<JsonObject> rooms = inHome("rooms", homeId);
        JsonObject room = rooms.get(0);
        for (JsonObject candidate : rooms) {
            if (number(candidate, "id") == roomId) {
                room = candidate;
            }
        }
        int id = 0;
        for (JsonElement row : store.getAsJsonArray("devices")) {
            id = Math.max(id, number(row.getAsJsonObject(), "id"));
        }
        JsonObject device = found.deepCopy();
        device.remove("pair");
        device.remove("gateway");
        device.addProperty("id", id + 1);
        device.addProperty("homeId", homeId);
        device.addProperty("ownerId", number(r.user, "id"));
        device.addProperty("roomId", number(room, "id"));
        device.addProperty("roomName", text(room, "roomName"));
        if (!devName.isEmpty()) {
            device.addProperty("devName", devName);
        }
        for (String right : new String[]{"canRead", "canWrite", "canDelete"}) {
            device.addProperty(right, "yes");
        }
        device.addProperty("isMine", true);
        device.add("abilities", new JsonArray());
        store.getAsJsonArray("pairable").remove(found);
        store.getAsJsonArray("devices").add(device);
        if (found.has("gateway")) {
            JsonObject gateway = found.getAsJsonObject("gateway").deepCopy();
            gateway.addProperty("devNo", text(found, "devNo"));
            store.getAsJsonArray("gateways").add(gateway);
        }
        return device;
    }

    // ---- store helpers

    private JsonObject find(String table, String field, String value) {
        for (JsonElement row : store.getAsJsonArray(table)) {
            if (text(row.getAsJsonObject(), field).equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray rows(List<JsonObject> list) {
        JsonArray rows = new JsonArray();
        list.forEach(rows::add);
        return rows;
    }

    private static int number(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    /** The id of the home with this id, when the caller is one of its members. */
    private int homeOf(String id, Request r) {
        return home(id, r).get("id").getAsInt();
    }

    private List<JsonObject> inHome(String table, int homeId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : store.getAsJsonArray(table)) {
            if (row.getAsJsonObject().get("homeId").getAsInt() == homeId) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The home named by the homeid query, when the caller is one of its members. */
    private JsonObject home(Request r) {
        return home(r.query.get("homeid"), r);
    }

    private JsonObject home(String id, Request r) {
        JsonObject home = find("homes", "id", id);
        if (home == null || !isMember(home, r.user)) {
            throw new ApiError(1003, "家庭不存在或无权访问");
        }
        return home;
    }

    private static boolean isMember(JsonObject home, JsonObject user) {
        for (JsonElement member : home.getAsJsonArray("members")) {
            if (member.getAsString().equals(text(user, "id"))) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private String newSecret() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return hex(bytes);
    }

    /** The account password as the app's settings screens compare it: SHA-1 of MD5 of "D" + pwd + "R", in upper-case hex. */
    private static String passwordDigest(String password) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(("D" + password + "R").getBytes(StandardCharsets.UTF_8));
            return hex(MessageDigest.getInstance("SHA-1").digest(md5)).toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }
}
