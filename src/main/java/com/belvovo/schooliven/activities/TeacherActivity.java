/*
 * Displays a teacher profile built from the default shared preferences: name and subjects go into
 * text views (subjects reformatted by StringUtils), and the photo is downloaded in the background
 * by MainActivity.DownLoadImageTask only when a connection is detected. Building the context menu
 * also copies the pressed view's text to the clipboard.
 */
package com.belvovo.schooliven.activities;

import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.View;
import android.widget.TextView;

import com.belvovo.schooliven.R;
import com.belvovo.schooliven.ui.RoundedImageView;
import com.belvovo.schooliven.utility.InternetConnectionImpl;
import com.belvovo.schooliven.utility.StringUtils;

public class TeacherActivity extends AppCompatActivity {
    String teacherName;
    String subjectsTaught;
    String teacherPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher);
        Toolbar titledToolbar = findViewById(R.id.teacher_toolbar);
        setSupportActionBar(titledToolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.title_teacher);
        // A non-null result from isInternetAvailable counts as connected; the check runs once
        // here, so a connection gained later does not start the photo download.
        boolean isNetPresent = (new InternetConnectionImpl()).isInternetAvailable(TeacherActivity.this)!=null;

        TextView tVTeacherName = findViewById(R.id.tVTeacherName);
        TextView tVTeacherSubject = findViewById(R.id.tVTeacherSubject);
        RoundedImageView imageView = findViewById(R.id.teacherRoundedImageView);
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The fallback is the field teacherName, which nothing in this class assigns, so a missing
        // key yields null.
        registerForContextMenu(tVTeacherName);
        registerForContextMenu(tVTeacherSubject);
        tVTeacherName.setText(defaultPreferences.getString("teacher_name",teacherName));
        String subjects = defaultPreferences.getString("subjectsTaught",subjectsTaught);
        // An absent or empty subjects entry shows the fixed placeholder instead of being
        // formatted.
        if(subjects!=null && !"".equals(subjects)){
            tVTeacherSubject.setText(StringUtils.getInstance().jsonStringToFormattedString(subjects));
        } else{
            tVTeacherSubject.setText("Subjects not assigned");
        }
        teacherPhoto = defaultPreferences.getString("teacher_photo",teacherPhoto);
        // The stored value is a relative path appended to the server base; a stored path and a
        // connection are both required.
        if (teacherPhoto!=null && isNetPresent)
            new MainActivity.DownLoadImageTask(imageView).execute("http://erp-host.example/school/erp/" + teacherPhoto);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // The cast assumes only TextViews are registered for this menu; the clipboard is written
        // when Copy is chosen.
        TextView view = (TextView) v;
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        menu.add(0, v.getId(), 0, "Copy").setOnMenuItemClickListener(item -> {
            clipboard.setText(view.getText());
            return true;
        });
    }
}
