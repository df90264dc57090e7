// Stand-in for mirrajabi rx-contacts (not served here): reads the phone book through the ContentResolver
// (ContactsContract phone rows: contact id, display name, number) and emits one Contact per contact, with its
// numbers, when subscribed.
package ir.mirrajabi.rxcontacts;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class RxContacts {
    private static final String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
    };

    private RxContacts() {
    }

    public static Observable<Contact> fetch(final Context context) {
        return Observable.create(new ObservableOnSubscribe<Contact>() {
            @Override
            public void subscribe(ObservableEmitter<Contact> emitter) {
                Map<Long, Contact> contacts = new LinkedHashMap<>();
                Cursor cursor = context.getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, null, null, null);
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            long id = cursor.getLong(0);
                            Contact contact = contacts.get(id);
                            if (contact == null) {
                                contact = new Contact(id, cursor.getString(1));
                                contacts.put(id, contact);
                            }
                            String number = cursor.getString(2);
                            if (number != null && !contact.getPhoneNumbers().contains(number)) contact.getPhoneNumbers().add(number);
                        }
                    } finally {
                        cursor.close();
                    }
                }
                for (Contact contact : contacts.values()) {
                    if (emitter.isDisposed()) return;
                    emitter.onNext(contact);
                }
                emitter.onComplete();
            }
        });
    }
}
