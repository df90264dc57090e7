/*
 * Stands in for the app's server: one port for the HTTP API, chat REST, media, translator and
 * socket.io. netty-socketio serves /socket.io/; HttpApi sits in its pipeline for every other path.
 */
package voipscan.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOServer;

import io.netty.channel.ChannelPipeline;

import java.io.IOException;
import java.nio.file.Path;

public final class Server {

    private static final int MAX_CONTENT = 64 * 1024 * 1024;

    private final SocketIOServer io;

    private Server(SocketIOServer io) {
        this.io = io;
    }

    /** Starts the server on the port; calls, when given, is a call-history data file to load. */
    public static Server start(int port, Path calls) throws IOException {
        Store store = new Store();
        if (calls != null) store.loadCalls(calls);
        ChatSocket chat = new ChatSocket(store);
        Rpc rpc = new Rpc(store);
        Translator translator = new Translator();

        Configuration config = new Configuration();
        config.setPort(port);
        config.setMaxHttpContentLength(MAX_CONTENT);
        config.setMaxFramePayloadLength(MAX_CONTENT);
        config.getSocketConfig().setReuseAddress(true);
        SocketIOServer io = new SocketIOServer(config);
        io.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(AUTHORIZE_HANDLER, "httpApi", new HttpApi(store, rpc, translator, chat));
            }
        });
        chat.attach(io);
        io.start();
        return new Server(io);
    }

    public void stop() {
        io.stop();
    }
}
