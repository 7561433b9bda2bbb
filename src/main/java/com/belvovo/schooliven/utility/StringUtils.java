/*
 * Formats JSON lists for display through one shared, stateless instance.
 */
package com.belvovo.schooliven.utility;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;

public class StringUtils {

    private static final StringUtils stringUtilsInstance = new StringUtils();

    public static StringUtils getInstance() {
        return stringUtilsInstance;
    }

    private StringUtils() {
    }

    /**
     * Turns a stored JSON list such as ["Maths","Physics"] into "Maths, Physics".
     */
    public String jsonStringToFormattedString(String jsonString) {
        // The raw List holds Gson's default types, so numbers print as doubles: [1,2] gives "1.0,
        // 2.0".
        List list = new Gson().fromJson(jsonString, List.class);
        return TextUtils.join(", ", list);
    }
}
