/*
 * Shows and edits the signed-in user's profile. The fields are filled from two SharedPreferences
 * files, and tapping the picture lets the user pick or shoot a photo, which is compressed off the
 * main thread and kept in fileprofile. The save button sends that file plus the name, phone and
 * description fields as a multipart request. On a true status, the server's returned data is
 * written back to the profile preferences so the next load shows it, and the home screen opens.
 * Logout clears both preference files and the Facebook login session, then restarts at the splash
 * screen.
 */
package dorriro.cloudwapp.com.shareting.Fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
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
import dorriro.cloudwapp.com.shareting.Forgot_Password;
import dorriro.cloudwapp.com.shareting.Home_Activity;
import dorriro.cloudwapp.com.shareting.My_Listing;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Client;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Interface;
import dorriro.cloudwapp.com.shareting.Network_Data.InternetCo;
import dorriro.cloudwapp.com.shareting.Network_Data.Progress_Dialog;
import dorriro.cloudwapp.com.shareting.Network_Data.Utils;
import dorriro.cloudwapp.com.shareting.R;
import dorriro.cloudwapp.com.shareting.Splash_new;
import dorriro.cloudwapp.com.shareting.UserFavorite_LIst;
import dorriro.cloudwapp.com.shareting.User_LIstingActivity;

public class Fragement_UserProfile extends Fragment implements View.OnClickListener{

    View homeviewuser;
    CircleImageView profile_image_user;
    EditText et_user_name,et_user_phone,et_user_des,et_user_email;
    Button tv_user_changepass;
    ImageView img_logout;
    Button tv_usermylist,tv_userfavlist,tv_user_mylist,bt_user_save;
    Toolbar tool_userprofile;
    /**
     * Identity read from "MyPrefLogin" in onCreateView; userid must be non-null or a save tap
     * sends nothing.
     */
    String useremail,username,userid;
    /**
     * Values from "MyProfiledata", which only a successful profileData response writes; they
     * override the login name when profilename, profilenumber and ProfileDes are all present.
     */
    String profilename,profilenumber,profileimage,ProfileDes;
    /**
     * Trimmed field text captured on the save tap; userValidate and profileData read these, so
     * they must be assigned before either runs.
     */
    String susername,suseremail,suserphone,suserdes;
    /**
     * Base64 PNG text of the last decoded picked image, set by BitMapToString.
     */
    String userprofileimg;
    Intent intent;
    /**
     * Compressed copy of the picked image; null until a pick and compression succeed, and the save
     * path refuses to upload while it is null.
     */
    File fileprofile;
    Utils utils;
    /**
     * Created in onCreateView and shown for the whole time the update request is in flight.
     */
    Progress_Dialog progress_dailog = null;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        homeviewuser = inflater.inflate(R.layout.activity_user__profile,container,false);

        // Utils is built with the activity and the R.id.lay view; every snackbar message in this
        // class goes through it.
        utils=new Utils(getActivity(),homeviewuser.findViewById(R.id.lay));
        progress_dailog=new Progress_Dialog(getActivity());

        profile_image_user=homeviewuser.findViewById(R.id.profile_image_user);
        et_user_name=homeviewuser.findViewById(R.id.et_user_name);
        et_user_email=homeviewuser.findViewById(R.id.et_user_email);
        et_user_phone=homeviewuser.findViewById(R.id.et_user_phone);
        et_user_des=homeviewuser.findViewById(R.id.et_user_des);
        img_logout=homeviewuser.findViewById(R.id.img_logout);
        tv_user_changepass=homeviewuser.findViewById(R.id.tv_user_changepass);
        tv_user_mylist=homeviewuser.findViewById(R.id.tv_user_mylist);
        tv_usermylist=homeviewuser.findViewById(R.id.tv_usermylist);
        tv_user_mylist=homeviewuser.findViewById(R.id.tv_user_mylist);
        tv_userfavlist=homeviewuser.findViewById(R.id.tv_userfavlist);
        bt_user_save=homeviewuser.findViewById(R.id.bt_user_save);

        // Every clickable view uses this fragment as its listener, so onClick routes all taps by
        // view id.
        tv_usermylist.setOnClickListener(this);
        tv_userfavlist.setOnClickListener(this);
        bt_user_save.setOnClickListener(this);
        img_logout.setOnClickListener(this);
        profile_image_user.setOnClickListener(this);
        tv_user_changepass.setOnClickListener(this);
        tv_user_mylist.setOnClickListener(this);
        // Making the email field non-focusable keeps the login email from being typed over; the
        // email is also not part of the save request.
        et_user_email.setFocusable(false);

        //Shred Pref...LoginDeatails
        SharedPreferences pref = FacebookSdk.getApplicationContext().getSharedPreferences("MyPrefLogin", Context.MODE_PRIVATE);
        SharedPreferences pref2 = FacebookSdk.getApplicationContext().getSharedPreferences("MyProfiledata", Context.MODE_PRIVATE);

        profilename = pref2.getString("profilename",null);
        profilenumber = pref2.getString("profilenumber",null);
        profileimage = pref2.getString("profileimage",null);
        ProfileDes = pref2.getString("profiledescription",null);

        userid = pref.getString("userid",null);
        useremail = pref.getString("useremail",null);
        username = pref.getString("username",null);


            // Order matters: the login name is set first, and then the saved profile name
            // overwrites it. For example, login name "A" with saved profilename "B" shows "B".
            if (useremail!=null && username!=null){
                et_user_name.setText(username);
                et_user_email.setText(useremail);
            }
            if (profilename!=null && profilenumber!=null && ProfileDes!=null){
                et_user_name.setText(profilename);
                et_user_phone.setText(profilenumber);
                et_user_des.setText(ProfileDes);
                // An empty stored image URL shows the bundled logo; otherwise Picasso loads the
                // URL that profileData stored, which is Image_Url followed by the server's image
                // path.
                if (profileimage.isEmpty()){
                    profile_image_user.setImageResource(R.drawable.logo_dorriro);
                }else {
                    Picasso.get().load(profileimage).into(profile_image_user);
                }
            }


        return homeviewuser;
    }

    @Override
    public void onClick(View v) {
        // One switch on the tapped view's id dispatches every registered click, including
        // navigation, logout, image picking and saving.
        switch (v.getId()){
            case R.id.tv_usermylist:
                intent=new Intent(getActivity(),My_Listing.class);
                startActivity(intent);
                break;
            case R.id.tv_user_mylist:
                intent=new Intent(getActivity(),User_LIstingActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_userfavlist:
                intent=new Intent(getActivity(),UserFavorite_LIst.class);
                startActivity(intent);
                break;
            case R.id.tv_user_changepass:
                intent=new Intent(getActivity(),Forgot_Password.class);
                startActivity(intent);
                break;
            // Logout goes through a confirmation dialog; nothing is cleared unless the yes button
            // is tapped.
            case R.id.img_logout:
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.dialog_logout);
                final Button bt_dialog_yes=dialog.findViewById(R.id.bt_dialog_yes);
                Button bt_dialog_no=dialog.findViewById(R.id.bt_dialog_no);

                bt_dialog_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Ends the Facebook login session and then clears both preference files,
                        // so a new instance of this screen reads null values and leaves the fields
                        // empty.
                        LoginManager.getInstance().logOut();
                        SharedPreferences pref = FacebookSdk.getApplicationContext().getSharedPreferences("MyPrefLogin", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.clear();
                        editor.apply();
                        FacebookSdk.getApplicationContext().getSharedPreferences("MyProfiledata", Context.MODE_PRIVATE).edit().clear().apply();

                        intent=new Intent(getActivity(),Splash_new.class);
                        // The clear flags drop the existing task stack, so Back cannot return from
                        // the splash screen to this signed-out profile.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                    }
                });

                bt_dialog_no.setOnClickListener(new View.OnClickListener() {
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
                // The field text is captured before validation because userValidate checks these
                // strings rather than the views.
                susername=et_user_name.getText().toString().trim();
                suserphone=et_user_phone.getText().toString().trim();
                suserdes=et_user_des.getText().toString().trim();
                // The && short-circuits, so with no connection userValidate isn't run and no field
                // errors appear. After validation, a missing image shows a snackbar, while a null
                // userid skips the request without any message.
                if (InternetCo.isConnected(getActivity()) &&
                        userValidate()){
                    if (fileprofile!=null){
                    if (userid != null) {
                        profileData();
                    }
                    }else {
                        utils.showSnackBar("Select Profile Image");
                    }
                }
                break;
        }

    }
    //Check User Validate
    public  boolean userValidate() {

        // Fields are checked in the order name, phone, description, and only the first empty one
        // gets an error; the method returns true only when all three trimmed strings are
        // non-empty.
        boolean valid = false;
        if (susername.isEmpty()) {
            et_user_name.setError("Enter Name");
            valid = false;
        } else if (suserphone.isEmpty()) {
            et_user_phone.setError("Enter Phone Number");
            valid = false;
        }
        else if (suserdes.isEmpty()) {
            et_user_des.setError("Enter Description");
            valid = false;
        }
        else {
            valid = true;
        }
        return valid;
    }
    public void showimageDialog(){
        // Two-choice dialog: each button starts its picker first and then dismisses the dialog.
        final Dialog dialogcamera = new Dialog(getActivity());
        dialogcamera.setContentView(R.layout.dialog_camera);
        Button bt_dialog_camera=dialogcamera.findViewById(R.id.bt_dialog_camera);
        Button bt_dialog_gallery=dialogcamera.findViewById(R.id.bt_dialog_gallery);

        bt_dialog_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                takePhotoFromCamera();
                dialogcamera.dismiss();

            }
        });

        bt_dialog_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choosePhotoFromGallary();
                dialogcamera.dismiss();
            }
        });

        dialogcamera.show();
    }
    public void choosePhotoFromGallary() {
        // If WRITE_EXTERNAL_STORAGE is already granted, the gallery opens at once. Otherwise Nammu
        // asks for it and opens the gallery from permissionGranted, and a refusal does nothing.
        // The 0 passed to EasyImage comes back as the type argument in its callbacks.
        if (PackageManager.PERMISSION_GRANTED == ContextCompat
                .checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyImage.openGallery(Fragement_UserProfile.this,0);
        }else {
            Nammu.askForPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    EasyImage.openGallery(Fragement_UserProfile.this,0);
                }

                @Override
                public void permissionRefused() {

                }
            });
        }
    }


    private void takePhotoFromCamera() {
        // The same permission flow as choosePhotoFromGallary, but it opens the camera instead of
        // the gallery.
        if (PackageManager.PERMISSION_GRANTED == ContextCompat
                .checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyImage.openCamera(Fragement_UserProfile.this,0);
        }else {
            Nammu.askForPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    EasyImage.openCamera(Fragement_UserProfile.this,0);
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
        // Forwarding the result to Nammu lets it call the PermissionCallback given to
        // askForPermission; without this line, permissionGranted would not open the picker.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // EasyImage examines the request code to decide whether this result came from its camera
        // or gallery intent, then reports through the callbacks below.
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new EasyImage.Callbacks() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                e.printStackTrace();
                // Picker errors are printed and shown as a snackbar with the exception's message,
                // and fileprofile keeps its previous value.
                utils.showSnackBar(e.getMessage());
            }

            @Override
            @SuppressLint("CheckResult")
            public void onImagePicked(final File imageFile, EasyImage.ImageSource source, int type) {

                // Compression runs on the io scheduler, and the result is delivered on the main
                // thread because accept updates the ImageView.
                new Compressor(getActivity())
                        .compressToFileAsFlowable(imageFile)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<File>() {
                            @Override
                            public void accept(File file) {
                                // fileprofile points at the compressed copy rather than the picked
                                // original; this is the file that profileData uploads.
                                fileprofile = file;
                                if (fileprofile.exists()) {

                                    // The full compressed image is decoded once and used both for
                                    // the Base64 text and for the on-screen preview.
                                    Bitmap profilebitmap = BitmapFactory.decodeFile(fileprofile.getAbsolutePath());
                                    BitMapToString(profilebitmap);
                                    profile_image_user.setImageBitmap(profilebitmap);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // A compression error shows a snackbar and leaves fileprofile as
                                // it was.
                                utils.showSnackBar("upload image");
                            }
                        });
            }

            // A cancelled pick changes nothing, so any earlier selection stays ready for saving.
            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {

            }
        });
    }

    /**
     * Encodes the bitmap as PNG, where the quality value 100 has no effect because PNG is
     * lossless, and stores the Base64 text with default line wrapping in userprofileimg.
     */
    public void BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] imgBytes = byteArrayOutputStream.toByteArray();
        userprofileimg = Base64.encodeToString(imgBytes, Base64.DEFAULT);
        Log.d("userprofileimg", userprofileimg);
    }

    public void profileData() {
        progress_dailog.dialog_show();
        // Builds a new Retrofit instance on each save, pointed at Api_Client.BASE_URL and using
        // Gson to map the JSON reply onto Bean_ProfileUpdate.
        Retrofit retrofit_profile = new Retrofit.Builder()
                .baseUrl(Api_Client.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api_Interface api_interface_profile = retrofit_profile.create(Api_Interface.class);

        // The image goes in the form field "user_img" under the fixed file name "image.jpg". The
        // four text values are separate text/plain parts, passed in the parameter order
        // profileupdate declares.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), fileprofile);

        RequestBody userid_profile = RequestBody.create(MediaType.parse("text/plain"), userid);
        RequestBody username_profile = RequestBody.create(MediaType.parse("text/plain"), susername);
        RequestBody userphone_profile = RequestBody.create(MediaType.parse("text/plain"), suserphone);
        RequestBody userdes_profile = RequestBody.create(MediaType.parse("text/plain"), suserdes);

        Call<Bean_ProfileUpdate> call = api_interface_profile.profileupdate(MultipartBody.Part.createFormData("user_img", "image.jpg", requestBody), userid_profile, username_profile, userphone_profile, userdes_profile);
        // enqueue runs the request on OkHttp's threads, and Retrofit on Android delivers
        // onResponse and onFailure on the main thread, so they can touch views directly.
        call.enqueue(new Callback<Bean_ProfileUpdate>() {
            @Override
            public void onResponse(@NonNull Call<Bean_ProfileUpdate> call, @NonNull Response<Bean_ProfileUpdate> response) {

                try{
                    // The progress dialog is dismissed on any HTTP success, whatever the body
                    // holds.
                    if (response.isSuccessful()){
                        progress_dailog.dialog_dismiss();
                        if (response.body() != null) {
                            // On a true status, the server's name, contact, image and description
                            // replace the stored profile before Home_Activity starts, so the next
                            // profile load shows the saved values.
                            if (response.body().getStatus()) {
                                progress_dailog.dialog_dismiss();
                                utils.showSnackBar("Success");
                                SharedPreferences pref = FacebookSdk.getApplicationContext().getSharedPreferences("MyProfiledata", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putString("profilename",response.body().getData().getName());
                                editor.putString("profilenumber",response.body().getData().getContact());
                                // The stored image value is the full URL, Image_Url joined to the
                                // returned image path, so onCreateView can hand it straight to
                                // Picasso.
                                editor.putString("profileimage",Api_Client.Image_Url+response.body().getData().getImage());
                                editor.putString("profiledescription",response.body().getData().getDescription());
                                editor.apply();
                                Log.d("serprofile",Api_Client.Image_Url+response.body().getData().getImage());

                                Intent intent=new Intent(getActivity(),Home_Activity.class);
                                startActivity(intent);
                            }else {
                                utils.showSnackBar("Response Is False");
                            }
                        }
                    }else{
                        // A non-2xx HTTP status dismisses the dialog and shows the same message as
                        // a false status.
                        progress_dailog.dialog_dismiss();
                        utils.showSnackBar("Response Is False");
                    }
                }catch (Exception exception){
                    // Any exception while reading the body, such as from a missing data object, is
                    // printed and otherwise swallowed.
                    exception.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call<Bean_ProfileUpdate> call, Throwable t) {
                // A network or conversion failure dismisses the progress dialog and shows a
                // snackbar; no preferences are changed.
                progress_dailog.dialog_dismiss();
                utils.showSnackBar("Server Not Responding");
            }
        });
    }
}
