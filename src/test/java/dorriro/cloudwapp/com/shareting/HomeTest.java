package dorriro.cloudwapp.com.shareting;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class HomeTest extends AppTestBase {

    @Test
    public void homeShowsSliderCategoriesAndLatestListings() throws Exception {
        String[] owner = loggedIn("Olga");
        newListing(owner[0], "Red kettle", "6");
        Home_Activity home = start(Home_Activity.class);
        assertShows(home, "Red kettle");
        assertShows(home, "Kitchen");
        final ViewPager slider = home.findViewById(R.id.slider_viewpager);
        waitUntil(() -> slider.getAdapter() != null && slider.getChildCount() > 0);
        waitUntil(() -> ((ImageView) slider.getChildAt(0).findViewById(R.id.imageView)).getDrawable() != null);
    }
}
