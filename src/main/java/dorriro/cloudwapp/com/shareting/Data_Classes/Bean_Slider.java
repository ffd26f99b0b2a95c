/*
 * Gson model of a slider reply: a Boolean status and a list of Data_Slider entries, each holding
 * one image string. There is no msg field.
 */
package dorriro.cloudwapp.com.shareting.Data_Classes;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Bean_Slider {

    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("data")
    @Expose
    private List<Data_Slider> data;

    public Boolean getStatus() {
        return status;
    }

    public List<Data_Slider> getData() {
        return data;
    }
}
