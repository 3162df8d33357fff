/*
 * Binds BookDetailActivity's views and two string resources from an inflated view tree, and undoes
 * that in unbind. Views found with findRequiredViewAsType must exist with the given type, or
 * binding fails with the quoted field description. The open-book text and the join-shelf layout
 * get debouncing click listeners that forward to onViewClicked. Those two views are kept so unbind
 * can detach their listeners after nulling every bound field.
 */
package com.web.ibook.ui.activity;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.novel.momo.free.R;
import com.web.ibook.widget.ExpandableTextView;
import com.web.ibook.widget.LanguageTextView;

public class BookDetailActivity_ViewBinding implements Unbinder {
  private BookDetailActivity target;

  /**
   * Held only so unbind can remove the open-book click listener; viewJoinBookShelf plays the same
   * role for the shelf layout.
   */
  private View viewOpenBook;

  private View viewJoinBookShelf;

  /**
   * Every lookup searches inside source, so the constructor must receive the tree that holds all
   * of these ids; binding stops at the first missing one.
   */
  public BookDetailActivity_ViewBinding(final BookDetailActivity target, View source) {
    this.target = target;

    View view;
    target.coverImageView = Utils.findRequiredViewAsType(source, R.id.BookDetail_cover_imageView, "field 'coverImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.BookDetail_bookName_textView, "field 'nameTextView'", LanguageTextView.class);
    target.authorTextView = Utils.findRequiredViewAsType(source, R.id.BookDetail_author_textView, "field 'authorTextView'", LanguageTextView.class);
    target.countTextView = Utils.findRequiredViewAsType(source, R.id.BookDetail_bookCount_textView, "field 'countTextView'", LanguageTextView.class);
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.BookDetail_tag_layout, "field 'tagLayout'", LinearLayout.class);
    target.aboutTextView = Utils.findRequiredViewAsType(source, R.id.BookDetail_about_textView, "field 'aboutTextView'", ExpandableTextView.class);
    target.joinBookShelfTextView = Utils.findRequiredViewAsType(source, R.id.BookDetail_join_bookShelf_textView, "field 'joinBookShelfTextView'", LanguageTextView.class);
    // The two clickable views are found untyped first and then cast, because the same view serves
    // both the field and the click method.
    view = Utils.findRequiredView(source, R.id.BookDetail_openBook_textView, "field 'openBookTextView' and method 'onViewClicked'");
    target.openBookTextView = Utils.castView(view, R.id.BookDetail_openBook_textView, "field 'openBookTextView'", LanguageTextView.class);
    viewOpenBook = view;
    // DebouncingOnClickListener ignores a click that arrives before its posted re-enable has run,
    // so a rapid double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lastChapterTextView = Utils.findRequiredViewAsType(source, R.id.book_detail_last_chapter_textView, "field 'lastChapterTextView'", LanguageTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.BookDetail_RecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.bookShelfImageView = Utils.findRequiredViewAsType(source, R.id.BookDetail_join_bookShelf_imageView, "field 'bookShelfImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.BookDetail_join_bookShelf_layout, "field 'bookShelfLayout' and method 'onViewClicked'");
    target.bookShelfLayout = Utils.castView(view, R.id.BookDetail_join_bookShelf_layout, "field 'bookShelfLayout'", LinearLayout.class);
    viewJoinBookShelf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.headImageView = Utils.findRequiredViewAsType(source, R.id.BookDetail_head_imageView, "field 'headImageView'", ImageView.class);
    target.errorRootLayout = Utils.findRequiredViewAsType(source, R.id.rl_net_error_view, "field 'errorRootLayout'", RelativeLayout.class);
    target.copyRight = Utils.findRequiredViewAsType(source, R.id.book_detail_copyRight, "field 'copyRight'", LanguageTextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.mBackhome = Utils.findRequiredViewAsType(source, R.id.back_home, "field 'mBackhome'", ImageView.class);
    target.memoriesChapterLayout = Utils.findRequiredViewAsType(source, R.id.BookDetail_memories_chapter_layout, "field 'memoriesChapterLayout'", RelativeLayout.class);
    target.BookDetailScrollView = Utils.findRequiredViewAsType(source, R.id.BookDetail_ScrollView, "field 'BookDetailScrollView'", ScrollView.class);
    target.parentView = Utils.findRequiredViewAsType(source, R.id.parent_view, "field 'parentView'", RelativeLayout.class);
    target.detailAdAction = Utils.findRequiredViewAsType(source, R.id.detail_ad_action, "field 'detailAdAction'", FrameLayout.class);
    target.loadingRootLayout = Utils.findRequiredViewAsType(source, R.id.loading_root_layout, "field 'loadingRootLayout'", FrameLayout.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.bookBorder = Utils.findRequiredViewAsType(source, R.id.book_border, "field 'bookBorder'", LinearLayout.class);
    target.bookShelfEmpty = Utils.findRequiredViewAsType(source, R.id.book_shelf_empty, "field 'bookShelfEmpty'", LinearLayout.class);
    target.bookShelfTvEmpty = Utils.findRequiredViewAsType(source, R.id.book_shelf_tv_empty, "field 'bookShelfTvEmpty'", TextView.class);
    target.mBannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'mBannerContainer'", FrameLayout.class);

    // author and wordCount are read once at bind time from the resources of source's context;
    // wordCount is the format string that fillBookDetail fills.
    Resources res = source.getContext().getResources();
    target.author = res.getString(R.string.author);
    target.wordCount = res.getString(R.string.word_count);
  }

  @Override
  public void unbind() {
    BookDetailActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverImageView = null;
    target.nameTextView = null;
    target.authorTextView = null;
    target.countTextView = null;
    target.tagLayout = null;
    target.aboutTextView = null;
    target.joinBookShelfTextView = null;
    target.openBookTextView = null;
    target.lastChapterTextView = null;
    target.recyclerView = null;
    target.bookShelfImageView = null;
    target.bookShelfLayout = null;
    target.headImageView = null;
    target.errorRootLayout = null;
    target.copyRight = null;
    target.back = null;
    target.mBackhome = null;
    target.memoriesChapterLayout = null;
    target.BookDetailScrollView = null;
    target.parentView = null;
    target.detailAdAction = null;
    target.loadingRootLayout = null;
    target.share = null;
    target.bookBorder = null;
    target.bookShelfEmpty = null;
    target.bookShelfTvEmpty = null;
    target.mBannerContainer = null;

    // Detaching the listeners drops their references to target, so these views no longer call into
    // the unbound activity.
    viewOpenBook.setOnClickListener(null);
    viewOpenBook = null;
    viewJoinBookShelf.setOnClickListener(null);
    viewJoinBookShelf = null;
  }
}
