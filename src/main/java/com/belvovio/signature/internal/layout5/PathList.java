/*
 * Keeps an ordered list of Polygon items, added as they are through addItem or fused with existing
 * entries through addMerged and addAll, then changed in place by transform, closeAll or
 * combineWith. MergeUtil does the geometry: merge fuses two polygons, and intersect clips each
 * entry against one polygon.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.Transform3;
import java.util.ArrayList;
import java.util.Iterator;

final class PathList {
    private ArrayList<Polygon> items = new ArrayList<Polygon>();

    PathList(Polygon polygon) {
        this();
        ListUtil.add(this.items, polygon);
    }

    PathList(Polygon first, Polygon second) {
        this();
        ListUtil.add(this.items, first);
        ListUtil.add(this.items, second);
    }

    PathList(PathList other) {
        this();
        ListUtil.addAll(this.items, other.items);
    }

    PathList() {
    }

    /**
     * A merge counts only when MergeUtil.merge returns exactly one polygon. The fused result is
     * appended and then tested against the later snapshot entries, so one call can absorb several
     * entries. Example: with items [A, B], P fusing with A gives [B, AP]; if B then fuses with AP,
     * both are removed, leaving [ABP]. If nothing fuses, P is appended at the end.
     */
    final void addMerged(Polygon polygon) {
        boolean merged = false;
        ArrayList<Polygon> paths = ListUtil.copyOf(items);
        for (int i = 0; i < paths.size(); i++) {
            Polygon path = paths.get(i);
            PathList merge = MergeUtil.merge(path, polygon);
            if (merge.count() == 1) {
                merged = true;
                items.remove(path);
                items.remove(polygon);
                polygon = merge.getItem(0);
                ListUtil.add(this.items, polygon);
            }
        }

        if (!merged) {
            ListUtil.add(this.items, polygon);
        }
    }

    final void addAll(PathList other) {
        Iterator<Polygon> iterator = other.items.iterator();

        while (iterator.hasNext()) {
            addMerged(iterator.next());
        }
    }

    final void addItem(Polygon polygon) {
        ListUtil.add(this.items, polygon);
    }

    final void closeAll(boolean closed) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setOrientation(true);
        }
    }

    final void transform(Transform3 transform) {
        for (Iterator<Polygon> iterator = items.iterator(); iterator.hasNext(); ) {
            Polygon polygon = iterator.next();
            polygon.transform(transform);
        }
    }

    final ArrayList<Polygon> getItems() {
        return ListUtil.copyOf(items);
    }

    /**
     * Keeps only the non-empty intersections, in their original order, so entries with no overlap
     * are dropped and the list can end up empty.
     */
    final void combineWith(Polygon polygon) {
        ArrayList<Polygon> intersection = new ArrayList<Polygon>(items.size());
        for (int i = 0; i < items.size(); i++) {
            Polygon pathsIn = MergeUtil.intersect(polygon, getItem(i));
            if (pathsIn.size() != 0) {
                ListUtil.add(intersection, pathsIn);
            }
        }
        items.clear();
        ListUtil.addAll(items, intersection);
    }

    final int count() {
        return items.size();
    }

    /**
     * An index outside 0 to count() - 1 throws IllegalArgumentException, not an index exception.
     */
    final Polygon getItem(int index) {
        if (index < 0 || index >= items.size()) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: index");
        }
        return items.get(index);
    }
}
