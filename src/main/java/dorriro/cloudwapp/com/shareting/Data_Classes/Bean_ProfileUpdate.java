/*
 * Gson model of a profile update reply: a Boolean status and one Data_ProfileUpdate under data. It
 * has no msg field.
 */
package dorriro.cloudwapp.com.shareting.Data_Classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Bean_ProfileUpdate {

    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("data")
    @Expose
    private Data_ProfileUpdate data;

    public Boolean getStatus() {
        return status;
    }

    public Data_ProfileUpdate getData() {
        return data;
    }
}
