// Stand-in for the app's backend, which cannot be had here.
// State (users, sessions, orders, progress, notes, messages, answers, uploads) lives in memory;
// content comes from seed.json. Product types: 1 book, 5 course, 9 VIP (seed "product_types").
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Part;
import backend.BackendServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import static backend.BackendServer.ARRAY;
import static backend.BackendServer.AUTH;
import static backend.BackendServer.GSON;
import static backend.BackendServer.NO_TOKEN;

final class Api {
    static final class User {
        int id; String code, nickname, avatar, phone = ""; boolean vip, cancelled;
        final Set<String> owned = new LinkedHashSet<>();         // "type:id", in order of purchase
        final Map<Integer, Integer> studyMode = new HashMap<>();  // course id -> 1 audio / 2 video
        final Map<String, String> settings = new HashMap<>();
    }
    static final class Order { String no; int userId, type, id; String name; double price; boolean paid; int payTool; long time; }
    static final class Progress { long tick, time, seconds; double schedule; long position; }
    static final class Note { int id, userId, type, pid, bookId; String detail; boolean pub, hot; long time; final Set<Integer> likes = new HashSet<>(); final List<Reply> replies = new ArrayList<>(); }
    static final class Reply { int id, userId; Note note; String detail; long time; final Set<Integer> likes = new HashSet<>(); }
    static final class Msg { int id, to, from, type; Note note; String detail; long time; boolean read; }
    static final class Result { int score; JsonArray explain; long time; }
    /** A course task with its stage and course. */
    static final class Task { JsonObject t, stage, course; int id() { return t.get("task_id").getAsInt(); } }

    private final JsonObject seed;
    private final Path fileDir;
    private final int BOOK, COURSE, VIP;
    private final Map<Integer, JsonObject> courses = new LinkedHashMap<>(), books = new LinkedHashMap<>(), stories = new LinkedHashMap<>();
    private final Map<Integer, Task> tasks = new LinkedHashMap<>(), chapters = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();            // phone -> {code, expiry ms}
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Progress> progress = new HashMap<>();           // "user:type:pid:book"
    private final Map<String, Set<Integer>> learners = new HashMap<>();       // "type:id" or "task:id" -> users
    private final Map<Integer, Note> notes = new LinkedHashMap<>();
    private final Map<Integer, Reply> replies = new HashMap<>();
    private final List<Msg> msgs = new ArrayList<>();
    private final Map<String, Result> results = new HashMap<>();             // "hw:user:chapter" / "exam:user:course"
    private final Map<Integer, Set<Integer>> storyLikes = new HashMap<>();
    private final Map<Integer, Integer> storyReads = new HashMap<>();
    private final Map<String, String> uploads = new HashMap<>();              // stored name -> content type
    private final List<JsonObject> feedback = new ArrayList<>(), logs = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUser = 10001, nextId = 80001, guessTurn;
    private long tick;

    Api(JsonObject seed, Path fileDir) {
        this.seed = seed; this.fileDir = fileDir;
        JsonObject pt = seed.getAsJsonObject("product_types");
        BOOK = pt.get("book").getAsInt(); COURSE = pt.get("course").getAsInt(); VIP = pt.get("vip").getAsInt();
        for (JsonElement c : seed.getAsJsonArray("courses")) {
            courses.put(id(c), c.getAsJsonObject());
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("stages"))
                for (JsonElement t : s.getAsJsonObject().getAsJsonArray("tasks")) {
                    Task k = new Task(); k.t = t.getAsJsonObject(); k.stage = s.getAsJsonObject(); k.course = c.getAsJsonObject();
                    tasks.put(k.id(), k); chapters.put(k.t.get("chapter_id").getAsInt(), k);
                }
        }
        for (JsonElement b : seed.getAsJsonArray("books")) books.put(id(b), b.getAsJsonObject());
        for (JsonElement s : seed.getAsJsonArray("stories")) stories.put(id(s), s.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            User x = new User(); x.id = u.get("user_id").getAsInt(); x.code = s(u, "code"); x.nickname = s(u, "nickname");
            x.avatar = s(u, "avatarurl"); x.phone = s(u, "phone"); x.vip = u.get("is_fin_vip").getAsInt() == 1;
            users.put(x.id, x);
        }
        for (JsonElement e : seed.getAsJsonArray("notes")) {
            JsonObject n = e.getAsJsonObject();
            Note x = new Note(); x.id = id(n); x.userId = n.get("user_id").getAsInt(); x.type = n.get("product_type").getAsInt();
            x.pid = n.get("product_id").getAsInt(); x.bookId = n.get("book_id").getAsInt(); x.detail = s(n, "detail");
            x.pub = true; x.hot = n.get("hot").getAsInt() == 1; x.time = n.get("timestamp").getAsLong();
            notes.put(x.id, x);
        }
    }

    void register(BackendServer r) {
        // account, platform, upload
        r.on("GET", "api/user/weixin", NO_TOKEN, this::login);
        r.on("GET", "api/phone/sendCode", AUTH | ARRAY, this::sendCode);
        r.on("GET", "api/user/bindPhone", AUTH | ARRAY, this::bindPhone);
        r.on("GET", "api/platform/info", 0, q -> userInfo(q.user, q.key()));
        r.on("GET", "api/platform/getCancelAccountContent", 0, this::cancelContent);
        r.on("GET", "api/mine/updateSetting", AUTH | ARRAY, this::updateSetting);
        r.on("GET", "api/common/getAppDownloadUrl", 0, q -> seed.get("app_download"));
        r.on("GET", "api/log/view", ARRAY, this::log);
        r.on("GET", "api/log/recommend", ARRAY, this::log);
        r.on("POST", "api/common/apiUpload", AUTH, this::upload);
        // home and catalogue
        r.on("GET", "api/financing/banner", 0, q -> o("banner_list", seed.get("banners")));
        r.on("GET", "api/financing/common", 0, this::recommendCourses);
        r.on("GET", "api/financing/book", ARRAY, q -> arr(ids(seed.getAsJsonArray("recommend_books")).stream().map(i -> bookItem(q.user, book(i)))));
        r.on("GET", "api/financing/marrow", ARRAY, q -> page(q, courses.values().stream().map(c -> courseItem(q.user, c)).collect(Collectors.toList())));
        r.on("GET", "api/financing/module", ARRAY, q -> seed.get("modules"));
        r.on("GET", "api/financing/dailyBook", ARRAY, this::dailyBook);
        r.on("GET", "api/financing/studentStoryList", ARRAY, q -> page(q, stories.values().stream().map(s -> story(q.user, s)).collect(Collectors.toList())));
        r.on("GET", "api/financing/studentStoryDetail", 0, this::storyDetail);
        r.on("GET", "api/financing/studentStoryLike", AUTH, this::storyLike);
        // study list, orders, payment, VIP
        r.on("GET", "api/financing/goods", AUTH | ARRAY, q -> "2".equals(q.get("type")) ? orderList(q) : studyList(q));
        r.on("GET", "api/order/insert", AUTH, this::orderInsert);
        r.on("GET", "api/pay/apppay", AUTH, this::pay);
        r.on("GET", "api/finvip/info", 0, this::vipInfo);
        // course
        r.on("GET", "api/camp/info", 0, this::courseDetail);
        r.on("GET", "api/camp/financingStage", 0, this::catalog);
        r.on("GET", "api/common/getGoodsBindKf", 0, q -> o("qrcode", s(course(q.num("product_id")), "qrcode")));
        r.on("GET", "api/goods/setGoodsSetting", AUTH | ARRAY, this::studySetting);
        r.on("GET", "api/camp/financingStudy", AUTH, this::courseText);
        r.on("GET", "api/camp/diploma", AUTH, this::diploma);
        // audio, video, progress
        r.on("GET", "api/book/info", 0, this::bookDetail);
        r.on("GET", "api/goods/guess", ARRAY, this::guess);
        r.on("GET", "api/book/audioList", AUTH, this::audioList);
        r.on("GET", "api/book/manuscript", AUTH, this::manuscript);
        r.on("GET", "api/book/videoList", AUTH, this::videoList);
        r.on("POST", "api/book/listen", AUTH | ARRAY, q -> learn(q, true));
        r.on("POST", "api/book/read", AUTH | ARRAY, q -> learn(q, false));
        // homework and exam
        r.on("GET", "api/camp/homework", AUTH, q -> { Task t = homeworkTask(q); return questions(s(t.t, "homework"), s(t.t, "name")); });
        r.on("GET", "api/camp/homeworkResponse", AUTH | ARRAY, this::homeworkSubmit);
        r.on("GET", "api/camp/homeworkExplain", AUTH, this::homeworkExplain);
        r.on("GET", "api/camp/financingExamRule", AUTH, this::examRule);
        r.on("GET", "api/camp/financingExam", AUTH, q -> { JsonObject e = exam(q, true); return questions(s(e, "questions"), s(e, "exam_name")); });
        r.on("GET", "api/camp/financingExamResponse", AUTH | ARRAY, this::examSubmit);
        r.on("GET", "api/camp/financingExamExplain", AUTH, this::examExplain);
        // notes, replies, messages, feedback
        r.on("GET", "api/note/hotlist", ARRAY, this::hotNotes);
        r.on("GET", "api/note/list", 0, this::noteList);
        r.on("GET", "api/note/write", AUTH, this::noteWrite);
        r.on("GET", "api/note/noteTotal", 0, q -> o("note_count", matching(q, null).size()));
        r.on("GET", "api/note/like", AUTH | ARRAY, q -> noteLike(q, true));
        r.on("GET", "api/note/disLike", AUTH | ARRAY, q -> noteLike(q, false));
        r.on("GET", "api/infonote/detail", 0, this::noteDetail);
        r.on("GET", "api/infonote/notelist", ARRAY, q -> page(q, note(q).replies.stream().map(x -> reply(q.user, x)).collect(Collectors.toList())));
        r.on("GET", "api/infonote/noteaction", AUTH, this::replyWrite);
        r.on("GET", "api/infonote/like", AUTH | ARRAY, q -> replyLike(q, true));
        r.on("GET", "api/infonote/dislike", AUTH | ARRAY, q -> replyLike(q, false));
        r.on("GET", "api/financing/message", AUTH | ARRAY, this::messages);
        r.on("GET", "api/financing/myRead", AUTH | ARRAY, this::markRead);
        r.on("GET", "api/financing/messageUnread", AUTH, q -> o("remind_count", 0, "system_count", unread(q.user)));
        r.on("POST", "api/financing/feedback", AUTH | ARRAY, this::feedback);
    }

    // ---------------------------------------------------------------- users and sessions

    User resolve(String key, boolean needLogin) {
        User u = key == null ? null : sessions.get(key);
        if (u != null && u.cancelled) throw new ApiError(BackendServer.CANCELLED, "账号已注销");
        if (u == null && needLogin) throw new ApiError(BackendServer.NEED_LOGIN, "请重新登录");
        return u;
    }

    private Object login(Req q) {
        String code = q.need("code");
        // Users are matched on the raw code string, so the same code always logs into the same
        // account. Real WeChat login codes work only once and are exchanged with WeChat for an
        // openid.
        User u = users.values().stream().filter(x -> code.equals(x.code) && !x.cancelled).findFirst().orElse(null);
        if (u == null) {
            u = new User(); u.id = nextUser++; u.code = code; u.nickname = "微信用户" + u.id;
            u.avatar = "https://static.example.com/jzfq/avatar.png";
            users.put(u.id, u);
        }
        String key = hex(16);
        sessions.put(key, u);
        return userInfo(u, key);
    }

    private JsonObject userInfo(User u, String key) {
        JsonObject r = o("lcapp", seed.get("app_version"), "fin_vip_id", id(seed.get("vip")));
        if (u == null) return r;
        r.addProperty("security_key", key);
        r.add("user_info", o("user_id", u.id, "nickname", u.nickname, "avatarurl", u.avatar, "phone", u.phone, "is_fin_vip", vip(u) ? 1 : 0));
        r.addProperty("wechat_name", u.nickname);
        r.addProperty("is_fin_vip", vip(u) ? 1 : 0);
        return r;
    }

    private Object sendCode(Req q) {
        String phone = phone(q);
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 10 * 60_000)});
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return new JsonArray();
    }

    private Object bindPhone(Req q) {
        String phone = phone(q), code = q.need("code");
        String[] sent = smsCodes.get(phone);
        if (sent == null || !sent[0].equals(code) || Long.parseLong(sent[1]) < System.currentTimeMillis()) throw new ApiError("验证码错误或已过期");
        for (User x : users.values()) if (x != q.user && !x.cancelled && phone.equals(x.phone)) throw new ApiError("该手机号已绑定其他账号");
        smsCodes.remove(phone);
        q.user.phone = phone;
        return new JsonArray();
    }

    private static String phone(Req q) {
        String p = q.need("phone");
        if (!p.matches("1\\d{10}")) throw new ApiError("手机号格式不正确");
        return p;
    }

    private Object cancelContent(Req q) {
        JsonObject c = seed.getAsJsonObject("cancel_account").deepCopy();
        c.addProperty("cancel_account_page_url", q.base + "h5/cancelAccount");
        return c;
    }

    private Object updateSetting(Req q) {
        for (Map.Entry<String, String> e : q.params.entrySet())
            if (!e.getKey().matches("security_key|program_type|app_type|os|model|appversion|appcode")) q.user.settings.put(e.getKey(), e.getValue());
        return new JsonArray();
    }

    private Object log(Req q) {
        JsonObject e = GSON.toJsonTree(q.params).getAsJsonObject();
        e.addProperty("path", q.path);
        logs.add(e);
        return new JsonArray();
    }

    void markPaid(String orderNo) {
        Order o = orders.get(orderNo);
        if (o == null) throw new IllegalArgumentException("no such order: " + orderNo);
        o.paid = true;
        User u = users.get(o.userId);
        u.owned.add(o.type + ":" + o.id);
        if (o.type == VIP) u.vip = true;
    }

    String lastOrderNo() { String no = null; for (String k : orders.keySet()) no = k; return no; }

    void cancelAccount(String key) {
        User u = sessions.get(key);
        if (u == null) throw new IllegalArgumentException("no such security_key: " + key);
        u.cancelled = true;
    }

    String smsCode(String phone) { String[] c = smsCodes.get(phone); return c == null ? null : c[0]; }

    private JsonObject seedVersion;

    void publishVersion(String base, int code, boolean forced, byte[] apk) throws java.io.UncheckedIOException {
        if (seedVersion == null) seedVersion = seed.getAsJsonObject("app_version").deepCopy();
        if (code == 0) { seed.add("app_version", seedVersion.deepCopy()); return; }
        String name = "jzfq-" + code + ".apk";
        try { Files.write(fileDir.resolve(name), apk); } catch (IOException e) { throw new java.io.UncheckedIOException(e); }
        uploads.put(name, "application/vnd.android.package-archive");
        seed.add("app_version", o("lc_versioncode", code, "lc_version", "1.0." + code, "lc_update", 1, "lc_forceupdate", forced ? 1 : 0,
                "lc_updatemsg", "", "lc_apklink", base + "files/" + name, "lc_updaturl", ""));
    }

    List<JsonObject> logs() { return logs; }

    /** Non-API paths: uploaded files, the agreement pages and the account-cancel H5 page. Returns {content type, bytes} or null. */
    Object raw(Req q) throws IOException {
        if (q.method.equals("GET") && q.path.startsWith("files/")) {
            String name = q.path.substring(6);
            if (!uploads.containsKey(name)) return null;
            return new byte[][]{uploads.get(name).getBytes(StandardCharsets.UTF_8), Files.readAllBytes(fileDir.resolve(name))};
        }
        JsonObject page = seed.getAsJsonObject("pages").getAsJsonObject(q.path);
        if (page != null) return html(s(page, "title"), s(page, "body"));
        if (!q.path.equals("h5/cancelAccount")) return null;
        User u = q.key() == null ? null : sessions.get(q.key());
        String body;
        if (u == null) body = "<p>请先登录</p>";
        else if (q.method.equals("POST") || u.cancelled) { u.cancelled = true; body = "<p>账号已注销</p>"; }
        else body = "<p>" + u.nickname + "，注销后账号无法恢复。</p><form method='post'><button>确认注销</button></form>";
        return html("注销账号", body);
    }

    private static byte[][] html(String title, String body) {
        return new byte[][]{"text/html; charset=utf-8".getBytes(StandardCharsets.UTF_8),
                ("<!doctype html><meta charset='utf-8'><title>" + title + "</title>" + body).getBytes(StandardCharsets.UTF_8)};
    }

    private Object upload(Req q) throws IOException {
        Part p = q.files.get("myfile");
        if (p == null) throw new ApiError("请选择文件");
        String ext = p.filename.matches(".*\\.[A-Za-z0-9]{1,5}") ? p.filename.substring(p.filename.lastIndexOf('.')) : "";
        String name = UUID.randomUUID().toString().replace("-", "") + ext.toLowerCase();
        Files.write(fileDir.resolve(name), p.bytes);
        uploads.put(name, p.contentType);
        return o("file_path", q.base + "files/" + name);
    }

    private Object feedback(Req q) {
        String content = q.need("content");
        JsonArray images = new JsonArray();
        String raw = q.get("images");
        if (raw != null && !raw.trim().isEmpty()) {
            try { images = JsonParser.parseString(raw).getAsJsonArray(); } catch (RuntimeException e) { throw new ApiError("images 格式错误"); }
        }
        feedback.add(o("user_id", q.user.id, "content", content, "images", images, "time", System.currentTimeMillis()));
        return new JsonArray();
    }

    // ---------------------------------------------------------------- catalogue

    private JsonObject course(int id) { JsonObject c = courses.get(id); if (c == null) throw new ApiError("课程不存在"); return c; }

    private JsonObject book(int id) { JsonObject b = books.get(id); if (b == null) throw new ApiError("书籍不存在"); return b; }

    private JsonObject product(int type, int id) {
        if (type == BOOK) return book(id);
        if (type == COURSE) return course(id);
        if (type == VIP && id == id(seed.get("vip"))) return seed.getAsJsonObject("vip");
        throw new ApiError("商品不存在");
    }

    private boolean owns(User u, int type, int id) { return u != null && (u.owned.contains(type + ":" + id) || type == VIP && u.vip); }

    private boolean vip(User u) { return u != null && (u.vip || u.owned.contains(VIP + ":" + id(seed.get("vip")))); }

    private static boolean unlocked(JsonObject stageOrExam) { return !LocalDate.parse(s(stageOrExam, "unlock_time")).isAfter(LocalDate.now()); }

    private boolean readable(User u, Task t) { return owns(u, COURSE, id(t.course)) && unlocked(t.stage); }

    private boolean allowed(User u, Task t) { return readable(u, t) || t.t.get("is_free").getAsInt() == 1; }

    private List<Task> tasksOf(JsonObject course) { return tasks.values().stream().filter(t -> t.course == course).collect(Collectors.toList()); }

    private Task task(int courseId, int taskId) {
        Task t = tasks.get(taskId);
        if (t == null || id(t.course) != courseId) throw new ApiError("章节不存在");
        return t;
    }

    private void checkAllowed(User u, Task t) {
        if (allowed(u, t)) return;
        throw new ApiError(owns(u, COURSE, id(t.course)) ? "该章节将于" + s(t.stage, "unlock_time") + "解锁" : "您还没购买哦");
    }

    private int reads(String key, JsonObject item) { return item.get("read_count").getAsInt() + learners.getOrDefault(key, new HashSet<>()).size(); }

    private JsonArray tags(JsonObject p) {
        JsonArray a = new JsonArray();
        for (JsonElement t : p.getAsJsonArray("tags")) a.add(o("name", t.getAsString()));
        return a;
    }

    private JsonObject courseItem(User u, JsonObject c) {
        return o("product_id", id(c), "product_type", COURSE, "id", id(c), "name", c.get("name"), "desc", c.get("desc"), "cover", c.get("cover"),
                "thumb", c.get("thumb"), "price", String.format("%.2f", c.get("price").getAsDouble()), "task_count", tasksOf(c).size(),
                "stage_count", c.getAsJsonArray("stages").size(), "read_count", reads(COURSE + ":" + id(c), c), "course_type", c.get("course_type"),
                "camp_days", c.get("camp_days"), "is_buy", owns(u, COURSE, id(c)) ? 1 : 0,
                "is_free", tasksOf(c).stream().anyMatch(t -> t.t.get("is_free").getAsInt() == 1) ? 1 : 0, "link", c.get("app_link"), "m_link", c.get("app_link"));
    }

    private JsonObject bookItem(User u, JsonObject b) {
        return o("id", id(b), "product_id", id(b), "product_type", BOOK, "name", b.get("name"), "desc", b.get("desc"), "cover", b.get("cover"),
                "author", b.get("author"), "audio_time", b.get("audio_time"), "read_count", reads(BOOK + ":" + id(b), b),
                "son_module_id", b.get("module_id"), "is_buy", owns(u, BOOK, id(b)) ? 1 : 0);
    }

    private Object recommendCourses(Req q) {
        JsonArray camp = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("recommend_courses")) {
            JsonObject x = e.getAsJsonObject(), c = courseItem(q.user, course(x.get("product_id").getAsInt()));
            c.add("recommend_type", x.get("recommend_type")); c.add("recommend_id", x.get("recommend_id"));
            camp.add(c);
        }
        JsonObject r = o("camp", camp);
        if (seed.has("capsule") && seed.get("capsule").isJsonObject()) r.add("capsule", seed.get("capsule"));
        return r;
    }

    private Object dailyBook(Req q) {
        int module = q.num("son_module_id", 0);
        return page(q, books.values().stream().filter(b -> module == 0 || b.get("module_id").getAsInt() == module)
                .map(b -> bookItem(q.user, b)).collect(Collectors.toList()));
    }

    private Object bookDetail(Req q) {
        JsonObject b = book(q.num("product_id", q.num("book_id", 0))), r = bookItem(q.user, b);
        r.add("tag", tags(b));
        r.add("guide", b.get("guide"));
        r.add("app_link", b.get("app_link"));
        return r;
    }

    private Object guess(Req q) {
        int current = q.num("product_id", 0);
        List<JsonObject> others = books.values().stream().filter(b -> id(b) != current).collect(Collectors.toList());
        JsonArray r = new JsonArray();
        int start = others.isEmpty() ? 0 : guessTurn++ % others.size();
        for (int i = 0; i < Math.min(3, others.size()); i++) r.add(bookItem(q.user, others.get((start + i) % others.size())));
        return r;
    }

    // ---------------------------------------------------------------- stories

    private JsonObject story(User u, JsonObject s) {
        Set<Integer> likes = storyLikes.getOrDefault(id(s), new HashSet<>());
        return o("id", id(s), "title", s.get("title"), "banner", s.get("banner"), "create_time", s.get("create_time"),
                "read_count", s.get("read_count").getAsInt() + storyReads.getOrDefault(id(s), 0),
                "like_count", s.get("like_count").getAsInt() + likes.size(), "is_like", u != null && likes.contains(u.id) ? 1 : 0,
                "recommend_type", s.get("recommend_type"), "recommend_id", s.get("recommend_id"));
    }

    private JsonObject storyOf(Req q) { JsonObject s = stories.get(q.num("id")); if (s == null) throw new ApiError("故事不存在"); return s; }

    private Object storyDetail(Req q) {
        JsonObject s = storyOf(q);
        storyReads.merge(id(s), 1, Integer::sum);
        JsonObject r = story(q.user, s);
        r.add("detail", s.get("detail"));
        r.add("share_url", s.get("share_url"));
        return r;
    }

    private Object storyLike(Req q) {
        JsonObject s = storyOf(q);
        storyLikes.computeIfAbsent(id(s), k -> new HashSet<>()).add(q.user.id);
        return story(q.user, s);
    }

    // ---------------------------------------------------------------- orders, VIP, study list

    private Object orderInsert(Req q) {
        int type = q.num("product_type"), id = q.num("product_id");
        JsonObject p = product(type, id);
        if (owns(q.user, type, id)) return o("is_buy", 1, "order_no", "");
        if (type == VIP && !canBuyVip(q.user)) throw new ApiError("仅正式课学员可以加入");
        Order o = new Order();
        o.no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (nextId++);
        o.userId = q.user.id; o.type = type; o.id = id; o.name = s(p, "name"); o.time = System.currentTimeMillis();
        o.price = type == BOOK ? 0 : p.get("price").getAsDouble();
        orders.put(o.no, o);
        if (type == BOOK) markPaid(o.no); // books are claimed without payment
        return o("is_buy", o.paid ? 1 : 0, "order_no", o.no, "price", String.format("%.2f", o.price));
    }

    private Object pay(Req q) {
        Order o = orders.get(q.need("order_no"));
        if (o == null || o.userId != q.user.id) throw new ApiError("订单不存在");
        if (o.paid) throw new ApiError("订单已支付");
        o.payTool = q.num("pay_tool");
        String nonce = hex(8), ts = String.valueOf(System.currentTimeMillis() / 1000);
        // These WeChat Pay fields are fixed placeholders, and sign is random hex rather than a
        // signature over the fields, so WeChat cannot complete a payment with them. In this class
        // an order becomes paid only through markPaid.
        if (o.payTool == 1)
            return o("appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", "prepay_" + o.no, "noncestr", nonce, "timestamp", ts,
                    "package", "Sign=WXPay", "sign", hex(16));
        // The Alipay order string likewise ends in a random sign instead of a real signature, so
        // Alipay would reject it.
        if (o.payTool == 2)
            return o("order_info", "app_id=stand-in&out_trade_no=" + o.no + "&total_amount=" + String.format("%.2f", o.price) + "&sign=" + hex(16));
        throw new ApiError("不支持的支付方式");
    }

    private boolean canBuyVip(User u) {
        JsonObject c = seed.getAsJsonObject("vip").getAsJsonObject("buy_condition");
        return owns(u, c.get("product_type").getAsInt(), c.get("product_id").getAsInt());
    }

    private Object vipInfo(Req q) {
        JsonObject v = seed.getAsJsonObject("vip");
        return o("id", id(v), "product_id", String.valueOf(id(v)), "product_type", String.valueOf(VIP), "name", v.get("name"), "price", v.get("price"),
                "detail", v.get("detail"), "bottom_banner", v.get("bottom_banner"), "is_buy", vip(q.user) ? 1 : 0, "can_buy", canBuyVip(q.user) ? 1 : 0,
                "buy_condition", v.get("buy_condition"), "share_intro", v.get("share_intro"), "app_share_link", v.get("app_share_link"), "share_logo", v.get("share_logo"));
    }

    private Object orderList(Req q) {
        List<JsonObject> list = new ArrayList<>();
        String fmt = "yyyy-MM-dd HH:mm:ss";
        for (Order o : orders.values())
            if (o.userId == q.user.id && o.paid && (o.type == BOOK || o.type == COURSE)) {
                JsonObject p = product(o.type, o.id);
                list.add(0, o("order_no", o.no, "name", o.name, "order_time", new SimpleDateFormat(fmt).format(new Date(o.time)),
                        "price", String.format("%.2f", o.price), "product_type", o.type, "product_id", o.id,
                        "cover", p.get("cover"), "thumb", p.has("thumb") ? p.get("thumb") : p.get("cover")));
            }
        return page(q, list);
    }

    private Object studyList(Req q) {
        List<Object[]> items = new ArrayList<>(); // {last activity tick, item}; latest study first, then latest purchase
        List<String> owned = new ArrayList<>(q.user.owned);
        java.util.Collections.reverse(owned);
        for (String key : owned) {
            int type = Integer.parseInt(key.split(":")[0]), id = Integer.parseInt(key.split(":")[1]);
            if (type == BOOK) {
                JsonObject b = bookItem(q.user, book(id));
                Progress p = progress.get(q.user.id + ":" + BOOK + ":" + id + ":" + id);
                b.addProperty("learn_progress", p == null ? 0.0 : p.schedule);
                b.addProperty("learn_count", 0);
                b.addProperty("task_count", "0");
                items.add(new Object[]{p == null ? 0 : p.tick, b});
            } else if (type == COURSE) {
                JsonObject c = course(id), item = courseItem(q.user, c);
                int total = tasksOf(c).size(), learned = learnedCount(q.user, c);
                item.addProperty("task_count", String.valueOf(total));
                item.addProperty("learn_count", learned);
                item.addProperty("learn_progress", total == 0 ? 0.0 : learned / (double) total);
                Task recent = recent(q.user, c);
                items.add(new Object[]{recent == null ? 0 : prog(q.user, recent).tick, item});
            }
        }
        items.sort(Comparator.comparingLong((Object[] a) -> (Long) a[0]).reversed());
        return page(q, items.stream().map(a -> (JsonObject) a[1]).collect(Collectors.toList()));
    }

    // ---------------------------------------------------------------- course screens

    private Progress prog(User u, Task t) { return progress.get(u.id + ":" + COURSE + ":" + id(t.course) + ":" + t.id()); }

    /** A task is learned once its audio or video was reported at its end. */
    private boolean learned(User u, Task t) { Progress p = u == null ? null : prog(u, t); return p != null && p.schedule >= 1; }

    private int learnedCount(User u, JsonObject c) { return (int) tasksOf(c).stream().filter(t -> learned(u, t)).count(); }

    private Task recent(User u, JsonObject c) {
        if (u == null) return null;
        return tasksOf(c).stream().filter(t -> prog(u, t) != null).max(Comparator.comparingLong(t -> prog(u, t).tick)).orElse(null);
    }

    private int studyMode(User u, JsonObject c) {
        return u != null && u.studyMode.containsKey(id(c)) ? u.studyMode.get(id(c)) : c.get("study_status").getAsInt();
    }

    private Object courseDetail(Req q) {
        JsonObject c = course(q.num("product_id"));
        int total = tasksOf(c).size(), learned = learnedCount(q.user, c);
        JsonObject r = courseItem(q.user, c);
        r.addProperty("price", c.get("price").getAsDouble());
        r.addProperty("task_count", String.valueOf(total));
        r.addProperty("learn_count", learned);
        r.addProperty("learn_progress", String.format("%.2f", total == 0 ? 0 : learned / (double) total));
        r.addProperty("study_status", studyMode(q.user, c));
        r.add("is_together", c.get("is_together"));
        r.add("camp_time", c.get("camp_time"));
        r.add("manuscript", c.get("manuscript"));
        r.add("app_link", c.get("app_link"));
        r.addProperty("is_camp", 1);
        r.add("tag", tags(c));
        return r;
    }

    private int homeworkType(User u, Task t) {
        if (!t.t.has("homework")) return 0;
        return u != null && results.containsKey("hw:" + u.id + ":" + t.t.get("chapter_id").getAsInt()) ? 2 : 1;
    }

    private JsonObject taskItem(User u, Task t, Task recent) {
        JsonObject x = t.t;
        int hw = homeworkType(u, t);
        return o("task_id", t.id(), "chapter_id", x.get("chapter_id"), "stage_id", id(t.stage), "name", x.get("name"), "is_free", x.get("is_free"),
                "is_readable", readable(u, t) ? 1 : 0, "is_learn", learned(u, t) ? 1 : 0, "is_recent_learn", t == recent ? 1 : 0,
                "task_type", x.has("task_type") ? s(x, "task_type") : "1", "live_status", s(x, "live_status"), "live_link", s(x, "live_link"), "work_link", s(x, "work_link"), "work_title", hw == 0 ? "" : questionSet(x.get("homework").getAsString()).get("name"),
                "is_work", hw == 2 ? "1" : "0", "homework_type", hw, "read_count", reads("task:" + t.id(), o("read_count", 0)),
                "audio_time", x.get("audio_time"), "expired_date", "");
    }

    private Object catalog(Req q) {
        JsonObject c = course(q.num("product_id"));
        User u = q.user;
        Task recent = recent(u, c);
        JsonArray stages = new JsonArray();
        for (JsonElement se : c.getAsJsonArray("stages")) {
            JsonObject s = se.getAsJsonObject();
            JsonArray list = arr(tasksOf(c).stream().filter(t -> t.stage == s).map(t -> taskItem(u, t, recent)));
            stages.add(o("stage_info", o("id", id(s), "name", s.get("name"), "cover", s.get("cover"),
                    "is_readable", owns(u, COURSE, id(c)) && unlocked(s) ? 1 : 0, "unlock_time", s.get("unlock_time")), "task_list", list));
        }
        Task learning = recent != null ? recent : tasksOf(c).stream().filter(t -> allowed(u, t)).findFirst().orElse(null);
        JsonObject exam = c.has("exam") ? c.getAsJsonObject("exam") : null;
        JsonObject examInfo = exam == null ? o("exam_type", 0, "is_readabled", 0, "unlock_time", "", "exam_name", "", "diploma_name", "", "diploma_spm", "", "cover", "")
                : o("exam_type", 1, "is_readabled", owns(u, COURSE, id(c)) && unlocked(exam) ? 1 : 0, "unlock_time", exam.get("unlock_time"),
                "exam_name", exam.get("exam_name"), "diploma_name", exam.get("diploma_name"), "diploma_spm", exam.get("diploma_spm"), "cover", exam.get("cover"));
        return o("id", id(c), "name", c.get("name"), "is_buy", owns(u, COURSE, id(c)) ? 1 : 0, "study_status", studyMode(u, c),
                "course_type", c.get("course_type"), "stage_list", stages, "exam_info", examInfo,
                "learning", learning == null ? null : taskItem(u, learning, recent));
    }

    private Object studySetting(Req q) {
        JsonObject c = course(q.num("product_id"));
        int status = q.num("status");
        if (status != 1 && status != 2) throw new ApiError("status 只能是 1 或 2");
        q.user.studyMode.put(id(c), status);
        return new JsonArray();
    }

    private JsonObject productBrief(int type, JsonObject p) {
        return o("product_type", type, "product_id", id(p), "name", p.get("name"), "desc", p.get("desc"), "cover", p.get("cover"),
                "thumb", p.has("thumb") ? p.get("thumb") : p.get("cover"), "app_link", p.get("app_link"), "app_share_link", p.get("app_link"),
                "is_together", p.has("is_together") ? p.get("is_together") : GSON.toJsonTree(0));
    }

    private JsonObject textPage(User u, Task t) {
        return o("name", t.t.get("name"), "manuscript", t.t.get("manuscript"), "is_buy", owns(u, COURSE, id(t.course)) ? 1 : 0,
                "homework_type", homeworkType(u, t), "stage_id", id(t.stage), "chapter_id", t.t.get("chapter_id"), "task_id", t.id(),
                "product", productBrief(COURSE, t.course));
    }

    private Object courseText(Req q) {
        Task t = chapters.get(q.num("chapter_id"));
        if (t == null || id(t.course) != q.num("product_id")) throw new ApiError("章节不存在");
        checkAllowed(q.user, t);
        return textPage(q.user, t);
    }

    private JsonObject ownedBook(Req q, int id) {
        JsonObject b = book(id);
        if (!owns(q.user, BOOK, id)) throw new ApiError("请先领取这本书");
        return b;
    }

    private Object manuscript(Req q) {
        int type = q.num("product_type"), pid = q.num("product_id");
        if (type == COURSE) {
            Task t = task(pid, q.num("book_id"));
            checkAllowed(q.user, t);
            return textPage(q.user, t);
        }
        JsonObject b = ownedBook(q, pid);
        return o("name", b.get("name"), "manuscript", b.get("manuscript"), "is_buy", 1, "homework_type", 0, "stage_id", 0, "product", productBrief(BOOK, b));
    }

    private JsonObject audioItem(int type, JsonObject product, int id, int chapter, JsonObject x, String cover, String subcover) {
        return o("id", id, "product_id", id(product), "product_type", type, "chapter_id", chapter, "name", x.get("name"), "cover", cover,
                "subcover", subcover, "audio", x.get("audio"), "audio_time", x.get("audio_time"), "product", productBrief(type, product));
    }

    private Object audioList(Req q) {
        int type = q.num("product_type"), pid = q.num("product_id");
        JsonObject r;
        JsonArray list = new JsonArray();
        if (type == COURSE) {
            Task t = task(pid, q.num("book_id"));
            checkAllowed(q.user, t);
            String cover = s(t.course, "cover"), sub = s(t.course, "thumb");
            r = audioItem(COURSE, t.course, t.id(), t.t.get("chapter_id").getAsInt(), t.t, cover, sub);
            for (Task x : tasksOf(t.course)) if (allowed(q.user, x)) list.add(audioItem(COURSE, x.course, x.id(), x.t.get("chapter_id").getAsInt(), x.t, cover, sub));
        } else {
            JsonObject b = ownedBook(q, pid);
            r = audioItem(BOOK, b, pid, 0, b, s(b, "cover"), s(b, "cover"));
            for (JsonObject x : books.values())
                if (owns(q.user, BOOK, id(x)) && x.get("module_id").equals(b.get("module_id"))) list.add(audioItem(BOOK, x, id(x), 0, x, s(x, "cover"), s(x, "cover")));
        }
        r.addProperty("is_buy", owns(q.user, type, pid) ? 1 : 0);
        r.add("audio_list", list);
        return r;
    }

    private JsonObject videoItem(User u, Task t) {
        boolean can = allowed(u, t);
        JsonObject x = t.t;
        return o("id", t.id(), "chapter_id", x.get("chapter_id"), "stage_id", id(t.stage), "name", x.get("name"), "cover", t.stage.get("cover"),
                "read_count", reads("task:" + t.id(), o("read_count", 0)), "can_listen", can ? 1 : 0, "homework_type", homeworkType(u, t),
                "homework_resubmit", 1, "unlock_time", t.stage.get("unlock_time"),
                "un_lock_tips", can ? "" : owns(u, COURSE, id(t.course)) ? "该章节将于" + s(t.stage, "unlock_time") + "解锁" : "购买后即可观看",
                "video_sd_url", can ? s(x, "video_sd_url") : "", "video_hd_url", can ? s(x, "video_hd_url") : "", "video_ud_url", can ? s(x, "video_ud_url") : "");
    }

    private Object videoList(Req q) {
        JsonObject c = course(q.num("product_id"));
        Task cur = tasks.get(q.num("book_id", 0));
        if (cur != null && cur.course != c) cur = null;
        int stageId = q.num("stage_id", 0);
        List<Task> all = tasksOf(c);
        if (stageId != 0 && (cur == null || id(cur.stage) != stageId))
            cur = all.stream().filter(t -> id(t.stage) == stageId).findFirst().orElse(null);
        if (cur == null) cur = all.get(0);
        User u = q.user;
        JsonArray stages = new JsonArray();
        for (JsonElement se : c.getAsJsonArray("stages")) {
            JsonObject s = se.getAsJsonObject();
            List<Task> in = all.stream().filter(t -> t.stage == s).collect(Collectors.toList());
            stages.add(o("id", id(s), "stage_id", id(s), "name", s.get("name"), "cover", s.get("cover"), "unlock_time", s.get("unlock_time"),
                    "can_listen", in.stream().anyMatch(t -> allowed(u, t)) ? 1 : 0, "video_list", arr(in.stream().map(t -> videoItem(u, t)))));
        }
        Task current = cur;
        JsonObject r = videoItem(u, cur);
        r.addProperty("is_buy", owns(u, COURSE, id(c)) ? 1 : 0);
        r.add("video_list", arr(all.stream().filter(t -> t.stage == current.stage).map(t -> videoItem(u, t))));
        r.add("stage_list", stages);
        r.add("product", productBrief(COURSE, c));
        return r;
    }

    /** api/book/listen (audio/video position) and api/book/read (time on a text page). */
    private Object learn(Req q, boolean listen) {
        int type = q.num("product_type"), pid = q.num("product_id"), bookId = q.num("book_id");
        if (type == COURSE) checkAllowed(q.user, task(pid, bookId));
        else { ownedBook(q, pid); bookId = pid; }
        Progress p = progress.computeIfAbsent(q.user.id + ":" + type + ":" + pid + ":" + bookId, k -> new Progress());
        p.tick = ++tick; p.time = System.currentTimeMillis();
        p.seconds += Math.max(0, q.num("len", 0));
        if (listen) {
            double schedule = q.dbl("schedule", p.schedule); // "NaN" while the duration is unknown
            if (!Double.isNaN(schedule)) p.schedule = Math.max(0, Math.min(1, schedule));
            p.position = q.num("position", (int) p.position);
        }
        learners.computeIfAbsent(type + ":" + pid, k -> new HashSet<>()).add(q.user.id);
        if (type == COURSE) learners.computeIfAbsent("task:" + bookId, k -> new HashSet<>()).add(q.user.id);
        return new JsonArray();
    }

    // ---------------------------------------------------------------- homework and exam

    private JsonObject questionSet(String name) {
        JsonObject set = seed.getAsJsonObject("question_sets").getAsJsonObject(name);
        if (set == null) throw new IllegalStateException("seed lacks question set " + name);
        return set;
    }

    private Object questions(String set, String taskName) {
        JsonObject qs = questionSet(set);
        JsonArray list = new JsonArray();
        for (JsonElement e : qs.getAsJsonArray("questions")) {
            JsonObject x = e.getAsJsonObject();
            list.add(o("id", x.get("id"), "type", x.get("type"), "title", x.get("title"), "options", x.has("options") ? x.get("options") : new JsonArray(),
                    "selected", -1, "user_answer", ""));
        }
        return o("name", qs.get("name"), "product", o("task_name", taskName), "list", list);
    }

    private Task homeworkTask(Req q) {
        Task t = chapters.get(q.num("chapter_id"));
        if (t == null || id(t.course) != q.num("product_id")) throw new ApiError("章节不存在");
        if (!t.t.has("homework")) throw new ApiError("当前章节没有作业~");
        if (!readable(q.user, t)) throw new ApiError("购买后才可以做作业哦");
        return t;
    }

    private JsonObject exam(Req q, boolean mustBeOpen) {
        JsonObject c = course(q.num("product_id"));
        if (!c.has("exam")) throw new ApiError("该课程没有考试");
        JsonObject e = c.getAsJsonObject("exam");
        if (mustBeOpen && !(owns(q.user, COURSE, id(c)) && unlocked(e))) throw new ApiError("考试还未解锁");
        return e;
    }

    private Result grade(String set, String response) {
        Map<String, JsonObject> answers = new HashMap<>();
        try {
            for (JsonElement e : JsonParser.parseString(response).getAsJsonArray()) answers.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        } catch (RuntimeException e) {
            throw new ApiError("答案格式错误");
        }
        Result r = new Result();
        r.explain = new JsonArray();
        r.time = System.currentTimeMillis();
        int right = 0, n = 0;
        for (JsonElement e : questionSet(set).getAsJsonArray("questions")) {
            JsonObject x = e.getAsJsonObject(), a = answers.getOrDefault(s(x, "id"), new JsonObject());
            boolean choice = x.get("type").getAsInt() == 1;
            int selected = a.has("selected") && !a.get("selected").isJsonNull() ? a.get("selected").getAsInt() : -1;
            String text = a.has("answer") && !a.get("answer").isJsonNull() ? a.get("answer").getAsString() : "";
            boolean ok = choice ? selected == x.get("answer").getAsInt() : norm(text).equals(norm(s(x, "answer")));
            right += ok ? 1 : 0; n++;
            r.explain.add(o("id", x.get("id"), "type", x.get("type"), "title", x.get("title"), "options", x.has("options") ? x.get("options") : new JsonArray(),
                    "selected", choice ? selected : -1, "user_answer", choice ? "" : text,
                    "right_selected", choice ? x.get("answer").getAsInt() : -1,
                    "right_answer", choice ? x.getAsJsonArray("options").get(x.get("answer").getAsInt()) : x.get("answer"),
                    "is_right", ok ? 1 : 0, "analysis", x.get("analysis")));
        }
        r.score = n == 0 ? 0 : Math.round(100f * right / n);
        return r;
    }

    private Object homeworkSubmit(Req q) {
        Task t = homeworkTask(q);
        results.put("hw:" + q.user.id + ":" + t.t.get("chapter_id").getAsInt(), grade(t.t.get("homework").getAsString(), q.need("response")));
        return new JsonArray();
    }

    private JsonObject analysis(Result r, JsonObject course, String taskName, String countPrefix) {
        long takers = results.keySet().stream().filter(k -> k.startsWith(countPrefix)).count();
        return o("score", r.score, "explain", r.explain, "task_name", taskName, "homework_resubmit", 1, "camp_name", course.get("name"),
                "poster", course.get("cover"), "qrcode", course.get("qrcode"), "read_count", takers,
                "score_tips", r.score >= 60 ? "恭喜通过！" : "还差一点，再复习一下吧");
    }

    private Object homeworkExplain(Req q) {
        Task t = homeworkTask(q);
        int chapter = t.t.get("chapter_id").getAsInt();
        Result r = results.get("hw:" + q.user.id + ":" + chapter);
        if (r == null) throw new ApiError("还没有提交作业");
        return analysis(r, t.course, s(t.t, "name"), "hw:");
    }

    private Object examRule(Req q) {
        JsonObject e = exam(q, false);
        Result r = results.get("exam:" + q.user.id + ":" + q.num("product_id"));
        return o("name", e.get("exam_name"), "test_rule", e.get("test_rule"), "is_exam", r == null ? 0 : 1, "score", r == null ? 0 : r.score);
    }

    private Object examSubmit(Req q) {
        JsonObject e = exam(q, true);
        results.put("exam:" + q.user.id + ":" + q.num("product_id"), grade(s(e, "questions"), q.need("response")));
        return new JsonArray();
    }

    private Object examExplain(Req q) {
        JsonObject e = exam(q, false);
        int cid = q.num("product_id");
        Result r = results.get("exam:" + q.user.id + ":" + cid);
        if (r == null) throw new ApiError("还没有参加考试");
        return analysis(r, course(cid), s(e, "exam_name"), "exam:");
    }

    private Object diploma(Req q) {
        JsonObject e = exam(q, false);
        String spm = q.get("diploma_spm");
        if (spm != null && !spm.isEmpty() && !spm.equals(s(e, "diploma_spm"))) throw new ApiError("证书不存在");
        Result r = results.get("exam:" + q.user.id + ":" + q.num("product_id"));
        if (r == null || r.score < 60) throw new ApiError("考试及格后才能获得证书");
        return o("nickname", q.user.nickname, "avatarurl", q.user.avatar, "name", e.get("diploma_name"), "content", e.get("content"),
                "principal", e.get("principal"), "qrcode", seed.getAsJsonObject("app_download").get("qrcode"),
                "time", new SimpleDateFormat("yyyy-MM-dd").format(new Date(r.time)));
    }

    // ---------------------------------------------------------------- notes, replies, messages

    private String productName(int type, int id) {
        if (type == BOOK && books.containsKey(id)) return s(books.get(id), "name");
        if (type == COURSE && courses.containsKey(id)) return s(courses.get(id), "name");
        return "";
    }

    private String bookName(Note n) {
        if (n.type == BOOK) return productName(BOOK, n.pid);
        Task t = tasks.get(n.bookId);
        return t == null ? "" : s(t.t, "name");
    }

    private JsonObject noteJson(User u, Note n) {
        User a = users.get(n.userId);
        return o("id", String.valueOf(n.id), "user_id", a.id, "avatarurl", a.avatar, "nickname", a.nickname, "detail", n.detail,
                "timestamp", n.time, "create_time", String.valueOf(n.time), "comments", n.replies.size(), "likes", n.likes.size(),
                "is_like", u != null && n.likes.contains(u.id) ? 1 : 0, "is_fin_vip", vip(a) ? 1 : 0, "is_public", n.pub ? 1 : 0,
                "product_type", n.type, "product_id", n.pid, "book_id", n.bookId, "product_name", productName(n.type, n.pid),
                "book", o("name", bookName(n)));
    }

    /** Notes of the product (and book/chapter if given); mine == null: public notes of everyone. */
    private List<Note> matching(Req q, User mine) {
        int type = q.num("product_type"), pid = q.num("product_id"), book = q.num("book_id", 0);
        List<Note> list = new ArrayList<>();
        for (Note n : notes.values())
            if (n.type == type && n.pid == pid && (book == 0 || n.bookId == book) && (mine == null ? n.pub : n.userId == mine.id)) list.add(0, n);
        return list;
    }

    private Object hotNotes(Req q) {
        return arr(matching(q, null).stream().filter(n -> n.hot || !n.likes.isEmpty())
                .sorted(Comparator.comparingInt((Note n) -> n.likes.size()).reversed()).limit(5).map(n -> noteJson(q.user, n)));
    }

    private Object noteList(Req q) {
        boolean mine = q.num("is_mine", 0) == 1;
        if (mine && q.user == null) throw new ApiError(BackendServer.NEED_LOGIN, "请重新登录");
        List<Note> all = matching(q, mine ? q.user : null);
        return o("total", all.size(), "note_list", page(q, all.stream().map(n -> noteJson(q.user, n)).collect(Collectors.toList())));
    }

    private Object noteWrite(Req q) {
        Note n = new Note();
        n.type = q.num("product_type"); n.pid = q.num("product_id");
        product(n.type, n.pid);
        n.id = nextId++; n.userId = q.user.id; n.bookId = q.num("book_id", n.type == BOOK ? n.pid : 0);
        n.detail = q.need("detail"); n.pub = q.num("is_public", 1) == 1; n.time = System.currentTimeMillis();
        notes.put(n.id, n);
        return noteJson(q.user, n);
    }

    private Note note(Req q) { Note n = notes.get(q.num("note_id")); if (n == null) throw new ApiError("笔记不存在"); return n; }

    private void message(User from, Note n, int type, String detail) {
        if (from.id == n.userId) return;
        Msg m = new Msg();
        m.id = nextId++; m.to = n.userId; m.from = from.id; m.type = type; m.note = n; m.detail = detail; m.time = System.currentTimeMillis();
        msgs.add(m);
    }

    private Object noteLike(Req q, boolean like) {
        Note n = note(q);
        if (like && n.likes.add(q.user.id)) message(q.user, n, 2, n.detail);
        if (!like) n.likes.remove(q.user.id);
        return new JsonArray();
    }

    private Object noteDetail(Req q) {
        Note n = note(q);
        JsonObject r = noteJson(q.user, n);
        r.add("product", o("name", productName(n.type, n.pid), "book_name", bookName(n)));
        return r;
    }

    private JsonObject reply(User u, Reply x) {
        User a = users.get(x.userId);
        return o("id", String.valueOf(x.id), "note_id", String.valueOf(x.note.id), "avatarurl", a.avatar, "nickname", a.nickname, "detail", x.detail,
                "timestamp", x.time, "create_time", String.valueOf(x.time), "likes", x.likes.size(), "is_like", u != null && x.likes.contains(u.id) ? 1 : 0,
                "comments", 0, "is_fin_vip", vip(a) ? 1 : 0);
    }

    private Object replyWrite(Req q) {
        Note n = note(q);
        Reply x = new Reply();
        x.id = nextId++; x.userId = q.user.id; x.note = n; x.detail = q.need("detail"); x.time = System.currentTimeMillis();
        n.replies.add(x);
        replies.put(x.id, x);
        message(q.user, n, 1, x.detail);
        return reply(q.user, x);
    }

    private Object replyLike(Req q, boolean like) {
        Reply x = replies.get(q.num("note_id"));
        if (x == null) throw new ApiError("评论不存在");
        if (like) x.likes.add(q.user.id); else x.likes.remove(q.user.id);
        return new JsonArray();
    }

    private long unread(User u) { return msgs.stream().filter(m -> m.to == u.id && !m.read).count(); }

    /** type 2: system messages (replies and likes on my notes); type 1: study reminders, none kept here. */
    private Object messages(Req q) {
        if (q.num("type", 2) != 2) return new JsonArray();
        List<JsonObject> list = new ArrayList<>();
        for (Msg m : msgs)
            if (m.to == q.user.id) {
                User from = users.get(m.from);
                list.add(0, o("id", String.valueOf(m.id), "note_id", String.valueOf(m.note.id), "type", m.type, "nickname", from.nickname,
                        "avatarurl", from.avatar, "detail", m.detail, "is_read", m.read ? 1 : 0, "name", productName(m.note.type, m.note.pid),
                        "time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(m.time))));
            }
        return page(q, list);
    }

    private Object markRead(Req q) {
        String id = q.get("id");
        boolean all = id == null || id.isEmpty() || id.equals("0");
        for (Msg m : msgs) if (m.to == q.user.id && (all || String.valueOf(m.id).equals(id))) m.read = true;
        return new JsonArray();
    }

    // ---------------------------------------------------------------- helpers

    /** page / limit paging (page starts at 1); past the end gives []. */
    private static JsonArray page(Req q, List<? extends JsonElement> all) {
        int page = Math.max(1, q.num("page", 1)), limit = Math.max(1, q.num("limit", 10));
        JsonArray r = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) r.add(all.get(i));
        return r;
    }

    private static JsonArray arr(java.util.stream.Stream<? extends JsonElement> s) {
        JsonArray a = new JsonArray();
        s.forEach(a::add);
        return a;
    }

    /** A JSON object from key/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            if (kv[i + 1] != null) r.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return r;
    }

    private static int id(JsonElement e) { return e.getAsJsonObject().get("id").getAsInt(); }

    private static List<Integer> ids(JsonArray a) { List<Integer> r = new ArrayList<>(); for (JsonElement e : a) r.add(e.getAsInt()); return r; }

    private static String s(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }

    private static String norm(String s) { return s.replaceAll("\\s+", "").toLowerCase(); }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
