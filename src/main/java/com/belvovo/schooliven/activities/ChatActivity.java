/*
 * Runs a chat screen with a bot. A message typed in the edit box or taken from a tapped suggestion
 * chip goes through sendMessage: it is stored under chat/<userName> in the Firebase database,
 * shown as a user bubble, and sent as the query of one shared AIRequest through a new RequestTask.
 * callback and callbackV2 take a response and add the bot's reply as a bubble; callback also
 * stores the reply and adds one chip per suggestion. showTextView is the single place that
 * inflates a bubble or chip and appends it to chatLayout. onCreate runs initChatbot before any
 * send can happen, and sendMessage depends on the service, context and request that initChatbot
 * sets.
 */
package com.belvovo.schooliven.activities;

import ai.api.AIServiceContext;
import ai.api.AIServiceContextBuilder;
import ai.api.android.AIConfiguration;
import ai.api.android.AIDataService;
import ai.api.model.AIRequest;
import ai.api.model.AIResponse;
import ai.api.model.GoogleAssistantResponseMessages;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.cloud.dialogflow.v2beta1.DetectIntentResponse;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.belvovo.schooliven.R;
import com.belvovo.schooliven.chatbot.ChatMessage;
import com.belvovo.schooliven.chatbot.ChatRecordViewHolder;
import com.belvovo.schooliven.chatbot.RequestTask;

import java.util.UUID;

public class ChatActivity extends AppCompatActivity {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Type codes for showTextView; any other value falls to its default case and shows a bot
     * bubble.
     */
    private static final int USER = 10001;
    private static final int BOT = 10002;
    private static final int CHIP = 10003;

    private LinearLayout chatLayout;
    private EditText queryEditText;

    private AIDataService aiDataService;
    private AIServiceContext customAIServiceContext;
    private AIRequest aiRequest;
    /**
     * Random for each activity instance and used as the bot session id, so every query from this
     * screen shares one session; a new activity starts a new one.
     */
    private String uuid = UUID.randomUUID().toString();
    /**
     * Keys the chat/<userName> node for reads and writes; users with no "username" preference all
     * share the node "userName".
     */
    private String userName;

    FirebaseRecyclerAdapter<ChatMessage, ChatRecordViewHolder> adapter;
    DatabaseReference ref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_new);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        userName = preferences.getString("username", "userName");

        ScrollView chatScrollView = findViewById(R.id.chatScrollView);
        // Posting defers the scroll until after layout, so fullScroll sees the real content
        // height.
        chatScrollView.post(() -> chatScrollView.fullScroll(View.FOCUS_DOWN));

        chatLayout = findViewById(R.id.chatLayout);
        ref = FirebaseDatabase.getInstance().getReference();
        ref.keepSynced(true);

        ImageView sendButton = findViewById(R.id.sendBtn);
        // An empty query tells sendMessage to read the edit box.
        sendButton.setOnClickListener(v -> sendMessage(sendButton, ""));

        queryEditText = findViewById(R.id.queryEditText);
        // Only the key-down of Enter or D-pad center is consumed and sends. The matching key-up
        // and all other keys return false and keep their normal EditText handling.
        queryEditText.setOnKeyListener((view, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    sendMessage(sendButton, "");
                    return true;
                }
            }
            return false;
        });

        //initialize AIDataService
        initChatbot();


        // Listens on chat/<userName>. For each record, "user" adds a user bubble and "bot" adds a
        // bot bubble; any other sender is ignored. getMsgUser must not be null, since equals is
        // called on it.
        adapter = new FirebaseRecyclerAdapter<ChatMessage, ChatRecordViewHolder>(ChatMessage.class, R.layout.bot_msg_layout, ChatRecordViewHolder.class, ref.child("chat").child(userName)) {
            @Override
            protected void populateViewHolder(ChatRecordViewHolder chatRecordViewHolder, ChatMessage model, int i) {
                if (model.getMsgUser().equals("user")) {

                    showTextView(model.getMsgText(), USER);

                } else if (model.getMsgUser().equals("bot")) {

                    showTextView(model.getMsgText(), BOT);
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Stops the adapter's listener on the chat, which would otherwise keep this screen.
        adapter.cleanup();
        super.onDestroy();
    }

    /**
     * Builds the English service configuration with the system recognition engine, a session
     * context tied to uuid, and the one AIRequest used by every send.
     */
    private void initChatbot() {
        final AIConfiguration configuration = new AIConfiguration("YOUR_CLIENT_ACCESS_TOKEN",
                AIConfiguration.SupportedLanguages.English,
                ai.api.android.AIConfiguration.RecognitionEngine.System);

        // The bot's service address; without the setting the SDK's own is used.
        String serviceUrl = PreferenceManager.getDefaultSharedPreferences(this).getString("chatbotServiceUrl", null);
        if (serviceUrl != null) {
            configuration.setServiceUrl(serviceUrl);
        }
        aiDataService = new AIDataService(this, configuration);
        customAIServiceContext = AIServiceContextBuilder.buildFromSessionId(uuid);
        // Reused for every query: sendMessage overwrites its query each time and hands this same
        // object to each new RequestTask.
        aiRequest = new AIRequest();
    }

    /**
     * Resolves the text, rejects blank input, then records, shows and sends it in that order.
     */
    private void sendMessage(View view, String query) {
        String msg;

        // An empty query means the text comes from the edit box. A suggestion chip passes its own
        // text instead.
        if(query.equals("")) {
            msg = queryEditText.getText().toString();
        }
        else {
            msg = query;
        }
        // Whitespace-only text such as "   " only shows a toast; nothing is stored, shown or sent,
        // and the edit box keeps its text.
        if (msg.trim().isEmpty()) {
            Toast.makeText(ChatActivity.this, "Please enter your query!", Toast.LENGTH_LONG).show();
        } else {

            // push().getKey() makes a new unique key on the client, so each message becomes its
            // own child and none is overwritten.
            String messageId = ref.child("chat").child(userName).push().getKey();

            ChatMessage message = new ChatMessage(msg, "user");
            ref.child("chat").child(userName).child(messageId).setValue(message);


            // The bubble is added at once instead of waiting for the database write.
            showTextView(msg, USER);
            // The box is cleared even when a chip supplied the text.
            queryEditText.setText("");
            aiRequest.setQuery(msg);
            // A new task is built for each send with this activity, the service and the session
            // context.
            RequestTask requestTask = new RequestTask(ChatActivity.this, aiDataService, customAIServiceContext);
            requestTask.execute(aiRequest);
        }
    }

    /**
     * A null response adds an error bubble and stores nothing. Otherwise the fulfillment speech is
     * shown, stored as a "bot" record, and then the fulfillment messages are scanned for
     * suggestion chips.
     */
    public void callback(AIResponse aiResponse) {

        Log.i(TAG, "callback: aiResponse : " + aiResponse);
        if (aiResponse != null) {

            String botReply = aiResponse.getResult().getFulfillment().getSpeech();

            Log.d(TAG, "Bot Reply: " + botReply);

            showTextView(botReply, BOT);

            String messageId = ref.child("chat").child(userName).push().getKey();

            ChatMessage message = new ChatMessage(botReply, "bot");
            ref.child("chat").child(userName).child(messageId).setValue(message);

            int k = aiResponse.getResult().getFulfillment().getMessages().size();
            Log.d(TAG, "callback: aiResponse.getresult : " + k);
            for (int i = 0; i < k; i++) {
                // A message counts as chips when its text form contains the class name, and only
                // such messages are cast. For example, three fulfillment messages, one of them
                // chips with two suggestions, add two chips after the reply bubble.
                if (aiResponse.getResult().getFulfillment().getMessages().get(i).toString().contains("ResponseSuggestionChips")) {
                    GoogleAssistantResponseMessages.ResponseSuggestionChips responseSuggestionChips = (GoogleAssistantResponseMessages.ResponseSuggestionChips) aiResponse.getResult().getFulfillment().getMessages().get(i);
                    int j = responseSuggestionChips.getSuggestions().size();
                    for (int m = 0; m < j; m++) {
                        String title = responseSuggestionChips.getSuggestions().get(m).getTitle();
                        Log.i(TAG, "callback: suggesstion chips found" + title);
                        showTextView(title, CHIP);
                    }
                }

            }

        } else {
            Log.d(TAG, "Bot Reply: Null");
            showTextView("There was some communication issue. Please Try again!", BOT);
        }

    }

    /**
     * Shows only the fulfillment text; unlike callback it writes nothing to the database and adds
     * no chips.
     */
    public void callbackV2(DetectIntentResponse response) {

        if (response != null) {

            String botReply = response.getQueryResult().getFulfillmentText();

            Log.d(TAG, "V2 Bot Reply: " + botReply);

            showTextView(botReply, BOT);

        } else {
            Log.d(TAG, "Bot Reply: Null");
            showTextView("There was some communication issue. Please Try again!", BOT);
        }
    }

    /**
     * Adds the new view to chatLayout first, then focuses it so the scroll view brings it into
     * sight, and then gives focus back to the edit box.
     */
    private void showTextView(String message, int type) {
        FrameLayout layout;
        switch (type) {
            case USER:
                layout = getUserLayout();
                layout.setFocusableInTouchMode(true);
                chatLayout.addView(layout); // move focus to text view to automatically make it scroll up if softfocus
                TextView tvu = layout.findViewById(R.id.chatMsg);
                tvu.setText(message);
                layout.requestFocus();
                queryEditText.requestFocus(); // change focus back to edit text to continue typing
                break;

            case BOT:
                layout = getBotLayout();
                layout.setFocusableInTouchMode(true);
                chatLayout.addView(layout);
                TextView tvb = layout.findViewById(R.id.chatMsg);
                tvb.setText(message);
                layout.requestFocus();
                queryEditText.requestFocus(); // change focus back to edit text to continue typing
                break;

            case CHIP:
                // Chips use their own RelativeLayout, and their text sits in centerText2, not
                // chatMsg.
                RelativeLayout chipLayout = getChipLayout();
                chipLayout.setFocusableInTouchMode(true);
                chatLayout.addView(chipLayout);
                TextView cTV = chipLayout.findViewById(R.id.centerText2);
                cTV.setText(message);

                // tapping a suggestion chip sends its text as the next query
                cTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the chip's text at tap time. That text is not empty, so
                        // sendMessage uses it in place of the edit box.
                        String msg = cTV.getText().toString();
                        sendMessage(v, msg);
                    }
                });
                chipLayout.requestFocus();
                queryEditText.requestFocus(); // change focus back to edit text to continue typing
                break;
            // Unknown type codes are shown the same way as BOT.
            default:
                layout = getBotLayout();
                layout.setFocusableInTouchMode(true);
                chatLayout.addView(layout);
                TextView tv = layout.findViewById(R.id.chatMsg);
                tv.setText(message);
                layout.requestFocus();
                queryEditText.requestFocus(); // change focus back to edit text to continue typing
                break;
        }
    }

    /**
     * Inflated with no parent, so each call gives a new view that is not attached; showTextView
     * then adds it to chatLayout.
     */
    FrameLayout getUserLayout() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.user_msg_layout, null);
        return layout;
    }

    FrameLayout getBotLayout() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.bot_msg_layout, null);
        return layout;
    }

    RelativeLayout getChipLayout() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.suggession_chip, null);
        return layout;
    }

}
