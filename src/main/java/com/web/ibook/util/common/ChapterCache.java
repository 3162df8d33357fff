/*
 * Lazily created singleton that passes each downloaded chapter body to FileSaver, keyed by book id
 * and chapter title; it holds no state of its own.
 */
package com.web.ibook.util.common;

import com.web.ibook.util.FileSaver;

/**
 * Keeps downloaded chapter bodies as files, where BookShelfManager.isChapterCached finds them.
 */
public class ChapterCache {

    private static ChapterCache instance;

    public static synchronized ChapterCache getInstance() {
        if (instance == null) {
            instance = new ChapterCache();
        }
        return instance;
    }

    public void saveChapter(String bookId, String title, String body) {
        FileSaver.getInstance().saveFile(bookId, title, body);
    }
}
