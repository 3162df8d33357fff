/*
 * Flow layout of text tags. setTags copies the strings and installs an adapter that builds one
 * styled TextView per tag, and setOnTagClickListener turns TagFlowLayout's position-based click
 * into the tag's string. Both use the same copied list, so setTags must be called before any tag
 * can be clicked.
 */
package com.web.ibook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.novel.momo.free.R;
import com.web.ibook.util.ScreenUtils;
import com.web.ibook.widget.flowLayout.TagAdapter;
import com.web.ibook.widget.flowLayout.TagFlowLayout;
import com.web.ibook.widget.flowLayout.TagViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组文字标签（如热门搜索词），流式排列，点击回调标签文字。
 */
public class TagGroup extends TagFlowLayout {

    private List<String> tags;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTags(List<String> tags) {
        // The copy stops later changes to the caller's list from shifting positions under the
        // adapter or the click mapping.
        this.tags = new ArrayList<>(tags);
        setAdapter(new TagAdapter<String>(this.tags) {
            @Override
            public View getView(TagViewHolder holder, int position, String tag) {
                Context context = getContext();
                TextView tv = new TextView(context);
                // Inner padding is 14 units across and 6 down, and 6-unit margins on every side
                // separate neighbouring tags.
                int h = ScreenUtils.dpToPx(context, 14);
                int v = ScreenUtils.dpToPx(context, 6);
                MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(v, v, v, v);
                tv.setLayoutParams(lp);
                tv.setPadding(h, v, h, v);
                tv.setBackgroundResource(R.drawable.res_tag_bg);
                // A color state list, so the text color follows the view's state, such as pressed.
                tv.setTextColor(context.getResources().getColorStateList(R.color.res_tag_text));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv.setText(tag);
                return tv;
            }
        });
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        super.setOnTagClickListener((view, position, parent) -> {
            // Looks up tags at click time, so a later setTags takes effect without registering the
            // listener again.
            listener.onTagClick(tags.get(position));
            return true;
        });
    }

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }
}
