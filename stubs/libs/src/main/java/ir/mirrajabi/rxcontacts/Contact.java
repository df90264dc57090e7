// Stand-in for mirrajabi rx-contacts (not served here): a phone-book contact with its phone numbers; contacts
// sort by display name.
package ir.mirrajabi.rxcontacts;

import java.util.ArrayList;
import java.util.List;

public class Contact implements Comparable<Contact> {
    private final long id;
    private final String displayName;
    private final List<String> phoneNumbers = new ArrayList<>();

    Contact(long id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<String> getPhoneNumbers() {
        return phoneNumbers;
    }

    @Override
    public int compareTo(Contact other) {
        String a = displayName != null ? displayName : "";
        String b = other.displayName != null ? other.displayName : "";
        return a.compareToIgnoreCase(b);
    }
}
