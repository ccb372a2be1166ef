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
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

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
    private final Map<String, String> mqttPasswords = new ConcurrentHashMap<>(); // MQTT user name -> password
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private ExecutorService executor;
    private Server broker;
    private MqttAsyncClient gateways;

    public ApiServer() {
        try (Reader in = new InputStreamReader(ApiServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            store = new JsonParser().parse(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed.json", e);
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
        meshRoutes();
        addDeviceRoutes();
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
        broker.startServer(new MemoryConfig(config), Collections.emptyList(), null,
                (clientId, user, password) -> user != null && password != null
                        && new String(password, StandardCharsets.UTF_8).equals(mqttPasswords.get(user)), null);
        try {
            actForGateways();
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

    /** Whether an MQTT client with this id is connected to the broker. */
    public boolean mqttConnected(String clientId) {
        return broker.listConnectedClients().stream().anyMatch(c -> c.getClientID().equals(clientId));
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
            for (Map.Entry<String, Route> entry : routes.entrySet()) {
                if (route == null && matches(entry.getKey(), key, request.path)) {
                    route = entry.getValue();
                }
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
        mqttPasswords.put(userName, password);
        JsonObject data = new JsonObject();
        data.addProperty("host", "127.0.0.1");
        data.addProperty("port", broker.getPort());
        data.addProperty("username", userName);
        data.addProperty("password", password);
        data.addProperty("clientId", "app_" + text(r.user, "id") + "_" + text(r.body, "uuid"));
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
            JsonObject device = device(r, r.path.get("devno"));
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
        JsonObject device = find("devices", "devNo", devNo);
        if (device == null || !isMember(find("homes", "id", text(device, "homeId")), r.user)) {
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
                gateways.publish(topic, report(device).toString().getBytes(StandardCharsets.UTF_8), 1, false);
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
        mqttPasswords.put("gateways", password);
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
        gateways.subscribe("gw/+/+/+/+", 1, (topic, message) -> {
            synchronized (store) {
                JsonObject device = find("devices", "devNo", topic.split("/")[3]);
                if (device != null) {
                    apply(device, new JsonParser().parse(new String(message.getPayload(), StandardCharsets.UTF_8)).getAsJsonObject());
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
        int index = intQuery(r, "pageindex", 1);
        int size = intQuery(r, "pagesize", 20);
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
        long now = System.currentTimeMillis() / 1000;
        JsonObject operation = new JsonObject();
        operation.addProperty("homeId", number(device, "homeId"));
        operation.addProperty("devNo", text(device, "devNo"));
        operation.addProperty("user", text(r.user, "nickname"));
        operation.addProperty("time", now);
        operation.addProperty("devName", text(device, "devName"));
        operation.addProperty("roomName", text(device, "roomName"));
        operation.addProperty("operationType", "远程控制");
        operation.addProperty("content", r.body.toString());
        store.getAsJsonArray("operationLogs").add(operation);
        JsonObject state = new JsonObject();
        state.addProperty("homeId", number(device, "homeId"));
        state.addProperty("devNo", text(device, "devNo"));
        state.addProperty("devName", text(device, "devName"));
        state.addProperty("roomName", text(device, "roomName"));
        state.addProperty("state", number(device.getAsJsonObject("states"), "state") == 1 ? "开启" : "关闭");
        state.addProperty("time", now);
        store.getAsJsonArray("stateLogs").add(state);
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
    }

    // ---- device screens of the first commit: timers, countdowns, sensors, pads

    private void deviceScreenRoutes() {
    }

    // ---- device screens by abilities

    private void abilityScreenRoutes() {
    }

    // ---- infrared hubs and remotes

    private void infraredRoutes() {
    }

    // ---- device settings and their sub-screens

    private void settingsRoutes() {
    }

    // ---- bluetooth mesh

    private void meshRoutes() {
    }

    // ---- adding devices: classes, pairing steps, add flows

    private void addDeviceRoutes() {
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
