// Stands in for the app's HTTP API server (which can't be had): the v2/... endpoints of the app's
// ApiService, answering from the in-memory State and changing it.
package com.dormevan.apistub;

import com.dormevan.apistub.State.Comment;
import com.dormevan.apistub.State.Note;
import com.dormevan.apistub.State.Post;
import com.dormevan.apistub.State.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import static com.dormevan.apistub.State.obj;
import static com.dormevan.apistub.State.parseInt;
import static com.dormevan.apistub.State.str;

/**
 * Maps each endpoint path to a handler lambda, all registered once by the constructor, and call
 * dispatches to them: an unknown path throws ApiError 404, and a non-empty token is resolved
 * through the token and user maps of State, with code 3 when it finds no user. Handlers read
 * parameters through Req.s, which turns empty strings into null. They require a signed-in user
 * through need, which fails with code 2, and report other failures through fail with code 1. They
 * return seed JSON, views built by State, pages cut by page or pageAfterId, or null, and many of
 * them change the shared State.
 */
final class Api {
    static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Req {
        final JsonObject b;
        final User user;
        final String token, device;

        Req(JsonObject b, User user, String token, String device) {
            this.b = b;
            this.user = user;
            this.token = token;
            this.device = device;
        }

        String s(String k) {
            String v = str(b, k);
            return v == null || v.isEmpty() ? null : v;
        }

        User need() throws ApiError {
            if (user == null) throw new ApiError(2, "请先登录");
            return user;
        }
    }

    interface H {
        Object handle(Req r) throws ApiError;
    }

    private final State st;
    private final String endpoint;
    private final Map<String, H> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Api(State st, String endpoint) {
        this.st = st;
        this.endpoint = endpoint;
        routes();
    }

    /** Answers the content of one request, or throws ApiError for a failure answer. */
    Object call(String path, JsonObject body, String device) throws ApiError {
        H h = routes.get(path);
        if (h == null) throw new ApiError(404, "接口不存在: " + path);
        String token = str(body, "token");
        User user = null;
        if (token != null && !token.isEmpty()) {
            String uid = st.tokens.get(token);
            user = uid == null ? null : st.users.get(uid);
            if (user == null) throw new ApiError(3, "登录已失效，请重新登录");
        }
        return h.handle(new Req(body, user, token, device));
    }

    static ApiError fail(String message) {
        return new ApiError(1, message);
    }

    /** One page of a list: page starts at 1, page_rows defaults to 20; is_page 2 asks for all. */
    static JsonArray page(List<? extends JsonElement> all, Req r) {
        JsonArray out = new JsonArray();
        int from = 0, to = all.size();
        if (!"2".equals(r.s("is_page"))) {
            int rows = parseInt(r.s("page_rows"));
            if (rows <= 0) rows = 20;
            from = Math.max(0, parseInt(r.s("page")) - 1) * rows;
            to = Math.min(all.size(), from + rows);
        }
        for (int i = from; i < to; i++) out.add(all.get(i));
        return out;
    }

    /** Follow and fans lists page by the id of the last row shown, else by page. */
    static JsonArray pageAfterId(List<JsonObject> all, Req r) {
        String after = r.s("id");
        if (after == null) return page(all, r);
        int i = 0;
        while (i < all.size() && !after.equals(str(all.get(i), "id"))) i++;
        JsonArray out = new JsonArray();
        for (int j = i + 1; j < all.size() && out.size() < 20; j++) out.add(all.get(j));
        return out;
    }

    private List<JsonObject> postList(Predicate<Post> filter, Comparator<Post> order, User viewer) {
        List<Post> ps = new ArrayList<>();
        for (Post p : st.posts.values()) if (filter.test(p)) ps.add(p);
        ps.sort(order != null ? order : Comparator.comparingLong((Post p) -> -p.created));
        List<JsonObject> out = new ArrayList<>();
        for (Post p : ps) out.add(st.postView(p, viewer));
        return out;
    }

    private Post post(Req r) throws ApiError {
        Post p = r.s("accessory_id") == null ? null : st.posts.get(r.s("accessory_id"));
        if (p == null) throw fail("动态不存在");
        return p;
    }

    private Post ownPost(Req r) throws ApiError {
        User u = r.need();
        Post p = post(r);
        if (!u.uid.equals(p.uid)) throw fail("不是你的动态");
        return p;
    }

    private Comment comment(Req r) throws ApiError {
        Comment c = r.s("id") == null ? null : st.comments.get(r.s("id"));
        if (c == null) throw fail("评论不存在");
        return c;
    }

    private JsonObject uploadInfo(Post p) {
        String secret = UUID.randomUUID().toString().replace("-", "");
        return obj("RequestId", UUID.randomUUID().toString(), "BUCKET", State.BUCKET, "ENDPOINT", endpoint,
                "callbackUrl", st.base + "v2/plaza/upload", "accessory_id", p.id, "oss_folder", "plaza/" + p.id + "/",
                "AssumedRoleUser", obj("Arn", "acs:ram::stub:role/upload", "AssumedRoleId", "stub:" + p.uid),
                "Credentials", obj("AccessKeyId", "STS.stub" + p.uid, "AccessKeySecret", secret,
                        "SecurityToken", "stub-" + secret, "Expiration", Instant.now().plusSeconds(3600).toString()));
    }

    /** Increments a counter kept as a string field of a seed object. */
    private static void bump(JsonObject o, String field, int by) {
        o.addProperty(field, String.valueOf(Math.max(0, parseInt(str(o, field)) + by)));
    }

    private JsonObject collectTarget(String type, String id) throws ApiError {
        JsonObject o = "1".equals(type) ? st.albums.get(id) : st.videos.get(id);
        if ("4".equals(type) ? !st.posts.containsKey(id) : o == null || (!"1".equals(type) && !State.collectType(o).equals(type)))
            throw fail("内容不存在");
        return o;
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject taskList(User u) {
        JsonArray daily = new JsonArray(), common = new JsonArray();
        for (JsonElement e : st.seed.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            String state = u == null ? "0" : u.tasks.getOrDefault(st.taskKey(u, t), "0");
            JsonObject v = obj("id", str(t, "id"), "is_accomplish", state, "name", str(t, "name"),
                    "title", str(t, "title"), "action", str(t, "action"));
            (t.get("daily").getAsBoolean() ? daily : common).add(v);
        }
        return obj("daily_task", daily, "common_task", common);
    }

    private List<JsonObject> boughtList(User u, boolean posts) {
        List<JsonObject> all = new ArrayList<>();
        for (Map.Entry<String, Long> e : u.bought.entrySet()) {
            String[] k = e.getKey().split("/", 2);
            if ("4".equals(k[0]) != posts) continue;
            Post p = posts ? st.posts.get(k[1]) : null;
            JsonObject item = posts ? (p == null ? null : st.postView(p, u)) : st.searchItem(k[0], k[1], u);
            if (item == null) continue;
            if (!posts) item.addProperty("create_at", String.valueOf(e.getValue()));
            all.add(0, item);
        }
        return all;
    }

    private boolean clockedToday(User u) {
        return u != null && u.today().equals(u.lastClock);
    }

    private int streak(User u) {
        if (u == null || u.lastClock == null || u.lastClock.isBefore(u.today().minusDays(1))) return 0;
        return u.clockDays;
    }

    private void routes() {
        JsonObject seed = st.seed;

        // ---- app settings, ads, start pictures ----
        routes.put("v2/renewal", r -> seed.get("renewal"));
        routes.put("v2/config/url", r -> seed.get("url_config"));
        routes.put("v2/config/config", r -> seed.get("config"));
        routes.put("v2/menu", r -> seed.get("menu"));
        routes.put("v2/startpicture", r -> seed.get("start_pictures"));
        routes.put("v2/adlist", r -> seed.getAsJsonObject("ads").get(r.s("type") == null ? "1" : r.s("type")));
        routes.put("v2/adaddnum", r -> {
            String id = r.s("album_id") != null ? r.s("album_id") : r.s("id") != null ? r.s("id") : r.s("accessory_id");
            st.adClicks.merge(String.valueOf(id), 1, Integer::sum);
            return null;
        });
        routes.put("v2/download/download", r -> {
            JsonObject o = seed.getAsJsonObject("popularize").deepCopy();
            if (r.user != null) {
                o.addProperty("code", "DV" + r.user.uid);
                o.addProperty("share_url", str(o, "share_url") + "?code=DV" + r.user.uid);
            }
            return o;
        });

        // ---- sign-in and users ----
        routes.put("v2/message/msg", r -> {
            String phone = r.s("phone");
            if (phone == null) throw fail("请输入手机号");
            String code = String.format("%06d", random.nextInt(1_000_000));
            st.captchas.put(phone, code);
            System.out.println("[api-stand-in] captcha for " + phone + ": " + code);
            return null;
        });
        routes.put("v2/user/register", r -> {
            String phone = r.s("phone"), code = r.s("captcha");
            if (phone == null || code == null || !code.equals(st.captchas.get(phone))) throw fail("验证码错误");
            st.captchas.remove(phone);
            // The app sends "86_13800000001", as the seed holds it; a bare number finds the same user.
            User u = st.users.values().stream().filter(x -> phone.equals(x.phone) || (x.phone != null && x.phone.endsWith("_" + phone))).findFirst()
                    .orElseGet(() -> st.newUser(null, "用户" + phone.substring(Math.max(0, phone.length() - 4)), phone, false));
            return obj("token", st.login(u), "uid", u.uid);
        });
        routes.put("v2/login", r -> {
            User u = null;
            if (r.device != null)
                u = st.users.values().stream().filter(x -> x.visitor && r.device.equals(x.device)).findFirst().orElse(null);
            if (u == null) {
                u = st.newUser(null, null, null, true);
                u.nickname = "游客" + u.uid;
                u.device = r.device;
            }
            return obj("token", st.login(u), "uid", u.uid);
        });
        routes.put("v2/user/info", r -> {
            User u = r.s("uid") == null ? r.need() : st.users.get(r.s("uid"));
            if (u == null) throw fail("用户不存在");
            return st.userView(u, r.user, r.token);
        });
        routes.put("v2/user/edit", r -> {
            User u = r.need();
            if (r.s("nickname") != null) u.nickname = r.s("nickname");
            if (r.s("sex") != null) u.sex = r.s("sex");
            if (r.s("avatar_url") != null) u.avatar = r.s("avatar_url");
            st.taskEvent(u, "edit");
            return null;
        });
        routes.put("v2/user/del", r -> {
            st.removeUser(r.need());
            return null;
        });
        routes.put("v2/follow/on", r -> {
            User u = r.need();
            String uid = r.s("follow_uid");
            if (uid == null || !st.users.containsKey(uid)) throw fail("用户不存在");
            if (uid.equals(u.uid)) throw fail("不能关注自己");
            if ("off".equalsIgnoreCase(r.s("action"))) u.follows.remove(uid);
            else {
                u.follows.add(uid);
                st.taskEvent(u, "follow");
            }
            return null;
        });
        routes.put("v2/user/follow", r -> {
            User u = r.s("uid") == null ? r.need() : st.users.get(r.s("uid"));
            if (u == null) throw fail("用户不存在");
            List<JsonObject> all = new ArrayList<>();
            for (String uid : u.follows) if (st.users.containsKey(uid)) all.add(0, st.personView(st.users.get(uid), r.user));
            return pageAfterId(all, r);
        });
        routes.put("v2/user/follower", r -> {
            User u = r.s("uid") == null ? r.need() : st.users.get(r.s("uid"));
            if (u == null) throw fail("用户不存在");
            List<JsonObject> all = new ArrayList<>();
            for (User o : st.users.values()) if (o.follows.contains(u.uid)) all.add(st.personView(o, r.user));
            return pageAfterId(all, r);
        });
        routes.put("v2/user/recommend", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (User o : st.users.values())
                if (!o.visitor && (r.user == null || (!o.uid.equals(r.user.uid) && !r.user.follows.contains(o.uid))))
                    all.add(obj("uid", o.uid, "avatar_url", o.avatar, "nickname", o.nickname));
            return page(all, r);
        });

        // ---- catalogue: categories, albums, videos, banners, tags, search ----
        for (String cate : new String[]{"list", "catelist", "videocatelist", "smallvideocatelist"})
            routes.put("v2/cate/" + cate, r -> obj("list", seed.getAsJsonObject("cates").get(cate)));
        routes.put("v2/banner/list", r -> seed.get("banners"));
        routes.put("v2/album/index", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject al : st.albums.values())
                if (r.s("cate_id") == null || r.s("cate_id").equals(str(al, "cate_id"))) all.add(al);
            String sort = r.s("type");
            String key = "2".equals(sort) ? "browse" : "3".equals(sort) ? "collect_num" : "create_at";
            all.sort(Comparator.comparingInt((JsonObject al) -> -parseInt(str(al, key))));
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject al : all) views.add(st.albumView(al, r.user));
            return page(views, r);
        });
        routes.put("v2/album/info", r -> {
            JsonObject al = st.albums.get(String.valueOf(r.s("album_id")));
            if (al == null) throw fail("图册不存在");
            return st.albumView(al, r.user);
        });
        for (String kind : new String[]{"mylist", "list"})
            routes.put("v2/photo/" + kind, r -> {
                JsonObject al = st.albums.get(String.valueOf(r.s("album_id")));
                if (al == null) throw fail("图册不存在");
                bump(al, "browse", 1);
                User owner = st.users.get(str(al, "uid"));
                return obj("album_info", st.albumView(al, r.user), "gratis", obj("is_gratis", "0"),
                        "list", st.albumPhotos(al, r.user), "user", owner == null ? null : st.userView(owner, r.user, null));
            });
        for (String kind : new String[]{"video", "small"}) {
            routes.put("v2/" + kind + "/videolist", r -> {
                List<JsonObject> all = new ArrayList<>();
                for (JsonObject v : st.videos.values())
                    if (kind.equals(str(v, "kind")) && (r.s("cate_id") == null || r.s("cate_id").equals(str(v, "cate_id"))))
                        all.add(v);
                String key = "2".equals(r.s("type")) ? "see" : "3".equals(r.s("type")) ? "collect_num" : "id";
                all.sort(Comparator.comparingInt((JsonObject v) -> -parseInt(str(v, key))));
                List<JsonObject> views = new ArrayList<>();
                for (JsonObject v : all) views.add(st.mediaView(v, r.user, false));
                return page(views, r);
            });
            routes.put("v2/" + kind + "/getvideourl", r -> {
                JsonObject v = st.videos.get(String.valueOf(r.s("id")));
                if (v == null || !kind.equals(str(v, "kind"))) throw fail("视频不存在");
                bump(v, "see", 1);
                return st.mediaView(v, r.user, true);
            });
        }
        routes.put("v2/tag/list", r -> obj("list", page(objects(st.tags), r)));
        routes.put("v2/tag/add", r -> {
            r.need();
            String title = r.s("title");
            if (title == null) throw fail("请输入标签");
            for (JsonObject t : objects(st.tags)) if (title.equals(str(t, "title"))) return t;
            JsonObject t = obj("id", st.newId(), "title", title);
            st.tags.add(t);
            return t;
        });
        routes.put("v2/search/search", r -> {
            String q = r.s("search") == null ? "" : r.s("search").toLowerCase(Locale.ROOT);
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject al : st.albums.values())
                if (str(al, "album_title").toLowerCase(Locale.ROOT).contains(q)) all.add(st.searchItem("1", str(al, "album_id"), r.user));
            for (JsonObject v : st.videos.values())
                if (str(v, "title").toLowerCase(Locale.ROOT).contains(q)) all.add(st.searchItem(State.collectType(v), str(v, "id"), r.user));
            return page(all, r);
        });

        // ---- collections, shares, downloads ----
        routes.put("v2/collect/add", r -> {
            User u = r.need();
            String type = r.s("type") == null ? "1" : r.s("type"), id = String.valueOf(r.s("album_id"));
            JsonObject o = collectTarget(type, id);
            if (u.collects.add(type + "/" + id) && o != null) bump(o, "collect_num", 1);
            st.taskEvent(u, "collect");
            return null;
        });
        routes.put("v2/collect/del", r -> {
            User u = r.need();
            String type = r.s("type") == null ? "1" : r.s("type"), id = String.valueOf(r.s("album_id"));
            JsonObject o = collectTarget(type, id);
            if (u.collects.remove(type + "/" + id) && o != null) bump(o, "collect_num", -1);
            return null;
        });
        // No type (全部) lists every collected album and video; posts (type "4") are the square's, not these screens'.
        routes.put("v2/collect/list", r -> {
            List<JsonObject> all = new ArrayList<>();
            if (r.user != null)
                for (String key : r.user.collects) {
                    String[] k = key.split("/", 2);
                    if (r.s("type") == null ? "4".equals(k[0]) : !k[0].equals(r.s("type"))) continue;
                    JsonObject item = st.searchItem(k[0], k[1], r.user);
                    if (item != null) all.add(0, item);
                }
            return page(all, r);
        });
        routes.put("v2/share/add", r -> {
            String type = r.s("type") == null ? "1" : r.s("type"), id = String.valueOf(r.s("album_id"));
            JsonObject o = collectTarget(type, id);
            if (o != null) bump(o, "share_num", 1);
            else st.posts.get(id).shares++;
            st.taskEvent(r.user, "share");
            return null;
        });
        routes.put("v2/add/download", r -> {
            JsonObject o = "2".equals(r.s("type")) ? st.videos.get(String.valueOf(r.s("album_id"))) : st.albums.get(String.valueOf(r.s("album_id")));
            if (o == null) throw fail("内容不存在");
            bump(o, "download_num", 1);
            return null;
        });

        // ---- posts (plaza) ----
        routes.put("v2/plaza/add", r -> {
            User u = r.need();
            String type = r.s("type");
            if (!"1".equals(type) && !"2".equals(type)) throw fail("动态类型错误");
            Post p = new Post();
            p.id = st.newId();
            p.uid = u.uid;
            p.type = type;
            p.title = r.s("title");
            p.gold = p.price = r.s("gold") == null ? "0" : r.s("gold");
            p.nums = r.s("nums");
            p.freenum = r.s("freenum");
            p.tagId = r.s("tag_id");
            p.time = p.vtime = r.s("time");
            p.created = State.now();
            st.posts.put(p.id, p);
            st.taskEvent(u, "publish");
            return uploadInfo(p);
        });
        routes.put("v2/plaza/renew", r -> uploadInfo(ownPost(r)));
        routes.put("v2/plaza/upload", r -> {
            Post p = ownPost(r);
            String type = r.s("type"), key = "3".equals(type) ? r.s("photo_url") : r.s("object");
            if (key == null || !st.objects.containsKey("/" + State.BUCKET + "/" + key)) throw fail("文件未上传: " + key);
            String url = st.base + State.BUCKET + "/" + key;
            if ("1".equals(type)) {
                int sort = r.s("sort") == null ? p.photos.size() : parseInt(r.s("sort"));
                p.photos.put(sort, new String[]{url, r.s("width"), r.s("height")});
            } else if ("2".equals(type)) {
                p.videoUrl = url;
                p.vtime = r.s("time");
                p.vw = r.s("width");
                p.vh = r.s("height");
            } else if ("3".equals(type)) p.coverUrl = url;
            else throw fail("上传类型错误");
            boolean done = "1".equals(p.type) ? p.photos.size() >= Math.max(1, parseInt(p.nums)) : p.videoUrl != null && p.coverUrl != null;
            if (done) p.status = "0";
            return null;
        });
        routes.put("v2/plaza/del", r -> {
            st.removePost(ownPost(r));
            return null;
        });
        routes.put("v2/plaza/addtop", r -> {
            ownPost(r).top = true;
            return null;
        });
        routes.put("v2/plaza/deltop", r -> {
            ownPost(r).top = false;
            return null;
        });
        routes.put("v2/plaza/updateprice", r -> {
            Post p = ownPost(r);
            if (parseInt(r.s("price")) < 0) throw fail("价格错误");
            p.gold = p.price = String.valueOf(parseInt(r.s("price")));
            return null;
        });
        routes.put("v2/plaza/info", r -> st.postView(post(r), r.user));
        routes.put("v2/plaza/list", r -> page(postList(p -> st.published(p)
                && (r.s("type") == null || r.s("type").equals(p.type)), null, r.user), r));
        routes.put("v2/plaza/search", r -> {
            String q = r.s("search") == null ? "" : r.s("search").toLowerCase(Locale.ROOT);
            return page(postList(p -> st.published(p) && (String.valueOf(p.title).toLowerCase(Locale.ROOT).contains(q)
                    || String.valueOf(st.users.get(p.uid).nickname).toLowerCase(Locale.ROOT).contains(q)), null, r.user), r);
        });
        routes.put("v2/plaza/my", r -> {
            User u = r.s("uid") == null ? r.need() : st.users.get(r.s("uid"));
            if (u == null) throw fail("用户不存在");
            boolean own = r.user != null && r.user.uid.equals(u.uid);
            return page(postList(p -> u.uid.equals(p.uid) && (own || st.published(p)),
                    Comparator.comparing((Post p) -> !p.top).thenComparingLong(p -> -p.created), r.user), r);
        });
        routes.put("v2/follow/lists", r -> page(r.user == null ? new ArrayList<>()
                : postList(p -> st.published(p) && r.user.follows.contains(p.uid), null, r.user), r));
        routes.put("v2/kiss/list", r -> {
            if (r.user == null) return new JsonArray();
            String uid = r.user.uid;
            Comparator<Post> order = "4".equals(r.s("type")) ? Comparator.comparingInt((Post p) -> -p.kisses.size())
                    : Comparator.comparingLong((Post p) -> -p.kisses.get(uid));
            return page(postList(p -> p.kisses.containsKey(uid), order, r.user), r);
        });
        routes.put("v2/kiss/add", r -> {
            User u = r.need();
            Post p = post(r);
            if (!p.kisses.containsKey(u.uid)) {
                p.kisses.put(u.uid, State.now());
                st.note(p.uid, "2", p.id, u.uid, null, State.now());
                st.taskEvent(u, "kiss");
            }
            return null;
        });
        routes.put("v2/kiss/del", r -> {
            post(r).kisses.remove(r.need().uid);
            return null;
        });

        // ---- comments and notifications ----
        routes.put("v2/comment/add", r -> {
            User u = r.need();
            Post p = post(r);
            if (r.s("content") == null) throw fail("请输入评论内容");
            String to = r.s("to_uid");
            if (to != null && !st.users.containsKey(to)) to = null;
            Comment c = st.addComment(p, u.uid, to, r.s("content"), State.now());
            st.taskEvent(u, "comment");
            return st.commentView(c, u);
        });
        routes.put("v2/comment/del", r -> {
            User u = r.need();
            Comment c = comment(r);
            Post p = st.posts.get(c.postId);
            if (!u.uid.equals(c.uid) && (p == null || !u.uid.equals(p.uid))) throw fail("只能删除自己的评论");
            st.comments.remove(c.id);
            return null;
        });
        routes.put("v2/comment/addlike", r -> {
            comment(r).likers.add(r.need().uid);
            return null;
        });
        routes.put("v2/comment/dellike", r -> {
            comment(r).likers.remove(r.need().uid);
            return null;
        });
        routes.put("v2/comment/infolist", r -> {
            Post p = post(r);
            List<JsonObject> all = new ArrayList<>();
            for (Comment c : st.commentsOf(p.id, r.s("type"))) all.add(st.commentView(c, r.user));
            return obj("nums", String.valueOf(all.size()), "list", page(all, r));
        });
        routes.put("v2/comment/list", r -> {
            User u = r.need();
            List<JsonObject> all = new ArrayList<>();
            for (Note n : st.notes) {
                if (!u.uid.equals(n.owner)) continue;
                n.read = true;
                User from = st.users.get(n.fromUid);
                Post p = st.posts.get(n.postId);
                all.add(0, obj("id", n.id, "content", n.content, "type", n.type, "accessory_id", n.postId,
                        "logo_url", from == null ? null : from.avatar, "nickname", from == null ? null : from.nickname,
                        "uid", n.fromUid, "cover", p == null ? null : st.cover(p), "create_at", String.valueOf(n.created),
                        "mold", p == null ? null : p.type, "to_user", obj("nickname", u.nickname, "uid", u.uid)));
            }
            return obj("list", page(all, r));
        });
        routes.put("v2/comment/num", r -> {
            User u = r.need();
            int count = 0;
            Note last = null;
            for (Note n : st.notes)
                if (u.uid.equals(n.owner) && !n.read) {
                    count++;
                    last = n;
                }
            User from = last == null ? null : st.users.get(last.fromUid);
            return obj("count", String.valueOf(count), "uid", last == null ? null : last.fromUid,
                    "logo_url", from == null ? null : from.avatar);
        });
        routes.put("v2/comment/clear", r -> {
            String uid = r.need().uid;
            st.notes.removeIf(n -> uid.equals(n.owner));
            return null;
        });

        // ---- tasks and sign-in ----
        routes.put("v2/task/list", r -> taskList(r.user));
        routes.put("v2/task/perform", r -> {
            User u = r.need();
            JsonObject task = null;
            for (JsonObject t : objects(seed.getAsJsonArray("tasks"))) if (str(t, "id").equals(r.s("id"))) task = t;
            if (task == null) throw fail("任务不存在");
            String key = st.taskKey(u, task), state = u.tasks.getOrDefault(key, "0");
            if ("2".equals(state)) throw fail("奖励已领取");
            if (!"1".equals(state)) throw fail("任务未完成");
            u.tasks.put(key, "2");
            st.addGold(u, parseInt(str(task, "gold")));
            u.records.add(0, obj("create_at", String.valueOf(State.now()), "gold", str(task, "gold"), "title", str(task, "name"), "type", "1"));
            return obj("gold", str(task, "gold"), "title", str(task, "name"), "type", "1", "uid", u.uid);
        });
        routes.put("v2/clock/list", r -> obj("is_clock", clockedToday(r.user) ? "1" : "0",
                "content", str(seed.getAsJsonObject("sign_in"), "content"), "clock_days", String.valueOf(streak(r.user)),
                "list", seed.getAsJsonObject("sign_in").get("list")));
        routes.put("v2/clock/get", r -> {
            User u = r.need();
            if (clockedToday(u)) throw fail("今天已经签到过了");
            JsonArray days = seed.getAsJsonObject("sign_in").getAsJsonArray("list");
            u.clockDays = streak(u) % days.size() + 1;
            u.lastClock = u.today();
            JsonObject day = days.get(u.clockDays - 1).getAsJsonObject();
            String type = str(day, "type"), gold = str(day, "gold");
            if ("1".equals(type)) st.addGold(u, parseInt(gold));
            String title = "签到第" + u.clockDays + "天";
            u.records.add(0, obj("create_at", String.valueOf(State.now()), "gold", gold, "title", title, "type", type, "vip_type", str(day, "vip_type")));
            st.taskEvent(u, "clock");
            return obj("gold", gold, "clock_days", String.valueOf(u.clockDays), "title", title, "type", type,
                    "uid", u.uid, "vip_type", str(day, "vip_type"));
        });
        routes.put("v2/clock/jump", r -> {
            r.need().dayOffset += Math.max(1, parseInt(r.s("day")));
            return null;
        });
        routes.put("v2/clock/record", r -> {
            User u = r.need();
            int coins = 0;
            for (JsonObject rec : u.records) if ("1".equals(str(rec, "type"))) coins += parseInt(str(rec, "gold"));
            return obj("count", String.valueOf(coins), "list", page(u.records, r));
        });

        // ---- money: nothing is ever paid here; balances change only by what the app does ----
        routes.put("v2/order/total", r -> r.need().assets);
        routes.put("v2/order/pay_switch", r -> {
            JsonArray a = seed.getAsJsonArray("pay_switch").deepCopy();
            if (r.user != null) for (JsonElement e : a) e.getAsJsonObject().addProperty("balance", str(r.user.assets, "balance"));
            return a;
        });
        routes.put("v2/order/recharge", r -> seed.get("recharge"));
        routes.put("v2/member/memberlist", r -> seed.get("vip_plans"));
        routes.put("v2/order/translist", r -> {
            User u = r.need();
            String status = r.s("status");
            List<JsonObject> all = new ArrayList<>();
            double sum = 0;
            for (JsonObject t : objects(u.transactions))
                if (status == null || "4".equals(status) || status.equals(str(t, "status"))) {
                    all.add(t);
                    sum += Double.parseDouble(str(t, "price"));
                }
            all.sort(Comparator.comparingLong((JsonObject t) -> -Long.parseLong(str(t, "create_at"))));
            return obj("all", money(sum), "list", page(all, r));
        });
        routes.put("v2/order/rebate", r -> page(objects(r.need().rebates), r));
        routes.put("v2/plaza/order", r -> page(objects(r.need().earnings), r));
        routes.put("v2/order/log", r -> obj("list", page(objects(r.need().paidRecords), r)));
        // What a test bought for the user, newest first: albums and videos as their search rows, posts as the square shows them.
        routes.put("v2/order/buylist", r -> page(boughtList(r.need(), false), r));
        routes.put("v2/order/list", r -> page(r.user == null ? new ArrayList<>() : boughtList(r.user, true), r));
        routes.put("v2/reflect/get_alipay", r -> {
            User u = r.need();
            return u.alipay != null ? u.alipay : obj("uid", u.uid);
        });
        routes.put("v2/reflect/add_alipay", r -> {
            User u = r.need();
            if (r.s("alipay_id") == null || r.s("alipay_name") == null) throw fail("请填写支付宝账号和姓名");
            u.alipay = obj("alipay_id", r.s("alipay_id"), "alipay_name", r.s("alipay_name"), "id_code", r.s("id_code"), "uid", u.uid);
            return u.alipay;
        });
        routes.put("v2/reflect/reflect", r -> {
            User u = r.need();
            double price = parseInt(r.s("price"));
            if (price <= 0) throw fail("请输入提现金额");
            if (u.alipay == null) throw fail("请先绑定支付宝账号");
            double can = Double.parseDouble(str(u.assets, "is_reflect"));
            if (price > can) throw fail("可提现余额不足");
            u.assets.addProperty("is_reflect", money(can - price));
            u.assets.addProperty("usable_blance", money(Double.parseDouble(str(u.assets, "usable_blance")) - price));
            u.assets.addProperty("reflect", money(Double.parseDouble(str(u.assets, "reflect")) + price));
            String now = String.valueOf(State.now());
            u.withdrawals.add(0, obj("reflect_price", money(price), "status", "0", "create_at", now, "reflect_type", "支付宝提现"));
            u.transactions.add(obj("nickname", u.nickname, "order_no", "W" + now + u.uid, "price", money(price),
                    "create_at", now, "album_title", "提现（审核中）", "type", "5", "status", "5"));
            return null;
        });
        routes.put("v2/reflect/list", r -> page(r.need().withdrawals, r));
    }
}
