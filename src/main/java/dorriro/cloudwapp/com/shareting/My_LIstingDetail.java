/*
 * Shows one listing picked on another screen. onCreate reads the listing id from the launching
 * intent's "listingid" extra, and listDeatilData runs only when the device is online and that id
 * is present. A successful reply fills the title, place and description views. init then splits
 * the listing's image string into the list that the ViewPager adapter and the dot row both use,
 * and page changes redraw the dots through addBottomDots. The request-list button passes the same
 * listing id to Request_List_Activity.
 */
package dorriro.cloudwapp.com.shareting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import dorriro.cloudwapp.com.shareting.Adapter.Slider_ListingImage;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_latestDetail;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Client;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Interface;
import dorriro.cloudwapp.com.shareting.Network_Data.InternetCo;
import dorriro.cloudwapp.com.shareting.Network_Data.Progress_Dialog;
import dorriro.cloudwapp.com.shareting.Network_Data.Utils;

public class My_LIstingDetail extends AppCompatActivity {

    Utils utils;
    Progress_Dialog progress_dailog = null;

    Toolbar tool_listdetail;
    TextView tv_title,tv_place,tv_descr;
    ViewPager vp_slider;
    LinearLayout ll_dots;
    Button bt_reqlist;

    /**
     * listUserid holds the owner id of the shown listing, stored from the detail response.
     */
    String userid,listid,listUserid;
    Slider_ListingImage slider_listingImage;
    /**
     * Only init fills this list, so addBottomDots needs init to have run first; Arrays.asList
     * makes it a fixed-size view over the split array.
     */
    List<String> slider_image_list;
    Intent i;
    /**
     * Slide index used by the runnable built in listDeatilData; it starts at the first image.
     */
    private int page_position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my__listing_detail);

        utils=new Utils(My_LIstingDetail.this,findViewById(R.id.lay));
        progress_dailog=new Progress_Dialog(My_LIstingDetail.this);

        tool_listdetail=findViewById(R.id.tool_listdetail);

        tv_title=findViewById(R.id.tv_title);
        tv_place=findViewById(R.id.tv_place);
        tv_descr=findViewById(R.id.tv_descr);

        vp_slider=findViewById(R.id.img_listdeail);
        ll_dots=findViewById(R.id.ll_dots);
        bt_reqlist=findViewById(R.id.bt_reqlist);

        setSupportActionBar(tool_listdetail);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);  //To set back button
            getSupportActionBar().setDisplayShowHomeEnabled(true);  // To show icon of activity
            getSupportActionBar().setDisplayShowTitleEnabled(false);  // To remove title
        }

        // This is null when no login is stored; the detail request below sends only the listing
        // id, not this value.
        userid = getApplicationContext().getSharedPreferences("MyPrefLogin", MODE_PRIVATE).getString("userid", null);
        listid=getIntent().getStringExtra("listingid");

        // Connectivity is checked first, so an offline device shows only the internet message even
        // when the listing id is also missing.
        if(InternetCo.isConnected(My_LIstingDetail.this)) {
            if (listid != null){
                listDeatilData();
            } else{
                utils.showSnackBar("Listing id not found");
            }
        } else{
            utils.showSnackBar("Please Connect to Internet");
        }

        bt_reqlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id goes out under the key "listid", while this screen received it as
                // "listingid".
                i=new Intent(My_LIstingDetail.this,Request_List_Activity.class);
                i.putExtra("listid",listid);
                startActivity(i);
                // Finishing here means going back from the request list does not return to this
                // screen.
                finish();
            }
        });

    }

    /**
     * Builds a new Retrofit instance on each call against Api_Client.BASE_URL, with Gson parsing
     * the reply into Bean_latestDetail; the progress dialog shown here is dismissed on every
     * branch of the callback.
     */
    public void listDeatilData(){
        progress_dailog.dialog_show();

        HashMap<String,String> map=new HashMap<>();
        map.put("listing_id",listid);

        Retrofit retrofit = new Retrofit.Builder().baseUrl(Api_Client.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        Api_Interface api_interface = retrofit.create(Api_Interface.class);
        api_interface.latestdetail(map).enqueue(new Callback<Bean_latestDetail>() {
            @Override
            public void onResponse(@NonNull Call<Bean_latestDetail> call, @NonNull Response<Bean_latestDetail> response) {
                try {
                    // A null body throws here, and the catch below sends that and any other
                    // exception in this block to onFailure, so the user sees "Server Not
                    // Responding".
                    if (response.body().getStatus()) {
                        progress_dailog.dialog_dismiss();
                        // Only the message "Listing data", in any letter case, counts as found; a
                        // true status with any other message shows "Listing Data Not Found".
                        if (response.body().getMsg().equalsIgnoreCase("Listing data")) {
                            progress_dailog.dialog_dismiss();

                            tv_title.setText(response.body().getData().getTitle());
                            tv_place.setText(response.body().getData().getLocation());
                            tv_descr.setText(response.body().getData().getDescription());
                            listUserid=response.body().getData().getUserId();
                            // init must come before addBottomDots, because the number of dots
                            // comes from the list init builds.
                            init(response.body().getData().getImages(),response.body().getData().getId(),response.body().getData().getUserId());

                            // Highlights the first dot to match the pager's starting page.
                            addBottomDots(0);
                            Handler handler = new Handler();
                            Runnable Update = new Runnable() {
                                @Override
                                public void run() {
                                    if (page_position == slider_image_list.size()) {
                                        page_position = 0;
                                    } else {
                                        page_position = page_position + 1;
                                    }
                                    vp_slider.setCurrentItem(page_position, true);
                                }
                            };
                        } else {
                            progress_dailog.dialog_dismiss();
                            utils.showSnackBar("Listing Data Not Found");
                        }
                    } else {
                        progress_dailog.dialog_dismiss();
                        utils.showSnackBar("Response Is False");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Bean_latestDetail> call, @NonNull Throwable t) {
                progress_dailog.dialog_dismiss();
                utils.showSnackBar("Server Not Responding");
            }
        });
    }

    /**
     * Rebuilds the whole dot row on every call: one bullet TextView per image, all black, then the
     * dot at page_position turns green. For example, with three images and position 1 the row is
     * black, green, black.
     */
    private void addBottomDots(int page_position) {
        TextView[] dots = new TextView[slider_image_list.size()];
        ll_dots.removeAllViews();

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(30);
            dots[i].setTextColor(Color.parseColor("#000000"));
            ll_dots.addView(dots[i]);
        }

        if (dots.length > 0) {
            dots[page_position].setTextColor(ContextCompat.getColor(My_LIstingDetail.this, R.color.green_btn));
        }
    }

    /**
     * Splits the comma-separated image string into slides: "a.jpg,b.jpg" gives two, and an empty
     * string gives one empty entry. A null string throws, and the catch in onResponse reports that
     * as a server failure. The adapter also gets the listing id and owner id.
     */
    private void init(String images,String mListId,String mListUserId) {
        slider_image_list = Arrays.asList(images.split(","));
        slider_listingImage=new Slider_ListingImage(My_LIstingDetail.this,slider_image_list,mListId,mListUserId);
        vp_slider.setAdapter(slider_listingImage);
        vp_slider.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                addBottomDots(position);
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * The toolbar's up arrow behaves like the system back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
