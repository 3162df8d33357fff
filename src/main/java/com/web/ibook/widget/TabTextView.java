/*
 * Tab title for a magicindicator navigator: centered single-line text that the navigator switches
 * between two colors through onSelected and onDeselected. The partial-scroll callbacks are empty,
 * so the change happens at once and is not blended while swiping.
 */
package com.web.ibook.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 导航条上的标签文字：选中时用选中色并加粗，未选中时用普通色。
 */
public class TabTextView extends AppCompatTextView implements IPagerTitleView {

    /**
     * Both colors stay 0 until their setters are called.
     */
    private int normalColor;
    private int selectedColor;

    public TabTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        setTextColor(normalColor);
    }

    /**
     * The color is only stored and takes effect at the next onSelected, unlike setNormalColor,
     * which also repaints at once.
     */
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        // Fake bold is set on the paint, so invalidate is needed for it to show.
        getPaint().setFakeBoldText(true);
        invalidate();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        getPaint().setFakeBoldText(false);
        invalidate();
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
