/*
 * Shows the detail screen for one listing. It reads the logged-in user id from shared preferences
 * and the listing and owner ids from the launching intent, then starts two independent Retrofit
 * requests: one fills the title, location, description, status and image slider, and the other
 * fills the owner's name and caches their description and image. Which buttons appear depends on
 * whether the listing's owner id matches the logged-in user. Fields written by the callbacks are
 * read later by click handlers, so a handler pressed before its response arrives passes null
 * values. Each callback sends thrown exceptions into its own onFailure, so parse errors and
 * network errors end in the same snackbar.
 */
package dorriro.cloudwapp.com.shareting;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import dorriro.cloudwapp.com.shareting.Adapter.Slider_ListingImageDetail;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_IWant_Accept;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_Login;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_favorite;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_latestDetail;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Client;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Interface;
import dorriro.cloudwapp.com.shareting.Network_Data.InternetCo;
import dorriro.cloudwapp.com.shareting.Network_Data.Progress_Dialog;
import dorriro.cloudwapp.com.shareting.Network_Data.Utils;

public class Listing_Detail_Activity extends AppCompatActivity{
    /**
     * One progress dialog is shared by listDeatilData, userprofileData and acceptListingData; each
     * shows it before enqueueing, and it is dismissed only inside their callbacks.
     */
    Progress_Dialog progress_dailog=null ;
    Toolbar tool_listdetail ;
    ImageView img_heart ;
    TextView tv_title,tv_place,tv_descr,tv_time,tv_report ;
    Button bt_chatnow , bt_iwantthis, bt_userrequetet ;
    Button bt_usednew ;
    ViewPager vp_slider ;
    LinearLayout ll_dots ;
    Utils utils ;
    Slider_ListingImageDetail slider_listingImageDetail ;
    /**
     * Filled in init by splitting the server's comma-separated image string; addBottomDots reads
     * its size, so init must run before any call to addBottomDots.
     */
    List<String> slider_image_list ;
    /**
     * Index of the current slide, read and advanced only by the auto-slide runnable built in
     * listDeatilData.
     */
    private int page_position=0;
    /**
     * Owner data written by the callbacks: listUserid comes from the detail response and the other
     * three come from the profile response. The chat and owner-profile click handlers read them.
     */
    String listUserid , listusername , listuserdes, listuserimg ;
    /**
     * Owner id as given by the caller and sent to the profile request; listUserid is the owner id
     * the server returns with the listing.
     */
    String listproduserid ;
    String listid , userid ;
    /**
     * One Intent field reused by every navigation click.
     */
    Intent i ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listing__detail_);

        // Snackbars from utils attach to the root view R.id.lay.
        utils = new Utils(Listing_Detail_Activity.this, findViewById(R.id.lay)) ;

        progress_dailog = new Progress_Dialog(Listing_Detail_Activity.this) ;

        tool_listdetail = findViewById(R.id.tool_listdetail) ;
        tv_time  = findViewById(R.id.tv_time);
        tv_title = findViewById(R.id.tv_title);
        tv_place = findViewById(R.id.tv_place);
        tv_descr = findViewById(R.id.tv_descr);
        tv_report = findViewById(R.id.tv_report);
        vp_slider = findViewById(R.id.img_listdeail);
        ll_dots = findViewById(R.id.ll_dots);
        bt_chatnow = findViewById(R.id.bt_chatnow);
        bt_iwantthis = findViewById(R.id.bt_iwantthis);
        img_heart = findViewById(R.id.img_heart);
        bt_usednew = findViewById(R.id.bt_usednew);
        bt_userrequetet = findViewById(R.id.bt_userrequetet);

        setSupportActionBar(tool_listdetail);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPrefLogin", MODE_PRIVATE);
        userid = prefs.getString("userid", null);

        Intent intent =getIntent();
        listid = intent.getStringExtra("listingid");
        listproduserid = intent.getStringExtra("listuserid");

        // The favorite click does not check connectivity first; a network error surfaces through
        // addFavorite's onFailure snackbar.
        img_heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFavorite(userid, listid);
            }
        });

        // Both loads need a connection and both intent extras; otherwise only a snackbar appears
        // and the views keep their layout defaults.
        if (InternetCo.isConnected(Listing_Detail_Activity.this)){
            if(listid!=null && listproduserid!=null) {
                // The two requests run concurrently, and either response may arrive first; each
                // writes a separate set of views and fields.
                listDeatilData();
                userprofileData();
            }else {
                utils.showSnackBar("Listing id and User id not found");
            }
        }else {
            utils.showSnackBar("Please Connect to Internet");
        }
        // Passes the owner id and name captured by the callbacks, then finishes this screen so
        // back does not return here.
        bt_chatnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                i = new Intent(Listing_Detail_Activity.this, Chat_Activity.class);
                i.putExtra("listUserid", listUserid);
                i.putExtra("listUsername",listusername);
                startActivity(i);
                finish();
            }
        });

        // Visible only to the listing's owner (see the owner check in listDeatilData); opens that
        // listing's request list and finishes this screen.
        bt_userrequetet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                i = new Intent(Listing_Detail_Activity.this, Request_List_Activity.class);
                i.putExtra("listid", listid);
                startActivity(i);
                finish();
            }
        });


        bt_iwantthis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InternetCo.isConnected(Listing_Detail_Activity.this)){
                    // Both ids are required because acceptListingData sends them as listing_id and
                    // user_id.
                    if(userid!=null && listid!=null ) {
                        acceptListingData();
                    }else {
                        utils.showSnackBar("User id and listing id not found");
                    }
                }else {
                    utils.showSnackBar("Please connect to internet");
                }
            }
        });

        // The owner's name is shown in this view, and tapping it opens the owner's profile with
        // the values cached by userprofileData.
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                i = new Intent(Listing_Detail_Activity.this, ListingProduct_UserProfile.class);
                i.putExtra("listuname",listusername);
                i.putExtra("listudes", listuserdes);
                i.putExtra("lisimg",listuserimg);
                startActivity(i);
            }
        });

        // The report dialog's submit button only clears the text and closes the dialog; nothing is
        // sent from here.
        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialogreport = new Dialog(Listing_Detail_Activity.this);
                dialogreport.setContentView(R.layout.dialog_report);
                Button button = dialogreport.findViewById(R.id.bt_report_sub);
                final EditText et_report = dialogreport.findViewById(R.id.et_report);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et_report.setText("");
                        dialogreport.dismiss();
                    }
                });
                dialogreport.show();
            }
        });
    }
    /**
     * Requests the listing detail by listing_id. A new Retrofit instance is built for this call,
     * as it is in the other request methods.
     */
    public void listDeatilData(){
        progress_dailog.dialog_show();
        HashMap<String , String> map=new HashMap<>() ;
        map.put("listing_id" , listid);
        Retrofit retrofit= new Retrofit.Builder().baseUrl(Api_Client.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build() ;
        Api_Interface api_interface= retrofit.create(Api_Interface.class) ;

        api_interface.latestdetail(map).enqueue(new Callback<Bean_latestDetail>() {
            @Override
            public void onResponse(@NonNull Call<Bean_latestDetail> call, @NonNull Response<Bean_latestDetail> response) {
                try {
                    // In this response getStatus is used as a boolean; the accept and favorite
                    // responses use a string status instead.
                    if (response.body().getStatus()) {
                        progress_dailog.dialog_dismiss();

                        // A true status is not enough; the message must also equal "Listing data",
                        // ignoring case, or the screen reports the data as not found.
                        if (response.body().getMsg().equalsIgnoreCase("Listing data")) {
                            progress_dailog.dialog_dismiss();

                            tv_title.setText(response.body().getData().getTitle());
                            tv_place.setText(response.body().getData().getLocation());
                            tv_descr.setText(response.body().getData().getDescription());
                            bt_usednew.setText(response.body().getData().getStatus());

                            listUserid = response.body().getData().getUserId();
                            // equalsIgnoreCase returns false for a null argument, so a missing
                            // login gives the non-owner buttons. For example, owner "12" with
                            // logged-in user "12" shows only the requests button.
                            if (listUserid.equalsIgnoreCase(userid)){
                                bt_userrequetet.setVisibility(View.VISIBLE);
                                bt_chatnow.setVisibility(View.GONE);
                                bt_iwantthis.setVisibility(View.GONE);
                            }else {
                                bt_userrequetet.setVisibility(View.GONE);
                                bt_chatnow.setVisibility(View.VISIBLE);
                                bt_iwantthis.setVisibility(View.VISIBLE);

                            }
                            // init has to run before addBottomDots(0) because the dots are sized
                            // from slider_image_list, which init sets.
                            init(response.body().getData().getImages(), response.body().getData().getId());
                            addBottomDots(0);
                            // Auto-slide runnable is created but never posted to the handler
                            Handler handler = new Handler();
                            Runnable update = new Runnable() {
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
     * Loads the owner's profile by user_id and keeps the name, description and image for the
     * profile and chat clicks.
     */
    public void userprofileData(){
        progress_dailog.dialog_show();
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", listproduserid);
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Api_Client.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        Api_Interface api_interface = retrofit.create(Api_Interface.class);
        api_interface.profileview(map).enqueue(new Callback<Bean_Login>() {
            @Override
            public void onResponse(@NonNull Call<Bean_Login> call, @NonNull Response<Bean_Login> response) {
                try{
                    // On success the owner's name goes both into tv_time and into listusername.
                    if (response.body().getStatus()) {
                        tv_time.setText(response.body().getData().getName());
                        listusername = response.body().getData().getName();
                        listuserdes = response.body().getData().getDescription();
                        listuserimg = response.body().getData().getImage();
                    }else{
                        progress_dailog.dialog_dismiss();
                        utils.showSnackBar(response.body().getMsg());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }
            @Override
            public void onFailure(@NonNull Call<Bean_Login> call, @NonNull Throwable t) {
                progress_dailog.dialog_dismiss();
                utils.showSnackBar("Server Not Responding");
            }
        });
    }
    public void acceptListingData(){
        progress_dailog.dialog_show();
        HashMap<String , String> map=new HashMap<>() ;
        Log.d("sand", listid);
        map.put("listing_id" , listid);
        map.put("user_id" , userid);
        Retrofit retrofit= new Retrofit.Builder().baseUrl(Api_Client.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build() ;
        Api_Interface api_interface= retrofit.create(Api_Interface.class) ;
        api_interface.iwantaccept(map).enqueue(new Callback<Bean_IWant_Accept>() {
            @Override
            public void onResponse(@NonNull Call<Bean_IWant_Accept> call, @NonNull Response<Bean_IWant_Accept> response) {
                try {
                    // Here the status is a string compared with "success", not a boolean as in the
                    // detail response.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        progress_dailog.dialog_dismiss();
                        if (response.body().getMsg().equalsIgnoreCase("Request send")) {
                            progress_dailog.dialog_dismiss();
                            // A plain Dialog built from dialog_iwantthis; its button only
                            // dismisses it.
                            final Dialog dialogcamera = new Dialog(Listing_Detail_Activity.this);
                            dialogcamera.setContentView(R.layout.dialog_iwantthis);
                            Button bt_dialog_camera = dialogcamera.findViewById(R.id.bt_dialog_camera);
                            bt_dialog_camera.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogcamera.dismiss();
                                }
                            });
                            dialogcamera.show();
                        } else {
                            progress_dailog.dialog_dismiss();
                            utils.showSnackBar("Request not send");
                        }
                    }else{
                        progress_dailog.dialog_dismiss();
                        // When the status is not success, the server's own message is shown to the
                        // user.
                        utils.showSnackBar(response.body().getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Bean_IWant_Accept> call, @NonNull Throwable t) {
                progress_dailog.dialog_dismiss();
                utils.showSnackBar("Server Not Responding");
            }
        });
    }

    /**
     * Rebuilds the whole dot row on each call: it clears the container, adds one black bullet per
     * image, then colours the selected index green. For example, three images and position 1 give
     * three dots with the second one green.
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
        // Guards the zero-size case so an empty list does not index into an empty array.
        if (dots.length > 0){

            dots[page_position].setTextColor(ContextCompat.getColor(this, R.color.green_btn));
        }
    }

    /**
     * Splits the server's image string on commas, so "a.jpg,b.jpg" becomes two slides; an empty
     * string still yields one empty entry. Arrays.asList gives a fixed-size list backed by the
     * split array.
     */
    private void init(String image_list, String id) {

        slider_image_list = Arrays.asList(image_list.split(","));
        // The listing id is passed along with the image list to the slider adapter.
        slider_listingImageDetail = new Slider_ListingImageDetail(Listing_Detail_Activity.this, slider_image_list, id);

        vp_slider.setAdapter(slider_listingImageDetail);
        // Keeps the dots in step with swipes by redrawing them for each newly selected page.
        vp_slider.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                addBottomDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Toggles the listing as a favorite for the user. It shows no progress dialog, and the heart
     * icon changes only after the server answers.
     */
    public void addFavorite(String uid, String lid){
          HashMap<String ,String > map = new HashMap<>() ;
          map.put("listing_id",lid) ;
          map.put("user_id", uid) ;

          Retrofit retrofit= new Retrofit.Builder().baseUrl(Api_Client.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build() ;
          Api_Interface api_interface= retrofit.create(Api_Interface.class) ;

          api_interface.favoriteadd(map).enqueue(new Callback<Bean_favorite>() {
              @Override
              public void onResponse(@NonNull Call<Bean_favorite> call, @NonNull Response<Bean_favorite> response) {
                  try {
                      if (response.body().getStatus().equalsIgnoreCase("success")) {
                          // A like value of 1 means the listing is now a favorite and shows the
                          // filled heart; any other value shows the outline heart.
                          if (response.body().getLike()==1){
                              utils.showSnackBar(response.body().getMsg());
                              img_heart.setImageResource(R.drawable.ic_favorite);
                          }else {
                              utils.showSnackBar(response.body().getMsg());
                              img_heart.setImageResource(R.drawable.heart_icon);
                          }
                      }else {
                          // A non-success status shows the server's message and leaves the icon
                          // unchanged.
                          utils.showSnackBar(response.body().getMsg());
                      }
                  }catch (Exception e){
                      e.printStackTrace();
                      onFailure(call, e);
                  }
              }

              @Override
              public void onFailure(@NonNull Call<Bean_favorite> call, @NonNull Throwable t) {
                  utils.showSnackBar("Server Not Responding");
              }
          });
    }
}
