/*
 * Sorts lists of page elements in place by anchor Y or by anchor X, ascending, using
 * Collections.sort with comparators that reject null elements. Equal coordinates compare as 0, and
 * because Collections.sort is stable, such elements keep their order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.linebox;

import com.belvovio.signature.internal.c.a.pd.internal.comparers.GraphicElement2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.lh;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TextLineSorter {
    public static void sortByY(List<GraphicElement2> portions) {
        // Passes the full range of the list to the three-argument overload.
        sortByY(portions, 0, portions.size());
    }

    // The whole list is sorted; index and count are not used
    public static void sortByY(List<GraphicElement2> portions, int index, int count) {
        Collections.sort(portions, new ByYComparator());
    }

    public static void sortByX(List<GraphicElement2> portions) {
        Collections.sort(portions, new ByXComparator());
    }

    private static class ByYComparator implements Comparator<GraphicElement2> {
        public int compare(GraphicElement2 left, GraphicElement2 right) {
            if (left == null || right == null)
                throw new lh("Please report exception. Error in sorting of page text.");

            // Only the sign of the difference is returned, so a gap of 0.4 still orders the
            // elements, where casting it to int would give 0; a NaN coordinate fails both tests
            // and compares as equal.
            float deltaY = left.getAnchor().getY() - right.getAnchor().getY();

            if (deltaY < 0f)
                return -1;

            if (deltaY > 0f)
                return 1;

            return 0;
        }
    }

    private static class ByXComparator implements Comparator<GraphicElement2> {
        public int compare(GraphicElement2 left, GraphicElement2 right) {
            if (left == null || right == null)
                throw new lh("Please report exception. Error in sorting of page text.");

            // Same sign-based rule as the Y comparator, applied to the anchor's X coordinate.
            float deltaX = left.getAnchor().getX() - right.getAnchor().getX();

            if (deltaX < 0f)
                return -1;

            if (deltaX > 0f)
                return 1;

            return 0;
        }
    }
}
