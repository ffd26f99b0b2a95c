/*
 * Shows the signed-in user's favorite items in a two-column grid. onCreate reads the user id from
 * the "MyPrefLogin" preferences and calls UserListingData only when the device reports a
 * connection and the id is present. UserListingData posts that id to the favorite-list endpoint
 * through Retrofit. On a true status with non-null data, it hands the list, the Utils helper and
 * the user id to Adapter_Favorite_LIst. Every response path dismisses the progress dialog, and
 * every error path ends in a snackbar message.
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

import dorriro.cloudwapp.com.shareting.Adapter.Adapter_Favorite_LIst;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_CategoryList;
import dorriro.cloudwapp.com.shareting.Data_Classes.Data_CategoryList;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Client;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Interface;
import dorriro.cloudwapp.com.shareting.Network_Data.InternetCo;
import dorriro.cloudwapp.com.shareting.Network_Data.Progress_Dialog;
import dorriro.cloudwapp.com.shareting.Network_Data.Utils;

public class UserFavorite_LIst extends AppCompatActivity  {
    RecyclerView rec_mylisting;
    Adapter_Favorite_LIst adapter_favorite_lIst;
    Toolbar toolbar_favlist;
    /**
     * Read once in onCreate, then reused both as the request field and as an adapter argument.
     */
    String userid;
    Progress_Dialog progress_dailog = null;
    Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_favorite__list);
        // Created before UserListingData can run, because that method shows the dialog as its
        // first step.
        progress_dailog = new Progress_Dialog(UserFavorite_LIst.this);

        // Snackbars from this screen, and from the adapter that receives this helper, are anchored
        // to the root view R.id.lay.
        utils= new Utils(UserFavorite_LIst.this, findViewById(R.id.lay));
        rec_mylisting = findViewById(R.id.rec_mylisting);
        toolbar_favlist = findViewById(R.id.toolbar_favlist);

        setSupportActionBar(toolbar_favlist);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }


    // Span count 2 puts two favorite cards side by side in each row.
    GridLayoutManager manager= new GridLayoutManager(UserFavorite_LIst.this,2);
    rec_mylisting.setLayoutManager(manager);



    // Same file and key that the login session writes; the value is null when no one has logged in
    // or after logout clears this file.
    SharedPreferences preferences= getSharedPreferences("MyPrefLogin", Context.MODE_PRIVATE);
     userid= preferences.getString("userid",null);

        // Connectivity is checked before the id, so an offline device shows the internet message
        // even when the id is missing too.
        if (InternetCo.isConnected(UserFavorite_LIst.this)){
            if (userid!= null){

                UserListingData();

            }else {
                utils.showSnackBar("User id not found");
            }
        }else {
            utils.showSnackBar("Please Connect to Internet");
        }
}

    public void UserListingData(){
        // Shown before the request is queued; each branch of both callbacks below dismisses it.
        progress_dailog.dialog_show();
        // The request carries a single user_id field.
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userid);

        // A new Retrofit client is built for each call, and Gson maps the JSON reply onto
        // Bean_CategoryList. enqueue runs the call in the background and delivers the callbacks on
        // the main thread, so views can be touched there.
        new Retrofit.Builder()
                .baseUrl(Api_Client.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(Api_Interface.class)  .favoritelist(map)
                .enqueue(new Callback<Bean_CategoryList>() {
                    @Override
                    public void onResponse(@NonNull Call<Bean_CategoryList> call, @NonNull Response<Bean_CategoryList> response) {
                        // A null body, as Retrofit gives for a non-2xx reply, makes getStatus
                        // throw, and the catch below routes that into onFailure.
                        try {
                            if (response.body().getStatus()){
                                progress_dailog.dialog_dismiss();
                                List<Data_CategoryList> data_userLIstings=response.body().getData();
                                // A true status with null data still dismisses the dialog and
                                // shows the server's message. An empty list sets an adapter with
                                // nothing to draw.
                                if (data_userLIstings!=null){
                                    adapter_favorite_lIst= new Adapter_Favorite_LIst(UserFavorite_LIst.this,data_userLIstings,utils,userid);
                                    rec_mylisting.setAdapter(adapter_favorite_lIst);
                                }else {
                                    progress_dailog.dialog_dismiss();
                                    utils.showSnackBar(response.body().getMsg());
                                }

                            }else {
                                progress_dailog.dialog_dismiss();
                                utils.showSnackBar(response.body().getMsg());

                            }

                        }catch (Exception e){
                            e.printStackTrace();
                            // Reusing onFailure keeps one error exit: the dialog is dismissed and
                            // "Server Not Responding" is shown.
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
