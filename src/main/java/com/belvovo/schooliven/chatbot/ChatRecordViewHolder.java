package com.belvovo.schooliven.chatbot;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The row of a stored chat message; FirebaseUI makes it from the row's view.
 */
public class ChatRecordViewHolder extends RecyclerView.ViewHolder {

    public ChatRecordViewHolder(View itemView) {
        super(itemView);
    }
}
