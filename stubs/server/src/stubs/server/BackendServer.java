/*
 * Stand-in for the app's backend (the eye-screening service behind BaseApi.BASE_URL, LoginActivity's logo and
 * agreement hosts, and the Pgyer update check at BaseUrl.apkVersion). Not the real service: a small in-memory
 * server written from the app's callers, seeded from stubs/server/seed.json, listening on 127.0.0.1:443 (https)
 * and :80 (http). Runs reach it through -Djdk.net.hosts.file=stubs/server/hosts and a trust store made by
 * stubs/server/tls.sh (see the README). Tests call BackendServer.start(); `main` starts it on its own.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer implements HttpHandler {

    private static BackendServer running;

    /** The data, as seeded and as changed by requests: one JSON array per kind of thing. */
    JsonObject db;
    /** Uploaded pictures and the hospitals' logos, by file name (served under /eye/files/ and /eye/). */
    final Map<String, byte[]> files = new HashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();

    private BackendServer() {
        seed();
    }

    /** Puts the running server's data back to the seed (for tests that must not see each other's changes). */
    public static synchronized void reset() {
        start().seed();
    }

    /** A copy of one of the running server's tables as requests left it (for tests to read what was stored). */
    public static JsonArray data(String table) {
        BackendServer b = start();
        synchronized (b) {
            return b.arr(table).deepCopy();
        }
    }

    private synchronized void seed() {
        files.clear();
        InputStream in = BackendServer.class.getResourceAsStream("/seed.json");
        try {
            if (in == null) in = new FileInputStream("stubs/server/seed.json");
            db = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            in.close();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: no seed.json", e);
        }
        for (JsonElement h : arr("hospitals")) files.put(s(h, "logo"), png(s(h, "logoColor")));
    }

    /** Starts the server once (later calls return the running one). Port 443/80 need root. */
    public static synchronized BackendServer start() {
        if (running != null) return running;
        BackendServer b = new BackendServer();
        try {
            String store = System.getProperty("javax.net.ssl.trustStore", "target/tls/stub.p12");
            char[] pw = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            FileInputStream fin = new FileInputStream(store);
            ks.load(fin, pw);
            fin.close();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            // Sets up the TLS engine's tables now: under Robolectric, a JDK engine first made after the sandbox
            // has put Conscrypt first would fail (Conscrypt refuses some of the JDK's curve parameters).
            ctx.createSSLEngine();
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ctx));
            b.servers.add(https);
            b.servers.add(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0));
        } catch (BindException e) {
            // Another class loader (a second Robolectric sandbox) already runs the stand-in on these ports.
            System.err.println("stand-in server: ports in use, leaving the running one: " + e);
            return running = b;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
        for (HttpServer s : b.servers) {
            s.createContext("/", b);
            s.start();
        }
        return running = b;
    }

    public static void main(String[] args) {
        start();
        System.out.println("stand-in backend on https://127.0.0.1:443 and http://127.0.0.1:80 (Ctrl-C ends it)");
    }

    // ------------------------------------------------------------------------------------------- transport

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            String path = r.path.startsWith("/eye/") ? r.path.substring(4) : r.path;
            String name = path.substring(path.lastIndexOf('/') + 1);
            Method m = null;
            try {
                m = BackendServer.class.getDeclaredMethod(name, Req.class);
            } catch (NoSuchMethodException ignored) {
            }
            String space = "login".equals(name) || "logout".equals(name) ? "/api/userAction/"
                    : "getByShortcut".equals(name) ? "/apiv2/app/" : "/api/eyeVisionApi/";
            if (m != null && path.equals(space + name)) {
                Object out;
                try {
                    out = m.invoke(this, r);
                } catch (InvocationTargetException e) {
                    if (!(e.getCause() instanceof Fail)) throw e;
                    Fail f = (Fail) e.getCause();
                    JsonObject o = new JsonObject();
                    o.addProperty("code", f.code);
                    o.addProperty(space.startsWith("/apiv2") ? "message" : "msg", f.getMessage());
                    out = o;
                }
                send(ex, 200, "application/json;charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(r.method) && files.containsKey(name)) {
                send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", files.get(name));
            } else if ("GET".equals(r.method) && path.equals("/" + s(db, "agreementPath"))) {
                send(ex, 200, "text/html;charset=utf-8", s(db, "agreement").getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(r.method) && path.startsWith("/wj/") && find("questionnaires", "shortId", name) != null) {
                String page = "<html><body><h3>" + s(find("questionnaires", "shortId", name), "title") + "</h3></body></html>";
                send(ex, 200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", ("no such path: " + r.path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /**
     * One request's fields, from wherever the app put them: the query, "&k=v" glued onto the path, a form or
     * multipart body (whatever its Content-Type says), or a JSON body in UTF-8 or ISO-8859-1.
     */
    static final class Req {
        final String method, path;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            String raw = ex.getRequestURI().getRawPath();
            int amp = raw.indexOf('&');
            path = dec(amp < 0 ? raw : raw.substring(0, amp));
            if (amp >= 0) form(raw.substring(amp + 1));
            if (ex.getRequestURI().getRawQuery() != null) form(ex.getRequestURI().getRawQuery());
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) bo.write(buf, 0, n);
            byte[] body = bo.toByteArray();
            String text = text(body).trim();
            if (text.startsWith("--")) {
                multipart(body);
            } else if (text.startsWith("{")) {
                JsonObject o = new JsonParser().parse(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    JsonElement v = e.getValue();
                    if (!v.isJsonNull()) p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } else if (!text.isEmpty()) {
                form(text);
            }
        }

        private static String text(byte[] b) {
            try {
                return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(b)).toString();
            } catch (CharacterCodingException e) {
                return new String(b, StandardCharsets.ISO_8859_1);
            }
        }

        private static String dec(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private void form(String s) {
            for (String kv : s.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) p.put(dec(kv.substring(0, eq)), dec(kv.substring(eq + 1)));
            }
        }

        private void multipart(byte[] body) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            String boundary = all.substring(0, all.indexOf("\r\n"));
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String h = part.substring(0, head);
                String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                String name = attr(h, "name"), file = attr(h, "filename");
                if (name == null) continue;
                if (file != null) {
                    files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                    p.put(name, file);
                } else {
                    p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private static String attr(String h, String a) {
            int i = h.indexOf(" " + a + "=\"");
            if (i < 0) i = h.indexOf(";" + a + "=\"");
            if (i < 0) return null;
            int from = i + a.length() + 3;
            return h.substring(from, h.indexOf('"', from));
        }

        /** A field the request must carry: missing or empty ends the request with an error code. */
        String need(String k) {
            String v = p.get(k);
            if (v == null || v.isEmpty() || "null".equals(v)) throw new Fail(-2, "缺少参数：" + k);
            return v;
        }

        String opt(String k) {
            String v = p.get(k);
            return v == null || "null".equals(v) ? "" : v;
        }

        int num(String k) {
            try {
                return (int) Double.parseDouble(need(k));
            } catch (NumberFormatException e) {
                throw new Fail(-2, "参数错误：" + k);
            }
        }
    }

    /** An answer with a negative code (or the Pgyer error code): the app's handlers report it as a failure. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    // -------------------------------------------------------------------------------------- data helpers

    JsonArray arr(String table) {
        if (!db.has(table)) db.add(table, new JsonArray());
        return db.getAsJsonArray(table);
    }

    static String s(JsonElement o, String k) {
        JsonElement v = o.getAsJsonObject().get(k);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    static int i(JsonElement o, String k) {
        String v = s(o, k);
        return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    JsonObject find(String table, String key, String value) {
        for (JsonElement e : arr(table)) if (s(e, key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    /** The row whose key has the value, or the request ends with "not found". */
    JsonObject get(String table, String key, String value, String what) {
        JsonObject o = find(table, key, value);
        if (o == null) throw new Fail(-1, what + "不存在：" + value);
        return o;
    }

    List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(table)) if (s(e, key).equals(value)) out.add(e.getAsJsonObject());
        return out;
    }

    static boolean listed(JsonElement o, String listKey, String value) {
        JsonElement l = o.getAsJsonObject().get(listKey);
        if (l == null || !l.isJsonArray()) return false;
        for (JsonElement e : l.getAsJsonArray()) if (e.getAsString().equals(value)) return true;
        return false;
    }

    static void addTo(JsonObject o, String listKey, String value) {
        if (!o.has(listKey)) o.add(listKey, new JsonArray());
        if (!listed(o, listKey, value)) o.getAsJsonArray(listKey).add(value);
    }

    int nextId(String table) {
        int max = 0;
        for (JsonElement e : arr(table)) max = Math.max(max, i(e, "id"));
        return max + 1;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JsonObject ok(String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return o;
    }

    static JsonObject ok(JsonElement data) {
        return ok("ok", data);
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (from.has(k)) o.add(k, from.get(k));
        return o;
    }

    static JsonArray page(List<JsonObject> rows, int page, int size) {
        JsonArray out = new JsonArray();
        int from = Math.max(page, 0) * Math.max(size, 0);
        for (int n = from; n < rows.size() && n < from + size; n++) out.add(rows.get(n));
        return out;
    }

    /** A hospital's logo: a plain square in the hospital's colour. */
    static byte[] png(String rgb) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, Integer.parseInt(rgb, 16));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------------------------------- log-in

    /** GET /api/userAction/login: userName, password (Base64), equid. */
    Object login(Req r) {
        JsonObject op = find("operators", "userName", r.need("userName"));
        String pw;
        try {
            pw = new String(Base64.getDecoder().decode(r.need("password").trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            pw = null;
        }
        if (op == null || !s(op, "password").equals(pw)) throw new Fail(-1, "用户名或密码错误");
        op.addProperty("equid", r.opt("equid"));
        JsonObject d = pick(op, "id", "realName", "screenTypeS", "accountId", "hospId", "roleType", "debugType",
                "isConsultation", "doctorId");
        JsonObject hosp = get("hospitals", "id", s(op, "hospId"), "医院");
        d.addProperty("memo", s(hosp, "logo"));
        d.addProperty("address", s(hosp, "name"));
        d.addProperty("doctorName", find("doctors", "id", s(op, "doctorId")) == null ? ""
                : s(find("doctors", "id", s(op, "doctorId")), "name"));
        return ok("登录成功", d);
    }

    /** POST /api/userAction/logout {"userId": login name}. */
    Object logout(Req r) {
        get("operators", "userName", r.need("userId"), "用户").remove("equid");
        return ok("退出成功", null);
    }

    /** code 200 = the account is logged in on another device. */
    Object getUserStatus(Req r) {
        JsonObject op = get("operators", "userName", r.need("userName"), "用户");
        String on = s(op, "equid");
        if (!on.isEmpty() && !on.equals(r.opt("equid"))) {
            JsonObject o = ok("该账号已在其他设备登录", null);
            o.addProperty("code", 200);
            return o;
        }
        return ok("未登录", null);
    }

    /** Pgyer's update check (POST form _api_key, buildShortcutUrl), as UpdateApkApi reads it. */
    Object getByShortcut(Req r) {
        JsonObject app = find("apps", "buildShortcutUrl", r.need("buildShortcutUrl"));
        if (app == null || !s(app, "apiKey").equals(r.need("_api_key"))) throw new Fail(1216, "App not found");
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "");
        JsonObject d = app.deepCopy();
        d.remove("apiKey");
        o.add("data", d);
        return o;
    }

    // ------------------------------------------------------------------------ students, classes, plans

    JsonObject student(String id) {
        return get("students", "id", id, "学生");
    }

    JsonObject clazzOf(JsonObject st) {
        return get("classes", "id", s(st, "clazzId"), "班级");
    }

    JsonObject schoolOf(JsonObject st) {
        return get("schools", "id", s(clazzOf(st), "schoolId"), "学校");
    }

    static String age(JsonObject st) {
        String b = s(st, "birthday");
        if (b.length() < 4) return "";
        return String.valueOf(Integer.parseInt(now().substring(0, 4)) - Integer.parseInt(b.substring(0, 4)));
    }

    /** The student's records of a kind (newest first), in a plan and of a check type when those are given. */
    List<JsonObject> records(JsonObject st, String kind, String plan, String checkType) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : where("records", "studentId", s(st, "id")))
            if (s(r, "kind").equals(kind) && (plan == null || s(r, "activityId").equals(plan))
                    && (checkType == null || s(r, "checkType").equals(checkType))) out.add(r);
        out.sort((a, b) -> s(b, "time").compareTo(s(a, "time")));
        return out;
    }

    JsonObject latest(JsonObject st, String kind, String plan, String checkType) {
        List<JsonObject> l = records(st, kind, plan, checkType);
        return l.isEmpty() ? null : l.get(0);
    }

    /** The student's latest vision or refraction record, or null. */
    JsonObject lastCheck(JsonObject st) {
        JsonObject v = latest(st, "vision", null, null), d = latest(st, "diopter", null, null);
        return v == null || (d != null && s(d, "time").compareTo(s(v, "time")) > 0) ? d : v;
    }

    /** The running plan (not past its end date) that covers the student's school, or "". */
    String activePlan(JsonObject st) {
        String school = s(clazzOf(st), "schoolId");
        for (JsonElement p : arr("plans"))
            if (listed(p, "schools", school) && s(p, "endDate").compareTo(now()) >= 0) return s(p, "id");
        return "";
    }

    JsonObject studentModel(JsonObject st, String plan) {
        JsonObject m = pick(st, "id", "uid", "name", "sex", "code", "clazzId", "idCard", "address", "sortNum");
        m.addProperty("age", age(st));
        m.addProperty("clazzName", s(clazzOf(st), "name"));
        m.addProperty("schoolName", s(schoolOf(st), "name"));
        JsonObject p = find("plans", "id", plan == null ? "" : plan);
        m.addProperty("diopterRecordType", p == null ? "0" : s(p, "fastScreeningType"));
        m.addProperty("visionScreenType", p == null ? "0" : s(p, "fastScreeningType"));
        m.addProperty("visionResult", latest(st, "vision", plan, "0") == null ? 0 : 1);
        m.addProperty("diopterResult", latest(st, "diopter", plan, "0") == null ? 0 : 1);
        m.addProperty("vsualResult", latest(st, "vision", plan, "1") == null ? 0 : 1);
        return m;
    }

    List<JsonObject> studentsOfClass(String clazzId) {
        List<JsonObject> l = where("students", "clazzId", clazzId);
        l.sort((a, b) -> Integer.compare(i(a, "sortNum"), i(b, "sortNum")));
        return l;
    }

    JsonObject plan(String id) {
        return get("plans", "id", id, "筛查计划");
    }

    Object getStudentByUid(Req r) {
        JsonObject st = get("students", "uid", r.need("uid"), "学生");
        JsonObject m = studentModel(st, activePlan(st));
        JsonArray acts = new JsonArray();
        for (JsonElement p : arr("plans")) {
            if (!listed(p, "schools", s(clazzOf(st), "schoolId"))) continue;
            JsonObject a = new JsonObject();
            a.addProperty("id", s(p, "id"));
            acts.add(a);
        }
        m.add("activity_ID_List", acts);
        String topic = "";
        for (JsonElement t : arr("topics")) if (listed(t, "classes", s(st, "clazzId"))) topic = s(t, "id");
        m.addProperty("topicId", topic);
        return ok(m);
    }

    /** code 200 = the student is in the plan and has no record of this check yet. */
    Object getCheckDataByActId(Req r) {
        JsonObject p = plan(r.need("actId"));
        JsonObject st = get("students", "uid", r.need("uid"), "学生");
        if (!listed(p, "schools", s(clazzOf(st), "schoolId"))) return ok("该学生不在当前筛查计划中", null);
        String kind = r.num("type") == 0 ? "vision" : r.num("type") == 1 ? "diopter" : null;
        if (kind != null && latest(st, kind, s(p, "id"), null) != null) return ok("该学生本计划已有检查记录", null);
        JsonObject o = ok("ok", null);
        o.addProperty("code", 200);
        return o;
    }

    Object getStudentByClazzId(Req r) {
        String c = s(get("classes", "id", r.need("clazzId"), "班级"), "id");
        JsonArray out = new JsonArray();
        for (JsonObject st : studentsOfClass(c)) out.add(studentModel(st, r.opt("activityId")));
        return ok(out);
    }

    Object getAllStudnetByClazzIdNew(Req r) {
        String c = s(get("classes", "id", r.need("clazzId"), "班级"), "id");
        String plan = r.opt("activityId");
        JsonArray out = new JsonArray();
        for (JsonObject st : studentsOfClass(c)) {
            JsonObject m = pick(st, "id", "uid", "name", "code", "glassesType", "sortNum");
            boolean done = latest(st, "vision", plan, null) != null && latest(st, "diopter", plan, null) != null;
            m.addProperty("louCha", done ? "筛查完成" : "未完成");
            m.addProperty("type", chaseLeaks(st, plan).isEmpty() ? 0 : 1);
            out.add(m);
        }
        return ok(out);
    }

    Object getStudentsByschoolId(Req r) {
        String school = s(get("schools", "id", r.need("schoolId"), "学校"), "id");
        JsonArray out = new JsonArray();
        for (JsonObject c : where("classes", "schoolId", school))
            for (JsonObject st : studentsOfClass(s(c, "id"))) out.add(studentModel(st, null));
        return ok(out);
    }

    Object addStudent(Req r) {
        JsonObject c = get("classes", "id", r.need("clazzId"), "班级");
        if (!r.opt("activityId").isEmpty() && !listed(plan(r.opt("activityId")), "schools", s(c, "schoolId")))
            throw new Fail(-1, "该班级不在当前筛查计划中");
        String code = r.opt("code");
        if (!code.isEmpty() && find("students", "code", code) != null) throw new Fail(-1, "学生已经存在");
        JsonObject st = new JsonObject();
        int id = nextId("students");
        st.addProperty("id", id);
        st.addProperty("uid", "u" + id);
        st.addProperty("name", r.need("name"));
        st.addProperty("sex", r.num("sex"));
        st.addProperty("birthday", new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(r.need("birthday")))));
        st.addProperty("code", code);
        st.addProperty("clazzId", s(c, "id"));
        st.addProperty("sortNum", String.valueOf(studentsOfClass(s(c, "id")).size() + 1));
        for (String k : new String[]{"idCard", "birthplace", "nation", "longitude", "latitude", "address", "phone"})
            st.addProperty(k, r.opt(k));
        st.addProperty("glassesType", "无");
        arr("students").add(st);
        return ok("添加成功", studentModel(st, r.opt("activityId")));
    }

    Object addClassItem(Req r) {
        String school = s(get("schools", "id", r.need("schoolId"), "学校"), "id");
        String name = r.need("name");
        for (JsonObject c : where("classes", "schoolId", school))
            if (s(c, "name").equals(name)) throw new Fail(-1, "班级已存在：" + name);
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId("classes"));
        c.addProperty("schoolId", school);
        c.addProperty("name", name);
        c.addProperty("number", r.opt("number"));
        arr("classes").add(c);
        return ok("添加成功", null);
    }

    Object getClazzBySchoolId(Req r) {
        String school = s(get("schools", "id", r.need("schoolId"), "学校"), "id");
        JsonArray out = new JsonArray();
        for (JsonObject c : where("classes", "schoolId", school)) out.add(pick(c, "id", "name"));
        return ok(out);
    }

    /** [{fm: students, fz: students with a vision or refraction record in the plan}] */
    JsonObject share(List<JsonObject> students, String plan) {
        JsonObject o = new JsonObject();
        int done = 0;
        for (JsonObject st : students)
            if (latest(st, "vision", plan, null) != null || latest(st, "diopter", plan, null) != null) done++;
        o.addProperty("fm", students.size());
        o.addProperty("fz", done);
        JsonArray a = new JsonArray();
        a.add(o);
        return ok(a);
    }

    Object getClazzPercenTage(Req r) {
        String c = s(get("classes", "id", r.need("clazzId"), "班级"), "id");
        return share(studentsOfClass(c), s(plan(r.need("activityId")), "id"));
    }

    Object getSchoolPercenTage(Req r) {
        String school = s(get("schools", "id", r.need("schoolId"), "学校"), "id");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : where("classes", "schoolId", school)) all.addAll(studentsOfClass(s(c, "id")));
        return share(all, s(plan(r.need("activityId")), "id"));
    }

    JsonObject schoolModel(JsonObject sc) {
        JsonObject m = pick(sc, "id", "name", "type");
        List<JsonObject> cs = where("classes", "schoolId", s(sc, "id"));
        m.addProperty("clazzId", cs.isEmpty() ? 0 : i(cs.get(0), "id"));
        return m;
    }

    Object getAllSchool(Req r) {
        String edition = r.need("userEdition"), hosp = r.opt("hospId");
        JsonArray out = new JsonArray();
        for (JsonElement sc : arr("schools"))
            if (s(sc, "edition").equals(edition) && (hosp.isEmpty() || s(sc, "hospitalId").equals(hosp)))
                out.add(schoolModel(sc.getAsJsonObject()));
        return ok(out);
    }

    Object getSchoolsByActivityId(Req r) {
        JsonObject p = plan(r.need("activityId"));
        String edition = r.need("userEdition"), key = r.opt("keyword");
        JsonArray out = new JsonArray();
        for (JsonElement sc : arr("schools"))
            if (listed(p, "schools", s(sc, "id")) && s(sc, "edition").equals(edition) && s(sc, "name").contains(key))
                out.add(schoolModel(sc.getAsJsonObject()));
        return ok(out);
    }

    Object getSchoolNamesByActivities(Req r) {
        JsonObject p = plan(r.need("activityId"));
        JsonArray out = new JsonArray();
        for (JsonElement sc : arr("schools")) if (listed(p, "schools", s(sc, "id"))) out.add(schoolModel(sc.getAsJsonObject()));
        return ok(out);
    }

    Object getAllActivitys(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject p : where("plans", "hospitalId", r.need("hospId")))
            out.add(pick(p, "id", "name", "classYear", "fastScreeningType"));
        return ok(out);
    }

    Object getActivitys(Req r) {
        String user = s(get("operators", "id", r.need("userId"), "用户"), "id");
        JsonArray out = new JsonArray();
        for (JsonElement p : arr("plans"))
            if (listed(p, "operators", user)) out.add(pick(p.getAsJsonObject(), "id", "name", "classYear", "fastScreeningType"));
        return ok(out);
    }

    Object getOrganizationurlBySchoolId(Req r) {
        return ok(get("schools", "id", r.need("schoolId"), "学校").get("urls"));
    }

    Object getAllPrintMessage(Req r) {
        JsonObject sc = get("schools", "id", r.need("schoolId"), "学校");
        JsonObject d = sc.getAsJsonObject("print").deepCopy();
        d.add("hospitalEntity", pick(get("hospitals", "id", s(sc, "hospitalId"), "医院"), "name", "phone", "address"));
        return ok(d);
    }

    // --------------------------------------------------------------------------------- devices, triage

    Object getEquipmentList(Req r) {
        JsonObject op = get("operators", "id", r.need("userId"), "用户");
        JsonArray out = new JsonArray();
        for (JsonObject e : where("equipment", "hospitalId", s(op, "hospId"))) out.add(pick(e, "equipmentId", "equipmentName"));
        return ok(out);
    }

    Object triageStudentApp(Req r) {
        JsonObject st = get("students", "uid", r.need("uid"), "学生");
        String eq = s(get("equipment", "equipmentId", r.need("equipmentId"), "设备"), "equipmentId");
        if (!s(st, "triage").isEmpty() && !s(st, "triage").equals(eq)) throw new Fail(-1, "该学生已分诊到其他设备");
        st.addProperty("triage", eq);
        return ok("分诊成功", null);
    }

    Object cancelTriageStudent(Req r) {
        JsonObject st = get("students", "uid", r.need("uid"), "学生");
        if (!s(st, "triage").equals(r.need("equipmentId"))) throw new Fail(-1, "该学生未分诊到此设备");
        st.remove("triage");
        return ok("已取消分诊", null);
    }

    // ------------------------------------------------------------------------------------- results

    static double v(JsonObject rec, String k) {
        try {
            return rec == null ? Double.NaN : Double.parseDouble(s(rec, k));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** The codes StudentListNewsActivity explains: 2 no naked vision, 3 no glasses vision, 4 naked >= glasses, 5 |cyl| > 3 with naked >= 4.9. */
    String chaseLeaks(JsonObject st, String plan) {
        JsonObject vis = latest(st, "vision", plan, null), dio = latest(st, "diopter", plan, null);
        List<String> codes = new ArrayList<>();
        double rn = v(vis, "rightNakedeyeVision"), ln = v(vis, "leftNakedeyeVision");
        double rg = v(vis, "rightGlassesVision"), lg = v(vis, "leftGlassesVision");
        if (Double.isNaN(rn) || Double.isNaN(ln)) codes.add("2");
        if (!"无".equals(s(st, "glassesType")) && (Double.isNaN(rg) || Double.isNaN(lg))) codes.add("3");
        if (rn >= rg || ln >= lg) codes.add("4");
        if ((Math.abs(v(dio, "R_SYLAVG")) > 3 && rn >= 4.9) || (Math.abs(v(dio, "L_SYLAVG")) > 3 && ln >= 4.9)) codes.add("5");
        return String.join(",", codes);
    }

    /** activityId 0 = the plan of the student's latest record. */
    Object getCheckResult(Req r) {
        JsonObject st = get("students", "uid", r.need("uid"), "学生");
        String plan = r.need("activityId");
        if ("0".equals(plan)) plan = lastCheck(st) == null ? "" : s(lastCheck(st), "activityId");
        JsonObject vis = latest(st, "vision", plan, null), dio = latest(st, "diopter", plan, null);
        JsonObject d = new JsonObject();
        d.addProperty("chaseLeaks", chaseLeaks(st, plan));
        JsonObject vd = vis == null ? new JsonObject()
                : pick(vis, "rightNakedeyeVision", "leftNakedeyeVision", "rightGlassesVision", "leftGlassesVision");
        for (String k : new String[]{"rightNakedeyeVision", "leftNakedeyeVision", "rightGlassesVision", "leftGlassesVision"})
            if (!vd.has(k)) vd.add(k, com.google.gson.JsonNull.INSTANCE);
        d.add("visionDetail", vd);
        JsonObject dd = new JsonObject();
        dd.add("rightNakedeyeVision", vd.get("rightNakedeyeVision"));
        dd.add("leftNakedeyeVision", vd.get("leftNakedeyeVision"));
        dd.addProperty("rightSyl", dio == null ? "" : s(dio, "R_SYLAVG"));
        dd.addProperty("leftSyl", dio == null ? "" : s(dio, "L_SYLAVG"));
        d.add("diopterDetail", dd);
        return ok(d);
    }

    Object getVisionResult(Req r) {
        JsonObject rec = latest(student(r.need("studentId")), "vision", r.need("activityId"), r.need("checkType"));
        if (rec == null) throw new Fail(-1, "暂无视力记录");
        return ok(pick(rec, "leftNakedeyeVision", "rightNakedeyeVision", "glassesType"));
    }

    Object checkActivity(Req r) {
        boolean running = s(plan(r.need("activityId")), "endDate").compareTo(now()) >= 0;
        JsonObject d = new JsonObject();
        d.addProperty("result", running);
        return ok(running ? "筛查计划进行中" : "该筛查计划已结束，请选择其他计划", d);
    }

    static JsonObject diopterSummary(JsonObject rec, boolean withSe) {
        JsonObject o = new JsonObject();
        String[][] keys = {{"avgRightBall", "R_SPHAVG"}, {"avgRightSyl", "R_SYLAVG"}, {"avgRightAxial", "R_AXISAVG"},
                {"rightSe", "R_S_EAVG"}, {"avgLeftBall", "L_SPHAVG"}, {"avgLeftSyl", "L_SYLAVG"}, {"avgLeftAxial", "L_AXISAVG"},
                {"leftSe", "L_S_EAVG"}, {"pupilDistance", "pd"}};
        for (String[] k : keys) if (withSe || !k[0].endsWith("Se")) o.addProperty(k[0], s(rec, k[1]));
        return o;
    }

    /** The student's latest first (checkType 0) and second (checkType 1) vision and refraction. */
    Object queryBeforeData(Req r) {
        JsonObject st = student(r.need("studentId"));
        JsonObject d = new JsonObject();
        String[] vk = {"rightNakedeyeVision", "rightGlassesVision", "leftNakedeyeVision", "leftGlassesVision"};
        for (int t = 0; t < 2; t++) {
            JsonObject vis = latest(st, "vision", null, "" + t), dio = latest(st, "diopter", null, "" + t);
            if (vis != null) {
                JsonObject o = new JsonObject();
                o.addProperty("activId", s(vis, "activityId"));
                for (String k : vk) o.addProperty(k, s(vis, k));
                d.add(t == 0 ? "vision" : "visionTwo", o);
            }
            if (dio != null) d.add(t == 0 ? "diopterRecord" : "diopterRecordTwo", diopterSummary(dio, t == 0));
        }
        return ok(d);
    }

    /** code 200; data "1".."6" = the student's last six refractions, newest first. */
    Object getDiopterResult(Req r) {
        List<JsonObject> l = records(student(r.need("studentId")), "diopter", null, null);
        JsonObject d = new JsonObject();
        for (int n = 0; n < l.size() && n < 6; n++) {
            JsonObject rec = l.get(n), o = new JsonObject();
            String[][] keys = {{"right_s", "R_SPHAVG"}, {"right_c", "R_SYLAVG"}, {"right_a", "R_AXISAVG"},
                    {"left_s", "L_SPHAVG"}, {"left_c", "L_SYLAVG"}, {"left_a", "L_AXISAVG"}, {"pupilDistance", "pd"}};
            for (String[] k : keys) o.addProperty(k[0], s(rec, k[1]));
            d.add(String.valueOf(n + 1), o);
        }
        JsonObject o = ok(d);
        o.addProperty("code", 200);
        return o;
    }

    // ----------------------------------------------------------------------------- measurement uploads

    /** Stores the request's fields as a record of the student (in the running plan of its school unless given). */
    Object store(Req r, String kind, String studentKey, String planKey, String msg) {
        JsonObject st = student(r.need(studentKey));
        JsonObject rec = new JsonObject();
        for (Map.Entry<String, String> e : r.p.entrySet()) rec.addProperty(e.getKey(), e.getValue());
        rec.addProperty("kind", kind);
        rec.addProperty("studentId", s(st, "id"));
        rec.addProperty("activityId", r.opt(planKey).isEmpty() ? activePlan(st) : r.opt(planKey));
        if (r.opt("checkType").isEmpty()) rec.addProperty("checkType", "0");
        rec.addProperty("time", now());
        arr("records").add(rec);
        return ok(msg, null);
    }

    Object uploadDiopterRecord(Req r) {
        if (r.opt("R_SPHAVG").isEmpty() && r.opt("L_SPHAVG").isEmpty()) throw new Fail(-1, "屈光数据为空");
        return store(r, "diopter", "studentId", "activityId", "记录提交成功");
    }

    Object uploadSWRecord(Req r) {
        return store(r, "biometry", "sid", "activId", "提交成功");
    }

    Object uploadJDJRecord(Req r) {
        return store(r, "lens", "studentId", "activityId", "提交成功");
    }

    Object uploadTonometerRecord(Req r) {
        if (r.opt("rightPressure").isEmpty() && r.opt("leftPressure").isEmpty()) throw new Fail(-1, "眼压数据为空");
        return store(r, "pressure", "studentId", "activityId", "提交成功");
    }

    Object uploadVisionRecord(Req r) {
        if (r.opt("rightNakedeyeVision").isEmpty() && r.opt("leftNakedeyeVision").isEmpty()) throw new Fail(-1, "视力数据为空");
        return store(r, "vision", "studentId", "activityId", "记录提交成功");
    }

    Object uploadHealthCheckRecord(Req r) {
        if (r.opt("height").isEmpty() && r.opt("weight").isEmpty()) throw new Fail(-1, "身高体重为空");
        return store(r, "health", "studentId", "activityId", "提交成功");
    }

    Object uploadEyeCheckRecord(Req r) {
        return store(r, "eye", "studentId", "activityId", "提交成功");
    }

    Object uploadStringMirrorRecord(Req r) {
        return store(r, "mirror", "studentId", "activityId", "提交成功");
    }

    Object uploadUnifyOptometry(Req r) {
        return store(r, "optometry", "studentId", "activityId", "保存成功");
    }

    /** The school platform's student lookup (a URL getOrganizationurlBySchoolId gives): a bare object of strings. */
    Object AiShiUploadScanBarGetID(Req r) {
        JsonObject st = null;
        for (JsonElement e : arr("students")) if (s(e, "code").endsWith(r.need("barcode"))) st = e.getAsJsonObject();
        if (st == null) throw new Fail(-1, "未找到学号：" + r.need("barcode"));
        JsonObject o = new JsonObject();
        o.addProperty("Student_name", s(st, "name"));
        o.addProperty("Student_school", s(schoolOf(st), "name"));
        o.addProperty("Student_grade", s(clazzOf(st), "name"));
        o.addProperty("Age", age(st));
        o.addProperty("Sex", s(st, "sex"));
        return o;
    }

    // ---------------------------------------------------------------------------------- questionnaires

    Object getQuestionnaireURL_List(Req r) {
        String p = s(plan(r.need("activityId")), "id");
        String uid = s(get("students", "uid", r.need("uid"), "学生"), "uid");
        JsonArray out = new JsonArray();
        for (JsonObject q : where("questionnaires", "activityId", p)) {
            JsonObject m = pick(q, "id", "title", "shortId", "guid");
            m.addProperty("wjUrl", "https://test.vision-service.example/eye/wj/" + s(q, "shortId") + "?uid=" + uid);
            out.add(m);
        }
        return ok(out);
    }

    Object getWJResult(Req r) {
        JsonObject q = get("questionnaires", "guid", r.need("guid"), "问卷");
        if (!s(q, "shortId").equals(r.need("shortId"))) throw new Fail(-1, "问卷不匹配");
        JsonObject d = pick(q, "title", "guid", "shortId");
        d.addProperty("answers", where("answers", "guid", s(q, "guid")).size());
        return ok(d);
    }

    // ------------------------------------------------------------------------------- topics, check-ins

    Object getTopics(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject t : where("topics", "hospitalId", r.need("hospId"))) out.add(pick(t, "id", "topicName", "type", "hospitalId"));
        return ok(out);
    }

    JsonObject topic(String id) {
        return get("topics", "id", id, "课题");
    }

    Object topicGetSchools(Req r) {
        JsonObject t = topic(r.need("topicId"));
        if (!s(t, "hospitalId").equals(r.need("hospitalId"))) throw new Fail(-1, "课题不属于该医院");
        JsonArray out = new JsonArray();
        for (JsonElement sc : arr("schools"))
            if (listed(t, "schools", s(sc, "id"))) {
                JsonObject m = pick(sc.getAsJsonObject(), "id");
                m.addProperty("schoolName", s(sc, "name"));
                out.add(m);
            }
        return ok(out);
    }

    Object topicGetClazzs(Req r) {
        JsonObject t = topic(r.need("topicId"));
        JsonArray out = new JsonArray();
        for (JsonObject c : where("classes", "schoolId", r.need("schoolId")))
            if (listed(t, "classes", s(c, "id"))) {
                JsonObject m = pick(c, "id");
                m.addProperty("clazzName", s(c, "name"));
                out.add(m);
            }
        return ok(out);
    }

    /** {clazzType: 1 once an operator signed the class in, data: students, type 1 once signed in} */
    Object topicGetStudents(Req r) {
        JsonObject t = topic(r.need("topicId"));
        String c = r.need("clazzId");
        if (!listed(t, "classes", c)) throw new Fail(-1, "该班级不在课题中");
        JsonArray list = new JsonArray();
        for (JsonObject st : studentsOfClass(c)) {
            JsonObject m = pick(st, "id");
            m.addProperty("studentName", s(st, "name"));
            m.addProperty("type", listed(t, "signedStudents", s(st, "id")) ? 1 : 0);
            list.add(m);
        }
        JsonObject d = new JsonObject();
        d.addProperty("clazzType", listed(t, "signedClasses", c) ? 1 : 0);
        d.add("data", list);
        return ok(d);
    }

    /** A stored upload's URL, or the request ends with an error. */
    String uploaded(String url) {
        if (!files.containsKey(url.substring(url.lastIndexOf('/') + 1))) throw new Fail(-1, "图片未上传：" + url);
        return url;
    }

    String keep(Req r, String part) {
        byte[] b = r.files.get(part);
        if (b == null || b.length == 0) throw new Fail(-2, "缺少文件：" + part);
        String name = "f" + (files.size() + 1) + (r.opt(part).toLowerCase().endsWith(".png") ? ".png" : ".jpg");
        files.put(name, b);
        return "https://test.vision-service.example/eye/files/" + name;
    }

    /** DrawingBoardActivity's signature upload: code 200 and data.imgUrl. */
    Object uploadPictures(Req r) {
        JsonObject d = new JsonObject();
        d.addProperty("imgUrl", keep(r, "file"));
        JsonObject o = ok("上传成功", d);
        o.addProperty("code", 200);
        return o;
    }

    Object studentCheckIn(Req r) {
        JsonObject st = student(r.need("studentId"));
        uploaded(r.need("studentImgPath"));
        int n = 0;
        for (JsonElement t : arr("topics"))
            if (listed(t, "classes", s(st, "clazzId"))) {
                addTo(t.getAsJsonObject(), "signedStudents", s(st, "id"));
                n++;
            }
        if (n == 0) throw new Fail(-1, "该学生不在课题中");
        return ok("签到成功", null);
    }

    Object operatorCheckIn(Req r) {
        JsonObject t = topic(r.p.containsKey("topicId ") ? r.need("topicId ") : r.need("topicId"));
        get("operators", "id", r.need("userId"), "用户");
        uploaded(r.need("operateImgPath"));
        if (!listed(t, "classes", r.need("clazzId"))) throw new Fail(-1, "该班级不在课题中");
        addTo(t, "signedClasses", r.need("clazzId"));
        return ok("签到成功", null);
    }

    // ------------------------------------------------------------------------- customer pictures

    Object picture(Req r, String picType) {
        JsonObject st = student(r.need("studentId"));
        JsonObject pic = new JsonObject();
        pic.addProperty("studentId", s(st, "id"));
        pic.addProperty("hospitalId", r.opt("hospitalId"));
        pic.addProperty("activityId", r.opt("activityId"));
        pic.addProperty("picType", picType == null ? r.need("picType") : picType);
        pic.addProperty("eyeType", r.opt("eyeType"));
        pic.addProperty("url", keep(r, "file"));
        pic.addProperty("time", now());
        arr("pictures").add(pic);
        return ok("上传成功", pick(pic, "url"));
    }

    /** UserCheckDetailsActivity's eye pictures: picType 1 eye, 0 topography, 2 cell, 3 other; eyeType 1 left, 0 right. */
    Object uploadPic(Req r) {
        return picture(r, null);
    }

    Object uploadDiopterPic(Req r) {
        return picture(r, "diopter");
    }

    Object uploadJdjPic(Req r) {
        return picture(r, "jdj");
    }

    Object DeletePicture(Req r) {
        for (JsonObject p : where("pictures", "url", r.need("url")))
            if (s(p, "studentId").equals(r.need("studentId")) && s(p, "picType").equals(r.need("picType"))
                    && s(p, "eyeType").equals(r.need("eyeType"))) {
                arr("pictures").remove(p);
                return ok("删除成功", null);
            }
        throw new Fail(-1, "图片不存在");
    }

    JsonObject item(int type, JsonObject st, JsonObject row) {
        row.addProperty("name", s(st, "name"));
        row.addProperty("sex", i(st, "sex"));
        row.addProperty("age", age(st));
        JsonObject o = new JsonObject();
        o.addProperty("itemtype", type);
        JsonArray a = new JsonArray();
        a.add(row);
        o.add("itemdata", a);
        return o;
    }

    static JsonObject map(JsonObject rec, String... pairs) {
        JsonObject o = new JsonObject();
        for (int n = 0; n + 1 < pairs.length; n += 2) o.addProperty(pairs[n], rec == null ? "" : s(rec, pairs[n + 1]));
        return o;
    }

    /** landformSecond: how the screen's model names the second topography picture ("1" or "_1"). */
    JsonObject pictures(JsonObject st, String picType, String left, String right, String date, String landformSecond) {
        JsonObject o = new JsonObject();
        for (JsonObject p : where("pictures", "studentId", s(st, "id"))) {
            if (!s(p, "picType").equals(picType)) continue;
            String k = "1".equals(s(p, "eyeType")) ? left : right;
            o.addProperty(o.has(k) ? k + (left.contains("landform") ? landformSecond : "_1") : k, s(p, "url"));
            o.addProperty(date, s(p, "time"));
        }
        return o.size() == 0 ? null : o;
    }

    /**
     * The student's check items as UserCheckDetailsActivity (UserDetailsItemModel, landformSecond "1") and
     * PatientConsulatDetailsActivity (PatientDItemModel, "_1") read them.
     */
    JsonArray details(JsonObject st, String landformSecond) {
        JsonArray out = new JsonArray();
        out.add(item(0, st, map(st, "detail_height", "height", "detail_weight", "weight", "detail_update", "birthday")));
        JsonObject vis = latest(st, "vision", null, null), dio = latest(st, "diopter", null, null);
        JsonObject bio = latest(st, "biometry", null, null), pre = latest(st, "pressure", null, null), lens = latest(st, "lens", null, null);
        if (vis != null) out.add(item(4, st, map(vis, "righteye_nakedsight", "rightNakedeyeVision", "lefteye_nakedsight",
                "leftNakedeyeVision", "righteye_rectifysight", "rightGlassesVision", "lefteye_rectifysight", "leftGlassesVision",
                "eye_rectifytype", "glassesType", "cupdateDate", "time")));
        if (dio != null) out.add(item(5, st, map(dio, "rightBallAvg", "R_SPHAVG", "rightSylAvg", "R_SYLAVG", "rightAxialAvg",
                "R_AXISAVG", "rightBallSe", "R_S_EAVG", "leftBallAvg", "L_SPHAVG", "leftSylAvg", "L_SYLAVG", "leftAxialAvg",
                "L_AXISAVG", "leftBallSe", "L_S_EAVG", "pupilDistance", "pd", "diopter_date", "time")));
        if (pre != null) out.add(item(1, st, map(pre, "right_eye_pressure", "rightPressure", "left_eye_pressure", "leftPressure",
                "pressure_date", "time")));
        if (bio != null) out.add(item(2, st, map(bio, "right_eye_axle", "rightEyeAxialLength", "left_eye_axle", "eyeAxialLength",
                "right_eye_curvature_r1", "rightEyeCurvatureR1", "right_eye_curvature_r2", "rightEyeCurvatureR2",
                "left_eye_curvature_r1", "leftEyeCurvatureR1", "left_eye_curvature_r2", "leftEyeCurvatureR2",
                "right_acd", "rightACD", "left_acd", "leftACD", "right_crystal", "rightCrystal", "left_crystal", "leftCrystal",
                "right_vitreous", "rightVitreous", "left_vitreous", "leftVitreous", "right_wtw", "rightWTW", "left_wtw", "leftWTW",
                "axle_date", "time")));
        if (lens != null) out.add(item(9, st, map(lens, "rightBallYuanJin", "rightBall", "leftBallYuanJin", "leftBall",
                "rightSylYuanJin", "rightSyl", "leftSylYuanJin", "leftSyl", "rightAxialYuanJin", "rightAxial",
                "leftAxialYuanJin", "leftAxial", "rupdateDate", "time")));
        String[][] pics = {{"3", "1", "left_eye_url", "right_eye_url", "eye_url_date"},
                {"6", "0", "left_eye_landform_url", "right_eye_landform_url", "landform_date"},
                {"8", "2", "left_xbj_url", "right_xbj_url", "aupdateDate"},
                {"11", "3", "other_left_url", "other_right_url", "other_updateDate"}};
        for (String[] p : pics) {
            JsonObject row = pictures(st, p[1], p[2], p[3], p[4], landformSecond);
            out.add(item(Integer.parseInt(p[0]), st, row == null ? new JsonObject() : row)); // empty: the row that holds the add buttons
        }
        JsonObject m = find("members", "studentId", s(st, "id"));
        out.add(item(10, st, m == null ? new JsonObject() : pick(m, "isPJ", "isJS", "isQG", "isScreening", "isXL")));
        return out;
    }

    Object GetPictureBysid(Req r) {
        return ok(details(student(r.need("sid")), "1"));
    }

    // ---------------------------------------------------------------------------------- consultations

    JsonObject doctor(String id) {
        return get("doctors", "id", id, "医生");
    }

    Object getConsultationList(Req r) {
        String doc = s(doctor(r.need("doctorId")), "id");
        int type = r.num("type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : arr("consultations")) {
            JsonObject c = e.getAsJsonObject();
            boolean mine = type == 1 ? listed(idList(s(c, "receiveDoctorIds")), "ids", doc) : s(c, "doctorId").equals(doc);
            if (!mine) continue;
            JsonObject st = student(s(c, "studentId"));
            JsonObject m = pick(st, "id", "name", "sex");
            m.addProperty("age", age(st));
            m.addProperty("consultationId", i(c, "id"));
            m.add("createDate", c.get("createDate"));
            m.add("consultationStatus", c.get("consultationStatus"));
            rows.add(m);
        }
        rows.sort((a, b) -> s(b, "createDate").compareTo(s(a, "createDate")));
        return ok(page(rows, r.num("curPage"), r.num("pageSize")));
    }

    static JsonObject idList(String ids) {
        JsonObject o = new JsonObject();
        JsonArray a = new JsonArray();
        for (String id : ids.split(",")) if (!id.trim().isEmpty()) a.add(id.trim());
        o.add("ids", a);
        return o;
    }

    Object getConsultationDetail(Req r) {
        JsonObject c = get("consultations", "id", r.need("consultationId"), "会诊");
        JsonObject st = student(s(c, "studentId"));
        JsonArray items = details(st, "_1");
        JsonObject rec = pick(c, "conditionDescription", "consultationReason", "consultationProposal", "consultationStatus", "doctorId");
        rec.addProperty("launchDoctorName", s(doctor(s(c, "doctorId")), "name"));
        StringBuilder names = new StringBuilder();
        for (JsonElement id : idList(s(c, "receiveDoctorIds")).getAsJsonArray("ids"))
            names.append(names.length() == 0 ? "" : "、").append(s(doctor(id.getAsString()), "name"));
        rec.addProperty("receiveDoctorName", names.toString());
        rec.add("ApplicationTime", c.get("createDate"));
        rec.add("ConsultationTime", c.get("consultationTime"));
        items.add(item(7, st, rec));
        for (JsonElement e : items) e.getAsJsonObject().add("ydxjList", new JsonArray());
        return ok(items);
    }

    Object UpdateConsultationDetail(Req r) {
        JsonObject c = get("consultations", "id", r.need("consultationId"), "会诊");
        c.addProperty("consultationProposal", r.need("consultationProposal"));
        c.addProperty("consultationStatus", 1);
        c.addProperty("consultationTime", now());
        return ok("会诊意见已提交", null);
    }

    Object getDoctorListByHospitalId(Req r) {
        String h = s(get("hospitals", "id", r.need("hospitalId"), "医院"), "id");
        JsonArray out = new JsonArray();
        for (JsonObject d : where("doctors", "hospitalId", h)) out.add(pick(d, "id", "name"));
        return ok(out);
    }

    Object CommitConsultation(Req r) {
        String doc = s(doctor(r.need("doctorId")), "id");
        JsonObject ids = idList(r.need("receiveDoctorIds"));
        if (ids.getAsJsonArray("ids").size() == 0) throw new Fail(-2, "请选择会诊医生");
        for (JsonElement id : ids.getAsJsonArray("ids")) doctor(id.getAsString());
        JsonObject st = student(r.need("studentId"));
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId("consultations"));
        c.addProperty("studentId", s(st, "id"));
        c.addProperty("doctorId", doc);
        c.addProperty("receiveDoctorIds", r.need("receiveDoctorIds"));
        c.addProperty("conditionDescription", r.opt("conditionDescription"));
        c.addProperty("consultationReason", r.need("consultationReason"));
        c.addProperty("consultationProposal", "");
        c.addProperty("consultationStatus", 0);
        c.addProperty("createDate", now());
        c.addProperty("consultationTime", "");
        arr("consultations").add(c);
        return ok("会诊申请已提交", null);
    }

    // ------------------------------------------------------------------------- WeChat members, chat

    JsonObject member(String openid) {
        return get("members", "openid", openid, "客户");
    }

    /** CustomerDetailsModel rows: one per plan the member's student has vision or refraction in, newest first. */
    Object getwxMemberCheckList(Req r) {
        JsonObject m = member(r.need("openId"));
        JsonArray list = new JsonArray();
        if (i(m, "isMember") == 1) {
            JsonObject st = student(s(m, "studentId"));
            List<String> plans = new ArrayList<>();
            for (JsonObject rec : where("records", "studentId", s(st, "id")))
                if (!plans.contains(s(rec, "activityId"))) plans.add(s(rec, "activityId"));
            plans.sort((a, b) -> b.compareTo(a));
            for (String p : plans) {
                JsonObject vis = latest(st, "vision", p, null), dio = latest(st, "diopter", p, null);
                if (vis == null && dio == null) continue;
                JsonObject row = map(vis, "left_nakedeye_vision", "leftNakedeyeVision", "right_nakedeye_vision", "rightNakedeyeVision",
                        "left_glasses_vision", "leftGlassesVision", "right_glasses_vision", "rightGlassesVision", "record_date", "time");
                JsonObject d = map(dio, "avg_left_ball", "L_SPHAVG", "avg_left_syl", "L_SYLAVG", "avg_left_axial", "L_AXISAVG",
                        "left_se", "L_S_EAVG", "avg_right_ball", "R_SPHAVG", "avg_right_syl", "R_SYLAVG", "avg_right_axial", "R_AXISAVG",
                        "right_se", "R_S_EAVG", "qu_recordDate", "time");
                for (Map.Entry<String, JsonElement> e : d.entrySet()) row.add(e.getKey(), e.getValue());
                if (vis == null) row.add("record_date", d.get("qu_recordDate"));
                String rd = s(row, "record_date"), qd = s(d, "qu_recordDate");
                row.addProperty("updateDate", rd.compareTo(qd) > 0 ? rd : qd); // the plan's latest record
                row.addProperty("name", s(st, "name"));
                row.addProperty("stuid", s(st, "id"));
                row.addProperty("age", Integer.parseInt(age(st)));
                row.addProperty("sex", i(st, "sex"));
                for (String k : new String[]{"isPJ", "isJS", "isQG", "isScreening", "isXL"}) row.add(k, m.get(k));
                list.add(row);
            }
        }
        JsonObject o = ok(null);
        o.add("list", list);
        return o;
    }

    List<JsonObject> conversation(String openid, String userId) {
        List<JsonObject> out = new ArrayList<>();
        // Newest stored first; the stable sort keeps that order for messages of the same second.
        for (JsonObject msg : where("messages", "openid", openid))
            if (userId == null || s(msg, "userId").isEmpty() || s(msg, "userId").equals(userId)) out.add(0, msg);
        out.sort((a, b) -> s(b, "currentTime").compareTo(s(a, "currentTime")));
        return out;
    }

    /** CustomerModel rows: the account's members with their last message, latest first; a doctor sees the members assigned to him. */
    Object customers(Req r, String userId) {
        String acct = r.need("accountId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : where("members", "accountId", acct)) {
            if (userId != null && !s(m, "doctorUserId").equals(userId)) continue;
            List<JsonObject> msgs = conversation(s(m, "openid"), userId);
            if (msgs.isEmpty()) continue;
            JsonObject row = pick(m, "headimgurl", "isPJ", "isJS", "isQG", "isScreening");
            row.addProperty("name", s(student(s(m, "studentId")), "name"));
            row.addProperty("nickName", s(m, "nickname"));
            row.addProperty("content", s(msgs.get(0), "content"));
            row.addProperty("accountID", acct);
            row.addProperty("fromUserName", s(m, "openid"));
            row.addProperty("openId", s(m, "openid"));
            row.addProperty("time", s(msgs.get(0), "currentTime"));
            rows.add(row);
        }
        rows.sort((a, b) -> s(b, "time").compareTo(s(a, "time")));
        return ok(page(rows, r.num("curPage"), r.num("pageSize")));
    }

    Object getAllReceiveList(Req r) {
        return customers(r, null);
    }

    Object getNewAllReceiveList(Req r) {
        return customers(r, s(get("operators", "id", r.need("userId"), "用户"), "id"));
    }

    /** ClubModel rows of the hospital's members; VxCount = all of them, VxMemberCount = the members among them. */
    Object club(Req r, String nickname, int page, int size) {
        String hosp = r.need("hsopid");
        List<JsonObject> all = where("members", "hospId", hosp), rows = new ArrayList<>();
        int members = 0;
        for (JsonObject m : all) members += i(m, "isMember");
        for (JsonObject m : all) {
            if (nickname != null && !s(m, "nickname").contains(nickname)) continue;
            JsonObject row = pick(m, "nickname", "openid", "headimgurl", "isXL", "isJS", "isQG", "isPJ", "isScreening");
            JsonObject st = student(s(m, "studentId"));
            row.addProperty("laststuid", s(st, "id"));
            JsonObject last = lastCheck(st);
            row.addProperty("checkdate", last == null ? "" : s(last, "time").substring(0, 10));
            row.addProperty("VxCount", String.valueOf(all.size()));
            row.addProperty("VxMemberCount", String.valueOf(members));
            rows.add(row);
        }
        return ok(page(rows, Math.max(page - 1, 0), size));
    }

    Object getAllClubReceiveList(Req r) {
        return club(r, null, r.num("page"), r.num("size"));
    }

    Object getAllClubReceiveListByNickName(Req r) {
        return club(r, r.opt("nickname"), r.num("page"), r.num("size"));
    }

    /** ContentMessageBean rows of one conversation, newest first. */
    Object messages(Req r, String userId) {
        JsonObject m = member(r.need("fromUserName"));
        if (!s(m, "accountId").equals(r.need("accountId"))) throw new Fail(-1, "客户不属于该公众号");
        JsonObject st = student(s(m, "studentId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject msg : conversation(s(m, "openid"), userId)) {
            JsonObject row = pick(msg, "content", "fromUserName", "msgType", "currentTime", "picUrl");
            JsonObject op = find("operators", "id", s(msg, "fromUserName"));
            boolean customer = s(msg, "fromUserName").equals(s(m, "openid"));
            row.addProperty("nickName", customer ? s(m, "nickname") : op != null ? s(op, "realName")
                    : s(get("hospitals", "id", s(m, "hospId"), "医院"), "name"));
            row.addProperty("studentName", s(st, "name"));
            row.addProperty("studentId", s(st, "id"));
            rows.add(row);
        }
        return ok(page(rows, r.num("curPage"), r.num("pageSize")));
    }

    Object getSingleReceiveList(Req r) {
        return messages(r, null);
    }

    Object getNewSingleReceiveList(Req r) {
        return messages(r, s(get("operators", "id", r.need("userId"), "用户"), "id"));
    }

    Object reply(Req r, String from, String userId) {
        JsonObject m = member(r.need("fromUserName"));
        if (!s(m, "accountId").equals(r.need("accountId"))) throw new Fail(-1, "客户不属于该公众号");
        JsonObject msg = new JsonObject();
        msg.addProperty("openid", s(m, "openid"));
        msg.addProperty("fromUserName", from);
        msg.addProperty("userId", userId);
        msg.addProperty("content", r.need("content"));
        msg.addProperty("msgType", "text");
        msg.addProperty("picUrl", "");
        msg.addProperty("currentTime", now());
        arr("messages").add(msg);
        return ok("发送成功", null);
    }

    Object ReplyOpenIdMessage(Req r) {
        return reply(r, r.need("accountId"), "");
    }

    Object NewReplyOpenIdMessage(Req r) {
        String user = s(get("operators", "id", r.need("userId"), "用户"), "id");
        return reply(r, user, user);
    }
}
