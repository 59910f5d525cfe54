// Stand-in for the app's back end (the HTTP API that FixBoxApi names): a small server on 127.0.0.1
// that answers every endpoint the app calls, computed from the seed records in seed.json and its own state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Every call is a POST of form fields; every reply is HTTP 200 with {"success", "msg", "result"}:
 * 1 for success, -1001 without accessToken, -1000 for an unknown or logged-out one, 0 with a
 * Chinese msg for any other refusal. State is the Gson tree loaded from /stubserver/seed.json.
 */
public class StubServer {

    private static final int PAGE_SIZE = 10;
    private static final double EARTH_RADIUS_M = 6371000;

    /** An endpoint: the signed-in master (null for the public ones) and the form fields. */
    private interface Endpoint {
        JsonObject answer(JsonObject master, Map<String, String> form);
    }

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** Codes not yet used, and the last code sent, by phone number. */
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private JsonObject data;

    private StubServer(HttpServer server) {
        this.server = server;
        endpoints.put("Master/sendVerify", (m, f) -> sendVerify(f));
        endpoints.put("Master/login", (m, f) -> login(f));
        endpoints.put("Master/getMasterInfo", (m, f) -> ok(m.deepCopy()));
        endpoints.put("Master/workStateSwitch", this::workStateSwitch);
        endpoints.put("Master/uploadLatitude", this::uploadLatitude);
        endpoints.put("Master/uploadUserDeviceToken", (m, f) -> {
            m.addProperty("channelId", f.get("channelId"));
            return ok(null);
        });
        endpoints.put("Master/logout", (m, f) -> {
            m.remove("accessToken");
            return ok(null);
        });
        endpoints.put("Master/withdrawCash", this::withdrawCash);
        endpoints.put("Master/finishedOrders", this::finishedOrders);
        endpoints.put("Master/withdrawOrders", this::withdrawOrders);
        endpoints.put("Master/getMasterSkills", (m, f) -> ok(m.get("skills").deepCopy()));
        endpoints.put("Order/getUnTakeOrders", this::unTakeOrders);
        endpoints.put("Order/getMyOrders", this::myOrders);
        endpoints.put("Order/getOrderDetail", this::orderDetail);
        endpoints.put("Order/takeOrder", this::takeOrder);
        endpoints.put("Order/confirmOrderFixFinished", this::confirmFixFinished);
        endpoints.put("Order/orderPriceComfirm", this::priceConfirm);
        endpoints.put("Order/getBrandList", this::brandList);
        endpoints.put("Order/getSpecificationList", (m, f) -> ok(page(select("specifications", s ->
                matches(s, "brandId", f.get("brandId")) && matches(s, "applianceId", f.get("skillId"))
                        && titleHas(s, f.get("keyword"))), f, "lists")));
        endpoints.put("Order/getPartList", (m, f) -> ok(page(select("parts", p ->
                matches(p, "transactionId", f.get("transactionId"))
                        && matches(p, "specificationId", f.get("specificationId"))
                        && titleHas(p, f.get("keyword"))), f, "lists")));
        endpoints.put("CostItem/getFixFee", this::fixFee);
        endpoints.put("Order/getCleanServiceFee", this::cleanServiceFee);
        endpoints.put("Advert/getMyMsgs", this::myMessages);
        endpoints.put("Advert/getHomePageAdverts", (m, f) -> {
            JsonObject result = new JsonObject();
            result.addProperty("totalCount", list("adverts").size());
            result.add("advertList", list("adverts").deepCopy());
            return ok(result);
        });
        reset();
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            StubServer stub = new StubServer(http);
            http.createContext("/", stub::serve);
            http.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Reloads the seed records: every master logged out, no codes pending. */
    public synchronized void reset() {
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json");
        data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        pendingCodes.clear();
        lastCodes.clear();
    }

    /** The live record of a master, as a copy. */
    public synchronized JsonObject master(String phoneNumber) {
        JsonObject master = find("masters", "phoneNumber", phoneNumber);
        return master == null ? null : master.deepCopy();
    }

    /** The live record of an order, as a copy. */
    public synchronized JsonObject order(int id) {
        JsonObject order = find("orders", "id", String.valueOf(id));
        return order == null ? null : order.deepCopy();
    }

    /** The last verify code sent to that phone. */
    public synchronized String lastCode(String phoneNumber) {
        return lastCodes.get(phoneNumber);
    }

    /** A master's withdrawal records, oldest first. */
    public synchronized JsonArray withdrawals(String phoneNumber) {
        String masterId = find("masters", "phoneNumber", phoneNumber).get("id").getAsString();
        return toArray(select("withdrawals", w -> matches(w, "masterId", masterId)));
    }

    public static void main(String[] args) {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(stub.baseUrl());
    }

    // ---- protocol

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        // The pictures that the seed names are placeholder files kept beside it.
        InputStream media = path.startsWith("media/") ? StubServer.class.getResourceAsStream("/stubserver/" + path) : null;
        if (media != null) {
            exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "image/jpeg");
            send(exchange, 200, readAll(media));
            return;
        }
        Endpoint endpoint = endpoints.get(path);
        int status = 200;
        String text;
        if (endpoint == null) {
            status = 404;
            text = "no such endpoint";
        } else {
            try {
                text = answer(path, endpoint, readForm(exchange.getRequestBody())).toString().replace("{base}", baseUrl());
            } catch (RuntimeException e) {
                status = 500;
                text = e.toString();
            }
        }
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                (status == 200 ? "application/json" : "text/plain") + "; charset=UTF-8");
        send(exchange, status, body);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Every endpoint but sendVerify and login needs the accessToken of a signed-in master. */
    private synchronized JsonObject answer(String path, Endpoint endpoint, Map<String, String> form) {
        if (path.equals("Master/sendVerify") || path.equals("Master/login")) {
            return endpoint.answer(null, form);
        }
        String token = form.get("accessToken");
        if (token == null || token.isEmpty()) {
            return reply(-1001, "accessToken不能为空", null);
        }
        JsonObject master = find("masters", "accessToken", token);
        if (master == null) {
            return reply(-1000, "登录已失效，请重新登录", null);
        }
        return endpoint.answer(master, form);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(readAll(in), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static JsonObject reply(int success, String msg, JsonElement result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        reply.addProperty("msg", msg);
        if (result != null) {
            reply.add("result", result);
        }
        return reply;
    }

    private static JsonObject ok(JsonElement result) {
        return reply(1, "成功", result);
    }

    private static JsonObject refuse(String msg) {
        return reply(0, msg, null);
    }

    // ---- masters

    private JsonObject sendVerify(Map<String, String> form) {
        String phone = form.get("phoneNumber");
        if (find("masters", "phoneNumber", phone) == null) {
            return refuse("手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        pendingCodes.put(phone, code);
        lastCodes.put(phone, code);
        // The "SMS": a line holding only the code.
        System.out.println(code);
        return ok(null);
    }

    private JsonObject login(Map<String, String> form) {
        String phone = form.get("phoneNumber");
        JsonObject master = find("masters", "phoneNumber", phone);
        if (master == null) {
            return refuse("手机号未注册");
        }
        String code = pendingCodes.get(phone);
        if (code == null || !code.equals(form.get("verifyCode"))) {
            return refuse("验证码错误");
        }
        pendingCodes.remove(phone);
        master.addProperty("accessToken", UUID.randomUUID().toString());
        return ok(master.deepCopy());
    }

    private JsonObject workStateSwitch(JsonObject master, Map<String, String> form) {
        master.addProperty("workState", Integer.parseInt(form.get("workState")));
        return ok(master.deepCopy());
    }

    private JsonObject uploadLatitude(JsonObject master, Map<String, String> form) {
        master.addProperty("latitude", Double.parseDouble(form.get("latitude")));
        master.addProperty("longitude", Double.parseDouble(form.get("longitude")));
        return ok(null);
    }

    private JsonObject withdrawCash(JsonObject master, Map<String, String> form) {
        double amount = Double.parseDouble(form.get("withdrawCashAmount"));
        if (amount <= 0 || amount % 100 != 0) {
            return refuse("提现金额必须为100的整数倍");
        }
        if (amount > master.get("canTakeBalance").getAsDouble()) {
            return refuse("提现金额超过可提现金额");
        }
        if (!master.get("bankCardNo").getAsString().equals(form.get("bankCardNo"))) {
            return refuse("银行卡号不正确");
        }
        master.add("balance", number(master.get("balance").getAsDouble() - amount));
        master.add("canTakeBalance", number(master.get("canTakeBalance").getAsDouble() - amount));
        JsonObject record = new JsonObject();
        record.add("masterId", master.get("id"));
        record.addProperty("title", "账户提现");
        record.addProperty("applyDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        record.addProperty("balanceAmount", number(amount).getAsString());
        list("withdrawals").add(record);
        return ok(master.deepCopy());
    }

    /** The master's finished orders (status 40 to 1000; above that they are cancelled), newest first. */
    private JsonObject finishedOrders(JsonObject master, Map<String, String> form) {
        List<JsonObject> orders = select("orders", o -> matches(o, "masterId", master.get("id").getAsString())
                && o.get("status").getAsInt() >= 40 && o.get("status").getAsInt() <= 1000);
        return ok(cashRows(orders, "createDate", "totalPrice"));
    }

    private JsonObject withdrawOrders(JsonObject master, Map<String, String> form) {
        List<JsonObject> records = select("withdrawals", w -> matches(w, "masterId", master.get("id").getAsString()));
        return ok(cashRows(records, "applyDate", "balanceAmount"));
    }

    /** {totalCount, withorders} of rows {title, date, amount}, newest first, amounts as strings. */
    private static JsonObject cashRows(List<JsonObject> records, String date, String amount) {
        records.sort(newestFirst(date));
        JsonArray rows = new JsonArray();
        for (JsonObject record : records) {
            JsonObject row = new JsonObject();
            row.add("title", record.get("title"));
            row.add(date, record.get(date));
            row.addProperty(amount, number(record.get(amount).getAsDouble()).getAsString());
            rows.add(row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("totalCount", rows.size());
        result.add("withorders", rows);
        return result;
    }

    private JsonObject myMessages(JsonObject master, Map<String, String> form) {
        List<JsonObject> messages = select("messages", msg -> matches(msg, "userId", master.get("id").getAsString()));
        messages.sort(newestFirst("sentTime"));
        JsonObject result = new JsonObject();
        result.addProperty("total", messages.size());
        result.addProperty("totalCount", messages.size());
        result.add("list", toArray(messages));
        return ok(result);
    }

    // ---- orders

    private JsonObject unTakeOrders(JsonObject master, Map<String, String> form) {
        double latitude = doubleField(form, "latitude", master.get("latitude").getAsDouble());
        double longitude = doubleField(form, "longitude", master.get("longitude").getAsDouble());
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject order : select("orders", o -> o.get("status").getAsInt() == 10)) {
            views.add(view(order, latitude, longitude));
        }
        views.sort(Comparator.comparingDouble(o -> o.get("distances").getAsDouble()));
        return ok(page(views, form, "orderList"));
    }

    /** type 2: status 20 and 30; type 1: status 40 and above; none: all of the master's orders. */
    private JsonObject myOrders(JsonObject master, Map<String, String> form) {
        String type = form.get("type");
        List<JsonObject> orders = select("orders", o -> {
            int status = o.get("status").getAsInt();
            return matches(o, "masterId", master.get("id").getAsString())
                    && (type == null || ("2".equals(type) ? status == 20 || status == 30 : status >= 40));
        });
        orders.sort(newestFirst("createDate"));
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject order : orders) {
            views.add(view(order, master));
        }
        return ok(page(views, form, "orderList"));
    }

    private JsonObject orderDetail(JsonObject master, Map<String, String> form) {
        JsonObject order = find("orders", "id", form.get("id"));
        if (order == null || (order.get("status").getAsInt() != 10 && !isMine(order, master))) {
            return refuse("订单不存在");
        }
        return ok(view(order, master));
    }

    private JsonObject takeOrder(JsonObject master, Map<String, String> form) {
        JsonObject order = find("orders", "id", form.get("id"));
        if (order == null) {
            return refuse("订单不存在");
        }
        if (order.get("status").getAsInt() != 10) {
            return refuse("订单已被接走");
        }
        order.addProperty("status", 20);
        order.add("masterId", master.get("id"));
        return ok(view(order, master));
    }

    private JsonObject confirmFixFinished(JsonObject master, Map<String, String> form) {
        JsonObject order = quotable(master, form);
        if (order == null) {
            return refuse("订单不能报价");
        }
        order.add("totalPrice", number(Double.parseDouble(form.get("totalPrice"))));
        order.addProperty("status", 30);
        return ok(view(order, master));
    }

    /** totalPrice = Σ num × price over every group's costitem. */
    private JsonObject priceConfirm(JsonObject master, Map<String, String> form) {
        JsonObject order = quotable(master, form);
        if (order == null) {
            return refuse("订单不能报价");
        }
        JsonArray groups = JsonParser.parseString(form.get("costItem")).getAsJsonArray();
        double total = 0;
        for (JsonElement group : groups) {
            for (JsonElement item : group.getAsJsonObject().getAsJsonArray("costitem")) {
                total += item.getAsJsonObject().get("num").getAsDouble() * item.getAsJsonObject().get("price").getAsDouble();
            }
        }
        order.add("costItems", groups);
        if (form.containsKey("productDate")) {
            order.addProperty("productDate", form.get("productDate"));
        }
        order.add("totalPrice", number(total));
        order.addProperty("status", 30);
        return ok(view(order, master));
    }

    /** The master's order named by "id" when it is in status 20, else null. */
    private JsonObject quotable(JsonObject master, Map<String, String> form) {
        JsonObject order = find("orders", "id", form.get("id"));
        return order != null && isMine(order, master) && order.get("status").getAsInt() == 20 ? order : null;
    }

    private static boolean isMine(JsonObject order, JsonObject master) {
        return order.get("masterId").getAsInt() == master.get("id").getAsInt();
    }

    private static JsonObject view(JsonObject order, JsonObject master) {
        return view(order, master.get("latitude").getAsDouble(), master.get("longitude").getAsDouble());
    }

    /** The order as the app reads it: with its distance in metres from the point and its status texts. */
    private static JsonObject view(JsonObject order, double latitude, double longitude) {
        JsonObject view = order.deepCopy();
        JsonObject address = order.getAsJsonObject("addressCard");
        view.addProperty("distances", Math.round(distance(latitude, longitude,
                address.get("latitude").getAsDouble(), address.get("longitude").getAsDouble())));
        String[] texts = statusTexts(order.get("status").getAsInt());
        view.addProperty("statusDesc", texts[0]);
        view.addProperty("statusTip", texts[1]);
        view.addProperty("statusColor", texts[2]);
        return view;
    }

    /** statusDesc, statusTip and statusColor of a status; above 1000 is cancelled. */
    private static String[] statusTexts(int status) {
        switch (status) {
            case 10: return new String[] {"待接单", "新订单", "#FF6F00"};
            case 20: return new String[] {"待报价", "已接单", "#1976D2"};
            case 30: return new String[] {"待付款", "等待用户付款", "#F57C00"};
            case 40: return new String[] {"已付款", "用户已付款", "#2E7D32"};
            case 50: return new String[] {"已完成", "维修已完成", "#2E7D32"};
            case 60: return new String[] {"已评价", "用户已评价", "#2E7D32"};
            default: return new String[] {"已取消", "订单已取消", "#9E9E9E"};
        }
    }

    /** Great-circle (haversine) distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
    }

    // ---- appliances and fees

    /** Brands that have a specification of the order's appliance. */
    private JsonObject brandList(JsonObject master, Map<String, String> form) {
        JsonObject order = find("orders", "id", form.get("oid"));
        if (order == null) {
            return refuse("订单不存在");
        }
        String appliance = order.get("skillId").getAsString();
        return ok(page(select("brands", b -> !b.get("isDelete").getAsBoolean() && titleHas(b, form.get("keyword"))
                && !select("specifications", s -> matches(s, "brandId", b.get("id").getAsString())
                        && matches(s, "applianceId", appliance)).isEmpty()), form, "lists"));
    }

    /** The fee items of that specification's appliance for the transaction. */
    private List<JsonObject> fees(Map<String, String> form) {
        JsonObject spec = find("specifications", "id", form.get("specificationId"));
        if (spec == null) {
            return null;
        }
        return select("fees", fee -> matches(fee, "applianceId", spec.get("applianceId").getAsString())
                && matches(fee, "transactionId", form.get("transactionId")));
    }

    private JsonObject fixFee(JsonObject master, Map<String, String> form) {
        List<JsonObject> fees = fees(form);
        return fees == null ? refuse("型号不存在") : ok(toArray(fees));
    }

    private JsonObject cleanServiceFee(JsonObject master, Map<String, String> form) {
        List<JsonObject> fees = fees(form);
        if (fees == null || fees.isEmpty()) {
            return refuse("暂无清洗服务费");
        }
        return ok(fees.get(0).deepCopy());
    }

    // ---- state helpers

    private JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    /** Records of a list that pass the test (the live objects). */
    private List<JsonObject> select(String name, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : list(name)) {
            if (test.test(element.getAsJsonObject())) {
                found.add(element.getAsJsonObject());
            }
        }
        return found;
    }

    private JsonObject find(String name, String key, String value) {
        List<JsonObject> found = value == null ? new ArrayList<JsonObject>()
                : select(name, o -> o.has(key) && o.get(key).getAsString().equals(value));
        return found.isEmpty() ? null : found.get(0);
    }

    /** True when no value is asked for or the field equals it. */
    private static boolean matches(JsonObject o, String key, String value) {
        return value == null || o.get(key).getAsString().equals(value);
    }

    private static boolean titleHas(JsonObject o, String keyword) {
        return keyword == null || o.get("title").getAsString().contains(keyword);
    }

    private static Comparator<JsonObject> newestFirst(String dateKey) {
        return (a, b) -> b.get(dateKey).getAsString().compareTo(a.get(dateKey).getAsString());
    }

    /** {totalCount, listKey: up to 10 rows from offset pageIndex}. */
    private static JsonObject page(List<JsonObject> rows, Map<String, String> form, String listKey) {
        int from = Math.min(rows.size(), Integer.parseInt(form.getOrDefault("pageIndex", "0")));
        JsonObject result = new JsonObject();
        result.addProperty("totalCount", rows.size());
        result.add(listKey, toArray(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE))));
        return result;
    }

    private static JsonArray toArray(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row.deepCopy());
        }
        return array;
    }

    private static double doubleField(Map<String, String> form, String name, double fallback) {
        return form.containsKey(name) ? Double.parseDouble(form.get(name)) : fallback;
    }

    /** A whole amount as an integer, so it prints as "300" rather than "300.0". */
    private static JsonPrimitive number(double value) {
        return value == Math.rint(value) ? new JsonPrimitive((long) value) : new JsonPrimitive(value);
    }
}
