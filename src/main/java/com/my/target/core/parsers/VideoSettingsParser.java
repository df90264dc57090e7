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
    private final AdSettingsParser controller;

    @NonNull
    public static VideoSettingsParser create(@NonNull AdSection adSection, @NonNull AdConfig adConfig, @NonNull Context context) {
        return new VideoSettingsParser(adSection, adConfig, context);
    }

    private VideoSettingsParser(@NonNull AdSection adSection, @NonNull AdConfig adConfig, @NonNull Context context) {
        this.controller = AdSettingsParser.create(adSection, adConfig, context);
    }

    public final void applySettings(@NonNull JSONObject jsonObject, @NonNull VideoResult videoResult) {
        this.controller.apply(jsonObject, videoResult);
        JSONObject sectionSettingsJson = jsonObject.optJSONObject("settings");
        if (sectionSettingsJson != null) {
            for (Section<VideoData> section : videoResult.getSections()) {
                JSONObject captchaSettings = sectionSettingsJson.optJSONObject(section.getName());
                if (captchaSettings != null) {
                    section.setAllowCloseDelay((float) captchaSettings.optDouble("allowCloseDelay", section.getAllowCloseDelay()));
                    section.setAllowClose(captchaSettings.optBoolean("allowClose", section.isAllowClose()));
                    section.setConnectionTimeout(captchaSettings.optInt("connectionTimeout", section.getConnectionTimeout()));
                    int maxDemoShow = captchaSettings.optInt("maxBannersShow", section.getMaxBannersShow());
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
