/*
 * Bundles the resource ids for each page theme: background colour, eye-protection background, an
 * optional background image, text colour, menu background and two icons. NIGHT must stay first,
 * because other code reads values()[0] as the night theme and the settings dialog offers only the
 * entries after it. ReadPrefs stores ordinals, so reordering the entries changes which theme a
 * saved choice selects.
 */
package com.web.ibook.widget.dialog;

import com.novel.momo.free.R;

/**
 * 阅读主题：第一个是夜间，其后是日间可选的主题（设置里按下标存 ReadPrefs.getReadThemeIndex）。
 * bgDrawable 不为 0 的主题用图片做页面背景。
 */
public enum ReadTheme {
    /**
     * A bgDrawable of 0 means no image; PageController then fills the page with the flat
     * background colour, or with the eye colour when eye protection is on.
     */
    NIGHT(R.color.page_night_bg, R.color.page_night_bg, 0, R.color.page_night_text,
            R.color.page_night_menu_bg, R.drawable.page_ic_desc_night, R.drawable.page_ic_order_night),
    DAY(R.color.page_day_bg, R.color.page_day_eye_bg, 0, R.color.page_day_text,
            R.color.page_day_menu_bg, R.drawable.page_ic_desc_day, R.drawable.page_ic_order_day),
    PAPER(R.color.page_paper_bg, R.color.page_paper_eye_bg, R.drawable.page_paper_bg, R.color.page_day_text,
            R.color.page_day_menu_bg, R.drawable.page_ic_desc_day, R.drawable.page_ic_order_day);

    private final int bgColor;
    private final int eyeBgColor;
    /**
     * Nonzero only for PAPER; the image is stretched over the whole page bitmap.
     */
    private final int bgDrawable;
    private final int textColor;
    private final int menuBgColor;
    private final int descIcon;
    private final int orderIcon;

    ReadTheme(int bgColor, int eyeBgColor, int bgDrawable, int textColor, int menuBgColor, int descIcon, int orderIcon) {
        this.bgColor = bgColor;
        this.eyeBgColor = eyeBgColor;
        this.bgDrawable = bgDrawable;
        this.textColor = textColor;
        this.menuBgColor = menuBgColor;
        this.descIcon = descIcon;
        this.orderIcon = orderIcon;
    }

    public int getBgColor() {
        return bgColor;
    }

    /** 护眼模式下的页面底色。 */
    public int getEyeBgColor() {
        return eyeBgColor;
    }

    public int getBgDrawable() {
        return bgDrawable;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getMenuBgColor() {
        return menuBgColor;
    }

    /** 目录菜单里的文字色：夜间主题取它作夜间文字色，日间主题取它作日间文字色。 */
    public int getNightTextColor() {
        return textColor;
    }

    public int getDayTextColor() {
        return textColor;
    }

    /** 护眼遮罩的颜色，各主题相同。 */
    public int getEyeBg() {
        return R.color.page_eye_cover;
    }

    public int getNormalBg() {
        return android.R.color.transparent;
    }

    public int getDescIcon() {
        return descIcon;
    }

    public int getOrderIcon() {
        return orderIcon;
    }
}
