/*
 * Bookshelf screen: a two-page ViewPager (recent reads and library) under a MagicIndicator tab
 * strip, with a search button and a pulsing sign button. initViews sets the click handlers and
 * hides the sign button when the organic preference is on. It then starts the pulse, builds the
 * pages and sets up the indicator, which finally selects page 1 so the shelf opens on the library
 * tab. The pulse repeats without end until onDestroyView cancels it.
 */
package com.web.ibook.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindArray;
import butterknife.BindColor;
import butterknife.BindView;

import com.novel.momo.free.R;
import com.web.ibook.base.BaseFragment;
import com.web.ibook.ui.activity.SearchActivity;
import com.web.ibook.ui.activity.SignActivity;
import com.web.ibook.ui.adapter.ClassifyPagerAdapter;
import com.web.ibook.util.analytics.Analytics;
import com.web.ibook.util.NetworkUtils;
import com.web.ibook.util.ScreenUtils;
import com.web.ibook.util.SpUtils;
import com.web.ibook.util.ToastUtil;
import com.web.ibook.widget.TabTextView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * <p>描述：书架页面</p>
 */
public class BookShelfFragment extends BaseFragment {

    @BindView(R.id.book_shelf_MagicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.bookShelf)
    ViewPager viewPager;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.sign)
    ImageView sign;

    @BindColor(R.color.indicator_title_select_color)
    int indicator_title_select_color;

    @BindColor(R.color.indicator_title_unselect_color)
    int indicator_title_unselect_color;

    @BindArray(R.array.book_shelf_title)
    String[] bookShelfTitle;

    /**
     * Built in initFragments and read by both the pager adapter and the tab adapter's getCount, so
     * the tabs match the pages.
     */
    private List<Fragment> fragments;

    /**
     * Replaced by a new set each time initViews runs.
     */
    private AnimatorSet signAnimator;

    private void onSearchClick(View view) {
        Intent intent = new Intent(getContext(), SearchActivity.class);
        startActivity(intent);
    }

    private void onSignClick(View view) {
        /* 如果网络可用，则跳转到任务界面 */
        if (NetworkUtils.isNetworkAvailable()) {
            // The value records the screen the sign page was entered from.
            Analytics.getInstance(getContext()).logEventWithValue("enter_sign", "书架");
            Intent intent = new Intent(getContext(), SignActivity.class);
            startActivity(intent);
        } else {
            ToastUtil.show(R.string.network_error);
        }
    }

    @Override
    protected void initViews() {
        search.setOnClickListener(v -> onSearchClick(v));
        // The default of true means that when the organic key was never saved, the sign button is
        // hidden and the search icon is swapped.
        if (SpUtils.getBoolean(getContext(), "organic", true)) {
            sign.setVisibility(View.GONE);
            search.setImageResource(R.mipmap.search);
        }
        // The listener and the pulse are set in both cases; a sign view that is GONE simply
        // receives no taps.
        sign.setOnClickListener(v -> onSignClick(v));
        startSignAnimation();

        initFragments();

        viewPager.setAdapter(new ClassifyPagerAdapter(getChildFragmentManager(), bookShelfTitle, fragments));
        // With only two pages, a limit of 2 keeps both pages alive.
        viewPager.setOffscreenPageLimit(2);
        setupMagicIndicator();

    }

    private void startSignAnimation() {
        signAnimator = new AnimatorSet();
        // The keyframes are evenly spaced: over the 1500ms cycle the scale reaches 1 at 500ms and
        // 1.1 at 1000ms, then returns to 0.9 at 1500ms, so each restart begins where the last
        // cycle ended.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(sign, "scaleX", 0.9f, 1f, 1.1f, 0.9f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(sign, "scaleY", 0.9f, 1f, 1.1f, 0.9f);
        // Repeat is set on each child animator because AnimatorSet has no repeat setting; INFINITE
        // means the set never ends by itself.
        scaleX.setRepeatMode(ValueAnimator.RESTART);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatMode(ValueAnimator.RESTART);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        // A duration set on the AnimatorSet is applied to each child, so both axes run for 1500ms
        // and stay in step.
        signAnimator.setDuration(1500);
        signAnimator.play(scaleX).with(scaleY);
        signAnimator.start();
    }

    private void setupMagicIndicator() {
        final CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.25f);
        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                TabTextView titleView = new TabTextView(context);
                // Looking up the title by index needs bookShelfTitle to hold at least two entries.
                titleView.setText(bookShelfTitle[index]);
                titleView.setNormalColor(indicator_title_unselect_color);
                titleView.setSelectedColor(indicator_title_select_color);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                titleView.setOnClickListener(v -> selectPage(index, v));
                return titleView;
            }

            private void selectPage(int index, View v) {
                viewPager.setCurrentItem(index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(ScreenUtils.dpToPx(getActivity(), 22));
                indicator.setYOffset(UIUtil.dip2px(context, 3));
                indicator.setColors(indicator_title_select_color);
                return indicator;
            }
        };
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Runs after ViewPagerHelper.bind, so the indicator receives the selection and underlines
        // the second tab; without this call the shelf opens on recent reads at index 0.
        viewPager.setCurrentItem(1);
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        // Index 0 is recent reads and index 1 is library; setupMagicIndicator selects index 1.
        fragments.add(new RecentReadFragment());
        fragments.add(new LibraryFragment());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bookshelg_layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pulse repeats forever; initViews starts a new one when the view is rebuilt.
        signAnimator.cancel();
    }
}
