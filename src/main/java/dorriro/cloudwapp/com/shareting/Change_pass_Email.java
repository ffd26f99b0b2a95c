/*
 * First step of a password reset: the user types an email, and when online and the field is not
 * empty, sendEmailData posts it to the changeemail endpoint. A "success" status shows the server
 * message and opens Change_Pass_Varification, where the verification code is entered. Any other
 * status shows the server message and keeps the user here. Network and parsing errors both dismiss
 * the dialog and show "Server Not Responding".
 */
package dorriro.cloudwapp.com.shareting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_ChangePassEmail;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Client;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Interface;
import dorriro.cloudwapp.com.shareting.Network_Data.InternetCo;
import dorriro.cloudwapp.com.shareting.Network_Data.Progress_Dialog;
import dorriro.cloudwapp.com.shareting.Network_Data.Utils;

public class Change_pass_Email extends AppCompatActivity {

    EditText et_change_email;
    /**
     * Set from the EditText on each click; sendEmailData reads this field, so it must be called
     * only after the click handler has filled it.
     */
    String set_change_email;
    Button bt_sendemail;
    Toolbar toolbar_changepass;
    Intent intent;
    Progress_Dialog progress_dailog= null;
    Utils utils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass__email);

        utils = new Utils(this, findViewById(R.id.lay));
        //ProgressDialog
        progress_dailog = new Progress_Dialog(this);
        et_change_email = findViewById(R.id.et_change_email);
        bt_sendemail = findViewById(R.id.bt_sendemail);
        toolbar_changepass = findViewById(R.id.toolbar_changepass);
        setSupportActionBar(toolbar_changepass);
        if (getSupportActionBar()!=null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        bt_sendemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set_change_email = et_change_email.getText().toString();

                if (InternetCo.isConnected(Change_pass_Email.this))
                {
                    // Only emptiness is checked; the text is not tested for email format before
                    // sending.
                    if (!set_change_email.isEmpty())
                    {
                        sendEmailData();
                    } else {
                        et_change_email.setError("Enter Email");
                    }
                }
                else {
                    utils.showSnackBar("Please Connect to Internet");
                }
            }
        });

    }
    public void sendEmailData() {

        progress_dailog.dialog_show();
        HashMap<String,String> map =new HashMap<>();
        map.put("email",set_change_email);

        // A fresh Retrofit with a Gson converter is built per request so the reply maps to
        // Bean_ChangePassEmail.
        Retrofit retrofit = new Retrofit.Builder().
                baseUrl(Api_Client.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();

        Api_Interface api_interface = retrofit.create(Api_Interface.class);

        Call<Bean_ChangePassEmail> call = api_interface.changeemail(map);

        call.enqueue(new Callback<Bean_ChangePassEmail>() {
            @Override
            public void onResponse(@NonNull Call<Bean_ChangePassEmail> call, @NonNull retrofit2.Response<Bean_ChangePassEmail> response) {

                try {
                    // The dialog is dismissed on both branches before the snackbar; a null body or
                    // status throws and is handled by onFailure.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        progress_dailog.dialog_dismiss();
                        utils.showSnackBar(response.body().getMsg());

                        // The email is not passed along in the intent, so the next screen asks for
                        // it again.
                        intent = new Intent(Change_pass_Email.this, Change_Pass_Varification.class);
                        startActivity(intent);

                    } else {
                        progress_dailog.dialog_dismiss();
                        utils.showSnackBar(response.body().getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Routing the exception to onFailure gives it the same dismissal and message
                    // as a network failure.
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Bean_ChangePassEmail> call, @NonNull Throwable t) {
                progress_dailog.dialog_dismiss();
                utils.showSnackBar("Server Not Responding");
            }
        });

    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
