/*
 * Gson model of an image upload reply: a Boolean status and the image URL under "img_url". It has
 * no msg field.
 */
package dorriro.cloudwapp.com.shareting.Data_Classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Bean_Pro_Addimg {

    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("img_url")
    @Expose
    private String imgUrl;

    public Boolean getStatus() {
        return status;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
