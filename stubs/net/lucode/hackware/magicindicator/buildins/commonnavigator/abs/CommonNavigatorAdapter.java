// A working replacement of MagicIndicator (net.lucode.hackware.magicindicator): supplies the
// titles and the indicator of a CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** 可以返回 null，即不画指示器 */
    public abstract IPagerIndicator getIndicator(Context context);
}
