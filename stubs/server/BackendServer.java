// Stand-in for the app's backend and WeChat's API endpoints (not the real server): a JDK HttpServer on loopback only, its data from data.json, its state kept from the requests it gets.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every path is accepted with and without a leading "/server". App routes answer the envelope
 * {"status","message","data"}; errors answer a non-2xx HTTP status with {"status","message"},
 * except the apply routes, whose refusals are HTTP 200 with a non-200 body status (ApplyData), and
 * the course detail, where an unknown course is HTTP 200 with status 404 and no data.
 * Class times in data.json are relative to the minute the server started: either
 * "startOffsetMinutes", or "day" (days from the start date) plus "at" ("HH:mm").
 */
public final class BackendServer {
    private static final long MINUTE = 60_000L;
    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String[] DETAIL_KEYS = {"name", "courseName", "price", "originalPrice", "enrollCount",
            "enableVisitor", "imageUrl", "imageList", "tags", "description", "teachingGoal", "suitableFor",
            "teachingMethod", "extInfo", "scheduleSuperImage", "scheduleSuperImageWHRatio"};

    private final HttpServer http;
    private final JSONObject data;
    private final long startedAt;
    private final List<Route> routes = new ArrayList<>();
    private final List<Slot> slots = new ArrayList<>();                  // every class, in schedule order
    private final Map<String, String> wechatTokens = new HashMap<>();    // access_token -> openid
    private final Map<String, JSONObject> sessions = new HashMap<>();    // SESSION cookie -> teacher
    private final Set<String> applications = new HashSet<>();            // teacherId + "/" + schedule hashid
    private final Map<Integer, Set<String>> visits = new HashMap<>();    // teacherId -> class hashids audited
    private final List<String> crashLogs = new ArrayList<>();
    private final List<String> clicks = new ArrayList<>();

    /** One class of a schedule, with its times resolved against the server's start. */
    private static final class Slot {
        final JSONObject schedule, spec;
        final String hashid;
        final int id;
        final long start, end;
        int index;

        Slot(JSONObject schedule, JSONObject spec, int number, long start) {
            this.schedule = schedule;
            this.spec = spec;
            this.hashid = schedule.getString("hashid") + "-" + number;
            this.id = schedule.getIntValue("id") * 100 + number;
            this.start = start;
            this.end = start + spec.getIntValue("duration") * MINUTE;
        }

        boolean online() {
            return spec.getBooleanValue("online");
        }
    }

    private static final class Request {
        final Matcher path;
        final Map<String, String> params;
        final String body, session;

        Request(Matcher path, Map<String, String> params, String body, String session) {
            this.path = path;
            this.params = params;
            this.body = body;
            this.session = session;
        }
    }

    private static final class Reply {
        final int code;
        final String body;
        String session;

        Reply(int code, Object body) {
            this.code = code;
            this.body = JSON.toJSONString(body, SerializerFeature.DisableCircularReferenceDetect);
        }
    }

    private static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private interface Handler {
        Reply handle(Request r);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String regex, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.handler = handler;
        }
    }

    private BackendServer(int port, String dataPath) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8), Feature.OrderedField);
        startedAt = System.currentTimeMillis() / MINUTE * MINUTE;
        for (JSONObject s : list("schedules")) {
            List<Slot> own = new ArrayList<>();
            JSONArray specs = s.getJSONArray("classes");
            for (int i = 0; i < specs.size(); i++) {
                own.add(new Slot(s, specs.getJSONObject(i), i + 1, startOf(specs.getJSONObject(i))));
            }
            own.sort(Comparator.comparingLong(c -> c.start));
            for (int i = 0; i < own.size(); i++) {
                own.get(i).index = i;
            }
            slots.addAll(own);
        }
        on("GET", "/sns/oauth2/access_token", this::wechatAccessToken);
        on("GET", "/sns/userinfo", this::wechatUserInfo);
        on("GET", "/api/v1/auth/check", r -> ok(teacherByUnionid(required(r, "thirdId")) != null));
        on("POST", "/api/v1/auth/registerOrLogin", this::registerOrLogin);
        on("POST", "/login-reserved", this::loginReserved);
        on("GET", "/api/v1/teacher/info", r -> ok(user(r).getJSONObject("profile")));
        on("POST", "/pub/api/v1/student/crash_log", this::crashLog);
        on("GET", "/pub/api/v1/student/click/([^/]+)/id/([^/]+)", this::click);
        on("GET", "/pub/api/v1/student/banner/home", this::banners);
        on("POST", "/pub/api/v1/student/schedule/(offline|online)/list", this::scheduleList);
        on("GET", "/api/v1/student/subjects", r -> ok(data.getJSONArray("subjects")));
        on("GET", "/pub/api/v1/student/schedule/([^/]+)", this::scheduleDetail);
        on("POST", "/api/v1/student/schedule/([^/]+)/apply", this::apply);
        on("GET", "/api/v1/student/schedule/([^/]+)/apply_status", this::applyStatus);
        on("POST", "/api/v1/student/schedule/([^/]+)/class/([^/]+)/visitor_apply", this::visitorApply);
        on("GET", "/api/v1/student/class/(open|closed)", this::teacherClasses);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts on the port (0 = any free one) with fresh state from stubs/server/data.json or -Dbackend.data. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port, System.getProperty("backend.data", "stubs/server/data.json"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Raw bodies received at crash_log, oldest first. */
    public synchronized List<String> crashLogs() {
        return new ArrayList<>(crashLogs);
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    // ---- HTTP plumbing

    private void on(String method, String regex, Handler handler) {
        routes.add(new Route(method, regex, handler));
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (HttpError e) {
            reply = new Reply(e.code, envelope(e.code, e.getMessage(), null));
        } catch (RuntimeException e) {
            reply = new Reply(500, envelope(500, e.toString(), null));
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (reply.session != null) {
            ex.getResponseHeaders().add("Set-Cookie", "SESSION=" + reply.session + "; Path=/");
        }
        ex.sendResponseHeaders(reply.code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/server") || path.startsWith("/server/")) {
            path = path.equals("/server") ? "/" : path.substring("/server".length());
        }
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String body = read(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, params);
        }
        String session = null;
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", Collections.<String>emptyList())) {
            for (String cookie : header.split(";")) {
                if (cookie.trim().startsWith("SESSION=")) {
                    session = cookie.trim().substring("SESSION=".length());
                }
            }
        }
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (route.method.equals(ex.getRequestMethod()) && m.matches()) {
                synchronized (this) {
                    return route.handler.handle(new Request(m, params, body, session));
                }
            }
        }
        throw new HttpError(404, "接口不存在: " + ex.getRequestMethod() + " " + path);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void parseForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static JSONObject jsonBody(Request r) {
        try {
            JSONObject body = JSON.parseObject(r.body);
            if (body != null) {
                return body;
            }
        } catch (JSONException e) {
            // answered below
        }
        throw new HttpError(400, "请求体须为 JSON 对象");
    }

    private static String required(Request r, String name) {
        String value = r.params.get(name);
        if (value == null || value.isEmpty()) {
            throw new HttpError(400, "缺少参数 " + name);
        }
        return value;
    }

    private static int positive(Request r, String name, int fallback) {
        String value = r.params.get(name);
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            int n = Integer.parseInt(value);
            if (n > 0) {
                return n;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new HttpError(400, name + " 须为正整数");
    }

    // ---- JSON helpers

    private static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static JSONObject envelope(int status, String message, Object data) {
        return obj("status", status, "message", message, "data", data);
    }

    private static Reply ok(Object data) {
        return new Reply(200, envelope(200, "ok", data));
    }

    /** An ApplyData refusal: HTTP 200 with the body status and message of data.json's applyErrors entry. */
    private Reply refuse(String rule) {
        return new Reply(200, data.getJSONObject("applyErrors").getJSONObject(rule));
    }

    private List<JSONObject> list(String key) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : data.getJSONArray(key)) {
            out.add((JSONObject) o);
        }
        return out;
    }

    private JSONObject find(String listKey, String field, Object value) {
        for (JSONObject o : list(listKey)) {
            if (value != null && value.equals(o.get(field))) {
                return o;
            }
        }
        return null;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    private long startOf(JSONObject spec) {
        if (spec.containsKey("startOffsetMinutes")) {
            return startedAt + spec.getLongValue("startOffsetMinutes") * MINUTE;
        }
        String[] at = spec.getString("at").split(":");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startedAt);
        cal.add(Calendar.DAY_OF_MONTH, spec.getIntValue("day"));
        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(at[0]));
        cal.set(Calendar.MINUTE, Integer.parseInt(at[1]));
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    // ---- accounts and WeChat

    private Reply wechatAccessToken(Request r) {
        // WeChat's oauth2/access_token exchanges a one-time authorization code and checks appid
        // and secret. This stub ignores appid, secret and grant_type. It accepts as the code any
        // openid listed in data.json's wechatAccounts, and the same code can be exchanged again
        // and again, each time for a new token.
        JSONObject account = find("wechatAccounts", "openid", r.params.get("code"));
        if (account == null) {
            return new Reply(200, obj("errcode", 40029, "errmsg", "invalid code"));
        }
        // A token issued here stays in wechatTokens until the server stops, even though the reply
        // reports expires_in 7200; WeChat's tokens lapse after that many seconds.
        String token = newId();
        wechatTokens.put(token, account.getString("openid"));
        return new Reply(200, obj("access_token", token, "expires_in", 7200, "openid", account.getString("openid"),
                "unionid", account.getString("unionid"), "scope", "snsapi_userinfo"));
    }

    private Reply wechatUserInfo(Request r) {
        String openid = r.params.get("openid");
        // WeChat answers a bad access token with HTTP 200 and an errcode body, while this stub
        // answers HTTP 401 with that body.
        if (openid == null || !openid.equals(wechatTokens.get(r.params.get("access_token")))) {
            return new Reply(401, obj("errcode", 40001, "errmsg", "invalid credential"));
        }
        JSONObject a = find("wechatAccounts", "openid", openid);
        // WeChat's userinfo reply also carries province, city, country and privilege; this stub
        // returns only the fields built here.
        return new Reply(200, obj("openid", openid, "nickname", a.getString("nickname"), "sex", a.getIntValue("sex"),
                "headimgurl", a.getString("headimgurl"), "unionid", a.getString("unionid")));
    }

    /** The WeChat account with this unionid, when the access token was issued for it; else null. */
    private JSONObject wechatAccount(String accessToken, String unionid) {
        JSONObject account = find("wechatAccounts", "openid", wechatTokens.get(accessToken));
        return account != null && account.getString("unionid").equals(unionid) ? account : null;
    }

    private JSONObject teacherByUnionid(String unionid) {
        return find("teachers", "unionid", unionid);
    }

    private JSONObject teacherById(int id) {
        for (JSONObject t : list("teachers")) {
            if (t.getJSONObject("profile").getIntValue("id") == id) {
                return t;
            }
        }
        return null;
    }

    private static int idOf(JSONObject teacher) {
        return teacher.getJSONObject("profile").getIntValue("id");
    }

    private JSONObject user(Request r) {
        JSONObject teacher = r.session == null ? null : sessions.get(r.session);
        if (teacher == null) {
            throw new HttpError(401, "未登录");
        }
        return teacher;
    }

    private Reply login(JSONObject teacher) {
        String phone = teacher.getString("mobilePhone");
        Reply reply = ok(obj("accid", teacher.getString("accid"), "nimToken", teacher.getString("nimToken"),
                "mobilePhone", phone == null ? "" : phone));
        reply.session = newId();
        sessions.put(reply.session, teacher);
        return reply;
    }

    private Reply registerOrLogin(Request r) {
        JSONObject body = jsonBody(r);
        String unionid = body.getString("username");
        JSONObject account = wechatAccount(body.getString("password"), unionid);
        if (account == null) {
            throw new HttpError(401, "微信授权无效");
        }
        JSONObject teacher = teacherByUnionid(unionid);
        if (teacher == null) {
            int id = 1;
            for (JSONObject t : list("teachers")) {
                id = Math.max(id, idOf(t) + 1);
            }
            String hashid = String.format("t%03d", id);
            JSONObject profile = obj("id", id, "hashid", hashid, "nickName", account.getString("nickname"),
                    "avatarUrl", account.getString("headimgurl"), "gender", account.getIntValue("sex"),
                    "contactPhone", "", "medias", new JSONArray(), "addressList", new JSONArray());
            teacher = obj("unionid", unionid, "accid", hashid, "nimToken", newId(), "mobilePhone", "", "profile", profile);
            data.getJSONArray("teachers").add(teacher);
        }
        return login(teacher);
    }

    /** username is "urs:" + the WeChat unionid, password a WeChat access token issued for it. */
    private Reply loginReserved(Request r) {
        String username = r.params.get("username");
        String unionid = username != null && username.startsWith("urs:") ? username.substring(4) : null;
        JSONObject teacher = wechatAccount(r.params.get("password"), unionid) == null ? null : teacherByUnionid(unionid);
        if (teacher == null) {
            throw new HttpError(401, "登录凭证无效");
        }
        return login(teacher);
    }

    private Reply crashLog(Request r) {
        crashLogs.add(r.body);
        return new Reply(200, obj("status", 200));
    }

    private Reply click(Request r) {
        clicks.add(r.path.group(1) + "/" + r.path.group(2));
        return ok(null);
    }

    // ---- home list and course detail

    private Reply banners(Request r) {
        List<JSONObject> shown = new ArrayList<>();
        for (JSONObject b : list("banners")) {
            if (b.getBooleanValue("enabled")) {
                shown.add(b);
            }
        }
        shown.sort(Comparator.comparingInt(b -> b.getIntValue("sortOrder")));
        return ok(shown);
    }

    private Reply scheduleList(Request r) {
        JSONObject body = jsonBody(r);
        JSONArray loc = body.getJSONArray("loc");
        if (loc == null || loc.size() < 2) {
            throw new HttpError(400, "缺少位置 loc [经度, 纬度]");
        }
        double lng = loc.getDoubleValue(0), lat = loc.getDoubleValue(1);
        int grade = body.getIntValue("grade");
        boolean online = r.path.group(1).equals("online");
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject s : list("schedules")) {
            JSONArray grades = s.getJSONArray("grades");
            boolean forGrade = grade == 0 || grades == null || grades.isEmpty() || grades.contains(grade);
            if (s.getBooleanValue("allOnline") == online && forGrade) {
                hits.add(s);
            }
        }
        hits.sort(Comparator.comparingDouble(s -> km(lng, lat, s)));
        long now = System.currentTimeMillis();
        List<JSONObject> content = new ArrayList<>();
        for (JSONObject s : hits) {
            JSONObject item = homeItem(s, now);
            item.put("distance", (int) Math.round(km(lng, lat, s)));
            content.add(item);
        }
        return ok(page(content, r));
    }

    /** Haversine distance in km from (lng, lat) to the schedule's loc [lng, lat]. */
    private static double km(double lng, double lat, JSONObject schedule) {
        JSONArray loc = schedule.getJSONArray("loc");
        double dLat = Math.toRadians(loc.getDoubleValue(1) - lat), dLng = Math.toRadians(loc.getDoubleValue(0) - lng);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(loc.getDoubleValue(1))) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** A Spring-style page of the 1-based "page" (default 1) of "size" (default 20) rows. */
    private static JSONObject page(List<JSONObject> all, Request r) {
        int page = positive(r, "page", 1), size = positive(r, "size", 20);
        int from = (int) Math.min(all.size(), (long) (page - 1) * size), to = Math.min(all.size(), from + size);
        int totalPages = (all.size() + size - 1) / size;
        return obj("content", new ArrayList<>(all.subList(from, to)), "first", page == 1, "last", page >= totalPages,
                "number", page, "size", size, "numberOfElements", to - from, "totalElements", all.size(), "totalPages", totalPages);
    }

    private Reply scheduleDetail(Request r) {
        JSONObject s = schedule(r.path.group(1));
        return s == null ? new Reply(200, envelope(404, "课程不存在", null)) : ok(detail(s));
    }

    private JSONObject existing(String scheduleId) {
        JSONObject s = schedule(scheduleId);
        if (s == null) {
            throw new HttpError(404, "课程不存在");
        }
        return s;
    }

    /** By hashid or numeric id. */
    private JSONObject schedule(String id) {
        for (JSONObject s : list("schedules")) {
            if (id.equals(s.getString("hashid")) || id.equals(s.getString("id"))) {
                return s;
            }
        }
        return null;
    }

    private List<Slot> slotsOf(JSONObject schedule) {
        List<Slot> own = new ArrayList<>();
        for (Slot c : slots) {
            if (c.schedule == schedule) {
                own.add(c);
            }
        }
        return own;
    }

    private static int left(JSONObject s) {
        return Math.max(0, s.getIntValue("maxStudent") - s.getIntValue("enrollCount"));
    }

    private JSONObject homeItem(JSONObject s, long now) {
        List<Slot> own = slotsOf(s);
        Slot next = own.get(own.size() - 1);
        for (int i = own.size() - 1; i >= 0; i--) {
            if (own.get(i).end > now) {
                next = own.get(i);
            }
        }
        String time = WEEKDAYS[Integer.parseInt(format("u", next.start)) % 7] + " "
                + format("HH:mm", next.start) + "-" + format("HH:mm", next.end);
        return obj("id", s.getString("id"), "scheduleId", s.getIntValue("id"), "scheduleHashId", s.getString("hashid"),
                "courseId", s.getIntValue("courseId"), "courseName", s.getString("courseName"),
                "scheduleName", s.getString("name"), "name", s.getString("name"), "subjectId", s.getIntValue("subjectId"),
                "categoryId", s.getIntValue("categoryId"), "imageUrl", s.getString("imageUrl"),
                "tags", String.join(",", s.getJSONArray("tags").toJavaList(String.class)),
                "currentPrice", s.getIntValue("price"), "originalPrice", s.getIntValue("originalPrice"),
                "maxStudent", s.getIntValue("maxStudent"), "availableCount", left(s), "classCount", own.size(),
                "startDay", format("yyyy-MM-dd", own.get(0).start), "endDay", format("yyyy-MM-dd", own.get(own.size() - 1).start),
                "time", time, "simpleAddress", s.getString("simpleAddress"), "allOnline", s.getBooleanValue("allOnline"),
                "grade", s.getJSONArray("grades"), "loc", s.getJSONArray("loc"));
    }

    private JSONObject detail(JSONObject s) {
        List<Slot> own = slotsOf(s);
        long now = System.currentTimeMillis();
        JSONObject d = new JSONObject(true);
        for (String key : DETAIL_KEYS) {
            if (s.containsKey(key)) {
                d.put(key, s.get(key));
            }
        }
        d.put("leftCount", left(s));
        d.put("lessonCount", own.size());
        d.put("timeRange", format("MM月dd日", own.get(0).start) + "-" + format("MM月dd日", own.get(own.size() - 1).start));
        d.put("status", now < own.get(0).start ? 0 : now < own.get(own.size() - 1).end ? 1 : 2);
        JSONObject profile = teacherById(s.getIntValue("teacherId")).getJSONObject("profile");
        d.put("teacherNickName", profile.getString("nickName"));
        d.put("teacherImageUrl", profile.getString("avatarUrl"));
        d.put("seniority", profile.getString("seniority"));
        JSONObject about = profile.getJSONObject("description");
        if (about != null) {
            d.put("learningExp", about.getString("learningExp"));
            d.put("teachingExperience", about.getString("teachingExperience"));
            d.put("successCase", about.getString("successCase"));
        }
        List<JSONObject> classList = new ArrayList<>();
        for (Slot c : own) {
            classList.add(classItem(c, now));
        }
        d.put("classList", classList);
        return d;
    }

    /** 0 = not started, 1 = live, 3 = ended (DetailPageUtil shows 3 as "已结束"). */
    private static int classType(Slot c, long now) {
        return now < c.start ? 0 : now < c.end ? 1 : 3;
    }

    /** A class in the shape of detail.ClassList; schedule.Content uses the same names. */
    private JSONObject classItem(Slot c, long now) {
        JSONObject s = c.schedule;
        String lesson = c.spec.getString("lessonName");
        JSONObject o = obj("id", c.id, "hashid", c.hashid, "name", lesson, "lessonName", lesson, "lesson", c.id,
                "lessonIndex", c.index, "totalClass", slotsOf(s).size(), "courseName", s.getString("courseName"),
                "scheduleName", s.getString("name"), "schedule", s.getIntValue("id"), "teacher", s.getIntValue("teacherId"),
                "online", c.online(), "startAt", format("yyyy-MM-dd HH:mm:ss", c.start),
                "duration", c.spec.getIntValue("duration"), "classType", classType(c, now),
                "remainingTime", Math.max(0, (c.start - now) / MINUTE), "maxStudent", s.getIntValue("maxStudent"),
                "trialClass", c.index == 0, "hasPassword", false, "noTeachingWare", false,
                "locationDesc", c.online() ? "线上直播" : s.getString("simpleAddress"));
        if (now >= c.start) {
            o.put("actualStartedAt", format("yyyy-MM-dd HH:mm:ss", c.start));
        }
        if (c.online()) {
            o.put("chartRoomId", String.valueOf(c.id));
            o.put("channelId", "ch-" + c.hashid);
            o.put("rtmpPullUrl", "rtmp://live.example/hlhk/" + c.hashid);
            o.put("hlsPullUrl", "http://live.example/hlhk/" + c.hashid + ".m3u8");
            o.put("httpPullUrl", "http://live.example/hlhk/" + c.hashid + ".flv");
        }
        return o;
    }

    // ---- applications

    private Reply apply(Request r) {
        JSONObject teacher = user(r);
        JSONObject s = schedule(r.path.group(1));
        if (s == null) {
            return refuse("unknownSchedule");
        }
        String key = idOf(teacher) + "/" + s.getString("hashid");
        if (applications.contains(key)) {
            return refuse("alreadyApplied");
        }
        if (left(s) == 0) {
            return refuse("full");
        }
        applications.add(key);
        s.put("enrollCount", s.getIntValue("enrollCount") + 1);
        return new Reply(200, obj("status", 200, "message", "报名成功，待审核"));
    }

    private Reply applyStatus(Request r) {
        JSONObject teacher = user(r);
        JSONObject s = existing(r.path.group(1));
        long now = System.currentTimeMillis();
        Set<String> audited = visits.getOrDefault(idOf(teacher), Collections.<String>emptySet());
        String live = "", next = "", appliedClass = "";
        long nextStart = Long.MAX_VALUE;
        for (Slot c : slotsOf(s)) {
            if (c.online() && classType(c, now) == 1 && live.isEmpty()) {
                live = c.hashid;
            }
            if (c.online() && c.start > now && c.start < nextStart) {
                next = c.hashid;
                nextStart = c.start;
            }
            if (audited.contains(c.hashid)) {
                appliedClass = c.hashid;
            }
        }
        return ok(obj("applied", applications.contains(idOf(teacher) + "/" + s.getString("hashid")),
                "isVisitor", !appliedClass.isEmpty(), "appliedClassHashId", appliedClass,
                "currentOnlineOpen", live, "nextOnlineClass", next));
    }

    private Reply visitorApply(Request r) {
        JSONObject teacher = user(r);
        JSONObject s = schedule(r.path.group(1));
        if (s == null) {
            return refuse("unknownSchedule");
        }
        Slot target = null;
        for (Slot c : slotsOf(s)) {
            if (c.hashid.equals(r.path.group(2)) || String.valueOf(c.id).equals(r.path.group(2))) {
                target = c;
            }
        }
        if (target == null) {
            return refuse("unknownClass");
        }
        if (!s.getBooleanValue("enableVisitor")) {
            return refuse("visitorClosed");
        }
        if (target.end <= System.currentTimeMillis()) {
            return refuse("classEnded");
        }
        visits.computeIfAbsent(idOf(teacher), k -> new LinkedHashSet<>()).add(target.hashid);
        return new Reply(200, obj("status", 200, "message", "旁听报名成功"));
    }

    // ---- the teacher's classes

    /** Classes of the user's schedules plus the classes the user audits (visitor); open = not ended. */
    private Reply teacherClasses(Request r) {
        int me = idOf(user(r));
        boolean open = r.path.group(1).equals("open");
        long now = System.currentTimeMillis();
        Set<String> audited = visits.getOrDefault(me, Collections.<String>emptySet());
        List<Slot> mine = new ArrayList<>();
        for (Slot c : slots) {
            if ((c.schedule.getIntValue("teacherId") == me || audited.contains(c.hashid)) && (c.end > now) == open) {
                mine.add(c);
            }
        }
        Comparator<Slot> byStart = Comparator.comparingLong(c -> c.start);
        mine.sort(open ? byStart : byStart.reversed());
        List<JSONObject> content = new ArrayList<>();
        for (Slot c : mine) {
            JSONObject o = classItem(c, now);
            boolean visitor = audited.contains(c.hashid);
            o.put("imageUrl", c.schedule.getString("imageUrl"));
            o.put("status", classType(c, now));
            o.put("visitor", visitor);
            o.put("currentTimestamp", now);
            if (c.online() && !open) {
                o.put("playBackInfo", "http://video.example/playback/" + c.hashid + ".mp4");
            }
            if (!open && !visitor && c.spec.containsKey("evaluation")) {
                o.put("myEvaluation", c.spec.getJSONObject("evaluation"));
            }
            content.add(o);
        }
        return ok(page(content, r));
    }
}
