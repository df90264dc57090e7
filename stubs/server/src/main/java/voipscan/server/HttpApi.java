/*
 * Stands in for the app server's HTTP side on the same port as socket.io: the REST calls under
 * /api/ (with the JSON-RPC endpoint /api/rpc), the chat REST calls under /chat/, uploaded media
 * under /media/ and the translator under /language/translate/v2. Requests for /socket.io/ are
 * passed on to netty-socketio.
 */
package voipscan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.multipart.Attribute;
import io.netty.handler.codec.http.multipart.DefaultHttpDataFactory;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

final class HttpApi extends ChannelInboundHandlerAdapter {

    private static final String TRANSLATE = "/language/translate/v2";

    private final Store store;
    private final Rpc rpc;
    private final Translator translator;
    private final ChatSocket chat;

    HttpApi(Store store, Rpc rpc, Translator translator, ChatSocket chat) {
        this.store = store;
        this.rpc = rpc;
        this.translator = translator;
        this.chat = chat;
    }

    private static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(JsonElement json) {
            return new Reply(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply error(int status, String message) {
            JsonObject error = new JsonObject();
            error.addProperty("code", status);
            error.addProperty("message", message);
            JsonObject json = new JsonObject();
            json.add("error", error);
            return new Reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final class Part {
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Part(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        if (!(msg instanceof FullHttpRequest)) {
            ctx.fireChannelRead(msg);
            return;
        }
        FullHttpRequest req = (FullHttpRequest) msg;
        QueryStringDecoder query = new QueryStringDecoder(req.uri());
        if (query.path().startsWith("/socket.io")) {
            ctx.fireChannelRead(msg);
            return;
        }
        boolean keepAlive = HttpUtil.isKeepAlive(req);
        Reply reply;
        try {
            reply = route(req, query);
        } catch (ApiError e) {
            reply = Reply.error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            reply = Reply.error(400, String.valueOf(e));
        } finally {
            req.release();
        }
        FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                HttpResponseStatus.valueOf(reply.status), Unpooled.wrappedBuffer(reply.body));
        response.headers().set(HttpHeaderNames.CONTENT_TYPE, reply.contentType);
        HttpUtil.setContentLength(response, reply.body.length);
        if (keepAlive) {
            response.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE);
            ctx.writeAndFlush(response);
        } else {
            ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
        }
    }

    private Reply route(FullHttpRequest req, QueryStringDecoder query) {
        String method = req.method().name();
        String path = query.path();
        if (path.startsWith(TRANSLATE)) return translate(req, method, path.substring(TRANSLATE.length()));
        String[] s = path.replaceAll("^/+|/+$", "").split("/");
        switch (s[0]) {
            case "api":
                return api(req, query, method, s);
            case "chat":
                return chat(req, query, method, s);
            case "media":
                if ("GET".equals(method) && s.length == 2) {
                    Store.Upload upload = store.upload(s[1]);
                    if (upload != null) return new Reply(200, upload.contentType, upload.bytes);
                }
                break;
            default:
                break;
        }
        throw new ApiError(404, "No such resource: " + method + " " + path);
    }

    // ---------------------------------------------------------------- /api/

    private Reply api(FullHttpRequest req, QueryStringDecoder query, String method, String[] s) {
        String call = method + " " + (s.length > 1 ? s[1] : "");
        switch (call) {
            case "POST register": {
                Map<String, String> form = form(req, null);
                return Reply.json(store.registrationJson(store.register(form.get("phone"), form.get("tariff"))));
            }
            case "POST login": {
                Map<String, String> form = form(req, null);
                return Reply.json(store.login(form.get("phone"), form.get("code")));
            }
            case "GET users":
                if (s.length == 3) return Reply.json(store.userInfo(s[2]));
                break;
            case "GET me":
                return Reply.json(store.userInfo(account(req).id));
            case "GET calls":
                return Reply.json(store.callHistory(param(query, "client_id"),
                        Integer.parseInt(param(query, "limit", "50"))));
            case "DELETE calls":
                if (s.length == 3) store.hideCall(account(req), Integer.parseInt(s[2]));
                else store.hideCalls(account(req));
                return success();
            case "GET bonus":
                if (s.length == 3 && "increment".equals(s[2])) return Reply.json(new JsonPrimitive(Store.BONUS_INCREMENT));
                return Reply.json(new JsonPrimitive(store.bonus(account(req))));
            case "POST bonus":
                return Reply.json(new JsonPrimitive(store.addBonus(account(req))));
            case "POST rpc":
                return Reply.json(rpc.handle(body(req).getAsJsonObject()));
            case "POST avatar": {
                Map<String, Part> files = new HashMap<>();
                Map<String, String> form = form(req, files);
                Part file = files.get("file");
                if (file == null) throw new ApiError(400, "No file");
                String name = store.saveUpload(file.bytes, file.fileName, contentType(file));
                String url = mediaUrl(req, name);
                store.setLogo(form.get("client_id"), url);
                JsonObject info = new JsonObject();
                info.addProperty("filename", name);
                info.addProperty("create_time",
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
                info.addProperty("document", url);
                JsonObject json = new JsonObject();
                json.add("file", info);
                return Reply.json(json);
            }
            case "POST selling": {
                JsonObject json = new JsonObject();
                json.addProperty("success", 1);
                json.addProperty("id", store.addSelling(body(req).getAsJsonObject()));
                return Reply.json(json);
            }
            default:
                break;
        }
        throw new ApiError(404, "No such resource: " + method + " " + query.path());
    }

    private Store.Account account(FullHttpRequest req) {
        String auth = req.headers().get(HttpHeaderNames.AUTHORIZATION);
        Store.Account a = auth != null && auth.startsWith("Bearer ") ? store.byToken(auth.substring(7).trim()) : null;
        if (a == null) throw new ApiError(401, "Unauthorized");
        return a;
    }

    private static Reply success() {
        JsonObject json = new JsonObject();
        json.addProperty("success", 1);
        return Reply.json(json);
    }

    // ---------------------------------------------------------------- /chat/

    private static Reply array(JsonArray result, String id) {
        JsonObject json = new JsonObject();
        json.addProperty("success", 1);
        json.add("result", result);
        json.addProperty("id", id);
        return Reply.json(json);
    }

    private Reply chat(FullHttpRequest req, QueryStringDecoder query, String method, String[] s) {
        String call = method + " " + (s.length > 1 ? s[1] : "") + (s.length > 3 ? "/*/" + s[3] : s.length > 2 ? "/*" : "");
        switch (call) {
            case "POST push": {
                Map<String, String> form = form(req, null);
                store.setChatPushToken(form.get("client_id"), form.get("token"));
                JsonArray result = new JsonArray();
                result.add(form.get("client_id"));
                return array(result, "");
            }
            case "GET rooms":
                return array(store.roomsOf(param(query, "user_id")), "26");
            case "POST rooms": {
                JsonObject body = body(req).getAsJsonObject();
                List<String> users = new ArrayList<>();
                if (body.has("users")) for (JsonElement e : body.getAsJsonArray("users")) users.add(e.getAsString());
                String requestId = param(query, "request_id", "");
                String owner = param(query, "owner");
                Store.Room room = store.createRoom(requestId, owner,
                        body.has("room_name") ? body.get("room_name").getAsString() : "", users,
                        body.has("type") ? body.get("type").getAsString() : null);
                List<String> others = store.members(room.id);
                others.remove(owner);
                chat.roomChanged(room.id, others);
                return Reply.json(store.createRoomJson(room, requestId));
            }
            case "DELETE rooms/*":
                store.leaveRoom(s[2], param(query, "user_id"));
                return success();
            case "GET rooms/*/messages":
                return array(store.history(s[2], param(query, "user_id"),
                        Long.parseLong(param(query, "from", "0")), false), "22");
            case "GET rooms/*/images":
                return array(store.history(s[2], param(query, "user_id"), 0, true), "22");
            case "POST rooms/*/status": {
                JsonObject body = body(req).getAsJsonObject();
                String user = param(query, "user_id");
                chat.changed(user, store.setStatusUpTo(user, s[2], body.get("status").getAsString(),
                        body.get("timestamp").getAsLong()));
                return success();
            }
            case "POST online": {
                List<String> users = new ArrayList<>();
                for (JsonElement e : body(req).getAsJsonObject().getAsJsonArray("users")) users.add(e.getAsString());
                return array(store.online(users), "25");
            }
            case "GET users/*/online": {
                JsonArray result = new JsonArray();
                result.add(store.lastOnline(s[2]));
                return array(result, "");
            }
            case "POST upload/*": {
                Map<String, Part> files = new HashMap<>();
                form(req, files);
                Part file = files.get("file");
                if (file == null) throw new ApiError(400, "No file");
                String orig = mediaUrl(req, store.saveUpload(file.bytes, file.fileName, contentType(file)));
                String thumbnail = "";
                if ("image".equals(s[2])) {
                    byte[] thumb = thumbnail(file.bytes);
                    thumbnail = thumb == null ? orig : mediaUrl(req, store.saveUpload(thumb, "thumb.jpg", "image/jpeg"));
                }
                JsonObject json = new JsonObject();
                json.addProperty("thumbnail", thumbnail);
                json.addProperty("orig", orig);
                return Reply.json(json);
            }
            default:
                break;
        }
        throw new ApiError(404, "No such resource: " + method + " " + query.path());
    }

    private static String mediaUrl(FullHttpRequest req, String name) {
        return "http://" + req.headers().get(HttpHeaderNames.HOST, "localhost") + "/media/" + name;
    }

    private static String contentType(Part file) {
        String guessed = URLConnection.guessContentTypeFromName(file.fileName);
        if (guessed != null) return guessed;
        return file.contentType == null ? "application/octet-stream" : file.contentType;
    }

    /** A JPEG at most 240 pixels wide and high, or null when the bytes are not a picture. */
    private static byte[] thumbnail(byte[] image) {
        try {
            BufferedImage src = ImageIO.read(new ByteArrayInputStream(image));
            if (src == null) return null;
            double scale = Math.min(1.0, 240.0 / Math.max(src.getWidth(), src.getHeight()));
            int w = Math.max(1, (int) Math.round(src.getWidth() * scale));
            int h = Math.max(1, (int) Math.round(src.getHeight() * scale));
            BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = dst.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, w, h);
            g.drawImage(src, 0, 0, w, h, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(dst, "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- translator

    private Reply translate(FullHttpRequest req, String method, String rest) {
        switch (method + " " + rest) {
            case "GET /languages":
                return Reply.json(translator.languages());
            case "POST /detect":
                return Reply.json(translator.detect(body(req).getAsJsonObject().get("q")));
            case "POST ":
            case "POST /": {
                JsonObject body = body(req).getAsJsonObject();
                return Reply.json(translator.translate(body.get("q"),
                        body.has("target") ? body.get("target").getAsString() : null,
                        body.has("source") ? body.get("source").getAsString() : null));
            }
            default:
                throw new ApiError(404, "No such resource: " + method + " " + TRANSLATE + rest);
        }
    }

    // ---------------------------------------------------------------- request parsing

    private static String param(QueryStringDecoder query, String name) {
        String value = param(query, name, null);
        if (value == null) throw new ApiError(400, "Missing parameter " + name);
        return value;
    }

    private static String param(QueryStringDecoder query, String name, String fallback) {
        List<String> values = query.parameters().get(name);
        return values == null || values.isEmpty() ? fallback : values.get(0);
    }

    private static JsonElement body(FullHttpRequest req) {
        return new JsonParser().parse(req.content().toString(StandardCharsets.UTF_8));
    }

    /** The fields of a url-encoded or multipart body; uploaded files go to files when given. */
    private static Map<String, String> form(FullHttpRequest req, Map<String, Part> files) {
        Map<String, String> fields = new HashMap<>();
        HttpPostRequestDecoder decoder = new HttpPostRequestDecoder(new DefaultHttpDataFactory(false), req);
        try {
            for (InterfaceHttpData data : decoder.getBodyHttpDatas()) {
                if (data instanceof FileUpload && files != null) {
                    FileUpload f = (FileUpload) data;
                    files.put(f.getName(), new Part(f.getFilename(), f.getContentType(), f.get()));
                } else if (data instanceof Attribute) {
                    fields.put(data.getName(), ((Attribute) data).getValue());
                }
            }
        } catch (IOException e) {
            throw new ApiError(400, "Bad form: " + e.getMessage());
        } finally {
            decoder.destroy();
        }
        return fields;
    }
}
