/*
 * Reads the "settings" object of an ad JSON response and applies its advertising label and
 * click-area choice to an AdLayout. The section, config and context are kept only so that a bad
 * clickArea value can be reported with the slot id and section URL.
 */
package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;

import org.json.JSONObject;

public class AdSettingsParser {

    @NonNull
    private final AdSection section;
    @NonNull
    private final AdConfig adConfig;
    @NonNull
    private final Context context;

    @NonNull
    public static AdSettingsParser create(@NonNull AdSection section, @NonNull AdConfig adConfig, @NonNull Context context) {
        return new AdSettingsParser(section, adConfig, context);
    }

    private AdSettingsParser(@NonNull AdSection section, @NonNull AdConfig adConfig, @NonNull Context context) {
        this.section = section;
        this.adConfig = adConfig;
        this.context = context;
    }

    /**
     * If "settings" is absent or not an object, the layout is left untouched.
     */
    public void apply(@NonNull JSONObject data, @NonNull AdLayout adLayout) {
        JSONObject settings = data.optJSONObject(SettingsKeys.SETTINGS_KEY);
        if (settings != null) {
            applySettings(settings, adLayout);
        }
    }

    private void applySettings(JSONObject settings, AdLayout adLayout) {
        // A missing label becomes "", so the layout's label is overwritten whenever settings
        // exist.
        String advertisingLabel = settings.optString(SettingsKeys.ADVERTISING_LABEL_KEY, "");
        adLayout.setAdvertisingLabel(advertisingLabel);

        if (settings.has(SettingsKeys.CLICK_AREA_KEY)) {
            // Takes priority over extendedClickArea
            int clickArea = settings.optInt(SettingsKeys.CLICK_AREA_KEY, -1);
            // A zero or negative mask is reported and the layout's click area stays as it was. A
            // non-numeric value also lands here, because optInt returns -1 for it.
            // extendedClickArea is not consulted in this branch.
            if (clickArea <= 0) {
                ErrorReport.newReport("Bad value")
                        .withMessage("Bad ClickArea mask " + clickArea + " in section")
                        .withSlotId(adConfig.getSlotId())
                        .withUrl(section.getUrl())
                        .send(context);
            } else {
                adLayout.setClickArea(ClickAreas.fromMask(clickArea));
            }
        } else if (settings.has(SettingsKeys.EXTENDED_CLICK_AREA_KEY)) {
            // The true fallback applies only when the value can't be read as a boolean, so an
            // unreadable value selects EXTENDED.
            if (settings.optBoolean(SettingsKeys.EXTENDED_CLICK_AREA_KEY, true)) {
                adLayout.setClickArea(ClickAreas.EXTENDED);
            } else {
                adLayout.setClickArea(ClickAreas.STANDARD);
            }
        }
    }

    interface SettingsKeys {
        String CLICK_AREA_KEY = "clickArea";
        String EXTENDED_CLICK_AREA_KEY = "extendedClickArea";
        String ADVERTISING_LABEL_KEY = "advertisingLabel";
        String SETTINGS_KEY = "settings";
    }
}
