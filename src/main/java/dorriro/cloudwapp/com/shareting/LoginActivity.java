/*
 * Signs a user in. onCreate binds the views and sets three click handlers; two of them just open
 * SignupActivity or Change_pass_Email. The login button trims both inputs into semail and spass,
 * checks the network with InternetCo, validates, then calls loginData. On a true status, loginData
 * saves id, name and email to "MyPrefLogin", calls deviceTokenData, and finishes into
 * Home_Activity. loginValidate and loginData read the fields the click handler last set, so they
 * must run after it.
 */
package dorriro.cloudwapp.com.shareting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_DeviceToken;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_Login;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Client;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Interface;
import dorriro.cloudwapp.com.shareting.Network_Data.Constant_Word;
import dorriro.cloudwapp.com.shareting.Network_Data.InternetCo;
import dorriro.cloudwapp.com.shareting.Network_Data.Progress_Dialog;
import dorriro.cloudwapp.com.shareting.Network_Data.Utils;
import dorriro.cloudwapp.com.shareting.Notification_Module.MyFirebaseMessagingService;

/**
 * Login screen: posts email and password to login, keeps the user in "MyPrefLogin", sends the push
 * token, and opens Home. It also links to sign-up and to the password reset.
 */
public class LoginActivity extends AppCompatActivity {

    EditText et_login_email, et_login_pass;
    /**
     * These are trimmed copies of the inputs, so a password with leading or trailing spaces is
     * sent without them.
     */
    String semail, spass;
    TextView tv_login_signup, tv_login_forgot;
    Button bt_login;
    Intent intent;
    Utils utils;
    /**
     * Created in onCreate before any handler can run, so loginData and its callbacks use it
     * without a null check.
     */
    Progress_Dialog progress_dailog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Utils shows snackbars anchored to the R.id.lay view, and every snackbar on this screen
        // goes through it.
        utils = new Utils(this, findViewById(R.id.lay));
        progress_dailog = new Progress_Dialog(this);

        et_login_email = findViewById(R.id.et_login_email);
        et_login_pass = findViewById(R.id.et_login_pass);
        tv_login_signup = findViewById(R.id.tv_login_signup);
        tv_login_forgot = findViewById(R.id.tv_login_forgot);
        bt_login = findViewById(R.id.bt_login);

        tv_login_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(LoginActivity.this, SignupActivity.class);
                startActivity(intent);
            }
        });

        tv_login_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(LoginActivity.this, Change_pass_Email.class);
                startActivity(intent);
            }
        });

        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                semail = et_login_email.getText().toString().trim();
                spass = et_login_pass.getText().toString().trim();

                // The network check runs before validation, so with no connection the snackbar
                // appears even when both fields are empty.
                if (InternetCo.isConnected(LoginActivity.this)) {
                    if (loginValidate()) {
                        loginData();
                    }
                } else {
                    utils.showSnackBar("Please Connect to Internet");
                }
            }
        });
    }

    /**
     * Email is checked first and the method stops there, so with both fields empty only the email
     * field shows an error. Email format is not checked.
     */
    private boolean loginValidate() {
        boolean valid = false;
        if (semail.isEmpty()) {
            et_login_email.setError("Enter Email");
        } else if (spass.isEmpty()) {
            et_login_pass.setError("Enter Password");
        } else {
            valid = true;
        }
        return valid;
    }

    public void loginData() {
        // The dialog shown here is dismissed in onResponse, or in onFailure when the request fails
        // or the response handling throws.
        progress_dailog.dialog_show();
        HashMap<String, String> map = new HashMap<>();
        map.put("email", semail);
        map.put("password", spass);

        Api_Interface api_interface = Api_Client.getClient().create(Api_Interface.class);
        api_interface.login(map).enqueue(new Callback<Bean_Login>() {
            @Override
            public void onResponse(@NonNull Call<Bean_Login> call, @NonNull Response<Bean_Login> response) {
                // Any exception here ends up in onFailure, so the user sees "Server Not
                // Responding". Examples are a null body on an error HTTP code, a missing status
                // that fails Boolean unboxing, or null data with a true status.
                try {
                    progress_dailog.dialog_dismiss();
                    if (response.body().getStatus()) {
                        // apply writes to disk asynchronously, but the values are in memory at
                        // once, so Home_Activity can read them right away.
                        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("MyPrefLogin", MODE_PRIVATE).edit();
                        editor.putString(Constant_Word.USERID, response.body().getData().getId());
                        editor.putString(Constant_Word.USERName, response.body().getData().getName());
                        editor.putString(Constant_Word.USEREmail, response.body().getData().getEmail());
                        editor.apply();

                        // The token upload starts before the switch to Home. Its result is
                        // ignored, so a failed upload does not block login.
                        deviceTokenData(response.body().getData().getId());

                        intent = new Intent(LoginActivity.this, Home_Activity.class);
                        startActivity(intent);
                        // finish removes the login screen, so pressing Back from Home does not
                        // return to it.
                        finish();
                    } else {
                        utils.showSnackBar(response.body().getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Calling onFailure directly makes the exception path share its dismiss and
                    // message.
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Bean_Login> call, @NonNull Throwable t) {
                progress_dailog.dialog_dismiss();
                utils.showSnackBar("Server Not Responding");
            }
        });
    }

    // Sends this device's push token for the user; the answer needs nothing from the screen.
    public void deviceTokenData(String userid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userid);
        map.put("token", MyFirebaseMessagingService.getDeviceToken(getApplicationContext()));

        Api_Interface api_interface = Api_Client.getClient().create(Api_Interface.class);
        api_interface.devicetoken(map).enqueue(new Callback<Bean_DeviceToken>() {
            @Override
            public void onResponse(@NonNull Call<Bean_DeviceToken> call, @NonNull Response<Bean_DeviceToken> response) {
            }

            @Override
            public void onFailure(@NonNull Call<Bean_DeviceToken> call, @NonNull Throwable t) {
            }
        });
    }
}
