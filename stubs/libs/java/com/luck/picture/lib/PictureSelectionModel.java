// Stand-in for PictureSelector 2.x (com.luck.picture.lib): PictureSelectionModel.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * The options of one pick. The kind of media, single or multiple choice and camera or gallery
 * shape the system picker's intent; the other options belong to the library's own gallery, crop
 * and compress screens, which the system picker has not, and are taken without effect.
 */
public class PictureSelectionModel {
    private final Activity activity;
    private final int mimeType;
    private final boolean camera;
    private int selectionMode = PictureConfig.MULTIPLE;

    PictureSelectionModel(Activity activity, int mimeType, boolean camera) {
        this.activity = activity;
        this.mimeType = mimeType;
        this.camera = camera;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel isCamera(boolean enable) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int count) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean enable) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        return this;
    }

    public PictureSelectionModel compress(boolean enable) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        return this;
    }

    public PictureSelectionModel isGif(boolean enable) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enable) {
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean sync) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean enable) {
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean enable) {
        return this;
    }

    public PictureSelectionModel isDragFrame(boolean enable) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        return this;
    }

    public PictureSelectionModel minSelectNum(int min) {
        return this;
    }

    public PictureSelectionModel videoMinSecond(int seconds) {
        return this;
    }

    public PictureSelectionModel videoMaxSecond(int seconds) {
        return this;
    }

    /** Starts the picker; the result reaches the activity's onActivityResult under requestCode. */
    public void forResult(int requestCode) {
        boolean video = mimeType == PictureMimeType.ofVideo();
        Intent intent;
        if (camera) {
            intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(video ? "video/*" : "image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
