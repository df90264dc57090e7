/*
 * Stands in for the app server's storage: everything the replacement server knows, kept in memory
 * for the life of the process. Accounts are keyed by the digits of their phone number; every
 * method is synchronized on the store.
 */
package voipscan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {

    /** Bonus credited by each addBonus. */
    static final double BONUS_INCREMENT = 0.5;

    /** Price per minute by longest matching number prefix; calls to registered users are free. */
    private static final Map<String, Double> PRICES = new LinkedHashMap<>();
    private static final double DEFAULT_PRICE = 5.0;

    static {
        PRICES.put("1", 0.9);
        PRICES.put("7", 1.5);
        PRICES.put("79", 2.0);
        PRICES.put("7495", 1.0);
        PRICES.put("7812", 1.0);
        PRICES.put("33", 1.3);
        PRICES.put("34", 1.3);
        PRICES.put("39", 1.3);
        PRICES.put("44", 1.2);
        PRICES.put("49", 1.2);
        PRICES.put("86", 1.4);
        PRICES.put("375", 3.5);
        PRICES.put("380", 3.0);
    }

    private static final List<String> STATUS_ORDER = List.of("none", "new", "delivered", "read");

    static final class Account {
        final String id;
        String phone;
        int tariff;
        String firstName = "";
        String lastName = "";
        String email = "";
        String logo = "";
        String password;
        String sipPassword;
        String code;
        boolean confirmed;
        BigDecimal balance = BigDecimal.ZERO;
        double bonus;
        String chatPushToken;

        Account(String id, String phone) {
            this.id = id;
            this.phone = phone;
        }
    }

    static final class Room {
        final String id;
        String name;
        final String type;
        final String owner;
        final List<String> users = new ArrayList<>();
        final Map<String, Integer> unread = new HashMap<>();

        Room(String id, String name, String type, String owner) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.owner = owner;
        }
    }

    static final class Message {
        final String id;
        final String roomId;
        final String text;
        final long createdAt;
        long modifiedAt;
        final String type;
        final String userId;
        String status;
        final JsonArray attachments;
        final Set<String> hiddenFor = new HashSet<>();

        Message(String id, String roomId, String text, long createdAt, String type, String userId, String status,
                JsonArray attachments) {
            this.id = id;
            this.roomId = roomId;
            this.text = text;
            this.createdAt = createdAt;
            this.modifiedAt = System.currentTimeMillis();
            this.type = type;
            this.userId = userId;
            this.status = status;
            this.attachments = attachments;
        }
    }

    private static final class CallRecord {
        int id;
        String owner;
        String phone;
        long date;
        double cost;
        int duration;
        Integer direction;
        boolean hidden;
    }

    static final class Upload {
        final byte[] bytes;
        final String contentType;

        Upload(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    private static final class Presence {
        int connections;
        long lastSeen;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> accountsByPhone = new HashMap<>();
    private final Map<String, Account> accountsByToken = new HashMap<>();
    private int nextClientId = 10000001;

    private final List<CallRecord> calls = new ArrayList<>();
    private int nextCallId = 1;
    private final Map<Integer, JsonObject> contacts = new LinkedHashMap<>();
    private final Map<Integer, String> contactOwners = new HashMap<>();
    private int nextContactId = 1;
    private final Map<Integer, String> payments = new LinkedHashMap<>();
    private int nextPaymentId = 1001;
    private final Map<String, List<JsonObject>> pushRegistrations = new HashMap<>();
    private final List<JsonObject> organisations = new ArrayList<>();
    private final Map<Integer, JsonObject> leads = new LinkedHashMap<>();
    private int nextLeadId = 1;
    private final Map<Integer, JsonObject> sellings = new LinkedHashMap<>();
    private int nextSellingId = 1;

    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final Map<String, Message> messages = new LinkedHashMap<>();
    private final Map<String, Presence> presence = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();

    Store() {
        addOrganisation("Sunrise Bakery", "74950000101", "Bakery", "Fresh bread and pastries every morning",
                "#bread #pastry", "1 Baker Street");
        addOrganisation("City Flowers", "74950000102", "Florist", "Bouquets delivered within two hours",
                "#flowers #delivery", "12 Garden Avenue");
        addOrganisation("Quick Repair", "74950000103", "Phone repair", "Screens and batteries replaced while you wait",
                "#repair #phones", "5 Market Square");
        addOrganisation("Green Grocery", "74950000104", "Groceries", "Farm vegetables and fruit",
                "#food #vegetables", "40 River Road");
        addOrganisation("Comfort Taxi", "74950000105", "Taxi", "Cars to any part of the city day and night",
                "#taxi #transfer", "7 Station Street");
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    private void addOrganisation(String name, String phone, String occupation, String description, String hashTags,
                                 String address) {
        JsonObject org = new JsonObject();
        org.addProperty("onDuty", "10000344");
        org.addProperty("id", organisations.size() + 1);
        org.addProperty("name", name);
        org.addProperty("phone", phone);
        org.addProperty("occupation", occupation);
        org.addProperty("description", description);
        org.addProperty("hashTags", hashTags);
        org.addProperty("address", address);
        organisations.add(org);
    }

    // ---------------------------------------------------------------- accounts

    private String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    private String randomToken() {
        byte[] b = new byte[20];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** Issues a new five digit confirmation code and writes it to the log, as no SMS gateway is here. */
    private void issueCode(Account a) {
        a.code = randomDigits(5);
        System.out.println("SMS code for " + a.phone + ": " + a.code);
    }

    synchronized Account register(String phone, String tariff) {
        String key = digits(phone);
        if (key.isEmpty()) throw new ApiError(400, "Phone number is required");
        Account a = accountsByPhone.get(key);
        if (a == null) {
            a = new Account(String.valueOf(nextClientId++), key);
            a.tariff = "30".equals(tariff) ? 30 : 17;
            accounts.put(a.id, a);
            accountsByPhone.put(key, a);
        }
        issueCode(a);
        return a;
    }

    /** Checks the code sent for the phone; on success the code is used up and a new token issued. */
    synchronized JsonObject login(String phone, String code) {
        Account a = accountsByPhone.get(digits(phone));
        if (a == null || a.code == null || !a.code.equals(code)) throw new ApiError(400, "Wrong confirmation code");
        a.code = null;
        a.confirmed = true;
        if (a.sipPassword == null) a.sipPassword = randomToken().substring(0, 12);
        String token = randomToken();
        accountsByToken.put(token, a);
        JsonObject json = userJson(a);
        json.addProperty("token", token);
        json.addProperty("sipPassword", a.sipPassword);
        json.addProperty("tariff", tariffName(a));
        return json;
    }

    synchronized Account byToken(String token) {
        return token == null ? null : accountsByToken.get(token);
    }

    synchronized Account byId(String id) {
        return id == null ? null : accounts.get(id);
    }

    synchronized Account byPhone(String phone) {
        return accountsByPhone.get(digits(phone));
    }

    private Account requireId(String id) {
        Account a = byId(id);
        if (a == null) throw new ApiError(404, "Client not found: " + id);
        return a;
    }

    synchronized JsonObject signIn(String login, String pass) {
        Account a = accountsByPhone.get(digits(login));
        if (a == null || a.password == null || !a.password.equals(pass)) {
            throw new ApiError(401, "Wrong login or password");
        }
        if (a.sipPassword == null) a.sipPassword = randomToken().substring(0, 12);
        JsonObject json = new JsonObject();
        json.addProperty("client_id", a.id);
        json.addProperty("password", pass);
        json.addProperty("sip_password", a.sipPassword);
        json.addProperty("login", login);
        return json;
    }

    synchronized JsonObject sendConfirmCode(String login) {
        Account a = accountsByPhone.get(digits(login));
        if (a == null) throw new ApiError(404, "Client not found: " + login);
        issueCode(a);
        JsonObject json = new JsonObject();
        json.addProperty("confirm_code", "");
        json.addProperty("email_confirm_code", "");
        json.addProperty("login", login);
        return json;
    }

    synchronized JsonObject setNewPassword(String login, String newPassword, String code) {
        Account a = accountsByPhone.get(digits(login));
        if (a == null) throw new ApiError(404, "Client not found: " + login);
        if (a.code == null || !a.code.equals(code)) throw new ApiError(400, "Wrong confirmation code");
        if (newPassword == null || newPassword.isEmpty()) throw new ApiError(400, "Password is empty");
        a.code = null;
        a.password = newPassword;
        JsonObject json = new JsonObject();
        json.addProperty("login", login);
        return json;
    }

    private static String tariffName(Account a) {
        return a.tariff == 30 ? "eur" : "rub";
    }

    /** The fields shared by registration, login, chat users and call recipients. */
    private static JsonObject userJson(Account a) {
        JsonObject json = new JsonObject();
        json.addProperty("id", a.id);
        json.addProperty("firstName", a.firstName);
        json.addProperty("lastName", a.lastName);
        json.addProperty("phone", a.phone);
        json.addProperty("logoPath", a.logo);
        json.addProperty("email", a.email);
        return json;
    }

    synchronized JsonObject registrationJson(Account a) {
        return userJson(a);
    }

    synchronized JsonObject userInfo(String id) {
        Account a = requireId(id);
        JsonObject json = userJson(a);
        json.addProperty("balance", a.balance.floatValue());
        json.addProperty("tariff", tariffName(a));
        return json;
    }

    synchronized JsonObject updateProfile(String id, String phone, String email, String firstName, String lastName,
                                          String logo) {
        Account a = requireId(id);
        String key = digits(phone);
        if (!key.isEmpty() && !key.equals(a.phone)) {
            if (accountsByPhone.containsKey(key)) throw new ApiError(409, "Phone is used by another client");
            accountsByPhone.remove(a.phone);
            a.phone = key;
            accountsByPhone.put(key, a);
        }
        if (email != null) a.email = email;
        if (firstName != null) a.firstName = firstName;
        if (lastName != null) a.lastName = lastName;
        if (logo != null && !logo.isEmpty()) a.logo = logo;
        JsonObject json = new JsonObject();
        json.addProperty("client_id", a.id);
        json.addProperty("firstname", a.firstName);
        json.addProperty("lastname", a.lastName);
        json.addProperty("email", a.email);
        json.addProperty("phone", a.phone);
        json.addProperty("logo_path", a.logo);
        json.addProperty("tariff_id", a.tariff);
        return json;
    }

    synchronized void setLogo(String id, String url) {
        requireId(id).logo = url;
    }

    // ---------------------------------------------------------------- money

    synchronized JsonObject balance(String id) {
        JsonObject json = new JsonObject();
        json.addProperty("balance", requireId(id).balance.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        return json;
    }

    /** A payment id that nothing here ever pays. */
    synchronized JsonObject addBlankPayment(String id) {
        requireId(id);
        int paymentId = nextPaymentId++;
        payments.put(paymentId, id);
        JsonObject json = new JsonObject();
        json.addProperty("payment_id", paymentId);
        return json;
    }

    synchronized double bonus(Account a) {
        return a.bonus;
    }

    synchronized double addBonus(Account a) {
        a.bonus += BONUS_INCREMENT;
        return a.bonus;
    }

    synchronized JsonObject callPrice(String id, String number) {
        requireId(id);
        String key = digits(number);
        double price;
        if (accountsByPhone.containsKey(key)) {
            price = 0;
        } else {
            price = DEFAULT_PRICE;
            int best = 0;
            for (Map.Entry<String, Double> e : PRICES.entrySet()) {
                if (key.startsWith(e.getKey()) && e.getKey().length() > best) {
                    best = e.getKey().length();
                    price = e.getValue();
                }
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("price", price);
        return json;
    }

    // ---------------------------------------------------------------- contacts and phone book

    synchronized List<JsonObject> contacts(String clientId) {
        requireId(clientId);
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Integer, JsonObject> e : contacts.entrySet()) {
            if (clientId.equals(contactOwners.get(e.getKey()))) list.add(e.getValue());
        }
        return list;
    }

    synchronized JsonObject addContact(String clientId, String phoneFrom, String phoneTo, String link) {
        requireId(clientId);
        String to = digits(phoneTo);
        if (to.isEmpty()) throw new ApiError(400, "Number is required");
        Account known = accountsByPhone.get(to);
        String name = known == null ? to : (known.firstName + " " + known.lastName).trim();
        int id = nextContactId++;
        JsonObject c = new JsonObject();
        c.addProperty("link_type", link == null ? "contact" : link);
        c.addProperty("contact_id", String.valueOf(id));
        c.addProperty("name", name.isEmpty() ? to : name);
        c.addProperty("number_from", digits(phoneFrom));
        c.addProperty("number", to);
        c.addProperty("redirect_to", to);
        c.addProperty("redirect_with_number", digits(phoneFrom));
        contacts.put(id, c);
        contactOwners.put(id, clientId);
        return c;
    }

    synchronized JsonObject deleteContact(int id) {
        JsonObject c = contacts.remove(id);
        if (c == null) throw new ApiError(404, "Contact not found: " + id);
        contactOwners.remove(id);
        return c;
    }

    /** The phones among those given that belong to confirmed accounts, with their client ids. */
    synchronized JsonObject findClientsByPhone(Collection<String> phones) {
        JsonArray found = new JsonArray();
        for (String phone : phones) {
            Account a = accountsByPhone.get(digits(phone));
            if (a != null && a.confirmed) {
                JsonObject item = new JsonObject();
                item.addProperty("client_id", Integer.parseInt(a.id));
                item.addProperty("phone", phone);
                found.add(item);
            }
        }
        JsonObject json = new JsonObject();
        json.add("phones", found);
        return json;
    }

    /** Stores the client's push registration; the token goes to the log too, as no push gateway is here. */
    synchronized JsonObject registerNotification(String clientId, String type, String token, String udid,
                                                 String platform, String hwid) {
        requireId(clientId);
        JsonObject reg = new JsonObject();
        reg.addProperty("client_id", clientId);
        reg.addProperty("type", type);
        reg.addProperty("token", token);
        reg.addProperty("udid", udid);
        reg.addProperty("platform", platform);
        reg.addProperty("hwid", hwid);
        List<JsonObject> list = pushRegistrations.computeIfAbsent(clientId, k -> new ArrayList<>());
        list.removeIf(r -> String.valueOf(udid).equals(r.has("udid") ? r.get("udid").getAsString() : null));
        list.add(reg);
        System.out.println("Push token for " + clientId + ": " + token);
        return reg;
    }

    synchronized void setChatPushToken(String clientId, String token) {
        requireId(clientId).chatPushToken = token;
        System.out.println("Chat push token for " + clientId + ": " + token);
    }

    // ---------------------------------------------------------------- call history

    /** Loads call records: a JSON array of {owner, phone, date, duration, cost, direction}. */
    synchronized void loadCalls(Path file) throws IOException {
        JsonArray array = new JsonParser().parse(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonArray();
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            CallRecord r = new CallRecord();
            r.id = nextCallId++;
            r.owner = digits(o.get("owner").getAsString());
            r.phone = digits(o.get("phone").getAsString());
            r.date = o.has("date") ? o.get("date").getAsLong() : System.currentTimeMillis();
            r.duration = o.has("duration") ? o.get("duration").getAsInt() : 0;
            r.cost = o.has("cost") ? o.get("cost").getAsDouble() : 0;
            r.direction = o.has("direction") ? o.get("direction").getAsInt() : null;
            calls.add(r);
        }
    }

    synchronized JsonArray callHistory(String clientId, int limit) {
        Account a = requireId(clientId);
        List<CallRecord> own = new ArrayList<>();
        for (CallRecord r : calls) if (!r.hidden && r.owner.equals(a.phone)) own.add(r);
        own.sort(Comparator.comparingLong((CallRecord r) -> r.date).reversed());
        JsonArray list = new JsonArray();
        for (CallRecord r : own.subList(0, Math.min(limit, own.size()))) {
            JsonObject json = new JsonObject();
            json.addProperty("id", r.id);
            json.addProperty("date", r.date);
            json.addProperty("cost", r.cost);
            json.addProperty("duration", r.duration);
            json.addProperty("phone", r.phone);
            if (r.direction != null) json.addProperty("direction", r.direction);
            Account recipient = accountsByPhone.get(r.phone);
            if (recipient != null) json.add("recipient", userJson(recipient));
            list.add(json);
        }
        return list;
    }

    synchronized void hideCall(Account a, int id) {
        for (CallRecord r : calls) {
            if (r.id == id && r.owner.equals(a.phone) && !r.hidden) {
                r.hidden = true;
                return;
            }
        }
        throw new ApiError(404, "Call not found: " + id);
    }

    synchronized void hideCalls(Account a) {
        for (CallRecord r : calls) if (r.owner.equals(a.phone)) r.hidden = true;
    }

    // ---------------------------------------------------------------- organisations, leads, sellings

    synchronized JsonArray findOrganisations(String filter) {
        String f = filter == null ? "" : filter.trim().toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (JsonObject org : organisations) {
            if (org.get("name").getAsString().toLowerCase(Locale.ROOT).contains(f)) list.add(org);
        }
        return list;
    }

    synchronized JsonObject createLead(JsonElement lead) {
        int id = nextLeadId++;
        leads.put(id, lead == null || !lead.isJsonObject() ? new JsonObject() : lead.getAsJsonObject());
        JsonObject json = new JsonObject();
        json.addProperty("id", String.valueOf(id));
        return json;
    }

    synchronized int addSelling(JsonObject selling) {
        int id = nextSellingId++;
        sellings.put(id, selling);
        return id;
    }

    // ---------------------------------------------------------------- uploads

    synchronized String saveUpload(byte[] bytes, String fileName, String contentType) {
        String ext = "";
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot >= 0 && fileName.length() - dot <= 6) ext = fileName.substring(dot).toLowerCase(Locale.ROOT);
        String name = UUID.randomUUID().toString().replace("-", "") + ext;
        uploads.put(name, new Upload(bytes, contentType));
        return name;
    }

    synchronized Upload upload(String name) {
        return uploads.get(name);
    }

    // ---------------------------------------------------------------- chat rooms and messages

    private Room requireRoom(String roomId) {
        Room r = rooms.get(roomId);
        if (r == null) throw new ApiError(404, "Room not found: " + roomId);
        return r;
    }

    private Room requireMember(String roomId, String userId) {
        Room r = requireRoom(roomId);
        if (!r.users.contains(userId)) throw new ApiError(403, "Not a member of room " + roomId);
        return r;
    }

    /**
     * Creates a room of the owner and the given users; a private room between the same two users
     * is not made twice.
     */
    synchronized Room createRoom(String requestId, String owner, String name, List<String> users, String type) {
        if (owner == null || owner.isEmpty()) throw new ApiError(400, "Owner is required");
        Set<String> members = new LinkedHashSet<>();
        for (String u : users) if (u != null && !u.isEmpty()) members.add(u);
        members.add(owner);
        String roomType = type == null ? "privateRoom" : type;
        if ("privateRoom".equals(roomType)) {
            for (Room r : rooms.values()) {
                if (r.type.equals(roomType) && new HashSet<>(r.users).equals(members)) return r;
            }
        }
        String id = requestId == null || requestId.isEmpty() || rooms.containsKey(requestId)
                ? UUID.randomUUID().toString() : requestId;
        Room room = new Room(id, name == null ? "" : name, roomType, owner);
        room.users.addAll(members);
        rooms.put(id, room);
        return room;
    }

    synchronized JsonObject createRoomJson(Room room, String requestId) {
        JsonObject json = new JsonObject();
        json.addProperty("owner", room.owner);
        json.addProperty("room_name", room.name);
        json.addProperty("type", room.type);
        json.addProperty("room_id", room.id);
        json.addProperty("request_id", requestId);
        JsonArray users = new JsonArray();
        for (String u : room.users) users.add(u);
        json.add("users", users);
        return json;
    }

    synchronized List<String> members(String roomId) {
        Room r = rooms.get(roomId);
        return r == null ? List.of() : new ArrayList<>(r.users);
    }

    /** Every user who shares a room with the given one. */
    synchronized Set<String> roomMates(String userId) {
        Set<String> mates = new LinkedHashSet<>();
        for (Room r : rooms.values()) if (r.users.contains(userId)) mates.addAll(r.users);
        mates.remove(userId);
        return mates;
    }

    private JsonObject chatUser(String id) {
        Account a = accounts.get(id);
        if (a != null) return userJson(a);
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("phone", "");
        return json;
    }

    private Message lastVisible(Room room, String userId) {
        Message last = null;
        for (Message m : messages.values()) {
            if (m.roomId.equals(room.id) && !m.hiddenFor.contains(userId)
                    && (last == null || m.createdAt >= last.createdAt)) last = m;
        }
        return last;
    }

    /** The room as the given user sees it: the other members first, then the user. */
    synchronized JsonObject roomJson(String roomId, String userId) {
        Room room = requireRoom(roomId);
        JsonObject json = new JsonObject();
        json.addProperty("room_id", room.id);
        Message last = lastVisible(room, userId);
        if (last != null) json.add("last_message", messageJson(last));
        JsonArray users = new JsonArray();
        String image = "";
        for (String u : room.users) {
            if (!u.equals(userId)) {
                users.add(chatUser(u));
                Account a = accounts.get(u);
                if ("privateRoom".equals(room.type) && a != null) image = a.logo;
            }
        }
        if (room.users.contains(userId)) users.add(chatUser(userId));
        json.add("userList", users);
        json.addProperty("owner", room.owner);
        json.addProperty("name", room.name);
        json.addProperty("type", room.type);
        json.addProperty("image", image);
        json.addProperty("unread", room.unread.getOrDefault(userId, 0));
        return json;
    }

    synchronized JsonArray roomsOf(String userId) {
        List<Room> own = new ArrayList<>();
        for (Room r : rooms.values()) if (r.users.contains(userId)) own.add(r);
        own.sort(Comparator.comparingLong((Room r) -> {
            Message m = lastVisible(r, userId);
            return m == null ? 0 : m.createdAt;
        }).reversed());
        JsonArray list = new JsonArray();
        for (Room r : own) list.add(roomJson(r.id, userId));
        return list;
    }

    /** The rooms of a user in the shape of the socket join answer. */
    synchronized JsonObject joinAnswer(String userId) {
        JsonArray list = new JsonArray();
        for (Room r : rooms.values()) {
            if (!r.users.contains(userId)) continue;
            JsonObject item = new JsonObject();
            item.addProperty("room_id", r.id);
            item.addProperty("room_name", r.name);
            JsonArray users = new JsonArray();
            for (String u : r.users) users.add(u);
            item.add("users", users);
            item.addProperty("type", r.type);
            item.addProperty("unread", r.unread.getOrDefault(userId, 0));
            list.add(item);
        }
        JsonObject json = new JsonObject();
        json.add("rooms", list);
        return json;
    }

    /** Takes the user out of the room; a room nobody is left in is dropped with its messages. */
    synchronized void leaveRoom(String roomId, String userId) {
        Room room = requireMember(roomId, userId);
        room.users.remove(userId);
        room.unread.remove(userId);
        if (room.users.isEmpty()) {
            rooms.remove(roomId);
            messages.values().removeIf(m -> m.roomId.equals(roomId));
        }
    }

    /** Sets the room's members as given and returns everyone who was or is now in it. */
    synchronized Set<String> updateRoom(String userId, String roomId, List<String> users) {
        Room room = requireMember(roomId, userId);
        Set<String> affected = new LinkedHashSet<>(room.users);
        Set<String> members = new LinkedHashSet<>();
        for (String u : users) if (u != null && !u.isEmpty()) members.add(u);
        room.users.clear();
        room.users.addAll(members);
        room.unread.keySet().retainAll(members);
        affected.addAll(members);
        if (room.users.isEmpty()) {
            rooms.remove(roomId);
            messages.values().removeIf(m -> m.roomId.equals(roomId));
        }
        return affected;
    }

    static JsonObject messageJson(Message m) {
        JsonObject json = new JsonObject();
        json.addProperty("message_id", m.id);
        json.addProperty("message", m.text);
        json.addProperty("room_id", m.roomId);
        json.addProperty("created_at", m.createdAt);
        json.addProperty("modified_at", m.modifiedAt);
        json.addProperty("type", m.type);
        json.addProperty("user_id", m.userId);
        json.addProperty("status", m.status);
        json.addProperty("isSent", true);
        json.add("attachments", m.attachments);
        return json;
    }

    private static String str(JsonObject o, String key, String fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    /**
     * Stores a message sent by the user into one of its rooms; the other members get one more
     * unread. A message already stored under the same id is returned as it is, with added false.
     */
    synchronized Message addMessage(String userId, JsonObject sent, boolean[] added) {
        String id = str(sent, "message_id", UUID.randomUUID().toString());
        Message old = messages.get(id);
        if (old != null) {
            added[0] = false;
            return old;
        }
        Room room = requireMember(str(sent, "room_id", ""), userId);
        JsonElement att = sent.get("attachments");
        Message m = new Message(id, room.id, str(sent, "message", ""),
                sent.has("created_at") ? sent.get("created_at").getAsLong() : System.currentTimeMillis(),
                str(sent, "type", "text"), userId, str(sent, "status", "none"),
                att != null && att.isJsonArray() ? att.getAsJsonArray() : new JsonArray());
        messages.put(id, m);
        for (String u : room.users) if (!u.equals(userId)) room.unread.merge(u, 1, Integer::sum);
        added[0] = true;
        return m;
    }

    /**
     * Deletes the user's own message for everyone and returns it, or, when not for all or not the
     * author, hides it from this user only and returns null.
     */
    synchronized Message deleteMessage(String userId, String messageId, boolean all) {
        Message m = messages.get(messageId);
        if (m == null) throw new ApiError(404, "Message not found: " + messageId);
        requireMember(m.roomId, userId);
        if (all && m.userId.equals(userId)) {
            messages.remove(messageId);
            return m;
        }
        m.hiddenFor.add(userId);
        return null;
    }

    private boolean raise(Message m, String status) {
        int now = STATUS_ORDER.indexOf(m.status);
        int to = STATUS_ORDER.indexOf(status);
        if (to < 0 || to <= now) return false;
        m.status = status;
        m.modifiedAt = System.currentTimeMillis();
        return true;
    }

    /** Raises the status of the listed messages the user received; returns the changed ones. */
    synchronized List<Message> setStatus(String userId, Collection<String> ids, String status) {
        List<Message> changed = new ArrayList<>();
        for (String id : ids) {
            Message m = messages.get(id);
            if (m == null || m.userId.equals(userId)) continue;
            Room room = rooms.get(m.roomId);
            if (room == null || !room.users.contains(userId)) continue;
            if (raise(m, status)) changed.add(m);
        }
        return changed;
    }

    /**
     * Raises the status of every message the user received in the room up to the time given;
     * read clears the user's unread count. Returns the changed messages.
     */
    synchronized List<Message> setStatusUpTo(String userId, String roomId, String status, long timestamp) {
        Room room = requireMember(roomId, userId);
        List<Message> changed = new ArrayList<>();
        for (Message m : messages.values()) {
            if (m.roomId.equals(roomId) && !m.userId.equals(userId) && m.createdAt <= timestamp
                    && raise(m, status)) changed.add(m);
        }
        if ("read".equals(status)) room.unread.put(userId, 0);
        return changed;
    }

    /** The room's messages the user can see, changed after the given time, oldest first. */
    synchronized JsonArray history(String roomId, String userId, long from, boolean imagesOnly) {
        requireMember(roomId, userId);
        List<Message> list = new ArrayList<>();
        for (Message m : messages.values()) {
            if (m.roomId.equals(roomId) && !m.hiddenFor.contains(userId) && m.modifiedAt > from
                    && (!imagesOnly || "image".equals(m.type))) list.add(m);
        }
        list.sort(Comparator.comparingLong(m -> m.createdAt));
        JsonArray array = new JsonArray();
        for (Message m : list) array.add(messageJson(m));
        return array;
    }

    // ---------------------------------------------------------------- presence

    synchronized int joined(String userId) {
        Presence p = presence.computeIfAbsent(userId, k -> new Presence());
        p.connections++;
        p.lastSeen = System.currentTimeMillis();
        int online = 0;
        for (Presence x : presence.values()) if (x.connections > 0) online++;
        return online;
    }

    /** Returns true when the user's last connection is gone. */
    synchronized boolean left(String userId) {
        Presence p = presence.get(userId);
        if (p == null || p.connections == 0) return false;
        p.connections--;
        p.lastSeen = System.currentTimeMillis();
        return p.connections == 0;
    }

    synchronized JsonArray online(Collection<String> users) {
        JsonArray list = new JsonArray();
        for (String u : users) {
            Presence p = presence.get(u);
            if (p != null && p.connections > 0) list.add(u);
        }
        return list;
    }

    synchronized JsonObject lastOnline(String userId) {
        Presence p = presence.get(userId);
        JsonObject json = new JsonObject();
        boolean isOnline = p != null && p.connections > 0;
        long seen = p == null ? 0 : p.lastSeen;
        json.addProperty("is_online", isOnline);
        json.addProperty("seconds", seen == 0 || isOnline ? 0 : (System.currentTimeMillis() - seen) / 1000);
        json.addProperty("last_time_string",
                seen == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(seen)));
        json.addProperty("last_join_timestamp", seen);
        return json;
    }
}
