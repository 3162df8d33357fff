/*
 * Connects SignActivity's view fields to its layout. The constructor looks up each id in the
 * source view and writes the result straight into the activity's package-visible fields, and
 * unbind clears them again. Utils.findRequiredViewAsType fails with an exception naming the field
 * when an id is missing or the view has another type, so layout ids and field types must stay in
 * step with the BindView annotations. Fields without BindView, such as signCoins or
 * recommendAdapter, are not touched here.
 */
package com.web.ibook.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.momo.free.R;
import com.web.ibook.widget.LanguageTextView;

public class SignActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is how a second unbind is detected.
   */
  private SignActivity target;

  /**
   * Every lookup is required, so once this constructor returns, none of the nineteen bound fields
   * is null.
   */
  public SignActivity_ViewBinding(SignActivity target, View source) {
    this.target = target;

    target.day1Round = Utils.findRequiredViewAsType(source, R.id.day1_round, "field 'day1Round'", ImageView.class);
    target.day2Round = Utils.findRequiredViewAsType(source, R.id.day2_round, "field 'day2Round'", ImageView.class);
    target.day3Round = Utils.findRequiredViewAsType(source, R.id.day3_round, "field 'day3Round'", ImageView.class);
    target.day4Round = Utils.findRequiredViewAsType(source, R.id.day4_round, "field 'day4Round'", ImageView.class);
    target.day5Round = Utils.findRequiredViewAsType(source, R.id.day5_round, "field 'day5Round'", ImageView.class);
    target.day6Round = Utils.findRequiredViewAsType(source, R.id.day6_round, "field 'day6Round'", ImageView.class);
    target.day7Round = Utils.findRequiredViewAsType(source, R.id.day7_round, "field 'day7Round'", ImageView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rule = Utils.findRequiredViewAsType(source, R.id.rule, "field 'rule'", TextView.class);
    target.signButton = Utils.findRequiredViewAsType(source, R.id.sign_button, "field 'signButton'", LanguageTextView.class);
    target.txDay1 = Utils.findRequiredViewAsType(source, R.id.tx_day1, "field 'txDay1'", TextView.class);
    target.txDay2 = Utils.findRequiredViewAsType(source, R.id.tx_day2, "field 'txDay2'", TextView.class);
    target.txDay3 = Utils.findRequiredViewAsType(source, R.id.tx_day3, "field 'txDay3'", TextView.class);
    target.txDay4 = Utils.findRequiredViewAsType(source, R.id.tx_day4, "field 'txDay4'", TextView.class);
    target.txDay5 = Utils.findRequiredViewAsType(source, R.id.tx_day5, "field 'txDay5'", TextView.class);
    target.txDay6 = Utils.findRequiredViewAsType(source, R.id.tx_day6, "field 'txDay6'", TextView.class);
    target.txDay7 = Utils.findRequiredViewAsType(source, R.id.tx_day7, "field 'txDay7'", TextView.class);
    target.recommodRecyclerView = Utils.findRequiredViewAsType(source, R.id.recommod_RecyclerView, "field 'recommodRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SignActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer holds the activity.
    this.target = null;

    target.day1Round = null;
    target.day2Round = null;
    target.day3Round = null;
    target.day4Round = null;
    target.day5Round = null;
    target.day6Round = null;
    target.day7Round = null;
    target.back = null;
    target.title = null;
    target.rule = null;
    target.signButton = null;
    target.txDay1 = null;
    target.txDay2 = null;
    target.txDay3 = null;
    target.txDay4 = null;
    target.txDay5 = null;
    target.txDay6 = null;
    target.txDay7 = null;
    target.recommodRecyclerView = null;
  }
}
