package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

/**
 * Base class for XPath-like axis traversal dealing with list item ordering.
 * Computes a position-based index by selecting siblings that share the same list definition.
 *
 */
abstract class ListItemPosition extends SelectorAxis {
    /**
     * Creates a new axis with the specified navigation context.
     *
     * @param navigator the data model navigator used for tree traversal
     * @param output    the formatting settings describing the current layout output
     * @param display   the list numbering descriptor for filtering siblings
     */
    protected ListItemPosition(DataModelNavigator navigator, FormatSettings output, ListNumbering display) {
        super(navigator, output, display);
    }

    /**
     * Finds the position of the first result within its sibling list.
     * Returns 0 if there are no results, no siblings, or the result is not among the siblings.
     *
     * @param last when {@code true}, returns the distance from the last sibling;
     *             when {@code false}, returns the 1-based index from the first sibling
     * @return the computed position index, or 0 if no sibling match is found
     */
    protected final int getPosition(boolean last) {
        ArrayList<FormatSettings> current;
        // Only the first result is used; with no results the position is 0.
        if ((current = this.getResults()).size() == 0)
            return 0;
        FormatSettings currentItem = current.get(0);
        ArrayList<FormatSettings> matches;
        if ((matches = this.getSiblings(currentItem)).size() == 0)
            return 0;
        for (int i = 0; i < matches.size(); i++) {
            FormatSettings item = matches.get(i);
            // Identity comparison: the result must be the very same object found among the
            // siblings, not merely an equal one.
            if (item != currentItem)
                continue;
            // For example, with 5 siblings and the match at index 1, last gives 5 - 1 = 4 and the
            // other mode gives 2.
            if (last)
                return matches.size() - i;
            return i + 1;
        }
        return 0;
    }

    private ArrayList<FormatSettings> getSiblings(FormatSettings current) {
        ListNumbering comparer = new ListNumbering();
        comparer.setCounters(new int[]{8, 2});
        comparer.setRestarts(new boolean[]{false, true});
        // Only the second start value depends on the current item; all other settings are fixed
        // for every call.
        comparer.setStarts(new int[]{0, ListItemPosition.mapPointType(current.getType())});
        comparer.setFormats(new int[]{1, 1});
        comparer.setFlags(new int[]{1, 1});
        comparer.setIndents(new int[]{0, 0});
        return NodeSelector.select(comparer, current);
    }

    private static int mapPointType(int type) {
        // Types 0, 1 and 2 map to 1, 2 and 3, and types 3, 4 and 5 map to 7, 8 and 9; any other
        // type throws.
        switch (type) {
            case 5: {
                return 9;
            }
            case 4: {
                return 8;
            }
            case 3: {
                return 7;
            }
            case 2: {
                return 3;
            }
            case 1: {
                return 2;
            }
            case 0: {
                return 1;
            }
        }
        throw new IllegalStateException("Unexpected point type.");
    }
}
