/*
 * Covers a listing's life in the app: viewing its detail, hearting it as a favourite, requesting
 * it, the owner accepting or declining, adding a new one with a place and a photo, and the owner's
 * own and given/received screens. Tests seed users, listings and requests straight through
 * call(...), drive the screens under Robolectric, then check both what a screen shows and what the
 * backend reports afterwards. The static helpers build and check detail intents, compare
 * drawables, search backend answers and drive or break photo picking. The other test classes reuse
 * them.
 */
package dorriro.cloudwapp.com.shareting;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A listing's detail, favourites, asking, answering, adding, my listings, given and received. */
public class ListingTest extends AppTestBase {

    /**
     * Builds the extras under the same keys that assertDetailOf checks, so a test can start the
     * detail screen the way a list row opens it.
     */
    static Intent detailOf(String listingId, String ownerId) {
        return new Intent().putExtra("listingid", listingId).putExtra("listuserid", ownerId);
    }

    /**
     * Checks the target class by name as well as both extras. An intent with no component throws
     * here instead of failing the assertion.
     */
    static void assertDetailOf(Intent intent, String listingId, String ownerId) {
        assertEquals(Listing_Detail_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(listingId, intent.getStringExtra("listingid"));
        assertEquals(ownerId, intent.getStringExtra("listuserid"));
    }

    /**
     * Compares ConstantState objects rather than Drawable instances, since each load of a resource
     * yields a new Drawable. An empty ImageView gives false rather than throwing.
     */
    static boolean showsDrawable(ImageView view, int drawable) {
        return view.getDrawable() != null && view.getDrawable().getConstantState()
                .equals(RuntimeEnvironment.getApplication().getDrawable(drawable).getConstantState());
    }

    /**
     * Accepts answers whose rows are either the listing itself or wrap it under "item_detail". The
     * answer must hold a "data" array and each listing an "id", compared as a string.
     */
    static boolean listed(JsonObject answer, String listingId) {
        for (int i = 0; i < answer.getAsJsonArray("data").size(); i++) {
            JsonObject row = answer.getAsJsonArray("data").get(i).getAsJsonObject();
            JsonObject item = row.has("item_detail") ? row.getAsJsonObject("item_detail") : row;
            if (item.get("id").getAsString().equals(listingId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theDetailShowsTheListingAndItsOwnerAndOffersChatAndReport() throws Exception {
        String[] owner = newUser("Otto");
        String bike = newListing(owner[0], "Old bike", "4");
        loggedIn("Vera");
        Listing_Detail_Activity detail = start(Listing_Detail_Activity.class, detailOf(bike, owner[0]));
        for (String text : new String[]{"Old bike", "Pune", "Old bike to give", "Used", "Otto", "I want this", "Chat now"}) {
            assertShows(detail, text);
        }
        assertEquals(View.GONE, detail.findViewById(R.id.bt_userrequetet).getVisibility());

        // Clicking the owner's name opens their profile and from there the given-and-received
        // list. The detail screen is still used afterwards for the report and chat.
        click(detail, "Otto");
        Intent profile = opened(detail);
        ListingProduct_UserProfile ownerPage = start(ListingProduct_UserProfile.class, profile);
        assertShows(ownerPage, "Otto");
        click(ownerPage, "Items given and received");
        assertOpens(ownerPage, User_LIstingActivity.class);

        click(detail, "Report this listing");
        Dialog report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.et_report)).setText("Not a bike");
        report.findViewById(R.id.bt_report_sub).performClick();
        // Submitting the report must close the dialog; what was sent is not checked.
        assertFalse(report.isShowing());

        click(detail, "Chat now");
        Intent chat = opened(detail);
        // The chat intent carries the owner's id and display name under "listUserid" and
        // "listUsername".
        assertEquals(owner[0], chat.getStringExtra("listUserid"));
        assertEquals("Otto", chat.getStringExtra("listUsername"));
    }

    /**
     * Hearts the listing from a category row, then checks the favourites screen, the detail it
     * opens and the backend's favourite list for the logged-in user.
     */
    @Test
    public void aListHeartAddsAFavouriteAndTheFavouritesOpenTheirDetail() throws Exception {
        String[] owner = newUser("Fay");
        String lamp = newListing(owner[0], "Lava lamp", "4");
        String[] me = loggedIn("Finn");
        Category_ListingActivity category = start(Category_ListingActivity.class, new Intent().putExtra("categoryid", "4"));
        RecyclerView list = category.findViewById(R.id.rec_cat_list);
        assertEquals("Lava lamp", rowTitle(list, 0));
        ImageView heart = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_listheart);
        heart.performClick();
        assertShows(category, "Added to favorite");
        // Once the favourite is added, the heart's drawable changes to ic_favorite.
        assertTrue(showsDrawable(heart, R.drawable.ic_favorite));

        UserFavorite_LIst favourites = start(UserFavorite_LIst.class);
        assertShows(favourites, "Lava lamp");
        click(favourites, "Lava lamp");
        assertDetailOf(opened(favourites), lamp, owner[0]);
        assertTrue(listed(call("user_favorite_list", "user_id", me[0]), lamp));
    }

    @Test
    public void aHeartStaysWithItsListingWhenItsRowIsReused() throws Exception {
        String[] owner = newUser("Ugo");
        newListing(owner[0], "Blue mug", "2");
        newListing(owner[0], "Red mug", "2");
        loggedIn("Vik");
        Category_ListingActivity category = start(Category_ListingActivity.class, new Intent().putExtra("categoryid", "2"));
        assertAReusedRowShowsItsOwnHeart(category, category.findViewById(R.id.rec_cat_list));
        // A newer mug makes the latest list's first row a listing not hearted yet. Without it the
        // click would remove a favourite, and "Added to favorite" would not show again.
        newListing(owner[0], "Green mug", "2");
        Latest_list_Activity latest = start(Latest_list_Activity.class);
        assertAReusedRowShowsItsOwnHeart(latest, latest.findViewById(R.id.rec_show_latestlist));
    }

    /** Hearts the first row, then binds one row to the first listing and to the second, as scrolling does. */
    static void assertAReusedRowShowsItsOwnHeart(Activity screen, RecyclerView list) throws Exception {
        // The rebinding below uses positions 0 and 1, so the list must hold at least two listings.
        rowTitle(list, 1);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_listheart).performClick();
        assertShows(screen, "Added to favorite");
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder of view type 0 is bound first to the hearted row and then to the other,
        // as a recycled row would be. The heart must follow the listing, not the holder.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        assertTrue(showsDrawable(row.itemView.findViewById(R.id.img_listheart), R.drawable.ic_favorite));
        adapter.bindViewHolder(row, 1);
        assertTrue(showsDrawable(row.itemView.findViewById(R.id.img_listheart), R.drawable.heart_icon));
    }

    /**
     * Two clicks on the detail heart: the first adds the favourite (ic_favorite) and the second
     * removes it (heart_icon). The backend list must then leave out the vase.
     */
    @Test
    public void theDetailHeartTogglesTheFavouriteBothWays() throws Exception {
        String[] owner = newUser("Gus");
        String vase = newListing(owner[0], "Glass vase", "6");
        String[] me = loggedIn("Hana");
        Listing_Detail_Activity detail = start(Listing_Detail_Activity.class, detailOf(vase, owner[0]));
        ImageView heart = detail.findViewById(R.id.img_heart);
        heart.performClick();
        assertShows(detail, "Added to favorite");
        assertTrue(showsDrawable(heart, R.drawable.ic_favorite));
        heart.performClick();
        assertShows(detail, "Removed from favorite");
        assertTrue(showsDrawable(heart, R.drawable.heart_icon));
        assertFalse(listed(call("user_favorite_list", "user_id", me[0]), vase));
    }

    /**
     * The first request shows a confirmation and creates a "request" notification to the owner
     * from the requester. A second click must be refused with "Request already sent".
     */
    @Test
    public void askingForAnItemTellsTheOwnerOnce() throws Exception {
        String[] owner = newUser("Ike");
        String tent = newListing(owner[0], "Tent", "4");
        String[] me = loggedIn("Jan");
        Listing_Detail_Activity detail = start(Listing_Detail_Activity.class, detailOf(tent, owner[0]));
        assertShows(detail, "Tent");
        click(detail, "I want this");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sent = ShadowDialog.getLatestDialog();
        assertTrue(find(sent.getWindow().getDecorView(), "Your request has been sent to the owner.") != null);
        // The confirmation's button has the id bt_dialog_camera; the test clicks it before reading
        // the owner's notifications.
        sent.findViewById(R.id.bt_dialog_camera).performClick();

        // Only one request exists at this point, so the owner's first notification must be it,
        // with a known type and sender.
        JsonObject notification = call("notification_list", "user_id", owner[0]).getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonObject("notification_data");
        assertEquals("request", notification.get("type").getAsString());
        assertEquals(me[0], notification.get("from_user").getAsString());
        click(detail, "I want this");
        assertShows(detail, "Request already sent");
    }

    /**
     * Kim owns the listing and is logged in, so the detail shows "Requests" instead of "Chat now".
     * Rhea's request is created through the backend, not the screen.
     */
    @Test
    public void theOwnerSeesTheRequestsAndAcceptsOne() throws Exception {
        String[] owner = loggedIn("Kim");
        String drill = newListing(owner[0], "Power drill", "4");
        String[] rhea = newUser("Rhea");
        call("give_request", "listing_id", drill, "user_id", rhea[0]);

        Listing_Detail_Activity detail = start(Listing_Detail_Activity.class, detailOf(drill, owner[0]));
        assertShows(detail, "Requests");
        assertEquals(View.GONE, detail.findViewById(R.id.bt_chatnow).getVisibility());
        click(detail, "Requests");
        Request_List_Activity requests = start(Request_List_Activity.class, opened(detail));
        assertShows(requests, "Rhea");
        click(requests, "Rhea");
        Intent answer = opened(requests);
        // The request list passes the listing as "listid" and the requester as "liuserid", the
        // keys I_WantThis_Activity is started with below.
        assertEquals(drill, answer.getStringExtra("listid"));
        assertEquals(rhea[0], answer.getStringExtra("liuserid"));

        I_WantThis_Activity iWant = start(I_WantThis_Activity.class, answer);
        assertShows(iWant, "Power drill");
        click(iWant, "Accept");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Congratulations", ((TextView) done.findViewById(R.id.tv_cong)).getText().toString());
        done.findViewById(R.id.bt_dialog_camera).performClick();
        assertOpens(iWant, Home_Activity.class);
        // Accepting must move the drill into Rhea's received items and out of the general
        // listings.
        assertTrue(listed(call("item_received", "user_id", rhea[0]), drill));
        assertFalse(listed(call("listings"), drill));
    }

    /**
     * After a decline the listing stays listed and the requester gets a "declined" notification.
     * Accepting the same request afterwards must show "failure".
     */
    @Test
    public void declineTellsTheRequesterAndAnAnsweredRequestCannotBeAnsweredAgain() throws Exception {
        String[] owner = loggedIn("Lea");
        String rug = newListing(owner[0], "Rug", "1");
        String[] max = newUser("Max");
        call("give_request", "listing_id", rug, "user_id", max[0]);
        I_WantThis_Activity iWant = start(I_WantThis_Activity.class, new Intent().putExtra("listid", rug).putExtra("liuserid", max[0]));
        assertShows(iWant, "Rug");
        click(iWant, "Decline");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("oh no", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_cong)).getText().toString());
        assertEquals("declined", call("notification_list", "user_id", max[0]).getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonObject("notification_data").get("type").getAsString());
        assertTrue(listed(call("listings"), rug));

        click(iWant, "Accept");
        assertShows(iWant, "failure");
    }

    /**
     * Runs the whole add flow: category spinner, title, description, a place from the location
     * picker and one gallery photo. It then checks the fields the backend stored.
     */
    @Test
    public void addingAListingUploadsItsPhotoAndPostsItWithTheChosenPlace() throws Exception {
        String[] me = loggedIn("Nils");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Product_Add_Activity add = start(Product_Add_Activity.class);
        Spinner categories = add.findViewById(R.id.spi_pro_add);
        // The spinner is filled from the server; six categories are expected before a selection is
        // made.
        waitUntil(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 6);
        // Spinner position 2 is the third category, which the backend stores as category id "3",
        // as checked below.
        categories.setSelection(2);
        type(add, R.id.et_product_title, "Winter coat");
        type(add, R.id.et_product_description, "Warm, size M");

        add.findViewById(R.id.et_product_location).performClick();
        // The location field starts a picker for result. The test answers it directly with an
        // address and coordinates instead of running the picker.
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("address", "Baker Street").putExtra("latitude", 51.52).putExtra("longitude", -0.15));
        assertShows(add, "Baker Street");

        pickFromGallery(add, add.findViewById(R.id.et_product_uploadimg));
        // The photo is handled asynchronously after picking, so the test waits until the image
        // adapter holds one item.
        waitUntil(() -> add.adapter_productImage.getItemCount() == 1);
        click(add, "Add listing");
        assertShows(add, "Listing Added Successfully");
        assertOpens(add, Home_Activity.class);

        JsonObject coat = call("user_listings", "user_id", me[0]).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("Winter coat", coat.get("title").getAsString());
        assertEquals("3", coat.get("category_id").getAsString());
        assertEquals("Baker Street", coat.get("location").getAsString());
        // Coordinates come back as strings, so 51.52 and -0.15 must keep exactly these decimal
        // forms. "longitute" is the key the backend answers with.
        assertEquals("51.52", coat.get("latitude").getAsString());
        assertEquals("-0.15", coat.get("longitute").getAsString());
        assertEquals("New", coat.get("status").getAsString());
        // The stored photo path must sit under uploads/listings/ with a numeric name and a .jpg
        // extension.
        assertTrue(coat.get("images").getAsString().matches("uploads/listings/\\d+\\.jpg"));
    }

    /**
     * Makes two failing picks. First, compression fails because a file blocks the images
     * directory. Then, with that file removed, the upload gets a 500 answer, and neither pick may
     * add an image.
     */
    @Test
    public void addingAListingSaysSoWhenAPhotoCannotBeCompressedOrUploaded() throws Exception {
        loggedIn("Wim");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Product_Add_Activity add = start(Product_Add_Activity.class);
        File images = noRoomForCompressedPhotos();
        pickFromGallery(add, add.findViewById(R.id.et_product_uploadimg));
        assertShows(add, "upload image");
        // Removing the blocking file lets the second pick get past compression and reach the
        // server.
        assertTrue(images.delete());
        withServer(500, "Server error", () -> {
            pickFromGallery(add, add.findViewById(R.id.et_product_uploadimg));
            assertSaysSo(add, "Response Is False");
        });
        assertEquals(0, add.adapter_productImage.getItemCount());
    }

    /**
     * Starts each listing screen, and the request and accept actions, with ids "1" against a
     * server answering 500. Each must report "Server Not Responding".
     */
    @Test
    public void theListingScreensSaySoWhenTheServerAnswersWithAnError() throws Exception {
        loggedIn("Xena");
        withServer(500, "Server error", () -> {
            Listing_Detail_Activity detail = start(Listing_Detail_Activity.class, detailOf("1", "1"));
            assertSaysSo(detail, "Server Not Responding");
            click(detail, "I want this");
            assertSaysSo(detail, "Server Not Responding");

            I_WantThis_Activity iWant = start(I_WantThis_Activity.class, new Intent().putExtra("listid", "1").putExtra("liuserid", "1"));
            assertSaysSo(iWant, "Server Not Responding");
            click(iWant, "Accept");
            assertSaysSo(iWant, "Server Not Responding");

            assertSaysSo(start(My_LIstingDetail.class, new Intent().putExtra("listingid", "1")), "Server Not Responding");
            assertSaysSo(start(My_Listing.class), "Server Not Responding");
            assertSaysSo(start(Request_List_Activity.class, new Intent().putExtra("listid", "1")), "Server Not Responding");
            assertSaysSo(start(UserFavorite_LIst.class), "Server Not Responding");
        });
    }

    /** Puts a file where the compressed copies of picked photos go, so that compressing one fails; returns it. */
    static File noRoomForCompressedPhotos() throws Exception {
        // A plain file named images in the cache directory occupies that path. createNewFile
        // returns false if the file already exists, so a leftover file fails the test here.
        File images = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images");
        assertTrue(images.createNewFile());
        return images;
    }

    /** Chooses "Gallery" where the screen offers a photo source, and picks a picture there. */
    static void pickFromGallery(Activity activity, View photoButton) throws Exception {
        photoButton.performClick();
        Dialog sources = ShadowDialog.getLatestDialog();
        // Some screens offer the sources as an AlertDialog list, where position 1 is taken as
        // Gallery. Others use a custom dialog with a bt_dialog_gallery button.
        if (sources instanceof AlertDialog) {
            ((AlertDialog) sources).getListView().performItemClick(null, 1, 1);
        } else {
            sources.findViewById(R.id.bt_dialog_gallery).performClick();
        }
        // Copies a bundled slider image from the test resources into a temporary file, so the
        // returned Uri points at a real, readable file.
        File picture = File.createTempFile("picked", ".png");
        try (InputStream in = ListingTest.class.getResourceAsStream("/app/uploads/slider/slide3.png")) {
            Files.copy(in, picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The click must have started a GET_CONTENT picker for result, which the test answers with
        // RESULT_OK and the file's Uri.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /**
     * Validation stops at the first problem on each click: title, then location, then photo.
     * Nothing may reach the backend meanwhile.
     */
    @Test
    public void aListingNeedsItsFieldsAndAPhotoBeforeItIsSent() throws Exception {
        String[] me = loggedIn("Olaf");
        Product_Add_Activity add = start(Product_Add_Activity.class);
        click(add, "Add listing");
        assertEquals("Enter Product Title", ((EditText) add.findViewById(R.id.et_product_title)).getError());
        type(add, R.id.et_product_title, "Kite");
        type(add, R.id.et_product_description, "Red kite");
        click(add, "Add listing");
        assertEquals("Enter Product Location", ((TextView) add.findViewById(R.id.et_product_location)).getError());
        ((TextView) add.findViewById(R.id.et_product_location)).setText("Pune");
        click(add, "Add listing");
        assertShows(add, "Upload image");
        // The user's listings must still be empty, so no partial listing was posted.
        assertTrue(call("user_listings", "user_id", me[0]).getAsJsonArray("data").size() == 0);
    }

    /**
     * Pia owns the sofa and Quinn has requested it, so her own detail screen must lead to a
     * request list naming Quinn.
     */
    @Test
    public void myListingsOpenTheirDetailAndItsRequests() throws Exception {
        String[] me = loggedIn("Pia");
        String sofa = newListing(me[0], "Sofa", "1");
        String[] quinn = newUser("Quinn");
        call("give_request", "listing_id", sofa, "user_id", quinn[0]);

        My_Listing mine = start(My_Listing.class);
        click(mine, "Sofa");
        Intent intent = opened(mine);
        assertEquals(sofa, intent.getStringExtra("listingid"));
        My_LIstingDetail detail = start(My_LIstingDetail.class, intent);
        assertShows(detail, "Sofa");
        click(detail, "Requests");
        Request_List_Activity requests = start(Request_List_Activity.class, opened(detail));
        assertShows(requests, "Quinn");
    }

    @Test
    public void theGivenAndReceivedTabsShowTheItemsThatChangedHands() throws Exception {
        String[] giver = loggedIn("Rolf");
        String ball = newListing(giver[0], "Football", "5");
        String[] taker = newUser("Sara");
        call("give_request", "listing_id", ball, "user_id", taker[0]);
        // The ball changes hands through the backend, by a request and then an accept with status
        // "1". This makes Rolf the giver and Sara the receiver.
        call("accept", "listing_id", ball, "user_id", taker[0], "status", "1");

        User_LIstingActivity given = start(User_LIstingActivity.class);
        // Fragment 0 holds the given list and fragment 1 the received list. Each fragment's view
        // has its own rec_user_list.
        RecyclerView givenList = given.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rec_user_list);
        assertEquals("Football", rowTitle(givenList, 0));
        givenList.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertDetailOf(opened(given), ball, giver[0]);

        // Switches the logged-in user by rewriting "userid" in the login preferences. commit
        // writes synchronously, so the next activity reads Sara's id.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefLogin", 0).edit().putString("userid", taker[0]).commit();
        User_LIstingActivity received = start(User_LIstingActivity.class);
        RecyclerView receivedList = received.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rec_user_list);
        assertEquals("Football", rowTitle(receivedList, 0));
    }
}
