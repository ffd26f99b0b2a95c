/*
 * Holds one row of a listing reply, pairing a request's details with the item's details. Gson
 * fills both fields from the named JSON keys.
 */
package dorriro.cloudwapp.com.shareting.Data_Classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data_UserListing {

    /**
     * A field stays null when its key is absent from the reply, so callers should check before
     * use.
     */
    @SerializedName("request_detail")
    @Expose
    private ItemGiver_Recived requestDetail;
    @SerializedName("item_detail")
    @Expose
    private ItemGiver_Detail itemDetail;

    public ItemGiver_Recived getRequestDetail() {
        return requestDetail;
    }

    public void setRequestDetail(ItemGiver_Recived requestDetail) {
        this.requestDetail = requestDetail;
    }

    public ItemGiver_Detail getItemDetail() {
        return itemDetail;
    }

    public void setItemDetail(ItemGiver_Detail itemDetail) {
        this.itemDetail = itemDetail;
    }
}
