// Stand-in for the Linphone SDK 4.x (not served here; a device-level SIP engine, no network): the Core's key/value configuration (sections of keys, kept in memory).
package org.linphone.core;

import java.util.HashMap;
import java.util.Map;

public class Config {
    private final Map<String, String> values = new HashMap<>();

    Config() {
    }

    public synchronized String getString(String section, String key, String defaultValue) {
        String value = values.get(section + "/" + key);
        return value != null ? value : defaultValue;
    }

    public synchronized void setString(String section, String key, String value) {
        values.put(section + "/" + key, value);
    }
}
