// Stand-in for the Linphone SDK 4.x (not served here; a device-level SIP engine, no network): a SIP address such as "Name" <sip:user@host:port>, parsed and printed here.
package org.linphone.core;

public class Address {
    private String scheme;
    private String username;
    private String domain;
    private int port;
    private String displayName;

    private Address() {
    }

    /** Parses [\"Display\"] <sip:[user@]host[:port][;params]> or sip:...; null when it is no SIP address. */
    static Address parse(String text) {
        if (text == null) return null;
        String s = text.trim();
        String display = null;
        int lt = s.indexOf('<');
        if (lt >= 0) {
            int gt = s.indexOf('>', lt);
            if (gt < 0) return null;
            display = s.substring(0, lt).trim();
            if (display.startsWith("\"") && display.endsWith("\"") && display.length() >= 2) {
                display = display.substring(1, display.length() - 1);
            }
            if (display.isEmpty()) display = null;
            s = s.substring(lt + 1, gt);
        }
        int colon = s.indexOf(':');
        if (colon < 0) return null;
        String scheme = s.substring(0, colon).toLowerCase();
        if (!scheme.equals("sip") && !scheme.equals("sips")) return null;
        String rest = s.substring(colon + 1);
        int semi = rest.indexOf(';');
        // URI parameters such as ;transport=tcp are cut off here and not stored, so
        // asStringUriOnly and asString never print them, unlike Linphone, whose printed URI keeps
        // its parameters.
        if (semi >= 0) rest = rest.substring(0, semi);
        String user = null;
        int at = rest.lastIndexOf('@');
        if (at >= 0) {
            user = rest.substring(0, at);
            rest = rest.substring(at + 1);
            if (user.isEmpty()) user = null;
        }
        int port = 0;
        int portColon = rest.lastIndexOf(':');
        if (portColon >= 0) {
            try {
                port = Integer.parseInt(rest.substring(portColon + 1));
            } catch (NumberFormatException e) {
                return null;
            }
            rest = rest.substring(0, portColon);
        }
        if (rest.isEmpty()) return null;
        Address address = new Address();
        address.scheme = scheme;
        address.username = user;
        address.domain = rest;
        address.port = port;
        address.displayName = display;
        return address;
    }

    public String getUsername() {
        return username;
    }

    public String getDomain() {
        return domain;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String asStringUriOnly() {
        return scheme + ":" + (username != null ? username + "@" : "") + domain + (port > 0 ? ":" + port : "");
    }

    public String asString() {
        return displayName != null ? "\"" + displayName + "\" <" + asStringUriOnly() + ">" : asStringUriOnly();
    }

    @Override
    public Address clone() {
        Address copy = new Address();
        copy.scheme = scheme;
        copy.username = username;
        copy.domain = domain;
        copy.port = port;
        copy.displayName = displayName;
        return copy;
    }

    @Override
    public String toString() {
        return asString();
    }
}
