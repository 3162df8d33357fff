/*
 * Looks up every view ReadActivity needs in the inflated layout and stores each one in the
 * activity's field. Clicks on thirteen of these views all go to the one method onViewClicked. The
 * constructor does all the binding at once and keeps the clickable views in its own fields. unbind
 * then works through the saved target and those kept views. A missing id or a wrong view type
 * stops binding inside the constructor with an exception.
 */
package com.web.ibook.ui.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.novel.momo.free.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.wajahatkarim3.easyflipview.EasyFlipView;
import com.web.ibook.widget.CircleProgressBar;
import com.web.ibook.widget.page.PageView;
import com.web.ibook.widget.recyclerviewfastscroll.FastScroller;

/**
 * Binds the reader's views and routes the menu clicks to onViewClicked. unbind clears the fields
 * and the click listeners and can be called only once.
 */
public class ReadActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind. Once it is null, the binding counts as released.
   */
  private ReadActivity target;

  /**
   * Kept only so that unbind can remove this view's click listener. The same holds for the other
   * twelve View fields below.
   */
  private View tvToolbarTitleView;

  private View readTvPreChapterView;

  private View readTvNextChapterView;

  private View readTvCategoryView;

  private View readTvNightModeView;

  private View readTvSettingView;

  private View brightnessCategoryView;

  private View txtCategoryView;

  private View txtMarkView;

  private View reversZoneView;

  private View s2tView;

  private View markBtnView;

  private View moreMenuView;

  /**
   * source is the root every lookup below searches, so every id must exist in that hierarchy when
   * the binding is built.
   */
  public ReadActivity_ViewBinding(final ReadActivity target, View source) {
    this.target = target;

    // A reused scratch reference. Each clickable view is found, cast into the activity field,
    // saved in this object's field and then given its listener.
    View view;
    // The three touch zones are kept as plain View, so no cast is checked for them.
    target.touchLeft = Utils.findRequiredView(source, R.id.left_zone, "field 'touchLeft'");
    target.touchCenter = Utils.findRequiredView(source, R.id.center_zone, "field 'touchCenter'");
    target.touchRight = Utils.findRequiredView(source, R.id.right_zone, "field 'touchRight'");
    // findRequiredViewAsType does the lookup and the cast in one step. The quoted text names the
    // field in the exception if the id is missing or the type differs.
    target.readGuide = Utils.findRequiredViewAsType(source, R.id.read_guide, "field 'readGuide'", ImageView.class);
    // The description names both the field and onViewClicked because this view fills both roles.
    view = Utils.findRequiredView(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle' and method 'onViewClicked'");
    target.mTvToolbarTitle = Utils.castView(view, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    tvToolbarTitleView = view;
    // ButterKnife's debouncing listener ignores a repeat click that arrives before it re-enables
    // itself on the main thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every bound click ends here with the clicked view, so onViewClicked must branch on that
        // view's id.
        target.onViewClicked(p0);
      }
    });
    // The top menu bar, the page tip text and the chapter seek bar are bound as fields only, with
    // no listener.
    target.mReadAblTopMenu = Utils.findRequiredViewAsType(source, R.id.read_abl_top_menu, "field 'mReadAblTopMenu'", LinearLayout.class);
    target.mReadTvPageTip = Utils.findRequiredViewAsType(source, R.id.read_tv_page_tip, "field 'mReadTvPageTip'", TextView.class);
    target.mReadSbChapterProgress = Utils.findRequiredViewAsType(source, R.id.read_sb_chapter_progress, "field 'mReadSbChapterProgress'", SeekBar.class);
    // The previous and next chapter buttons must be TextViews. A layout change to another type
    // makes castView throw here.
    view = Utils.findRequiredView(source, R.id.read_tv_pre_chapter, "field 'mReadTvPreChapter' and method 'onViewClicked'");
    target.mReadTvPreChapter = Utils.castView(view, R.id.read_tv_pre_chapter, "field 'mReadTvPreChapter'", TextView.class);
    readTvPreChapterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Follows the same pattern as the previous chapter button: find, cast, save for unbind, attach
    // the listener.
    view = Utils.findRequiredView(source, R.id.read_tv_next_chapter, "field 'mReadTvNextChapter' and method 'onViewClicked'");
    target.mReadTvNextChapter = Utils.castView(view, R.id.read_tv_next_chapter, "field 'mReadTvNextChapter'", TextView.class);
    readTvNextChapterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The category, night mode and setting entries must be LinearLayouts in the layout to match
    // their field types.
    view = Utils.findRequiredView(source, R.id.read_tv_category, "field 'mReadTvCategory' and method 'onViewClicked'");
    target.mReadTvCategory = Utils.castView(view, R.id.read_tv_category, "field 'mReadTvCategory'", LinearLayout.class);
    readTvCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.read_tv_night_mode, "field 'mReadTvNightMode' and method 'onViewClicked'");
    target.mReadTvNightMode = Utils.castView(view, R.id.read_tv_night_mode, "field 'mReadTvNightMode'", LinearLayout.class);
    readTvNightModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.read_tv_setting, "field 'mReadTvSetting' and method 'onViewClicked'");
    target.mReadTvSetting = Utils.castView(view, R.id.read_tv_setting, "field 'mReadTvSetting'", LinearLayout.class);
    readTvSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The drawer, the page view and the category list are bound as fields only. This class adds no
    // listeners to them.
    target.mReadLlBottomMenu = Utils.findRequiredViewAsType(source, R.id.read_ll_bottom_menu, "field 'mReadLlBottomMenu'", LinearLayout.class);
    target.mReadDlSlide = Utils.findRequiredViewAsType(source, R.id.read_dl_slide, "field 'mReadDlSlide'", DrawerLayout.class);
    target.mPvReadPage = Utils.findRequiredViewAsType(source, R.id.pv_read_page, "field 'mPvReadPage'", PageView.class);
    target.mRvReadCategory = Utils.findRequiredViewAsType(source, R.id.rv_read_category, "field 'mRvReadCategory'", RecyclerView.class);
    target.leftView = Utils.findRequiredViewAsType(source, R.id.left_view, "field 'leftView'", RelativeLayout.class);
    target.categoryContainer = Utils.findRequiredViewAsType(source, R.id.category_container, "field 'categoryContainer'", LinearLayout.class);
    // Field names and ids differ here and in several places below; rewardBtn is rate_btn. Search
    // the layout by id, not by field name.
    target.rewardBtn = Utils.findRequiredViewAsType(source, R.id.rate_btn, "field 'rewardBtn'", TextView.class);
    // txtCategory and txtMark are clickable TextViews, and both are routed to onViewClicked like
    // the menu items.
    view = Utils.findRequiredView(source, R.id.txt_category, "field 'txtCategory' and method 'onViewClicked'");
    target.txtCategory = Utils.castView(view, R.id.txt_category, "field 'txtCategory'", TextView.class);
    txtCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_mark, "field 'txtMark' and method 'onViewClicked'");
    target.txtMark = Utils.castView(view, R.id.txt_mark, "field 'txtMark'", TextView.class);
    txtMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // revers_zone takes clicks, while txtRevers and reversBtn below are bound without listeners.
    view = Utils.findRequiredView(source, R.id.revers_zone, "field 'reversZone' and method 'onViewClicked'");
    target.reversZone = Utils.castView(view, R.id.revers_zone, "field 'reversZone'", LinearLayout.class);
    reversZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // moreMenu must be an ImageView in the layout.
    view = Utils.findRequiredView(source, R.id.more_menu, "field 'moreMenu' and method 'onViewClicked'");
    target.moreMenu = Utils.castView(view, R.id.more_menu, "field 'moreMenu'", ImageView.class);
    moreMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // There are two FastScroller fields for two different ids: fastscrollMark here and fastscroll
    // further down.
    target.fastscrollMark = Utils.findRequiredViewAsType(source, R.id.fastscrollMark, "field 'fastscrollMark'", FastScroller.class);
    target.txtRevers = Utils.findRequiredViewAsType(source, R.id.txtRevers, "field 'txtRevers'", TextView.class);
    target.reversBtn = Utils.findRequiredViewAsType(source, R.id.reversBtn, "field 'reversBtn'", ImageView.class);
    // adContainer and the two ad text views are bound as fields only.
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'adContainer'", FrameLayout.class);
    target.adTopTxt1 = Utils.findRequiredViewAsType(source, R.id.ad_top_txt1, "field 'adTopTxt1'", TextView.class);
    target.adTopTxt2 = Utils.findRequiredViewAsType(source, R.id.ad_top_txt2, "field 'adTopTxt2'", TextView.class);
    // The reward text fields come from tt_left_title and tt_left_message, another place where the
    // id and the field name differ.
    target.rewardTitleText = Utils.findRequiredViewAsType(source, R.id.tt_left_title, "field 'rewardTitleText'", TextView.class);
    target.rewardMessageText = Utils.findRequiredViewAsType(source, R.id.tt_left_message, "field 'rewardMessageText'", TextView.class);
    target.rewardLockImg = Utils.findRequiredViewAsType(source, R.id.rate_lock, "field 'rewardLockImg'", ImageView.class);
    // brightnessCategory is bound after the ad and reward fields, but it is still one of the views
    // routed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.brightness_category, "field 'brightnessCategory' and method 'onViewClicked'");
    target.brightnessCategory = Utils.castView(view, R.id.brightness_category, "field 'brightnessCategory'", LinearLayout.class);
    brightnessCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The floating menu and its two buttons are bound here without listeners.
    target.fabMenu = Utils.findRequiredViewAsType(source, R.id.fabMenu, "field 'fabMenu'", FloatingActionMenu.class);
    target.fabShare = Utils.findRequiredViewAsType(source, R.id.fabShare, "field 'fabShare'", FloatingActionButton.class);
    target.fab2detail = Utils.findRequiredViewAsType(source, R.id.fab2detail, "field 'fab2detail'", FloatingActionButton.class);
    target.nightModeImg = Utils.findRequiredViewAsType(source, R.id.nightModeImg, "field 'nightModeImg'", ImageView.class);
    target.nightModeTxt = Utils.findRequiredViewAsType(source, R.id.nightModeTxt, "field 'nightModeTxt'", TextView.class);
    // eyeView, the category and mark layouts and fastscroll are fields only.
    target.eyeView = Utils.findRequiredViewAsType(source, R.id.eyeView, "field 'eyeView'", ImageView.class);
    target.rlReadCategory = Utils.findRequiredViewAsType(source, R.id.rl_read_category, "field 'rlReadCategory'", RelativeLayout.class);
    target.rlReadMark = Utils.findRequiredViewAsType(source, R.id.rl_read_mark, "field 'rlReadMark'", RelativeLayout.class);
    target.llReadCategory = Utils.findRequiredViewAsType(source, R.id.ll_read_category, "field 'llReadCategory'", LinearLayout.class);
    target.fastscroll = Utils.findRequiredViewAsType(source, R.id.fastscroll, "field 'fastscroll'", FastScroller.class);
    // rewardZone maps to rate_zone_layout and rewardZoneBg maps to rate_zone. Both are
    // FrameLayouts, so swapping the two ids would still cast without any error.
    target.rewardZone = Utils.findRequiredViewAsType(source, R.id.rate_zone_layout, "field 'rewardZone'", FrameLayout.class);
    // markBtn is an ImageView that takes clicks, unlike rvMarkCategory, which is bound right after
    // it.
    view = Utils.findRequiredView(source, R.id.mark_btn, "field 'markBtn' and method 'onViewClicked'");
    target.markBtn = Utils.castView(view, R.id.mark_btn, "field 'markBtn'", ImageView.class);
    markBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvMarkCategory = Utils.findRequiredViewAsType(source, R.id.rv_mark_category, "field 'rvMarkCategory'", RecyclerView.class);
    target.rewardZoneBg = Utils.findRequiredViewAsType(source, R.id.rate_zone, "field 'rewardZoneBg'", FrameLayout.class);
    // pageContainer is base_center_container and bannerContainer is bannerTaya.
    target.pageContainer = Utils.findRequiredViewAsType(source, R.id.base_center_container, "field 'pageContainer'", FrameLayout.class);
    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.bannerTaya, "field 'bannerContainer'", FrameLayout.class);
    // s2t is the last of the thirteen clickable views. The lookups after it only fill fields.
    view = Utils.findRequiredView(source, R.id.s2t, "field 's2t' and method 'onViewClicked'");
    target.s2t = Utils.castView(view, R.id.s2t, "field 's2t'", ImageView.class);
    s2tView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // All the remaining fields are bound with no listener.
    target.flipview = Utils.findRequiredViewAsType(source, R.id.flip_View, "field 'flipview'", EasyFlipView.class);
    target.circleProgressbar = Utils.findRequiredViewAsType(source, R.id.circle_progressbar, "field 'circleProgressbar'", CircleProgressBar.class);
    target.circleImg2 = Utils.findRequiredViewAsType(source, R.id.circle_img2, "field 'circleImg2'", ImageView.class);
    target.circleImg = Utils.findRequiredViewAsType(source, R.id.circle_img, "field 'circleImg'", ImageView.class);
    target.floatView = Utils.findRequiredViewAsType(source, R.id.float_view, "field 'floatView'", FrameLayout.class);
    // This is the final lookup. If any earlier lookup threw, the activity's fields are left partly
    // set and there is no binding object to unbind.
    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
  }

  /**
   * The target check throws IllegalStateException on a second call rather than touching fields
   * that were already cleared.
   */
  @Override
  public void unbind() {
    // The local copy lets this.target be cleared straight away, so a repeated call sees null at
    // once.
    ReadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the field work, so the guard above still holds even if a later step
    // throws.
    this.target = null;

    // Nulling these drops the activity's references to the view tree. This list must cover every
    // field the constructor sets.
    target.touchLeft = null;
    target.touchCenter = null;
    target.touchRight = null;
    target.readGuide = null;
    target.mTvToolbarTitle = null;
    target.mReadAblTopMenu = null;
    target.mReadTvPageTip = null;
    target.mReadSbChapterProgress = null;
    target.mReadTvPreChapter = null;
    target.mReadTvNextChapter = null;
    target.mReadTvCategory = null;
    target.mReadTvNightMode = null;
    target.mReadTvSetting = null;
    target.mReadLlBottomMenu = null;
    target.mReadDlSlide = null;
    target.mPvReadPage = null;
    target.mRvReadCategory = null;
    target.leftView = null;
    target.categoryContainer = null;
    target.rewardBtn = null;
    target.txtCategory = null;
    target.txtMark = null;
    target.reversZone = null;
    target.moreMenu = null;
    target.fastscrollMark = null;
    target.txtRevers = null;
    target.reversBtn = null;
    target.adContainer = null;
    target.adTopTxt1 = null;
    target.adTopTxt2 = null;
    target.rewardTitleText = null;
    target.rewardMessageText = null;
    target.rewardLockImg = null;
    target.brightnessCategory = null;
    target.fabMenu = null;
    target.fabShare = null;
    target.fab2detail = null;
    target.nightModeImg = null;
    target.nightModeTxt = null;
    target.eyeView = null;
    target.rlReadCategory = null;
    target.rlReadMark = null;
    target.llReadCategory = null;
    target.fastscroll = null;
    target.rewardZone = null;
    target.markBtn = null;
    target.rvMarkCategory = null;
    target.rewardZoneBg = null;
    target.pageContainer = null;
    target.bannerContainer = null;
    target.s2t = null;
    target.flipview = null;
    target.circleProgressbar = null;
    target.circleImg2 = null;
    target.circleImg = null;
    target.floatView = null;
    // This is the last activity field. The listener cleanup below uses only this object's saved
    // views, not the activity fields just nulled.
    target.leftImg = null;

    // Removing each listener breaks the link from the view back to this binding and the activity.
    // The saved view is then nulled.
    tvToolbarTitleView.setOnClickListener(null);
    tvToolbarTitleView = null;
    readTvPreChapterView.setOnClickListener(null);
    readTvPreChapterView = null;
    readTvNextChapterView.setOnClickListener(null);
    readTvNextChapterView = null;
    readTvCategoryView.setOnClickListener(null);
    readTvCategoryView = null;
    readTvNightModeView.setOnClickListener(null);
    readTvNightModeView = null;
    readTvSettingView.setOnClickListener(null);
    readTvSettingView = null;
    brightnessCategoryView.setOnClickListener(null);
    brightnessCategoryView = null;
    txtCategoryView.setOnClickListener(null);
    txtCategoryView = null;
    txtMarkView.setOnClickListener(null);
    txtMarkView = null;
    reversZoneView.setOnClickListener(null);
    reversZoneView = null;
    s2tView.setOnClickListener(null);
    s2tView = null;
    markBtnView.setOnClickListener(null);
    markBtnView = null;
    // moreMenuView is cleared last. Any new clickable view added in the constructor needs a
    // matching pair of lines here.
    moreMenuView.setOnClickListener(null);
    moreMenuView = null;
  }
}
