// A working replacement of youth banner 1.4 (com.youth.banner.loader): the app's subclass loads
// one page's image into the ImageView that the banner creates here.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
