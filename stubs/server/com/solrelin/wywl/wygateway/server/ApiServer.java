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
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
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
    private static final List<String> PUBLIC = Arrays.asList(LOGIN, VERIFY_CODE);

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

    /** Counts the home's alarm and fault records and reports each sensor group's state. */
    private JsonElement securityStatistics(Request r) {
        JsonObject home = home(r);
        int homeId = home.get("id").getAsInt();
        Map<String, String> groupOfDevice = new HashMap<>();
        for (JsonObject device : inHome("devices", homeId)) {
            for (Map.Entry<String, JsonElement> group : store.getAsJsonObject("sensorGroups").entrySet()) {
                if (group.getValue().getAsString().equals(text(device, "category"))) {
                    groupOfDevice.put(text(device, "devNo"), group.getKey());
                }
            }
        }
        List<JsonObject> warnings = inHome("warnings", homeId);
        Set<String> alarmDevices = new HashSet<>();
        Set<String> faultDevices = new HashSet<>();
        Set<String> unsafeGroups = new HashSet<>();
        Set<String> faultGroups = new HashSet<>();
        int alarms = 0;
        for (JsonObject warning : warnings) {
            String devNo = text(warning, "devNo");
            if (text(warning, "warningType").contains("报警")) {
                alarms++;
                alarmDevices.add(devNo);
                if (!warning.get("markRead").getAsBoolean() && groupOfDevice.containsKey(devNo)) {
                    unsafeGroups.add(groupOfDevice.get(devNo));
                }
            } else {
                faultDevices.add(devNo);
                if (!warning.get("markRead").getAsBoolean() && groupOfDevice.containsKey(devNo)) {
                    faultGroups.add(groupOfDevice.get(devNo));
                }
            }
        }
        int faults = warnings.size() - alarms;
        int sensors = groupOfDevice.size();
        JsonObject data = new JsonObject();
        data.addProperty("alarmCount", alarms);
        data.addProperty("alarmPercent", percent(alarms, warnings.size()));
        data.addProperty("alarmDeviceCount", alarmDevices.size());
        data.addProperty("alarmDevicePercent", percent(alarmDevices.size(), sensors));
        data.addProperty("faultCount", faults);
        data.addProperty("faultPercent", percent(faults, warnings.size()));
        data.addProperty("faultDeviceCount", faultDevices.size());
        data.addProperty("faultDevicePercent", percent(faultDevices.size(), sensors));
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            long since = format.parse(text(home, "createTime")).getTime();
            data.addProperty("safeguardDays", TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - since));
        } catch (ParseException e) {
            data.addProperty("safeguardDays", 0);
        }
        int score = Math.max(0, 100 - 10 * unsafeGroups.size() - 5 * faultDevices.size());
        JsonObject evaluation = new JsonObject();
        evaluation.addProperty("score", score);
        evaluation.addProperty("scoreConclusion", score >= 90 ? "安全" : score >= 60 ? "存在风险" : "危险");
        evaluation.addProperty("time", format.format(new Date()));
        data.add("securityEvaluation", evaluation);
        JsonArray states = new JsonArray();
        for (String group : store.getAsJsonObject("sensorGroups").keySet()) {
            boolean safe = !unsafeGroups.contains(group);
            JsonObject state = new JsonObject();
            state.addProperty("groupName", group);
            state.addProperty("safe", safe);
            state.addProperty("state", !groupOfDevice.containsValue(group) ? "未安装"
                    : !safe ? "报警" : faultGroups.contains(group) ? "故障" : "正常");
            states.add(state);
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

    private void securityRoutes() {
    }

    // ---- mine tab: account, homes, messages, logs

    private void mineRoutes() {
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
        // a mesh device's own parameters (a scene panel's keys, a switch's key names)
        routes.put("PUT /v3/devices/setConfig", r -> {
            JsonObject device = device(r, text(r.body, "devNo"));
            device.addProperty("devParams", text(r.body, "devParams"));
            return null;
        });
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

    private static int percent(int part, int whole) {
        return whole == 0 ? 0 : part * 100 / whole;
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
