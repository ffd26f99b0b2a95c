package dorriro.cloudwapp.com.shareting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import standin.Backend;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in once and offers the waits and server calls the tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final String PASSWORD = "secret1";
    static Backend backend;
    private static int users;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (backend == null) {
            backend = Backend.start();
        }
    }

    /** Runs the main looper, and the clock, until the condition holds while the network answers. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The next screen the activity opens (the system's permission request is not one). */
    static Intent opened(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    static void assertOpens(Activity activity, Class<?> screen) throws Exception {
        assertTrue(opened(activity).getComponent().getClassName().equals(screen.getName()));
    }

    /** Waits until the activity shows this text in a visible view (a snackbar included). */
    static void assertShows(final Activity activity, final String text) throws Exception {
        try {
            waitUntil(() -> find(activity.getWindow().getDecorView(), text) != null);
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" is not shown");
        }
    }

    /** Waits until the screen says this, and checks that no progress dialog is left spinning over it. */
    static void assertSaysSo(Activity activity, String text) throws Exception {
        assertShows(activity, text);
        waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the text as a finger would: the text itself, or the first view around it that takes a tap. */
    static void click(Activity activity, String text) throws Exception {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" to tap", view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        assertTrue(view.performClick());
    }

    interface Body {
        void run() throws Exception;
    }

    /** Runs the body while the backend is away, or (answer given) replaced by a server that gives every call that answer. */
    static void withServer(String answer, Body body) throws Exception {
        withServer(200, answer, body);
    }

    /** The same, the answer coming with this HTTP status. */
    static void withServer(int status, String answer, Body body) throws Exception {
        int port = new URL(backend.root()).getPort();
        backend.stop();
        HttpServer other = null;
        if (answer != null) {
            other = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            other.createContext("/", exchange -> {
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(status, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            other.start();
        }
        try {
            body.run();
        } finally {
            if (other != null) {
                other.stop(0);
            }
            backend = Backend.start(port);
        }
    }

    /** The title shown in a listing row, once the list has laid it out. */
    static String rowTitle(RecyclerView list, int position) throws Exception {
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_list)).getText().toString();
    }

    /** Calls the backend directly, as another client would. */
    static JsonObject call(String endpoint, String... keysAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.root() + "api/V1/" + endpoint).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return new Gson().fromJson(in.useDelimiter("\\A").next(), JsonObject.class);
        }
    }

    /** Registers a new user and returns its id and email. */
    static String[] newUser(String name) throws Exception {
        String email = name.toLowerCase() + (++users) + "@mail.com";
        call("register", "name", name, "email", email, "password", PASSWORD, "dob", "2000-1-1", "gender", "Male", "user_type", "Individual");
        JsonObject login = call("login", "email", email, "password", PASSWORD);
        return new String[]{login.getAsJsonObject("data").get("id").getAsString(), email};
    }

    /** Keeps the user logged in, as the login screen leaves it. */
    static String[] loggedIn(String name) throws Exception {
        String[] user = newUser(name);
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefLogin", Context.MODE_PRIVATE).edit()
                .putString("userid", user[0]).putString("username", name).putString("useremail", user[1]).commit();
        return user;
    }

    /** Adds a listing for the owner and returns its id. */
    static String newListing(String ownerId, String title, String categoryId) throws Exception {
        call("add_listing", "user_id", ownerId, "category_id", categoryId, "title", title, "description", title + " to give",
                "location", "Pune", "latitude", "18.5", "longitute", "73.8", "status", "Used", "imgarr", "uploads/slider/slide1.png");
        JsonObject mine = call("user_listings", "user_id", ownerId);
        String id = mine.getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        assertNotNull(id);
        return id;
    }
}
