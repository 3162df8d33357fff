/*
 * Book-city screen: a ViewPager of four child pages (select, female, male and topic) driven by a
 * MagicIndicator tab strip. initViews wires the classify and search buttons, builds the fragment
 * list, attaches the pager adapter and then sets up the indicator. That order matters because the
 * tab count is read from the list. Tapping a tab moves the pager, and ViewPagerHelper keeps the
 * indicator in step with swipes. Each newly selected page is broadcast on EventBus as a
 * BookCityPageEvent.
 */
package com.web.ibook.ui.fragment;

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
import com.web.ibook.event.BookCityPageEvent;
import com.web.ibook.ui.activity.ClassifyActivity;
import com.web.ibook.ui.activity.SearchActivity;
import com.web.ibook.ui.adapter.ClassifyPagerAdapter;
import com.web.ibook.util.LogUtils;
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

import org.greenrobot.eventbus.EventBus;

/**
 * <p>描述：书城页面</p>
 * 顶部指示器切换精选、女生、男生、专题四个页面<br>
 * <p>
 */
public class BookCityFragment extends BaseFragment {

    @BindView(R.id.book_city_MagicIndicator)
    MagicIndicator magicIndicator;

    @BindView(R.id.bookClassify)
    ViewPager viewPager;

    @BindView(R.id.classify)
    ImageView mClassify;

    @BindView(R.id.search)
    ImageView search;

    @BindColor(R.color.indicator_title_select_color)
    int indicator_title_select_color;
    @BindColor(R.color.indicator_title_unselect_color)
    int indicator_title_unselect_color;

    @BindArray(R.array.book_city_title)
    String[] bookCityTitle;

    /**
     * Built in initFragments and read by both the pager adapter and the indicator adapter, so the
     * pages and the tabs have the same count.
     */
    private List<Fragment> fragments;

    @Override
    protected void initViews() {

        bindClickListeners();

        // Must run before setAdapter, because the pager adapter and getCount both read fragments.
        initFragments();

        viewPager.setAdapter(new ClassifyPagerAdapter(getChildFragmentManager(), bookCityTitle, fragments));
        // A limit of 3 keeps all four pages alive: from any page the other three are within three
        // positions, so switching tabs never recreates a child page.
        viewPager.setOffscreenPageLimit(3);
        setupMagicIndicator();
    }

    private void setupMagicIndicator() {
        final CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Places the selected tab about a quarter of the way across the strip when the strip
        // scrolls.
        commonNavigator.setScrollPivotX(0.25f);
        /**
         * 控制指示器的抽象适配器
         */
        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null check covers a call before initFragments; once initViews has run, the
                // count is 4.
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                TabTextView titleView = new TabTextView(context);
                // bookCityTitle is indexed by page, so the array needs at least as many entries as
                // fragments (four here), or this throws ArrayIndexOutOfBoundsException.
                titleView.setText(bookCityTitle[index]);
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
                // MODE_EXACTLY draws the underline at the fixed width set next, 22dp converted to
                // pixels, instead of matching the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(ScreenUtils.dpToPx(getActivity(), 22));
                // Lifts the underline 3dp above the bottom edge of the strip.
                indicator.setYOffset(UIUtil.dip2px(context, 3));
                indicator.setColors(indicator_title_select_color);
                return indicator;
            }
        };
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards pager scrolls and selections to the indicator, so swiping moves the
        // underline; tab taps work the other way, through setCurrentItem.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Created on the first selection and then reused with only its position changed, so a
            // subscriber that keeps the reference will later see a newer position.
            private BookCityPageEvent pageEvent;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // ViewPager calls this only when the page changes, so no event is posted for the
                // initial page 0.
                LogUtils.debug("BookCityFragment", "onPageSelected/position:--->" + position);
                if (pageEvent == null) {
                    pageEvent = new BookCityPageEvent();

                }
                pageEvent.setPosition(position);
                //发送页面切换事件
                EventBus.getDefault().post(pageEvent);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void bindClickListeners() {
        mClassify.setOnClickListener(v -> onClassifyClick(v));
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    private void onClassifyClick(View v) {
        // Classify and search each open their activity with the fragment's context and no extras.
        Intent intent = new Intent(getContext(), ClassifyActivity.class);
        startActivity(intent);
    }

    /**
     * The add order fixes the page positions: 0 select, 1 female, 2 male, 3 topic. These are the
     * positions carried by BookCityPageEvent, and the titles at the same indexes in bookCityTitle
     * label them.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(new SelectFragment());
        fragments.add(new FemaleFragment());
        fragments.add(new MaleFragment());
        fragments.add(new TopicFragment());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragemnt_bookcity_layout;
    }
}
