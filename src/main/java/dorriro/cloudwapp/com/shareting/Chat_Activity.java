/*
 * Shows a one-to-one chat thread: it loads the history from the server, sends typed messages and
 * appends messages that arrive by local broadcast. onCreate gets the other party's id from the
 * "listUserid" extra or, failing that, from a JSON "msgData" extra. It reads the logged-in user's
 * id from preferences, attaches an empty list and then calls showChatData. The send button posts
 * through sendChatData, and its reply is appended to the adapter_chat field. The broadcast
 * receiver, registered only between onStart and onStop, appends to that same field, which
 * showChatData replaces once the history arrives.
 */
package dorriro.cloudwapp.com.shareting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import dorriro.cloudwapp.com.shareting.Adapter.Adapter_Chat;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_ChatSend;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_SHowChat;
import dorriro.cloudwapp.com.shareting.Data_Classes.Data_SHowChat;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Client;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Interface;
import dorriro.cloudwapp.com.shareting.Network_Data.InternetCo;
import dorriro.cloudwapp.com.shareting.Network_Data.Progress_Dialog;
import dorriro.cloudwapp.com.shareting.Network_Data.Utils;

public class Chat_Activity extends AppCompatActivity {


    Toolbar toolbar_chat;
    EditText et_chat;
    ImageView img_chatsend;
    RecyclerView rec_chat;
    Adapter_Chat adapter_chat;
    /**
     * userid is the logged-in user and is sent as sender_id; userlistingid is the other party and
     * is sent as receiver_id; setchat holds the text captured when send is tapped.
     */
    String userid,listUserid,setchat,userlistingid,listUsername;

    Progress_Dialog progress_dailog = null;
    Utils utils;
    TextView chatuser;
    /**
     * Created in onCreate, but registered and unregistered in onStart and onStop, so it only
     * delivers while the screen is started.
     */
    BroadcastReceiver receiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_);
        chatuser=findViewById(R.id.chatuser);


        // Set when the screen is opened with explicit extras; when it is null, the chat partner
        // must come from the msgData JSON instead.
        listUserid=getIntent().getStringExtra("listUserid");
        listUsername=getIntent().getStringExtra("listUsername");

        // Without either extra, userlistingid stays null, and a send tap then shows "Listing Id
        // Not Found".
        if (listUserid==null){

            Bundle extras=getIntent().getExtras();
            if (extras!=null){

                String msgData = extras.getString("msgData");
                Gson gson = new Gson();
                // The incoming message's sender is the person being chatted with, so that sender
                // becomes userlistingid.
                Data_SHowChat show_chat = gson.fromJson(msgData, Data_SHowChat.class);
                userlistingid=show_chat.getSenderId();
                // This value is replaced a few lines below by the id stored in preferences.
                userid=show_chat.getReceiverId();

                Log.d("msgvalue1", msgData);
                Log.d("datashow1", "" + show_chat);
                Log.d("listUserid",""+userlistingid);
            }

        }else{

            // Opened with an explicit id, so that user is the chat partner.
            userlistingid=listUserid;
        }

        // Each broadcast carries one message as JSON under MSGDATA. It is parsed and appended to
        // whichever adapter adapter_chat points to at that moment; a parse or append error is only
        // printed, so that message is dropped.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    String msgData = intent.getStringExtra("MSGDATA");
                    Gson gson = new Gson();
                    Data_SHowChat show_chat = gson.fromJson(msgData, Data_SHowChat.class);

                    adapter_chat.addData(show_chat);
                    Log.d("msgvalue", msgData);
                    Log.d("datashow", "" + show_chat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };


        progress_dailog=new Progress_Dialog(this);
        utils=new Utils(this,findViewById(R.id.lay));
        toolbar_chat=findViewById(R.id.toolbar_chat);

        img_chatsend=findViewById(R.id.img_chatsend);
        et_chat=findViewById(R.id.et_chat);

        setSupportActionBar(toolbar_chat);
        if (getSupportActionBar()!=null){

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        }

        rec_chat=findViewById(R.id.rec_chat);
        // A single-column grid, so rows stack as a vertical list.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        rec_chat.setLayoutManager(manager);
        // Starts empty so the list is attached before history arrives; showChatData later swaps in
        // a filled adapter.
        adapter_chat = new Adapter_Chat(this, new ArrayList<Data_SHowChat>(), listUserid);
        rec_chat.setAdapter(adapter_chat);

        SharedPreferences preferences = getApplicationContext().getSharedPreferences("MyPrefLogin", Context.MODE_PRIVATE);
        // Overwrites any userid taken from msgData above. It is null when no login id was saved,
        // and sending then reports "User Id Not Found".
        userid = preferences.getString("userid", null);
        if (listUsername!=null){

            chatuser.setText(listUsername);
        }else{
            chatuser.setText("Chat");
        }


        img_chatsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Set Chat
                    setchat=et_chat.getText().toString();

                    // Checks run in the order connectivity, sender id, receiver id, and only the
                    // first one that fails is reported.
                    if (InternetCo.isConnected(Chat_Activity.this)) {

                        if (userid!=null){

                            if (userlistingid!=null){



                                //Send Data to Server
                                sendChatData(userid,userlistingid);

                            }else{

                                utils.showSnackBar("Listing Id Not Found");
                            }


                        }else{
                            utils.showSnackBar("User Id Not Found");
                        }


                    }else{

                        utils.showSnackBar("Please Connect To Internet");
                    }




            }
        });


        if(InternetCo.isConnected(this))
        {
            // Runs even if userid or userlistingid is null; the ids go into the request map as
            // they are.
            showChatData(userid,userlistingid);

        }else{

            utils.showSnackBar("Please Connect To Internet");
        }




    }

    //Send Chat Data to server
    public void sendChatData(final String senderId, final String receiverId) {



        // Every branch of onResponse and onFailure dismisses this dialog again.
        progress_dailog.dialog_show();
        HashMap<String, String> params = new HashMap<>();
        params.put("sender_id", senderId);
        params.put("receiver_id", receiverId);
        params.put("msg", setchat);

        // A new Retrofit with a Gson converter is built on every call, against
        // Api_Client.BASE_URL.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api_Client.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api_Interface service = retrofit.create(Api_Interface.class);


        Call<Bean_ChatSend> call = service.chatsend(params);
        call.enqueue(new Callback<Bean_ChatSend>() {
            @Override
            public void onResponse(@NonNull Call<Bean_ChatSend> call, @NonNull retrofit2.Response<Bean_ChatSend> response) {
                try {

                    // The message is appended only when status is "success" and msg is "msg send",
                    // both compared ignoring case. A null body, status or msg throws inside the
                    // try and is routed to onFailure.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        progress_dailog.dialog_dismiss();


                        if (response.body().getMsg().equalsIgnoreCase("msg send")) {

                            progress_dailog.dialog_dismiss();

                            adapter_chat.addData(response.body().getData());
                            et_chat.setText(" ");
                            rec_chat.smoothScrollToPosition(rec_chat.getAdapter().getItemCount());
                        } else {
                            progress_dailog.dialog_dismiss();
                            utils.showSnackBar("msg not send");
                        }
                    } else {
                        progress_dailog.dialog_dismiss();
                        utils.showSnackBar(response.body().getMsg());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reuses the failure path, so the dialog closes and "Server Not Responding" is
                    // shown for any parse or null error.
                    onFailure(call, e);


                }
            }

            @Override
            public void onFailure(@NonNull Call<Bean_ChatSend> call, @NonNull Throwable t) {

                progress_dailog.dialog_dismiss();
                utils.showSnackBar("Server Not Responding");

            }
        });
    }


    //Show Chat Data From server
    public void showChatData(final String senderId, final String receiverId) {



        // Loads the whole conversation between the two ids and needs the same success status as
        // sending.
        progress_dailog.dialog_show();
        HashMap<String, String> params = new HashMap<>();
        params.put("sender_id", senderId);
        params.put("receiver_id", receiverId);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api_Client.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api_Interface service = retrofit.create(Api_Interface.class);


        Call<Bean_SHowChat> call = service.chatshow(params);
        call.enqueue(new Callback<Bean_SHowChat>() {
            @Override
            public void onResponse(@NonNull Call<Bean_SHowChat> call, @NonNull retrofit2.Response<Bean_SHowChat> response) {
                try {

                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        progress_dailog.dialog_dismiss();


                        // History is shown only for msg "All chat data" (ignoring case); any other
                        // success message shows "msg not show".
                        if (response.body().getMsg().equalsIgnoreCase("All chat data")) {

                            progress_dailog.dialog_dismiss();
                            List<Data_SHowChat> data_show=response.body().getData();
                            if (data_show!=null){
                                // The new adapter is stored back into adapter_chat, so later sends
                                // and broadcasts append to this loaded list, not to the empty one
                                // from onCreate.
                                adapter_chat=new Adapter_Chat(Chat_Activity.this,data_show,listUserid);
                                rec_chat.setAdapter(adapter_chat);
                                rec_chat.smoothScrollToPosition(rec_chat.getAdapter().getItemCount());
                            }else{
                                utils.showSnackBar("Data not Getting");
                            }

                        } else {
                            progress_dailog.dialog_dismiss();
                            utils.showSnackBar("msg not show");
                        }
                    } else {
                        // A non-success status only closes the dialog; nothing is shown to the
                        // user.
                        progress_dailog.dialog_dismiss();


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(call, e);


                }
            }

            @Override
            public void onFailure(@NonNull Call<Bean_SHowChat> call, @NonNull Throwable t) {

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



    @Override
    public void onStart() {
        super.onStart();
        // Listens only for the "LIVEBROACASR" action inside this app's process; it pairs with the
        // unregister in onStop.
        LocalBroadcastManager.getInstance(this). registerReceiver(receiver,new IntentFilter("LIVEBROACASR"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }



}
