/*
 * Shows two swipeable pages under a toolbar with a back arrow. Page 0 is a Fragment_ItemGiven and
 * page 1 is a Fragment_ItemRecived, and the tab strip takes its labels from the pager's adapter.
 */
package dorriro.cloudwapp.com.shareting;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import dorriro.cloudwapp.com.shareting.Fragment.Fragment_ItemGiven;
import dorriro.cloudwapp.com.shareting.Fragment.Fragment_ItemRecived;

/**
 * The logged-in user's items given and received, as two tabs.
 */
public class User_LIstingActivity extends AppCompatActivity {

    Toolbar toolbar_userlisting;
    TabLayout tab_userlisting;
    ViewPager vp_userlisting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user__listing);

        toolbar_userlisting = findViewById(R.id.toolbar_userlisting);
        tab_userlisting = findViewById(R.id.tab_userlisting);
        vp_userlisting = findViewById(R.id.vp_userlisting);

        setSupportActionBar(toolbar_userlisting);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // The anonymous adapter returns a new fragment whenever the pager calls getItem. getCount
        // of 2 limits positions to 0 and 1, so any position other than 0 gets the received page.
        vp_userlisting.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new Fragment_ItemGiven() : new Fragment_ItemRecived();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Given" : "Received";
            }
        });
        // This runs after setAdapter so the tabs are built from the adapter's page titles, "Given"
        // and then "Received".
        tab_userlisting.setupWithViewPager(vp_userlisting);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts as the back button and returns to the previous screen.
        onBackPressed();
        return true;
    }
}
