/*
 * Applies per-section settings from a JSON response to the audio sections of a SectionResult. The
 * shared AdSettingsParser handles the common settings first. Then, for each section, the object
 * under "settings" whose key is the section's name overrides that section's connection timeout and
 * the maximum number of banners shown.
 */
package com.my.target.core.parsers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.my.target.AdConfig;
import com.my.target.AdSection;
import com.my.target.AdSettingsParser;
import com.my.target.Section;
import com.my.target.SectionResult;
import com.my.target.common.models.AudioData;

import org.json.JSONObject;

public final class AudioSettingsParser {
    @NonNull
    private final AdSettingsParser settingsParser;

    @NonNull
    public static AudioSettingsParser create(@NonNull AdSection adSection, @NonNull AdConfig adConfig, @NonNull Context context) {
        return new AudioSettingsParser(adSection, adConfig, context);
    }

    private AudioSettingsParser(@NonNull AdSection adSection, @NonNull AdConfig adConfig, @NonNull Context context) {
        // Built once from the same section, config and context, and reused for every applySettings
        // call.
        this.settingsParser = AdSettingsParser.create(adSection, adConfig, context);
    }

    public final void applySettings(@NonNull JSONObject jsonObject, @NonNull SectionResult sectionResult) {
        // Runs before the per-section pass.
        this.settingsParser.apply(jsonObject, sectionResult);
        JSONObject sectionSettingsJson = jsonObject.optJSONObject("settings");
        // With no "settings" object, the sections keep whatever the shared parser left them with.
        if (sectionSettingsJson != null) {
            for (Section<AudioData> section : sectionResult.getSections()) {
                JSONObject sectionSettings = sectionSettingsJson.optJSONObject(section.getName());
                // A section whose name has no entry under "settings" is left untouched.
                if (sectionSettings != null) {
                    // optInt falls back to the section's current value when the key is absent or
                    // not numeric, so a missing key changes nothing.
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
