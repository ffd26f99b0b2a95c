/*
 * Shows the contact page as HTML supplied by the server. After setting up the toolbar, onCreate
 * calls aboutUsData if a connection is available; otherwise it only shows a snackbar. aboutUsData
 * posts name=contact to the aboutres endpoint and loads the raw response text into the WebView.
 * Any error on the way ends in a "Server Not Responding" snackbar.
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

public class Contact_Us extends AppCompatActivity {
    Toolbar toolbar_contact;
    Progress_Dialog progress_dailog = null;
    Utils utils;
    WebView web_about;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact__us);
        toolbar_contact=findViewById(R.id.toolbar_contact);
        utils = new Utils(this, findViewById(R.id.lay));
        progress_dailog=new Progress_Dialog(this);
        web_about = findViewById(R.id.web_about);
        setSupportActionBar(toolbar_contact);
        if (getSupportActionBar()!=null){

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        }
        if (InternetCo.isConnected(this)) {

            aboutUsData();

        } else {
            utils.showSnackBar("Please Connect to Internet");

        }
    }
    public void aboutUsData() {

        progress_dailog.dialog_show();
        HashMap<String, String> params = new HashMap<>();
        params.put("name", "contact");
        // Uses the shared Api_Client.getClient() instance, and the reply is taken as a raw
        // ResponseBody, not a parsed bean.
        Api_Interface service=Api_Client.getClient().create(Api_Interface.class);
        Call<ResponseBody> call = service.aboutres(params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull retrofit2.Response<ResponseBody> response) {

                try {

                    // Dismissed before the body is read, so the dialog closes even if reading
                    // fails.
                    progress_dailog.dialog_dismiss();

                    // string() reads the whole body into memory; a null body throws here and is
                    // passed to onFailure.
                    String html = response.body().string();
                    // With a null base URL the WebView uses about:blank as the page origin, and
                    // the text is decoded as UTF-8.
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
    /**
     * The toolbar's up arrow behaves like the back button.
     */
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
