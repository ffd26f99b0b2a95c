/*
 * Lets a signed-in user create a listing: a title, description, category, new/used state, a place
 * chosen on a map and one or more photos. Categories are fetched when the screen opens and fill
 * the spinner, whose selection becomes the category id. Each photo picked from the camera or
 * gallery is compressed and uploaded on its own, and the adapter collects the returned image URLs.
 * The submit button reads every field, checks them in a fixed order and posts everything as one
 * form map through an RxJava call held in mCompositeDisposable.
 */
package dorriro.cloudwapp.com.shareting;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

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

import dorriro.cloudwapp.com.shareting.Adapter.Adapter_ProductImage;
import dorriro.cloudwapp.com.shareting.Adapter.Adapter_spinner_ProAdd;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_Category;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_Pro_Addimg;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_ProductAdd;
import dorriro.cloudwapp.com.shareting.Data_Classes.Data_Category;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Client;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Interface;
import dorriro.cloudwapp.com.shareting.Network_Data.InternetCo;
import dorriro.cloudwapp.com.shareting.Network_Data.Progress_Dialog;
import dorriro.cloudwapp.com.shareting.Network_Data.RetrofitHelper;
import dorriro.cloudwapp.com.shareting.Network_Data.Utils;

public class Product_Add_Activity extends AppCompatActivity {

    Toolbar toll_productadd;
    Spinner spi_pro_add;
    RadioGroup rg_productadd;
    RadioButton rb_new, rb_used;
    TextView et_product_uploadimg, et_product_location;
    EditText et_product_title, et_product_description;
    RecyclerView rec_productaddimg;
    Button bt_addproduct;

    /**
     * Shared state between the listeners and the callbacks: spinnerid is set by the spinner,
     * lat/lng/locationdata by the place picker result, and the remaining strings are read from the
     * views on each submit click.
     */
    String sproducttitle, sproductdes, sproductlocation, producttype, userid, spinnerid, getimagedata, locationdata, locationlat, lat, lng;
    String userprofileimg;

    Adapter_ProductImage adapter_productImage;
    Adapter_spinner_ProAdd adapter_spinner_proAdd;

    private Uri uri;

    File fileprofile;

    Utils utils;

    /**
     * Holds only the product upload subscription, so onDestroy can clear it.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private Api_Interface mApiService;

    private static final String TAG = "Product_Add_Activity";

    /**
     * Request code for the place picker; onActivityResult compares incoming results against it.
     */
    int PLACE_PICKER_REQUEST = 1;

    Progress_Dialog progress_dailog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product__add_);

        // The snackbar helper is bound to the root view with id lay, and every error message in
        // this screen goes through it.
        utils = new Utils(this, findViewById(R.id.lay));
        progress_dailog = new Progress_Dialog(this);
        mApiService = new RetrofitHelper().getRetrofitServiceForCall();

        toll_productadd =  findViewById(R.id.toll_productadd);
        setSupportActionBar(toll_productadd);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        et_product_title = findViewById(R.id.et_product_title);
        et_product_description = findViewById(R.id.et_product_description);
        et_product_location = findViewById(R.id.et_product_location);
        spi_pro_add = findViewById(R.id.spi_pro_add);
        rg_productadd = findViewById(R.id.rg_productadd);
        rb_new = findViewById(R.id.rb_new);
        rb_used = findViewById(R.id.rb_used);
        et_product_uploadimg = findViewById(R.id.et_product_uploadimg);
        rec_productaddimg = findViewById(R.id.rec_productaddimg);
        bt_addproduct = findViewById(R.id.bt_addproduct);

        // A null userid means no login was stored; the submit click then stops with "User id not
        // found" instead of posting.
        SharedPreferences sp = getApplicationContext().getSharedPreferences("MyPrefLogin", MODE_PRIVATE);
        userid = sp.getString("userid", null);

        LinearLayoutManager manager = new LinearLayoutManager(Product_Add_Activity.this, LinearLayoutManager.HORIZONTAL, false);
        rec_productaddimg.setLayoutManager(manager);

        // Starts with an empty URL list; uploadImageData appends to it, and getImage later turns
        // its contents into the single string sent as imgarr.
        adapter_productImage = new Adapter_ProductImage(Product_Add_Activity.this, new ArrayList<String>());
        rec_productaddimg.setAdapter(adapter_productImage);

        // Hide soft keyboard for the product location field
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(et_product_location.getWindowToken(), 0);
        }

        spi_pro_add.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The category id is the 1-based spinner position, so the third entry gives "3".
                // It stays null until the spinner reports a selection, which can only happen once
                // categoryData has set an adapter.
                spinnerid = String.valueOf(spi_pro_add.getSelectedItemPosition()+1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        et_product_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The location field is filled only from the picker result; when Play Services is
                // missing or needs repair, the stack trace is printed and the user sees nothing.
                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();

                try {

                    startActivityForResult(builder.build(Product_Add_Activity.this), PLACE_PICKER_REQUEST);

                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }

            }
        });

        et_product_uploadimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPictureDialog();
            }
        });

        bt_addproduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // producttype takes the text of whichever radio button is checked, so the sent
                // status is the button label itself. rb_new is overwritten with that button.
                int selectedId = rg_productadd.getCheckedRadioButtonId();
                rb_new = findViewById(selectedId);
                producttype = rb_new.getText().toString();

                sproducttitle = et_product_title.getText().toString();
                sproductdes = et_product_description.getText().toString();
                sproductlocation = et_product_location.getText().toString();
                // Read on each click, so photos uploaded after an earlier failed submit are
                // included.
                getimagedata = adapter_productImage.getImage();

                // Checks run in this order and stop at the first failure: connection, the three
                // text fields, at least one image, stored user id, chosen category. Only when all
                // pass is productUpload called.
                if (InternetCo.isConnected(Product_Add_Activity.this)) {
                    if (prodcutValidate()) {
                        if (getimagedata.isEmpty()) {
                            utils.showSnackBar("Upload image");
                        }else {
                            if (userid != null) {
                                if (spinnerid != null) {
                                    productUpload();
                                }else {
                                    utils.showSnackBar("category id not found");
                                }
                            }else {
                                utils.showSnackBar("User id not found");
                            }
                        }
                    }
                }else {
                    utils.showSnackBar("Please Connect to Internet");
                }

            }
        });

        // Categories are requested once per onCreate; without a connection the spinner stays
        // empty, and a later submit ends at "category id not found".
        if (InternetCo.isConnected(Product_Add_Activity.this)) {
            categoryData();
        }else {
            utils.showSnackBar("Please Connect to Internet");
        }
    }

    /**
     * Checks title, then description, then location, and marks only the first empty field. With
     * both title and description empty, only the title gets an error; the result is true only when
     * all three have text.
     */
    private boolean prodcutValidate() {
        boolean valid = false;

        if (sproducttitle.isEmpty()) {
            et_product_title.setError("Enter Product Title");
        } else if (sproductdes.isEmpty()) {
            et_product_description.setError("Enter Product Description");
        }else if (sproductlocation.isEmpty()) {
            et_product_location.setError("Enter Product Location");
        } else {
            valid = true;
        }

        return valid;
    }

    public void categoryData() {

        // Uses the shared client from Api_Client, unlike the image upload, which builds its own
        // Retrofit instance.
        Api_Interface apiService = Api_Client.getClient().create(Api_Interface.class);

        Call<Bean_Category> call = apiService.getCategory();
        call.enqueue(new Callback<Bean_Category>() {
            @Override
            public void onResponse(@NonNull Call<Bean_Category> call, @NonNull Response<Bean_Category> response) {

                try {
                    // A null body makes getStatus throw; the catch below hands that to onFailure,
                    // so the user sees "Server Not Responding". The status here is a boolean, and
                    // the message must equal "Category data" ignoring case.
                    if (response.body().getStatus()) {
                        if (response.body().getMsg().equalsIgnoreCase("Category data")) {

                            List<Data_Category> temp_list = response.body().getData();

                            if (temp_list != null) {

                                // The spinner order follows the server list order, and that order
                                // sets the position-based category id.
                                adapter_spinner_proAdd = new Adapter_spinner_ProAdd(Product_Add_Activity.this, temp_list);
                                spi_pro_add.setAdapter(adapter_spinner_proAdd);

                            }else {
                                utils.showSnackBar("Category Not Found");
                            }
                        }else {
                            utils.showSnackBar("Category Not Found");
                        }
                    }else {
                        utils.showSnackBar("Response Is False");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Calling onFailure from inside onResponse reuses its single error message for
                    // any parse or null-body problem.
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Bean_Category> call, @NonNull Throwable t) {
                utils.showSnackBar("Server Not Responding");
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /** An upload still running when the screen goes is dropped with it. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.clear();
    }

    private void showPictureDialog() {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(this);
        pictureDialog.setTitle("Select Image");
        String[] pictureDialogItems = {
                "Camera",
                "Gallery"};
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Item index 0 is Camera and 1 is Gallery, matching the order of
                        // pictureDialogItems.
                        switch (which) {

                            case 0:
                                takePhotoFromCamera();
                                break;
                            case 1:
                                choosePhotoFromGallary();
                                break;
                        }
                    }
                });
        pictureDialog.show();
    }

    public void choosePhotoFromGallary() {

        // With the storage permission already granted, the gallery opens at once; otherwise Nammu
        // asks first and opens it only from permissionGranted. A refusal does nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            EasyImage.openGallery(Product_Add_Activity.this, 0);
        }
        else {
            Nammu.askForPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    EasyImage.openGallery(Product_Add_Activity.this, 0);
                }

                @Override
                public void permissionRefused() {

                }
            });
        }
    }

    private void takePhotoFromCamera() {
        // Same permission flow as the gallery: it opens the camera only once
        // WRITE_EXTERNAL_STORAGE is held, and a refusal leaves the screen unchanged.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            EasyImage.openCamera(Product_Add_Activity.this, 0);
        }
        else {
            Nammu.askForPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    EasyImage.openCamera(Product_Add_Activity.this, 0);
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
        // Forwarding the result to Nammu is what triggers the permissionGranted and
        // permissionRefused callbacks set up in the two photo methods.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is first offered to EasyImage, then checked against PLACE_PICKER_REQUEST
        // below, so one override serves both the photo pickers and the map picker.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new EasyImage.Callbacks() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                e.printStackTrace();
                utils.showSnackBar(e.getMessage());
            }

            @SuppressLint("CheckResult")
            @Override
            public void onImagePicked(File file, EasyImage.ImageSource source, int type) {
                // Compression runs on the io scheduler and the result comes back on the main
                // thread, where the view-touching upload and snackbar calls are made.
                new Compressor(Product_Add_Activity.this)
                        .compressToFileAsFlowable(file)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<File>() {
                            @Override
                            public void accept(File file) {
                                // The compressed file is kept in fileprofile and uploaded at once,
                                // so each pick causes exactly one upload request.
                                fileprofile = file;
                                if (fileprofile.exists()) {
                                    uploadImageData(fileprofile);
                                }else {
                                    utils.showSnackBar("upload image");
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                utils.showSnackBar("upload image");
                            }
                        });
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
            }
        });
        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == RESULT_OK) {
                Place place = PlacePicker.getPlace(data, this);

                locationdata = String.valueOf(place.getAddress());
                locationlat = String.valueOf(place.getLatLng());

                // getLatLng's text has the form "lat/lng: (12.5,77.6)". Splitting on the comma
                // gives "lat/lng: (12.5" and "77.6)", and the two replacements below reduce them
                // to "12.5" and "77.6".
                StringTokenizer tokens = new StringTokenizer(locationlat, ",");

                String first = tokens.nextToken().trim();
                String second = tokens.nextToken().trim();

                lat = first.replaceAll(".*\\(",""); // drop the text up to the ( bracket
                lng = second.replaceAll("\\)",""); // replace the ) bracket

                // The field shows the address, while the coordinates travel separately as latitude
                // and longitute in productUpload.
                et_product_location.setText(locationdata);

            }
        }
    }

    private String getRealPathFromURIPath(Uri contentURI, Activity activity) {
        Cursor cursor = activity.getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            return contentURI.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        }
    }

    public void uploadImageData(File image) {

        // The progress dialog is dismissed in every callback branch below, whether the server
        // succeeds, refuses or cannot be reached.
        progress_dailog.dialog_show();

        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), image);

        // The server reads the file from the multipart field listing_img; the file name is the
        // compressed file's own name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("listing_img", image.getName(), requestFile);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api_Client.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api_Interface uploadImage = retrofit.create(Api_Interface.class);

        Call<Bean_Pro_Addimg> fileUpload = uploadImage.proimgupload(body);
        fileUpload.enqueue(new Callback<Bean_Pro_Addimg>() {
            @Override
            public void onResponse(@NonNull Call<Bean_Pro_Addimg> call, @NonNull Response<Bean_Pro_Addimg> response) {

                if (response.body() != null && response.body().getStatus()) {

                    progress_dailog.dialog_dismiss();
                    // Only a non-null body with a true status adds the returned URL, so failed
                    // uploads never reach the list that submit sends.
                    adapter_productImage.addImage(response.body().getImgUrl());

                } else {
                    progress_dailog.dialog_dismiss();
                    utils.showSnackBar("Response Is False");
                }

            }

            @Override
            public void onFailure(@NonNull Call<Bean_Pro_Addimg> call, @NonNull Throwable t) {
                progress_dailog.dialog_dismiss();
                utils.showSnackBar("Server not responding");
            }
        });
    }

    public void productUpload() {

        // The keys are the form fields the server expects, spellings included ("longitute"); lat
        // and lng hold whatever the last place pick produced.
        HashMap<String,String> data=new HashMap<>();
        data.put("user_id",userid);
        data.put("category_id",spinnerid);
        data.put("title",sproducttitle);
        data.put("description",sproductdes);
        data.put("location",sproductlocation);
        data.put("latitude",lat);
        data.put("longitute",lng);
        data.put("status",producttype);
        data.put("imgarr",getimagedata);

        progress_dailog.dialog_show();

        mCompositeDisposable.add(mApiService.productupload(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Bean_ProductAdd>() {
                            @Override
                            public void accept(Bean_ProductAdd bean_productAdd) {
                                try {
                                    if (bean_productAdd.getStatus()) {

                                        // Only this exact message, ignoring case, closes the
                                        // dialog, opens Home_Activity and blanks the fields. The
                                        // fields are reset to a single space, not to empty.
                                        if (bean_productAdd.getMsg().equalsIgnoreCase("Listing Add Successfully")) {
                                            progress_dailog.dialog_dismiss();
                                            utils.showSnackBar("Listing Added Successfully");
                                            Intent in = new Intent(Product_Add_Activity.this, Home_Activity.class);
                                            startActivity(in);
                                            et_product_title.setText(" ");
                                            et_product_description.setText(" ");
                                            et_product_location.setText(" ");
                                        }

                                    } else {
                                        progress_dailog.dialog_dismiss();
                                        // When status is false, the server's own message is shown
                                        // as it is.
                                        utils.showSnackBar(bean_productAdd.getMsg());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                progress_dailog.dialog_dismiss();
                                utils.showSnackBar("Server Not Responding");
                            }
                        })

        );

    }
}
