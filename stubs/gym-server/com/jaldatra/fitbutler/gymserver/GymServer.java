/*
 * Stand-in for the gym's API server, which can't be had here: a small HTTP server on 127.0.0.1 that
 * answers the app's endpoints from seed.json beside it and keeps what is posted, in memory.
 * Sign-in is not rebuilt: a member is named by user_token, which also ties a session cookie to
 * them; billing is not rebuilt: orders stay unpaid.
 * Start alone: GymServer [port] (0 picks a free one).
 */
package com.jaldatra.fitbutler.gymserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

public class GymServer {
    private static final Set<String> PUBLIC = Set.of("settings/getClock", "company/getInvoiceWriteSetting",
            "groupClasses/getList");

    private final JsonObject db;
    private final Map<String, Integer> sessions = new HashMap<>();
    private final HttpServer server;
    private int nextId = 1000;

    public GymServer(int port) throws IOException {
        db = resolveDates(JsonParser.parseString(Files.readString(Paths.get("stubs/gym-server/seed.json")))).getAsJsonObject();
        db.add("uploads", new JsonArray());
        db.add("orders", new JsonArray());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("gym server at " + new GymServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089).url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    private static String now() {
        return format(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    /** "@N" becomes today plus N days, "@N HH:mm:ss" that day at that time. */
    private static JsonElement resolveDates(JsonElement e) {
        if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(entry -> entry.setValue(resolveDates(entry.getValue())));
        if (e.isJsonArray()) for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, resolveDates(e.getAsJsonArray().get(i)));
        if (!e.isJsonPrimitive() || !e.getAsString().startsWith("@")) return e;
        String[] parts = e.getAsString().substring(1).split(" ");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, Integer.parseInt(parts[0]));
        return new JsonPrimitive(format(day.getTime(), "yyyy-MM-dd") + (parts.length > 1 ? " " + parts[1] : ""));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, List<String>> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        String route = get(params, "c") + "/" + get(params, "m");

        Integer member = null;
        String token = get(params, "user_token");
        if (!token.isEmpty()) {
            for (JsonElement m : db.getAsJsonArray("members")) {
                JsonObject o = m.getAsJsonObject();
                if (o.getAsJsonArray("replaced_tokens").contains(new JsonPrimitive(token))) {
                    send(exchange, 401, "{\"message\":\"Signed in on another device\"}");
                    return;
                }
                if (o.get("token").getAsString().equals(token)) member = o.get("id").getAsInt();
            }
            if (member != null) {
                String session = UUID.randomUUID().toString();
                sessions.put(session, member);
                exchange.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/");
            }
        } else {
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) member = sessions.get(cookie.replaceAll(".*session=([^;]*).*", "$1"));
        }

        JsonObject answer;
        if (member == null && !PUBLIC.contains(route)) {
            answer = fail(490, "Please sign in again");
        } else {
            answer = answer(route, params, member);
        }
        send(exchange, answer == null ? 404 : 200, answer == null ? "{}" : answer.toString());
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String form, Map<String, List<String>> params) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            params.computeIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), k -> new ArrayList<>())
                    .add(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    /** Fields become params; a file part becomes "name" -> its filename and "name#size" -> its length. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, List<String>> params) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, part.length() - 2);
            String name = headers.replaceAll("(?s).*; name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                params.put(name, List.of(headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1")));
                params.put(name + "#size", List.of(String.valueOf(content.length())));
            } else {
                params.computeIfAbsent(name, k -> new ArrayList<>()).add(new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String get(Map<String, List<String>> params, String key) {
        List<String> values = params.get(key);
        return values == null ? "" : values.get(0);
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = fail(0, "");
        o.add("data", data);
        return o;
    }

    private static JsonObject fail(int errorCode, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", errorCode);
        o.addProperty("message", message);
        return o;
    }

    private JsonArray where(String table, Predicate<JsonObject> test) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : db.getAsJsonArray(table)) if (test.test(e.getAsJsonObject())) rows.add(e);
        return rows;
    }

    private JsonObject first(String table, Predicate<JsonObject> test) {
        JsonArray rows = where(table, test);
        return rows.isEmpty() ? null : rows.get(0).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static boolean within(String time, Map<String, List<String>> params, String from, String to) {
        return time.compareTo(get(params, from)) >= 0 && time.compareTo(get(params, to)) <= 0;
    }

    private static Predicate<JsonObject> of(Integer member) {
        return o -> member.equals(o.get("member_id").getAsInt());
    }

    private JsonObject schedule(int classId) {
        return first("classes", c -> c.get("id").getAsInt() == classId);
    }

    private JsonArray withSchedules(JsonArray rows) {
        JsonArray out = new JsonArray();
        for (JsonElement row : rows) {
            JsonObject o = row.getAsJsonObject().deepCopy();
            o.add("schedule", schedule(o.get("class_id").getAsInt()));
            out.add(o);
        }
        return out;
    }

    private Predicate<JsonObject> at(String locationUuid) {
        return p -> p.getAsJsonArray("locations").contains(new JsonPrimitive(locationUuid));
    }

    private JsonObject memberRow(Integer member) {
        return first("members", m -> member.equals(m.get("id").getAsInt()));
    }

    private static boolean suspendable(JsonObject membership) {
        String type = str(membership, "type");
        return (type.equals("membership") || type.equals("classes")) && membership.get("can_suspend").getAsBoolean()
                && !membership.get("is_expired").getAsBoolean();
    }

    private JsonObject answer(String route, Map<String, List<String>> params, Integer member) {
        String p;
        JsonObject row;
        switch (route) {
            case "settings/getClock":
                JsonObject clock = new JsonObject();
                clock.addProperty("time", now());
                return ok(clock);
            case "company/getInvoiceWriteSetting":
                return ok(db.get("invoice_setting"));
            case "groupClasses/getList":
                String staff = get(params, "staff_id");
                return ok(where("classes", c -> str(c, "location_id").equals(get(params, "location_id"))
                        && within(str(c, "start_time"), params, "start_time", "end_time")
                        && (staff.isEmpty() || str(c, "staff_id").equals(staff))));
            case "payment/getPackageList":
                String coach = get(params, "coach_id");
                return ok(where("packages", at(get(params, "available_location_id")).and(at(get(params, "purchase_location_id")))
                        .and(k -> str(k, "type").equals(get(params, "type")) && (coach.isEmpty() || str(k, "coach_id").equals(coach)))));
            case "saving/getPackageList":
                return ok(where("add_value_packages", at(get(params, "location_id"))));
            case "user/getBookingList":
                String status = get(params, "book_status");
                return ok(withSchedules(where("bookings", of(member).and(b -> (status.isEmpty() || str(b, "status").equals(status))
                        && within(str(schedule(b.get("class_id").getAsInt()), "start_time"), params, "start_time", "end_time")))));
            case "classSchedule/getInfo":
                row = schedule(Integer.parseInt(get(params, "class_schedule_id")));
                return row == null ? fail(404, "No such class") : ok(row);
            case "waitingNotify/getList":
                return ok(withSchedules(where("offers", of(member).and(o -> !o.get("answered").getAsBoolean()))));
            case "waitingNotify/reply":
                row = first("offers", of(member).and(o -> str(o, "token").equals(get(params, "token"))));
                if (row == null) return fail(404, "No such offer");
                if (row.get("answered").getAsBoolean()) return fail(1, "This offer was already answered");
                if (row.has("end_ts") && str(row, "end_ts").compareTo(now()) < 0) return fail(2, "This offer has expired");
                row.addProperty("answered", true);
                if (get(params, "accept").equals("1")) {
                    JsonObject booking = new JsonObject();
                    booking.addProperty("id", nextId++);
                    booking.addProperty("member_id", member);
                    booking.add("class_id", row.get("class_id"));
                    booking.addProperty("status", "reserved");
                    db.getAsJsonArray("bookings").add(booking);
                }
                return ok(null);
            case "payment/getPackage":
                row = first("packages", at(get(params, "purchase_location_id")).and(k -> str(k, "id").equals(get(params, "package_id"))));
                if (row == null) return fail(404, "No such package");
                JsonObject deal = ok(row);
                deal.add("payment_type_list", row.get("payment_types"));
                deal.add("share_members", row.get("share_members"));
                return deal;
            case "payment/checkPackage":
                return ok(memberRow(member).get("profile"));
            case "payment/doChoosePayment":
                row = first("packages", k -> str(k, "id").equals(get(params, "package_id")));
                if (row == null) return fail(404, "No such package");
                if (!row.getAsJsonArray("payment_types").contains(new JsonPrimitive(get(params, "payment_type")))) {
                    return fail(3, "This package can't be paid that way");
                }
                JsonObject order = new JsonObject();
                order.addProperty("trade_no", "T" + nextId++);
                order.addProperty("member_id", member);
                order.add("package_id", row.get("id"));
                order.add("amount", row.get("price"));
                order.addProperty("status", "unpaid");
                db.getAsJsonArray("orders").add(order);
                return ok(order);
            case "payment/resume":
            case "payment/check":
                row = first("orders", of(member).and(o -> str(o, "trade_no").equals(get(params, "trade_no"))));
                if (row == null) return fail(404, "No such order");
                if (route.equals("payment/resume")) return ok(row);
                JsonObject result = new JsonObject();
                result.add("trade_no", row.get("trade_no"));
                result.addProperty("paid", false);
                return ok(result);
            case "relationship/getList":
                return ok(where("relationships", of(member)));
            case "user/getMembershipList":
                String expired = get(params, "is_expired");
                return ok(where("memberships", of(member).and(m -> expired.isEmpty() || m.get("is_expired").getAsBoolean() == expired.equals("1"))));
            case "user/getLeaveList":
                return ok(where("leaves", of(member).and(l -> str(l, "end_day").compareTo(get(params, "start_day")) >= 0
                        && str(l, "start_day").compareTo(get(params, "end_day")) <= 0)));
            case "user/doLeave":
                return leave(params, member);
            case "archive/upload":
                if (!params.containsKey("files#size")) return fail(4, "No file was sent");
                JsonObject file = new JsonObject();
                file.addProperty("id", nextId++);
                file.addProperty("member_id", member);
                file.addProperty("name", get(params, "files"));
                file.addProperty("size", Integer.parseInt(get(params, "files#size")));
                db.getAsJsonArray("uploads").add(file);
                return ok(file);
            case "memberSetting/get":
            case "memberSetting/update":
                JsonObject settings = memberRow(member).getAsJsonObject("settings");
                p = get(params, "group");
                if (!settings.has(p)) settings.add(p, new JsonObject());
                JsonObject group = settings.getAsJsonObject(p);
                group.addProperty("group", p);
                if (route.endsWith("update")) {
                    for (String key : params.keySet()) {
                        if (key.startsWith(p + "_")) group.addProperty(key, get(params, key));
                    }
                    if (group.has("indoor_cycling_shoe_size")) group.addProperty("indoor_cycling_shoe_size", group.get("indoor_cycling_shoe_size").getAsInt());
                }
                return ok(group);
            case "user/getCheckInRecords":
                return ok(where("check_ins", of(member).and(c -> within(str(c, "check_in_time"), params, "start_time", "end_time"))));
            case "push/count":
                JsonObject count = new JsonObject();
                count.addProperty("count", where("notifications", of(member).and(n -> !n.get("read").getAsBoolean())).size());
                return ok(count);
            default:
                return null;
        }
    }

    /** Checks a leave request and stores it as pending. */
    private JsonObject leave(Map<String, List<String>> params, Integer member) {
        String start = get(params, "start_day");
        String end = get(params, "end_day");
        if (!start.matches("\\d{4}-\\d\\d-\\d\\d") || !end.matches("\\d{4}-\\d\\d-\\d\\d")) return fail(5, "Dates must be yyyy-MM-dd");
        if (end.compareTo(start) < 0) return fail(6, "The end date is before the start date");
        List<String> ids = params.getOrDefault("membership_ids[]", List.of());
        if (ids.isEmpty()) return fail(7, "Choose a membership to suspend");
        JsonArray memberships = new JsonArray();
        for (String id : ids) {
            JsonObject m = first("memberships", of(member).and(o -> str(o, "id").equals(id)));
            if (m == null || !suspendable(m)) return fail(8, "Membership " + id + " can't be suspended");
            memberships.add(m.get("id"));
        }
        String fileId = get(params, "file_id");
        if (!fileId.isEmpty() && first("uploads", of(member).and(f -> str(f, "id").equals(fileId))) == null) {
            return fail(9, "The document was not uploaded");
        }
        JsonObject leave = new JsonObject();
        leave.addProperty("id", nextId++);
        leave.addProperty("member_id", member);
        leave.addProperty("start_day", start);
        leave.addProperty("end_day", end);
        leave.addProperty("reason", get(params, "reason"));
        leave.addProperty("status", "pending");
        leave.add("membership_ids", memberships);
        if (!fileId.isEmpty()) leave.addProperty("file_id", Integer.parseInt(fileId));
        db.getAsJsonArray("leaves").add(leave);
        return ok(new JsonPrimitive(String.valueOf(leave.get("id"))));
    }
}
