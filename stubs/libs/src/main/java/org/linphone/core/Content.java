// Stand-in for the Linphone SDK 4.x (not served here; a device-level SIP engine, no network): a message body with its MIME type.
package org.linphone.core;

public class Content {
    private final String type;
    private final String subtype;
    private final String name;

    public Content(String type, String subtype, String name) {
        this.type = type;
        this.subtype = subtype;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getName() {
        return name;
    }
}
