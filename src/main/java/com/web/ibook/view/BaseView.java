/*
 * Callbacks a view implements to receive loading, preparation and shelf membership results.
 */
package com.web.ibook.view;

/**
 * 书架操作（LibraryPresenter）回调的视图
 */
public interface BaseView {

    void showLoading();

    void onPrepare();

    /**
     * 加入书架失败
     */
    void onNotInShelf();

    void onAddedToShelf();

    void onInShelf();

    void onRemovedFromShelf();
}
