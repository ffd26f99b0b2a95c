/*
 * Lists chat partners, showing each one's name and the two space-separated parts of their
 * createdOn value. Tapping a row opens the chat screen for that user. Each bind runs inside a try
 * block, so a missing user detail or a short createdOn value only logs the exception and leaves
 * that row partly filled.
 */
package dorriro.cloudwapp.com.shareting.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.StringTokenizer;

import dorriro.cloudwapp.com.shareting.Chat_Activity;
import dorriro.cloudwapp.com.shareting.Data_Chat.Data_ChatList;
import dorriro.cloudwapp.com.shareting.R;

public class Adapter_ShowAllChat extends RecyclerView.Adapter<Adapter_ShowAllChat.ViewHolder> {
    List<Data_ChatList> data_chatLists;
    Context context;

    public Adapter_ShowAllChat(Context context, List<Data_ChatList> data_chatLists) {
        this.data_chatLists = data_chatLists;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custem_allchat, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        try {
            // A null user detail throws here; the catch below then skips the rest of the bind,
            // including the click listener.
            holder.tv_shownotihead.setText(data_chatLists.get(position).getUserDetail().getName());
            // createdOn is split on spaces; a value such as "X Y" puts "X" into tv_showtime and
            // "Y" into tv_shownotides.
            StringTokenizer tokens = new StringTokenizer(data_chatLists.get(position).getUserDetail().getCreatedOn(), " ");
            String firstToken = tokens.nextToken();
            // nextToken throws NoSuchElementException when createdOn has fewer than two tokens;
            // that exception lands in the catch below.
            String secondToken = tokens.nextToken();
            holder.tv_shownotides.setText(secondToken);
            holder.tv_showtime.setText(firstToken);
            holder.tv_shownotides.setText(secondToken);
            // The listener is attached only after all text is set, so a row whose bind threw gets
            // no new click handler.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, Chat_Activity.class);
                    // The chat screen receives the partner's id under "listUserid" and their name
                    // under "listUsername".
                    intent.putExtra("listUserid", data_chatLists.get(position).getUserDetail().getId());
                    intent.putExtra("listUsername", data_chatLists.get(position).getUserDetail().getName());
                    context.startActivity(intent);
                }
            });
        }catch (Exception e)
        {
            // Failures are only printed, so a bad entry still takes a row in the list.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data_chatLists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_showtime, tv_shownotihead, tv_shownotides,tv_shownotime;
        private ImageView img_shownoti;
        Button bt_chatclick;

        ViewHolder(View itemView) {
            super(itemView);
            tv_showtime = itemView.findViewById(R.id.tv_showtime);
            tv_shownotihead = itemView.findViewById(R.id.tv_shownotihead);
            tv_shownotides = itemView.findViewById(R.id.tv_shownotides);
            img_shownoti = itemView.findViewById(R.id.img_shownoti);
            bt_chatclick = itemView.findViewById(R.id.bt_chatclick);
        }
    }
}
