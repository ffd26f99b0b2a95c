/*
 * Gson model of the profile returned after an update: name, contact, image and description, each a
 * String. It carries no id field, and absent keys leave null.
 */
package dorriro.cloudwapp.com.shareting.Data_Classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data_ProfileUpdate {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("contact")
    @Expose
    private String contact;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("description")
    @Expose
    private String description;

    public String getName() {
        return name;
    }

    public String getContact() {
        return contact;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }
}
