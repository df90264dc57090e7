// Stand-in for the Linphone SDK 4.x (not served here; a device-level SIP engine, no network): a SUBSCRIBE/NOTIFY/PUBLISH event, known by its name.
package org.linphone.core;

public class Event {
    private final String name;

    public Event(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
