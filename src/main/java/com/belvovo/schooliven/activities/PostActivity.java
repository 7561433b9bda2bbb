/*
 * Shows a post: a plain-text title from the "subject" extra and an HTML body from the "body"
 * extra, shown in a WebView. When the "unique intent id" extra equals "From HomeWorkActivity", the
 * title and body are replaced by the "name" and "date" extras. Up and the favorite action both
 * start MainActivity without finishing this screen.
 */
package com.belvovo.schooliven.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belvovo.schooliven.R;
import com.belvovo.schooliven.utility.CommonProgressBar;

import java.util.Map;

public class PostActivity extends AppCompatActivity {

    TextView title;
    WebView content;
    Gson gson;
    Map<String, Object> mapPost;
    Map<String, Object> mapTitle;
    Map<String, Object> mapContent;
    ProgressDialog progressDialog;
    public static final String TAG = "PostActivity";

    private static final int OK_MENU_ITEM = 1;
    private static final int SAVE_MENU_ITEM = 2;
    private static final int BACK_MENU_ITEM = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post);

        Toolbar postToolbar = findViewById(R.id.post_toolbar);
        setSupportActionBar(postToolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        actionBar.setTitle(R.string.title_post);

        title = this.findViewById(R.id.title);
        content = this.findViewById(R.id.content);

        Intent intent = getIntent();
        String text = null;
        String html = null;

        if (intent != null) {
            // getExtras is assumed non-null whenever an intent is present.
            Bundle bundle = intent.getExtras();
            text = bundle.getString("subject");
            html = bundle.getString("body");
            Log.d(TAG, "content=" + text + html);
            // The literal string "null" is treated like a missing subject, so the title is left
            // blank.
            if (text != null && !text.equals("null"))
                title.setText(text);
            else
                title.setText("");
            // WebView.loadDataWithBaseURL is given a null body when the extra is absent.
            content.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            // text is reused here to hold the routing key that picks the diary layout of the
            // screen.
            text = bundle.getString("unique intent id");
            if (text != null && text.equals("From HomeWorkActivity")) {
                Log.d(TAG, "from diary");
                progressDialog = CommonProgressBar.getInstance().showProgressBar(PostActivity.this, getString(R.string.loading));
                // The dialog is dismissed right after it is shown, so at most it flashes.
                progressDialog.dismiss();
                text = bundle.getString("name");
                html = bundle.getString("date");
                title.setText(text);
                // The "date" extra is loaded as the HTML body in place of "body".
                content.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // action_bar_menu supplies the action_favorite item handled in onOptionsItemSelected.
        menuInflater.inflate(R.menu.action_bar_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            //Use "android.R.id.home" instead of "R.id.home" here!!!
            case android.R.id.home:
                //Handle go back here, depending upon parent activity.
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);

                return true;
            // Behaves like Up: it starts MainActivity and leaves this activity on the stack.
            case R.id.action_favorite:
                Intent intent1 = new Intent(this, MainActivity.class);
                startActivity(intent1);

                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
