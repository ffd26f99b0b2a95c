/*
 * Home screen that hosts one fragment at a time in frame_layout, switched by the bottom navigation
 * bar; a floating button opens product adding, and the overflow menu opens info and search
 * screens. On create it subscribes the device to the "news" messaging topic and shows the home
 * fragment. Three Retrofit methods fetch latest listings, categories and slider images and hand
 * each result to its RecyclerView adapter or to the image slider. The slider's timer and page
 * listener share the static currentPage and NUM_PAGES counters, and all error paths report through
 * the Utils snackbar set up in onCreate.
 */
package dorriro.cloudwapp.com.shareting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import dorriro.cloudwapp.com.shareting.Adapter.Adapter_Category;
import dorriro.cloudwapp.com.shareting.Adapter.Adapter_HomeListing;
import dorriro.cloudwapp.com.shareting.Adapter.ImageSliderAdapter;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_Category;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_Slider;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_homeLatest_list;
import dorriro.cloudwapp.com.shareting.Data_Classes.Data_Category;
import dorriro.cloudwapp.com.shareting.Data_Classes.Data_CategoryList;
import dorriro.cloudwapp.com.shareting.Data_Classes.Data_Slider;
import dorriro.cloudwapp.com.shareting.Fragment.Fragement_AllChatList;
import dorriro.cloudwapp.com.shareting.Fragment.Fragement_AllNotificationList;
import dorriro.cloudwapp.com.shareting.Fragment.Fragement_UserProfile;
import dorriro.cloudwapp.com.shareting.Fragment.Fragment_Home;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Client;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Interface;
import dorriro.cloudwapp.com.shareting.Network_Data.Utils;

public class Home_Activity extends AppCompatActivity {

    Toolbar home_toolbar;
    RecyclerView home_category_rec,home_latest_rec;
    LinearLayoutManager HorizontalLayout;
    GridLayoutManager gridLayoutManager;
    Adapter_Category adapter_category;
    ViewPager slider_viewpager;
    Fragment fragment;
   Adapter_HomeListing adapter_homeListing;
    TextView tv_more;
    ImageView img_more;
    FloatingActionButton floatingActionButton;
    Intent intent;
    String userid;
    Utils utils;
    FrameLayout frame_layout;
    /**
     * Static, so the pager and its two counters are shared by every instance of this activity, not
     * held per screen.
     */
    private static ViewPager mPager;
    /**
     * Index of the next page the auto-swipe timer will show; the page-change listener also writes
     * it.
     */
    private static int currentPage = 0;
    /**
     * Page count used to wrap the auto-swipe back to page 0; set from the slider list size in
     * init.
     */
    private static int NUM_PAGES = 0;
    CirclePageIndicator indicator;

    /**
     * Starts as the list from populateList and is replaced by the server's slider data in
     * imageSliderData before init reads it.
     */
    List<Data_Slider> dataSliderArrayList;

    /**
     * Returning true makes the bar show the tapped item as selected; an id not matched below
     * returns false, so the selection does not change.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            switch (item.getItemId()) {


                case R.id.navi_account:

                    // Each tab builds a new fragment and pushes the replace onto the back stack,
                    // so Back returns to the previously shown tab's fragment.
                    fragment = new Fragement_UserProfile();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.frame_layout, fragment,fragment.getClass().getSimpleName())
                            .addToBackStack(null)
                            .commit();
                    return true;

                case R.id.navi_give:

                    // Marks the tab as selected without changing the fragment shown in
                    // frame_layout.
                    return true;

                case R.id.navi_home:

                    fragment = new Fragment_Home();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.frame_layout, fragment,fragment.getClass().getSimpleName())
                            .addToBackStack(null)
                            .commit();
                    return true;

                case R.id.navi_inbox:

                    fragment = new Fragement_AllChatList();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.frame_layout, fragment,fragment.getClass().getSimpleName())
                            .addToBackStack(null)
                            .commit();
                    return true;


                case R.id.navi_notification:

                    fragment = new Fragement_AllNotificationList();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.frame_layout, fragment,fragment.getClass().getSimpleName())
                            .addToBackStack(null)
                            .commit();
                    return true;

            }

            return false;

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_);

        // Registers for messages sent to the "news" topic; the success listener is empty, so
        // nothing happens on success and failure is not handled here.
        FirebaseMessaging.getInstance().subscribeToTopic("news")
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                    }
                });


        floatingActionButton = findViewById(R.id.floatingActionButton);

        BottomNavigationView navigation = findViewById(R.id.navigation);

        BottomNavigationViewHelper.removeShiftMode(navigation);

        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                intent = new Intent(Home_Activity.this,Product_Add_Activity.class);
                startActivity(intent);

            }
        });

        // The snackbar helper used by every response and failure callback below, so it must exist
        // before any of those requests complete.
        utils = new Utils(this,findViewById(R.id.lay));

        frame_layout = findViewById(R.id.frame_layout);

        // Gives the slider a non-null list before any server data arrives.
        dataSliderArrayList = populateList();

        Fragment_Home fragment_home = new Fragment_Home();
        // Shows the home fragment on start. It is not put on the back stack, so Back from it leaves
        // Home; the tabs opened later go on the back stack.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_layout,fragment_home,fragment_home.getClass().getSimpleName())
                .commit();
    }

    /**
     * Returning true makes the inflated menu display.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Each known item starts its screen and returns true to mark the click handled; other ids,
     * such as the home button, go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {


            case R.id.about_us:
                intent = new Intent(this, About_Us.class);
                startActivity(intent);
                return true;

            case R.id.contact_us:
                intent = new Intent(this, Contact_Us.class);
                startActivity(intent);
                return true;

            case R.id.privacy_policy:
                intent = new Intent(this, Privacy_Policy.class);
                startActivity(intent);
                return true;

            case R.id.terms_service:
                intent = new Intent(this, Terms_Service.class);
                startActivity(intent);
                return true;

            case R.id.guidelines:
                intent = new Intent(this, Guidelines.class);
                startActivity(intent);
                return true;

            case R.id.action_search:
                intent = new Intent(this, Latest_list_Activity.class);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }


    }

    /**
     * The loop bound is the size of the list just created, so the body never runs and an empty
     * list is returned.
     */
    private ArrayList<Data_Slider> populateList(){

        ArrayList<Data_Slider> list = new ArrayList<>();

        for(int i = 0; i < list.size(); i++){
            Data_Slider data_slider = new Data_Slider();
            data_slider.setImage(list.get(i).getImage());
            list.add(data_slider);
        }

        return list;
    }

    /**
     * Builds the slider from dataSliderArrayList, attaches the dot indicator, and starts
     * auto-swiping; it expects mPager, indicator and the list to be set first.
     */
    private void init() {
        mPager.setAdapter(new ImageSliderAdapter(this,dataSliderArrayList));
        indicator.setViewPager(mPager);

        // Scales the dot radius from dp to pixels, e.g. on a density of 2.0 the radius is 5 * 2 =
        // 10 pixels.
        final float density = getResources().getDisplayMetrics().density;

        //Set circle indicator radius
        indicator.setRadius(5 * density);

        NUM_PAGES =dataSliderArrayList.size();

        // Auto start of viewpager
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Wraps to the first page after the last, e.g. with 3 pages the shown item goes 0,
                // 1, 2, then currentPage reaches 3, is reset to 0, and 0 is shown again.
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                // Post-increment: the current value is shown and the next value is stored for the
                // following tick.
                mPager.setCurrentItem(currentPage++, true);
            }
        };
        Timer swipeTimer = new Timer();
        // First swipe after 3 seconds, then every 3 seconds; the timer is not cancelled here, so
        // it keeps posting for as long as the process keeps it.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 3000, 3000);

        // Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps the timer's counter on the page the user swiped to, so auto-swiping goes
                // on from there.
                currentPage = position;

            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });

    }



    /**
     * Fetches the latest listings and shows them in home_latest_rec; Retrofit runs the request off
     * the main thread and, on Android, delivers the callbacks on the main thread, so the views can
     * be updated directly.
     */
    public void latestListData(){

        Api_Interface api_interface = Api_Client.getClient().create(Api_Interface.class);

        api_interface.getlisting().enqueue(new Callback<Bean_homeLatest_list>() {
            @Override
            public void onResponse(@NonNull Call<Bean_homeLatest_list> call, Response<Bean_homeLatest_list> response) {

                try{
                    // A null body, or a null message on the next check, throws inside the try and
                    // is reported as the server not responding.
                    if (response.body().getStatus()){

                        // Only this exact message, ignoring case, counts as data; any other
                        // message with a true status is shown as not found.
                        if (response.body().getMsg().equalsIgnoreCase("Listing data")){
                            List<Data_CategoryList> listData = response.body().getData();

                            if (listData != null) {
                                // Builds a new adapter on each successful call instead of updating
                                // the existing one.
                                adapter_homeListing = new Adapter_HomeListing(
                                        Home_Activity.this,
                                        listData,
                                        1,
                                        userid,
                                        utils);
                                home_latest_rec.setAdapter(adapter_homeListing);
                            }

                            else {

                                utils.showSnackBar("Listing Not Found");
                            }

                        }

                        else {

                            utils.showSnackBar("Listing Not Found");
                        }

                    }
                    else {

                        utils.showSnackBar("Response Is False");
                    }

                }
                catch (Exception e){
                    // Any exception in the checks above, including one from the adapter or
                    // setAdapter, ends up as "Server Not Responding".
                    e.printStackTrace();
                    onFailure(call, e);
                }

            }

            @Override
            public void onFailure(@NonNull Call<Bean_homeLatest_list> call, @NonNull Throwable t) {

                // Called for transport failures such as no network, and by onResponse when an
                // HTTP error status leaves it no body to read.
                utils.showSnackBar("Server Not Responding");
            }
        });

    }

    /**
     * Fetches categories and shows them in home_category_rec, with the same status, message and
     * null-data checks as latestListData.
     */
    public void categoryData(){

        Api_Interface api_interface = Api_Client.getClient().create(Api_Interface.class);
        api_interface.getCategory().enqueue(new Callback<Bean_Category>() {
            @Override
            public void onResponse(@NonNull Call<Bean_Category> call, @NonNull Response<Bean_Category> response) {

                try{

                    // A false status, a message other than "Category data", and a null list all
                    // show the same "Category Not Found" message.
                    if(response.body().getStatus()){


                        if(response.body().getMsg().equalsIgnoreCase("Category data")){

                            List<Data_Category> dataCategory = response.body().getData();

                            if (dataCategory != null){

                                adapter_category = new Adapter_Category(Home_Activity.this,dataCategory);
                                home_category_rec.setAdapter(adapter_category);
                            }
                            else
                                utils.showSnackBar("Category Not Found");
                        } else {

                            utils.showSnackBar("Category Not Found");
                        }
                    }
                    else {

                        utils.showSnackBar("Category Not Found");
                    }

                }
                catch (Exception e){

                    // A null body or null message throws here and is reported as the server not
                    // responding.
                    e.printStackTrace();
                    onFailure(call, e);
                }

            }

            @Override
            public void onFailure(Call<Bean_Category> call, Throwable t) {

                utils.showSnackBar("Server Not Responding");
            }
        });
    }

    /**
     * Fetches slider images; unlike the other two requests it checks only the status, not the
     * message text.
     */
    public void imageSliderData(){

        Api_Interface api_interface = Api_Client.getClient().create(Api_Interface.class);
        api_interface.getSlider().enqueue(new Callback<Bean_Slider>() {
            @Override
            public void onResponse(@NonNull Call<Bean_Slider> call, @NonNull Response<Bean_Slider> response) {

                try{

                    if(response.body().getStatus()) {

                        // Replaces the list init will read; a null data list makes init throw,
                        // which the catch below reports as the server not responding.
                        dataSliderArrayList = response.body().getData();

                       // Builds the pager and starts the swipe timer only after data arrives, so
                       // NUM_PAGES matches the fetched list.
                       init();

                    }
                    else {

                        utils.showSnackBar("Slider Images Not Found");
                    }

                }

                catch (Exception e){

                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<Bean_Slider> call, Throwable t) {

                utils.showSnackBar("Server Not Responding");
            }
        });

    }

}
