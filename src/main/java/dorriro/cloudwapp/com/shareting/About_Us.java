/*
 * Shows an About Us page: on start it checks connectivity, then fetches HTML from the server and
 * renders it in a WebView. onCreate wires the toolbar and views and must run before aboutUsData,
 * which relies on progress_dailog, utils and web_about being set. Errors from the network and from
 * reading the response both end in the same dialog dismissal and "Server Not Responding" snackbar.
 */
package dorriro.cloudwapp.com.shareting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

import dorriro.cloudwapp.com.shareting.Network_Data.Api_Client;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Interface;
import dorriro.cloudwapp.com.shareting.Network_Data.InternetCo;
import dorriro.cloudwapp.com.shareting.Network_Data.Progress_Dialog;
import dorriro.cloudwapp.com.shareting.Network_Data.Utils;

public class About_Us extends AppCompatActivity {

    Utils utils;
    Toolbar toolbar_about;
    WebView web_about;
    Progress_Dialog progress_dailog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about__us);

        // Created before any network call because both the offline branch and the callbacks report
        // through it.
        utils = new Utils(this, findViewById(R.id.lay));
        //ProgressDialog
        progress_dailog = new Progress_Dialog(this);
        toolbar_about = findViewById(R.id.toolbar_about);
        web_about = findViewById(R.id.web_about);
        setSupportActionBar(toolbar_about);
        if (getSupportActionBar()!=null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // No request is made when offline; the page stays empty and only the snackbar appears.
        if (InternetCo.isConnected(About_Us.this))
        {
            aboutUsData();
        }
        else
        {
            utils.showSnackBar("Please Connect to Internet");
        }
    }


    //About Us Data
    public void aboutUsData() {

        progress_dailog.dialog_show();

        HashMap<String, String> map = new HashMap<>();
        // The one request parameter, name=about, is passed to aboutres, and the reply is taken as
        // a raw ResponseBody read as text rather than parsed into a bean.
        map.put("name","about");

        Api_Interface apiService = Api_Client.getClient().create(Api_Interface.class);
        Call<ResponseBody> call = apiService.aboutres(map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull retrofit2.Response<ResponseBody> response) {
                try {
                    progress_dailog.dialog_dismiss();
                    // string() reads the whole body; a null body throws here and the catch below
                    // sends it to onFailure.
                    String html = response.body().string();
                    web_about.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);


                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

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
