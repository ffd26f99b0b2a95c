/*
 * Gson model of a listing summary with id, user_id, title, location and images, all Strings. It
 * matches Data_CategoryList except that it has no listing_id. Missing keys leave fields null.
 */
package dorriro.cloudwapp.com.shareting.Data_Classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItemGiver_Detail {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("user_id")
    @Expose
    private String userId;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("location")
    @Expose
    private String location;

    @SerializedName("images")
    @Expose
    private String images;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getLocation() {
        return location;
    }

    public String getImages() {
        return images;
    }
}
