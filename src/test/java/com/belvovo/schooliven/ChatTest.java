/*
 * Drives ChatActivity with a username and a bot service URL placed in preferences. It checks the
 * bubbles in chatLayout and the messages stored under chat/<username> in Firebase. A question, the
 * answer and the suggestion chips appear in that order; chips are shown but never stored, and a
 * closed chat must stop listening.
 */
package com.belvovo.schooliven;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovo.schooliven.activities.ChatActivity;
import com.belvovo.schooliven.chatbot.ChatMessage;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTestBase {

    private ChatActivity openChat(String username, String serviceUrl) {
        // commit writes at once, so the activity sees these values when it starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("username", username)
                .putString("chatbotServiceUrl", serviceUrl).commit();
        return start(ChatActivity.class);
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.queryEditText)).setText(text);
        chat.findViewById(R.id.sendBtn).performClick();
    }

    /**
     * Lists each bubble's text in order; a chip has no chatMsg view, so its centerText2 text is
     * used, with a "chip:" prefix.
     */
    private static List<String> bubbles(ChatActivity chat) {
        LinearLayout layout = chat.findViewById(R.id.chatLayout);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            TextView message = layout.getChildAt(i).findViewById(R.id.chatMsg);
            texts.add(message != null ? message.getText().toString()
                    : "chip:" + ((TextView) layout.getChildAt(i).findViewById(R.id.centerText2)).getText());
        }
        return texts;
    }

    /** The stored messages of a user, in the order they were sent, as "sender: text". */
    private static List<String> stored(String username) {
        List<String> messages = new ArrayList<>();
        // onChildAdded fires for the children already stored, in key order, so pushed messages
        // come back in the order they were sent.
        FirebaseDatabase.getInstance().getReference().child("chat").child(username).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                ChatMessage message = snapshot.getValue(ChatMessage.class);
                messages.add(message.getMsgUser() + ": " + message.getMsgText());
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {
            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Firebase delivers these callbacks on the main thread, so idling its looper lets them
        // arrive before the list is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return messages;
    }

    @Test
    public void questionIsStoredAndAnsweredWithChips() {
        ChatActivity chat = openChat("asha", server.botUrl());
        send(chat, "When is the next holiday?");
        // Five bubbles are expected: the question, the answer and three chips.
        waitFor(() -> bubbles(chat).size() == 5);
        assertEquals("[When is the next holiday?, The next holiday is Founders Day., chip:holiday, chip:fees, chip:exam]", bubbles(chat).toString());
        // Only the question and the answer are stored; the chips are not.
        assertEquals("[user: When is the next holiday?, bot: The next holiday is Founders Day.]", stored("asha").toString());
    }

    @Test
    public void tappingAChipSendsItsText() {
        ChatActivity chat = openChat("ravi", server.botUrl());
        send(chat, "hello");
        waitFor(() -> bubbles(chat).size() == 5);
        ((LinearLayout) chat.findViewById(R.id.chatLayout)).getChildAt(3).findViewById(R.id.centerText2).performClick();
        // The tap sends a second round, adding five more bubbles that start with the chip's text.
        waitFor(() -> bubbles(chat).size() == 10);
        assertEquals("fees", bubbles(chat).get(5));
        assertEquals("Term 2 fees are due on the 15th.", bubbles(chat).get(6));
        // The stored list holds hello and its answer, then "user: fees" at index 2.
        assertEquals("user: fees", stored("ravi").get(2));
    }

    @Test
    public void blankInputSendsNothing() {
        ChatActivity chat = openChat("blank", server.botUrl());
        // Whitespace-only input counts as empty: a toast asks for a query, and nothing is shown or
        // stored.
        send(chat, "   ");
        assertEquals("Please enter your query!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, bubbles(chat).size());
        assertEquals(0, stored("blank").size());
    }

    @Test
    public void unreachableServiceShowsTheCommunicationIssue() {
        // Port 1 on the loopback address serves as a service that can't be reached.
        ChatActivity chat = openChat("offline", "http://127.0.0.1:1/");
        send(chat, "hello");
        waitFor(() -> bubbles(chat).size() == 2);
        // The failure text appears as the second bubble but isn't stored; only the question is.
        assertEquals("There was some communication issue. Please Try again!", bubbles(chat).get(1));
        assertEquals("[user: hello]", stored("offline").toString());
    }

    @Test
    public void closedChatStopsListeningToTheChat() throws Exception {
        // No service URL is set, because this test never sends a message.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("username", "closed").commit();
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class).setup();
        // The adapter is a private field, and it is read before destroy so that it can still be
        // checked afterwards.
        Field field = ChatActivity.class.getDeclaredField("adapter");
        field.setAccessible(true);
        FirebaseRecyclerAdapter<?, ?> adapter = (FirebaseRecyclerAdapter<?, ?>) field.get(controller.get());
        controller.pause().stop().destroy();
        // A message written after destroy must not reach the adapter, so its count stays 0.
        FirebaseDatabase.getInstance().getReference().child("chat").child("closed").push().setValue(new ChatMessage("later", "user"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, adapter.getItemCount());
    }
}
