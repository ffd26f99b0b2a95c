/*
 * Gson model of the latest-listings reply: a Boolean status, a msg, and a list of
 * Data_CategoryList entries. It does not use Data_homeLatest_list, so each entry also carries
 * title and location.
 */
package dorriro.cloudwapp.com.shareting.Data_Classes;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Bean_homeLatest_list {

    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("msg")
    @Expose
    private String msg;

    @SerializedName("data")
    @Expose
    private List<Data_CategoryList> data;

    public Boolean getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<Data_CategoryList> getData() {
        return data;
    }
}
