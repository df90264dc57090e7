/*
 * Stands in for the chat server's socket.io side (path /socket.io/, Engine.IO 3). Every payload
 * is a JSON string, as the app sends and reads them. A socket joins as a user with on_join; what
 * a user does in a room is stored and relayed to the room's other members.
 */
package voipscan.server;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A socket must send on_join with a non-empty username before anything else, and a second join on
 * the same session is refused. Every later event goes through on(), which answers an unjoined
 * session, unparsable JSON or any other runtime failure with {"error": message} in the ack.
 * userOfSession maps a session to its user and clientsOfUser maps a user to all of that user's
 * sockets, so sendTo reaches every connection of each named user and skips users who have none.
 * The Store keeps messages, rooms and membership. The handlers acknowledge the sender and relay
 * changes to the other users concerned. HttpApi also calls changed and roomChanged.
 */
final class ChatSocket {

    private final Store store;
    private final Map<UUID, String> userOfSession = new ConcurrentHashMap<>();
    private final Map<String, Set<SocketIOClient>> clientsOfUser = new ConcurrentHashMap<>();

    ChatSocket(Store store) {
        this.store = store;
    }

    interface Handler {
        void handle(SocketIOClient client, String user, JsonObject data, AckRequest ack);
    }

    private void on(SocketIOServer server, String event, Handler handler) {
        server.addEventListener(event, String.class, (client, data, ack) -> {
            String user = userOfSession.get(client.getSessionId());
            try {
                if (user == null) throw new ApiError(401, "Join first");
                handler.handle(client, user, new JsonParser().parse(data).getAsJsonObject(), ack);
            } catch (RuntimeException e) {
                if (ack.isAckRequested()) ack.sendAckData(errorJson(e));
            }
        });
    }

    private static String errorJson(RuntimeException e) {
        JsonObject error = new JsonObject();
        error.addProperty("error", e.getMessage());
        return error.toString();
    }

    void attach(SocketIOServer server) {
        server.addEventListener("on_join", String.class, (client, data, ack) -> {
            JsonObject join = new JsonParser().parse(data).getAsJsonObject();
            String user = join.has("username") ? join.get("username").getAsString() : "";
            if (user.isEmpty() || userOfSession.containsKey(client.getSessionId())) {
                if (ack.isAckRequested()) ack.sendAckData(errorJson(new ApiError(400, "Bad join")));
                return;
            }
            userOfSession.put(client.getSessionId(), user);
            clientsOfUser.computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet()).add(client);
            int online = store.joined(user);
            if (ack.isAckRequested()) ack.sendAckData(store.joinAnswer(user).toString());
            JsonObject joined = new JsonObject();
            joined.addProperty("numUsers", online);
            joined.addProperty("username", user);
            sendTo(store.roomMates(user), "on_joined", joined.toString());
        });
        server.addDisconnectListener(client -> {
            String user = userOfSession.remove(client.getSessionId());
            if (user == null) return;
            Set<SocketIOClient> clients = clientsOfUser.get(user);
            if (clients != null) clients.remove(client);
            if (store.left(user)) sendTo(store.roomMates(user), "on_left", user);
        });
        on(server, "on_message", (client, user, data, ack) -> {
            boolean[] added = new boolean[1];
            Store.Message m = store.addMessage(user, data, added);
            String json = Store.messageJson(m).toString();
            if (added[0]) sendTo(others(m.roomId, user), "on_message", json);
            if (ack.isAckRequested()) ack.sendAckData(json);
        });
        on(server, "on_typing", (client, user, data, ack) -> typing("on_typing", user, data, ack));
        on(server, "stop_typing", (client, user, data, ack) -> typing("stop_typing", user, data, ack));
        on(server, "delete_message", (client, user, data, ack) -> {
            String all = string(data, "all", string(data, "delete_for_all", "false"));
            Store.Message m = store.deleteMessage(user, string(data, "message_id", ""), "true".equals(all));
            if (m != null) {
                JsonObject deleted = new JsonObject();
                deleted.addProperty("message_id", m.id);
                deleted.addProperty("room_id", m.roomId);
                deleted.addProperty("user_id", user);
                sendTo(others(m.roomId, user), "delete_message", deleted.toString());
            }
            if (ack.isAckRequested()) ack.sendAckData(data.toString());
        });
        on(server, "message_status", (client, user, data, ack) -> {
            JsonElement ids = data.has("messages") ? data.get("messages") : data.get("message_ids");
            List<String> list = new ArrayList<>();
            if (ids != null && ids.isJsonArray()) for (JsonElement e : ids.getAsJsonArray()) list.add(e.getAsString());
            changed(user, store.setStatus(user, list, string(data, "status", "")));
            if (ack.isAckRequested()) ack.sendAckData(data.toString());
        });
        on(server, "message_status_ts", (client, user, data, ack) -> {
            JsonElement ts = data.has("timestamp") ? data.get("timestamp") : data.get("timestamp_leq");
            changed(user, store.setStatusUpTo(user, string(data, "room_id", ""), string(data, "status", ""),
                    ts == null ? System.currentTimeMillis() : ts.getAsLong()));
            if (ack.isAckRequested()) ack.sendAckData(data.toString());
        });
        on(server, "update_room", (client, user, data, ack) -> {
            String roomId = string(data, "room_id", "");
            List<String> users = new ArrayList<>();
            JsonElement list = data.get("users");
            if (list != null && list.isJsonArray()) for (JsonElement e : list.getAsJsonArray()) users.add(e.getAsString());
            Set<String> affected = store.updateRoom(user, roomId, users);
            affected.remove(user);
            roomChanged(roomId, affected);
            if (ack.isAckRequested()) ack.sendAckData(data.toString());
        });
    }

    private static String string(JsonObject o, String key, String fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    private List<String> others(String roomId, String user) {
        List<String> list = new ArrayList<>(store.members(roomId));
        list.remove(user);
        return list;
    }

    private void typing(String event, String user, JsonObject data, AckRequest ack) {
        String roomId = string(data, "room_id", "");
        if (!store.members(roomId).contains(user)) throw new ApiError(403, "Not a member of room " + roomId);
        List<String> others = others(roomId, user);
        JsonObject typing = new JsonObject();
        typing.addProperty("user_id", user);
        typing.addProperty("room_id", roomId);
        sendTo(others, event, typing.toString());
        if (ack.isAckRequested()) ack.sendAckData(typing.toString());
    }

    /** Tells the members of the messages' rooms, other than the user who changed them. */
    void changed(String user, List<Store.Message> messages) {
        for (Store.Message m : messages) {
            sendTo(others(m.roomId, user), "message_change", Store.messageJson(m).toString());
        }
    }

    /** Tells the users that the room or their membership changed, so they load their rooms again. */
    void roomChanged(String roomId, Collection<String> users) {
        for (String u : users) {
            JsonObject room = new JsonObject();
            room.addProperty("room_id", roomId);
            JsonArray members = new JsonArray();
            for (String m : store.members(roomId)) members.add(m);
            room.add("users", members);
            sendTo(List.of(u), "attach_room", room.toString());
        }
    }

    private void sendTo(Collection<String> users, String event, String payload) {
        for (String u : users) {
            Set<SocketIOClient> clients = clientsOfUser.get(u);
            if (clients == null) continue;
            for (SocketIOClient c : clients) c.sendEvent(event, payload);
        }
    }
}
