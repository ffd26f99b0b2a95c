/*
 * Builds a new Retrofit each time it is called, on Api_Client.BASE_URL with Gson conversion, and
 * returns an Api_Interface from it. Nothing is cached, so every call repeats the setup.
 */
package dorriro.cloudwapp.com.shareting.Network_Data;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {

    // The Rx call adapter lets Api_Interface return Single (add_listing).
    public Api_Interface getRetrofitServiceForCall() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api_Client.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(Api_Interface.class);
    }
}
