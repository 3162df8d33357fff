/*
 * Wires all 25 MineFragment view fields to views in the fragment's root view and clears them again
 * on unbind. Unlike the male page binding it has no base binding class and implements Unbinder
 * directly. Each field is looked up by its resource id and checked against the declared type.
 * unbind may run only once: it drops its own target reference, then nulls every field, so the
 * fragment must not touch these views afterwards.
 */
package com.web.ibook.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.momo.free.R;
import com.web.ibook.widget.LanguageTextView;

/**
 * 创建描述：MineFragment 的视图绑定
 */
public class MineFragment_ViewBinding implements Unbinder {

    private MineFragment target;

    /**
     * source is the inflated root of fragemnt_mine_layout. Every id below must exist in it with
     * the matching view type, or construction fails with an exception naming the field.
     */
    public MineFragment_ViewBinding(MineFragment target, View source) {

        this.target = target;

        target.headImageImageView = Utils.findRequiredViewAsType(source, R.id.mine_headImage_imageView, "field 'headImageImageView'", RelativeLayout.class);
        target.headUserNameTextView = Utils.findRequiredViewAsType(source, R.id.mine_head_userName_TextView, "field 'headUserNameTextView'", LanguageTextView.class);
        target.headSignatureTextView = Utils.findRequiredViewAsType(source, R.id.mine_head_signature_TextView, "field 'headSignatureTextView'", LanguageTextView.class);
        target.mineSettingImageView = Utils.findRequiredViewAsType(source, R.id.mine_setting_ImageView, "field 'mineSettingImageView'", ImageView.class);
        target.readingPreferenceLayout = Utils.findRequiredViewAsType(source, R.id.mine_reading_preference_layout, "field 'readingPreferenceLayout'", RelativeLayout.class);
        target.latelyReadLayout = Utils.findRequiredViewAsType(source, R.id.mine_lately_read_layout, "field 'latelyReadLayout'", RelativeLayout.class);
        target.feedBackLayout = Utils.findRequiredViewAsType(source, R.id.mine_feedBack_layout, "field 'feedBackLayout'", RelativeLayout.class);
        // Bound like the other rows even though initClickListeners hides it right away.
        target.gradeLayout = Utils.findRequiredViewAsType(source, R.id.mine_grade_layout, "field 'gradeLayout'", RelativeLayout.class);
        target.aboutUsLayout = Utils.findRequiredViewAsType(source, R.id.mine_about_us_layout, "field 'aboutUsLayout'", RelativeLayout.class);
        target.shareLayout = Utils.findRequiredViewAsType(source, R.id.mine_share_layout, "field 'shareLayout'", RelativeLayout.class);
        target.welfareLayout = Utils.findRequiredViewAsType(source, R.id.mine_welfare_layout, "field 'welfareLayout'", RelativeLayout.class);
        // The red feedback dot that getFeedbackUnreadCount toggles.
        target.highLightImageView = Utils.findRequiredViewAsType(source, R.id.mine_highLight, "field 'highLightImageView'", ImageView.class);
        target.signImageView = Utils.findRequiredViewAsType(source, R.id.mine_sign_imageView, "field 'signImageView'", ImageView.class);
        target.signTextView = Utils.findRequiredViewAsType(source, R.id.mine_sign_textView, "field 'signTextView'", LanguageTextView.class);
        // withdrawLayout, goldRootLayout and welfareLayout form the group whose visibility follows
        // the stored "organic" flag.
        target.withdrawLayout = Utils.findRequiredViewAsType(source, R.id.mine_withdraw_layout, "field 'withdrawLayout'", LinearLayout.class);
        target.myConversionGoldTextView = Utils.findRequiredViewAsType(source, R.id.mine_myConversionGold_textView, "field 'myConversionGoldTextView'", LanguageTextView.class);
        // The gold, cash and read-time text views are rewritten in every onResume, so they must be
        // bound before the first resume.
        target.myGoldTextView = Utils.findRequiredViewAsType(source, R.id.mine_myGold_textView, "field 'myGoldTextView'", LanguageTextView.class);
        target.myCashTextView = Utils.findRequiredViewAsType(source, R.id.mine_myCash_textView, "field 'myCashTextView'", LanguageTextView.class);
        target.readTimeTextView = Utils.findRequiredViewAsType(source, R.id.mine_readTime_textView, "field 'readTimeTextView'", LanguageTextView.class);
        target.icWelfareImageView = Utils.findRequiredViewAsType(source, R.id.ic_welfare_imageView, "field 'icWelfareImageView'", ImageView.class);
        target.myGoldLayout = Utils.findRequiredViewAsType(source, R.id.mine_myGold_layout, "field 'myGoldLayout'", RelativeLayout.class);
        target.myCashLayout = Utils.findRequiredViewAsType(source, R.id.mine_myCash_layout, "field 'myCashLayout'", LinearLayout.class);
        target.goldRootLayout = Utils.findRequiredViewAsType(source, R.id.mine_gold_root_layout, "field 'goldRootLayout'", LinearLayout.class);
        // tipsAbout and findNewVersion are shown or hidden together depending on the update check.
        target.tipsAbout = Utils.findRequiredViewAsType(source, R.id.mine_tips_about, "field 'tipsAbout'", ImageView.class);
        target.findNewVersion = Utils.findRequiredViewAsType(source, R.id.mine_find_new_version, "field 'findNewVersion'", TextView.class);

    }

    @Override
    public void unbind() {
        MineFragment target = this.target;
        // The target reference doubles as the "still bound" marker, so a second call throws
        // instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field bound in the constructor is cleared here. A view added to the constructor
        // needs a matching line here.
        target.headImageImageView = null;
        target.headUserNameTextView = null;
        target.headSignatureTextView = null;
        target.mineSettingImageView = null;
        target.readingPreferenceLayout = null;
        target.latelyReadLayout = null;
        target.feedBackLayout = null;
        target.gradeLayout = null;
        target.aboutUsLayout = null;
        target.shareLayout = null;
        target.welfareLayout = null;
        target.highLightImageView = null;
        target.signImageView = null;
        target.signTextView = null;
        target.withdrawLayout = null;
        target.myConversionGoldTextView = null;
        target.myGoldTextView = null;
        target.myCashTextView = null;
        target.readTimeTextView = null;
        target.icWelfareImageView = null;
        target.myGoldLayout = null;
        target.myCashLayout = null;
        target.goldRootLayout = null;
        target.tipsAbout = null;
        target.findNewVersion = null;
    }
}
