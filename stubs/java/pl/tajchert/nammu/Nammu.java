// Stand-in for the Nammu permission helper (not served): asks for a runtime permission through
// ActivityCompat (or the fragment) and routes the answer back to the waiting callback.
package pl.tajchert.nammu;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

/**
 * A permission that is already held calls back at once; otherwise the callback is stored under a
 * fresh request code. onRequestPermissionsResult reports granted only when every result is
 * granted.
 */
public class Nammu {

    private static final SparseArray<PermissionCallback> waiting = new SparseArray<>();
    private static int requests = 0;

    public static void askForPermission(Activity activity, String permission, PermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.permissionGranted();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, waitFor(callback));
        }
    }

    public static void askForPermission(Fragment fragment, String permission, PermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            callback.permissionGranted();
        } else {
            fragment.requestPermissions(new String[]{permission}, waitFor(callback));
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = waiting.get(requestCode);
        if (callback == null) {
            return;
        }
        waiting.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.permissionGranted();
        } else {
            callback.permissionRefused();
        }
    }

    private static synchronized int waitFor(PermissionCallback callback) {
        // Request codes stay within the 16 bits that fragments may use.
        int requestCode = 0x4e00 | (requests++ & 0xff);
        waiting.put(requestCode, callback);
        return requestCode;
    }
}
