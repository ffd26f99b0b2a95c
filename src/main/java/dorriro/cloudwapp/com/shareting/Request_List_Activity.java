/*
 * Lists the requests made on one listing, for the signed-in user. The user id comes from the
 * MyPrefLogin preferences and the listing id from the listid intent extra. When a connection
 * exists and both ids are present, UserListingData posts them and fills a one-column grid with the
 * returned entries; otherwise a snackbar explains what is missing.
 */
package dorriro.cloudwapp.com.shareting;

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

import dorriro.cloudwapp.com.shareting.Adapter.Adapter_UserRequest_Listing;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_UserRequest_List;
import dorriro.cloudwapp.com.shareting.Data_Classes.Data_UserRequest_List;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Client;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Interface;
import dorriro.cloudwapp.com.shareting.Network_Data.InternetCo;
import dorriro.cloudwapp.com.shareting.Network_Data.Progress_Dialog;
import dorriro.cloudwapp.com.shareting.Network_Data.Utils;

public class Request_List_Activity extends AppCompatActivity {

    RecyclerView rec_req_list;
    Toolbar toolbar_reqlist_noti;

    Utils utils;

    String userid, listid;

    Adapter_UserRequest_Listing adapter_userRequest_listing;

    Progress_Dialog progress_dailog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request__list_);

        progress_dailog = new Progress_Dialog(this);
        utils = new Utils(Request_List_Activity.this, findViewById(R.id.lay));

        rec_req_list = findViewById(R.id.rec_req_list);
        toolbar_reqlist_noti = findViewById(R.id.toolbar_reqlist_noti);
        setSupportActionBar(toolbar_reqlist_noti);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // A span count of 1 makes the grid behave as a single vertical column.
        GridLayoutManager manager = new GridLayoutManager(Request_List_Activity.this, 1);
        rec_req_list.setLayoutManager(manager);

        SharedPreferences sp = getSharedPreferences("MyPrefLogin", MODE_PRIVATE);
        userid = sp.getString("userid", null);
        // listid must be passed by the starting screen; without it no request is made.
        listid = getIntent().getStringExtra("listid");

        if (InternetCo.isConnected(Request_List_Activity.this)) {
            if (userid != null) {
                if (listid != null) {
                    UserListingData();
                }else {
                    // Both missing-id cases show the same message, so the text does not tell which
                    // id was absent.
                    utils.showSnackBar("User and listing id not found");
                }
            }else {
                utils.showSnackBar("User and listing id not found");
            }
        }else {
            utils.showSnackBar("Please Connect to Internet");
        }
    }

    public void UserListingData() {
        progress_dailog.dialog_show();

        HashMap<String,String> data=new HashMap<>();
        data.put("user_id",userid);
        data.put("listing_id",listid);

        // Builds a fresh Retrofit instance per call from Api_Client.BASE_URL with a Gson
        // converter.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api_Client.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api_Interface api_interface = retrofit.create(Api_Interface.class);

        Call<Bean_UserRequest_List> userreqlist = api_interface.userreqlist(data);
        userreqlist.enqueue(new Callback<Bean_UserRequest_List>() {
            @Override
            public void onResponse(@NonNull Call<Bean_UserRequest_List> call, @NonNull Response<Bean_UserRequest_List> response) {

                try {

                    // Here the status is a string compared to "success" ignoring case; a null body
                    // or status throws, and the catch routes it to onFailure.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {

                        progress_dailog.dialog_dismiss();

                        if (response.body().getMsg().equalsIgnoreCase("Request Data")) {

                            progress_dailog.dialog_dismiss();

                            // A null data list keeps the previous adapter and shows "Request items
                            // Not Found"; a non-null list, even an empty one, replaces the
                            // adapter.
                            List<Data_UserRequest_List> temp_list = response.body().getData();

                            if (temp_list != null) {

                                adapter_userRequest_listing = new Adapter_UserRequest_Listing(Request_List_Activity.this, temp_list);
                                rec_req_list.setAdapter(adapter_userRequest_listing);

                            }else {
                                utils.showSnackBar("Request items Not Found");
                            }

                        }else {

                            progress_dailog.dialog_dismiss();
                            utils.showSnackBar("Request items Not Found");
                        }

                    }else {
                        progress_dailog.dialog_dismiss();
                        // On a non-success status, the server's own message is shown.
                        utils.showSnackBar(response.body().getMsg());
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Bean_UserRequest_List> call, @NonNull Throwable t) {
                // Also reached from the catch in onResponse, so the dialog is closed on every
                // error path.
                progress_dailog.dialog_dismiss();
                utils.showSnackBar("Server Not Responding");
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves the same as the system back button.
        onBackPressed();
        return true;
    }
}
