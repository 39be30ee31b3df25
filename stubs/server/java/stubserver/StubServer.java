// Stand-in for the servers the app calls: the booking server (mobile.service.example and
// api.booking.example, /WHMS_Android/<action>), the ad server (203.0.113.10:8003), the weather
// service (m.weather.com.cn) and the picture and download files (files.booking.example). For tests
// and the README's start command. One HTTP server on 127.0.0.1, meant to be the JVM's HTTP proxy
// (http.proxyHost / http.proxyPort); it tells the hosts apart by the absolute request URL or the
// Host header. State is loaded from stubserver/stub-data.json and then lives in memory.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {

    static final String DATA = "stubserver/stub-data.json";
    static final String FILES = "http://files.booking.example";
    static final String JSON = "application/json; charset=utf-8";
    static final String TEXT = "text/plain; charset=utf-8";
    static final String[] LEVELS = {"", "主任医师", "副主任医师", "主治医师", "国家二级心理咨询师",
            "副主任药师", "主管药师", "主任营养师", "副主任营养师", "主管营养师"};
    static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    static final String[] MEMBER_FIELDS = {"id", "MNo", "MId", "MMobile", "MName", "MSex", "MHiid",
            "MBirthday", "MAddress", "MEmail", "MCity", "MPassword"};
    static final Map<String, String[]> SYNC_FIELDS = Map.of(
            "hospital", new String[]{"id", "HShortName", "HName", "HTel", "HAddress", "HCity", "HCounty", "HOrder"},
            "dept", new String[]{"id", "hid", "name", "introduce"},
            "doctor", new String[]{"id", "deptId", "name", "dlevel"});
    static final Map<String, String[]> HEALTH_FIELDS = Map.of(
            "ECG", new String[]{"heartRate"},
            "BP", new String[]{"SBP", "DBP", "MBP", "PR"},
            "SPO", new String[]{"SPO", "PR"},
            "GLU", new String[]{"BG"},
            "Fat", new String[]{"age", "bodyAge", "sex", "height", "weight", "BMI", "BME", "BFR", "SMRwb", "VFL"},
            "Temp", new String[]{"temp"});
    static final DateTimeFormatter PLAN_DAY = DateTimeFormatter.ofPattern("yyyy-M-d");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    record Reply(int status, String type, byte[] body) {}

    static final class Slot {
        String id, doctorId, time, state; // state: free, held, booked, taken
        LocalDate day;
    }

    static final class Reg {
        String id, memberId, doctorId, slotId, dateDay, time, volCode = "", printTime = "", status, payType = "";
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final SecureRandom random = new SecureRandom();

    // state, all rebuilt by reset()
    private final Map<String, Map<String, JSONObject>> tables = new HashMap<>();
    private final List<Object[]> log = new ArrayList<>(); // {Long seq, table, id, type, row snapshot}
    private long seq;
    private final List<Map<String, String>> members = new ArrayList<>();
    private final Map<String, Slot> slots = new LinkedHashMap<>();
    private final Map<String, Reg> regs = new LinkedHashMap<>();
    private final List<String[]> favourites = new ArrayList<>(); // {memberId, doctorId}
    private final Map<String, String> codes = new HashMap<>();   // member id -> verification code
    private final List<JSONObject> measurements = new ArrayList<>();
    private JSONObject data;
    private int nextReg, nextMeasurement;

    private StubServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("StubServer listening on 127.0.0.1:" + s.port()
                + " (use it as the HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + ")");
    }

    /** Starts the stand-in on 127.0.0.1:port (0 picks a free port; see port()). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    // ------------------------------------------------------------------ API for tests

    /** Reloads all state from the data file; the sync "time" counter starts again at 0. */
    public synchronized void reset() {
        try (InputStream in = open()) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            tables.clear();
            log.clear();
            seq = 0;
            members.clear();
            slots.clear();
            regs.clear();
            favourites.clear();
            codes.clear();
            measurements.clear();
            nextReg = 1;
            nextMeasurement = 1;
            load("hospital", "hospitals");
            load("dept", "departments");
            load("doctor", "doctors");
            for (JSONObject d : tables.get("doctor").values()) makeSlots(d);
            for (JSONObject m : list("members")) {
                Map<String, String> mem = new LinkedHashMap<>();
                for (String f : MEMBER_FIELDS) mem.put(f, m.optString(f, ""));
                members.add(mem);
            }
            for (JSONObject f : list("favourites")) favourites.add(new String[]{f.getString("memberId"), f.getString("doctorId")});
            for (JSONObject b : list("bookings")) {
                Reg r = new Reg();
                r.id = b.getString("id");
                r.memberId = b.getString("memberId");
                r.doctorId = b.getString("doctorId");
                r.dateDay = b.getString("dateDay");
                r.time = b.getString("time");
                r.volCode = b.getString("volCode");
                r.printTime = b.getString("printTime");
                r.status = b.getString("status");
                regs.put(r.id, r);
                nextReg = Math.max(nextReg, Integer.parseInt(r.id) + 1);
            }
            for (JSONObject m : list("measurements")) {
                JSONObject x = new JSONObject(m.toString());
                x.put("id", String.valueOf(nextMeasurement++));
                measurements.add(x);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot load " + DATA, e);
        }
    }

    public synchronized void editHospital(String id, String field, String value) { edit("hospital", id, field, value); }
    public synchronized void editDepartment(String id, String field, String value) { edit("dept", id, field, value); }
    public synchronized void editDoctor(String id, String field, String value) { edit("doctor", id, field, value); }
    public synchronized void deleteHospital(String id) { delete("hospital", id); }
    public synchronized void deleteDepartment(String id) { delete("dept", id); }
    public synchronized void deleteDoctor(String id) { delete("doctor", id); }
    /** Adds a row given as JSON text with the sync fields (a doctor row may add "full"/"taken"). */
    public synchronized void addHospital(String json) { add("hospital", json); }
    public synchronized void addDepartment(String json) { add("dept", json); }
    public synchronized void addDoctor(String json) { add("doctor", json); }

    /** The member (fields as in the replies, MPassword in plain) found by MNo, ID card or mobile; null if none. */
    public synchronized Map<String, String> member(String key) {
        Map<String, String> m = findMember(key);
        return m == null ? null : new LinkedHashMap<>(m);
    }

    /** Withdraws every stop notice. */
    public synchronized void clearNotices() throws JSONException {
        data.put("notices", new JSONArray());
    }

    /** Status of a booking: "0" held, "3" booked, "4" cancelled, "6"/"7"/"9" from the data file; null if none. */
    public synchronized String bookingStatus(String regId) {
        Reg r = regs.get(regId);
        return r == null ? null : r.status;
    }

    public synchronized boolean slotFree(String slotId) {
        Slot s = slots.get(slotId);
        return s != null && s.state.equals("free");
    }

    /** The last verification code handed out for that member (id or MNo), or null. */
    public synchronized String verificationCode(String memberId) {
        Map<String, String> m = memberByIdOrNo(memberId);
        return m == null ? null : codes.get(m.get("id"));
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getAuthority() : ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.toLowerCase().replaceFirst(":80$", "");
            Map<String, String> p = params(uri.getRawQuery());
            synchronized (this) {
                r = route(host, uri.getPath() == null ? "" : uri.getPath(), p);
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = new Reply(500, TEXT, ("error: " + e).getBytes(StandardCharsets.UTF_8));
        }
        if (r == null) r = new Reply(404, TEXT, "not found".getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body());
        }
        ex.close();
    }

    private Reply route(String host, String path, Map<String, String> p) throws Exception {
        String name = host.replaceFirst(":\\d+$", "");
        Matcher m;
        if ((name.equals("mobile.service.example") || name.equals("api.booking.example"))
                && path.startsWith("/WHMS_Android/")) {
            JSONObject o = booking(path.substring("/WHMS_Android/".length()), p);
            return o == null ? null : new Reply(200, JSON, o.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (host.equals("203.0.113.10:8003") && path.equals("/adclient/phone/ad.jsp")) {
            String sign = p.getOrDefault("adSign", "");
            String url = sign.matches("[A-Za-z0-9]+") ? FILES + "/pic/ad_" + sign + ".png" : "null";
            return new Reply(200, TEXT, url.getBytes(StandardCharsets.UTF_8));
        }
        if (name.equals("m.weather.com.cn") && (m = Pattern.compile("/data/(\\d+)\\.html").matcher(path)).matches()) {
            JSONObject w = weather(m.group(1));
            return w == null ? null : new Reply(200, JSON, w.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (name.equals("files.booking.example")) {
            if ((m = Pattern.compile("/pic/(ad_[A-Za-z0-9]+|doc_(\\d+))\\.png").matcher(path)).matches()
                    && (m.group(2) == null || tables.get("doctor").containsKey(m.group(2)))) {
                // Pictures here are generated: a 16x16 square of one colour taken from the file
                // name's hash, served for any well-formed ad sign or existing doctor.
                return new Reply(200, "image/png", png(m.group(1).hashCode()));
            }
            if ((m = Pattern.compile("/download/([\\w.-]+\\.apk)").matcher(path)).matches()) {
                for (JSONObject v : list("versions")) {
                    if (v.getString("downLoadAdd").equals(FILES + path)) {
                        return new Reply(200, "application/vnd.android.package-archive", apk(v));
                    }
                }
            }
        }
        return null;
    }

    static Map<String, String> params(String raw) {
        Map<String, String> p = new HashMap<>();
        if (raw == null || raw.isEmpty()) return p;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return p;
    }

    // ------------------------------------------------------------------ booking server

    private JSONObject booking(String action, Map<String, String> p) throws Exception {
        switch (action) {
            case "memberRegister.ezt": return register(p);
            case "memberLogin.ezt": return login(p);
            case "findPwd.ezt": {
                Map<String, String> m = findMember(p.get("mId"));
                boolean ok = m != null && m.get("MMobile").equals(p.get("mMobile"));
                return o("jsondata", o("message", ok ? "密码已通过短信发送至手机" + mask(m.get("MMobile")) + "，请注意查收" : "身份证号或手机号输入有误"));
            }
            case "editMember.ezt": return editMember(p);
            case "findChangeHospital.ezt": return sync("hospital", p.get("date"));
            case "findChangeDept.ezt": return sync("dept", p.get("date"));
            case "findChangeDoctor.ezt": return sync("doctor", p.get("date"));
            case "findDocByDeptId.ezt": {
                JSONArray rows = new JSONArray();
                for (JSONObject d : tables.get("doctor").values()) {
                    if (d.getString("deptId").equals(p.get("deptId"))) {
                        rows.put(o("id", Integer.parseInt(d.getString("id")), "leaveSign", hasFree(d.getString("id"))));
                    }
                }
                return o("dataRows", rows);
            }
            case "findPlanDateByDoctor.ezt": {
                JSONObject days = new JSONObject();
                String doc = p.getOrDefault("doctorId", "");
                if (tables.get("doctor").containsKey(doc)) {
                    for (Slot s : slots.values()) {
                        if (!s.doctorId.equals(doc) || !s.day.isAfter(LocalDate.now())) continue;
                        String key = s.day.format(PLAN_DAY);
                        if (!days.has(key)) days.put(key, new JSONArray());
                        days.getJSONArray(key).put(o("id", s.id, "planTime", s.time, "leaveSign", String.valueOf(s.state.equals("free"))));
                    }
                }
                return o("mapRows", days);
            }
            case "creatRandomCode.ezt": {
                Map<String, String> m = memberByIdOrNo(p.get("memberId"));
                if (m == null) return o("result", o("message", "会员不存在"));
                String code = String.format("%04d", random.nextInt(10000));
                codes.put(m.get("id"), code);
                return o("result", o("vcode", code));
            }
            case "docRegRushFlat.ezt": return hold(p);
            case "excuteMemberRegister.ezt": return book(p);
            case "findRegisterRecord.ezt": {
                JSONArray rows = new JSONArray();
                Map<String, String> m = memberByIdOrNo(p.get("memberId"));
                List<String> wanted = Arrays.asList(p.getOrDefault("status", "").split(","));
                List<Reg> mine = new ArrayList<>();
                for (Reg r : regs.values()) {
                    if (m != null && m.get("id").equals(r.memberId) && wanted.contains(r.status)) mine.add(r);
                }
                mine.sort(Comparator.comparing((Reg r) -> r.dateDay).thenComparing(r -> r.time).reversed());
                for (Reg r : mine) {
                    String[] n = names(r.doctorId);
                    String[] t = r.time.split("-");
                    rows.put(o("id", r.id, "hosName", n[0], "docName", n[2], "dateDay", r.dateDay, "dptName", n[1],
                            "beginTime", t[0], "endTime", t[1], "volCode", r.volCode, "printTime", r.printTime));
                }
                return o("dataRows", rows);
            }
            case "doExitRegisterByRIdMId.ezt": {
                Reg r = regs.get(p.getOrDefault("rid", ""));
                Map<String, String> m = memberByIdOrNo(p.get("memberId"));
                if (r == null || m == null || !m.get("id").equals(r.memberId) || !r.status.equals("3")) {
                    return o("result", o("message", "退号失败：没有可退的挂号记录"));
                }
                r.status = "4";
                Slot s = slots.get(r.slotId);
                if (s != null) s.state = "free";
                return o("result", o("message", "退号成功"));
            }
            case "showStopForecast.ezt": {
                List<JSONObject> all = list("notices");
                int begin = Math.max(0, num(p.get("begin"), 0));
                int end = Math.min(all.size(), num(p.get("end"), all.size()));
                JSONArray rows = new JSONArray();
                for (int i = begin; i < end; i++) rows.put(all.get(i));
                return o("listResult", rows);
            }
            case "lstFavorDoc.ezt": {
                JSONArray rows = new JSONArray();
                Map<String, String> m = memberByIdOrNo(p.get("mId"));
                for (String[] f : favourites) {
                    JSONObject d = tables.get("doctor").get(f[1]);
                    if (m == null || !f[0].equals(m.get("id")) || d == null) continue;
                    String[] n = names(f[1]);
                    int level = num(d.getString("dlevel"), 0);
                    rows.put(o("DId", f[1], "HName", n[0], "DName", n[2], "DPTName", n[1],
                            "DPic", FILES + "/pic/doc_" + f[1] + ".png", "DFee", d.optString("fee", "0"),
                            "DLevel", level > 0 && level < LEVELS.length ? LEVELS[level] : ""));
                }
                return o("listResult", rows);
            }
            case "delFavorDoc.ezt": {
                Map<String, String> m = memberByIdOrNo(p.get("mId"));
                boolean removed = m != null && favourites.removeIf(f -> f[0].equals(m.get("id")) && f[1].equals(p.get("dId")));
                return o("result", o("result", String.valueOf(removed)));
            }
            case "findNewVersion.ezt": {
                List<JSONObject> vs = new ArrayList<>();
                for (JSONObject v : list("versions")) {
                    if (v.getString("appProName").equals(p.get("AppProName"))) vs.add(v);
                }
                vs.sort(Comparator.comparing((JSONObject v) -> version(v.optString("versionNo"))).reversed());
                return o("listResult", new JSONArray(vs));
            }
            default:
                Matcher h = Pattern.compile("(receive|show)(\\w+)\\.ezt").matcher(action);
                if (h.matches() && HEALTH_FIELDS.containsKey(h.group(2))) {
                    return h.group(1).equals("receive") ? receive(h.group(2), p) : show(h.group(2), p);
                }
                return null;
        }
    }

    private JSONObject register(Map<String, String> p) throws JSONException {
        String mId = p.getOrDefault("mId", "").trim().toUpperCase();
        if (mId.isEmpty() || p.getOrDefault("mPassword", "").isEmpty()) {
            return o("jsondata", o("result", "false", "message", "身份证号和密码不能为空"));
        }
        if (findMember(mId) != null) {
            return o("jsondata", o("result", "false", "message", "该身份证号已注册"));
        }
        Map<String, String> m = newMember(mId, p.get("mName"), p.get("mMobile"), p.get("hiid"), p.get("mPassword"));
        if (p.containsKey("mSex")) m.put("MSex", p.get("mSex"));
        return o("jsondata", o("result", "true", "message", "注册成功，您的会员号是" + m.get("MNo"), "Mno", m.get("MNo")));
    }

    private JSONObject login(Map<String, String> p) throws Exception {
        Map<String, String> m = findMember(p.get("memberNo"));
        if (m == null || !m.get("MPassword").equals(p.get("password"))) {
            return o("result", o("result", false, "message", "会员号或密码错误"));
        }
        return o("result", o("result", true, "message", "登录成功", "eztMember", memberJson(m)));
    }

    private JSONObject editMember(Map<String, String> p) throws JSONException {
        Map<String, String> m = memberByIdOrNo(p.get("id"));
        if (m == null) return o("jsondata", o("result", "false", "message", "会员不存在"));
        String mId = p.get("mId") == null ? null : p.get("mId").trim().toUpperCase();
        Map<String, String> other = mId == null || mId.isEmpty() ? null : findMember(mId);
        if (other != null && other != m) return o("jsondata", o("result", "false", "message", "该身份证号已被其他会员使用"));
        String[][] map = {{"mName", "MName"}, {"mSex", "MSex"}, {"hiid", "MHiid"}, {"mMobile", "MMobile"},
                {"eMail", "MEmail"}, {"birthday", "MBirthday"}, {"address", "MAddress"}};
        for (String[] f : map) if (p.get(f[0]) != null) m.put(f[1], p.get(f[0]));
        if (mId != null && !mId.isEmpty()) m.put("MId", mId);
        return o("jsondata", o("message", "修改成功", "result", "true"));
    }

    /** docRegRushFlat: holds a free slot for a member (checking the code) or a guest. */
    private JSONObject hold(Map<String, String> p) throws JSONException {
        Slot s = slots.get(p.getOrDefault("doctorLeaveId", ""));
        String memberKey = p.getOrDefault("memberId", "");
        Map<String, String> m = null;
        if (!memberKey.isEmpty()) {
            m = memberByIdOrNo(memberKey);
            if (m == null) return o("result", o("flg", "0", "message", "会员不存在"));
            String code = codes.get(m.get("id"));
            if (code == null || !code.equals(p.get("vCode"))) return o("result", o("flg", "0", "message", "验证码错误"));
        }
        if (s == null || !s.state.equals("free") || !s.day.isAfter(LocalDate.now())
                || !tables.get("doctor").containsKey(s.doctorId)) {
            return o("result", o("flg", "0", "message", "该号已被预约，请选择其他时间"));
        }
        if (m != null) codes.remove(m.get("id"));
        s.state = "held";
        Reg r = new Reg();
        r.id = String.valueOf(nextReg++);
        r.memberId = m == null ? null : m.get("id");
        r.doctorId = s.doctorId;
        r.slotId = s.id;
        r.dateDay = s.day.toString();
        r.time = s.time;
        r.status = "0";
        regs.put(r.id, r);
        return o("result", o("flg", "1", "regId", r.id, "message", "已为您保留该号，请确认挂号"));
    }

    /** excuteMemberRegister: books a held slot for a member, or for a guest (creating the member). */
    private JSONObject book(Map<String, String> p) throws Exception {
        Reg r = regs.get(p.getOrDefault("regId", ""));
        if (r == null || !r.status.equals("0")) return o("result", o("result", false, "message", "挂号失败：预约号无效或已使用"));
        boolean guest = p.getOrDefault("memberId", "").isEmpty();
        Map<String, String> m;
        if (guest) {
            String idCard = p.getOrDefault("idCard", "").trim().toUpperCase();
            if (idCard.isEmpty() || p.getOrDefault("name", "").isEmpty()) {
                return o("result", o("result", false, "message", "请填写姓名和身份证号"));
            }
            m = findMember(idCard);
            if (r.memberId != null && (m == null || !r.memberId.equals(m.get("id")))) {
                return o("result", o("result", false, "message", "挂号失败：该号不是为您保留的"));
            }
            String hiid = p.getOrDefault("hiid", "").replace(" ", "");
            if ("1".equals(p.get("payType")) && hiid.isEmpty() && (m == null || m.get("MHiid").isEmpty())) {
                return o("result", o("result", false, "message", "医保挂号需要医保卡号"));
            }
            if (m == null) {
                String pw = idCard.substring(Math.max(0, idCard.length() - 6));
                m = newMember(idCard, p.get("name"), p.get("mobile"), hiid, pw);
            } else if (m.get("MHiid").isEmpty()) {
                m.put("MHiid", hiid);
            }
        } else {
            m = memberByIdOrNo(p.get("memberId"));
            if (m == null) return o("result", o("result", false, "message", "会员不存在"));
        }
        if (r.memberId != null && !r.memberId.equals(m.get("id"))) {
            return o("result", o("result", false, "message", "挂号失败：该号不是为您保留的"));
        }
        if ("1".equals(p.get("payType")) && m.get("MHiid").isEmpty()) {
            return o("result", o("result", false, "message", "医保挂号需要医保卡号"));
        }
        r.memberId = m.get("id");
        r.status = "3";
        r.payType = p.getOrDefault("payType", "");
        r.volCode = r.dateDay.replace("-", "") + r.id;
        r.printTime = r.dateDay + " " + LocalTime.parse(r.time.split("-")[0]).minusMinutes(30) + "前";
        Slot s = slots.get(r.slotId);
        if (s != null) s.state = "booked";
        JSONObject res = o("result", true, "message", "挂号成功", "volcode", r.volCode, "hName", names(r.doctorId)[0],
                "printTime", r.printTime);
        if (guest) res.put("member", memberJson(m));
        return o("result", res);
    }

    private JSONObject receive(String kind, Map<String, String> p) throws JSONException {
        Map<String, String> m = healthMember(p);
        if (m == null) return o("result", o("result", 0, "message", "用户名或密码错误"));
        JSONObject x = new JSONObject();
        for (String f : HEALTH_FIELDS.get(kind)) {
            String v = p.get(f.equals("BG") ? "bg" : f);
            if (v == null && f.equals("BG")) v = p.get("BG");
            if (v == null || v.trim().isEmpty()) return o("result", o("result", 0, "message", "数据不完整：缺少" + f));
            x.put(f, v.trim());
        }
        String time = stamp(p.get("receiveTime"));
        if (time == null) return o("result", o("result", 0, "message", "测量时间格式不正确"));
        x.put("id", String.valueOf(nextMeasurement++));
        x.put("receivedTime", time);
        x.put("memberId", m.get("id"));
        x.put("kind", kind);
        measurements.add(x);
        return o("result", o("result", 1, "message", "上传成功"));
    }

    private JSONObject show(String kind, Map<String, String> p) throws JSONException {
        Map<String, String> m = healthMember(p);
        if (m == null) return o("result", o("result", 0, "message", "用户名或密码错误", "data", new JSONArray()));
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject x : measurements) {
            if (x.getString("memberId").equals(m.get("id")) && x.getString("kind").equals(kind)) mine.add(x);
        }
        mine.sort(Comparator.comparing((JSONObject x) -> x.optString("receivedTime"))
                .thenComparing(x -> Integer.parseInt(x.optString("id"))).reversed());
        int from = Math.max(1, num(p.get("fromCount"), 1));
        int to = Math.min(mine.size(), num(p.get("toCount"), mine.size()));
        JSONArray rows = new JSONArray();
        for (int i = from; i <= to; i++) {
            JSONObject x = mine.get(i - 1);
            JSONObject row = o("id", x.getString("id"), "receivedTime", x.getString("receivedTime"));
            for (String f : HEALTH_FIELDS.get(kind)) row.put(f, x.getString(f));
            rows.put(row);
        }
        return o("result", o("result", 1, "data", rows));
    }

    // ------------------------------------------------------------------ sync of hospitals, departments, doctors

    private JSONObject sync(String table, String date) throws JSONException {
        Map<String, JSONObject> rows = tables.get(table);
        JSONArray out = new JSONArray();
        long since = -1;
        try {
            since = Long.parseLong(date == null ? "" : date.trim());
        } catch (NumberFormatException e) {
            // absent, "null" or not a token of ours: everything, as "add"
        }
        if (since < 0 || since > seq) {
            for (JSONObject r : rows.values()) out.put(new JSONArray().put(syncRow(table, r)).put("add"));
        } else {
            Map<String, String> firstType = new LinkedHashMap<>();
            Map<String, JSONObject> lastRow = new HashMap<>();
            for (Object[] c : log) {
                if ((Long) c[0] > since && c[1].equals(table)) {
                    firstType.putIfAbsent((String) c[2], (String) c[3]);
                    lastRow.put((String) c[2], (JSONObject) c[4]);
                }
            }
            for (Map.Entry<String, String> e : firstType.entrySet()) {
                boolean existed = !e.getValue().equals("add");
                JSONObject now = rows.get(e.getKey());
                if (now != null) out.put(new JSONArray().put(syncRow(table, now)).put(existed ? "edit" : "add"));
                else if (existed) out.put(new JSONArray().put(syncRow(table, lastRow.get(e.getKey()))).put("del"));
            }
        }
        return o("time", String.valueOf(seq), "dataRows", out);
    }

    private JSONObject syncRow(String table, JSONObject r) throws JSONException {
        JSONObject out = new JSONObject();
        for (String f : SYNC_FIELDS.get(table)) {
            Object v = r.opt(f);
            out.put(f, v == null || (f.equals("HOrder") && "".equals(v)) ? JSONObject.NULL : v);
        }
        return out;
    }

    private void edit(String table, String id, String field, String value) {
        JSONObject r = row(table, id);
        try {
            r.put(field, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        change(table, id, "edit", r);
    }

    private void delete(String table, String id) {
        JSONObject r = row(table, id);
        tables.get(table).remove(id);
        change(table, id, "del", r);
    }

    private void add(String table, String json) {
        try {
            JSONObject r = new JSONObject(json);
            String id = r.getString("id");
            if (tables.get(table).containsKey(id)) throw new IllegalArgumentException(table + " " + id + " exists");
            tables.get(table).put(id, r);
            if (table.equals("doctor")) makeSlots(r);
            change(table, id, "add", r);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private JSONObject row(String table, String id) {
        JSONObject r = tables.get(table).get(id);
        if (r == null) throw new IllegalArgumentException("no " + table + " " + id);
        return r;
    }

    private void change(String table, String id, String type, JSONObject r) {
        try {
            log.add(new Object[]{++seq, table, id, type, new JSONObject(r.toString())});
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ weather, pictures, download

    private JSONObject weather(String id) throws JSONException {
        // Conditions come unchanged from the data file while date_y and week are always today's,
        // so the reply shows the same forecast on every day.
        JSONObject c = data.getJSONObject("weather").optJSONObject(id);
        if (c == null) return null;
        LocalDate today = LocalDate.now();
        JSONObject w = o("city", c.getString("city"), "cityid", id,
                "date_y", today.getYear() + "年" + today.getMonthValue() + "月" + today.getDayOfMonth() + "日",
                "week", WEEK[today.getDayOfWeek().getValue() - 1]);
        for (String f : new String[]{"temp", "weather", "wind"}) {
            for (int i = 1; i <= 4; i++) w.put(f + i, c.getString(f + i));
        }
        for (String f : new String[]{"fl1", "index_co", "index_cl", "index_ls"}) w.put(f, c.getString(f));
        return o("weatherinfo", w);
    }

    /** A 16x16 PNG of one colour taken from seed. */
    static byte[] png(int seed) throws IOException {
        int size = 16;
        byte[] raw = new byte[size * (1 + 3 * size)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int i = y * (1 + 3 * size) + 1 + 3 * x;
                raw[i] = (byte) (seed >> 16);
                raw[i + 1] = (byte) (seed >> 8);
                raw[i + 2] = (byte) seed;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[1024];
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.write(ByteBuffer.allocate(4).putInt(body.length).array());
        out.write(t);
        out.write(body);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A small zip standing in for the update's apk. */
    static byte[] apk(JSONObject version) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            z.putNextEntry(new ZipEntry("README.txt"));
            z.write(("stand-in for " + version.optString("appProName") + " " + version.optString("versionNo") + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        }
        return b.toByteArray();
    }

    // ------------------------------------------------------------------ helpers

    private InputStream open() throws IOException {
        InputStream in = StubServer.class.getClassLoader().getResourceAsStream(DATA);
        if (in != null) return in;
        File f = new File("stubs/server/resources/" + DATA); // run from the project directory
        if (f.isFile()) return new FileInputStream(f);
        throw new IOException(DATA + " is neither on the class path nor under stubs/server/resources");
    }

    private List<JSONObject> list(String key) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = data.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    private void load(String table, String key) throws JSONException {
        Map<String, JSONObject> rows = new LinkedHashMap<>();
        for (JSONObject r : list(key)) rows.put(r.getString("id"), r);
        tables.put(table, rows);
    }

    /** Slots on the next slotDays days, ids doctor id * 100 + n; "full" takes all, "taken" the first n. */
    private void makeSlots(JSONObject doctor) {
        String doc = doctor.optString("id");
        boolean full = doctor.optBoolean("full");
        int taken = doctor.optInt("taken");
        JSONArray times = data.optJSONArray("slotTimes");
        int n = 0;
        for (int day = 1; day <= data.optInt("slotDays", 3); day++) {
            for (int i = 0; i < times.length(); i++) {
                Slot s = new Slot();
                n++;
                s.id = String.valueOf(Long.parseLong(doc) * 100 + n);
                s.doctorId = doc;
                s.day = LocalDate.now().plusDays(day);
                s.time = times.optString(i);
                s.state = full || n <= taken ? "taken" : "free";
                slots.put(s.id, s);
            }
        }
    }

    private boolean hasFree(String doctorId) {
        for (Slot s : slots.values()) {
            if (s.doctorId.equals(doctorId) && s.state.equals("free") && s.day.isAfter(LocalDate.now())) return true;
        }
        return false;
    }

    /** {hospital name, department name, doctor name} of a doctor ("" where gone). */
    private String[] names(String doctorId) {
        JSONObject d = tables.get("doctor").get(doctorId);
        JSONObject dept = d == null ? null : tables.get("dept").get(d.optString("deptId"));
        JSONObject h = dept == null ? null : tables.get("hospital").get(dept.optString("hid"));
        return new String[]{h == null ? "" : h.optString("HName"), dept == null ? "" : dept.optString("name"),
                d == null ? "" : d.optString("name")};
    }

    /** By MNo, ID card (any case) or mobile: how a member logs in. */
    private Map<String, String> findMember(String key) {
        if (key == null || key.trim().isEmpty()) return null;
        String k = key.trim();
        for (Map<String, String> m : members) {
            if (m.get("MNo").equals(k) || m.get("MId").equalsIgnoreCase(k) || m.get("MMobile").equals(k)) return m;
        }
        return null;
    }

    /** By member id (the app's "userid"), or by MNo, which one screen sends instead. */
    private Map<String, String> memberByIdOrNo(String key) {
        for (Map<String, String> m : members) {
            if (m.get("id").equals(key) || m.get("MNo").equals(key)) return m;
        }
        return null;
    }

    private Map<String, String> healthMember(Map<String, String> p) {
        Map<String, String> m = findMember(p.get("username"));
        return m != null && m.get("MPassword").equals(p.get("password")) ? m : null;
    }

    private Map<String, String> newMember(String mId, String name, String mobile, String hiid, String password) {
        int id = 1000, no = 2000000;
        for (Map<String, String> m : members) {
            id = Math.max(id, num(m.get("id"), 0));
            no = Math.max(no, num(m.get("MNo"), 0));
        }
        Map<String, String> m = new LinkedHashMap<>();
        for (String f : MEMBER_FIELDS) m.put(f, "");
        m.put("id", String.valueOf(id + 1));
        m.put("MNo", String.valueOf(no + 1));
        m.put("MId", mId);
        m.put("MMobile", mobile == null ? "" : mobile.trim());
        m.put("MName", name == null ? "" : name.trim());
        m.put("MHiid", hiid == null ? "" : hiid.replace(" ", ""));
        m.put("MPassword", password);
        if (mId.matches("\\d{17}[\\dX]")) {
            m.put("MSex", (mId.charAt(16) - '0') % 2 == 1 ? "0" : "1");
            m.put("MBirthday", Integer.parseInt(mId.substring(6, 10)) + "-" + Integer.parseInt(mId.substring(10, 12))
                    + "-" + Integer.parseInt(mId.substring(12, 14)));
        } else {
            m.put("MSex", "0");
        }
        members.add(m);
        return m;
    }

    private static JSONObject memberJson(Map<String, String> m) throws Exception {
        JSONObject o = new JSONObject();
        // a field the member has not filled is null
        for (String f : MEMBER_FIELDS) {
            String v = m.get(f);
            o.put(f, f.equals("MPassword") ? des(v) : v.isEmpty() ? JSONObject.NULL : v);
        }
        return o;
    }

    /** What the app's util.Des decrypts: DES/ECB/PKCS5Padding, key "fenrarex", Base64. */
    static String des(String plain) throws Exception {
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("fenrarex".getBytes(StandardCharsets.UTF_8), "DES"));
        return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    /** receiveTime as "yyyy-MM-dd HH:mm:ss" (now when absent), null when it cannot be read. */
    static String stamp(String t) {
        if (t == null || t.trim().isEmpty()) return LocalDateTime.now().format(STAMP);
        String s = t.trim();
        for (String f : new String[]{"yyyy-M-d H:m:s", "yyyy-M-d H:m"}) {
            try {
                return LocalDateTime.parse(s, DateTimeFormatter.ofPattern(f)).format(STAMP);
            } catch (RuntimeException e) {
                // next pattern
            }
        }
        try {
            return LocalDate.parse(s, DateTimeFormatter.ofPattern("yyyy-M-d")).atStartOfDay().format(STAMP);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String version(String v) {
        StringBuilder b = new StringBuilder();
        for (String part : v.split("\\.")) b.append(String.format("%06d", num(part, 0)));
        return b.toString();
    }

    static String mask(String mobile) {
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    static JSONObject o(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1] == null ? JSONObject.NULL : kv[i + 1]);
        return o;
    }
}
