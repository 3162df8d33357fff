// A working replacement of Android Query (com.androidquery.callback): options of an image load.
package com.androidquery.callback;

public class ImageOptions {
}
