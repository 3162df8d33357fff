/*
 * Binds the six views ResultShareDialog uses to their layout ids and clears them again;
 * ButterKnife.bind(this) in the dialog's onCreate creates this binding.
 */
package com.web.ibook.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.momo.free.R;

public class ResultShareDialog_ViewBinding implements Unbinder {
  private ResultShareDialog target;

  /**
   * Every lookup is required: a view missing from the layout makes construction fail with an error
   * naming the field from the description string, and the typed lookups also check that the view
   * is an ImageView.
   */
  public ResultShareDialog_ViewBinding(ResultShareDialog target, View source) {
    this.target = target;

    target.cancel = Utils.findRequiredView(source, R.id.dialog_share_cancel, "field 'cancel'");
    target.contextImageView = Utils.findRequiredViewAsType(source, R.id.dialog_share_context_imageView, "field 'contextImageView'", ImageView.class);
    target.facebookImageView = Utils.findRequiredViewAsType(source, R.id.dialog_share_facebook_imageView, "field 'facebookImageView'", ImageView.class);
    target.twitterImageView = Utils.findRequiredViewAsType(source, R.id.dialog_share_twitter_imageView, "field 'twitterImageView'", ImageView.class);
    target.lineImageView = Utils.findRequiredViewAsType(source, R.id.dialog_share_instagram_imageView, "field 'lineImageView'", ImageView.class);
    target.moreImageView = Utils.findRequiredViewAsType(source, R.id.dialog_share_more_imageView, "field 'moreImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ResultShareDialog target = this.target;
    // Clearing target before the fields means a second unbind throws instead of running again;
    // nulling the fields drops the dialog's references to its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.contextImageView = null;
    target.facebookImageView = null;
    target.twitterImageView = null;
    target.lineImageView = null;
    target.moreImageView = null;
  }
}
