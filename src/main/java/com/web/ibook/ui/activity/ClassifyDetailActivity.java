/*
 * Shows one category, received from the previous screen, as three swipeable pages of books with a
 * tab strip above them. initParams reads the category from the intent. initData then sets the
 * title, builds three fragments for the category and wires a ViewPager and a MagicIndicator to the
 * same fragment list. Tab titles come from a string-array resource, and the tab text and underline
 * colors come from color resources bound by the view binding.
 */
package com.web.ibook.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindColor;
import butterknife.BindView;

import com.novel.momo.free.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.entity.BookClassify;
import com.web.ibook.ui.adapter.ClassifyPagerAdapter;
import com.web.ibook.ui.fragment.ClassifyDetailFragment;
import com.web.ibook.util.ScreenUtils;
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

public class ClassifyDetailActivity extends BaseActivity {
    @BindView(R.id.ClassifyDetail_MagicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.bookClassify)
    ViewPager viewPager;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.search)
    ImageView mSearch;
    /**
     * Indexed by tab position, so it needs at least as many entries as there are fragments
     * (three).
     */
    @BindArray(R.array.book_classify_title)
    public String[] bookClassifyTitle;
    @BindView(R.id.classify_ad_action)
    FrameLayout classifyAdAction;

    /**
     * Filled by initFragments. The pager adapter and the navigator's tab count both read it, so it
     * must be built before initViewPager runs.
     */
    private List<Fragment> fragments;

    /**
     * Null when the activity was started without an intent or without the "ClassifyItem" extra.
     */
    private BookClassify.Classify classify;

    @BindColor(R.color.indicator_title_select_color)
    int indicator_title_select_color;

    @BindColor(R.color.indicator_title_unselect_color)
    int indicator_title_unselect_color;

    @Override
    public int getLayoutId() {
        return R.layout.activity_classify_detail_layout;

    }

    @Override
    public void initParams() {
        Intent intent = getIntent();
        if (intent != null) {
            classify = intent.getParcelableExtra("ClassifyItem");
        }
    }

    @Override
    public void initData() {
        // A missing category gives an empty title.
        if (classify != null) {
            mTitle.setText(classify.getName());
        } else {
            mTitle.setText("");
        }
        // Fragments come first because the pager adapter and the navigator both read the list when
        // initViewPager runs.
        initFragments();
        initViewPager();
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClassifyDetailActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initViewPager() {
        ClassifyPagerAdapter pagerAdapter = new ClassifyPagerAdapter(getSupportFragmentManager(),bookClassifyTitle, fragments);
        viewPager.setAdapter(pagerAdapter);
        // With a limit of 3 and only three pages, every page stays alive once created, whichever
        // one is shown.
        viewPager.setOffscreenPageLimit(3);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows the fragment list, so tabs and pages stay equal in number.
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                TabTextView simplePagerTitleView = new TabTextView(context);
                simplePagerTitleView.setText(bookClassifyTitle[index]);
                simplePagerTitleView.setNormalColor(indicator_title_unselect_color);
                simplePagerTitleView.setSelectedColor(indicator_title_select_color);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                // Tapping a tab only moves the pager; the indicator then follows through the
                // binding set up below.
                simplePagerTitleView.setOnClickListener(v -> selectItem(index, v));
                return simplePagerTitleView;
            }

            private void selectItem(int index, View v) {
                viewPager.setCurrentItem(index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // The 22dp line width is converted with ScreenUtils and the 3dp Y offset with the
                // library's UIUtil; both setters take pixels.
                indicator.setLineWidth(ScreenUtils.dp2px(ClassifyDetailActivity.this, 22f));
                indicator.setYOffset(UIUtil.dip2px(context, 3));
                indicator.setColors(indicator_title_select_color);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // ViewPagerHelper forwards the pager's scroll and selection events to the indicator, so
        // the highlighted tab stays in step with swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        // The three pages share the category's id and name and differ only in the last argument,
        // 0, 1 and 2, which matches each page's position and title index.
        fragments.add(new ClassifyDetailFragment(classify.getId(), classify.getName(), 0));
        fragments.add(new ClassifyDetailFragment(classify.getId(), classify.getName(), 1));
        fragments.add(new ClassifyDetailFragment(classify.getId(), classify.getName(), 2));
    }


    @Override
    public void initToolbar() {

    }
}
