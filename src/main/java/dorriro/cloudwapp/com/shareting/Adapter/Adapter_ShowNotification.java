/*
 * Fills one notification row per entry in the caller's list. Each bind splits the created-on text
 * into a date and a time, then picks the heading, body and tap action from the notification's
 * type. The type test ignores case and runs in a fixed order: declined, accept, admin, request.
 * Only request rows get a tap, which opens I_WantThis_Activity for the listing and its sender. The
 * adapter reads the caller's list directly, so the caller must notify it after changing that list.
 */
package dorriro.cloudwapp.com.shareting.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.StringTokenizer;

import dorriro.cloudwapp.com.shareting.I_WantThis_Activity;
import dorriro.cloudwapp.com.shareting.Notification_Module.Data_Show_Notification;
import dorriro.cloudwapp.com.shareting.R;

public class Adapter_ShowNotification extends RecyclerView.Adapter<Adapter_ShowNotification.ViewHolder> {


    List<Data_Show_Notification> data_show_notifications;
    Context context;

    public Adapter_ShowNotification(Context context, List<Data_Show_Notification> data_show_notifications) {
        this.data_show_notifications = data_show_notifications;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custem_notification_list, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // The created-on text is split on spaces. A value "A B C" shows "A" as the date and "B" as
        // the time, and "C" is dropped. A value with fewer than two tokens makes nextToken throw
        // NoSuchElementException, which is not caught here.
        String date = data_show_notifications.get(position).getNotificationData().getCreatedOn();
        StringTokenizer stringTokenizer = new StringTokenizer(date, " ");
        String first = stringTokenizer.nextToken();
        String second = stringTokenizer.nextToken();

        holder.tv_showdate.setText(first);
        holder.tv_shownotitime.setText(second);
        // A recycled row drops the tap of the request it showed before.
        holder.itemView.setOnClickListener(null);
        // Declined and accept rows show the raw type as the heading and the server message as the
        // body. "Accept" and "ACCEPT" both match and are displayed as written.
        if (data_show_notifications.get(position).getNotificationData().getType().equalsIgnoreCase("declined")) {

            holder.tv_shownotihead.setText(data_show_notifications.get(position).getNotificationData().getType());
            holder.tv_shownotides.setText(data_show_notifications.get(position).getNotificationData().getMsg());
        } else if (data_show_notifications.get(position).getNotificationData().getType().equalsIgnoreCase("accept")) {

            holder.tv_shownotihead.setText(data_show_notifications.get(position).getNotificationData().getType());
            holder.tv_shownotides.setText(data_show_notifications.get(position).getNotificationData().getMsg());
        } else if (data_show_notifications.get(position).getNotificationData().getType().equalsIgnoreCase("admin")) {

            // Admin rows take their heading and body from the notification's own title and
            // description, not from its type and message.
            holder.tv_shownotihead.setText(data_show_notifications.get(position).getNotificationData().getTitle());
            holder.tv_shownotides.setText(data_show_notifications.get(position).getNotificationData().getDescription());

        } else if (data_show_notifications.get(position).getNotificationData().getType().equalsIgnoreCase("request")) {

            // Request rows take their heading from the attached listing data rather than the
            // notification data, and their body is fixed text.
            holder.tv_shownotihead.setText(data_show_notifications.get(position).getListingData().getTitle());
            holder.tv_shownotides.setText("You have a new request!");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, I_WantThis_Activity.class);
                    // The user id sent is the notification's sender, under the keys "listid" and
                    // "liuserid" that I_WantThis_Activity is started with elsewhere too.
                    intent.putExtra("listid", data_show_notifications.get(position).getNotificationData().getListingId());

                    intent.putExtra("liuserid", data_show_notifications.get(position).getNotificationData().getFromUser());
                    // CLEAR_TOP with SINGLE_TOP reuses an I_WantThis_Activity already in the task
                    // and closes anything above it, instead of stacking a new copy.
                    intent.setFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP |Intent. FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent);


                }
            });
        }

    }

    @Override
    public int getItemCount() {

        return data_show_notifications.size();
    }


    /**
     * Finds the four text views once per inflated row, so binds don't search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_showdate,tv_shownotihead,tv_shownotitime,tv_shownotides;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_showdate=itemView.findViewById(R.id.tv_showdate);
            tv_shownotihead=itemView.findViewById(R.id.tv_shownotihead);
            tv_shownotitime=itemView.findViewById(R.id.tv_shownotitime);
            tv_shownotides=itemView.findViewById(R.id.tv_shownotides);
        }
    }
}
