/*
 * Checks shelf books for new chapters. It collects the non-local, non-recommended books and
 * fetches their latest chapter counts in one blocking call with a comma-joined id list. Each book
 * whose count grew gets the new count and the update flag, and those books are saved. One
 * notification then names the first updated book.
 */
package com.web.ibook.ui.work;

import android.content.Context;
import android.support.annotation.NonNull;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.novel.momo.free.R;
import com.web.ibook.api.BookApi;
import com.web.ibook.db.dao.BookDao;
import com.web.ibook.db.entity.Book;
import com.web.ibook.entity.BookLatest;
import com.web.ibook.util.NotificationHelper;
import com.web.ibook.util.net.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 书架更新提醒：LibraryFragment 每两小时调度一次，查询书架上（非本地、非推荐）书籍的最新章节数，
 * 有更新的书标记为更新并发出通知，点击通知打开该书详情
 */
public class UpdateNotificationWork extends Worker {

    public UpdateNotificationWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        List<Book> books = new ArrayList<>();
        StringBuilder ids = new StringBuilder();
        for (Book book : BookDao.getInstance().getBooks()) {
            if (!book.isLocal() && !book.isRecommended()) {
                books.add(book);
                // Every id gets a trailing comma, which is cut off when the query is built: ids 12
                // and 34 give "12,34," and then "12,34".
                ids.append(book.getBookId()).append(",");
            }
        }
        if (books.isEmpty()) {
            // Returning early on an empty shelf also keeps the substring below from running on an
            // empty builder.
            return Result.success();
        }
        BookLatest latest;
        try {
            latest = ApiClient.getInstance().create(BookApi.class)
                    .getLatestStatus(ids.substring(0, ids.length() - 1))
                    .blockingFirst();
        } catch (Exception e) {
            // Any exception from the request makes the run return retry instead of success.
            return Result.retry();
        }
        if (latest.getCode() != 0 || latest.getData() == null) {
            // A non-zero code or missing data ends the run as a success, with no retry.
            return Result.success();
        }
        List<Book> updatedBooks = new ArrayList<>();
        for (BookLatest.Latest lt : latest.getData()) {
            for (Book book : books) {
                // Only a strictly larger server count counts as an update; an equal or smaller
                // count leaves the book alone. The break stops at the first book with a matching
                // id.
                if (lt.getId().equals(book.getBookId()) && lt.getChapter_count() > book.getChapterCount()) {
                    book.setChapterCount(lt.getChapter_count());
                    book.setHasUpdate(true);
                    updatedBooks.add(book);
                    break;
                }
            }
        }
        if (!updatedBooks.isEmpty()) {
            BookDao.getInstance().saveBooks(updatedBooks);
            // When several books were updated, the notification names only the first one in server
            // order.
            Book book = updatedBooks.get(0);
            Map<String, String> message = new HashMap<>();
            message.put("title", getApplicationContext().getString(R.string.app_name));
            message.put("content", "《" + book.getBookName() + "》更新了，快来阅读最新章节");
            message.put("book_id", book.getBookId());
            message.put("book_title", book.getBookName());
            message.put("from", "update");
            NotificationHelper.showPushNotification(getApplicationContext(), message);
        }
        return Result.success();
    }
}
