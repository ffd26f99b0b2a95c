/*
 * Shows the latest listings in a two-column grid and filters them from a toolbar search view.
 * onCreate loads the list through Api_Client's shared client when online and reads the logged-in
 * user id from the MyPrefLogin preferences. latestListData then builds Adapter_HomeListing with
 * that id. Typing in the search box filters the adapter's current items, and clearing the box
 * fetches the whole list again.
 */
package dorriro.cloudwapp.com.shareting;

import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Filter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import dorriro.cloudwapp.com.shareting.Adapter.Adapter_HomeFavorite_LIst;
import dorriro.cloudwapp.com.shareting.Adapter.Adapter_HomeListing;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_homeLatest_list;
import dorriro.cloudwapp.com.shareting.Data_Classes.Data_CategoryList;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Client;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Interface;
import dorriro.cloudwapp.com.shareting.Network_Data.InternetCo;
import dorriro.cloudwapp.com.shareting.Network_Data.Progress_Dialog;
import dorriro.cloudwapp.com.shareting.Network_Data.Utils;

public class Latest_list_Activity extends AppCompatActivity {

    Utils utils;
    Toolbar toolbar_show_latestlist;
    RecyclerView rec_show_latestlist;
    Adapter_HomeListing adapter_homeListing;
    Adapter_HomeFavorite_LIst adapter_favorite_lIst;

    Filter filter;
    SearchView searchview;
    String userid;


    Progress_Dialog progress_dailog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest_list_);

        utils = new Utils(Latest_list_Activity.this, findViewById(R.id.lay));
        progress_dailog = new Progress_Dialog(Latest_list_Activity.this);

        toolbar_show_latestlist = findViewById(R.id.toolbar_show_latestlist);

        setSupportActionBar(toolbar_show_latestlist);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        rec_show_latestlist = findViewById(R.id.rec_show_latestlist);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // relayout when items change.
        rec_show_latestlist.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(Latest_list_Activity.this,2);
        rec_show_latestlist.setLayoutManager(gridLayoutManager);

        if (InternetCo.isConnected(Latest_list_Activity.this)) {

            latestListData();

        } else {

            utils.showSnackBar("Please Connect to Internet");
        }

        // Retrofit delivers callbacks on the main thread on Android, and onCreate finishes before
        // any callback runs there. So userid is set by the time the adapter is built, even though
        // it is read after the request starts. It is null when the key is absent.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPrefLogin", MODE_PRIVATE);
        userid = sharedPreferences.getString("userid", null);
    }

    /**
     * Fetches all listings. A true status with message Listing data and a non-null data list
     * installs a new adapter in place of any previous one, so each reload starts from the full,
     * unfiltered list. Every other outcome dismisses the progress dialog and shows a snackbar, and
     * exceptions go to onFailure.
     */
    public void latestListData()
    {
        progress_dailog.dialog_show();

        Api_Interface apiInterface = Api_Client.getClient().create(Api_Interface.class);
        apiInterface.getlisting().enqueue(new Callback<Bean_homeLatest_list>() {
            @Override
            public void onResponse(@NonNull Call<Bean_homeLatest_list> call, Response<Bean_homeLatest_list> response) {
                try{

                    if(response.body().getStatus()){

                        if(response.body().getMsg().equalsIgnoreCase("Listing data"))
                        {
                            progress_dailog.dialog_dismiss();
                            List<Data_CategoryList> listData = response.body().getData();
                            if(listData != null)
                            {
                                adapter_homeListing = new Adapter_HomeListing(Latest_list_Activity.this, listData,0,userid,utils);
                                rec_show_latestlist.setAdapter(adapter_homeListing);
                            }
                            else
                            {
                                utils.showSnackBar("Listing Not Found");
                            }

                        }
                        else
                        {
                            progress_dailog.dialog_dismiss();
                            utils.showSnackBar("Listing Not Found");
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
            public void onFailure(Call<Bean_homeLatest_list> call, Throwable t) {

                progress_dailog.dialog_dismiss();
                utils.showSnackBar("Server Not Responding");

            }
        });




    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final MenuItem item =  menu.findItem(R.id.search);
        // The support SearchView is taken from the menu item through MenuItemCompat.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);

        // Links the view to this activity's searchable configuration, which SearchView's default
        // submit action uses.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setSubmitButtonEnabled(true);

        search(searchView);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void search(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to SearchView's default handling, so filtering
                // happens only as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // An empty query reloads the full list from the server
                if (TextUtils.isEmpty(newText)) {

                    latestListData();
                } else if (adapter_homeListing != null) {
                    // Filters the adapter's current contents locally without a new request. Until
                    // the list has loaded there is nothing to filter.
                    adapter_homeListing.getFilter().filter(newText);
                }
                return true;

            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back button.
        onBackPressed();
        return true;
    }
}
