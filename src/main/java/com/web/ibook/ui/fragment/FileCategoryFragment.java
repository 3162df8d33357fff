/*
 * Walks external storage for .txt files inside an Rx callable composed with the shared schedulers,
 * then hands the list to the base scan page through setFiles. The scan starts once the views are
 * set up. Its subscription is disposed in onDestroy, so a scan that is still running stops
 * delivering results.
 */
package com.web.ibook.ui.fragment;

import android.os.Environment;

import com.web.ibook.util.net.RxSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * <p>描述：手机目录</p>
 * 扫描存储卡上的 .txt 文件并列出<br>
 */
public class FileCategoryFragment extends ScanPageFragment {

    private Disposable scanDisposable;

    public static FileCategoryFragment newInstance() {
        return new FileCategoryFragment();
    }

    @Override
    protected void initViews() {
        // Base setup runs first, so the adapter is attached before setFiles refreshes it.
        super.initViews();
        scanDisposable = Observable.fromCallable(() -> {
            List<File> txtFiles = new ArrayList<>();
            scan(Environment.getExternalStorageDirectory(), txtFiles);
            return txtFiles;
        })
                .compose(RxSchedulers.getInstance().applySchedulers())
                .subscribe(this::setFiles, Throwable::printStackTrace);
    }

    /**
     * 递归查找 .txt 文件，跳过隐藏目录
     */
    private static void scan(File dir, List<File> txtFiles) {
        File[] children = dir.listFiles();
        // listFiles returns null for a directory it cannot read, and that branch is skipped.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Directories whose names start with a dot are not entered. A dot-named .txt file
                // in a visible directory is still listed, and the suffix match is case-sensitive.
                if (!child.getName().startsWith(".")) {
                    scan(child, txtFiles);
                }
            } else if (child.getName().endsWith(".txt")) {
                txtFiles.add(child);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scanDisposable != null) {
            scanDisposable.dispose();
        }
    }
}
