/*
 * Shows the items the stored user has given, as a two-column grid. onCreateView reads userid from
 * the private MyPrefLogin preferences and calls UserListingData only when InternetCo reports a
 * connection and the id is present; otherwise a snack bar names the check that failed.
 * UserListingData shows a progress dialog and posts the id through a Retrofit client built for
 * that call. Every path of the callback dismisses the dialog before filling the grid or showing a
 * message.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import dorriro.cloudwapp.com.shareting.Adapter.Adapter_UserListing;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_UserListing;
import dorriro.cloudwapp.com.shareting.Data_Classes.Data_UserListing;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Client;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Interface;
import dorriro.cloudwapp.com.shareting.Network_Data.InternetCo;
import dorriro.cloudwapp.com.shareting.Network_Data.Progress_Dialog;
import dorriro.cloudwapp.com.shareting.Network_Data.Utils;
import dorriro.cloudwapp.com.shareting.R;

public class Fragment_ItemGiven extends Fragment {


    RecyclerView rec_user_list;
    Adapter_UserListing adapter_userListing;
    /**
     * Created in onCreateView before any request, so UserListingData can show it at once.
     */
    Progress_Dialog progress_dailog = null;
    Utils utils;

    String userid;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_itemgiven, container, false);
        progress_dailog = new Progress_Dialog(getActivity());
        utils = new Utils(getActivity(), view.findViewById(R.id.lay));

        rec_user_list = view.findViewById(R.id.rec_user_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rec_user_list.setLayoutManager(gridLayoutManager);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyPrefLogin", Context.MODE_PRIVATE);
        userid = sharedPreferences.getString("userid", null);


        // Connectivity is checked before the id; in either failing case no request runs and no
        // dialog appears.
        if (InternetCo.isConnected(getActivity())) {
            if (userid != null) {
                UserListingData();

            } else {

                utils.showSnackBar("User id not found");
            }
        } else {
            utils.showSnackBar("Please Connect to Internet");
        }

        return view;
    }

    public void UserListingData() {
        progress_dailog.dialog_show();

        // The request carries one parameter, the stored id under user_id; userid is non-null here
        // because of the check in onCreateView.
        HashMap<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("user_id", userid);

        // A fresh client with Api_Client.BASE_URL and a Gson converter is built on every call
        // instead of using Api_Client.getClient().
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api_Client.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api_Interface apiService = retrofit.create(Api_Interface.class);

        Call<Bean_UserListing> call = apiService.userlisting(jsonParams);
        call.enqueue(new Callback<Bean_UserListing>() {
            @Override
            public void onResponse(@NonNull Call<Bean_UserListing> call, @NonNull Response<Bean_UserListing> response) {
                try {
                    // Status arrives as a string and is compared case-insensitively, so true or
                    // TRUE passes. A null status throws and lands in the catch.
                    if (response.body().getStatus().equalsIgnoreCase("true")) {
                        progress_dailog.dialog_dismiss();
                        // Only the message Given items list, in any case, fills the grid. A null
                        // list or another message shows Given items Not Found, while an empty list
                        // sets an adapter with no items.
                        if (response.body().getMsg().equalsIgnoreCase("Given items list")) {
                            progress_dailog.dialog_dismiss();
                            List<Data_UserListing> data = response.body().getData();
                            if (data != null) {
                                adapter_userListing = new Adapter_UserListing(getActivity(), data);
                                rec_user_list.setAdapter(adapter_userListing);
                            } else {
                                utils.showSnackBar("Given items Not Found");
                            }

                        } else {
                            progress_dailog.dialog_dismiss();
                            utils.showSnackBar("Given items Not Found");
                        }
                    } else {
                        progress_dailog.dialog_dismiss();
                        // For any status other than true the server's own message is shown; for
                        // example, status false with message X shows X.
                        utils.showSnackBar(response.body().getMsg());
                    }
                } catch (Exception e) {
                    // An exception here, such as a missing body, closes the dialog with a message.
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Bean_UserListing> call, @NonNull Throwable t) {
                // Network or conversion failure, or an unreadable answer: close the dialog and
                // tell the user.
                progress_dailog.dialog_dismiss();
                utils.showSnackBar("Server Not Responding");
            }
        });


    }
}
