/*
 * Stands in for the app server's JSON-RPC 2.0 endpoint (POST <server>/api/rpc). Answers are
 * {success, result:{status:"ok"|"error", error_data:{code,message}, data:[...]}, id}, where data is
 * always an array; the B2C methods answer {jsonrpc, result:{data, status}, id}.
 */
package voipscan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Rpc {

    private final Store store;

    Rpc(Store store) {
        this.store = store;
    }

    private static String param(JsonArray params, int i) {
        if (params == null || i >= params.size()) return null;
        JsonElement e = params.get(i);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject envelope(JsonElement id, String status, JsonElement data, JsonObject error) {
        JsonObject result = new JsonObject();
        result.addProperty("status", status);
        if (error != null) result.add("error_data", error);
        result.add("data", data);
        JsonObject json = new JsonObject();
        json.addProperty("jsonrpc", "2.0");
        json.addProperty("success", error == null ? 1 : 0);
        json.add("result", result);
        json.add("id", id);
        return json;
    }

    private static JsonObject ok(JsonElement id, JsonElement... items) {
        JsonArray data = new JsonArray();
        for (JsonElement item : items) data.add(item);
        return envelope(id, "ok", data, null);
    }

    private static JsonObject list(JsonElement id, List<JsonObject> items) {
        return ok(id, items.toArray(new JsonElement[0]));
    }

    static JsonObject error(JsonElement id, int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        return envelope(id, "error", new JsonArray(), error);
    }

    JsonObject handle(JsonObject request) {
        JsonElement id = request.get("id");
        String method = request.has("method") ? request.get("method").getAsString() : "";
        JsonElement raw = request.get("params");
        JsonArray p = raw != null && raw.isJsonArray() ? raw.getAsJsonArray() : null;
        JsonObject o = raw != null && raw.isJsonObject() ? raw.getAsJsonObject() : new JsonObject();
        try {
            switch (method) {
                case "signIn":
                    return ok(id, store.signIn(param(p, 0), param(p, 1)));
                case "sendConfirmCode":
                    return ok(id, store.sendConfirmCode(param(p, 0)));
                case "setNewPassword":
                    return ok(id, store.setNewPassword(param(p, 0), param(p, 1), param(p, 2)));
                case "getBalance":
                    return ok(id, store.balance(param(p, 0)));
                case "getContactListByClient":
                    return list(id, store.contacts(param(p, 0)));
                case "addContactByClientId":
                    return ok(id, store.addContact(param(p, 0), param(p, 1), param(p, 2), param(p, 3)));
                case "deleteContact":
                    return ok(id, store.deleteContact(Integer.parseInt(param(p, 0))));
                case "findClientsByPhone": {
                    List<String> phones = new ArrayList<>();
                    if (p != null && p.size() > 0 && p.get(0).isJsonArray()) {
                        for (JsonElement e : p.get(0).getAsJsonArray()) phones.add(e.getAsString());
                    }
                    return envelope(id, "ok", store.findClientsByPhone(phones), null);
                }
                case "getClientRatePrice":
                    return ok(id, store.callPrice(param(p, 0), param(p, 1)));
                case "addBlankPayment":
                    return ok(id, store.addBlankPayment(param(p, 0)));
                case "updateProfile":
                    return ok(id, store.updateProfile(param(p, 0), param(p, 1), param(p, 2), param(p, 3),
                            param(p, 4), param(p, 5)));
                case "updateClientNotifications":
                    return ok(id, store.registerNotification(param(p, 1), param(p, 4), param(p, 5), param(p, 6),
                            param(p, 7), param(p, 8)));
                case "findClientTemplates":
                    return b2c(id, store.findOrganisations(o.has("filter") ? o.get("filter").getAsString() : ""));
                case "createLead":
                    return b2c(id, store.createLead(o.get("data")));
                default:
                    return error(id, -32601, "Method not found: " + method);
            }
        } catch (ApiError e) {
            return error(id, e.code, e.getMessage());
        } catch (RuntimeException e) {
            return error(id, -32602, "Invalid params: " + e.getMessage());
        }
    }

    private static JsonObject b2c(JsonElement id, JsonElement data) {
        JsonObject result = new JsonObject();
        result.add("data", data);
        result.addProperty("status", "ok");
        JsonObject json = new JsonObject();
        json.addProperty("jsonrpc", "2.0");
        json.add("result", result);
        json.add("id", id);
        return json;
    }
}
