/*
 * Gson model of the login reply. LoginActivity uses the Boolean status to pick success, msg for
 * the failure snackbar, and data for the stored user.
 */
package dorriro.cloudwapp.com.shareting.Data_Classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Bean_Login {

    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("msg")
    @Expose
    private String msg;

    @SerializedName("data")
    @Expose
    private Data_Login data;

    public Boolean getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Data_Login getData() {
        return data;
    }
}
