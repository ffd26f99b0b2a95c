package dorriro.cloudwapp.com.shareting.Network_Data;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Api_Client {
    public static final String BASE_URL = "http://www.api-host.example/app/api/V1/";

    public static final String Image_Url = "http://www.api-host.example/app/";
    private static Retrofit retrofit = null;
    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
