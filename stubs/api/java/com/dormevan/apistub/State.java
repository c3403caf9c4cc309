// Stands in for the app's HTTP API server (which can't be had): its data, kept in memory and
// seeded from the classpath resource /apistub/seed.json, and the JSON views the app reads.
package com.dormevan.apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class State {
    static final String BUCKET = "dormevan-stub";

    static final class User {
        String uid, nickname, sex = "0", avatar, phone, device;
        boolean visitor;
        final Set<String> follows = new LinkedHashSet<>();
        final LinkedHashSet<String> collects = new LinkedHashSet<>(); // "type/id", in the order collected
        JsonObject assets, alipay;
        JsonArray earnings = new JsonArray(), rebates = new JsonArray(), transactions = new JsonArray(),
                paidRecords = new JsonArray();
        final LinkedHashMap<String, Long> bought = new LinkedHashMap<>(); // "type/id" (as collects, "4" a post) -> when, only by a test's own call
        final List<JsonObject> withdrawals = new ArrayList<>(), records = new ArrayList<>();
        final Map<String, String> tasks = new HashMap<>();
        int clockDays, dayOffset;
        LocalDate lastClock;

        LocalDate today() {
            return LocalDate.now().plusDays(dayOffset);
        }
    }

    static final class Post {
        String id, uid, type, title, gold = "0", price = "0", tagId, nums, freenum, time, status = "2";
        long created;
        boolean top, recommend;
        final TreeMap<Integer, String[]> photos = new TreeMap<>(); // sort -> {url, width, height}
        String videoUrl, coverUrl, vw, vh, vtime;
        final LinkedHashMap<String, Long> kisses = new LinkedHashMap<>();
        int shares, downloads;
    }

    static final class Comment {
        String id, postId, uid, toUid, content;
        long created;
        final Set<String> likers = new HashSet<>();
    }

    static final class Note {
        String id, owner, type, postId, fromUid, content;
        long created;
        boolean read;
    }

    final String base;
    final JsonObject seed;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Post> posts = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final List<Note> notes = new ArrayList<>();
    final Map<String, JsonObject> albums = new LinkedHashMap<>(), videos = new LinkedHashMap<>();
    final JsonArray tags;
    final Map<String, Integer> adClicks = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    final Map<String, byte[]> objects = new HashMap<>(); // uploaded files by URL path
    private int lastId = 1000;

    State(String base) throws IOException {
        this.base = base;
        try (InputStream in = State.class.getResourceAsStream("/apistub/seed.json")) {
            if (in == null) throw new IOException("resource /apistub/seed.json not found");
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base);
            seed = JsonParser.parseString(text).getAsJsonObject();
        }
        tags = seed.getAsJsonArray("tags");
        for (JsonElement e : seed.getAsJsonArray("albums")) albums.put(str(e.getAsJsonObject(), "album_id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("videos")) videos.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        long now = now();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(str(o, "uid"), str(o, "nickname"), str(o, "phone"), false);
            u.sex = str(o, "sex");
            u.avatar = str(o, "avatar_url");
            for (JsonElement f : o.getAsJsonArray("follows")) u.follows.add(f.getAsString());
            if (o.has("assets")) u.assets = o.getAsJsonObject("assets");
            if (o.has("alipay")) u.alipay = o.getAsJsonObject("alipay");
            // nothing is paid in the seed: purchases start empty, and only a test's own call adds one
            if (o.has("earnings")) u.earnings = o.getAsJsonArray("earnings");
            if (o.has("rebates")) u.rebates = o.getAsJsonArray("rebates");
            if (o.has("transactions")) u.transactions = o.getAsJsonArray("transactions");
        }
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            JsonObject o = e.getAsJsonObject();
            Post p = new Post();
            p.id = str(o, "accessory_id");
            p.uid = str(o, "uid");
            p.type = str(o, "type");
            p.title = str(o, "title");
            p.gold = p.price = str(o, "gold");
            p.freenum = str(o, "freenum");
            p.tagId = str(o, "tag_id");
            p.status = "0";
            p.recommend = o.has("recommend");
            p.created = now - o.get("age").getAsLong();
            String dir = base + "files/post/" + p.id + "/";
            if ("1".equals(p.type)) {
                JsonArray ph = o.getAsJsonArray("photos");
                for (int i = 0; i < ph.size(); i++) {
                    JsonArray wh = ph.get(i).getAsJsonArray();
                    p.photos.put(i, new String[]{dir + i + ".jpg", wh.get(0).getAsString(), wh.get(1).getAsString()});
                }
                p.nums = String.valueOf(ph.size());
            } else {
                JsonArray v = o.getAsJsonArray("video");
                p.videoUrl = dir + "video.mp4";
                p.coverUrl = dir + "cover.jpg";
                p.vw = v.get(0).getAsString();
                p.vh = v.get(1).getAsString();
                p.vtime = p.time = v.get(2).getAsString();
            }
            long t = p.created;
            for (JsonElement k : o.getAsJsonArray("kisses")) {
                p.kisses.put(k.getAsString(), ++t);
                note(p.uid, "2", p.id, k.getAsString(), null, t);
            }
            posts.put(p.id, p);
            for (JsonElement c : o.getAsJsonArray("comments")) {
                JsonArray a = c.getAsJsonArray();
                addComment(p, a.get(0).getAsString(), a.size() > 2 ? a.get(2).getAsString() : null, a.get(1).getAsString(), ++t);
            }
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    String newId() {
        return String.valueOf(++lastId);
    }

    User newUser(String uid, String nickname, String phone, boolean visitor) {
        User u = new User();
        u.uid = uid != null ? uid : newId();
        u.nickname = nickname;
        u.phone = phone;
        u.visitor = visitor;
        u.avatar = base + "files/avatar/default.png";
        u.assets = seed.getAsJsonObject("default_assets").deepCopy();
        users.put(u.uid, u);
        return u;
    }

    String login(User u) {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.uid);
        return token;
    }

    Comment addComment(Post p, String uid, String toUid, String content, long created) {
        Comment c = new Comment();
        c.id = newId();
        c.postId = p.id;
        c.uid = uid;
        c.toUid = toUid;
        c.content = content;
        c.created = created;
        comments.put(c.id, c);
        note(p.uid, "1", p.id, uid, content, created);
        if (toUid != null && !toUid.equals(p.uid)) note(toUid, "1", p.id, uid, content, created);
        return c;
    }

    void note(String owner, String type, String postId, String fromUid, String content, long created) {
        if (owner == null || owner.equals(fromUid) || !users.containsKey(owner)) return;
        Note n = new Note();
        n.id = newId();
        n.owner = owner;
        n.type = type;
        n.postId = postId;
        n.fromUid = fromUid;
        n.content = content;
        n.created = created;
        notes.add(n);
    }

    void removeUser(User u) {
        users.remove(u.uid);
        tokens.values().removeIf(u.uid::equals);
        for (User o : users.values()) o.follows.remove(u.uid);
        new ArrayList<>(posts.values()).stream().filter(p -> u.uid.equals(p.uid)).forEach(this::removePost);
        comments.values().removeIf(c -> u.uid.equals(c.uid));
        notes.removeIf(n -> u.uid.equals(n.owner) || u.uid.equals(n.fromUid));
        for (Post p : posts.values()) p.kisses.remove(u.uid);
    }

    void removePost(Post p) {
        posts.remove(p.id);
        comments.values().removeIf(c -> p.id.equals(c.postId));
        notes.removeIf(n -> p.id.equals(n.postId));
        for (User u : users.values()) u.collects.remove("4/" + p.id);
    }

    /** Marks the tasks bound to this event as accomplished (claimable) for the user. */
    void taskEvent(User u, String event) {
        if (u == null) return;
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (event.equals(str(t, "event"))) u.tasks.putIfAbsent(taskKey(u, t), "1");
        }
    }

    String taskKey(User u, JsonObject task) {
        return str(task, "id") + (task.get("daily").getAsBoolean() ? "@" + u.today() : "");
    }

    void addGold(User u, int gold) {
        u.assets.addProperty("balance_gold", String.valueOf(parseInt(str(u.assets, "balance_gold")) + gold));
    }

    // ---- views (field names and types as the app's network/entity classes read them) ----

    static String onOff(boolean b) {
        return b ? "On" : "Off";
    }

    boolean follows(User viewer, String uid) {
        return viewer != null && viewer.follows.contains(uid);
    }

    int fans(String uid) {
        int n = 0;
        for (User o : users.values()) if (o.follows.contains(uid)) n++;
        return n;
    }

    JsonObject userView(User u, User viewer, String token) {
        boolean own = viewer != null && viewer.uid.equals(u.uid);
        JsonObject vip = obj("is_vip", "0", "vip_name", "", "is_photo", "0", "is_video", "0", "is_small_video", "1");
        return obj("uid", u.uid, "nickname", u.nickname, "follow_num", String.valueOf(u.follows.size()),
                "fans_num", String.valueOf(fans(u.uid)), "sex", u.sex, "is_follow", onOff(follows(viewer, u.uid)),
                "is_answer", "0", "visitor", u.visitor ? "1" : "0", "avatar_url", u.avatar,
                "phone", own ? u.phone : null, "h5_url", base + "h5/user/" + u.uid, "token", own ? token : null,
                "gratis", "0", "vip", vip);
    }

    JsonObject personView(User u, User viewer) {
        return obj("logo_url", u.avatar, "id", u.uid, "is_follow", onOff(follows(viewer, u.uid)),
                "nickname", u.nickname, "uid", u.uid);
    }

    boolean published(Post p) {
        return "0".equals(p.status) || "3".equals(p.status);
    }

    String cover(Post p) {
        if ("2".equals(p.type)) return p.coverUrl;
        return p.photos.isEmpty() ? null : p.photos.firstEntry().getValue()[0];
    }

    JsonObject postView(Post p, User viewer) {
        User a = users.get(p.uid);
        boolean free = parseInt(p.gold) <= 0 || (viewer != null && viewer.uid.equals(p.uid)) || bought(viewer, "4", p.id);
        int freeNum = parseInt(p.freenum);
        JsonObject o = obj("accessory_id", p.id, "uid", p.uid, "nickname", a.nickname, "title", p.title,
                "create_at", String.valueOf(p.created), "gold", p.gold, "type", p.type,
                "have", String.valueOf("1".equals(p.type) ? p.photos.size() : (p.videoUrl != null ? 1 : 0) + (p.coverUrl != null ? 1 : 0)),
                "price", p.price, "is_recommend", p.recommend ? "1" : "0", "is_top", p.top ? "1" : "0",
                "is_kiss", onOff(viewer != null && p.kisses.containsKey(viewer.uid)),
                "is_follow", onOff(follows(viewer, p.uid)), "h5_url", base + "h5/discover/" + p.id,
                "status", p.status, "logo_url", a.avatar);
        if ("1".equals(p.type)) {
            JsonArray list = new JsonArray();
            int i = 0;
            for (String[] ph : p.photos.values()) {
                boolean open = free || i++ < freeNum;
                JsonObject e = obj("m_photo_url", open ? ph[0] : base + "files/locked.jpg", "photo_url", open ? ph[0] : null,
                        "is_lock", open ? "0" : "1");
                e.addProperty("width", parseInt(ph[1]));
                e.addProperty("height", parseInt(ph[2]));
                list.add(e);
            }
            JsonObject photo = obj("list", list);
            photo.addProperty("nums", list.size());
            o.add("photo", photo);
        } else {
            o.add("video", obj("video_url", p.videoUrl, "photo_url", p.coverUrl, "is_lock", free ? "0" : "1",
                    "width", p.vw, "height", p.vh, "time", p.vtime));
        }
        List<Comment> cs = commentsOf(p.id, "1");
        JsonArray cl = new JsonArray();
        for (int i = 0; i < Math.min(3, cs.size()); i++) cl.add(commentView(cs.get(i), viewer));
        o.add("comment", obj("nums", String.valueOf(cs.size()), "list", cl));
        JsonArray kl = new JsonArray();
        List<String> kissers = new ArrayList<>(p.kisses.keySet());
        for (int i = kissers.size() - 1; i >= 0 && kl.size() < 10; i--) {
            User k = users.get(kissers.get(i));
            if (k != null) kl.add(obj("logo_url", k.avatar, "uid", k.uid));
        }
        o.add("kiss", obj("nums", String.valueOf(p.kisses.size()), "list", kl));
        return o;
    }

    List<Comment> commentsOf(String postId, String sort) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) if (postId.equals(c.postId)) list.add(0, c);
        if ("2".equals(sort)) list.sort((x, y) -> y.likers.size() - x.likers.size());
        return list;
    }

    JsonObject commentView(Comment c, User viewer) {
        User a = users.get(c.uid), to = c.toUid == null ? null : users.get(c.toUid);
        return obj("id", c.id, "content", c.content, "like", String.valueOf(c.likers.size()),
                "is_like", viewer != null && c.likers.contains(viewer.uid) ? "1" : "0",
                "create_at", String.valueOf(c.created), "accessory_id", c.postId, "uid", c.uid,
                "logo_url", a == null ? null : a.avatar, "nickname", a == null ? null : a.nickname,
                "to_user", to == null ? null : obj("nickname", to.nickname, "uid", to.uid));
    }

    boolean collected(User viewer, String type, String id) {
        return viewer != null && viewer.collects.contains(type + "/" + id);
    }

    JsonObject albumView(JsonObject al, User viewer) {
        JsonObject o = al.deepCopy();
        o.remove("cate_id");
        o.remove("photo_w");
        o.remove("photo_h");
        User a = users.get(str(al, "uid"));
        String id = str(al, "album_id");
        o.addProperty("nickname", a == null ? null : a.nickname);
        o.addProperty("avatar_url", a == null ? null : a.avatar);
        o.addProperty("iscollect", collected(viewer, "1", id) ? "on" : "off");
        o.addProperty("isbuy", bought(viewer, "1", id) ? "1" : "0");
        o.addProperty("isUnlock", "1".equals(str(al, "isfree")) ? "1" : "0");
        o.addProperty("h5_url", base + "h5/album/" + id);
        return o;
    }

    JsonArray albumPhotos(JsonObject al, User viewer) {
        JsonArray list = new JsonArray();
        String id = str(al, "album_id");
        boolean free = "1".equals(str(al, "isfree")) || bought(viewer, "1", id);
        int freeNums = parseInt(str(al, "free_nums"));
        for (int i = 0; i < parseInt(str(al, "nums")); i++) {
            boolean open = free || i < freeNums;
            String url = base + "files/album/" + id + "/" + i + ".jpg";
            list.add(obj("height", str(al, "photo_h"), "width", str(al, "photo_w"), "objectKey", open ? "album/" + id + "/" + i + ".jpg" : null,
                    "photo_url", open ? url : null, "v_photo_url", open ? url : null, "img_photo_url", open ? url : base + "files/locked.jpg",
                    "t_photo_url", base + "files/album/" + id + "/t" + i + ".jpg", "isUnlock", open ? "1" : "0"));
        }
        return list;
    }

    static String collectType(JsonObject video) {
        return "small".equals(str(video, "kind")) ? "3" : "2";
    }

    JsonObject mediaView(JsonObject v, User viewer, boolean withUrl) {
        JsonObject o = v.deepCopy();
        o.remove("kind");
        o.remove("cate_id");
        String id = str(v, "id");
        o.addProperty("iscollect", collected(viewer, collectType(v), id) ? "on" : "off");
        boolean buy = bought(viewer, collectType(v), id);
        o.addProperty("is_buy", buy ? "1" : "0");
        o.addProperty("h5_url", base + "h5/video/" + id);
        if (withUrl && ("1".equals(str(v, "isfree")) || buy)) o.addProperty("url", base + "files/video/" + id + ".m3u8");
        return o;
    }

    boolean bought(User viewer, String type, String id) {
        return viewer != null && viewer.bought.containsKey(type + "/" + id);
    }

    JsonObject searchItem(String type, String id, User viewer) {
        String buy = bought(viewer, type, id) ? "1" : "0";
        if ("1".equals(type)) {
            JsonObject al = albums.get(id);
            if (al == null) return null;
            User a = users.get(str(al, "uid"));
            return obj("album_id", id, "album_title", str(al, "album_title"), "cover_url", str(al, "cover_url"),
                    "avatar_url", a == null ? null : a.avatar, "nickname", a == null ? null : a.nickname, "uid", str(al, "uid"),
                    "browse", str(al, "browse"), "create_at", str(al, "create_at"), "free_nums", str(al, "free_nums"),
                    "isfree", str(al, "isfree"), "nums", str(al, "nums"), "upload", str(al, "upload"), "isbuy", buy,
                    "is_buy", buy, "type", "1", "price", str(al, "price"), "gold", str(al, "gold"), "is_ticket", "0", "ticket", "0");
        }
        if ("4".equals(type)) {
            Post p = posts.get(id);
            if (p == null) return null;
            User a = users.get(p.uid);
            return obj("album_id", id, "album_title", p.title, "cover_url", cover(p), "avatar_url", a.avatar,
                    "nickname", a.nickname, "uid", p.uid, "create_at", String.valueOf(p.created), "type", "4",
                    "nums", String.valueOf(p.photos.size()), "duration", p.vtime, "gold", p.gold, "price", p.price,
                    "isbuy", buy, "is_buy", buy, "is_ticket", "0");
        }
        // A row's type says how the screens open it: "4" a short video (collected as "3"), "2" a long one; duration in ms.
        JsonObject v = videos.get(id);
        if (v == null || !collectType(v).equals(type)) return null;
        return obj("album_id", id, "album_title", str(v, "title"), "cover_url", str(v, "thumb"), "type", "3".equals(type) ? "4" : type,
                "duration", String.valueOf(parseInt(str(v, "duration")) * 1000L), "browse", str(v, "see"), "isfree", str(v, "isfree"), "isbuy", buy,
                "is_buy", buy, "price", str(v, "price"), "gold", str(v, "gold"), "is_ticket", "0", "ticket", "0");
    }

    // ---- small JSON helpers ----

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int parseInt(String s) {
        try {
            return s == null ? 0 : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Builds an object from key/value pairs; null values are left out, as the app's Gson leaves them. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.add((String) kv[i], new JsonPrimitive((Number) v));
            else if (v instanceof Boolean) o.add((String) kv[i], new JsonPrimitive((Boolean) v));
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }
}
