/*
 * Connects ScanningBookActivity to its layout by looking up the checkbox, the two buttons and the
 * pager by id and storing them in the activity's fields. Each of the three clickable views gets a
 * debouncing click listener that forwards to the activity's onViewClicked, and the views are kept
 * so unbind can detach those listeners. unbind clears the activity's fields and listeners and can
 * run only once.
 */
package com.web.ibook.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.novel.momo.free.R;

public class ScanningBookActivity_ViewBinding implements Unbinder {
  private ScanningBookActivity target;

  private View selectAllView;
  private View addBookView;
  private View deleteView;


  /**
   * Every lookup is required, so a layout missing any of these ids fails here instead of leaving a
   * field null; the three clickable views share one handler, which tells them apart by id.
   */
  public ScanningBookActivity_ViewBinding(ScanningBookActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.file_cb_selected_all, "field 'mCbSelectAll' and method 'onViewClicked'");
        target.mCbSelectAll = Utils.castView(view, R.id.file_cb_selected_all, "field 'mCbSelectAll'", CheckBox.class);
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_btn_add_book, "field 'mBtnAddBook' and method 'onViewClicked'");
        target.mBtnAddBook = Utils.castView(view, R.id.file_btn_add_book, "field 'mBtnAddBook'", Button.class);
    addBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_btn_delete, "field 'mBtnDelete' and method 'onViewClicked'");
        target.mBtnDelete = Utils.castView(view, R.id.file_btn_delete, "field 'mBtnDelete'", Button.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.vpScan = Utils.findRequiredViewAsType(source, R.id.vp_scan, "field 'vpScan'", ViewPager.class);
  }



  /**
   * Throws on a second call because target has already been cleared; removing the listeners stops
   * the views from keeping a reference back to the activity.
   */
  @Override
public void unbind() {
    ScanningBookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mCbSelectAll = null;
    target.mBtnAddBook = null;
    target.mBtnDelete = null;
    target.vpScan = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    addBookView.setOnClickListener(null);
    addBookView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
