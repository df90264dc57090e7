/*
 * Applies per-section settings from a JSON response to the video sections of a VideoResult. The
 * shared AdSettingsParser handles the common settings first. Then, for each section, the object
 * under "settings" keyed by the section's name overrides the close delay, whether closing is
 * allowed, the connection timeout and the maximum number of banners shown. Each value falls back
 * to the section's current one when its key is missing.
 */
package com.my.target.core.parsers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.my.target.AdConfig;
import com.my.target.AdSection;
import com.my.target.AdSettingsParser;
import com.my.target.Section;
import com.my.target.VideoResult;
import com.my.target.common.models.VideoData;

import org.json.JSONObject;

public final class VideoSettingsParser {
    @NonNull
    private final AdSettingsParser settingsParser;

    @NonNull
    public static VideoSettingsParser create(@NonNull AdSection adSection, @NonNull AdConfig adConfig, @NonNull Context context) {
        return new VideoSettingsParser(adSection, adConfig, context);
    }

    private VideoSettingsParser(@NonNull AdSection adSection, @NonNull AdConfig adConfig, @NonNull Context context) {
        // Built once from the same section, config and context, and reused for every applySettings
        // call.
        this.settingsParser = AdSettingsParser.create(adSection, adConfig, context);
    }

    public final void applySettings(@NonNull JSONObject jsonObject, @NonNull VideoResult videoResult) {
        // Runs before the per-section pass.
        this.settingsParser.apply(jsonObject, videoResult);
        JSONObject sectionSettingsJson = jsonObject.optJSONObject("settings");
        // With no "settings" object, the sections keep whatever the shared parser left them with.
        if (sectionSettingsJson != null) {
            for (Section<VideoData> section : videoResult.getSections()) {
                JSONObject sectionSettings = sectionSettingsJson.optJSONObject(section.getName());
                if (sectionSettings != null) {
                    // optDouble returns a double, so the value is narrowed to float. The current
                    // float is widened to serve as the fallback, so an absent or non-numeric value
                    // keeps it.
                    section.setAllowCloseDelay((float) sectionSettings.optDouble("allowCloseDelay", section.getAllowCloseDelay()));
                    // optBoolean also accepts the strings "true" and "false". Any other value
                    // keeps the current flag.
                    section.setAllowClose(sectionSettings.optBoolean("allowClose", section.isAllowClose()));
                    section.setConnectionTimeout(sectionSettings.optInt("connectionTimeout", section.getConnectionTimeout()));
                    int maxBannersShow = sectionSettings.optInt("maxBannersShow", section.getMaxBannersShow());
                    // a value of 0 is stored as -1
                    if (maxBannersShow == 0) {
                        maxBannersShow = -1;
                    }
                    section.setMaxBannersShow(maxBannersShow);
                }
            }
        }
    }
}
