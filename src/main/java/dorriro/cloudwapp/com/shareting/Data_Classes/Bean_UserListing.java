/*
 * Gson model of a user listing reply: a String status, a msg, and a list of Data_UserListing
 * entries. If the data key is missing, the list stays null.
 */
package dorriro.cloudwapp.com.shareting.Data_Classes;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Bean_UserListing {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("msg")
    @Expose
    private String msg;

    @SerializedName("data")
    @Expose
    private List<Data_UserListing> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<Data_UserListing> getData() {
        return data;
    }
}
