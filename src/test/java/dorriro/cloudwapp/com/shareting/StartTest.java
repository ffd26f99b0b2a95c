/*
 * Starts the launcher activity Splash_new under Robolectric and checks which screen it opens next.
 * The first test grants every permission beforehand and runs the splash twice, before and after a
 * login. The second test answers the splash's permission request by refusing every permission.
 */
package dorriro.cloudwapp.com.shareting;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.AppHost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The launcher opens Home for a logged-in user, else the login screen. */
public class StartTest extends AppTestBase {

    /**
     * The second test checks only that the splash asks for as many permissions as this list holds,
     * not which ones.
     */
    static final String[] PERMISSIONS = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.ACCESS_WIFI_STATE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    @Before
    public void installSigned() {
        // Runs before each test, so every splash starts with a package that has a signature.
        AppHost.Device.signPackage();
    }

    @Test
    public void theSplashOpensLoginWhenLoggedOutAndHomeWhenLoggedIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        assertOpens(start(Splash_new.class), LoginActivity.class);
        loggedIn("Tom");
        assertOpens(start(Splash_new.class), Home_Activity.class);
    }

    @Test
    public void theSplashAsksForItsPermissionsAndGoesOnWhateverTheAnswer() throws Exception {
        Splash_new splash = start(Splash_new.class);
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(PERMISSIONS.length, asked.length);
        int[] refused = new int[asked.length];
        // -1 is PackageManager.PERMISSION_DENIED, so every permission is answered as refused.
        java.util.Arrays.fill(refused, -1);
        // The answer goes back under the request code the splash used, as the system would return
        // it.
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked, refused);
        assertOpens(splash, LoginActivity.class);
    }
}
