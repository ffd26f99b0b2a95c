/*
 * Gson model with id, user_id and images Strings. Bean_homeLatest_list does not use it; it holds
 * Data_CategoryList entries instead.
 */
package dorriro.cloudwapp.com.shareting.Data_Classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data_homeLatest_list {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("user_id")
    @Expose
    private String userId;

    @SerializedName("images")
    @Expose
    private String images;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getImages() {
        return images;
    }
}
