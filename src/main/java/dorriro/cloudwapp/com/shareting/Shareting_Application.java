package dorriro.cloudwapp.com.shareting;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.squareup.picasso.PicassoProvider;

public class Shareting_Application extends Application {

    // A host that does not create the manifest's content providers leaves the Facebook SDK and
    // Picasso unstarted, so both are started here as their providers would.
    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(this);
        new PicassoProvider().attachInfo(this, null);
    }
}
