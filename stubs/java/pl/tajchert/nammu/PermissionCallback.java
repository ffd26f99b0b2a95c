// Stand-in for Nammu's PermissionCallback (Nammu is not served): the answer to one permission request.
package pl.tajchert.nammu;

public interface PermissionCallback {

    void permissionGranted();

    void permissionRefused();
}
