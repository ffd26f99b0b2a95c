/*
 * Lists the logged-in user's own listings in a two-column grid. onCreate reads the user id from
 * the MyPrefLogin preferences and calls UserListingData only when the device is online and the id
 * exists. UserListingData posts the id to the mylisting endpoint and, when the status is true and
 * the data list is non-null, gives that list to Adapter_MyListing. Otherwise a snackbar appears:
 * the server's own message for a false status or a missing list, or "Server Not Responding" for a
 * failed call or any exception while the reply is handled.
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

import dorriro.cloudwapp.com.shareting.Adapter.Adapter_MyListing;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_CategoryList;
import dorriro.cloudwapp.com.shareting.Data_Classes.Data_CategoryList;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Client;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Interface;
import dorriro.cloudwapp.com.shareting.Network_Data.InternetCo;
import dorriro.cloudwapp.com.shareting.Network_Data.Progress_Dialog;
import dorriro.cloudwapp.com.shareting.Network_Data.Utils;

public class My_Listing extends AppCompatActivity {

    Utils utils;
    Progress_Dialog progress_dailog = null;

    RecyclerView rec_mylisting;
    Adapter_MyListing adapter_myListing;
    Toolbar toolbar_mylist;

    String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my__listing);

        progress_dailog = new Progress_Dialog(My_Listing.this);
        utils = new Utils(My_Listing.this, findViewById(R.id.lay));

        rec_mylisting=findViewById(R.id.rec_mylisting);

        toolbar_mylist=findViewById(R.id.toolbar_mylist);

        setSupportActionBar(toolbar_mylist);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);  //To set back button
            getSupportActionBar().setDisplayShowHomeEnabled(true);  // To show icon of activity
            getSupportActionBar().setDisplayShowTitleEnabled(false);  // To remove title
        }

        // Two columns, so the listings fill the grid two per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        rec_mylisting.setLayoutManager(mLayoutManager);

        SharedPreferences pref = getSharedPreferences("MyPrefLogin", MODE_PRIVATE);
        // A missing login leaves this null, which stops the request below and shows "User id not
        // found".
        userid = pref.getString("userid",null);

        if (InternetCo.isConnected(My_Listing.this)){
            if (userid != null){
                UserListingData();
            } else{
                utils.showSnackBar("User id not found");
            }
        } else{
            utils.showSnackBar("Please Connect to Internet");
        }
    }

    /**
     * Builds a fresh Retrofit instance with Gson conversion for each call and parses the reply as
     * Bean_CategoryList; the progress dialog shown here is dismissed on every path through the
     * callback.
     */
    public void UserListingData(){
        progress_dailog.dialog_show();

        HashMap<String,String> map=new HashMap<>();
        map.put("user_id",userid);

        Retrofit retrofit = new Retrofit.Builder().baseUrl(Api_Client.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        Api_Interface api_interface = retrofit.create(Api_Interface.class);
        api_interface.mylisting(map).enqueue(new Callback<Bean_CategoryList>() {
            @Override
            public void onResponse(@NonNull Call<Bean_CategoryList> call, @NonNull Response<Bean_CategoryList> response) {
                try {
                    // A null body throws here, and the catch routes that to onFailure.
                    if (response.body().getStatus()) {
                        progress_dailog.dialog_dismiss();

                        List<Data_CategoryList> listing_arr = response.body().getData();
                        // An empty but non-null list still gets an adapter, which gives an empty
                        // grid with no message; only a null list shows the server's message.
                        if (listing_arr != null) {
                            adapter_myListing = new Adapter_MyListing(My_Listing.this,listing_arr);
                            rec_mylisting.setAdapter(adapter_myListing);
                        } else {
                            progress_dailog.dialog_dismiss();
                            utils.showSnackBar(response.body().getMsg());
                        }
                    } else {
                        progress_dailog.dialog_dismiss();
                        utils.showSnackBar(response.body().getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Bean_CategoryList> call, @NonNull Throwable t) {
                progress_dailog.dialog_dismiss();
                utils.showSnackBar("Server Not Responding");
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
