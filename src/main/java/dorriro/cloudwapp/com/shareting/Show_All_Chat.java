/*
 * Fetches the chat list of the user whose id is stored at login and shows it in a one-column
 * RecyclerView. onCreate wires the toolbar and list and reads the id from SharedPreferences. It
 * calls showChatData only when InternetCo reports a connection and the id is present. showChatData
 * sends the id through a freshly built Retrofit client. Its callback binds an Adapter_ShowAllChat
 * when the server reports success with the expected message, and otherwise shows a snack bar; each
 * path dismisses the progress dialog.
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

import dorriro.cloudwapp.com.shareting.Adapter.Adapter_ShowAllChat;
import dorriro.cloudwapp.com.shareting.Data_Chat.Bean_Chat_List;
import dorriro.cloudwapp.com.shareting.Data_Chat.Data_ChatList;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Client;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Interface;
import dorriro.cloudwapp.com.shareting.Network_Data.InternetCo;
import dorriro.cloudwapp.com.shareting.Network_Data.Progress_Dialog;
import dorriro.cloudwapp.com.shareting.Network_Data.Utils;

public class Show_All_Chat extends AppCompatActivity {

     Utils utils;
     Progress_Dialog progress_dailog = null;
    Toolbar toolbar_chat_noti;
    RecyclerView rec_show_noti;
    Adapter_ShowAllChat adapter_showAllChat;
    String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show__all__chat);

        // The view passed here (id lay) is where Utils places its snack bars.
        utils = new Utils(this, findViewById(R.id.lay));
        progress_dailog = new Progress_Dialog(this);

        toolbar_chat_noti = findViewById(R.id.toolbar_chat_noti);
        setSupportActionBar(toolbar_chat_noti);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        rec_show_noti = findViewById(R.id.rec_show_noti);
        // Span count 1 makes the grid a single vertical column.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        rec_show_noti.setLayoutManager(manager);

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPrefLogin", Context.MODE_PRIVATE);
        // A missing entry in the "MyPrefLogin" file yields null, which blocks the request and
        // shows "User id not found".
        userid = sharedPreferences.getString("userid", null);

        if (InternetCo.isConnected(this)){
            if (userid != null){
                showChatData();
            }else {
                utils.showSnackBar("User id not found");
            }
        }else {
            utils.showSnackBar("Please Connect to Internet");
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Toolbar up navigation is routed to the Back behaviour; returning true consumes the
        // event.
        onBackPressed();
        return true;
    }

    //  Show Chat Data
    public void showChatData(){
        progress_dailog.dialog_show();
        HashMap<String, String> param = new HashMap<>();
        // The only request field is "user_id", taken from the value onCreate read, so showChatData
        // relies on userid being set first.
        param.put("user_id", userid);

        // Gson turns the JSON reply into Bean_Chat_List; a new client is created for every call.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api_Client.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api_Interface api_interface = retrofit.create(Api_Interface.class);
        // enqueue keeps the request off the main thread, and the callbacks come back on it, so the
        // adapter can be set directly.
        api_interface.showchatlist(param)
                .enqueue(new Callback<Bean_Chat_List>() {
                    @Override
                    public void onResponse(@NonNull Call<Bean_Chat_List> call, @NonNull Response<Bean_Chat_List> response) {
                        try {
                            // For a reply with no body, such as a non-2xx one, body() returns
                            // null, and the resulting exception falls into the catch block.
                            if (response.body().getStatus()){
                                progress_dailog.dialog_dismiss();
                                // Success needs both a true status and the exact message "Chat
                                // data list" (case ignored); a true status with any other text
                                // still counts as no data.
                                if (response.body().getMsg().equalsIgnoreCase("Chat data list")){
                                    List<Data_ChatList> data_chatLists = response.body().getData();
                                    // A null list leaves the RecyclerView without an adapter, so
                                    // nothing is drawn.
                                    if (data_chatLists != null){
                                        adapter_showAllChat = new Adapter_ShowAllChat(Show_All_Chat.this, data_chatLists);
                                        rec_show_noti.setAdapter(adapter_showAllChat);
                                    }else {
                                        utils.showSnackBar("Chat data list not getting");
                                    }
                                } else {
                                    progress_dailog.dialog_dismiss();
                                    utils.showSnackBar("Chat data list not getting");
                                }
                            }else {
                                progress_dailog.dialog_dismiss();
                                // When the status is false, the server's own message is shown to
                                // the user unchanged.
                                utils.showSnackBar(response.body().getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Passing the exception to onFailure reuses its cleanup, so parsing or
                            // null errors end in "Server Not Responding".
                            onFailure(call, e);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Bean_Chat_List> call, @NonNull Throwable t) {
                        // Called when the request fails without a usable reply; the dialog is
                        // dismissed first.
                        progress_dailog.dialog_dismiss();
                        utils.showSnackBar("Server Not Responding");
                    }
                });

    }
}
