package ir.mirrajabi.rxcontacts;

public final class R {
    private R() {

    }

    @SuppressWarnings("all")
    public static final class id {
        public final static int loader_contact_ids = 0x7f09016a;
        public final static int loader_contact_details = 0x7f090169;

        private id() {

        }
    }

    @SuppressWarnings("all")
    public static final class string {
        public final static int app_name = 0x7f100039;
        private string() {
        }
    }
}
