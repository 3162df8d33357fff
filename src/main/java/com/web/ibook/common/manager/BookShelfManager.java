/*
 * A lazily made singleton carries the current book between screens. The static methods build
 * chapter file paths of the form cache dir/book/<dirName>/<fileName>.txt.
 */
package com.web.ibook.common.manager;

import com.web.ibook.db.entity.Book;
import com.web.ibook.util.FileUtils;

import java.io.File;

/**
 * Holds the one book being opened, handed from the shelf or detail screen to the reader, and
 * places the downloaded chapter files.
 */
public class BookShelfManager {

    private static BookShelfManager instance;

    private Book currentBook;

    /**
     * Synchronized so that two threads calling at once cannot make two instances.
     */
    public static synchronized BookShelfManager getInstance() {
        if (instance == null) {
            instance = new BookShelfManager();
        }
        return instance;
    }

    public Book getCurrentBook() {
        return currentBook;
    }

    public void setCurrentBook(Book book) {
        this.currentBook = book;
    }

    /**
     * The file of a chapter: the cache dir, then the book's folder (made when missing), then the
     * chapter title. The file itself is not created.
     */
    public static File getBookFile(String dirName, String fileName) {
        File dir = FileUtils.ensureDir(FileUtils.getCacheDirPath() + File.separator + "book" + File.separator + dirName);
        return new File(dir, fileName + ".txt");
    }

    public static boolean isChapterCached(String bookId, String title) {
        // The book id is the folder and the title the file name, so book "42" with title "Chapter
        // 1" is checked at .../book/42/Chapter 1.txt.
        return getBookFile(bookId, title).exists();
    }
}
