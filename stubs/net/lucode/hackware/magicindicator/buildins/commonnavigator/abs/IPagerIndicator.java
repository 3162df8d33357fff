// A working replacement of MagicIndicator (net.lucode.hackware.magicindicator): the indicator
// drawn over the tab titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** 标题 View，按位置排列，用来算出指示器的位置 */
    void onPositionDataProvide(List<View> titleViews);
}
