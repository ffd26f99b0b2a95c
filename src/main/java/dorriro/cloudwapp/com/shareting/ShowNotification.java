/*
 * Loads the signed-in user's notifications from the server and lists them in a single-column
 * RecyclerView. onCreate sets up the toolbar and list, then reads the stored user id. It calls
 * showNotiData only when a connection is reported and the id exists. showNotiData shows the
 * progress dialog and posts the id through Retrofit. Its callback either binds an
 * Adapter_ShowNotification to the list or reports a message in a snack bar, and it dismisses the
 * dialog on each outcome.
 */
package dorriro.cloudwapp.com.shareting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import dorriro.cloudwapp.com.shareting.Adapter.Adapter_ShowNotification;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Client;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Interface;
import dorriro.cloudwapp.com.shareting.Network_Data.InternetCo;
import dorriro.cloudwapp.com.shareting.Network_Data.Progress_Dialog;
import dorriro.cloudwapp.com.shareting.Network_Data.Utils;
import dorriro.cloudwapp.com.shareting.Notification_Module.Bean_Notifi_User;
import dorriro.cloudwapp.com.shareting.Notification_Module.Data_Show_Notification;

public class ShowNotification extends AppCompatActivity {

     Utils utils;
     Progress_Dialog progress_dailog = null;
    Toolbar toolbar_show_noti;
    RecyclerView rec_show_noti;
    Adapter_ShowNotification adapter_showNotification;
    String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_notification);

        // Utils gets the view with id lay, which it uses to host snack bars; every message on this
        // screen goes through it.
        utils = new Utils(this, findViewById(R.id.lay));
        progress_dailog = new Progress_Dialog(this);

        toolbar_show_noti = findViewById(R.id.toolbar_show_noti);
        setSupportActionBar(toolbar_show_noti);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        rec_show_noti = findViewById(R.id.rec_show_noti);
        // A grid with a span count of 1 lays items out as one vertical column.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        rec_show_noti.setLayoutManager(manager);

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPrefLogin", Context.MODE_PRIVATE);
        // Null when no id was saved under this key; onCreate then shows "User id not found" and
        // sends no request.
        userid = sharedPreferences.getString("userid", null);

        // The connection check runs first, so an offline user sees only the internet message even
        // when no id is stored.
        if (InternetCo.isConnected(this)){
            if (userid != null){
                showNotiData();
            }else {
                utils.showSnackBar("User id not found");
            }
        }else {
            utils.showSnackBar("Please Connect to Internet");
        }
    }

    // Back Button

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the system Back button, and returning true marks the
        // event as handled.
        onBackPressed();
        return true;
    }
    //  Show Notification Data
    public void showNotiData(){
        progress_dailog.dialog_show();
        HashMap<String, String> param = new HashMap<>();
        // The server identifies whose notifications to return by the "user_id" form key.
        param.put("user_id", userid);

        // A new Retrofit instance is built on each call, with Gson converting the JSON reply into
        // Bean_Notifi_User.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api_Client.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api_Interface api_interface = retrofit.create(Api_Interface.class);
        // enqueue runs the request off the main thread and delivers the callbacks on Android's
        // main thread, so the views can be touched there.
        api_interface.shownotifi(param)
                .enqueue(new Callback<Bean_Notifi_User>() {
                    @Override
                    public void onResponse(@NonNull Call<Bean_Notifi_User> call, @NonNull Response<Bean_Notifi_User> response) {
                        try {
                            // body() is null for a non-2xx reply, so the NullPointerException this
                            // raises is caught below and handled as a failure.
                            if (response.body().getStatus()){
                                progress_dailog.dialog_dismiss();
                                // The list is bound only when the status is true and the message
                                // equals "Notification list", ignoring case; any other message is
                                // treated as no data.
                                if (response.body().getMsg().equalsIgnoreCase("Notification list")){
                                        List<Data_Show_Notification> data = response.body().getData();
                                    if (data != null){
                                        adapter_showNotification = new Adapter_ShowNotification(ShowNotification.this, data);
                                        rec_show_noti.setAdapter(adapter_showNotification);
                                    }else {
                                        utils.showSnackBar("Notification list not getting");
                                    }
                                } else {
                                    progress_dailog.dialog_dismiss();
                                    utils.showSnackBar("Notification list not getting");
                                }
                            }else {
                                progress_dailog.dialog_dismiss();
                                utils.showSnackBar(response.body().getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Rerouting the exception through onFailure dismisses the dialog and
                            // shows the same server message, so a malformed reply looks like a
                            // network error to the user.
                            onFailure(call, e);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Bean_Notifi_User> call, @NonNull Throwable t) {
                        progress_dailog.dialog_dismiss();
                        utils.showSnackBar("Server Not Responding");
                    }
                });

    }
}
