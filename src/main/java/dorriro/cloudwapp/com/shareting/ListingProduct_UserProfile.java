/*
 * Displays another user's name, description and picture, all passed as intent extras, and opens
 * User_LIstingActivity from its button. The name and description fill the two text fields only
 * when both extras are present; otherwise a snackbar reports that the profile data is missing.
 */
package dorriro.cloudwapp.com.shareting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import dorriro.cloudwapp.com.shareting.Network_Data.Utils;

public class ListingProduct_UserProfile extends AppCompatActivity {


    Toolbar tool_userprofile;
    CircleImageView profile_image_user;
    EditText et_user_name,et_user_des;
    Button tv_user_mylist;

    Utils utils;

    Intent intent;

    String profilename,ProfileDes,profileimage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listing_product__user_profile);

        utils = new Utils(ListingProduct_UserProfile.this, findViewById(R.id.lay));

        tool_userprofile = findViewById(R.id.tool_userprofile);

        setSupportActionBar(tool_userprofile);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        profile_image_user = findViewById(R.id.profile_image_user);
        et_user_name = findViewById(R.id.et_user_name);
        et_user_des = findViewById(R.id.et_user_des);
        tv_user_mylist = findViewById(R.id.tv_user_mylist);

        profilename = getIntent().getStringExtra("listuname");
        ProfileDes = getIntent().getStringExtra("listudes");
        profileimage = getIntent().getStringExtra("lisimg");

        if(profilename != null && ProfileDes != null)
        {

                et_user_name.setText(profilename);
                et_user_des.setText(ProfileDes);

            // The image extra is read only inside this branch. An empty string shows the bundled
            // chat_icon, and any other value is loaded into the circle view by Picasso.
            if(profileimage.isEmpty())
            {
                profile_image_user.setImageResource(R.drawable.chat_icon);
            }
            else
            {
                Picasso.get().load(profileimage).into(profile_image_user);
            }
        }
        else
        {
            utils.showSnackBar("Profile data not found");
        }

        tv_user_mylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // No extras are passed, so the next screen receives nothing about this profile.
                intent = new Intent(ListingProduct_UserProfile.this,User_LIstingActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back button.
        onBackPressed();
        return true;
    }
}
