/*
 * Shows the privacy policy as HTML sent by the server. When the device is online, aboutUsData asks
 * the aboutres endpoint for the page named "privacy" through the client from Api_Client.getClient.
 * It then loads the raw reply text into the WebView. When offline, only a snackbar appears and no
 * request is sent.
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

public class Privacy_Policy extends AppCompatActivity {

    Utils utils;
    Progress_Dialog progress_dailog = null;

    Toolbar toolbar_privacy;
    WebView web_about;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy__policy);

        utils = new Utils(Privacy_Policy.this, findViewById(R.id.lay));
        progress_dailog = new Progress_Dialog(Privacy_Policy.this);

        toolbar_privacy=findViewById(R.id.toolbar_privacy);
        web_about=findViewById(R.id.web_about);

        setSupportActionBar(toolbar_privacy);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);  //To set back button
            getSupportActionBar().setDisplayShowHomeEnabled(true);  // To show icon of activity
            getSupportActionBar().setDisplayShowTitleEnabled(false);  // To remove title
        }

        if(InternetCo.isConnected(Privacy_Policy.this)) {
            aboutUsData();
        } else {
            utils.showSnackBar("Please Connect to Internet");
        }
    }

    public void aboutUsData(){
        progress_dailog.dialog_show();

        HashMap<String,String> map=new HashMap<>();
        // Asks for the page stored under the name "privacy".
        map.put("name","privacy");

        Retrofit retrofit = Api_Client.getClient();
        Api_Interface api_interface = retrofit.create(Api_Interface.class);
        // The reply is typed as a raw ResponseBody, so no Gson parsing happens and the text
        // arrives as sent.
        api_interface.aboutres(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    // The dialog is dismissed before the body is read, so it closes even if
                    // reading fails; a null body or a read error then goes to onFailure, which
                    // shows "Server Not Responding".
                    progress_dailog.dialog_dismiss();
                    // string() reads the whole body at once, and an OkHttp ResponseBody can be
                    // read only once.
                    String html = response.body().string();
                    // With a null base URL, any relative links or images in the HTML have no base
                    // to resolve against.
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
     * The toolbar's up arrow behaves like the system back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
