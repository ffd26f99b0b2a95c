// Stand-in for the app's REST backend (the real server cannot be had here): a small HTTP server on
// this machine that answers every endpoint of Network_Data/Api_Interface with in-memory state, and
// serves uploaded and seeded images under /app/. Categories, slider, pages and a demo giver with
// two listings come from seed.json. The reset code it would mail is printed to its log.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class Backend {

    /** The JVM system property that Api_Client reads the server root from. */
    public static final String SETTING = "shareting.server";

    private static final String API = "/app/api/V1/";
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<Map<String, String>> users = new ArrayList<>();
    private final List<Map<String, String>> categories = new ArrayList<>();
    private final List<String> slider = new ArrayList<>();
    private final Map<String, String> pages = new HashMap<>();
    private final List<Map<String, String>> listings = new ArrayList<>();
    private final Set<String> favorites = new LinkedHashSet<>();
    private final List<Map<String, String>> requests = new ArrayList<>();
    private final List<Map<String, String>> chats = new ArrayList<>();
    private final List<Map<String, String>> notifications = new ArrayList<>();
    private final Map<String, String> resetCodes = new HashMap<>();
    /** Mails the server would send: "to" and "text". */
    public final List<Map<String, String>> outbox = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private int nextId = 1;

    /** Starts a server on a free port of this machine and points the app's setting at it. */
    public static Backend start() throws IOException {
        return start(0);
    }

    /** Starts a new server on this port (0: a free one) and points the app's setting at it. */
    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(port);
        System.setProperty(SETTING, backend.root());
        return backend;
    }

    /**
     * All state is held in this object's fields and comes only from seed.json, so a new Backend
     * has none of the users, listings or chats added to an earlier one.
     */
    private Backend(int port) throws IOException {
        seed();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** The server root: images live under it, the API under root + "api/V1/". */
    public String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app/";
    }

    public void stop() {
        server.stop(0);
    }

    /** What the server holds for this user. */
    public synchronized Map<String, String> user(String email) {
        return new HashMap<>(userByEmail(email));
    }

    private void seed() throws IOException {
        JsonObject seed;
        try (InputStream in = Backend.class.getResourceAsStream("/seed.json")) {
            seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        for (JsonElement name : seed.getAsJsonArray("categories")) {
            categories.add(map("id", String.valueOf(categories.size() + 1), "name", name.getAsString()));
        }
        for (JsonElement image : seed.getAsJsonArray("slider")) {
            slider.add(image.getAsString());
        }
        for (Map.Entry<String, JsonElement> page : seed.getAsJsonObject("pages").entrySet()) {
            pages.put(page.getKey(), page.getValue().getAsString());
        }
        for (JsonElement user : seed.getAsJsonArray("users")) {
            register(fields(user.getAsJsonObject()));
        }
        for (JsonElement listing : seed.getAsJsonArray("listings")) {
            Map<String, String> form = fields(listing.getAsJsonObject());
            form.put("user_id", userByEmail(form.remove("owner")).get("id"));
            form.put("imgarr", form.remove("images"));
            addListing(form);
        }
    }

    private static Map<String, String> fields(JsonObject object) {
        Map<String, String> form = new HashMap<>();
        for (Map.Entry<String, JsonElement> field : object.entrySet()) {
            form.put(field.getKey(), field.getValue().getAsString());
        }
        return form;
    }

    // ---- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = read(exchange.getRequestBody());
            if (path.startsWith(API)) {
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                Map<String, String> form = new HashMap<>();
                Map<String, byte[]> files = new HashMap<>();
                if (contentType != null && contentType.startsWith("multipart/form-data")) {
                    parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), form, files);
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), form);
                }
                Object answer;
                synchronized (this) {
                    answer = answer(path.substring(API.length()), form, files, exchange);
                }
                if (answer == null) {
                    send(exchange, 404, "application/json", GSON.toJson(map("status", false, "msg", "Unknown endpoint")).getBytes(StandardCharsets.UTF_8));
                } else if (answer instanceof String) {
                    send(exchange, 200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/app/")) {
                byte[] image = image(path.substring("/app/".length()));
                if (image == null) {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", image);
                }
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized byte[] image(String path) throws IOException {
        if (uploads.containsKey(path)) {
            return uploads.get(path);
        }
        try (InputStream in = Backend.class.getResourceAsStream("/app/" + path)) {
            return in == null ? null : read(in);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String body, Map<String, String> form) throws IOException {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> form, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, part.length() - 2);
            int nameAt = headers.indexOf("name=\"") + 6;
            String name = headers.substring(nameAt, headers.indexOf('"', nameAt));
            if (headers.contains("filename=")) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                form.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    // ---- endpoints

    private Object answer(String endpoint, Map<String, String> f, Map<String, byte[]> files, HttpExchange exchange) {
        switch (endpoint) {
            case "register":
                return register(f);
            case "login": {
                Map<String, String> user = userByEmail(f.get("email"));
                if (user == null || !user.get("password").equals(f.get("password"))) {
                    return map("status", false, "msg", "Invalid email or password");
                }
                return map("status", true, "msg", "Login successfully", "data", userData(user, user.get("image")));
            }
            case "profile_view": {
                Map<String, String> user = byId(users, f.get("user_id"));
                if (user == null) {
                    return map("status", false, "msg", "User not found");
                }
                // The owner's profile screen loads this image as it comes, so it is a whole address.
                String image = user.get("image").isEmpty() ? "" : "http://" + exchange.getRequestHeaders().getFirst("Host") + "/app/" + user.get("image");
                return map("status", true, "msg", "Profile data", "data", userData(user, image));
            }
            case "profile_update": {
                Map<String, String> user = byId(users, f.get("user_id"));
                if (user == null) {
                    return map("status", false, "msg", "User not found");
                }
                if (files.containsKey("user_img")) {
                    user.put("image", store("uploads/profile/", files.get("user_img")));
                }
                user.put("name", f.get("name"));
                user.put("contact", f.get("contact"));
                user.put("description", f.get("description"));
                return map("status", true, "msg", "Profile updated", "data",
                        map("name", user.get("name"), "contact", user.get("contact"), "image", user.get("image"), "description", user.get("description")));
            }
            case "changepass": {
                Map<String, String> user = byId(users, f.get("user_id"));
                if (user == null || !user.get("password").equals(f.get("old_password"))) {
                    return map("status", "failure", "msg", "Old password is wrong");
                }
                user.put("password", f.get("new_password"));
                return map("status", "success", "msg", "Password changed");
            }
            case "email": {
                Map<String, String> user = userByEmail(f.get("email"));
                if (user == null) {
                    return map("status", "failure", "msg", "Email is not registered");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                resetCodes.put(user.get("email").toLowerCase(), code);
                String text = "Your Shareting verification code is " + code;
                outbox.add(map("to", user.get("email"), "text", text));
                System.out.println("[backend] mail to " + user.get("email") + ": " + text);
                return map("status", "success", "msg", "Verification code sent to your email");
            }
            case "change_password": {
                Map<String, String> user = userByEmail(f.get("email"));
                String code = user == null ? null : resetCodes.get(user.get("email").toLowerCase());
                if (code == null || !code.equals(f.get("verification_code"))) {
                    return map("status", "failure", "msg", "Invalid verification code");
                }
                resetCodes.remove(user.get("email").toLowerCase());
                user.put("password", f.get("new_password"));
                return map("status", "success", "msg", "Password changed successfully");
            }
            case "fcm_update": {
                Map<String, String> user = byId(users, f.get("user_id"));
                if (user == null) {
                    return map("status", "failure", "msg", "User not found");
                }
                user.put("token", f.get("token"));
                return map("status", "success", "msg", "Token updated");
            }
            case "category":
                return map("status", true, "msg", "Category data", "data", categories);
            case "slider": {
                List<Object> data = new ArrayList<>();
                for (String image : slider) {
                    data.add(map("image", image));
                }
                return map("status", true, "msg", "Slider data", "data", data);
            }
            case "pages":
                return pages.containsKey(f.get("name")) ? pages.get(f.get("name")) : "<p>Page not found</p>";
            case "listing_img":
                if (!files.containsKey("listing_img")) {
                    return map("status", false, "msg", "No image");
                }
                return map("status", true, "msg", "Image uploaded", "img_url", store("uploads/listings/", files.get("listing_img")));
            case "add_listing":
                return addListing(f);
            case "listings":
                return map("status", true, "msg", "Listing data", "data", items(null, null, false));
            case "listingsbycat":
                return map("status", true, "msg", "Listing data", "data", items("category_id", f.get("category_id"), false));
            case "user_listings":
                return map("status", true, "msg", "Listing data", "data", items("user_id", f.get("user_id"), true));
            case "listing_detail": {
                Map<String, String> listing = byId(listings, f.get("listing_id"));
                if (listing == null) {
                    return map("status", false, "msg", "Listing not found");
                }
                return map("status", true, "msg", "Listing data", "data", item(listing));
            }
            case "favorite": {
                if (byId(listings, f.get("listing_id")) == null || byId(users, f.get("user_id")) == null) {
                    return map("status", "failure", "msg", "Listing not found");
                }
                String key = f.get("user_id") + "/" + f.get("listing_id");
                if (favorites.remove(key)) {
                    return map("status", "success", "like", 0, "msg", "Removed from favorite");
                }
                favorites.add(key);
                return map("status", "success", "like", 1, "msg", "Added to favorite");
            }
            case "user_favorite_list": {
                List<Object> data = new ArrayList<>();
                for (String key : favorites) {
                    String[] userAndListing = key.split("/");
                    if (userAndListing[0].equals(f.get("user_id"))) {
                        data.add(item(byId(listings, userAndListing[1])));
                    }
                }
                return map("status", true, "msg", "Favorite list", "data", data);
            }
            case "give_request":
                return giveRequest(f);
            case "request_list": {
                Map<String, String> listing = byId(listings, f.get("listing_id"));
                if (listing == null || !listing.get("user_id").equals(f.get("user_id"))) {
                    return map("status", "failure", "msg", "Listing not found");
                }
                List<Object> data = new ArrayList<>();
                for (Map<String, String> request : requests) {
                    if (request.get("listing_id").equals(listing.get("id"))) {
                        Map<String, String> user = byId(users, request.get("user_id"));
                        // The row shows when the request was made.
                        data.add(map("request_detail", request, "user_detail",
                                map("id", user.get("id"), "name", user.get("name"), "image", user.get("image"), "created_on", request.get("created_on"))));
                    }
                }
                return map("status", "success", "msg", "Request Data", "data", data);
            }
            case "accept":
                return accept(f);
            case "item_given":
                return map("status", true, "msg", "Given items list", "data", given("user_id", f.get("user_id")));
            case "item_received":
                return map("status", true, "msg", "Received items list", "data", given("given_to", f.get("user_id")));
            case "chat": {
                if (byId(users, f.get("sender_id")) == null || byId(users, f.get("receiver_id")) == null) {
                    return map("status", "failure", "msg", "User not found");
                }
                if (f.get("msg") == null || f.get("msg").trim().isEmpty()) {
                    return map("status", "failure", "msg", "Message is empty");
                }
                Map<String, String> message = map("id", id(), "sender_id", f.get("sender_id"), "receiver_id", f.get("receiver_id"),
                        "msg", f.get("msg"), "created_on", now());
                chats.add(message);
                return map("status", "success", "msg", "msg send", "data", message);
            }
            case "showchat": {
                List<Object> data = new ArrayList<>();
                for (Map<String, String> message : chats) {
                    if (between(message, f.get("sender_id"), f.get("receiver_id"))) {
                        data.add(message);
                    }
                }
                return map("status", "success", "msg", "All chat data", "data", data);
            }
            case "chat_list": {
                // The user's partners, latest conversation first.
                Map<String, Map<String, String>> last = new LinkedHashMap<>();
                for (int i = chats.size() - 1; i >= 0; i--) {
                    Map<String, String> message = chats.get(i);
                    String me = f.get("user_id");
                    String other = me.equals(message.get("sender_id")) ? message.get("receiver_id")
                            : me.equals(message.get("receiver_id")) ? message.get("sender_id") : null;
                    if (other != null && !last.containsKey(other)) {
                        last.put(other, message);
                    }
                }
                List<Object> data = new ArrayList<>();
                for (Map.Entry<String, Map<String, String>> partner : last.entrySet()) {
                    Map<String, String> user = byId(users, partner.getKey());
                    data.add(map("chat_detail", partner.getValue(), "user_detail",
                            map("id", user.get("id"), "name", user.get("name"), "created_on", partner.getValue().get("created_on"))));
                }
                return map("status", true, "msg", "Chat data list", "data", data);
            }
            case "notification_list": {
                List<Object> data = new ArrayList<>();
                for (int i = notifications.size() - 1; i >= 0; i--) {
                    Map<String, String> notification = notifications.get(i);
                    if (notification.get("user_id").equals(f.get("user_id"))) {
                        Map<String, String> listing = byId(listings, notification.get("listing_id"));
                        data.add(map("notification_data", notification, "listing_data", map("id", listing.get("id"), "title", listing.get("title"))));
                    }
                }
                return map("status", true, "msg", "Notification list", "data", data);
            }
            default:
                return null;
        }
    }

    private Map<String, Object> register(Map<String, String> f) {
        if (f.get("email") == null || userByEmail(f.get("email")) != null) {
            return map("status", false, "msg", "Email already registered");
        }
        users.add(map("id", id(), "name", f.get("name"), "email", f.get("email"), "password", f.get("password"),
                "dob", f.get("dob"), "gender", f.get("gender"), "user_type", f.get("user_type"),
                "contact", "", "description", "", "image", "", "created_on", now()));
        return map("status", true, "msg", "User Registered");
    }

    private Map<String, Object> addListing(Map<String, String> f) {
        if (byId(users, f.get("user_id")) == null) {
            return map("status", false, "msg", "User not found");
        }
        if (byId(categories, f.get("category_id")) == null) {
            return map("status", false, "msg", "Category not found");
        }
        listings.add(map("id", id(), "user_id", f.get("user_id"), "category_id", f.get("category_id"), "title", f.get("title"),
                "description", f.get("description"), "location", f.get("location"), "latitude", f.get("latitude"),
                "longitute", f.get("longitute"), "status", f.get("status"), "images", f.get("imgarr"), "created_on", now()));
        return map("status", true, "msg", "Listing Add Successfully");
    }

    private Map<String, Object> giveRequest(Map<String, String> f) {
        Map<String, String> listing = byId(listings, f.get("listing_id"));
        if (listing == null || byId(users, f.get("user_id")) == null) {
            return map("status", "failure", "msg", "Listing not found");
        }
        if (listing.get("user_id").equals(f.get("user_id"))) {
            return map("status", "failure", "msg", "This is your own listing");
        }
        if (listing.containsKey("given_to")) {
            return map("status", "failure", "msg", "This item is already given");
        }
        if (request(listing.get("id"), f.get("user_id")) != null) {
            return map("status", "failure", "msg", "Request already sent");
        }
        requests.add(map("id", id(), "listing_id", listing.get("id"), "user_id", f.get("user_id"), "status", "0", "created_on", now()));
        notify(listing.get("user_id"), "request", listing, f.get("user_id"), "You have a new request for " + listing.get("title"));
        return map("status", "success", "msg", "Request send");
    }

    private Map<String, Object> accept(Map<String, String> f) {
        Map<String, String> listing = byId(listings, f.get("listing_id"));
        Map<String, String> request = listing == null ? null : request(listing.get("id"), f.get("user_id"));
        if (request == null || !"0".equals(request.get("status"))) {
            return map("status", "failure", "msg", "Request not found");
        }
        if ("1".equals(f.get("status"))) {
            if (listing.containsKey("given_to")) {
                return map("status", "failure", "msg", "This item is already given");
            }
            request.put("status", "1");
            listing.put("given_to", request.get("user_id"));
            notify(request.get("user_id"), "accept", listing, listing.get("user_id"), "Your request for " + listing.get("title") + " was accepted");
            return map("status", "success", "msg", "Request accepted");
        }
        if ("2".equals(f.get("status"))) {
            request.put("status", "2");
            notify(request.get("user_id"), "declined", listing, listing.get("user_id"), "Your request for " + listing.get("title") + " was declined");
            return map("status", "success", "msg", "Request Declined");
        }
        return map("status", "failure", "msg", "Unknown answer");
    }

    private void notify(String userId, String type, Map<String, String> listing, String fromUser, String msg) {
        notifications.add(map("id", id(), "user_id", userId, "type", type, "msg", msg, "title", listing.get("title"),
                "description", msg, "listing_id", listing.get("id"), "from_user", fromUser, "created_on", now()));
    }

    // ---- helpers

    private List<Object> items(String key, String value, boolean withGiven) {
        List<Object> data = new ArrayList<>();
        for (int i = listings.size() - 1; i >= 0; i--) {
            Map<String, String> listing = listings.get(i);
            if ((key == null || listing.get(key).equals(value)) && (withGiven || !listing.containsKey("given_to"))) {
                data.add(item(listing));
            }
        }
        return data;
    }

    private List<Object> given(String key, String userId) {
        List<Object> data = new ArrayList<>();
        for (Map<String, String> listing : listings) {
            if (listing.containsKey("given_to") && userId != null && userId.equals(listing.get(key))) {
                data.add(map("request_detail", request(listing.get("id"), listing.get("given_to")), "item_detail", item(listing)));
            }
        }
        return data;
    }

    private static Map<String, String> item(Map<String, String> listing) {
        Map<String, String> item = new LinkedHashMap<>(listing);
        item.remove("given_to");
        item.put("listing_id", listing.get("id"));
        return item;
    }

    private static Map<String, Object> userData(Map<String, String> user, String image) {
        return map("id", user.get("id"), "name", user.get("name"), "email", user.get("email"),
                "description", user.get("description"), "image", image);
    }

    private Map<String, String> request(String listingId, String userId) {
        for (Map<String, String> request : requests) {
            if (request.get("listing_id").equals(listingId) && request.get("user_id").equals(userId)) {
                return request;
            }
        }
        return null;
    }

    private Map<String, String> userByEmail(String email) {
        for (Map<String, String> user : users) {
            if (user.get("email").equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private static Map<String, String> byId(List<Map<String, String>> rows, String id) {
        for (Map<String, String> row : rows) {
            if (row.get("id").equals(id)) {
                return row;
            }
        }
        return null;
    }

    private static boolean between(Map<String, String> message, String one, String other) {
        return message.get("sender_id").equals(one) && message.get("receiver_id").equals(other)
                || message.get("sender_id").equals(other) && message.get("receiver_id").equals(one);
    }

    private String store(String folder, byte[] image) {
        String path = folder + id() + (image.length > 1 && image[0] == (byte) 0x89 ? ".png" : ".jpg");
        uploads.put(path, image);
        return path;
    }

    private String id() {
        return String.valueOf(nextId++);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<String, V> map(Object... keysAndValues) {
        Map<String, V> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], (V) keysAndValues[i + 1]);
        }
        return map;
    }
}
