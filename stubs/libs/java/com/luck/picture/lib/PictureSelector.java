// Stand-in for PictureSelector 2.x (com.luck.picture.lib): PictureSelector.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the system's picker (gallery or camera) for a result and reads the picked media back
 * from the result intent. Stands in for the library's own gallery screens.
 */
public final class PictureSelector {
    /** The app's context, taken when a pick starts: a picked content: URI is read through it. */
    private static Context context;
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        context = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    /** Picks from the device's pictures (PictureMimeType.ofImage()) or videos (ofVideo()). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, false);
    }

    /** Takes a new picture or video with the device's camera. */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, true);
    }

    /**
     * The picked media of a result intent: the LocalMedia list under
     * PictureConfig.EXTRA_RESULT_SELECTION, else one LocalMedia per returned URI (its path is the
     * file path of file: URIs, that of a copy in the app's cache of readable content: URIs, and the
     * URI text otherwise; the duration is read from the file when it is a video). Empty for a null
     * intent.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        ArrayList<LocalMedia> carried = data.getParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        if (carried != null) {
            return carried;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                addUri(result, clip.getItemAt(i).getUri());
            }
        } else {
            addUri(result, data.getData());
        }
        return result;
    }

    private static void addUri(List<LocalMedia> result, Uri uri) {
        if (uri == null) {
            return;
        }
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : "content".equals(uri.getScheme()) ? copyToCache(uri) : uri.toString();
        result.add(new LocalMedia(path, durationOf(path)));
    }

    /** Copies a content: URI's bytes into a new file in the app's cache, named with the type's extension; the URI text if unreadable. */
    private static String copyToCache(Uri uri) {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return uri.toString();
            }
            File file = File.createTempFile("picked", extension == null ? "" : "." + extension, context.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getPath();
        } catch (IOException | SecurityException e) {
            return uri.toString();
        }
    }

    private static long durationOf(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
    }
}
