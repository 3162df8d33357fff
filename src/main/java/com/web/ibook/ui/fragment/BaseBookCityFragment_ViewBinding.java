/*
 * Fills BaseBookCityFragment's word-count format string from resources; no views are bound, so
 * unbind has nothing to clear.
 */
package com.web.ibook.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.novel.momo.free.R;

public class BaseBookCityFragment_ViewBinding implements Unbinder {
  @Deprecated
  public BaseBookCityFragment_ViewBinding(BaseBookCityFragment target, View source) {
    // Delegates with the source view's context, so it gives the same result as the Context
    // constructor.
    this(target, source.getContext());
  }

  public BaseBookCityFragment_ViewBinding(BaseBookCityFragment target, Context context) {
    Resources res = context.getResources();
    target.wordCountFormat = res.getString(R.string.word_count_format);
  }

  @Override
  public void unbind() {
  }
}
