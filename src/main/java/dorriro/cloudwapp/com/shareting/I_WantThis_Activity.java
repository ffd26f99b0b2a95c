/*
 * Shows one listing's details and lets the user accept or decline a request for it. onCreate takes
 * the listing id and the requesting user id from plain intent extras or, when both are absent,
 * from a JSON notification payload. listDeatilData then fetches the listing and fills the title,
 * place, description and an image slider whose dot row follows the selected page. The accept and
 * decline buttons send those two ids to acceptreqData with status 1 or 2, and a confirmation
 * dialog then returns to Home_Activity. A local broadcast receiver, registered only between
 * onStart and onStop, can overwrite both ids while the screen is shown, so later button presses
 * use the new values.
 */
package dorriro.cloudwapp.com.shareting;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import dorriro.cloudwapp.com.shareting.Adapter.Slider_ListingImage;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_DeviceToken;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_latestDetail;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Client;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Interface;
import dorriro.cloudwapp.com.shareting.Network_Data.InternetCo;
import dorriro.cloudwapp.com.shareting.Network_Data.Progress_Dialog;
import dorriro.cloudwapp.com.shareting.Network_Data.Utils;
import dorriro.cloudwapp.com.shareting.Notification_Module.Notification_RequestData;

public class I_WantThis_Activity extends AppCompatActivity {
    Toolbar tool_listdetail;

    TextView tv_title,tv_place,tv_descr;
    ViewPager vp_slider;
    LinearLayout ll_dots;
    Slider_ListingImage slider_listingImage;
    private int page_position = 0;
    /**
     * Image URLs split from the listing's images field; init sets it and addBottomDots sizes the
     * dot row from it, so it is null until the details have loaded.
     */
    List<String> slider_image_list;

    Button bt_accept,bt_decline;
    BroadcastReceiver receiver;


    /**
     * Listing id and requesting user id, filled in onCreate, possibly replaced by the receiver,
     * and read by both buttons when they are pressed.
     */
    String  listid,liuserid;

    Intent intent,homeIntent;

    Utils utils;

    Progress_Dialog progress_dailog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i__want_this_);

        utils = new Utils(I_WantThis_Activity.this, findViewById(R.id.lay));
        progress_dailog = new Progress_Dialog(I_WantThis_Activity.this);

        tool_listdetail = findViewById(R.id.tool_listdetail);
        tv_title = findViewById(R.id.tv_title);
        tv_place = findViewById(R.id.tv_place);
        tv_descr = findViewById(R.id.tv_descr);
        vp_slider = findViewById(R.id.img_listdeail);
        ll_dots = findViewById(R.id.ll_dots);

        bt_accept = findViewById(R.id.bt_accept);
        bt_decline = findViewById(R.id.bt_decline);

        // A direct launch passes both ids as plain string extras.
        listid = getIntent().getStringExtra("listid");
        liuserid = getIntent().getStringExtra("liuserid");


        // Opened from a notification: the listing is passed as JSON
        if(listid == null && liuserid == null)
        {

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                String listData = extras.getString("listData");

                Gson gson = new Gson();
                // The payload's id becomes the listing id and its fromUserid becomes the
                // requester, the same two values a direct launch supplies.
                Notification_RequestData data = gson.fromJson(listData, Notification_RequestData.class);
                listid = data.getId();
                liuserid = data.getFromUserid();

                Log.d("listvalue1", listData);

            }
        }

        // Handles LISTBROACASR broadcasts whose LISTDATA extra is JSON of the same shape as the
        // notification payload. It only swaps the two ids and does not reload the shown details.
        // If the extra is missing or unparsable, the exception is caught and printed, and the
        // earlier ids stay in place.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                try {
                    String listData = intent.getStringExtra("LISTDATA");
                    Gson gson = new Gson();
                    Notification_RequestData data = gson.fromJson(listData, Notification_RequestData.class);
                    listid = data.getId();
                    liuserid = data.getFromUserid();

                    Log.d("listvalue", listid);
                    Log.d("luserid", liuserid);

                } catch (Exception e) {

                    e.printStackTrace();

                }

            }
        };



        // Details are fetched only when online and a listing id exists, but the buttons below are
        // wired in every case.
        if (InternetCo.isConnected(I_WantThis_Activity.this)) {

            if(listid != null){

                listDeatilData();

            } else {

                utils.showSnackBar("Listing id not found");
            }

        } else {

            utils.showSnackBar("Please Connect to Internet");
        }


        bt_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Status 1 means accept and 2 means decline; the server's reply message then picks
                // which dialog appears.
                acceptreqData(liuserid,listid,"1");

            }
        });

        bt_decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                acceptreqData(liuserid,listid,"2");

            }
        });
    }

    /**
     * Posts listing_id to latestdetail. When the body's status is true and its message is Listing
     * data, it fills the text views, stores the listing's user id under the listingid key of the
     * MyListingdata preferences, and builds the slider. Any exception inside onResponse, such as a
     * missing body, is passed to onFailure, so the progress dialog is dismissed and a snackbar is
     * shown on that path too.
     */
    public void listDeatilData()
    {
        progress_dailog.dialog_show();

        HashMap<String,String> data = new HashMap<>();
        data.put("listing_id",listid);

        // Builds its own Retrofit instance from Api_Client.BASE_URL with a Gson converter for this
        // single call.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Api_Client.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        Api_Interface apiInterface = retrofit.create(Api_Interface.class);
        apiInterface.latestdetail(data).enqueue(new Callback<Bean_latestDetail>() {
            @Override
            public void onResponse(@NonNull Call<Bean_latestDetail> call, @NonNull Response<Bean_latestDetail> response) {
                try{

                    if(response.body().getStatus()){

                            progress_dailog.dialog_dismiss();

                            if(response.body().getMsg().equalsIgnoreCase("Listing data"))
                            {

                                progress_dailog.dialog_dismiss();

                                    tv_title.setText(response.body().getData().getTitle());
                                    tv_place.setText(response.body().getData().getLocation());
                                    tv_descr.setText(response.body().getData().getDescription());

                                SharedPreferences pref = getApplicationContext().getSharedPreferences("MyListingdata", MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putString("listingid", response.body().getData().getUserId());
                                editor.apply();


                                // The slider adapter receives the listing's own id and user id
                                // from the response, not the activity's fields.
                                init(response.body().getData().getImages() , response.body().getData().getId(),response.body().getData().getUserId());
                                // Must follow init, which sets slider_image_list; the first page's
                                // dot is highlighted to start.
                                addBottomDots(0);

                                final Handler handler = new Handler();
                                final Runnable Update = new Runnable() {
                                    public void run() {
                                        if (page_position == slider_image_list.size()) {
                                            page_position = 0;
                                        } else {
                                            page_position = page_position + 1;
                                        }
                                        vp_slider.setCurrentItem(page_position, true);
                                    }
                                };
                            }
                            else
                            {
                                progress_dailog.dialog_dismiss();
                                utils.showSnackBar("Listing Data Not Found");
                            }


                    }
                    else
                    {
                        progress_dailog.dialog_dismiss();
                        utils.showSnackBar("Response Is False");
                    }




                }
                catch (Exception e)
                {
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
     * Rebuilds the whole dot row on each call, one black bullet per image, then colours the dot at
     * currentPage with green_btn. For three images and currentPage 2, the third dot is green.
     * currentPage must be below the image count; page selections from the ViewPager keep it there.
     */
    private void addBottomDots(int currentPage) {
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
            dots[currentPage].setTextColor(ContextCompat.getColor(I_WantThis_Activity.this, R.color.green_btn));
        }
    }



    /**
     * Splits the comma-separated image string into a fixed-size list backed by the split array, so
     * "a.jpg,b.jpg" gives two pages and two dots. An empty string still yields one empty entry and
     * therefore one page. The page listener redraws the dots each time a page is selected.
     */
    private void init(String images, String listid , String liuserid) {

        slider_image_list = Arrays.asList(images.split(","));
        slider_listingImage = new Slider_ListingImage(I_WantThis_Activity.this,slider_image_list, listid ,liuserid);
        vp_slider.setAdapter(slider_listingImage);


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


    /**
     * Posts user_id, listing_id and status to reqaccept. A dialog opens only when the body's
     * status is success and the message is Request accepted or Request Declined. Any other message
     * under success just closes the progress dialog. A non-success status is shown as the snackbar
     * text, and exceptions go to onFailure.
     */
    public void acceptreqData(String userid, String listid , String status)
    {
        progress_dailog.dialog_show();

        HashMap<String,String> data = new HashMap<>();
        data.put("user_id",userid);
        data.put("listing_id",listid);
        data.put("status",status);

        Retrofit retrofit = new Retrofit.Builder().baseUrl(Api_Client.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        Api_Interface apiInterface = retrofit.create(Api_Interface.class);
        apiInterface.reqaccept(data).enqueue(new Callback<Bean_DeviceToken>() {
            @Override
            public void onResponse(@NonNull Call<Bean_DeviceToken> call, @NonNull Response<Bean_DeviceToken> response) {
                try{

                    if(response.body().getStatus().equalsIgnoreCase("success")){

                       progress_dailog.dialog_dismiss();

                       if(response.body().getMsg().equalsIgnoreCase("Request accepted"))
                       {

                           final Dialog dialogcamera;
                           dialogcamera = new Dialog(I_WantThis_Activity.this);
                           dialogcamera.setContentView(R.layout.dialog_acceptrequest);

                           TextView tv_cong  = dialogcamera.findViewById(R.id.tv_cong);
                           TextView tv_req  = dialogcamera.findViewById(R.id.tv_req);
                           ImageView img_acc  = dialogcamera.findViewById(R.id.img_acc);
                           Button bt_dialog_camera = dialogcamera.findViewById(R.id.bt_dialog_camera);

                           tv_cong.setText("Congratulations");
                           tv_req.setText("You have accept to this request");
                           img_acc.setImageDrawable(ContextCompat.getDrawable(I_WantThis_Activity.this,R.drawable.ic_like));

                           bt_dialog_camera.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View view) {
                                   dialogcamera.dismiss();

                                   // Clearing the top and finishing this screen returns to
                                   // Home_Activity without leaving this activity on the back
                                   // stack.
                                   homeIntent = new Intent(I_WantThis_Activity.this,Home_Activity.class);
                                   homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                   homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                   startActivity(homeIntent);
                                   finish();
                               }
                           });


                           dialogcamera.show();
                       }
                       else if(response.body().getMsg().equalsIgnoreCase("Request Declined"))
                       {

                           progress_dailog.dialog_dismiss();

                           final Dialog dialogreq;
                           dialogreq = new Dialog(I_WantThis_Activity.this);
                           dialogreq.setContentView(R.layout.dialog_acceptrequest);


                           TextView tv_cong  = dialogreq.findViewById(R.id.tv_cong);
                           TextView tv_req  = dialogreq.findViewById(R.id.tv_req);
                           ImageView img_acc  = dialogreq.findViewById(R.id.img_acc);

                           Button bt_dialog_camera = dialogreq.findViewById(R.id.bt_dialog_camera);


                           img_acc.setImageDrawable(ContextCompat.getDrawable(I_WantThis_Activity.this,R.drawable.ic_thumbs_down));

                           tv_cong.setText("oh no");
                           tv_req.setText("You have rejected to this request");

                           bt_dialog_camera.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View view) {
                                   dialogreq.dismiss();
                                   homeIntent = new Intent(I_WantThis_Activity.this,Home_Activity.class);
                                   homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                   homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                   startActivity(homeIntent);
                                   finish();
                               }
                           });


                           dialogreq.show();
                       }



                    }
                    else
                    {
                        progress_dailog.dialog_dismiss();
                        utils.showSnackBar(response.body().getStatus());
                    }


                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    onFailure(call, e);
                }

            }

            @Override
            public void onFailure(@NonNull Call<Bean_DeviceToken> call, @NonNull Throwable t) {

                progress_dailog.dialog_dismiss();
                utils.showSnackBar("Server Not Responding");

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because the receiver is live only while the activity is started, id updates broadcast
        // while the screen is hidden are not received.
        LocalBroadcastManager.getInstance(this).registerReceiver((receiver), new IntentFilter("LISTBROACASR"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
}
