// Stand-in news API's store: in-memory state seeded from stubs/newsserver/seed.json; answers each endpoint and action as JSON {code, msg, data}.
package newsserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class NewsStore {

    private static final int PAGE = 10;
    /** Endpoints whose form is the request itself; the others are told apart by their action. */
    private static final String[] DIRECT = {"/1/news/getlist", "/1/news/getvediolist", "/1/news/gettopicnewslist",
            "/1/user/getchannellist", "/1/user/setchannellist", "/1/user/recommend", "/1/ugc/getdetail", "/1/ugc/getlist",
            "/1/commonservice/ugc", "/1/news/getlabellist", "/live/getRoomDetail", "/live/replyStatus",
            "/live/replyUserStatus", "/live/submitRichtext", "/live/delContent", "/news/delNews", "/news/getNewsImgList"};

    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    private final String mBase;
    private final JsonObject mSeed;
    private final long mStart = System.currentTimeMillis();
    private final Random mRandom = new Random();
    private final Map<Integer, JsonObject> mChannels = new LinkedHashMap<>();
    private final List<JsonObject> mNews = new ArrayList<>();      // newest first
    private final List<JsonObject> mVideos = new ArrayList<>();    // newest first
    private final Map<String, JsonObject> mUsers = new LinkedHashMap<>();
    private final List<JsonObject> mComments = new ArrayList<>();  // oldest first
    private final Map<Integer, JsonObject> mUgc = new LinkedHashMap<>();
    private final Map<String, JsonObject> mRooms = new LinkedHashMap<>();
    private final List<JsonObject> mFeedback = new ArrayList<>();  // oldest first
    private final List<JsonObject> mPushResults = new ArrayList<>();
    private final Map<String, String> mCodes = new HashMap<>();   // phone -> code sent
    private final Map<String, List<Integer>> mCollections = new HashMap<>();
    private final Map<String, List<Integer>> mHistory = new HashMap<>();
    private final Map<String, String> mUserChannels = new HashMap<>();
    /** Marks such as "rate:uid:news", "likeComment:uid:comment", "hide:uid:news", "seen:feedback". */
    private final Set<String> mMarks = new HashSet<>();
    private int mNextUser = 20001, mNextComment = 1, mNextUgc = 1, mNextFeedback = 1, mNextDetail = 1;

    NewsStore(String base, String seedText) {
        mBase = base;
        mSeed = JsonParser.parseString(seedText.replace("{base}", base)).getAsJsonObject();
        for (JsonElement e : mSeed.getAsJsonArray("channels")) {
            mChannels.put(num(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : mSeed.getAsJsonArray("news")) {
            mNews.add(item(e.getAsJsonObject(), true));
        }
        for (JsonElement e : mSeed.getAsJsonArray("videos")) {
            mVideos.add(item(e.getAsJsonObject(), false));
        }
        Comparator<JsonObject> newest = Comparator.comparingLong((JsonObject n) -> n.get("import_time").getAsLong()).reversed();
        mNews.sort(newest);
        mVideos.sort(newest);
        for (JsonElement e : mSeed.getAsJsonArray("users")) {
            mUsers.put(str(e.getAsJsonObject(), "user_id"), e.getAsJsonObject());
        }
        for (JsonElement e : mSeed.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            addComment(num(c, "news_id"), str(c, "user_id"), str(c, "content"), num(c, "parent"), ago(c))
                    .addProperty("likeCount", num(c, "likeCount"));
        }
        for (JsonElement e : mSeed.getAsJsonArray("ugc")) {
            JsonObject u = e.getAsJsonObject();
            if (!u.has("collectors")) u.add("collectors", new JsonArray());
            mUgc.put(num(u, "id"), u);
            mNextUgc = Math.max(mNextUgc, num(u, "id") + 1);
        }
        for (JsonElement e : mSeed.getAsJsonArray("feedback")) {
            JsonObject f = e.getAsJsonObject();
            addFeedback(str(f, "user_id"), str(f, "content"), ago(f)).addProperty("answerContent", str(f, "answerContent"));
        }
        for (JsonElement e : mSeed.getAsJsonArray("rooms")) {
            JsonObject r = e.getAsJsonObject();
            JsonArray details = (JsonArray) r.remove("details");
            r.addProperty("appId", "1");
            r.addProperty("startTime", mStart / 1000 - 600);
            r.addProperty("watchCount", "0");
            r.addProperty("admireCount", "0");
            r.add("details", new JsonArray());
            mRooms.put(str(r, "room_id"), r);
            for (JsonElement d : details) {
                addDetail(r, str(d.getAsJsonObject(), "content"), str(d.getAsJsonObject(), "picUrl"), mStart - 300000);
            }
        }
    }

    /** A news or video item of the seed with the fields the app reads filled in. */
    private JsonObject item(JsonObject n, boolean article) {
        int id = num(n, "news_id");
        n.addProperty("import_time", String.valueOf(ago(n)));
        n.remove("age");
        if (article && !n.has("url")) n.addProperty("url", mBase + "/24/article.action?news_id=" + id);
        if (!n.has("share_url")) n.addProperty("share_url", mBase + "/24/shareArticle.action?news_id=" + id);
        if (!n.has("sn")) n.addProperty("sn", String.format("%032X", id));
        for (String count : new String[]{"comment_count", "like_count", "dislike_count", "browse_count", "skip_way", "level"}) {
            if (!n.has(count)) n.addProperty(count, 0);
        }
        return n;
    }

    private long ago(JsonObject o) {
        return mStart - num(o, "age") * 60000L;
    }

    // ---- requests ----

    synchronized String answer(String path, Map<String, String> form) {
        JsonObject f = mGson.toJsonTree(form).getAsJsonObject();
        String key = str(f, "action");
        for (String direct : DIRECT) {
            if (path.endsWith(direct)) key = direct;
        }
        JsonObject p = json(str(f, "params"));
        String uid = p.has("user_id") ? str(p, "user_id") : str(f, "uid");
        JsonObject reply;
        switch (key) {
            case "/1/news/getlist": reply = newsList(f); break;
            case "/1/news/getvediolist": reply = videoList(f); break;
            case "/1/news/gettopicnewslist": reply = topicList(num(f, "topic_id")); break;
            case "/1/user/getchannellist": reply = ok(channels(str(f, "uid"), num(f, "news_type"))); break;
            case "/1/user/setchannellist":
                mUserChannels.put(str(f, "uid"), str(f, "channel_list"));
                reply = ok(new JsonObject());
                break;
            case "/1/user/recommend": reply = recommend(str(f, "uid")); break;
            case "/1/ugc/getdetail": reply = ugcDetail(f); break;
            case "/1/ugc/getlist": reply = ugcList(f); break;
            case "/1/commonservice/ugc": reply = ugcCommon(f); break;
            case "/1/news/getlabellist": {
                JsonObject d = new JsonObject();
                d.add("label_list", mSeed.get("labels"));
                reply = ok(d);
                break;
            }
            case "/live/getRoomDetail": reply = roomDetail(str(f, "roomId")); break;
            case "/live/replyStatus": reply = roomStatus(f); break;
            case "/live/replyUserStatus": reply = roomUserStatus(f); break;
            case "/live/submitRichtext": reply = submitRichtext(f); break;
            case "/live/delContent": reply = delContent(f); break;
            case "/news/delNews": reply = delNews(f); break;
            case "/news/getNewsImgList": reply = newsImages(f); break;
            case "init":
            case "login": reply = userId(key, p); break;
            case "sendCode": reply = sendCode(str(p, "phone"), num(p, "purpose")); break;
            case "phoneRegister": reply = register(f); break;
            case "phoneLogin": reply = phoneLogin(p); break;
            case "modifyPsd": reply = modifyPassword(p); break;
            case "cliendIdBind": reply = bindClient(uid, p); break;
            case "recordBehavior": reply = recordBehavior(uid, p); break;
            case "comment": reply = comment(uid, p); break;
            case "getNewsComments":
            case "androidGetNewsComments": reply = newsComments(uid, p); break;
            case "likeComment": reply = likeComment(uid, p); break;
            case "getChildComments":
            case "getUserChildComments": reply = childComments(key, uid, p); break;
            case "getUserCommentsList": reply = userComments(uid, num(p, "page_number")); break;
            case "getNewReply": reply = newReplies(uid, num(p, "page_number")); break;
            case "getUnReadNum": reply = unreadReplies(uid); break;
            case "feedback":
                addFeedback(uid, str(p, "content"), System.currentTimeMillis());
                reply = ok(new JsonObject());
                break;
            case "getFeedback": reply = feedbackList(uid, p); break;
            case "getStartImg": reply = startImages(num(p, "num")); break;
            case "getUserBowersList": reply = ok(newsArray(page(list(mHistory, uid), offset(num(p, "page_number")), PAGE))); break;
            case "getCollections": reply = ok(newsArray(page(list(mCollections, uid), offset(num(p, "page_number")), PAGE))); break;
            case "getMyCenterDataCount": reply = centerCounts(uid); break;
            case "like":
            case "dislike": reply = rate(key, uid, num(p, "news_id")); break;
            case "collecte": reply = collect(uid, num(p, "news_id")); break;
            case "removeCollecte":
                for (String id : str(p, "news_ids").split(",")) {
                    list(mCollections, uid).remove(Integer.valueOf(num(id)));
                }
                reply = ok(new JsonObject());
                break;
            case "getNewsReadingList": reply = relativeNews(num(p, "news_id"), num(p, "page_number")); break;
            case "getbackgroundmusiclist": reply = music(num(p, "num")); break;
            case "getaudiolist": reply = voices(num(p, "num")); break;
            case "updatepushinfo":
                mPushResults.add(f);
                reply = ok(new JsonObject());
                break;
            case "searchTitle": reply = search(str(p, "search"), num(p, "pagenum"), num(p, "pagesize")); break;
            case "UGC": reply = ugcCreate(uid, p); break;
            case "UGCNewsList": reply = ugcAddNews(p); break;
            case "UGCNewsDel": reply = ugcDelNews(uid, p); break;
            case "userCollectOrDelUGC": reply = ugcCollect(uid, p); break;
            default: reply = fail(-1, "unknown endpoint " + path + " action " + key);
        }
        return mGson.toJson(reply);
    }

    // ---- feed, videos, topics, channels ----

    private List<JsonObject> feed(int type, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : mNews) {
            int channel = num(n, "channel_id");
            boolean in = type == 0 ? newsType(channel) == 0 : channel == type;
            if (in && !mMarks.contains("hide:" + uid + ":" + num(n, "news_id"))) out.add(n);
        }
        return out;
    }

    private int newsType(int channel) {
        JsonObject c = mChannels.get(channel);
        return c == null ? -1 : num(c, "news_type");
    }

    private JsonObject newsList(JsonObject f) {
        int type = num(f, "type_id");
        int size = num(f, "num") > 0 ? num(f, "num") : PAGE;
        JsonObject reply = ok(array(page(feed(type, str(f, "uid")), num(f, "start"), size)));
        JsonObject channel = mChannels.get(type);
        String name = str(f, "name");
        // the app renames its tab when the server knows the channel by another name
        if (channel != null && !name.isEmpty() && !name.equals(str(channel, "name"))) {
            reply.addProperty("isChangeName", 1);
            reply.addProperty("name", str(channel, "name"));
        }
        // a channel with matches (the seed's 21) carries their scores for the strip over its feed
        if (channel != null && channel.has("matches")) reply.add("matchScore", channel.get("matches"));
        return reply;
    }

    private JsonObject videoList(JsonObject f) {
        int type = num(f, "type_id");
        String label = labelName(str(f, "lid"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : mVideos) {
            boolean in = (type == 0 || num(v, "channel_id") == type)
                    && (label == null || ("|" + str(v, "labels") + "|").contains("|" + label + "|"));
            if (in && !mMarks.contains("hide:" + str(f, "uid") + ":" + num(v, "news_id"))) out.add(v);
        }
        return ok(array(page(out, num(f, "start"), num(f, "num") > 0 ? num(f, "num") : PAGE)));
    }

    private String labelName(String id) {
        for (JsonElement group : mSeed.getAsJsonArray("labels")) {
            for (JsonElement label : group.getAsJsonObject().getAsJsonArray("child_labels")) {
                if (str(label.getAsJsonObject(), "id").equals(id)) return str(label.getAsJsonObject(), "name");
            }
        }
        return null;
    }

    private JsonObject topic(int id) {
        for (JsonElement t : mSeed.getAsJsonArray("topics")) {
            if (num(t.getAsJsonObject(), "id") == id) return t.getAsJsonObject();
        }
        return null;
    }

    /** A topic by its id, or by the news id of its item in a feed (skip_way 3), as the feed's topic row asks for it. */
    private JsonObject topicList(int id) {
        JsonObject item = findNews(id);
        JsonObject t = topic(item != null && num(item, "skip_way") == 3 ? num(item, "topic_id") : id);
        if (t == null) return fail(1, "专题不存在");
        JsonArray data = new JsonArray();
        for (JsonElement newsId : t.getAsJsonArray("news")) {
            JsonObject n = findNews(newsId.getAsInt());
            if (n == null) continue;
            if (data.size() == 0) {
                // the first item carries the topic's head
                n = n.deepCopy();
                n.addProperty("specialTitle", str(t, "title"));
                n.addProperty("specialSumary", str(t, "summary"));
                n.addProperty("specialImage", str(t, "image"));
                n.addProperty("shareUrl", mBase + "/24/shareArticle.action?topic_id=" + num(t, "id"));
            }
            data.add(n);
        }
        return ok(data);
    }

    private JsonObject channels(String uid, int newsType) {
        List<JsonObject> mine = new ArrayList<>(), others = new ArrayList<>();
        String chosen = newsType == 0 ? mUserChannels.get(uid) : null;
        if (chosen != null) {
            for (String id : chosen.split("[,|]")) {
                JsonObject c = mChannels.get(num(id));
                if (c != null && num(c, "news_type") == 0 && !mine.contains(c)) mine.add(c);
            }
        }
        for (JsonObject c : mChannels.values()) {
            if (num(c, "news_type") != newsType || mine.contains(c)) continue;
            if (chosen == null && (newsType == 1 || c.has("default"))) mine.add(c);
            else others.add(c);
        }
        JsonObject d = new JsonObject();
        d.addProperty("version", mGson.toJson(mSeed.get("version")));
        d.addProperty("channel_list", mGson.toJson(idNames(mine)));
        d.addProperty("others", mGson.toJson(idNames(others)));
        return d;
    }

    private JsonArray idNames(List<JsonObject> channels) {
        JsonArray out = new JsonArray();
        for (JsonObject c : channels) {
            JsonObject o = new JsonObject();
            o.add("id", c.get("id"));
            o.add("name", c.get("name"));
            out.add(o);
        }
        return out;
    }

    private JsonObject recommend(String uid) {
        JsonObject d = channels(uid, 0);
        d.addProperty("recom_count", feed(0, uid).size());
        d.addProperty("lockscreen_showtime", str(mSeed, "lockscreen_showtime"));
        return ok(d);
    }

    private JsonObject relativeNews(int id, int pageNumber) {
        JsonObject n = findNews(id);
        if (n == null) return fail(1, "新闻不存在");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject other : mNews) {
            boolean sharesLabel = false;
            for (String label : str(n, "labels").split("\\|")) {
                sharesLabel |= !label.isEmpty() && ("|" + str(other, "labels") + "|").contains("|" + label + "|");
            }
            if (other != n && (sharesLabel || num(other, "channel_id") == num(n, "channel_id"))) out.add(other);
        }
        return ok(array(page(out, offset(pageNumber), PAGE)));
    }

    private JsonObject search(String words, int pageNumber, int pageSize) {
        int size = pageSize > 0 ? pageSize : PAGE;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : mNews) {
            if (!words.trim().isEmpty() && str(n, "title").toLowerCase().contains(words.trim().toLowerCase())) out.add(n);
        }
        // nothing found: an answer with no data
        return out.isEmpty() ? fail(0, "没有结果") : ok(array(page(out, (Math.max(pageNumber, 1) - 1) * size, size)));
    }

    private JsonObject rate(String how, String uid, int newsId) {
        JsonObject n = findNews(newsId);
        if (n == null) return fail(1, "新闻不存在");
        if (!mMarks.add("rate:" + uid + ":" + newsId)) return fail(1, "已经评价过");
        increase(n, how.equals("like") ? "like_count" : "dislike_count", 1);
        return ok(new JsonObject());
    }

    private JsonObject collect(String uid, int newsId) {
        if (findNews(newsId) == null) return fail(1, "新闻不存在");
        List<Integer> mine = list(mCollections, uid);
        if (mine.contains(newsId)) return fail(1, "已收藏");
        mine.add(0, newsId);
        return ok(new JsonObject());
    }

    private JsonObject recordBehavior(String uid, JsonObject p) {
        JsonObject n = findNews(num(p, "news_id"));
        if (n == null) return fail(1, "新闻不存在");
        if (str(p, "op").equals("browse_news")) browse(uid, n);
        return ok(new JsonObject());
    }

    /** The user read the news: its browse count goes up and it heads the user's read list. */
    private void browse(String uid, JsonObject n) {
        increase(n, "browse_count", 1);
        List<Integer> read = list(mHistory, uid);
        read.remove(Integer.valueOf(num(n, "news_id")));
        read.add(0, num(n, "news_id"));
    }

    private JsonObject centerCounts(String uid) {
        int comments = 0;
        for (JsonObject c : mComments) {
            if (str(c, "user_id").equals(uid)) comments++;
        }
        JsonObject d = new JsonObject();
        d.addProperty("readCount", list(mHistory, uid).size());
        d.addProperty("collectCount", list(mCollections, uid).size());
        d.addProperty("commentCount", comments);
        return ok(d);
    }

    private JsonObject music(int count) {
        JsonArray out = new JsonArray();
        for (JsonElement e : mSeed.getAsJsonArray("music")) {
            if (out.size() >= (count > 0 ? count : PAGE)) break;
            JsonObject m = e.getAsJsonObject().deepCopy();
            m.addProperty("app_id", 1);
            m.addProperty("import_time", String.valueOf(mStart));
            out.add(m);
        }
        return ok(out);
    }

    /** The lock-screen voice list: one row a role of the feed's radio rows. */
    private JsonObject voices(int count) {
        JsonArray out = new JsonArray();
        for (JsonObject n : mNews) {
            for (int i = 0; n.has("nicknames") && i < n.getAsJsonArray("nicknames").size() && out.size() < (count > 0 ? count : PAGE); i++) {
                JsonObject v = new JsonObject();
                v.add("news_id", n.get("news_id"));
                v.add("title", n.get("title"));
                v.add("summary", n.get("summary"));
                v.add("nickname", n.getAsJsonArray("nicknames").get(i));
                v.add("avatar_url", n.getAsJsonArray("avatar_urls").get(i));
                v.add("target_url", n.getAsJsonArray("target_urls").get(i));
                out.add(v);
            }
        }
        return ok(out);
    }

    private JsonObject startImages(int count) {
        JsonArray result = new JsonArray();
        for (JsonElement e : mSeed.getAsJsonArray("ads")) {
            if (result.size() >= Math.max(count, 1)) break;
            JsonObject a = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", str(a, "id"));
            o.addProperty("imgurl", str(a, "imgurl"));
            o.addProperty("httpurl", str(a, "httpurl"));
            o.addProperty("imageUrl", str(a, "imgurl"));
            o.addProperty("imageHerf", str(a, "httpurl"));
            o.addProperty("createTime", mStart);
            o.addProperty("endTime", mStart + num(a, "days") * 86400000L);
            result.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("result", result);
        return ok(d);
    }

    private JsonObject delNews(JsonObject f) {
        JsonObject n = findNews(num(f, "news_id"));
        if (n == null) return fail(1, "新闻不存在");
        if (mMarks.add("hide:" + str(f, "uid") + ":" + num(f, "news_id"))) increase(n, "dislike_count", 1);
        return ok(str(f, "news_id"));
    }

    private JsonObject newsImages(JsonObject f) {
        JsonObject n = findNews(num(f, "news_id"));
        if (n == null) return fail(1, "新闻不存在");
        List<String> images = new ArrayList<>();
        for (String url : (str(n, "image") + "," + str(n, "images_path")).split(",")) {
            if (!url.isEmpty()) images.add(url);
        }
        int current = 0;
        for (int i = images.size() - 1; i >= 0; i--) {
            if (str(f, "imgsrc").contains(images.get(i))) current = i;
        }
        JsonObject d = new JsonObject();
        d.add("list", mGson.toJsonTree(images));
        d.addProperty("currentindex", current);
        return ok(d);
    }

    // ---- users ----

    private JsonObject newUser() {
        JsonObject u = new JsonObject();
        String id = String.valueOf(mNextUser++);
        u.addProperty("user_id", id);
        u.addProperty("nickname", "用户" + id);
        u.addProperty("avatar_url", "");
        mUsers.put(id, u);
        return u;
    }

    private JsonObject findUser(String field, String value) {
        for (JsonObject u : mUsers.values()) {
            if (!value.isEmpty() && str(u, field).equals(value)) return u;
        }
        return null;
    }

    /** init: one user a device (imei); login: one user a third-party account (bind_name, bind_value). */
    private JsonObject userId(String action, JsonObject p) {
        String field = action.equals("init") ? "imei" : "bind";
        String value = action.equals("init") ? str(p, "imei") : str(p, "bind_name") + ":" + str(p, "bind_value");
        JsonObject u = findUser(field, value);
        if (u == null) {
            u = newUser();
            u.addProperty(field, value);
        }
        if (!str(p, "nickname").isEmpty()) u.addProperty("nickname", str(p, "nickname"));
        if (!str(p, "avatar_url").isEmpty()) u.addProperty("avatar_url", str(p, "avatar_url"));
        u.addProperty("client_id", str(p, "client_id"));
        JsonObject d = new JsonObject();
        d.addProperty("user_id", str(u, "user_id"));
        return ok(d);
    }

    private JsonObject sendCode(String phone, int purpose) {
        if (!phone.matches("1\\d{10}")) return fail(12, "手机号格式不正确");
        boolean registered = findUser("phone", phone) != null;
        if (purpose == 1 && registered) return fail(9, "用户已注册");
        if (purpose == 2 && !registered) return fail(2, "用户不存在");
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mCodes.put(phone, code);
        // stands in for the SMS gateway
        System.out.println("newsserver: sendCode phone=" + phone + " code=" + code);
        return ok(new JsonObject());
    }

    /** The params come encrypted with the code (DataEncryptor), or as plain JSON. */
    private JsonObject register(JsonObject f) {
        String params = str(f, "params");
        JsonObject r = params.trim().startsWith("{") ? json(params) : decrypt(params, str(f, "timestamp"), str(f, "imei"));
        if (r == null || str(r, "code").isEmpty() || !str(r, "code").equals(mCodes.get(str(r, "phone")))) {
            return fail(8, "验证码错误");
        }
        if (findUser("phone", str(r, "phone")) != null) return fail(9, "用户已注册");
        mCodes.remove(str(r, "phone"));
        JsonObject u = mUsers.get(str(r, "user_id"));
        if (u == null || u.has("phone")) u = newUser();
        u.addProperty("phone", str(r, "phone"));
        u.addProperty("password", str(r, "password"));
        u.addProperty("client_id", str(r, "client_id"));
        if (!str(r, "nickname").isEmpty()) u.addProperty("nickname", str(r, "nickname"));
        return userReply(u);
    }

    private JsonObject decrypt(String data, String timestamp, String imei) {
        for (Map.Entry<String, String> sent : mCodes.entrySet()) {
            try {
                byte[] key = MessageDigest.getInstance("MD5").digest((timestamp + sent.getValue() + imei).getBytes(StandardCharsets.UTF_8));
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"));
                JsonObject r = json(new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8));
                if (sent.getKey().equals(str(r, "phone"))) return r;
            } catch (Exception wrongCode) {
                // not this code
            }
        }
        return null;
    }

    private JsonObject phoneLogin(JsonObject p) {
        JsonObject u = findUser("phone", str(p, "phone"));
        if (u == null || !str(u, "password").equals(str(p, "password"))) return fail(10, "手机号或密码错误");
        u.addProperty("client_id", str(p, "client_id"));
        return userReply(u);
    }

    private JsonObject modifyPassword(JsonObject p) {
        String phone = str(p, "phone");
        if (str(p, "code").isEmpty() || !str(p, "code").equals(mCodes.get(phone))) return fail(8, "验证码错误");
        JsonObject u = findUser("phone", phone);
        if (u == null) return fail(2, "用户不存在");
        mCodes.remove(phone);
        u.addProperty("password", str(p, "password"));
        return ok(new JsonObject());
    }

    private JsonObject userReply(JsonObject u) {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", str(u, "user_id"));
        user.addProperty("other_userid", str(u, "user_id"));
        user.addProperty("nickname", str(u, "nickname"));
        user.addProperty("avatar_url", str(u, "avatar_url"));
        JsonObject d = new JsonObject();
        d.add("user", user);
        return ok(d);
    }

    private JsonObject bindClient(String uid, JsonObject p) {
        JsonObject u = mUsers.get(uid);
        if (u == null) return fail(2, "用户不存在");
        u.addProperty("client_id", str(p, "client_id"));
        u.addProperty("push_channel", num(p, "push_channel"));
        return ok(new JsonObject());
    }

    // ---- comments ----

    private JsonObject addComment(int newsId, String uid, String content, long parentId, long time) {
        JsonObject c = new JsonObject();
        c.addProperty("comment_id", mNextComment++);
        c.addProperty("news_id", newsId);
        c.addProperty("user_id", uid);
        c.addProperty("parent_id", parentId);
        c.addProperty("content", content);
        c.addProperty("time", time);
        c.addProperty("create_time", time);
        c.addProperty("likeCount", 0);
        c.addProperty("comment_count", 0);
        c.addProperty("hasRead", 0);
        mComments.add(c);
        JsonObject n = findNews(newsId);
        if (n != null) increase(n, "comment_count", 1);
        JsonObject parent = findComment(parentId);
        if (parent != null) increase(parent, "comment_count", 1);
        return c;
    }

    private JsonObject findComment(long id) {
        for (JsonObject c : mComments) {
            if (lnum(c, "comment_id") == id) return c;
        }
        return null;
    }

    /** A comment as the app reads it: author's name and face, and on request its news and the chain above it. */
    private JsonObject commentOut(JsonObject c, boolean withNews, boolean withParents) {
        JsonObject o = c.deepCopy();
        JsonObject u = mUsers.get(str(c, "user_id"));
        o.addProperty("nickname", u == null ? "网友" : str(u, "nickname"));
        o.addProperty("avatar_url", u == null ? "" : str(u, "avatar_url"));
        o.addProperty("commentCount", num(c, "comment_count"));
        if (withNews) o.add("news", findNews(num(c, "news_id")));
        if (withParents) {
            List<JsonObject> chain = new ArrayList<>();
            for (JsonObject p = findComment(num(c, "parent_id")); p != null; p = findComment(num(p, "parent_id"))) {
                chain.add(0, commentOut(p, false, false));
            }
            o.add("parentsComment", array(chain));
            // the comment replied to, with its news where the list carries news (the reply's detail screen needs it)
            if (!chain.isEmpty()) o.add("parent_comment", withNews ? commentOut(findComment(num(c, "parent_id")), true, false) : chain.get(chain.size() - 1));
        }
        return o;
    }

    private JsonArray commentsOut(List<JsonObject> comments, boolean withNews) {
        JsonArray out = new JsonArray();
        for (JsonObject c : comments) {
            out.add(commentOut(c, withNews, true));
        }
        return out;
    }

    private List<JsonObject> newestFirst(List<JsonObject> comments) {
        List<JsonObject> out = new ArrayList<>(comments);
        out.sort(Comparator.comparingLong((JsonObject c) -> lnum(c, "comment_id")).reversed());
        return out;
    }

    /** The most liked of the given comments (hot comments): those with likes, three at most. */
    private List<JsonObject> hottest(List<JsonObject> comments) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : comments) {
            if (num(c, "likeCount") > 0) out.add(c);
        }
        out.sort(Comparator.comparingInt((JsonObject c) -> num(c, "likeCount")).reversed());
        return page(out, 0, 3);
    }

    private JsonObject comment(String uid, JsonObject p) {
        if (findNews(num(p, "news_id")) == null) return fail(1, "新闻不存在");
        long parent = lnum(p, "parent_id");
        if (parent > 0 && findComment(parent) == null) return fail(6, "评论不存在");
        JsonObject c = addComment(num(p, "news_id"), uid, str(p, "content"), parent, System.currentTimeMillis());
        JsonObject d = new JsonObject();
        d.addProperty("comment_id", str(c, "comment_id"));
        return ok(d);
    }

    private JsonObject newsComments(String uid, JsonObject p) {
        int newsId = num(p, "news_id");
        JsonObject n = findNews(newsId);
        if (n == null) return fail(1, "新闻不存在");
        List<JsonObject> all = new ArrayList<>(), mine = new ArrayList<>();
        for (JsonObject c : newestFirst(mComments)) {
            if (num(c, "news_id") != newsId) continue;
            all.add(c);
            if (str(c, "user_id").equals(uid)) mine.add(c);
        }
        JsonObject d = new JsonObject();
        d.add("host_comment", commentsOut(hottest(all), false));
        d.add("new_comment", commentsOut(page(all, offset(num(p, "page_number")), PAGE), false));
        d.add("my_comment", commentsOut(mine, false));
        d.addProperty("likeCount", num(n, "like_count"));
        d.addProperty("dislikeCount", num(n, "dislike_count"));
        return ok(d);
    }

    private JsonObject likeComment(String uid, JsonObject p) {
        long id = lnum(p, "comment_id");
        JsonObject c = findComment(id);
        if (c == null) return fail(6, "评论不存在");
        if (!mMarks.add("likeComment:" + uid + ":" + id)) return fail(1, "已经赞过");
        increase(c, "likeCount", 1);
        return ok(new JsonObject());
    }

    private boolean isBelow(JsonObject c, long ancestor) {
        for (JsonObject p = findComment(num(c, "parent_id")); p != null; p = findComment(num(p, "parent_id"))) {
            if (lnum(p, "comment_id") == ancestor) return true;
        }
        return false;
    }

    /** A comment with its thread: every reply below it, newest first; the author's own view marks them read. */
    private JsonObject childComments(String action, String uid, JsonObject p) {
        long id = lnum(p, "comment_id");
        JsonObject c = findComment(id);
        if (c == null) return fail(6, "评论不存在");
        List<JsonObject> replies = new ArrayList<>();
        for (JsonObject r : newestFirst(mComments)) {
            if (isBelow(r, id)) replies.add(r);
        }
        List<JsonObject> shown = page(replies, offset(num(p, "page_number")), PAGE);
        if (action.equals("getUserChildComments") && str(c, "user_id").equals(uid)) {
            for (JsonObject r : shown) {
                r.addProperty("hasRead", 1);
            }
        }
        JsonObject d = commentOut(c, true, true);
        d.add("host_comment", commentsOut(hottest(replies), false));
        d.add("new_comment", commentsOut(shown, false));
        return ok(d);
    }

    private JsonObject userComments(String uid, int pageNumber) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject c : newestFirst(mComments)) {
            if (str(c, "user_id").equals(uid)) mine.add(c);
        }
        return ok(commentsOut(page(mine, offset(pageNumber), PAGE), true));
    }

    /** Replies others made to the user's comments. */
    private JsonObject newReplies(String uid, int pageNumber) {
        List<JsonObject> replies = new ArrayList<>();
        for (JsonObject c : newestFirst(mComments)) {
            JsonObject parent = findComment(num(c, "parent_id"));
            if (parent != null && str(parent, "user_id").equals(uid) && !str(c, "user_id").equals(uid)) replies.add(c);
        }
        List<JsonObject> shown = page(replies, offset(pageNumber), PAGE);
        for (JsonObject c : shown) mMarks.add("seen:reply:" + lnum(c, "comment_id"));
        return ok(commentsOut(shown, true));
    }

    /** The replies to the user's comments that getNewReply has not shown yet. */
    private JsonObject unreadReplies(String uid) {
        int count = 0;
        for (JsonObject c : mComments) {
            JsonObject parent = findComment(num(c, "parent_id"));
            if (parent != null && str(parent, "user_id").equals(uid) && !str(c, "user_id").equals(uid)
                    && !mMarks.contains("seen:reply:" + lnum(c, "comment_id"))) count++;
        }
        JsonObject d = new JsonObject();
        d.addProperty("count", count);
        return ok(d);
    }

    // ---- feedback ----

    private JsonObject addFeedback(String uid, String content, long time) {
        JsonObject f = new JsonObject();
        f.addProperty("id", mNextFeedback++);
        f.addProperty("user_id", uid);
        f.addProperty("time", time);
        f.addProperty("content", content);
        f.addProperty("answerContent", "");
        mFeedback.add(f);
        return f;
    }

    /** is_answer_feedback 1 asks whether an answer is unread (code 0 if so); otherwise the user's feedback, newest first. */
    private JsonObject feedbackList(String uid, JsonObject p) {
        List<JsonObject> mine = new ArrayList<>();
        boolean unread = false;
        for (JsonObject f : mFeedback) {
            if (!str(f, "user_id").equals(uid)) continue;
            mine.add(0, f);
            unread |= !str(f, "answerContent").isEmpty() && !mMarks.contains("seen:" + str(f, "id"));
        }
        if (num(p, "is_answer_feedback") == 1) return unread ? ok(new JsonObject()) : fail(1, "没有新的回复");
        JsonObject u = mUsers.get(uid);
        JsonArray out = new JsonArray();
        for (JsonObject f : page(mine, offset(num(p, "page_number")), PAGE)) {
            mMarks.add("seen:" + str(f, "id"));
            JsonObject o = f.deepCopy();
            o.remove("user_id");
            o.addProperty("userAvatarUrl", u == null ? "" : str(u, "avatar_url"));
            o.addProperty("managerAvatarUrl", mBase + "/img/gray.png");
            out.add(o);
        }
        return ok(out);
    }

    // ---- user channels (UGC) ----

    private JsonObject ugcInfo(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(u, "id"));
        o.addProperty("UGCname", str(u, "UGCname"));
        o.addProperty("UGCdesc", str(u, "UGCdesc"));
        o.addProperty("UGCimage", str(u, "UGCimage"));
        o.addProperty("news_count", String.valueOf(u.getAsJsonArray("news").size()));
        o.addProperty("collectcount", String.valueOf(u.getAsJsonArray("collectors").size()));
        return o;
    }

    private List<JsonObject> ugcOf(String uid, boolean collected) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : mUgc.values()) {
            boolean in = collected ? u.getAsJsonArray("collectors").contains(mGson.toJsonTree(uid)) : str(u, "user_id").equals(uid);
            if (in) out.add(u);
        }
        return out;
    }

    private JsonArray ugcArray(List<JsonObject> channels) {
        JsonArray out = new JsonArray();
        for (JsonObject u : channels) {
            out.add(ugcInfo(u));
        }
        return out;
    }

    private JsonObject ugcDetail(JsonObject f) {
        JsonObject u = mUgc.get(num(f, "ugcid"));
        if (u == null) return fail(1, "频道不存在");
        List<JsonObject> news = new ArrayList<>();
        for (JsonElement id : u.getAsJsonArray("news")) {
            JsonObject n = findNews(id.getAsInt());
            if (n != null) news.add(0, n);
        }
        JsonObject d = new JsonObject();
        d.addProperty("id", str(u, "id"));
        d.addProperty("UGCname", str(u, "UGCname"));
        d.addProperty("UGCdesc", str(u, "UGCdesc"));
        d.addProperty("UGCimage", str(u, "UGCimage"));
        d.addProperty("userId", str(u, "user_id"));
        d.addProperty("collectcount", u.getAsJsonArray("collectors").size());
        d.addProperty("is_collect", u.getAsJsonArray("collectors").contains(mGson.toJsonTree(str(f, "uid"))) ? 1 : 0);
        d.addProperty("news_count", news.size());
        d.add("newslist", array(page(news, num(f, "cur_num"), PAGE)));
        return ok(d);
    }

    /** type 0: the user's own channels (to put a news in); otherwise every channel, most collected first. */
    private JsonObject ugcList(JsonObject f) {
        if (num(f, "type") == 0) return ok(ugcArray(ugcOf(str(f, "uid"), false)));
        List<JsonObject> all = new ArrayList<>(mUgc.values());
        all.sort(Comparator.comparingInt((JsonObject u) -> u.getAsJsonArray("collectors").size()).reversed());
        return ok(ugcArray(all));
    }

    private JsonObject ugcCommon(JsonObject f) {
        String uid = str(f, "uid");
        int size = num(f, "num") > 0 ? num(f, "num") : PAGE;
        switch (str(f, "action")) {
            case "getmycreateugclist": return ok(ugcArray(page(ugcOf(uid, false), num(f, "cur_num"), size)));
            case "getmyfavorugclist": return ok(ugcArray(page(ugcOf(uid, true), num(f, "cur_num"), size)));
            case "searchugclist": {
                String word = str(f, "keyword").trim();
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject u : mUgc.values()) {
                    if (!word.isEmpty() && (str(u, "UGCname") + str(u, "UGCdesc")).contains(word)) found.add(u);
                }
                return ok(ugcArray(page(found, (Math.max(num(f, "page_number"), 1) - 1) * size, size)));
            }
            default: return fail(-1, "unknown ugc action " + str(f, "action"));
        }
    }

    private JsonObject ugcCreate(String uid, JsonObject p) {
        JsonObject u = new JsonObject();
        int id = mNextUgc++;
        u.addProperty("id", id);
        u.addProperty("user_id", uid);
        u.addProperty("UGCname", str(p, "UGCname"));
        u.addProperty("UGCdesc", str(p, "UGCDesc"));
        u.addProperty("UGCimage", str(p, "image"));
        u.addProperty("labels", str(p, "labels"));
        u.add("news", new JsonArray());
        u.add("collectors", new JsonArray());
        mUgc.put(id, u);
        return ok(id);
    }

    private JsonObject ugcAddNews(JsonObject p) {
        JsonObject u = mUgc.get(num(p, "ugc_id"));
        if (u == null) return fail(1, "频道不存在");
        if (findNews(num(p, "news_id")) == null) return fail(1, "新闻不存在");
        JsonArray news = u.getAsJsonArray("news");
        news.remove(mGson.toJsonTree(num(p, "news_id")));
        news.add(num(p, "news_id"));
        return ok(new JsonObject());
    }

    /** ugc_id "" takes the news out of each of the user's own channels. */
    private JsonObject ugcDelNews(String uid, JsonObject p) {
        List<JsonObject> from = new ArrayList<>();
        if (str(p, "ugc_id").isEmpty()) {
            from.addAll(ugcOf(uid, false));
        } else if (mUgc.containsKey(num(p, "ugc_id"))) {
            from.add(mUgc.get(num(p, "ugc_id")));
        } else {
            return fail(1, "频道不存在");
        }
        for (JsonObject u : from) {
            for (String id : str(p, "news_ids").split(",")) {
                u.getAsJsonArray("news").remove(mGson.toJsonTree(num(id)));
            }
        }
        return ok(new JsonObject());
    }

    /** do_type 0 collects, 1 uncollects, 2 deletes the user's own channel. */
    private JsonObject ugcCollect(String uid, JsonObject p) {
        JsonObject u = mUgc.get(num(p, "ugc_id"));
        if (u == null) return fail(1, "频道不存在");
        JsonArray collectors = u.getAsJsonArray("collectors");
        switch (num(p, "do_type")) {
            case 0:
                if (!collectors.contains(mGson.toJsonTree(uid))) collectors.add(uid);
                break;
            case 1:
                collectors.remove(mGson.toJsonTree(uid));
                break;
            default:
                if (!str(u, "user_id").equals(uid)) return fail(1, "只能删除自己的频道");
                mUgc.remove(num(p, "ugc_id"));
        }
        return ok(new JsonObject());
    }

    // ---- live rooms ----

    private void addDetail(JsonObject room, String content, String picUrl, long time) {
        JsonObject d = new JsonObject();
        d.addProperty("id", String.valueOf(mNextDetail++));
        d.addProperty("room_id", str(room, "room_id"));
        d.addProperty("appId", str(room, "appId"));
        d.addProperty("authorId", str(room, "hostId"));
        d.addProperty("content", content);
        d.addProperty("picUrl", picUrl);
        d.addProperty("createTime", String.valueOf(time / 1000));
        d.addProperty("updateTime", String.valueOf(time / 1000));
        d.addProperty("status", "1");
        room.getAsJsonArray("details").add(d);
    }

    /** {code, msg, data: the room's entries newest first, info: [the room]} (RespRoomDetail). */
    private JsonObject roomDetail(String roomId) {
        JsonObject room = mRooms.get(roomId);
        if (room == null) return fail(1, "直播间不存在");
        JsonArray details = room.getAsJsonArray("details"), entries = new JsonArray();
        for (int i = details.size() - 1; i >= 0; i--) {
            entries.add(details.get(i));
        }
        JsonObject info = room.deepCopy();
        info.remove("details");
        JsonArray infos = new JsonArray();
        infos.add(info);
        JsonObject reply = ok(entries);
        reply.add("info", infos);
        return reply;
    }

    /** Status reports of the host; heartbeats ("102", "103") leave the status and learn it back (RespReplyStatus). */
    private JsonObject roomStatus(JsonObject f) {
        String roomId = str(f, "roomId");
        JsonObject room = mRooms.get(roomId);
        if (room == null) {
            room = new JsonObject();
            room.addProperty("room_id", roomId);
            room.addProperty("appId", str(f, "appId"));
            room.addProperty("watchCount", "0");
            room.addProperty("admireCount", "0");
            room.add("details", new JsonArray());
            mRooms.put(roomId, room);
        }
        String status = str(f, "status");
        if (!status.equals("102") && !status.equals("103")) {
            room.addProperty("roomStatus", status);
            room.addProperty("hostId", str(f, "uid"));
            room.addProperty("liveType", status.equals("8") || status.equals("9") ? 1 : num(room, "liveType"));
            if (!str(f, "screenOrientation").isEmpty()) room.addProperty("screenOrientation", str(f, "screenOrientation"));
            if (!str(f, "cover").isEmpty()) room.addProperty("cover", str(f, "cover"));
            if (!str(f, "title").isEmpty()) room.addProperty("title", str(f, "title"));
            if (status.equals("2") || status.equals("6") || status.equals("8")) room.addProperty("startTime", lnum(f, "time") / 1000);
        }
        return statusReply(room);
    }

    private JsonObject roomUserStatus(JsonObject f) {
        JsonObject room = mRooms.get(str(f, "roomId"));
        if (room == null) return fail(1, "直播间不存在");
        int watching = num(room, "watchCount") + (str(f, "status").equals("100") ? 1 : -1);
        room.addProperty("watchCount", String.valueOf(Math.max(watching, 0)));
        return statusReply(room);
    }

    private JsonObject statusReply(JsonObject room) {
        JsonObject s = new JsonObject();
        s.addProperty("room_id", str(room, "room_id"));
        s.addProperty("roomStatus", str(room, "roomStatus"));
        JsonArray data = new JsonArray();
        data.add(s);
        return ok(data);
    }

    private JsonObject submitRichtext(JsonObject f) {
        JsonObject room = mRooms.get(str(f, "roomId"));
        if (room == null) return fail(1, "直播间不存在");
        long time = lnum(f, "time") > 0 ? lnum(f, "time") : System.currentTimeMillis();
        addDetail(room, str(f, "content"), str(f, "image"), time);
        return ok(String.valueOf(mNextDetail - 1));
    }

    private JsonObject delContent(JsonObject f) {
        JsonObject room = mRooms.get(str(f, "roomId"));
        if (room == null) return fail(1, "直播间不存在");
        for (JsonElement d : room.getAsJsonArray("details")) {
            if (str(d.getAsJsonObject(), "id").equals(str(f, "id"))) {
                room.getAsJsonArray("details").remove(d);
                return ok(str(f, "id"));
            }
        }
        return fail(1, "内容不存在");
    }

    // ---- pages ----

    /** The article page of a news or video, or the share page (also of a topic); null if unknown. */
    synchronized String page(String path, Map<String, String> query) {
        if (path.endsWith("/agreement.html")) {
            return html("用户协议", "<p>" + escape(str(mSeed, "agreement")) + "</p>");
        }
        if (path.endsWith("/shareArticle.action") && query.containsKey("topic_id")) {
            JsonObject t = topic(num(query.get("topic_id")));
            if (t == null) return null;
            StringBuilder items = new StringBuilder("<p>" + escape(str(t, "summary")) + "</p><ul>");
            for (JsonElement id : t.getAsJsonArray("news")) {
                items.append("<li><a href=\"").append(mBase).append("/24/article.action?news_id=").append(id)
                        .append("\">").append(escape(str(findNews(id.getAsInt()), "title"))).append("</a></li>");
            }
            return html(str(t, "title"), items + "</ul>");
        }
        JsonObject n = findNews(num(query.getOrDefault("news_id", "0")));
        if (n == null) return null;
        if (path.endsWith("/shareArticle.action")) {
            return html(str(n, "title"), "<p>" + escape(str(n, "summary")) + "</p><p><a href=\"" + mBase
                    + "/24/article.action?news_id=" + num(n, "news_id") + "\">阅读全文</a></p>");
        }
        // the app's article screens load this page with the reader's user_id: the article is read
        if (!query.getOrDefault("user_id", "").isEmpty()) browse(query.get("user_id"), n);
        StringBuilder body = new StringBuilder("<p>" + escape(str(n, "media_name")) + "</p>");
        for (String url : (str(n, "image") + "," + str(n, "images_path")).split(",")) {
            if (!url.isEmpty()) body.append("<p><img src=\"").append(url).append("\" width=\"100%\"></p>");
        }
        for (String paragraph : str(n, "body").split("\n")) {
            body.append("<p>").append(escape(paragraph)).append("</p>");
        }
        return html(str(n, "title"), body.toString());
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- helpers ----

    private JsonObject findNews(int id) {
        for (List<JsonObject> list : List.of(mNews, mVideos)) {
            for (JsonObject n : list) {
                if (num(n, "news_id") == id) return n;
            }
        }
        return null;
    }

    private JsonArray newsArray(List<Integer> ids) {
        JsonArray out = new JsonArray();
        for (int id : ids) {
            JsonObject n = findNews(id);
            if (n != null) out.add(n);
        }
        return out;
    }

    private static List<Integer> list(Map<String, List<Integer>> lists, String uid) {
        return lists.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private static <T> List<T> page(List<T> list, int from, int size) {
        from = Math.max(from, 0);
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** Pages are numbered from 1; 0 counts as the first. */
    private static int offset(int pageNumber) {
        return (Math.max(pageNumber, 1) - 1) * PAGE;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (JsonObject o : items) {
            out.add(o);
        }
        return out;
    }

    private static void increase(JsonObject o, String key, int by) {
        o.addProperty(key, num(o, key) + by);
    }

    private JsonObject ok(Object data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", 0);
        r.addProperty("msg", "ok");
        r.add("data", mGson.toJsonTree(data));
        return r;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    private static JsonObject json(String text) {
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException notJson) {
            return new JsonObject();
        }
    }

    /** A field as text; "" when absent, null or "null" (the form's rendering of a null field). */
    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().equals("null") ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        return (int) lnum(o, key);
    }

    private static int num(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException notNumber) {
            return 0;
        }
    }

    private static long lnum(JsonObject o, String key) {
        try {
            return (long) Double.parseDouble(str(o, key).trim());
        } catch (NumberFormatException notNumber) {
            return 0;
        }
    }
}
