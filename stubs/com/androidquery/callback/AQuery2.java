// A working replacement of Android Query (com.androidquery.callback.AQuery2): picks a view and
// loads an image URL into it; the loading is done by Glide.
package com.androidquery.callback;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class AQuery2 {

    private final Context context;
    private View view;

    public AQuery2(Context context) {
        this.context = context;
    }

    public AQuery2 id(View view) {
        this.view = view;
        return this;
    }

    public AQuery2 image(String url) {
        if (view instanceof ImageView) {
            Glide.with(context).load(url).into((ImageView) view);
        }
        return this;
    }

    public AQuery2 image(String url, ImageOptions options) {
        return image(url);
    }
}
