/*
 * Drives the home screen and the screens it leads to under Robolectric, against a backend that the
 * tests seed through helpers inherited from AppTestBase. Each test logs a user in or creates
 * listings, starts an activity, then waits on the main looper until views, fragments or WebView
 * content reach an expected state. Navigation is checked by reading the intent an action started;
 * only some tests go on to start the next screen with that intent. Server failures and fixed
 * answer bodies are produced by running a block inside withServer.
 */
package dorriro.cloudwapp.com.shareting;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;

import dorriro.cloudwapp.com.shareting.Fragment.Fragement_AllChatList;
import dorriro.cloudwapp.com.shareting.Fragment.Fragement_UserProfile;
import dorriro.cloudwapp.com.shareting.Fragment.Fragment_Home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, a category, the latest listings and their search, the info pages. */
public class HomeTest extends AppTestBase {

    /**
     * Seeds one listing in category "6" so the latest list has a known first row. It then checks
     * the slider, the extras a row click sends, and each outgoing button, menu item and tab.
     */
    @Test
    public void homeShowsSliderLatestListingsAndCategoriesAndLeadsOn() throws Exception {
        String[] owner = loggedIn("Olga");
        String kettle = newListing(owner[0], "Red kettle", "6");
        Home_Activity home = start(Home_Activity.class);
        assertShows(home, "Red kettle");
        assertShows(home, "Kitchen");
        ViewPager slider = home.findViewById(R.id.slider_viewpager);
        // The slider fills asynchronously, so the test waits for the first page's ImageView to
        // hold a drawable before it reads the page count.
        waitUntil(() -> slider.getChildCount() > 0 && ((ImageView) slider.getChildAt(0).findViewById(R.id.imageView)).getDrawable() != null);
        assertEquals(3, slider.getAdapter().getCount());

        RecyclerView latest = home.findViewById(R.id.home_latest_rec);
        // The kettle is the only listing this test creates, so position 0 is expected to be it.
        // The detail intent must carry both the listing id and its owner's id.
        latest.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = opened(home);
        assertEquals(kettle, detail.getStringExtra("listingid"));
        assertEquals(owner[0], detail.getStringExtra("listuserid"));

        home.findViewById(R.id.floatingActionButton).performClick();
        assertOpens(home, Product_Add_Activity.class);
        shadowOf(home).clickMenuItem(R.id.about_us);
        assertOpens(home, About_Us.class);
        shadowOf(home).clickMenuItem(R.id.action_search);
        assertOpens(home, Latest_list_Activity.class);

        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navi_inbox);
        waitUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof Fragement_AllChatList);
    }

    /**
     * Two listings in different categories ("5" and "6") prove that the category screen filters:
     * the duck must show and the pan must not.
     */
    @Test
    public void aCategoryTileOpensThatCategorysListings() throws Exception {
        String[] owner = loggedIn("Cato");
        String duck = newListing(owner[0], "Rubber duck", "5");
        newListing(owner[0], "Frying pan", "6");
        Home_Activity home = start(Home_Activity.class);
        assertShows(home, "Toys");
        click(home, "Toys");
        Intent intent = opened(home);
        // The "Toys" tile must send category id "5", the category the duck was created in.
        assertEquals("5", intent.getStringExtra("categoryid"));

        Category_ListingActivity toys = start(Category_ListingActivity.class, intent);
        assertShows(toys, "Rubber duck");
        assertNull(find(toys.getWindow().getDecorView(), "Frying pan"));
        click(toys, "Rubber duck");
        ListingTest.assertDetailOf(opened(toys), duck, owner[0]);
    }

    /**
     * Three listings created in order give the latest list a known newest item, "Garden hose", at
     * row 0.
     */
    @Test
    public void theLatestListShowsNewestFirstAndFiltersByTitle() throws Exception {
        String[] owner = loggedIn("Lars");
        newListing(owner[0], "Blue Lamp", "1");
        newListing(owner[0], "Desk lamp", "1");
        newListing(owner[0], "Garden hose", "1");
        Latest_list_Activity latest = start(Latest_list_Activity.class);
        RecyclerView list = latest.findViewById(R.id.rec_show_latestlist);
        waitUntil(() -> list.getAdapter() != null);
        // Kept so the test can check that clearing the query brings back every row, including rows
        // this test did not create.
        int all = list.getAdapter().getItemCount();
        assertShows(latest, "Garden hose");
        assertEquals("Garden hose", rowTitle(list, 0));

        Toolbar toolbar = latest.findViewById(R.id.toolbar_show_latestlist);
        waitUntil(() -> toolbar.getMenu().findItem(R.id.search) != null);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
        // The upper-case query must match "Blue Lamp" and "Desk lamp" regardless of case, leaving
        // 2 rows with the newer "Desk lamp" first.
        search.setQuery("LAMP", false);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Desk lamp", rowTitle(list, 0));
        search.setQuery("", false);
        waitUntil(() -> list.getAdapter().getItemCount() == all);
    }

    /**
     * With no server answer the screen must show "Server Not Responding". A search typed
     * afterwards must not fail, even though the list never got an adapter.
     */
    @Test
    public void theLatestListSaysSoWhenItCannotLoadAndASearchWaitsForIt() throws Exception {
        withServer(null, () -> {
            Latest_list_Activity latest = start(Latest_list_Activity.class);
            assertSaysSo(latest, "Server Not Responding");
            Toolbar toolbar = latest.findViewById(R.id.toolbar_show_latestlist);
            waitUntil(() -> toolbar.getMenu().findItem(R.id.search) != null);
            ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery("lamp", false);
            assertNull(((RecyclerView) latest.findViewById(R.id.rec_show_latestlist)).getAdapter());
        });
        // A 500 status with an error body must produce the same message as no answer at all.
        withServer(500, "Server error", () -> assertSaysSo(start(Latest_list_Activity.class), "Server Not Responding"));
    }

    /**
     * Back from a non-home tab must first restore Fragment_Home, and only a second back finishes
     * the activity.
     */
    @Test
    public void backFromATabReturnsHomeAndBackFromHomeLeaves() throws Exception {
        loggedIn("Bea");
        Home_Activity home = ChatTest.homeTab(R.id.navi_inbox);
        waitUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof Fragement_AllChatList);
        home.onBackPressed();
        waitUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof Fragment_Home);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /**
     * After switching away from home, sets the static currentPage to 1 and lets about 3.5 s pass.
     * If the slider timer were still running, it would move the pager off page 0.
     */
    @Test
    public void theSliderStopsWhenHomeGivesWayToATab() throws Exception {
        loggedIn("Sten");
        Home_Activity home = start(Home_Activity.class);
        ViewPager slider = home.findViewById(R.id.slider_viewpager);
        waitUntil(() -> slider.getAdapter() != null);
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navi_account);
        waitUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof Fragement_UserProfile);
        slider.setCurrentItem(0, false);
        Field currentPage = Fragment_Home.class.getDeclaredField("currentPage");
        currentPage.setAccessible(true);
        // A null receiver works because currentPage is static; setAccessible lets the test write
        // it whatever its declared access.
        currentPage.setInt(null, 1);
        long end = System.currentTimeMillis() + 3500;
        // 3500 ms in 50 ms steps is about 70 rounds. Each round idles the main looper by 50 ms so
        // that any posted slider ticks can run.
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals(0, slider.getCurrentItem());
    }

    /**
     * screens and headings are paired by index, so both arrays must keep the same length and
     * order. Each page must load HTML that begins with its own h1.
     */
    @Test
    public void theInfoPagesShowTheServersHtml() throws Exception {
        Class<?>[] screens = {About_Us.class, Contact_Us.class, Privacy_Policy.class, Terms_Service.class, Guidelines.class};
        String[] headings = {"About us", "Contact us", "Privacy policy", "Terms of service", "Guidelines"};
        for (int i = 0; i < screens.length; i++) {
            WebView page = start(screens[i].asSubclass(android.app.Activity.class)).findViewById(R.id.web_about);
            String heading = "<h1>" + headings[i] + "</h1>";
            waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null && shadowOf(page).getLastLoadDataWithBaseURL().data.startsWith(heading));
        }
    }

    @Test
    public void theInfoPagesShowHashAndPercentSigns() throws Exception {
        Class<?>[] screens = {About_Us.class, Contact_Us.class, Privacy_Policy.class, Terms_Service.class, Guidelines.class};
        // The body contains % and #, and the assertion requires it to reach loadDataWithBaseURL
        // exactly as the server sent it.
        String html = "<p>100% free, see #rules</p>";
        withServer(html, () -> {
            for (Class<?> screen : screens) {
                WebView page = start(screen.asSubclass(android.app.Activity.class)).findViewById(R.id.web_about);
                waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
                assertEquals(html, shadowOf(page).getLastLoadDataWithBaseURL().data);
            }
        });
    }

    /**
     * With three slides (pages 0 to 2), a currentPage of 3 is one past the last page, and the
     * slider must wrap back to page 0.
     */
    @Test
    public void theSliderWrapsFromTheLastSlideToTheFirst() throws Exception {
        loggedIn("Sia");
        Home_Activity home = start(Home_Activity.class);
        ViewPager slider = home.findViewById(R.id.slider_viewpager);
        waitUntil(() -> slider.getAdapter() != null);
        slider.setCurrentItem(2, false);
        Field currentPage = Fragment_Home.class.getDeclaredField("currentPage");
        currentPage.setAccessible(true);
        currentPage.setInt(null, 3);
        waitUntil(() -> slider.getCurrentItem() == 0);
    }

    /**
     * Runs one category screen against four answers: none, success with an empty data array,
     * status false, and HTTP 500. Each answer expects its own message.
     */
    @Test
    public void aScreenSaysSoWhenTheServerDoesNotAnswerOrAnswersOtherwise() throws Exception {
        withServer(null, () -> {
            Category_ListingActivity screen = start(Category_ListingActivity.class, new Intent().putExtra("categoryid", "1"));
            assertShows(screen, "Server Not Responding");
        });
        withServer("{\"status\":true,\"msg\":\"Nothing here\",\"data\":[]}", () -> {
            Category_ListingActivity screen = start(Category_ListingActivity.class, new Intent().putExtra("categoryid", "1"));
            assertShows(screen, "Listing not getting");
        });
        withServer("{\"status\":false,\"msg\":\"Try later\"}", () -> {
            Category_ListingActivity screen = start(Category_ListingActivity.class, new Intent().putExtra("categoryid", "1"));
            assertShows(screen, "Response is False");
        });
        withServer(500, "Server error",
                () -> assertSaysSo(start(Category_ListingActivity.class, new Intent().putExtra("categoryid", "1")), "Server Not Responding"));
    }
}
