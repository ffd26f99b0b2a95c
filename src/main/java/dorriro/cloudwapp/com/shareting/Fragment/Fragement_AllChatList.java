/*
 * Shows the logged-in user's chat list in a one-column RecyclerView. onCreateView inflates the
 * layout, builds the helpers and the list, and reads the stored user id. It calls showChatData
 * only when the device is online and an id exists. showChatData shows the progress dialog and
 * sends the id to the chat-list endpoint through Retrofit. Its asynchronous callback dismisses the
 * dialog and, on a matching success reply, attaches an Adapter_ShowAllChat built from the returned
 * rows.
 */
package dorriro.cloudwapp.com.shareting.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.FacebookSdk;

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
import dorriro.cloudwapp.com.shareting.R;

public class Fragement_AllChatList extends Fragment
{
    View homeview;
    Utils utils;
    Progress_Dialog progress_dailog = null;
    String userid;
    Toolbar toolbar_chat_noti;
    RecyclerView rec_show_noti;
    Adapter_ShowAllChat adapter_showAllChat;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        //  initialise the view
        homeview = inflater.inflate(R.layout.activity_show__all__chat, container, false);

        //  Create the helper objects
        utils = new Utils(getActivity(), homeview.findViewById(R.id.lay));
        // Built before any load, because showChatData and its callback both show and dismiss this
        // dialog.
        progress_dailog = new Progress_Dialog(getActivity());


        rec_show_noti = homeview.findViewById(R.id.rec_show_noti);

        // A span count of 1 gives a single column, so rows stack like a vertical list.
        GridLayoutManager manager =new GridLayoutManager(getActivity(), 1);
        rec_show_noti.setLayoutManager(manager);


        // Reads the id saved under "userid" in "MyPrefLogin". The null default means no login is
        // stored, and that skips the load below.
        SharedPreferences pref = FacebookSdk.getApplicationContext().getSharedPreferences("MyPrefLogin", Context.MODE_PRIVATE);
        userid = pref.getString("userid", null);

        //  Load the chat list for the logged-in user
        if (InternetCo.isConnected(getActivity()) && userid!= null)
            showChatData();

        return homeview;
    }


    /**
     * Needs userid, progress_dailog, utils and rec_show_noti, which onCreateView sets before
     * calling it. The result arrives later in the callback, so the list stays empty until then.
     */
    public void showChatData()
    {
        progress_dailog.dialog_show();

        HashMap<String, String> chatlist = new HashMap<String, String>();
        chatlist.put("user_id", userid);

        // Builds a new Retrofit client with a Gson converter on every call, and the reply is
        // parsed into Bean_Chat_List.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Api_Client.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        Api_Interface api_interface = retrofit.create(Api_Interface.class);
        Call<Bean_Chat_List> call = api_interface.showchatlist(chatlist);
        call.enqueue(new Callback<Bean_Chat_List>()
        {

            @Override
            public void onResponse(@NonNull Call<Bean_Chat_List> call, @NonNull Response<Bean_Chat_List> response)
            {
                // An exception in this block, such as one from a null body, closes the dialog with a message.
                try
                {

                    if (response.body().getStatus()) {
                        progress_dailog.dialog_dismiss();
                        // The reply text must equal "Chat data list", ignoring case. For example,
                        // "chat data list" fills the list, while any other text leaves it empty
                        // and shows no message.
                        if (response.body().getMsg().equalsIgnoreCase("Chat data list")) {
                            List<Data_ChatList> data = response.body().getData();
                            // A null list leaves the RecyclerView without an adapter, so nothing
                            // is shown.
                            if(data != null){

                                adapter_showAllChat = new Adapter_ShowAllChat(getActivity(), data);
                                rec_show_noti.setAdapter(adapter_showAllChat);

                            }
                        } else {

                            progress_dailog.dialog_dismiss();
                        }

                    }
                    else
                    {

                        // A false status only closes the dialog and gives the user no message.
                        progress_dailog.dialog_dismiss();
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                    progress_dailog.dialog_dismiss();
                    utils.showSnackBar("Server Not Responding");
                }

            }

            @Override
            public void onFailure(@NonNull Call<Bean_Chat_List> call, @NonNull Throwable t)
            {
                // A network or conversion failure only closes the dialog, and nothing is shown to
                // the user.
                progress_dailog.dialog_dismiss();
            }
        });

    }
}
