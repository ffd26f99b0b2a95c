/*
 * Lets the logged-in user change their password. Each tap copies the three fields into strings and
 * then checks, in order, connectivity, changepassVali and a stored user id; only if all three pass
 * does changePassData send user_id, old_password and new_password. A "success" status shows the
 * server's message and opens LoginActivity. Any other status shows the server's message, and
 * network or parse errors show "Server Not Responding".
 */
package dorriro.cloudwapp.com.shareting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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

public class Forgot_Password extends AppCompatActivity {
    Toolbar toolbar_show_forgotpass;
    Progress_Dialog progress_dailog=null;
    Utils utils;
    Button bt_changepass;
    EditText et_chaneoldpass,et_newpass,et_newconfirmpass;
    /**
     * Copies of the edit fields taken on each tap; changepassVali and changePassData read these,
     * not the views.
     */
    String schangeoldpass,snewpass,snewconfirmpass,userid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot__password);
        utils=new Utils(this,findViewById(R.id.lay));
        progress_dailog=new Progress_Dialog(this);
        toolbar_show_forgotpass=findViewById(R.id.toolbar_show_forgotpass);
        setSupportActionBar(toolbar_show_forgotpass);
        if (getSupportActionBar()!=null){

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        }
        bt_changepass=findViewById(R.id.bt_changepass);
        et_chaneoldpass=findViewById(R.id.et_chaneoldpass);
        et_newpass=findViewById(R.id.et_newpass);
        et_newconfirmpass=findViewById(R.id.et_newconfirmpass);
        bt_changepass=findViewById(R.id.bt_changepass);

        SharedPreferences preferences = getApplicationContext().getSharedPreferences("MyPrefLogin", Context.MODE_PRIVATE);
        // Read once when the screen is created; null if no login id was saved, which blocks the
        // request.
        userid = preferences.getString("userid", null);


        bt_changepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                //check internet connected or not
                schangeoldpass=et_chaneoldpass.getText().toString();
                snewpass=et_newpass.getText().toString();
                snewconfirmpass=et_newconfirmpass.getText().toString();



                // The fields are copied before this check, so validation always sees the text as
                // it is at the moment of the tap.
                if (InternetCo.isConnected(Forgot_Password.this)) {


                    // Validation flags the first failing field and stops; nothing is sent unless
                    // it passes.
                    if (changepassVali()) {



                        if (userid!=null){

                            changePassData();

                        }else{

                            utils.showSnackBar("User id not found");
                        }



                    }
                    // Internet Not connected
                } else {
                    utils.showSnackBar("Please Connect to Internet");
                }




            }
        });

    }



    public void changePassData(){


        progress_dailog.dialog_show();
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userid);
        params.put("old_password", schangeoldpass);
        // The confirmation is only compared on the device and is not sent.
        params.put("new_password", snewpass);

        // A new Retrofit with a Gson converter is built for each request, against
        // Api_Client.BASE_URL.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api_Client.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api_Interface service = retrofit.create(Api_Interface.class);


        Call<Bean_changePassVarfi> call = service.chnagepassword(params);
        call.enqueue(new Callback<Bean_changePassVarfi>() {
            @Override
            public void onResponse(@NonNull Call<Bean_changePassVarfi> call, @NonNull retrofit2.Response<Bean_changePassVarfi> response) {
                try {

                    // A null body or status throws here and is passed to onFailure, which still
                    // dismisses the dialog.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {

                        progress_dailog.dialog_dismiss();
                        utils.showSnackBar(response.body().getMsg());

                        // After a successful change the login screen is opened on top of this one.
                        Intent intent=new Intent(Forgot_Password.this,LoginActivity.class);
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
    /**
     * Checks run in this order: old password not empty, new password not empty and at least 6
     * characters, confirmation not empty and at least 6, then new equals confirmation. For
     * example, new "abcde" fails at length 5, while "abcdef" with confirmation "abcdeg" passes
     * both length checks and fails only the equality check. The old password has no length rule.
     * Field errors use setError, and a mismatch uses a Toast.
     */
    public boolean changepassVali() {

        if (schangeoldpass.isEmpty()){

            et_chaneoldpass.setError("Enter Old Password");
            return false;
        }else if (snewpass.isEmpty()){
            et_newpass.setError("Enter New Password");
            return false;

        }else if (snewpass.length() < 6) {

            et_newpass.setError("Password cannot be less than 6 characters!");

            return false;

        }
        else if (snewconfirmpass.isEmpty()){

            et_newconfirmpass.setError("Enter Confirm Password");
            return false;
        }else if (snewconfirmpass.length() < 6) {

            et_newconfirmpass.setError("Confirm Password cannot be less than 6 characters!");

            return false;

        }else if (!snewpass.equals(snewconfirmpass)) {

            Toast.makeText(this, "Password And Confirm Password Not Matched", Toast.LENGTH_SHORT).show();
            return false;

        }
        else {
            return true;
        }
    }






    /**
     * The toolbar's up arrow behaves like the back button.
     */
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
