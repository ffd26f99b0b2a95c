/*
 * Profile screen where the signed-in user edits name, phone and description, picks a photo and
 * saves. onCreate fills the fields from two preference files: the login session ("MyPrefLogin")
 * and the profile cached by the last successful save ("MyProfiledata"). onClick drives everything
 * else: navigation, a logout that clears both files, the photo chooser, and saving. A picked photo
 * passes from EasyImage through onActivityResult into Compressor, and the result becomes
 * fileprofile. Saving needs a connection, non-empty fields, that file and a user id before
 * profileData uploads them and rewrites the cache.
 */
package dorriro.cloudwapp.com.shareting;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pl.aprilapps.easyphotopicker.EasyImage;
import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_ProfileUpdate;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Client;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Interface;
import dorriro.cloudwapp.com.shareting.Network_Data.InternetCo;
import dorriro.cloudwapp.com.shareting.Network_Data.Progress_Dialog;
import dorriro.cloudwapp.com.shareting.Network_Data.Utils;

public class User_Profile extends AppCompatActivity implements View.OnClickListener {
    Toolbar tool_userprofile;
    CircleImageView profile_image_user;
    Intent intent;
    ImageView img_logout;
    /**
     * The profile* values and ProfileDes come from "MyProfiledata", while userid, useremail and
     * username come from "MyPrefLogin"; all are read once in onCreate.
     */
    String username,suserphone,suseremail,suserdes,ProfileDes,profilename,profilenumber,profileimage,userid,useremail;
    EditText et_user_name, et_user_email, et_user_phone, et_user_des;
    Button tv_user_changepass, tv_user_mylist,tv_usermylist,tv_userfavlist, bt_user_save;
    /**
     * susername, suserphone and suserdes are filled from the text fields only when save is tapped.
     * userValidate and profileData read them, so they must be assigned first.
     */
    String susername;
    /**
     * Stays null until a compressed picked image arrives; the save path refuses to upload while it
     * is null.
     */
    File fileprofile;
    /**
     * Base64 text of the picked image, written by BitMapToString.
     */
    String userprofileimg;
    Utils utils;
    Progress_Dialog progress_dailog=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user__profile);
        // All snackbars on this screen are anchored to the root view R.id.lay.
        utils= new Utils(User_Profile.this,findViewById(R.id.lay));
        progress_dailog= new Progress_Dialog(User_Profile.this);
        tool_userprofile= findViewById(R.id.tool_userprofile);
        profile_image_user=findViewById(R.id.profile_image_user);
        et_user_name=findViewById(R.id.et_user_name);
        et_user_email=findViewById(R.id.et_user_email);
        et_user_phone=findViewById(R.id.et_user_phone);
        et_user_des=findViewById(R.id.et_user_des);
        img_logout=findViewById(R.id.img_logout);
        tv_user_changepass=findViewById(R.id.tv_user_changepass);
        tv_user_mylist=findViewById(R.id.tv_user_mylist);
        tv_usermylist=findViewById(R.id.tv_usermylist);
        tv_user_mylist=findViewById(R.id.tv_user_mylist);
        tv_userfavlist=findViewById(R.id.tv_userfavlist);
        bt_user_save=findViewById(R.id.bt_user_save);
        setSupportActionBar(tool_userprofile);

        // This activity is the one listener for every clickable view, and onClick tells them apart
        // by view id.
        tv_usermylist.setOnClickListener(this);
        tv_userfavlist.setOnClickListener(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        bt_user_save.setOnClickListener(this);
        img_logout.setOnClickListener(this);
       profile_image_user.setOnClickListener(this);
        tv_user_changepass.setOnClickListener(this);
        tv_user_mylist.setOnClickListener(this);
        // Email cannot be focused, so it cannot be edited; it is shown from the login session.
        et_user_email.setFocusable(false);
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPrefLogin", MODE_PRIVATE);
        SharedPreferences prefprofile = getApplicationContext().getSharedPreferences("MyProfiledata", MODE_PRIVATE);
        profilename= prefprofile.getString("profilename",null);
        profilenumber= prefprofile.getString("profilenumber",null);
        profileimage = prefprofile.getString("profileimage",null);
        ProfileDes=prefprofile.getString("profiledescription",null);
        userid = prefs.getString("userid", null);
        useremail = prefs.getString("useremail", null);
        username= prefs.getString("username",null);


       // Session name and email go in first. If a cached profile exists, the block below
       // overwrites the name with the cached one.
       if (useremail!=null){
          if (username!=null){
              et_user_name.setText(username);
              et_user_email.setText(useremail);
          }

        }


        // The cached profile is applied only when all three text values are present. Its image
        // entry holds the full URL written by profileData, and an empty string selects the bundled
        // logo instead.
        if (profilename!=null && profilenumber!=null && ProfileDes!=null){
                    et_user_name.setText(profilename);
                    et_user_phone.setText(profilenumber);
                    et_user_des.setText(ProfileDes);
                    if (profileimage.isEmpty()){

                        profile_image_user.setImageResource(R.drawable.logo_dorriro);
                    }else{
                        Picasso.get().load(profileimage).into(profile_image_user);
                    }
        }else {
            // Reached when any of the three cached values is missing, as after logout or before a
            // first save.
            utils.showSnackBar("Please Update Profile");
        }

    }

    @Override
    public void onClick(View v) {
        // tv_usermylist and tv_user_mylist are separate buttons that open different screens:
        // My_Listing and User_LIstingActivity.
        switch (v.getId()){
            case R.id.tv_user_changepass:
            intent= new Intent(User_Profile.this,Forgot_Password.class);
            startActivity(intent);
                break;
            case R.id.tv_usermylist:
                intent= new Intent(User_Profile.this,My_Listing.class);
                startActivity(intent);
                break;
            case R.id.tv_user_mylist:
                intent= new Intent(User_Profile.this,User_LIstingActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_userfavlist:
                intent= new Intent(User_Profile.this,UserFavorite_LIst.class);
                startActivity(intent);
                break;

            case R.id.img_logout:
                // Logout asks for confirmation in a dialog; "No" only closes it.
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.dialog_logout);
                Button btnYes = dialog.findViewById(R.id.bt_dialog_yes);
                Button btnNo = dialog.findViewById(R.id.bt_dialog_no);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Logout clears the session file and the cached profile, so the next user
                        // does not see this one's profile.
                        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("MyPrefLogin", MODE_PRIVATE).edit();
                        editor.clear();
                        editor.apply();
                        getApplicationContext().getSharedPreferences("MyProfiledata", MODE_PRIVATE).edit().clear().apply();
                        // Opens Splash_new with both preference files already emptied.
                        intent = new Intent(User_Profile.this, Splash_new.class);
                        startActivity(intent);
                    }
                });
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
                break;
            case R.id.profile_image_user:
                showimageDialog();
                break;
            case R.id.bt_user_save:
                // Values are trimmed, so a field holding only spaces counts as empty in
                // userValidate.
                susername=et_user_name.getText().toString().trim();
                suserphone=et_user_phone.getText().toString().trim();
                suserdes=et_user_des.getText().toString().trim();
                // Checks run in a fixed order: connection, fields, image, user id. Only the first
                // failure is reported. For example, with a connection and filled fields but no
                // photo, the message is "Select Profile Image".
                if (InternetCo.isConnected(User_Profile.this)){
                if (userValidate()){
                    if (fileprofile!=null){
                        if (userid!= null){
                            profileData();
                        }else {
                            utils.showSnackBar("User Id Not Found");
                        }
                    }else {
                        utils.showSnackBar("Select Profile Image");
                    }

                }

                }else {
                    utils.showSnackBar("Please Connect to Internet");
                }

        }
    }

    /**
     * Returns true only when name, phone and description are all non-empty. The else-if chain
     * stops at the first empty one, so with name and phone both empty only the name field gets an
     * error.
     */
    public boolean userValidate(){
        boolean valid=true;
        if (susername.isEmpty()){
            et_user_name.setError("Enter Name");
            valid=false;
        }else if (suserphone.isEmpty()){
            et_user_phone.setError("Enter Phone Number");
            valid=false;
        }else if (suserdes.isEmpty()){
            et_user_des.setError("Enter Description");
            valid=false;
        }
        return valid;
    }

    /**
     * Each button starts its picker and then closes the chooser dialog; the picked image returns
     * later through onActivityResult.
     */
    public void showimageDialog(){
        final Dialog dialogcamera= new Dialog(User_Profile.this);
        dialogcamera.setContentView(R.layout.dialog_camera);
        Button bt_dialog_camera= dialogcamera.findViewById(R.id.bt_dialog_camera);
        Button bt_dialog_gallery=dialogcamera.findViewById(R.id.bt_dialog_gallery);
        bt_dialog_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhotoFromCamera();
                dialogcamera.dismiss();
            }
        });
        bt_dialog_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhotoFromGallary();
                dialogcamera.dismiss();
            }
        });
        dialogcamera.show();
    }

    /**
     * The gallery opens at once if WRITE_EXTERNAL_STORAGE is granted. Otherwise Nammu requests the
     * permission and opens the gallery on grant, and a refusal does nothing. The 0 is handed back
     * to the EasyImage callbacks as their type argument.
     */
    public void choosePhotoFromGallary() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            EasyImage.openGallery(User_Profile.this, 0);
        } else {
            Nammu.askForPermission(User_Profile.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    EasyImage.openGallery(User_Profile.this, 0);
                }

                @Override
                public void permissionRefused() {

                }
            });

        }

    }

    /**
     * Same permission flow as the gallery path, but it opens the camera.
     */
    private void takePhotoFromCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            EasyImage.openCamera(User_Profile.this, 0);
        } else {
            Nammu.askForPermission(User_Profile.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    EasyImage.openCamera(User_Profile.this, 0);
                }

                @Override
                public void permissionRefused() {

                }
            });

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // EasyImage checks whether this result belongs to its camera or gallery request and
        // reports it through the callbacks below.
        EasyImage.handleActivityResult(requestCode, resultCode, data, User_Profile.this, new EasyImage.Callbacks() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                e.printStackTrace();
                utils.showSnackBar(e.getMessage());

            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
            }

            @SuppressLint("CheckResult")
            @Override
            public void onImagePicked(File file, EasyImage.ImageSource source, int type) {
                // Compression runs on the io scheduler, and its result is observed on the main
                // thread, so accept can update views.
                new Compressor(User_Profile.this)
                        .compressToFileAsFlowable(file)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<File>() {
                            @Override
                            public void accept(File file) {
                                // The compressed file replaces any earlier pick. It is decoded,
                                // encoded to Base64 and previewed in the circular image view.
                                fileprofile=file;
                                if (fileprofile.exists()){
                                    Bitmap myBitmap = BitmapFactory.decodeFile(fileprofile.getAbsolutePath());
                                    BitMapToString(myBitmap);
                                    profile_image_user.setImageBitmap(myBitmap);
                                }else {
                                    utils.showSnackBar("upload image");

                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // A compression error shows the same prompt as a missing output
                                // file.
                                utils.showSnackBar("upload image");
                            }
                        });

            }
        });

    }

    /**
     * Writes the bitmap as PNG, where the quality value 100 has no effect because PNG is lossless.
     * It then encodes the bytes with Base64.DEFAULT, which breaks the text into lines.
     */
    public void BitMapToString(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte [] b=baos.toByteArray();
        userprofileimg= Base64.encodeToString(b, Base64.DEFAULT);
        Log.d("userprofileimg",userprofileimg);



    }

    public void profileData(){
        // Shown before the request; both callbacks dismiss it.
        progress_dailog.dialog_show();
        Api_Interface apiInterface = new Retrofit.Builder()
                .baseUrl(Api_Client.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(Api_Interface.class);

        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), fileprofile);
        RequestBody user_id = RequestBody.create(MediaType.parse("text/plain"), userid);
        RequestBody  user_name=RequestBody.create(MediaType.parse("text/plain"), susername);
        RequestBody  user_phone=RequestBody.create(MediaType.parse("text/plain"), suserphone);
        RequestBody  user_des=RequestBody.create(MediaType.parse("text/plain"), suserdes);

        apiInterface.profileupdate(MultipartBody.Part.createFormData("user_img","image.jpg",requestBody),user_id, user_name,user_phone,user_des)
                .enqueue(new Callback<Bean_ProfileUpdate>() {
                    @Override
                    public void onResponse(@NonNull Call<Bean_ProfileUpdate> call, @NonNull Response<Bean_ProfileUpdate> response) {
                        try {
                            // isSuccessful means an HTTP 2xx status. The dialog is dismissed on
                            // that path before the body is examined.
                            if (response.isSuccessful()){
                                progress_dailog.dialog_dismiss();
                                // A 2xx reply with a null body ends with the dialog dismissed and
                                // no message.
                                if (response.body()!=null){
                                    if (response.body().getStatus()){
                                        progress_dailog.dialog_dismiss();
                                        utils.showSnackBar("Success");
                                        // These keys are the ones onCreate reads on the next
                                        // visit. The image is stored as Image_Url plus the server
                                        // path, so Picasso can load it directly.
                                        SharedPreferences prefprofile = getApplicationContext().getSharedPreferences("MyProfiledata", MODE_PRIVATE);
                                        SharedPreferences.Editor editor = prefprofile.edit();
                                        editor.putString("profilename",response.body().getData().getName());
                                        editor.putString("profilenumber",response.body().getData().getContact());
                                        editor.putString("profileimage",Api_Client.Image_Url+ response.body().getData().getImage());
                                        editor.putString("profiledescription",response.body().getData().getDescription());
                                        editor.apply();
                                        Log.d("serprofile",Api_Client.Image_Url+response.body().getData().getImage());
                                        // After a successful save the user is sent to
                                        // Home_Activity.
                                        Intent intent = new Intent(User_Profile.this, Home_Activity.class);
                                        startActivity(intent);

                                    }else {
                                        utils.showSnackBar("Response Is False");
                                    }
                                }
                            }else {
                                progress_dailog.dialog_dismiss();
                                utils.showSnackBar("Response Is False");
                            }


                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call<Bean_ProfileUpdate> call, Throwable t) {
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
