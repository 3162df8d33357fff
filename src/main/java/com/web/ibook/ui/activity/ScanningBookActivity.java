/*
 * Lets the user pick local files from a one-page pager and either add them to the book database or
 * delete them, keeping a select-all checkbox and two action buttons in step with the current
 * selection. onCreate binds the views, then builds the pager around a single FileCategoryFragment,
 * which becomes currentFragment for the whole screen. The fragment reports selection changes and
 * data refreshes through scanCallback, and each report re-runs updateButtons. Clicks on the
 * checkbox and both buttons all arrive at onViewClicked, which acts on currentFragment and then
 * refreshes the controls.
 */
package com.web.ibook.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.novel.momo.free.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.db.entity.Book;
import com.web.ibook.db.dao.BookDao;
import com.web.ibook.ui.adapter.ClassifyPagerAdapter;
import com.web.ibook.ui.fragment.FileCategoryFragment;
import com.web.ibook.ui.fragment.ScanPageFragment;
import com.web.ibook.util.DateUtil;
import com.web.ibook.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScanningBookActivity extends BaseActivity {


    @BindView(R.id.file_cb_selected_all)
    CheckBox mCbSelectAll;
    @BindView(R.id.file_btn_add_book)
    Button mBtnAddBook;
    @BindView(R.id.file_btn_delete)
    Button mBtnDelete;
    /**
     * Holds one title, matching the single fragment that initViewPager puts into pageFragments.
     */
    String[] categoryTitles = new String[]{"手机目录"};
    @BindView(R.id.vp_scan)
    ViewPager vpScan;
    private List<Fragment> pageFragments;
    private FileCategoryFragment fileCategoryFragment;
    /**
     * The page that every selection query and command goes to; initViewPager sets it to
     * fileCategoryFragment and nothing reassigns it, so it is null until onCreate has run.
     */
    private ScanPageFragment currentFragment;
    /**
     * Listener handed to the fragment; selection changes only need the buttons refreshed, while a
     * data refresh also clears the old selection and re-checks whether select-all can be used at
     * all.
     */
    private ScanPageFragment.ScanPageCallback scanCallback = new ScanPageFragment.ScanPageCallback() {
        @Override
        public void onSelectionChanged(boolean selectAll) {
            updateButtons();
        }

        @Override
        public void onDataRefreshed() {
            currentFragment.selectAll(false);
            updateButtons();
            updateSelectAllState();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_books_scan;
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initData() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initViewPager, which uses vpScan.
        ButterKnife.bind(this);
        initViewPager();
    }

    private void initViewPager() {
        pageFragments = new ArrayList<>();
        fileCategoryFragment = FileCategoryFragment.newInstance();
        currentFragment = fileCategoryFragment;
        pageFragments.add(fileCategoryFragment);
        ClassifyPagerAdapter pagerAdapter = new ClassifyPagerAdapter(getSupportFragmentManager(), categoryTitles, pageFragments);
        vpScan.setAdapter(pagerAdapter);
        vpScan.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateButtons();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Registering the callback last means every field it touches (currentFragment and the
        // bound views) is already set when the fragment first reports.
        fileCategoryFragment.setScanCallback(scanCallback);
    }


    /**
     * Turns the chosen files into new local Book rows; files that no longer exist are skipped, so
     * the result can be shorter than the input and the add toast reports that shorter count.
     */
    private List<Book> buildBooks(List<File> files) {
        List<Book> books = new ArrayList<>(files.size());
        for (File file : files) {
            if (!file.exists()) {
                continue;
            }
            Book book = new Book();
            book.setLocal(true);
            book.setLocalPath(file.getAbsolutePath());
            // Every ".txt" in the name is removed, so "novel.txt" becomes "novel" and "a.txt.txt"
            // becomes "a".
            book.setBookName(file.getName().replace(".txt", ""));
            book.setActionText("开始阅读");
            book.setAddTime(DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));
            books.add(book);
        }
        return books;
    }

    /**
     * Sets the add button label and enabled state from the selected count, then re-syncs the
     * fragment's select-all flag and the checkbox; with nothing selected a checked box is cleared,
     * and with everything selected the flag is set.
     */
    private void updateButtons() {
        if (currentFragment.getSelectedCount() == 0) {
            mBtnAddBook.setText(getString(R.string.file_add_shelf));
            setButtonsEnabled(false);
            if (mCbSelectAll.isChecked()) {
                currentFragment.setSelectAllChecked(false);
                mCbSelectAll.setChecked(currentFragment.isAllSelected());
            }
        } else {
            String template = getString(R.string.file_add_shelves, currentFragment.getSelectedCount());
            mBtnAddBook.setText(template);
            setButtonsEnabled(true);
            if (currentFragment.getSelectedCount() == currentFragment.getFileCount()) {
                currentFragment.setSelectAllChecked(true);
                mCbSelectAll.setChecked(currentFragment.isAllSelected());
            } else if (currentFragment.isAllSelected()) {
                currentFragment.setSelectAllChecked(false);
                mCbSelectAll.setChecked(currentFragment.isAllSelected());
            }
        }
        // The checkbox label follows the fragment's flag, not the box's own checked state.
        if (currentFragment.isAllSelected()) {
            mCbSelectAll.setText("取消");
        } else {
            mCbSelectAll.setText("全选");
        }
    }

    /**
     * Select-all is disabled when the fragment has no files, so it cannot be ticked over an empty
     * list.
     */
    private void updateSelectAllState() {
        if (currentFragment.getFileCount() > 0) {
            mCbSelectAll.setClickable(true);
            mCbSelectAll.setEnabled(true);
        } else {
            mCbSelectAll.setClickable(false);
            mCbSelectAll.setEnabled(false);
        }
    }

    private void setButtonsEnabled(boolean enabled) {
        mBtnDelete.setEnabled(enabled);
        mBtnDelete.setClickable(enabled);
        mBtnAddBook.setEnabled(enabled);
        mBtnAddBook.setClickable(enabled);
    }

    @OnClick({R.id.file_cb_selected_all, R.id.file_btn_add_book, R.id.file_btn_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.file_cb_selected_all:
                // A CheckBox flips its checked state before the click is delivered, so isChecked
                // here is already the new state being requested.
                currentFragment.selectAll(mCbSelectAll.isChecked());
                updateButtons();
                break;
            case R.id.file_btn_add_book:
                // After inserting, the selection is cleared and the controls refreshed, so the
                // added files are no longer shown as selected.
                List<Book> books = buildBooks(currentFragment.getSelectedBooks());
                BookDao.getInstance().insertBooks(books);
                currentFragment.selectAll(false);
                updateButtons();
                updateSelectAllState();
                ToastUtil.show(getResources().getString(R.string.file_add_succeed, books.size()));
                break;
            case R.id.file_btn_delete:
                // Deletion only runs after the user confirms; the negative button has no listener
                // and just closes the dialog.
                new AlertDialog.Builder(this)
                        .setTitle("删除文件")
                        .setMessage("确定删除文件吗?")
                        .setPositiveButton("OK", (dialog, which) -> onDeleteConfirmed(dialog, which))
                        .setNegativeButton("Cancle", null)
                        .show();
                break;
        }
    }

    /**
     * Deletes the fragment's selected files; the button state is not refreshed here.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        currentFragment.deleteSelected();
        ToastUtil.show("删除文件成功");
    }

}
