/*
 * Lists the items of one category in a two-column grid. onCreate reads the category id from the
 * launching intent and the user id from the MyPrefLogin preferences. When online and the id is
 * present, CateoryListingData posts the id to the categorylist endpoint. A reply is shown only
 * when status is true, the message equals "Listing data" ignoring case and the data list is
 * non-null; the list, user id and utils then go to Adapter_CategoryListing. Every other outcome
 * dismisses the progress dialog and shows a snackbar.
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
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import dorriro.cloudwapp.com.shareting.Adapter.Adapter_CategoryListing;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_CategoryList;
import dorriro.cloudwapp.com.shareting.Data_Classes.Data_CategoryList;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Client;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Interface;
import dorriro.cloudwapp.com.shareting.Network_Data.InternetCo;
import dorriro.cloudwapp.com.shareting.Network_Data.Progress_Dialog;
import dorriro.cloudwapp.com.shareting.Network_Data.Utils;

public class Category_ListingActivity extends AppCompatActivity {

    Utils utils;
    Toolbar toolbar_cat_list;
    RecyclerView rec_cat_list;
    /**
     * cateoryid comes from the "categoryid" intent extra; userid is null when nothing is stored
     * under "userid".
     */
    String cateoryid, userid;
    Progress_Dialog progress_dailog= null;

    Adapter_CategoryListing adapter_categoryListing;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category__listing);

        utils = new Utils(this, findViewById(R.id.lay));
        //ProgressDialog
        progress_dailog = new Progress_Dialog(this);
        toolbar_cat_list = findViewById(R.id.toolbar_cat_list);
        setSupportActionBar(toolbar_cat_list);
        if (getSupportActionBar()!=null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        rec_cat_list = findViewById(R.id.rec_cat_list);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        rec_cat_list.setLayoutManager(mLayoutManager);
        cateoryid = getIntent().getStringExtra("categoryid");
        SharedPreferences preferences = getSharedPreferences("MyPrefLogin", Context.MODE_PRIVATE);
        // A null userid is passed to the adapter unchanged; loading the list here does not depend
        // on it.
        userid = preferences.getString("userid", null);


        if (InternetCo.isConnected(Category_ListingActivity.this)) {

            // A missing extra skips the request entirely instead of sending a null category_id.
            if (cateoryid != null) {
                CateoryListingData();
            } else {
                utils.showSnackBar("Cateory id not found");
            }
        } else {
            utils.showSnackBar("Please Connect to Internet");
        }

    }

    public void CateoryListingData() {

        progress_dailog.dialog_show();

        HashMap<String, String> map = new HashMap<>();
        map.put("category_id", cateoryid);

        // Builds its own Retrofit with a Gson converter on each call so the JSON body is mapped to
        // Bean_CategoryList.
        Retrofit retrofit = new Retrofit.Builder().
                baseUrl(Api_Client.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();

        Api_Interface api_interface = retrofit.create(Api_Interface.class);

        Call<Bean_CategoryList> call = api_interface.categorylist(map);

        call.enqueue(new Callback<Bean_CategoryList>() {
            @Override
            public void onResponse(@NonNull Call<Bean_CategoryList> call, @NonNull retrofit2.Response<Bean_CategoryList> response) {

                try {

                    // The dialog is dismissed in every branch of this check; a null body throws
                    // here and falls through to onFailure.
                    if (response.body().getStatus()) {
                        progress_dailog.dialog_dismiss();

                        // The message text is compared literally, so a reply with status true but
                        // any other message is shown as "Listing not getting".
                        if (response.body().getMsg().equalsIgnoreCase("Listing data")) {

                            List<Data_CategoryList> listing_data = response.body().getData();
                            if (listing_data != null) {

                                // A new adapter is created per response, replacing any previous
                                // one on the RecyclerView.
                                adapter_categoryListing = new Adapter_CategoryListing(Category_ListingActivity.this, listing_data, userid, utils);
                                rec_cat_list.setAdapter(adapter_categoryListing);

                            } else {

                                utils.showSnackBar("Listing not getting");

                            }

                        } else {
                            progress_dailog.dialog_dismiss();

                            utils.showSnackBar("Listing not getting");
                        }

                    } else {
                        progress_dailog.dialog_dismiss();
                        utils.showSnackBar("Response is False");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Reusing onFailure gives parse and null errors the same dismissal and message
                    // as a network failure.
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

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
