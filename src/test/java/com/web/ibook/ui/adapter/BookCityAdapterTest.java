/*
 * Builds one BookCityAdapter row for each view type from a Gson-parsed BookCityEntity, creating
 * and binding each holder directly. Each row is then checked by the label its NavigationLayout
 * shows. All rows come from row(), so they share the special id s1 and the name 专题名 and differ in
 * type, label and book count. Once the rows are built, a BookCityPageEvent subscriber sits on the
 * default EventBus, and release() must remove it.
 */
package com.web.ibook.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.novel.momo.free.R;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.event.BookCityPageEvent;
import com.web.ibook.widget.NavigationLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BookCityAdapterTest {

    /** 一行：type、label 和 n 本书 */
    private static String row(int type, String label, int books) {
        StringBuilder detail = new StringBuilder();
        for (int i = 0; i < books; i++) {
            // Books get ids b0, b1 and so on, named 书0, 书1 and so on, so the first book of any row
            // is 书0. The comma is left off before the first entry so the array stays valid JSON,
            // and a count of 0 gives an empty detail array.
            detail.append(i == 0 ? "" : ",").append("{\"id\":\"b").append(i).append("\",\"name\":\"书").append(i)
                    .append("\",\"author\":\"作者\",\"cover\":\"c.png\",\"banner\":\"b.png\",\"subtitle\":\"副标题\"")
                    .append(",\"description\":\"简介\",\"word_count\":120000,\"finished\":1}");
        }
        return "{\"type\":" + type + ",\"label\":\"" + label + "\",\"id\":\"s1\",\"name\":\"专题名\",\"banner\":\"t.png\","
                + "\"detail\":[" + detail + "]}";
    }

    private static String navText(View row, int navId) {
        NavigationLayout nav = row.findViewById(navId);
        // The label is read from the NavigationLayout's second child, so that layout must keep its
        // TextView at index 1.
        return ((TextView) nav.getChildAt(1)).getText().toString();
    }

    @Test
    public void eachRowTypeIsBuiltByItsProviderAndReleaseStopsTheAdRow() {
        // One row each for types 1 to 9 and 16; types 1, 8 and 16 carry no books and type 9 one
        // book.
        String json = "{\"code\":0,\"data\":[" + row(1, "", 0) + "," + row(2, "精品", 5) + "," + row(3, "左图", 3) + ","
                + row(4, "列表", 3) + "," + row(5, "双列", 2) + "," + row(6, "书格", 8) + "," + row(7, "大图", 1) + ","
                + row(8, "", 0) + "," + row(9, "", 1) + "," + row(16, "", 0) + "]}";
        List<BookCityEntity.DataBean> rows = new Gson().fromJson(json, BookCityEntity.class).getData();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BookCityAdapter adapter = new BookCityAdapter(activity, rows, "专题");
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        View[] built = new View[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            // The view type must equal the row's own type field. Holders are created and bound by
            // hand, so every row is built without a layout pass or scrolling.
            int viewType = adapter.getItemViewType(i);
            assertEquals(rows.get(i).getType(), viewType);
            BaseViewHolder holder = adapter.createViewHolder(parent, viewType);
            adapter.bindViewHolder(holder, i);
            built[i] = holder.itemView;
        }

        // Type 1 gives a bare View of exactly that class, with no layout of its own.
        assertEquals(View.class, built[0].getClass());
        assertEquals("精品", navText(built[1], R.id.navigationLayout_page_top));
        assertEquals("左图", navText(built[2], R.id.navigationLayout_page_left));
        assertEquals("列表", navText(built[3], R.id.navigationLayout_page_list));
        assertEquals("双列", navText(built[4], R.id.navigationLayout_page_double));
        assertEquals("书格", navText(built[5], R.id.navigationLayout_page_grid));
        assertEquals("大图", navText(built[6], R.id.navigationLayout_big_list));
        // Type 8 has no label, so it is recognised by its ad layout.
        assertNotNull(built[7].findViewById(R.id.hard_pick_ad_layout));
        // 9 与 16 共用专题布局：9 显示第一本的名字，16 显示这一行自己的名字
        assertEquals("书0", navText(built[8], R.id.navigationLayout_page_topic));
        assertEquals("专题名", navText(built[9], R.id.navigationLayout_page_topic));

        assertTrue(EventBus.getDefault().hasSubscriberForEvent(BookCityPageEvent.class));
        // Without release(), the adapter's subscriber would stay on the process-wide default bus
        // after the adapter is dropped.
        adapter.release();
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(BookCityPageEvent.class));
    }
}
