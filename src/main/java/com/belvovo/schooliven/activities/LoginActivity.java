/*
 * Checks the stored remember-me flag first and, when it is set, skips the form and opens
 * MainActivity. Otherwise attemptLogin checks both fields, shows a progress dialog and sends the
 * credentials through LoginService. Its LoginResult callback either builds a Profile from the
 * response and saves it, or reports the failure in a dialog. saveProfile writes the profile to the
 * default preferences and sends the device token to the server, and openDashboard then replaces
 * this screen.
 */
package com.belvovo.schooliven.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.belvovo.schooliven.R;
import com.belvovo.schooliven.builder.ProfileBuilder;
import com.belvovo.schooliven.domain.Profile;
import com.belvovo.schooliven.integrations.LoginResult;
import com.belvovo.schooliven.integrations.LoginService;
import com.belvovo.schooliven.utility.CommonProgressBar;
import com.belvovo.schooliven.utility.ShowDialog;
import com.google.gson.Gson;

import java.util.UUID;

/**
 * Signs a student in with the school's server and keeps the profile in the default preferences,
 * where the other screens read it. With "remember me" kept, the dashboard opens at once.
 */
public class LoginActivity extends AppCompatActivity {

    private static final String TAG = "LoginActivity";
    ShowDialog showDialog = new ShowDialog();
    private EditText usernameView, passwordView;
    private CheckBox rememberMe;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is written only after a successful login, from the checkbox state, so an
        // unchecked box brings the form back on the next launch.
        if (getSharedPreferences("loginActivitySharedPreference", Context.MODE_PRIVATE).getBoolean("isChecked", false)) {
            openDashboard();
            // Returning here skips inflating the form, since the activity is already finishing.
            return;
        }
        setContentView(R.layout.activity_login);
        usernameView = findViewById(R.id.username);
        passwordView = findViewById(R.id.password);
        rememberMe = findViewById(R.id.remember_me);
        findViewById(R.id.login_button).setOnClickListener(view -> attemptLogin());
    }

    private void attemptLogin() {
        // Only the username is trimmed; the password is sent exactly as typed, so spaces in it
        // count.
        final String username = usernameView.getText().toString().trim();
        String password = passwordView.getText().toString();
        // An empty field stops the attempt with an error on that field before any network call.
        // The username is checked first, so only its error shows when both fields are empty.
        if (TextUtils.isEmpty(username)) {
            usernameView.setError(getString(R.string.error_field_required));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            passwordView.setError(getString(R.string.error_field_required));
            return;
        }
        // Kept in a field so both callbacks can reach it; each callback dismisses it before doing
        // anything else.
        progressDialog = CommonProgressBar.getInstance().showProgressBar(this, getString(R.string.loading));

        LoginResult loginResult = new LoginResult() {
            @Override
            public boolean notifySuccess(int requestType, String response) {
                progressDialog.dismiss();
                // A null Profile means the response could not be built into one. The callback then
                // returns false and nothing is stored.
                Profile profile = ProfileBuilder.getInstance().build(response);
                if (profile == null) {
                    showDialog.showDialogBox(LoginActivity.this, getString(R.string.login_failed), getString(R.string.login_error_message));
                    return false;
                }
                // The profile is saved and the flag written before the dashboard starts and this
                // activity finishes.
                saveProfile(profile);
                getSharedPreferences("loginActivitySharedPreference", Context.MODE_PRIVATE).edit()
                        .putBoolean("isChecked", rememberMe.isChecked()).apply();
                openDashboard();
                return true;
            }

            @Override
            public void notifyError(int requestType, VolleyError error) {
                progressDialog.dismiss();
                Log.e(TAG, "notifyError: " + error);
                showDialog.showDialogBox(LoginActivity.this, getString(R.string.login_failed), getString(R.string.some_error_occurred));
            }
        };
        // The callbacks above run when LoginService delivers either the response or a VolleyError.
        new LoginService(username, password, loginResult, this).login();
    }

    /**
     * Stores the profile under the keys the other screens read, and registers this device's
     * token, which logout removes again.
     */
    private void saveProfile(Profile profile) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A token already stored is reused. A random UUID is made only when none is stored, and it
        // is saved below so later logins keep it.
        String fcmToken = preferences.getString("fcmToken", UUID.randomUUID().toString());
        // The subjects list is stored as JSON text, or as null when the profile has none.
        preferences.edit()
                .putString("s_name", profile.getDisplayName())
                .putString("className", profile.getStandard())
                .putString("section", profile.getSection())
                .putString("teacher_name", profile.getTeacherName())
                .putString("houseName", profile.getHouse())
                .putString("photo", profile.getPhoto())
                .putString("teacher_photo", profile.getTeacherPhoto())
                .putString("subjectsTaught", profile.getSubjectsTaught() == null ? null : new Gson().toJson(profile.getSubjectsTaught()))
                .putString("username", profile.getUsername())
                .putString("gibbonPersonID", profile.getStudentId())
                .putString("authToken", profile.getToken())
                .putString("fcmToken", fcmToken)
                .putBoolean("loginStatus", true)
                .apply();
        // Registration sends the same token that was just stored, along with the username and the
        // student id.
        new LoginService(this).sendRegistrationToServer(profile.getUsername(), fcmToken, profile.getStudentId());
    }

    private void openDashboard() {
        // finish removes the login screen, so Back from the dashboard does not come back here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
