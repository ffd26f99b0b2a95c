/*
 * Builds the home screen: a toolbar set as the activity's action bar, an auto-advancing image
 * slider, a horizontal row of latest listings and a grid of categories. onCreateView wires the
 * views and, only when InternetCo reports a connection, starts three asynchronous Retrofit
 * requests. Each callback fills its own view and reports any failure with the same snack bar. The
 * slider reply replaces dataSliderArrayList and calls init, which attaches the adapter and
 * indicator and starts a Timer that posts page changes to a Handler every three seconds.
 * currentPage, NUM_PAGES and mPager are static and shared by every instance; onDestroyView cancels
 * the timer.
 */
package dorriro.cloudwapp.com.shareting.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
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
import dorriro.cloudwapp.com.shareting.Latest_list_Activity;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Client;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Interface;
import dorriro.cloudwapp.com.shareting.Network_Data.InternetCo;
import dorriro.cloudwapp.com.shareting.Network_Data.UtilityGridLayout;
import dorriro.cloudwapp.com.shareting.Network_Data.Utils;
import dorriro.cloudwapp.com.shareting.R;

public class Fragment_Home extends Fragment {

    View homeview;
    LinearLayoutManager HorizontalLayout;
    GridLayoutManager gridLayoutManager;
    RecyclerView home_latest_rec, home_category_rec;
    Adapter_HomeListing adapter_homeListing;
    Adapter_Category adapter_category;
    TextView tv_more;
    ImageView img_more;
    Intent intent;
    Toolbar home_toolbar;

    FloatingActionButton floatingActionButton;
    Utils utils;

    List<Data_Slider> dataSliderArrayList;


    /**
     * Index of the next slide for the timer to show. Being static, it survives view recreation and
     * is shared by every instance of this fragment, as are NUM_PAGES and mPager.
     */
    private static int currentPage = 0;
    /**
     * Number of slides, set by init from the server list; Update resets currentPage to 0 once it
     * equals this value.
     */
    private static int NUM_PAGES = 0;
    private static ViewPager mPager;
    /**
     * Created only in init, so it stays null until a slider reply with a true status arrives.
     */
    private Timer swipeTimer;

    String userid;

    public Fragment_Home() {
        // Required empty public constructor

    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        homeview = inflater.inflate(R.layout.fragment_home, container, false);
        // Snack bars from every callback below are shown through this helper, which is built with
        // the R.id.lay view.
        utils = new Utils(getActivity(), homeview.findViewById(R.id.lay));

        home_toolbar = homeview.findViewById(R.id.home_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(home_toolbar);

        // populateList returns an empty list, so the slider has no data until imageSliderData
        // replaces this field.
        dataSliderArrayList = populateList();

        mPager = homeview.findViewById(R.id.slider_viewpager);
        indicator = homeview.findViewById(R.id.indicator);

        tv_more = homeview.findViewById(R.id.tv_more);
        img_more = homeview.findViewById(R.id.img_more);
        home_latest_rec = homeview.findViewById(R.id.home_latest_rec);
        home_category_rec = homeview.findViewById(R.id.home_category_rec);

        // Latest listings scroll sideways; with a fixed size and auto-measure off, the
        // RecyclerView does not remeasure itself as its items change.
        HorizontalLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        home_latest_rec.setLayoutManager(HorizontalLayout);
        home_latest_rec.setHasFixedSize(true);
        HorizontalLayout.setAutoMeasureEnabled(false);

        // The text and the icon both open Latest_list_Activity; each click overwrites the shared
        // intent field.
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(getActivity(), Latest_list_Activity.class);
                startActivity(intent);
            }
        });

        img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(getActivity(), Latest_list_Activity.class);
                startActivity(intent);
            }
        });

        // The column count is computed by UtilityGridLayout from the activity rather than fixed.
        int mNoOfColumns = UtilityGridLayout.calculateNoOfColumns(getActivity());
        gridLayoutManager = new GridLayoutManager(getActivity(), mNoOfColumns);

        home_category_rec.setLayoutManager(gridLayoutManager);

        // The stored user id is read from the private MyPrefLogin preferences through the Facebook
        // SDK's application context. It is null when no id was saved and is passed on to
        // Adapter_HomeListing as is.
        SharedPreferences sharedPreferences = FacebookSdk.getApplicationContext().getSharedPreferences("MyPrefLogin", Context.MODE_PRIVATE);
        userid = sharedPreferences.getString("userid", null);

        // Offline, no request is made and no message is shown, leaving all three views empty. The
        // three calls run concurrently, so their replies may arrive in any order.
        if (InternetCo.isConnected(getActivity())) {
            categoryData();
            latestListData();
            imageSliderData();
        }

        return homeview;
    }

    /**
     * The loop bound is the size of the list just created, which is zero, so the body never runs
     * and a new empty list is returned.
     */
    private ArrayList<Data_Slider> populateList() {
        ArrayList<Data_Slider> list = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Data_Slider imageModel = new Data_Slider();
            imageModel.setImage(list.get(i).getImage());
            list.add(imageModel);
        }
        return list;
    }


    /**
     * Bound in onCreateView; init links it to mPager and listens for page changes through it.
     */
    CirclePageIndicator indicator;


    /**
     * Called from the slider callback after dataSliderArrayList is replaced. The indicator radius
     * is 5 dp in pixels, for example 10 px at density 2.0.
     */
    private void init() {
        mPager.setAdapter(new ImageSliderAdapter(getActivity(), dataSliderArrayList));
        indicator.setViewPager(mPager);
        final float density = getResources().getDisplayMetrics().density;
        indicator.setRadius(5 * density);
        NUM_PAGES = dataSliderArrayList.size();

        // Auto start of viewpager
        final Handler handler = new Handler();
        // Runs on the thread that created the Handler, the main thread where Retrofit delivers the
        // callback that ran init, so pager changes never happen on the Timer thread.
        final Runnable Update = new Runnable() {
            public void run() {
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };
        swipeTimer = new Timer();
        // First tick after 3000 ms, then every 3000 ms; the Timer thread only posts Update to the
        // handler.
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
                // The pager's selection is written back into the same counter the timer reads.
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
     * Fetches the latest listings and fills the horizontal row only when the status is true, the
     * message equals Listing data ignoring case and the list is non-null. Any other reply leaves
     * the row empty with no message.
     */
    public void latestListData() {

        Api_Interface apiService =
                Api_Client.getClient().create(Api_Interface.class);
        Call<Bean_homeLatest_list> call = apiService.getlisting();
        call.enqueue(new Callback<Bean_homeLatest_list>() {
            @Override
            public void onResponse(@NonNull Call<Bean_homeLatest_list> call, Response<Bean_homeLatest_list> response) {
                try {
                    // Any exception here, including a missing body, is reported and leaves the row
                    // without an adapter.
                    if (response.body().getStatus()) {
                        if (response.body().getMsg().equalsIgnoreCase("Listing data")) {
                            List<Data_CategoryList> data = response.body().getData();
                            if (data != null) {
                                adapter_homeListing = new Adapter_HomeListing(getActivity(), data, 1, userid, utils);
                                home_latest_rec.setAdapter(adapter_homeListing);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Bean_homeLatest_list> call, @NonNull Throwable t) {
                utils.showSnackBar("Server Not Responding");
            }
        });

    }


    /**
     * Same pattern for categories: the grid is filled only for a true status, a Category data
     * message and a non-null list, and otherwise stays empty without a message. Exceptions and
     * network failures show the snack bar.
     */
    public void categoryData() {

        Api_Interface apiService =
                Api_Client.getClient().create(Api_Interface.class);
        Call<Bean_Category> call = apiService.getCategory();
        call.enqueue(new Callback<Bean_Category>() {
            @Override
            public void onResponse(@NonNull Call<Bean_Category> call, @NonNull Response<Bean_Category> response) {
                try {
                    if (response.body().getStatus()) {
                        if (response.body().getMsg().equalsIgnoreCase("Category data")) {
                            List<Data_Category> data = response.body().getData();
                            if (data != null) {
                                adapter_category = new Adapter_Category(getActivity(), data);
                                home_category_rec.setAdapter(adapter_category);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Bean_Category> call, @NonNull Throwable t) {
                utils.showSnackBar("Server Not Responding");
            }
        });
    }

    /**
     * Slider data needs only a true status; the message is not checked. The reply list replaces
     * dataSliderArrayList before init reads it, and any exception thrown by init is caught below
     * and reported like a network failure.
     */
    public void imageSliderData() {

        Api_Interface apiService =
                Api_Client.getClient().create(Api_Interface.class);
        Call<Bean_Slider> call = apiService.getSlider();
        call.enqueue(new Callback<Bean_Slider>() {
            @Override
            public void onResponse(@NonNull Call<Bean_Slider> call, @NonNull Response<Bean_Slider> response) {
                try {
                    if (response.body().getStatus()) {
                        dataSliderArrayList = response.body().getData();
                        init();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Bean_Slider> call, @NonNull Throwable t) {
                utils.showSnackBar("Server Not Responding");
            }
        });
    }

    /** The slide timer stops with the view that it drives. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer exists only once init has run, so a view destroyed before a slider reply has
        // none to cancel.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
    }
}
