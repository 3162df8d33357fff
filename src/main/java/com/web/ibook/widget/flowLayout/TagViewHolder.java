/*
 * Frame around a single tag view. It stores the checked flag that TagFlowLayout reads and mirrors
 * it onto that view's selected state, so setChecked needs the child to be added first.
 */
package com.web.ibook.widget.flowLayout;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 包住一个标签视图，记录它是否被选中；选中状态同步给标签视图（用于 selector 换色）。
 */
public class TagViewHolder extends FrameLayout {

    private boolean checked;

    public TagViewHolder(Context context) {
        super(context);
    }

    public View getTagView() {
        return getChildAt(0);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        getTagView().setSelected(checked);
    }
}
