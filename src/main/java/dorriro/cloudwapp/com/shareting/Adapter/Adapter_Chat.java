/*
 * Shows a chat thread as a list of messages. Each row holds both a sender bubble and a receiver
 * bubble, and binding shows one and hides the other, depending on whether the current user
 * received that message. New messages are appended through addData.
 */
package dorriro.cloudwapp.com.shareting.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import dorriro.cloudwapp.com.shareting.Data_Classes.Data_SHowChat;
import dorriro.cloudwapp.com.shareting.R;

public class Adapter_Chat extends RecyclerView.Adapter<Adapter_Chat.ViewHolder> {

    Context context;
    private String userid;
    private List<Data_SHowChat> data_sHowChats;

    /**
     * userid is the signed-in user. A message whose receiver id matches it is drawn as an incoming
     * message.
     */
    public Adapter_Chat(Context context, List<Data_SHowChat> data_sHowChats, String userid) {
        this.data_sHowChats = data_sHowChats;
        this.context = context;
        this.userid = userid;
    }

    @NonNull
    @Override
    public Adapter_Chat.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(
                parent.getContext()).inflate(R.layout.custem_chat, parent, false);
        return new ViewHolder(view);
    }



    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // The ids are compared without regard to case. Example: with userid "7", a message whose
        // receiverId is "7" goes in the receiver bubble, and any other message goes in the sender
        // bubble.
        if (data_sHowChats.get(i).getReceiverId().equalsIgnoreCase(userid)) {
            // Both visibilities are set on every bind, because a recycled row may still show the
            // other bubble.
            viewHolder.linear_sender.setVisibility(View.GONE);
            viewHolder.linear_reciver.setVisibility(View.VISIBLE);
            viewHolder.tv_chatreciver.setText(data_sHowChats.get(i).getMsg());
        } else {
            viewHolder.linear_sender.setVisibility(View.VISIBLE);
            viewHolder.linear_reciver.setVisibility(View.GONE);
            viewHolder.tv_chatsender.setText(data_sHowChats.get(i).getMsg());
        }

    }

    /**
     * Appends to the same list the adapter reads from, then rebinds every row so the new message
     * appears.
     */
    public void addData(Data_SHowChat data) {
        data_sHowChats.add(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data_sHowChats.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_chatreciver;
        private TextView tv_chatsender;
        LinearLayout linear_sender;
        LinearLayout linear_reciver;

        public ViewHolder(final View view) {
            super(view);
            tv_chatreciver = view.findViewById(R.id.tv_chatreciver);
            tv_chatsender = view.findViewById(R.id.tv_chatsender);
            linear_sender = view.findViewById(R.id.linear_sender);
            linear_reciver = view.findViewById(R.id.linear_reciver);
        }
    }
}
