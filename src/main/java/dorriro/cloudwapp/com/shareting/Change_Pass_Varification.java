/*
 * Completes a password reset: the user enters email, verification code and a new password twice,
 * and the button handler copies all four fields into strings before anything else. When online,
 * changepassVali checks them in a fixed order; if they pass, changePassData sends email,
 * verification_code and new_password to the chnagepass endpoint. A "success" status shows the
 * server message and opens LoginActivity; any other status shows the server message and leaves the
 * user on this screen.
 */
package dorriro.cloudwapp.com.shareting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_changePassVarfi;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Client;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Interface;
import dorriro.cloudwapp.com.shareting.Network_Data.InternetCo;
import dorriro.cloudwapp.com.shareting.Network_Data.Progress_Dialog;
import dorriro.cloudwapp.com.shareting.Network_Data.Utils;

public class Change_Pass_Varification extends AppCompatActivity {

    Button bt_changepass;
    EditText et_chanepassemail, et_varificode, et_newpass, et_newconfirmpass;
    /**
     * Filled only by the click handler; changepassVali and changePassData read these copies, not
     * the EditTexts, so they must run after the handler has refreshed them.
     */
    String schangepassemail, svericode, snewpass, snewconfirmpass;
    Utils utils;
    Progress_Dialog progress_dailog= null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change__pass__varification);

        utils = new Utils(this, findViewById(R.id.lay));
        //ProgressDialog
        progress_dailog = new Progress_Dialog(this);
        bt_changepass = findViewById(R.id.bt_changepass);
        et_chanepassemail = findViewById(R.id.et_chanepassemail);
        et_varificode = findViewById(R.id.et_varificode);
        et_newpass = findViewById(R.id.et_newpass);
        et_newconfirmpass = findViewById(R.id.et_newconfirmpass);
        bt_changepass = findViewById(R.id.bt_changepass);
        bt_changepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                schangepassemail = et_chanepassemail.getText().toString();
                svericode = et_varificode.getText().toString();
                snewpass = et_newpass.getText().toString();
                snewconfirmpass = et_newconfirmpass.getText().toString();

                // Connectivity is checked before validation, so field errors appear only while
                // online.
                if (InternetCo.isConnected(Change_Pass_Varification.this)) {
                    if (changepassVali()) {

                        changePassData();
                    }
                } else {
                    utils.showSnackBar("Please Connect to Internet");
                }
            }
        });

    }

    public void changePassData() {

        // The dialog is shown before the request and dismissed on each callback path.
        progress_dailog.dialog_show();

        HashMap<String, String> map = new HashMap<>();
        map.put("email", schangepassemail);
        map.put("verification_code", svericode);
        // The confirm password is not sent; it is only compared locally in changepassVali.
        map.put("new_password", snewpass);

        Retrofit retrofit = new Retrofit.Builder().
                baseUrl(Api_Client.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();

        Api_Interface api_interface = retrofit.create(Api_Interface.class);

        Call<Bean_changePassVarfi> call = api_interface.chnagepass(map);

        call.enqueue(new Callback<Bean_changePassVarfi>() {
            @Override
            public void onResponse(@NonNull Call<Bean_changePassVarfi> call, @NonNull retrofit2.Response<Bean_changePassVarfi> response) {

                try {
                    // Status is compared as a string against "success", ignoring case; a null body
                    // or status throws and goes to onFailure.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {

                        progress_dailog.dialog_dismiss();
                        utils.showSnackBar(response.body().getMsg());
                        // This activity is not finished when LoginActivity starts.
                        Intent intent = new Intent(Change_Pass_Varification.this, LoginActivity.class);
                        startActivity(intent);


                    } else {
                        progress_dailog.dialog_dismiss();
                        utils.showSnackBar(response.body().getMsg());

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Bean_changePassVarfi> call, @NonNull Throwable t) {

                progress_dailog.dialog_dismiss();

                utils.showSnackBar("Server Not Responding");


            }
        });
    }

    public boolean changepassVali() {

        // Checks stop at the first failing field, so only one error is shown per click; for
        // example, with email and code filled and new password "abc12" (5 characters), the error
        // lands on et_newpass and the confirm field is never examined.
        boolean valid = true;
        if (schangepassemail.isEmpty()) {
            et_chanepassemail.setError("Enter Email");
            valid = false;
        } else if (svericode.isEmpty()) {
            et_varificode.setError("Enter Varification Code");
            valid = false;
        } else if (snewpass.isEmpty()) {
            et_newpass.setError("Enter New Password");
            valid = false;
        } else if (snewpass.length()<6) {
            et_newpass.setError("Password cannot be less than 6 characters!");
            valid = false;
        } else if (snewconfirmpass.isEmpty()) {
            et_newconfirmpass.setError("Enter Confirm Password");
            valid = false;
        } else if (snewconfirmpass.length()<6) {
            et_newconfirmpass.setError("Confirm Password cannot be less than 6 characters!");
            valid = false;
        } else if (!snewpass.equals(snewconfirmpass)) {
            Toast.makeText(this, "Password And Confirm Password Not Matched", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        return valid;
    }
}
