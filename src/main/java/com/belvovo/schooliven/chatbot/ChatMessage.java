package com.belvovo.schooliven.chatbot;

/**
 * A chat message as stored under chat/<username>: its text and who sent it, "user" or "bot".
 */
public class ChatMessage {

    private String msgText;
    private String msgUser;

    public ChatMessage() {
    }

    public ChatMessage(String msgText, String msgUser) {
        this.msgText = msgText;
        this.msgUser = msgUser;
    }

    public String getMsgText() {
        return msgText;
    }

    public String getMsgUser() {
        return msgUser;
    }
}
