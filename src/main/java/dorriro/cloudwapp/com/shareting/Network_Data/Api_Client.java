/*
 * Builds one shared Retrofit client whose endpoint paths resolve under SERVER plus api/V1/, and
 * parses JSON replies with Gson. The server root comes from a JVM system property, with a built-in
 * fallback.
 */
package dorriro.cloudwapp.com.shareting.Network_Data;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Api_Client {
    // The server root is the setting "shareting.server" (a JVM system property).
    private static final String SERVER = System.getProperty("shareting.server", "https://www.api-host.example/app/");
    public static final String BASE_URL = SERVER + "api/V1/";

    public static final String Image_Url = SERVER;
    /**
     * Created on the first getClient call and reused after that.
     */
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
