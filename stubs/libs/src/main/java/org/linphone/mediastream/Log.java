// Stand-in for the Linphone SDK 4.x (not served here; a device-level SIP engine, no network): the engine's logger; the arguments are joined with spaces and a Throwable among them is logged with its stack trace.
package org.linphone.mediastream;

public final class Log {
    private static final String TAG = "Linphone";

    private Log() {
    }

    public static void d(Object... objects) {
        android.util.Log.d(TAG, message(objects), throwable(objects));
    }

    public static void i(Object... objects) {
        android.util.Log.i(TAG, message(objects), throwable(objects));
    }

    public static void w(Object... objects) {
        android.util.Log.w(TAG, message(objects), throwable(objects));
    }

    public static void e(Object... objects) {
        android.util.Log.e(TAG, message(objects), throwable(objects));
    }

    private static String message(Object[] objects) {
        StringBuilder sb = new StringBuilder();
        for (Object o : objects) {
            if (o instanceof Throwable) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(o);
        }
        return sb.toString();
    }

    private static Throwable throwable(Object[] objects) {
        for (Object o : objects) {
            if (o instanceof Throwable) return (Throwable) o;
        }
        return null;
    }
}
