// Stand-in for marchinram RxGallery (not served here): asks the system for a photo, a video or gallery items
// through a headless android.app.Fragment added to the activity, which starts ACTION_IMAGE_CAPTURE,
// ACTION_VIDEO_CAPTURE or ACTION_GET_CONTENT and emits the resulting Uri(s) from onActivityResult. A cancelled
// request completes without an item.
package com.marchinram.rxgallery;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

public final class RxGallery {
    public enum MimeType {
        IMAGE("image/*"), VIDEO("video/*");

        final String value;

        MimeType(String value) {
            this.value = value;
        }
    }

    private RxGallery() {
    }

    /** A photo from the camera app. */
    public static Observable<Uri> photoCapture(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = null;
        try {
            output = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } catch (RuntimeException e) {
            // no media store: the camera app's result (data or thumbnail) is used
        }
        if (output != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        return first(request(activity, intent, output));
    }

    /** A video from the camera app. */
    public static Observable<Uri> videoCapture(Activity activity) {
        return first(request(activity, new Intent(MediaStore.ACTION_VIDEO_CAPTURE), null));
    }

    /** One item (or several when multiSelect) of the given types picked from the gallery. */
    public static Observable<List<Uri>> gallery(Activity activity, boolean multiSelect, MimeType... mimeTypes) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (mimeTypes.length == 1) {
            intent.setType(mimeTypes[0].value);
        } else {
            intent.setType("*/*");
            String[] types = new String[mimeTypes.length];
            for (int i = 0; i < types.length; i++) types[i] = mimeTypes[i].value;
            intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiSelect);
        return request(activity, intent, null);
    }

    private static Observable<Uri> first(Observable<List<Uri>> uris) {
        return uris.map(new Function<List<Uri>, Uri>() {
            @Override
            public Uri apply(List<Uri> list) {
                return list.get(0);
            }
        });
    }

    private static Observable<List<Uri>> request(final Activity activity, final Intent intent, final Uri output) {
        return Observable.create(new ObservableOnSubscribe<List<Uri>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Uri>> emitter) {
                ResultFragment fragment = new ResultFragment();
                fragment.intent = intent;
                fragment.output = output;
                fragment.emitter = emitter;
                FragmentManager manager = activity.getFragmentManager();
                manager.beginTransaction().add(fragment, "rxgallery:" + System.identityHashCode(fragment)).commit();
                manager.executePendingTransactions();
            }
        });
    }

    /** Headless fragment that starts the request and hands back its result. */
    public static class ResultFragment extends Fragment {
        private static final int REQUEST = 4711;

        Intent intent;
        Uri output;
        ObservableEmitter<List<Uri>> emitter;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (intent == null) {
                // recreated without its request: nothing to wait for
                getFragmentManager().beginTransaction().remove(this).commit();
                return;
            }
            try {
                startActivityForResult(intent, REQUEST);
            } catch (RuntimeException e) {
                finish(null, e);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST) return;
            if (resultCode != Activity.RESULT_OK) {
                finish(null, null);
                return;
            }
            try {
                finish(uris(data), null);
            } catch (IOException e) {
                finish(null, e);
            }
        }

        private List<Uri> uris(Intent data) throws IOException {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data != null ? data.getClipData() : null;
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data != null && data.getData() != null) {
                uris.add(data.getData());
            } else if (output != null) {
                uris.add(output);
            } else if (data != null && data.getParcelableExtra("data") instanceof Bitmap) {
                // a camera app without an output Uri returns a thumbnail: keep it as a file
                File file = new File(getActivity().getCacheDir(), "capture_" + System.currentTimeMillis() + ".jpg");
                OutputStream out = new FileOutputStream(file);
                try {
                    ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
                uris.add(Uri.fromFile(file));
            }
            return uris;
        }

        private void finish(List<Uri> uris, Throwable error) {
            if (emitter != null && !emitter.isDisposed()) {
                if (error != null) {
                    emitter.onError(error);
                } else {
                    if (uris != null && !uris.isEmpty()) emitter.onNext(uris);
                    emitter.onComplete();
                }
            }
            emitter = null;
            if (isAdded()) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
