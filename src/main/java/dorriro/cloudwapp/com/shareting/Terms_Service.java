/*
 * Shows the terms text fetched from the server as HTML in a WebView. onCreate sets up the toolbar,
 * the snack bar helper and the progress dialog, then calls aboutUsData only when a connection is
 * reported. aboutUsData asks for the page named "terms" through the shared client from Api_Client.
 * Its callback reads the raw body as a string and loads it into the WebView, or shows a snack bar
 * on failure.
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
import retrofit2.Response;
import retrofit2.Retrofit;

import dorriro.cloudwapp.com.shareting.Network_Data.Api_Client;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Interface;
import dorriro.cloudwapp.com.shareting.Network_Data.InternetCo;
import dorriro.cloudwapp.com.shareting.Network_Data.Progress_Dialog;
import dorriro.cloudwapp.com.shareting.Network_Data.Utils;

public class Terms_Service extends AppCompatActivity {

     Toolbar toolbar_terms;
     WebView web_about;
     Utils utils;

    //  ProgressDialog
    Progress_Dialog progress_dailog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms__service);

        toolbar_terms = findViewById(R.id.toolbar_terms);
        utils = new Utils(this, findViewById(R.id.lay));
        progress_dailog = new Progress_Dialog(this);
        web_about = findViewById(R.id.web_about);

        setSupportActionBar(toolbar_terms);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        if (InternetCo.isConnected(this)){
            aboutUsData();
        }else {
            utils.showSnackBar("Please Connect to Internet");
        }
    }

    // Back Button
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    // Terms & Service
    public void aboutUsData() {
        progress_dailog.dialog_show();
        HashMap<String, String> param = new HashMap<>();
        // The "name" value selects which page the server returns; here it is "terms".
        param.put("name","terms");

        // This screen takes its client from Api_Client.getClient instead of building one, and the
        // reply is read as an unconverted ResponseBody.
        Retrofit retrofit = Api_Client.getClient();
        Api_Interface api_interface = retrofit.create(Api_Interface.class);

        api_interface.aboutres(param)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        try {
                          progress_dailog.dialog_dismiss();
                            // string() reads the whole body into memory; a null body, such as from
                            // a non-2xx reply, throws here and is handled by onFailure.
                            String html = response.body().string();
                            // With a null base URL the WebView uses about:blank as the base, and
                            // the text is decoded as UTF-8.
                            web_about.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Routing through onFailure dismisses the dialog again and shows
                            // "Server Not Responding".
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
}
