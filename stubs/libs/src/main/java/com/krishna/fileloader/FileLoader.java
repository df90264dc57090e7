// Stand-in for krishna FileLoader (not served here): downloads a URL with OkHttp on a background thread into <base>/<directory>/<last path segment> and calls the listener on the main Looper. The base is chosen by fromDirectory's mode: DIR_INTERNAL (1) = Context.getFilesDir(), DIR_CACHE (2) = Context.getCacheDir().
package com.krishna.fileloader;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.krishna.fileloader.listener.FileRequestListener;
import com.krishna.fileloader.pojo.FileResponse;
import com.krishna.fileloader.request.FileLoadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FileLoader {
    public static final int DIR_INTERNAL = 1;
    public static final int DIR_CACHE = 2;

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private String url;
    private String directory = "";
    private int mode = DIR_INTERNAL;

    private FileLoader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static FileLoader with(Context context) {
        return new FileLoader(context);
    }

    public FileLoader load(String url) {
        this.url = url;
        return this;
    }

    public FileLoader fromDirectory(String directory, int mode) {
        this.directory = directory;
        this.mode = mode;
        return this;
    }

    public void asFile(final FileRequestListener<File> listener) {
        // Every mode other than DIR_CACHE lands in getFilesDir() in this stub, unlike the library,
        // which also has modes for external storage.
        File base = mode == DIR_CACHE ? context.getCacheDir() : context.getFilesDir();
        final File dir = new File(base, directory);
        final FileLoadRequest request = new FileLoadRequest(url, dir);
        String name = Uri.parse(url).getLastPathSegment();
        final File target = new File(dir, name != null && !name.isEmpty() ? name : "file_" + url.hashCode());
        final Request httpRequest;
        try {
            httpRequest = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            deliverError(listener, request, e);
            return;
        }
        // This stub downloads on every call, even when the target file already exists, unlike the
        // library, which can hand back a file it has already loaded.
        CLIENT.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(listener, request, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + url);
                    save(response.body(), dir, target);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoad(request, new FileResponse<>(target));
                        }
                    });
                } catch (IOException e) {
                    deliverError(listener, request, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void save(ResponseBody body, File dir, File target) throws IOException {
        if (body == null) throw new IOException("empty response");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File part = new File(dir, target.getName() + ".part");
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(part);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        } finally {
            out.close();
            in.close();
        }
        if (target.exists() && !target.delete()) throw new IOException("cannot replace " + target);
        if (!part.renameTo(target)) throw new IOException("cannot write " + target);
    }

    private static void deliverError(final FileRequestListener<File> listener, final FileLoadRequest request, final Throwable t) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(request, t);
            }
        });
    }
}
