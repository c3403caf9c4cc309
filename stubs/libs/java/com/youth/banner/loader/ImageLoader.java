// Stand-in for Banner 1.x (com.youth.banner): ImageLoader.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Makes the image view of a banner page and shows one of the banner's images in it. */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
