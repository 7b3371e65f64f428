/*
 * Stand-in for the app's backend, which can't be had: a small JSON-RPC server over HTTP
 * (com.sun.net.httpserver) that does the real work on in-memory state loaded from seed.json beside
 * it. It listens on the address of the app's SERVER_URL string resource; the actions and shapes are
 * those of shared/BACKEND.md.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    static class Location {
        String location, address, state, city, zip_code, latitude, longitude, country_name;
    }

    static class Image {
        String sl_no, caption, image;
    }

    static class User {
        int id;
        String email, password, name, profile_picture, phone_number, about, created_at;
        Location location;
        List<Image> user_to_image = new ArrayList<>();
    }

    static class Comment {
        int id, user_id;
        String comment, created_at;
    }

    static class Post {
        int id, user_id;
        String content_type, text, image, location, created_at;
        Set<Integer> hearts = new LinkedHashSet<>(), coins = new LinkedHashSet<>(), favourites = new LinkedHashSet<>();
        List<Comment> comments = new ArrayList<>();
    }

    static class Seed {
        List<User> users;
        List<Post> posts;
    }

    /** Thrown for a request the user can fix; answered as a JSON-RPC error. */
    static class Refusal extends Exception {
        final int code;
        final String meaning;

        Refusal(int code, String message, String meaning) {
            super(message);
            this.code = code;
            this.meaning = meaning;
        }
    }

    private static final Gson GSON = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final List<Post> posts = new ArrayList<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> vcodes = new HashMap<>();
    private final Map<Integer, List<JsonObject>> actions = new HashMap<>();
    private final Path image_dir;
    private int next_id = 1000;
    private int request_count;
    private HttpServer server;

    public BackendServer(Path seed) throws IOException {
        Seed data = GSON.fromJson(Files.readString(seed), Seed.class);
        for (User user : data.users) {
            users.put(user.id, user);
        }
        posts.addAll(data.posts);
        image_dir = Files.createTempDirectory("mylo-images");
    }

    /** Starts listening on the host, port and path of the given server URL. */
    public BackendServer start(String server_url) throws IOException {
        URI uri = URI.create(server_url);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        final String path = uri.getPath();
        server.createContext(path, exchange -> handle(exchange, exchange.getRequestURI().getPath().substring(path.length())));
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public Path getImageDir() {
        return image_dir;
    }

    /** How many requests have reached this server. */
    public synchronized int getRequestCount() {
        return request_count;
    }

    /** The last verification code mailed to this address; the stand-in's outbox. */
    public synchronized String getSentCode(String email) {
        return vcodes.get(email);
    }

    public static void main(String[] args) throws IOException {
        String strings = Files.readString(Paths.get(args.length > 0 ? args[0] : "src/main/res/values/strings.xml"));
        Matcher url = Pattern.compile("name=\"SERVER_URL\"[^>]*>([^<]+)<").matcher(strings);
        if (!url.find()) {
            throw new IllegalStateException("no SERVER_URL string");
        }
        new BackendServer(Paths.get("stubs/backend/seed.json")).start(url.group(1));
        System.out.println("backend stand-in listening on " + url.group(1));
    }

    private synchronized void handle(HttpExchange exchange, String action) throws IOException {
        request_count++;
        byte[] body = exchange.getRequestBody().readAllBytes();
        String lang = "ar".equals(exchange.getRequestHeaders().getFirst("language")) ? "ar" : "en";
        JsonObject answer = new JsonObject();
        answer.addProperty("jsonrpc", "2.0");
        int status = 200;
        try {
            JsonObject result = act(action, exchange, body, lang);
            if (result == null) {
                status = 404;
            } else {
                answer.add("result", result);
            }
        } catch (Refusal refusal) {
            JsonObject error = new JsonObject();
            error.addProperty("code", refusal.code);
            error.addProperty("message", refusal.getMessage());
            error.addProperty("meaning", refusal.meaning);
            answer.add("error", error);
        } catch (RuntimeException e) {
            status = 400;
            answer.addProperty("error", String.valueOf(e));
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private JsonObject act(String action, HttpExchange exchange, byte[] body, String lang) throws Refusal, IOException {
        String content_type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        if (content_type.startsWith("multipart/form-data")) {
            parse_multipart(body, content_type.substring(content_type.indexOf("boundary=") + 9), params, files);
        } else if (body.length > 0) {
            JsonObject envelope = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            if (envelope.has("params")) {
                for (Map.Entry<String, JsonElement> param : envelope.getAsJsonObject("params").entrySet()) {
                    params.put(param.getKey(), param.getValue().isJsonNull() ? null : param.getValue().getAsString());
                }
            }
        }
        switch (action) {
            case "login":
                return login(params, lang);
            case "forgot_password_vcode":
                return forgot_password_vcode(params, lang);
            case "forgot_password":
                return forgot_password(params, lang);
            case "user_data":
            case "general-timeline":
            case "add-user-timeline":
            case "heart":
            case "coin":
            case "favourite":
            case "delete-timeline":
            case "timeline-comment":
            case "comment":
            case "nice-things":
            case "favourite-list":
            case "tracking-timeline":
            case "find-location":
                return authed(action, caller(exchange, lang), params, files, lang);
            default:
                return null;
        }
    }

    private JsonObject authed(String action, User me, Map<String, String> params, Map<String, byte[]> files, String lang) throws Refusal, IOException {
        switch (action) {
            case "user_data": {
                JsonObject result = new JsonObject();
                result.add("userdata", userdata(me));
                return result;
            }
            case "general-timeline":
                return post_list("generalTimeline", posts, me);
            case "favourite-list": {
                List<Post> favourites = new ArrayList<>();
                for (Post post : posts) {
                    if (post.favourites.contains(me.id)) {
                        favourites.add(post);
                    }
                }
                return post_list("generalTimeline", favourites, me);
            }
            case "add-user-timeline":
                return add_post(me, params, files, lang);
            case "heart":
            case "coin":
            case "favourite":
                return flip(me, post(params, lang), action, lang);
            case "delete-timeline": {
                Post post = post(params, lang);
                if (post.user_id != me.id) {
                    throw new Refusal(403, "Not your post", say(lang, "You can only delete your own post", "يمكنك حذف منشورك فقط"));
                }
                posts.remove(post);
                return done(lang, "Post deleted", "تم حذف المنشور");
            }
            case "timeline-comment": {
                Post post = post(params, lang);
                JsonObject timeline_comment = post_json(post, me);
                JsonArray comments = new JsonArray();
                for (Comment comment : post.comments) {
                    JsonObject json = new JsonObject();
                    json.addProperty("id", comment.id);
                    json.addProperty("comment", comment.comment);
                    json.addProperty("created_at", comment.created_at);
                    json.add("user", user_json(users.get(comment.user_id)));
                    comments.add(json);
                }
                timeline_comment.add("get_comment", comments);
                JsonObject result = new JsonObject();
                result.add("timelineComment", timeline_comment);
                return result;
            }
            case "comment": {
                Post post = post(params, lang);
                String text = params.get("comment") == null ? "" : params.get("comment").trim();
                if (text.isEmpty()) {
                    throw new Refusal(422, "Empty comment", say(lang, "Please write down your comment", "يرجى كتابة تعليقك"));
                }
                Comment comment = new Comment();
                comment.id = ++next_id;
                comment.user_id = me.id;
                comment.comment = text;
                comment.created_at = now("yyyy-MM-dd HH:mm:ss");
                post.comments.add(comment);
                record(me, post, "GPC", "You commented on " + users.get(post.user_id).name + "'s post", "علّقت على منشور " + users.get(post.user_id).name);
                return done(lang, "Comment posted", "تم نشر التعليق");
            }
            case "nice-things":
                return nice_things(me);
            case "tracking-timeline":
                return tracking_timeline(me);
            default:
                return find_location(me, params, lang);
        }
    }

    private JsonObject login(Map<String, String> params, String lang) throws Refusal {
        User user = user_by_email(params.get("email"), lang);
        if (!user.password.equals(params.get("password"))) {
            throw new Refusal(401, "Wrong password", say(lang, "The password is wrong", "كلمة المرور غير صحيحة"));
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.id);
        JsonObject result = done(lang, "Logged in", "تم تسجيل الدخول");
        result.addProperty("token", token);
        result.add("userdata", userdata(user));
        return result;
    }

    private JsonObject forgot_password_vcode(Map<String, String> params, String lang) throws Refusal {
        User user = user_by_email(params.get("email"), lang);
        String vcode = String.valueOf(100000 + random.nextInt(900000));
        vcodes.put(user.email, vcode);
        // no mail goes out from here: the code is printed, and stays with the server
        System.out.println("mail to " + user.email + ": your verification code is " + vcode);
        return done(lang, "A verification code was sent to your email", "تم إرسال رمز التحقق إلى بريدك الإلكتروني");
    }

    private JsonObject forgot_password(Map<String, String> params, String lang) throws Refusal {
        User user = user_by_email(params.get("email"), lang);
        String password = params.get("password");
        if (!vcodes.containsKey(user.email)) {
            throw new Refusal(403, "No code asked", say(lang, "Please ask for a verification code first", "يرجى طلب رمز التحقق أولاً"));
        }
        if (!vcodes.get(user.email).equals(params.get("vcode"))) {
            throw new Refusal(403, "Wrong code", say(lang, "The verification code does not match", "رمز التحقق غير مطابق"));
        }
        if (password == null || password.isEmpty()) {
            throw new Refusal(422, "Empty password", say(lang, "Please enter your password", "يرجى إدخال كلمة المرور"));
        }
        vcodes.remove(user.email);
        user.password = password;
        return done(lang, "Password changed", "تم تغيير كلمة المرور");
    }

    private JsonObject add_post(User me, Map<String, String> params, Map<String, byte[]> files, String lang) throws Refusal, IOException {
        Post post = new Post();
        post.content_type = String.valueOf(params.get("content_type"));
        post.text = params.get("text");
        switch (post.content_type) {
            case "TEXT":
                if (post.text == null || post.text.isEmpty()) {
                    throw new Refusal(422, "Empty post", say(lang, "Please write down your post", "يرجى كتابة منشورك"));
                }
                break;
            case "LOCATION":
                if (me.location == null) {
                    throw new Refusal(422, "No saved location", say(lang, "You don't have any saved location", "ليس لديك أي موقع محفوظ"));
                }
                post.location = me.location.address;
                break;
            case "IMAGE":
                if (!files.containsKey("image")) {
                    throw new Refusal(422, "No image", say(lang, "Please add a picture", "يرجى إضافة صورة"));
                }
                post.image = "post_" + (next_id + 1) + ".jpg";
                Files.write(image_dir.resolve(post.image), files.get("image"));
                break;
            default:
                throw new Refusal(422, "Unknown content type", say(lang, "Unknown kind of post", "نوع منشور غير معروف"));
        }
        post.id = ++next_id;
        post.user_id = me.id;
        post.created_at = now("yyyy-MM-dd HH:mm:ss");
        posts.add(post);
        String kind = post.content_type.equals("TEXT") ? "T" : post.content_type.equals("IMAGE") ? "P" : "L";
        record(me, post, "G" + kind, "You posted on the general timeline", "نشرت على الخط الزمني العام");
        return done(lang, "Post added", "تمت إضافة المنشور");
    }

    /** Flips the caller's heart, coin or favourite on the post; giving a heart or coin is tracked. */
    private JsonObject flip(User me, Post post, String action, String lang) {
        Set<Integer> marks = action.equals("heart") ? post.hearts : action.equals("coin") ? post.coins : post.favourites;
        boolean added = marks.add(me.id);
        if (!added) {
            marks.remove(me.id);
        }
        String owner = users.get(post.user_id).name;
        if (added && action.equals("heart")) {
            record(me, post, "GPH", "You gave a heart to " + owner + "'s post", "أعطيت قلباً لمنشور " + owner);
        } else if (added && action.equals("coin")) {
            record(me, post, "GPCO", "You gave a coin to " + owner + "'s post", "أعطيت عملة لمنشور " + owner);
        }
        return done(lang, added ? "Added" : "Removed", added ? "تمت الإضافة" : "تمت الإزالة");
    }

    private JsonObject nice_things(User me) {
        Map<String, JsonArray> days = new LinkedHashMap<>();
        for (Post post : newest_first(posts)) {
            if (!post.hearts.isEmpty()) {
                days.computeIfAbsent(post.created_at.substring(0, 10), day -> new JsonArray()).add(post_json(post, me));
            }
        }
        JsonArray nice_things = new JsonArray();
        for (Map.Entry<String, JsonArray> day : days.entrySet()) {
            JsonObject json = new JsonObject();
            json.addProperty("id", nice_things.size() + 1);
            json.addProperty("timeline_date", day.getKey());
            json.add("get_timeline", day.getValue());
            nice_things.add(json);
        }
        JsonObject result = new JsonObject();
        result.add("niceThings", nice_things);
        return result;
    }

    private JsonObject tracking_timeline(User me) {
        Map<String, JsonArray> days = new LinkedHashMap<>();
        List<JsonObject> mine = new ArrayList<>(actions.getOrDefault(me.id, new ArrayList<>()));
        mine.sort(Comparator.comparing((JsonObject action) -> action.get("post_date").getAsString()).thenComparing(action -> action.get("id").getAsInt()).reversed());
        for (JsonObject action : mine) {
            days.computeIfAbsent(action.get("post_date").getAsString().substring(0, 10), day -> new JsonArray()).add(action);
        }
        JsonArray tracking = new JsonArray();
        for (Map.Entry<String, JsonArray> day : days.entrySet()) {
            JsonObject json = new JsonObject();
            json.addProperty("post_date", day.getKey());
            json.add("get_timeline", day.getValue());
            tracking.add(json);
        }
        JsonObject result = new JsonObject();
        result.add("location", GSON.toJsonTree(me.location));
        result.add("trackingTimeline", tracking);
        return result;
    }

    private JsonObject find_location(User me, Map<String, String> params, String lang) throws Refusal {
        String code = String.valueOf(params.get("location")).trim();
        for (User owner : users.values()) {
            if (owner.location != null && owner.location.location.equalsIgnoreCase(code)) {
                JsonObject location = new JsonObject();
                location.addProperty("location", owner.location.location);
                location.addProperty("address", owner.location.address);
                location.addProperty("about", owner.about);
                location.addProperty("latitude", owner.location.latitude);
                location.addProperty("longitude", owner.location.longitude);
                JsonObject get_user = user_json(owner);
                add_totals(get_user, owner);
                get_user.add("user_to_image", GSON.toJsonTree(owner.user_to_image));
                location.add("get_user", get_user);
                record(me, null, "FL", "You searched for location " + owner.location.location, "بحثت عن الموقع " + owner.location.location);
                JsonObject result = new JsonObject();
                result.add("location", location);
                return result;
            }
        }
        throw new Refusal(404, "Unknown location", say(lang, "No location has this code", "لا يوجد موقع بهذا الرمز"));
    }

    private User caller(HttpExchange exchange, String lang) throws Refusal {
        String header = exchange.getRequestHeaders().getFirst("X-Authorization");
        Integer id = header != null && header.startsWith("Bearer ") ? tokens.get(header.substring(7)) : null;
        if (id == null) {
            throw new Refusal(401, "Unauthorized", say(lang, "Please log in again", "يرجى تسجيل الدخول مرة أخرى"));
        }
        return users.get(id);
    }

    private User user_by_email(String email, String lang) throws Refusal {
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(String.valueOf(email).trim())) {
                return user;
            }
        }
        throw new Refusal(404, "Unknown email", say(lang, "No account has this email", "لا يوجد حساب بهذا البريد الإلكتروني"));
    }

    private Post post(Map<String, String> params, String lang) throws Refusal {
        for (Post post : posts) {
            if (String.valueOf(post.id).equals(params.get("timeline_id"))) {
                return post;
            }
        }
        throw new Refusal(404, "Unknown post", say(lang, "This post is no longer there", "هذا المنشور لم يعد موجوداً"));
    }

    private void record(User me, Post post, String type, String description_eng, String description_ara) {
        JsonObject action = new JsonObject();
        action.addProperty("id", ++next_id);
        action.addProperty("timeline_id", post == null ? null : post.id);
        action.addProperty("type", type);
        action.addProperty("post_date", now("yyyy-MM-dd HH:mm:ss"));
        action.addProperty("description_eng", description_eng);
        action.addProperty("description_ara", description_ara);
        actions.computeIfAbsent(me.id, id -> new ArrayList<>()).add(action);
    }

    private JsonObject post_list(String key, List<Post> list, User me) {
        JsonArray array = new JsonArray();
        for (Post post : newest_first(list)) {
            array.add(post_json(post, me));
        }
        JsonObject result = new JsonObject();
        result.add(key, array);
        return result;
    }

    private static List<Post> newest_first(List<Post> list) {
        List<Post> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparing((Post post) -> post.created_at).thenComparing(post -> post.id).reversed());
        return sorted;
    }

    private JsonObject post_json(Post post, User me) {
        JsonObject json = new JsonObject();
        json.addProperty("id", post.id);
        json.addProperty("content_type", post.content_type);
        json.addProperty("text", post.text);
        json.addProperty("image", post.image);
        json.addProperty("location", post.location);
        json.addProperty("created_at", post.created_at);
        json.addProperty("total_coins", String.valueOf(post.coins.size()));
        json.addProperty("total_hearts", String.valueOf(post.hearts.size()));
        json.addProperty("total_comments", String.valueOf(post.comments.size()));
        json.addProperty("total_favourites", String.valueOf(post.favourites.size()));
        json.add("user", user_json(users.get(post.user_id)));
        json.add("is_own", mark(post.user_id == me.id, post.id));
        json.add("is_heart", mark(post.hearts.contains(me.id), post.id));
        json.add("is_coin", mark(post.coins.contains(me.id), post.id));
        json.add("is_favourite", mark(post.favourites.contains(me.id), post.id));
        return json;
    }

    private static JsonElement mark(boolean has, int id) {
        if (!has) {
            return JsonNull.INSTANCE;
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        return json;
    }

    private static JsonObject user_json(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("name", user.name);
        json.addProperty("profile_picture", user.profile_picture);
        json.addProperty("created_at", user.created_at);
        return json;
    }

    private JsonObject userdata(User user) {
        JsonObject json = user_json(user);
        json.addProperty("email", user.email);
        json.addProperty("phone_number", user.phone_number);
        json.addProperty("about", user.about);
        add_totals(json, user);
        json.add("location", GSON.toJsonTree(user.location));
        json.add("user_to_image", GSON.toJsonTree(user.user_to_image));
        return json;
    }

    /** The coins, hearts and comments the user's posts have received. */
    private void add_totals(JsonObject json, User user) {
        int coins = 0, hearts = 0, comments = 0;
        for (Post post : posts) {
            if (post.user_id == user.id) {
                coins += post.coins.size();
                hearts += post.hearts.size();
                comments += post.comments.size();
            }
        }
        json.addProperty("total_coins", String.valueOf(coins));
        json.addProperty("total_hearts", String.valueOf(hearts));
        json.addProperty("total_comments", String.valueOf(comments));
    }

    private static JsonObject done(String lang, String message, String meaning_ar) {
        JsonObject result = new JsonObject();
        result.addProperty("message", message);
        result.addProperty("meaning", say(lang, message, meaning_ar));
        return result;
    }

    private static String say(String lang, String en, String ar) {
        return lang.equals("ar") ? ar : en;
    }

    private static String now(String format) {
        return new SimpleDateFormat(format, Locale.ENGLISH).format(new Date());
    }

    private static void parse_multipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            if (headers.contains("filename=")) {
                files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
