/*
 * Declares the REST endpoints as a Retrofit interface, with each method mapped to a path resolved
 * against Api_Client.BASE_URL, so getCategory requests SERVER + api/V1/category. GET methods take
 * no arguments. Most POST methods send a caller-built HashMap as form-encoded fields, and the Gson
 * converter turns the reply body into the declared bean. Two methods upload multipart bodies, one
 * returns the raw body, and productupload returns an RxJava Single instead of a Call.
 */
package dorriro.cloudwapp.com.shareting.Network_Data;

import io.reactivex.Single;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import dorriro.cloudwapp.com.shareting.Data_Chat.Bean_Chat_List;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_Category;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_CategoryList;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_ChangePassEmail;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_ChatSend;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_DeviceToken;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_IWant_Accept;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_Login;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_Pro_Addimg;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_ProductAdd;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_ProfileUpdate;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_Ragister;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_SHowChat;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_Slider;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_Social_Login;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_UserListing;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_UserRequest_List;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_changePassVarfi;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_favorite;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_homeLatest_list;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_latestDetail;
import dorriro.cloudwapp.com.shareting.Notification_Module.Bean_Notifi_User;

/**
 * Paths have no leading slash, so they append to the base path instead of resolving from the host
 * root.
 */
public interface Api_Interface {
    @GET("category")
    Call<Bean_Category> getCategory();

    @GET("slider")
    Call<Bean_Slider> getSlider();

    @GET("listings")
    Call<Bean_homeLatest_list> getlisting();

    @FormUrlEncoded
    @POST("listingsbycat")
    Call<Bean_CategoryList> categorylist(
            @FieldMap HashMap<String, String> fieldMap
    );

   /**
    * Shares Bean_Login with login, so one reply type serves both the profile fetch and sign-in.
    */
   @FormUrlEncoded
   @POST("profile_view")
   Call<Bean_Login> profileview(
           @FieldMap HashMap<String, String> fieldMap
   );

    @FormUrlEncoded
    @POST("listing_detail")
    Call<Bean_latestDetail> latestdetail(
            @FieldMap HashMap<String, String> fieldMap
    );

    @FormUrlEncoded
    @POST("login")
    Call<Bean_Login> login(
            @FieldMap HashMap<String, String> fieldMap
    );

    @FormUrlEncoded
    @POST("register")
    Call<Bean_Ragister> register(
            @FieldMap HashMap<String, String> fieldMap
    );

    /**
     * favoritelist, categorylist and mylisting all decode into Bean_CategoryList and differ only
     * in path and in the fields sent.
     */
    @FormUrlEncoded
    @POST("user_favorite_list")
    Call<Bean_CategoryList> favoritelist(
            @FieldMap HashMap<String, String> fieldMap
    );

    @FormUrlEncoded
    @POST("favorite")
    Call<Bean_favorite> favoriteadd(
            @FieldMap HashMap<String, String> fieldMap
    );

    @FormUrlEncoded
    @POST("chat")
    Call<Bean_ChatSend> chatsend(
            @FieldMap HashMap<String, String> fieldMap
    );

    @FormUrlEncoded
    @POST("showchat")
    Call<Bean_SHowChat> chatshow(
            @FieldMap HashMap<String, String> fieldMap
    );

    @FormUrlEncoded
    @POST("chat_list")
    Call<Bean_Chat_List> showchatlist(
            @FieldMap HashMap<String, String> fieldMap
    );

    @FormUrlEncoded
    @POST("user_listings")
    Call<Bean_CategoryList> mylisting(
            @FieldMap HashMap<String, String> fieldMap
    );

    @FormUrlEncoded
    @POST("social_login")
    Call<Bean_Social_Login> sociallogin(
            @FieldMap HashMap<String, String> fieldMap
    );

    /**
     * Posts to change_password, while chnagepassword below posts to changepass; both decode into
     * Bean_changePassVarfi.
     */
    @FormUrlEncoded
    @POST("change_password")
    Call<Bean_changePassVarfi> chnagepass(
            @FieldMap HashMap<String, String> fieldMap
    );

    @FormUrlEncoded
    @POST("give_request")
    Call<Bean_IWant_Accept> iwantaccept(
            @FieldMap HashMap<String, String> fieldMap
    );

    @FormUrlEncoded
    @POST("request_list")
    Call<Bean_UserRequest_List> userreqlist(
            @FieldMap HashMap<String, String> fieldMap
    );

    /**
     * Uses Bean_DeviceToken as its reply type, the same as devicetoken does for fcm_update.
     */
    @FormUrlEncoded
    @POST("accept")
    Call<Bean_DeviceToken> reqaccept(
            @FieldMap HashMap<String, String> fieldMap
    );

    /**
     * item_given and item_received both decode into Bean_UserListing.
     */
    @FormUrlEncoded
    @POST("item_given")
    Call<Bean_UserListing> userlisting(
            @FieldMap HashMap<String, String> fieldMap
    );

    @FormUrlEncoded
    @POST("item_received")
    Call<Bean_UserListing> userrecivedlisting(
            @FieldMap HashMap<String, String> fieldMap
    );

    @FormUrlEncoded
    @POST("fcm_update")
    Call<Bean_DeviceToken> devicetoken(
            @FieldMap HashMap<String, String> fieldMap
    );

    @FormUrlEncoded
    @POST("changepass")
    Call<Bean_changePassVarfi> chnagepassword(
            @FieldMap HashMap<String, String> fieldMap
    );

    @FormUrlEncoded
    @POST("notification_list")
    Call<Bean_Notifi_User> shownotifi(
            @FieldMap HashMap<String, String> fieldMap
    );

    /**
     * Returns the undecoded ResponseBody, so the caller reads and parses the raw text itself.
     */
    @FormUrlEncoded
    @POST("pages")
    Call<ResponseBody> aboutres(
            @FieldMap HashMap<String, String> fieldMap
    );

    @FormUrlEncoded
    @POST("email")
    Call<Bean_ChangePassEmail> changeemail(
            @FieldMap HashMap<String, String> fieldMap
    );

    /**
     * Multipart upload: the file goes as a prebuilt part that carries its own name, while user_id,
     * name, contact and description go as named text parts; the number argument fills the contact
     * part.
     */
    @Multipart
    @POST("profile_update")
    Call<Bean_ProfileUpdate> profileupdate(@Part MultipartBody.Part file, @Part("user_id") RequestBody requestBody,
                                           @Part("name") RequestBody name, @Part("contact") RequestBody number , @Part("description") RequestBody desc);


    /**
     * Sends a single file part with no other fields.
     */
    @Multipart
    @POST("listing_img")
    Call<Bean_Pro_Addimg> proimgupload(@Part MultipartBody.Part file);



    /**
     * Returns a Single that emits the decoded Bean_ProductAdd once or signals an error, instead of
     * a Call that the caller enqueues.
     */
    @FormUrlEncoded
    @POST("add_listing")
    Single<Bean_ProductAdd> productupload(
            @FieldMap HashMap<String, String> fieldMap
    );
}
