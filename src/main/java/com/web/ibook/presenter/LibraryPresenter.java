/*
 * Saves books to the shelf or removes them through the DAO singletons, then reports the result to
 * the BaseView. addToShelfWithChapters saves the chapter list first and calls addToShelf only
 * after that succeeds, so a failed chapter save leaves the book unsaved and the view gets
 * onNotInShelf.
 */
package com.web.ibook.presenter;

import com.web.ibook.db.dao.BookDao;
import com.web.ibook.db.dao.ChapterDao;
import com.web.ibook.db.entity.Book;
import com.web.ibook.util.LogUtils;
import com.web.ibook.view.BaseView;

/**
 * 书架操作：加入书架（可连同章节目录）、移出书架，结果回调给视图
 */
public class LibraryPresenter {

    private BaseView view;

    public LibraryPresenter(BaseView view) {
        this.view = view;
    }

    /**
     * 加入书架，写库失败回调 onNotInShelf
     */
    public void addToShelf(Book book) {
        // Any exception from the save is logged and turned into onNotInShelf. onAddedToShelf runs
        // only when saveBook returns normally.
        try {
            book.setCollected(true);
            BookDao.getInstance().saveBook(book);
        } catch (Exception e) {
            LogUtils.error("LibraryPresenter", "addToShelf: " + e.getMessage());
            view.onNotInShelf();
            return;
        }
        view.onAddedToShelf();
    }

    /**
     * 加入书架，同时保存已加载的章节目录
     */
    public void addToShelfWithChapters(Book book) {
        try {
            ChapterDao.getInstance().saveChapters(book.getChapters());
        } catch (Exception e) {
            LogUtils.error("LibraryPresenter", "addToShelfWithChapters: " + e.getMessage());
            view.onNotInShelf();
            return;
        }
        addToShelf(book);
    }

    /**
     * 移出书架
     */
    public void deleteBook(Book book) {
        // There is no try here, so a failing delete reaches the caller and onRemovedFromShelf is
        // not called.
        BookDao.getInstance().deleteBook(book);
        view.onRemovedFromShelf();
    }
}
