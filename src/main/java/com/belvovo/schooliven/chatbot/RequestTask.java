/*
 * Sends one AIRequest to the AIDataService with the given service context on a background thread,
 * then passes the response to ChatActivity.callback on the main thread. A failed request is logged
 * and delivered as null, so callback has to handle a null response.
 */
package com.belvovo.schooliven.chatbot;

import android.os.AsyncTask;
import android.util.Log;

import com.belvovo.schooliven.activities.ChatActivity;

import ai.api.AIServiceContext;
import ai.api.AIServiceException;
import ai.api.android.AIDataService;
import ai.api.model.AIRequest;
import ai.api.model.AIResponse;

/**
 * Asks the chat bot off the main thread and hands the reply, or null when the request fails, to
 * ChatActivity.callback.
 */
public class RequestTask extends AsyncTask<AIRequest, Void, AIResponse> {

    private static final String TAG = "RequestTask";
    private ChatActivity activity;
    private AIDataService aiDataService;
    private AIServiceContext customAIServiceContext;

    public RequestTask(ChatActivity activity, AIDataService aiDataService, AIServiceContext customAIServiceContext) {
        this.activity = activity;
        this.aiDataService = aiDataService;
        this.customAIServiceContext = customAIServiceContext;
    }

    @Override
    protected AIResponse doInBackground(AIRequest... requests) {
        try {
            // Only the first request is sent; any further requests passed to execute are ignored.
            return aiDataService.request(requests[0], customAIServiceContext);
        } catch (AIServiceException e) {
            Log.e(TAG, "doInBackground: " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(AIResponse response) {
        // Runs on the main thread, so callback may update the activity's views.
        activity.callback(response);
    }
}
