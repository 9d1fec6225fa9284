/*
 * Sorts a list of z-ordered items by z-order. Ties are broken by each item's position in a copy
 * taken before sorting, so items with equal z-order keep their original relative order. Exceptions
 * thrown while reading z-order are rethrown wrapped in RuntimeException.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

final class ZOrderComparator<T extends ZOrdered> implements Comparator {
    private ArrayList<ZOrdered> shapes;

    static <T extends ZOrdered> void sort(ArrayList<T> list) {
        // The copy is needed because Collections.sort reorders the list itself. For z-orders A=2,
        // B=1, C=2, the sort gives B, A, C.
        ArrayList<ZOrdered> shapes = new ArrayList<ZOrdered>();
        for (ZOrdered shape : list) {
            ListUtil.add(shapes, shape);
        }
        Collections.sort(list, new ZOrderComparator(shapes));
    }

    private ZOrderComparator(ArrayList<ZOrdered> shapes) {
        this.shapes = shapes;
    }

    private int compareShapes(T ko, T ko1) {
        try {
            int result;
            // indexOf on the copy gives the original position for equal z-orders.
            if ((result = ObjectUtil.compareValues(ko.getZOrder_IShape(), ko1.getZOrder_IShape())) == 0)
                result = ObjectUtil.compareValues(shapes.indexOf(ko), shapes.indexOf(ko1));
            return result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public final int compare(Object o, Object o1) {
        return compareShapes((T) (ZOrdered) o, (T) (ZOrdered) o1);
    }
}
