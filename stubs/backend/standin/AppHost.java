// The host's part (the app's host here is Robolectric; there is no device): starts the backend
// stand-in, launches the launcher activity Splash_new, answers its permission request as a user who
// allows it, follows the screen it opens, prints that screen's visible text and writes a PNG of it
// under target/. Given an email and a password, it registers that user with the server, logs in
// through the login screen and does the same for Home. It adds nothing to the app's classes.
package standin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import dorriro.cloudwapp.com.shareting.R;
import dorriro.cloudwapp.com.shareting.Splash_new;

import static org.robolectric.Shadows.shadowOf;

public class AppHost {

    public static void main(String[] args) {
        if (args.length >= 2 && !args[0].isEmpty()) {
            System.setProperty("host.email", args[0]);
            System.setProperty("host.password", args[1]);
        }
        Result result = new JUnitCore().run(Device.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** One run of the app on Robolectric's device. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public static class Device {

        @Test
        public void run() throws Exception {
            Backend backend = Backend.start();
            signPackage();
            Activity splash = Robolectric.buildActivity(Splash_new.class).setup().get();
            String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
            Activity screen = follow(splash);
            show(screen, "start");

            String email = System.getProperty("host.email");
            if (email != null) {
                String password = System.getProperty("host.password");
                post(backend.root() + "api/V1/register", "name=" + enc(email.split("@")[0]) + "&email=" + enc(email)
                        + "&password=" + enc(password) + "&dob=2000-1-1&gender=Male&user_type=Individual");
                ((EditText) screen.findViewById(R.id.et_login_email)).setText(email);
                ((EditText) screen.findViewById(R.id.et_login_pass)).setText(password);
                screen.findViewById(R.id.bt_login).performClick();
                Activity home = follow(screen);
                RecyclerView categories = home.findViewById(R.id.home_category_rec);
                RecyclerView latest = home.findViewById(R.id.home_latest_rec);
                for (int i = 0; i < 200 && (categories.getAdapter() == null || latest.getAdapter() == null); i++) {
                    pause();
                }
                show(home, "home");
            }
            backend.stop();
        }

        /** A device holds the installed package's signing certificate; Robolectric's has none. */
        public static void signPackage() {
            Application app = RuntimeEnvironment.getApplication();
            // This signature is the bytes of the package name, not a signing certificate as on a
            // device.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                    new Signature[]{new Signature(app.getPackageName().getBytes(StandardCharsets.UTF_8))};
        }

        /** Waits for the screen that {@code from} opens and starts it as the system would. */
        private static Activity follow(Activity from) throws Exception {
            for (int i = 0; i < 200; i++) {
                Intent next = shadowOf(from).getNextStartedActivity();
                // The permission request that the system shows is not one of the app's screens.
                if (next != null && next.getComponent() != null) {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    return Robolectric.buildActivity(type, next).setup().get();
                }
                pause();
            }
            throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
        }

        private static void pause() throws InterruptedException {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }

        private static void show(Activity activity, String name) throws Exception {
            for (int i = 0; i < 30; i++) {
                pause();
            }
            View decor = activity.getWindow().getDecorView();
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            int height = activity.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target", name + ".png");
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== " + activity.getClass().getSimpleName() + " (" + png + ")");
            print(decor);
        }

        private static void print(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                if (text.getText().length() > 0) {
                    System.out.println("  " + text.getText());
                } else if (text.getHint() != null) {
                    System.out.println("  [" + text.getHint() + "]");
                }
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }

        private static String enc(String value) throws Exception {
            return URLEncoder.encode(value, "UTF-8");
        }

        private static void post(String url, String form) throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            System.out.println("register " + connection.getResponseCode());
            connection.disconnect();
        }
    }
}
