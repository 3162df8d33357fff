/*
 * Loads each banner image into its ImageView with Glide, cropped to fill the view, and shows a
 * placeholder until the image arrives.
 */
package com.web.ibook.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.novel.momo.free.R;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图的图片加载：用 Glide 按地址加载，加载中显示占位图。
 */
public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // path goes to Glide unchanged, so any model Glide accepts, such as a URL string, works
        // here.
        Glide.with(context).load(path).apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(imageView);
    }
}
