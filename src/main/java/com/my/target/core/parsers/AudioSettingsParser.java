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
    private final AdSettingsParser controller;

    @NonNull
    public static AudioSettingsParser create(@NonNull AdSection adSection, @NonNull AdConfig adConfig, @NonNull Context context) {
        return new AudioSettingsParser(adSection, adConfig, context);
    }

    private AudioSettingsParser(@NonNull AdSection adSection, @NonNull AdConfig adConfig, @NonNull Context context) {
        this.controller = AdSettingsParser.create(adSection, adConfig, context);
    }

    public final void applySettings(@NonNull JSONObject jsonObject, @NonNull SectionResult sectionResult) {
        this.controller.apply(jsonObject, sectionResult);
        JSONObject sectionSettingsJson = jsonObject.optJSONObject("settings");
        if (sectionSettingsJson != null) {
            for (Section<AudioData> section : sectionResult.getSections()) {
                JSONObject ecpmSettings = sectionSettingsJson.optJSONObject(section.getName());
                if (ecpmSettings != null) {
                    section.setConnectionTimeout(ecpmSettings.optInt("connectionTimeout", section.getConnectionTimeout()));
                    int maxDemoShow = ecpmSettings.optInt("maxBannersShow", section.getMaxBannersShow());
                    // a value of 0 is stored as -1
                    if (maxDemoShow == 0) {
                        maxDemoShow = -1;
                    }
                    section.setMaxBannersShow(maxDemoShow);
                }
            }
        }
    }
}
