/*
 * Read-only holder for a count and an integer list; neither is set here.
 */
package com.web.ibook.manager;

import java.util.List;

public class CountedItems {

    public int getCount() {
        return count;
    }

    private int count;

    public List<Integer> getItems() {
        return items;
    }

    private List<Integer> items;
}
