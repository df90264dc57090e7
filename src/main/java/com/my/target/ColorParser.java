/*
 * Reads an optional color string from JSON, keeping the given default when the key is missing,
 * empty or unparseable.
 */
package com.my.target;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import org.json.JSONObject;

public class ColorParser {

    public static int optColor(@NonNull JSONObject section, @NonNull String key, int defColor) {
        String color = section.optString(key);
        if (!TextUtils.isEmpty(color)) {
            try {
                // If parsing fails, the error is only logged.
                defColor = Color.parseColor(color);
            } catch (Exception e) {
                Logger.log("error parsing color " + color);
            }
        }
        return defColor;
    }
}
