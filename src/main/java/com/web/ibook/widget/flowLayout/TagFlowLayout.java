/*
 * Lays out tag views in rows that wrap at the available width, and tracks which tags are selected.
 * setAdapter wraps each adapter view in a TagViewHolder, which becomes the direct child and owns
 * the click handler and the checked flag. A rebuild through the adapter's change callback discards
 * all selection. Measuring and layout walk the children with the same wrap rule, so both passes
 * agree on where each row breaks.
 */
package com.web.ibook.widget.flowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式标签布局：标签从左到右排列，放不下就换行。点击标签时按 maxSelectCount 切换选中状态
 * （为 1 时单选，0 时不记录选中），然后回调 OnTagClickListener。
 */
public class TagFlowLayout extends ViewGroup {

    private TagAdapter tagAdapter;
    private OnTagClickListener onTagClickListener;
    private int maxSelectCount = 0;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxSelectCount(int count) {
        this.maxSelectCount = count;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setAdapter(TagAdapter adapter) {
        this.tagAdapter = adapter;
        // The rebuild callback is registered before the first build, so later notifyDataChanged
        // calls on this adapter re-create the tags.
        adapter.setOnDataChangedListener(this::buildTags);
        buildTags();
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    @SuppressWarnings("unchecked")
    private void buildTags() {
        removeAllViews();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            final int position = i;
            final TagViewHolder holder = new TagViewHolder(getContext());
            View tagView = tagAdapter.getView(holder, i, tagAdapter.getItem(i));
            LayoutParams lp = tagView.getLayoutParams();
            // 标签自身的外边距移到包裹它的 holder 上
            holder.setLayoutParams(lp instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) lp)
                    : new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // The inner view only wraps its content; its margins now live on the holder, where
            // this layout reads them.
            tagView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            holder.addView(tagView);
            // The position is captured per tag and stays the adapter index until the next rebuild.
            holder.setOnClickListener(v -> onTagClick(holder, position));
            addView(holder);
        }
    }

    private void onTagClick(TagViewHolder holder, int position) {
        // A clicked tag that is checked is always unchecked, whatever maxSelectCount is.
        if (holder.isChecked()) {
            holder.setChecked(false);
        } else if (maxSelectCount == 1) {
            // Single-select clears every holder first and then checks this one, so exactly one tag
            // stays checked.
            for (int i = 0; i < getChildCount(); i++) {
                ((TagViewHolder) getChildAt(i)).setChecked(false);
            }
            holder.setChecked(true);
        } else if (getCheckedCount() < maxSelectCount) {
            holder.setChecked(true);
        }
        // The listener hears every click, including clicks that changed nothing; its boolean
        // result is ignored here.
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(holder.getTagView(), position, holder);
        }
    }

    private int getCheckedCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (((TagViewHolder) getChildAt(i)).isChecked()) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED width never wraps; otherwise the row limit is the width minus the
        // horizontal padding.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row wraps before adding a child that would overflow, but never while the row is
            // empty, so a tag wider than the limit gets a row to itself. With a limit of 300 and
            // tags of 120, 120 and 120, the third tag starts a second row.
            if (lineWidth + childWidth > maxWidth && lineWidth > 0) {
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The last row is still open when the loop ends, so its height is added here.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        usedWidth += getPaddingLeft() + getPaddingRight();
        // EXACTLY keeps the given width; in the other modes the view takes the widest row plus the
        // padding.
        setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? widthSize : usedWidth,
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The same wrap test as onMeasure, counted from the left padding edge, so rows break
            // where measuring expected them to.
            if (left + childWidth > maxRight && left > getPaddingLeft()) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            // The child is placed inside its margins, while the row advances by the full width
            // including margins.
            child.layout(left + lp.leftMargin, top + lp.topMargin,
                    left + lp.leftMargin + child.getMeasuredWidth(), top + lp.topMargin + child.getMeasuredHeight());
            left += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Children must carry MarginLayoutParams because both passes cast to that type.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, TagViewHolder parent);
    }
}
