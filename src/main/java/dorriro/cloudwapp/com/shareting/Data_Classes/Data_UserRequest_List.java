/*
 * Holds one row of a user-request reply, pairing the request's details with the requesting user's
 * details. Gson fills both fields from the JSON keys given in @SerializedName.
 */
package dorriro.cloudwapp.com.shareting.Data_Classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data_UserRequest_List {

    /**
     * A field stays null if its key is missing from the JSON, so readers must check it first.
     */
    @SerializedName("request_detail")
    @Expose
    private User_RequestList_Detail requestDetail;
    @SerializedName("user_detail")
    @Expose
    private UserRequest_Detail userDetail;

    public User_RequestList_Detail getRequestDetail() {
        return requestDetail;
    }

    public void setRequestDetail(User_RequestList_Detail requestDetail) {
        this.requestDetail = requestDetail;
    }

    public UserRequest_Detail getUserDetail() {
        return userDetail;
    }

    public void setUserDetail(UserRequest_Detail userDetail) {
        this.userDetail = userDetail;
    }

}
