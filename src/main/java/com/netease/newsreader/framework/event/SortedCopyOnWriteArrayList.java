/*
 * Copy-on-write list that inserts each element at its sorted place instead of appending it, in
 * ascending or descending compareTo order.
 */
package com.netease.newsreader.framework.event;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 根据泛型来排序
 */

public class SortedCopyOnWriteArrayList<T extends Comparable> extends CopyOnWriteArrayList {

    public SortedCopyOnWriteArrayList() {
        super();
    }

    public void addReversedOrder(T  obj) {
        addByOrder(obj, false);
    }

    public void addPositiveOrder(T  obj) {
        addByOrder(obj, true);
    }

    /**
     * Scans from the end for the first element the new one does not come before, so equal elements
     * keep insertion order. For example, descending [5, 3, 1] plus a new 3 stops at index 2 and
     * gives [5, 3, new 3, 1].
     */
    private void addByOrder(T data, boolean isPositive) {
        if (size() == 0) {
            add(0, data);
        } else {
            int position;
            for (position = size(); position > 0; position--) {
                if (isPositive) {
                    if (data.compareTo(get(position-1)) >= 0)
                        break;
                } else {
                    if (data.compareTo(get(position-1)) <= 0)
                        break;
                }
            }
            add(position, data);
        }
    }
}
