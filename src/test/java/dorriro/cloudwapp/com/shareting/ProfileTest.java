/*
 * Checks profile editing in both of its forms, the Account tab of Home_Activity and the standalone
 * User_Profile, plus the standalone activities that mirror the other Home tabs. Tests edit fields,
 * pick a photo through ListingTest's gallery helper and save. They then compare the backend's
 * stored user with the "MyProfiledata" preferences kept on the device. Every test starts with the
 * storage permission already granted.
 */
package dorriro.cloudwapp.com.shareting;

import android.Manifest;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import dorriro.cloudwapp.com.shareting.Network_Data.Api_Client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile (the Account tab), and the activity twins of the Home tabs. */
public class ProfileTest extends AppTestBase {

    /**
     * Runs before each test, so photo picking never stops at a permission request.
     */
    @Before
    public void allowPhotos() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void theAccountTabSavesTheProfileWithANewPhoto() throws Exception {
        String[] me = loggedIn("Gina");
        Home_Activity account = ChatTest.homeTab(R.id.navi_account);
        assertShows(account, "Gina");
        assertShows(account, me[1]);
        type(account, R.id.et_user_phone, "555 0101");
        type(account, R.id.et_user_des, "I give away books");
        ImageView photo = account.findViewById(R.id.profile_image_user);
        ListingTest.pickFromGallery(account, photo);
        // The photo shows logo_dorriro until the picked picture is loaded; waiting for the change
        // keeps Save from running before the photo is ready.
        waitUntil(() -> !ListingTest.showsDrawable(photo, R.drawable.logo_dorriro));
        click(account, "Save");
        assertOpens(account, Home_Activity.class);

        // me[1] is the value the account tab shows for the user and the key under which the
        // backend stores them.
        Map<String, String> saved = backend.user(me[1]);
        assertEquals("555 0101", saved.get("contact"));
        assertEquals("I give away books", saved.get("description"));
        assertTrue(saved.get("image").startsWith("uploads/profile/"));
        SharedPreferences profile = RuntimeEnvironment.getApplication().getSharedPreferences("MyProfiledata", 0);
        // The local profile keeps the full image URL: Api_Client.Image_Url followed by the
        // relative path the backend saved.
        assertEquals(Api_Client.Image_Url + saved.get("image"), profile.getString("profileimage", null));
        assertEquals("Gina", profile.getString("profilename", null));
    }

    /**
     * Save checks name, phone and description in that order, then requires a photo. None of these
     * stops may store anything, so the backend contact stays empty.
     */
    @Test
    public void theProfileNeedsANameAPhoneAndADescription() throws Exception {
        String[] me = loggedIn("Hal");
        Home_Activity account = ChatTest.homeTab(R.id.navi_account);
        assertShows(account, "Hal");
        type(account, R.id.et_user_name, "");
        click(account, "Save");
        assertEquals("Enter Name", ((EditText) account.findViewById(R.id.et_user_name)).getError());
        type(account, R.id.et_user_name, "Hal");
        click(account, "Save");
        assertEquals("Enter Phone Number", ((EditText) account.findViewById(R.id.et_user_phone)).getError());
        type(account, R.id.et_user_phone, "555");
        click(account, "Save");
        assertEquals("Enter Description", ((EditText) account.findViewById(R.id.et_user_des)).getError());
        type(account, R.id.et_user_des, "Hal's things");
        click(account, "Save");
        assertShows(account, "Select Profile Image");
        assertEquals("", backend.user(me[1]).get("contact"));
    }

    @Test
    public void bothProfileScreensSaySoWhenAPhotoCannotBeCompressed() throws Exception {
        loggedIn("Lou");
        Home_Activity account = ChatTest.homeTab(R.id.navi_account);
        assertShows(account, "Lou");
        // The blocking file stays in place for both picks, so the tab and the standalone profile
        // must each show the compression error.
        ListingTest.noRoomForCompressedPhotos();
        ListingTest.pickFromGallery(account, account.findViewById(R.id.profile_image_user));
        assertShows(account, "upload image");
        User_Profile profile = start(User_Profile.class);
        ListingTest.pickFromGallery(profile, profile.findViewById(R.id.profile_image_user));
        assertShows(profile, "upload image");
    }

    @Test
    public void logOutForgetsTheUserAndTheirProfileAndReturnsToTheStart() throws Exception {
        SharedPreferences profile = RuntimeEnvironment.getApplication().getSharedPreferences("MyProfiledata", 0);
        // Runs once for the Account tab and once for User_Profile. Each round logs in and reseeds
        // the profile again, because the previous round's logout cleared both.
        for (boolean tab : new boolean[]{true, false}) {
            loggedIn("Ines");
            // Seeds a saved profile so that the shown "Ines B" can only come from these
            // preferences, and so that clearing them on logout can be seen.
            profile.edit().putString("profilename", "Ines B").putString("profilenumber", "555 0303")
                    .putString("profiledescription", "Lamps").putString("profileimage", "").commit();
            android.app.Activity screen = tab ? ChatTest.homeTab(R.id.navi_account) : start(User_Profile.class);
            assertShows(screen, "Ines B");
            screen.findViewById(R.id.img_logout).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            confirm.findViewById(R.id.bt_dialog_yes).performClick();
            assertOpens(screen, Splash_new.class);
            // Logout must drop the login user id and the saved profile name, and must close the
            // confirmation.
            assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefLogin", 0).getString("userid", null));
            assertNull(profile.getString("profilename", null));
            assertFalse(confirm.isShowing());
        }
    }

    @Test
    public void theGivenAndReceivedTabsSaySoWhenTheServerAnswersWithAnError() throws Exception {
        loggedIn("Mia");
        withServer(500, "Server error", () -> assertSaysSo(start(User_LIstingActivity.class), "Server Not Responding"));
    }

    @Test
    public void theActivityTwinsOfTheTabsOpenAndWork() throws Exception {
        String[] me = loggedIn("Jo");
        String[] kai = newUser("Kai");
        // Seeds one chat message to Jo and one request for Jo's bench, so the chat and
        // notification screens each have one known entry to show.
        call("chat", "sender_id", kai[0], "receiver_id", me[0], "msg", "Hi Jo");
        call("give_request", "listing_id", newListing(me[0], "Bench", "1"), "user_id", kai[0]);

        Show_All_Chat chats = start(Show_All_Chat.class);
        assertShows(chats, "Kai");
        ShowNotification notifications = start(ShowNotification.class);
        assertShows(notifications, "Bench");
        User_Profile profile = start(User_Profile.class);
        assertShows(profile, "Jo");
        type(profile, R.id.et_user_phone, "555 0202");
        type(profile, R.id.et_user_des, "Bench owner");
        ListingTest.pickFromGallery(profile, profile.findViewById(R.id.profile_image_user));
        waitUntil(() -> !ListingTest.showsDrawable((ImageView) profile.findViewById(R.id.profile_image_user), R.drawable.logo_dorriro));
        click(profile, "Save");
        assertOpens(profile, Home_Activity.class);
        assertEquals("Bench owner", backend.user(me[1]).get("description"));
    }
}
