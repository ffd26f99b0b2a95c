/*
 * Collects registration details, checks them on the device and posts them to the server's register
 * call. onCreate binds the form, links the login text to LoginActivity and opens a date picker
 * from the birth date field. On the sign-up button it copies the trimmed inputs into fields and
 * looks up the checked button of each radio group. signData then runs only if there is a
 * connection, validateData passes and the terms box is ticked. signData sends the stored values
 * and opens LoginActivity when the server confirms registration; otherwise it reports the outcome
 * in a snack bar.
 */
package dorriro.cloudwapp.com.shareting;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_Ragister;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Client;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Interface;
import dorriro.cloudwapp.com.shareting.Network_Data.InternetCo;
import dorriro.cloudwapp.com.shareting.Network_Data.Progress_Dialog;
import dorriro.cloudwapp.com.shareting.Network_Data.Utils;

public class SignupActivity extends AppCompatActivity {
    EditText et_signup_name,
            et_signup_email, et_signup_dob, et_signup_pass, et_signup_confirm;
    /**
     * Trimmed copies of the text fields, filled on each button click; validateData and signData
     * read these, not the EditTexts.
     */
    String sname, semail, sdob, spass, sconfirmpass;
    RadioGroup radioGroup_gender, radioGroup_signupas;
    RadioButton radioButton, radioButton1, rb_organization, rb_individual, rb_male, rb_female;
    TextView tv_signup_login;
    CheckBox check_box;
    Button bt_signup;

    Utils utils;
    //  For Date
    DatePickerDialog datePickerDialog;
    // ProgressBar
    Progress_Dialog progress_dailog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        // Snack bars from Utils are attached to the view with id lay.
        utils = new Utils(this, findViewById(R.id.lay));
        progress_dailog = new Progress_Dialog(this);

        et_signup_name = findViewById(R.id.et_signup_name);
        et_signup_email = findViewById(R.id.et_signup_email);
        et_signup_dob = findViewById(R.id.et_signup_dob);
        et_signup_pass = findViewById(R.id.et_signup_pass);
        et_signup_confirm = findViewById(R.id.et_signup_confirm);

        check_box = findViewById(R.id.check_box);

        radioGroup_gender = findViewById(R.id.radioGroup_gender);
        radioGroup_signupas = findViewById(R.id.radioGroup_signupas);

        tv_signup_login = findViewById(R.id.tv_signup_login);
        bt_signup = findViewById(R.id.bt_signup);

        //  Login Click
        tv_signup_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SignupActivity.this, LoginActivity.class);
                // LoginActivity is started on top of this screen; this activity does not call
                // finish here.
                startActivity(intent);
            }
        });

        //  Date Picker
        et_signup_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date, taken from the device calendar.
                final Calendar calendar = Calendar.getInstance();
                int mYears = calendar.get(Calendar.YEAR);
                int mMonth = calendar.get(Calendar.MONTH);
                int mDays = calendar.get(Calendar.DAY_OF_MONTH);
                datePickerDialog = new DatePickerDialog(SignupActivity.this,
                        R.style.datepicker, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int mYears, int mMonth, int mDays) {
                        // DatePicker months start at 0, hence the +1; picking 5 March 2000 gives
                        // mMonth 2 and writes "2000-3-5", with no zero padding.
                        et_signup_dob.setText(mYears + "-" + (mMonth + 1) + "-" + mDays);
                    }
                }, mYears, mMonth, mDays);
                datePickerDialog.show();
            }
        });

        //    Submit Button Click
        bt_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sname = et_signup_name.getText().toString().trim();
                semail = et_signup_email.getText().toString().trim();
                sdob = et_signup_dob.getText().toString().trim();
                spass = et_signup_pass.getText().toString().trim();
                sconfirmpass = et_signup_confirm.getText().toString().trim();

                // Each call returns the id of the checked button in that group, or -1 when none is
                // checked.
                int mradioGroup = radioGroup_gender.getCheckedRadioButtonId();
                int mradioSigninAs = radioGroup_signupas.getCheckedRadioButtonId();

                // rb_male ends up as the checked gender button and rb_female as the checked
                // sign-up-as button; signData reads their labels.
                rb_male = findViewById(mradioGroup);
                rb_female = findViewById(mradioSigninAs);

                // Checks run in order: connection, then field validation, then the terms box, so
                // only the first problem is reported.
                if (InternetCo.isConnected(SignupActivity.this)){
                    if (validateData()){
                        if (check_box.isChecked()){
                          signData();
                        }else {
                            utils.showSnackBar("Please Check Terms & Condition");
                        }
                    }
                }else {
                    utils.showSnackBar("Please connect to internet");
                }
            }
        });
    }

    //    Api Register Here
    public void signData(){
        progress_dailog.dialog_show();
        HashMap<String, String> param = new HashMap<>();
        // These are the form keys the register call expects; the values come from the fields
        // filled in the last button click.
        param.put("name", sname);
        param.put("email", semail);
        param.put("dob", sdob);
        param.put("password", spass);
        // The trimmed text of the checked radio buttons is what the server receives, so changing
        // those labels in the layout changes the request.
        param.put("gender", rb_male.getText().toString().trim());
        param.put("user_type", rb_female.getText().toString().trim());

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api_Client.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api_Interface api_interface = retrofit.create(Api_Interface.class);
        // The callback runs on the main thread once the request enqueued here completes.
        api_interface.register(param)
                .enqueue(new Callback<Bean_Ragister>() {
                    @Override
                    public void onResponse(@NonNull Call<Bean_Ragister> call, @NonNull Response<Bean_Ragister> response) {
                        try {
                            // A null body, such as from a non-2xx reply, throws inside this try
                            // and is passed to onFailure.
                            if (response.body().getStatus()){
                               // Only the message "User Registered", case ignored, counts as
                               // success; a true status with any other text shows "User not
                               // registered".
                               if (response.body().getMsg().equalsIgnoreCase("User Registered")){
                                   progress_dailog.dialog_dismiss();
                                   utils.showSnackBar("User registered");
                                   Intent intent = new Intent(SignupActivity.this, LoginActivity.class);
                                   // After success the login screen is opened so the new account
                                   // can sign in.
                                   startActivity(intent);
                               }else {
                                   progress_dailog.dialog_dismiss();
                                   utils.showSnackBar("User not registered");
                               }
                            }else {
                                progress_dailog.dialog_dismiss();
                                utils.showSnackBar(response.body().getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // onFailure is reused so an unexpected exception also dismisses the
                            // dialog and shows the server message.
                            onFailure(call, e);
                        }
                    }
                    @Override
                    public void onFailure(@NonNull Call<Bean_Ragister> call, @NonNull Throwable t) {
                        progress_dailog.dialog_dismiss();
                        utils.showSnackBar("Server not responding");
                    }
                });

     }

    /**
     * Returns true only when every check passes. Checks stop at the first failure, which is marked
     * on its field with setError, except a password mismatch, which is shown as a Toast. Because
     * inputs are trimmed first, a name made only of spaces counts as empty.
     */
    private boolean validateData() {
        boolean valid = false;
        if (sname.isEmpty()){
            et_signup_name.setError("Enter Name");
        }else if (semail.isEmpty()){
            et_signup_email.setError("Enter Email");
        }else if (!semail.matches("[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+")) {
            et_signup_email.setError("Invalid Email Address");
        }else if (sdob.isEmpty()){
            et_signup_dob.setError("Enter DOB");
        }else if (spass.isEmpty()){
            et_signup_pass.setError("Enter Password");
        }else if (spass.length() < 6){
            et_signup_pass.setError("Password cannot be less than 6 characters!");
        }else if (sconfirmpass.isEmpty()){
            et_signup_confirm.setError("Enter Confirm Password");
        }else if (sconfirmpass.length() < 6){
            et_signup_confirm.setError("Confirm Password cannot be less than 6 characters!");
        }else if (!spass.equals(sconfirmpass)){
            Toast.makeText(this, "Password And Confirm Password Not Matched", Toast.LENGTH_SHORT).show();
        }else {
            valid = true;
        }
        return valid;
    }
}
