/*
 * Gson model of one listing's detail: id, user_id, title, description, location, status, and
 * images as one String. This status is a String belonging to the item, separate from the Boolean
 * status of the enclosing Bean_latestDetail. All fields are Strings with getters only, so Gson
 * fills them and they stay null when a key is absent.
 */
package dorriro.cloudwapp.com.shareting.Data_Classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data_latestDetail {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("user_id")
    @Expose
    private String userId;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("location")
    @Expose
    private String location;

    @SerializedName("status")
    @Expose
    private String status;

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

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public String getStatus() {
        return status;
    }

    public String getImages() {
        return images;
    }
}
