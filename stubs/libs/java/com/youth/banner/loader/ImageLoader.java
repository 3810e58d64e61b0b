// Stands in for the Banner library (com.youth.banner): puts one banner image into its view.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    /** Loads path, one of the list given to Banner.setImages, into imageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
