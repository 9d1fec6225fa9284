/*
 * Decides whether a text cell should be joined with the cell linked before it, using geometry,
 * line layout and font sizes. isNeighbour runs a fixed sequence of rejections and acceptances. Its
 * last two tests are isSameLine and then hasEnoughSupport, both called with the preceding cell as
 * the first argument. hasEnoughSupport uses getMidpoint as its reference position. All methods are
 * static and keep no state, and the constructors do nothing beyond calling the empty init.
 */
package com.belvovio.signature.internal.c.a.pd.internal.merge;

import com.belvovio.signature.internal.c.a.pd.internal.elements.CellFormat;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.elements.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.elements.TextFragment;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.util.MathUtils;

public class NeighbourChecker extends BaseObject {
    public NeighbourChecker(LayoutContext logger) {
    }

    public NeighbourChecker() {
        init(this);
    }

    protected static void init(NeighbourChecker neighbourChecker) {
    }


    /**
     * Order matters here: the overlap test accepts before the single-line and line-height
     * rejections run, so overlapping cells are accepted even when both are single lines.
     */
    public static boolean isNeighbour(CellFormat cell) {
        // Only the previous link is considered; a missing, locked or deleted predecessor rules the
        // merge out at once.
        CellFormat neighbour = cell.previous;
        if (null == neighbour || neighbour.isLocked() || neighbour.isDeleted()) {
            return false;
        }
        // Vertical cell whose page bottom lies below the neighbour's top
        if (cell.isVertical() && cell.page.bottom > neighbour.top) {
            return false;
        }
        // Overlapping the neighbour
        if (cell.distanceTo(neighbour) < 0) {
            return true;
        }
        // Both single line: reject
        if (neighbour.fragments.size > 0 && neighbour.getLineLayout().singleLine &&
                cell.fragments.size > 0 && cell.getLayout().singleLine) {
            return false;
        }
        // Average line heights must be within 30% of each other
        if (!MathUtils.withinPercent((cell.getHeight() / cell.children.size), (neighbour.getHeight() / neighbour.children.size), 30)) {
            return false;
        }
        // Same line - and not rejected
        if (isSameLine(neighbour, cell)) {
            return true;
        }
        // Supported by surrounding cells lining up between both
        if (hasEnoughSupport(neighbour, cell)) {
            return true;
        }
        return false;
    }

    /**
     * Parameter order matters: isNeighbour passes the preceding cell as cell and the current one
     * as neighbour. Fragments of neighbour are scanned, empty ones skipped, and the method returns
     * true as soon as a third one qualifies.
     */
    public static boolean hasEnoughSupport(CellFormat cell, CellFormat neighbour) {
        double midX = getMidpoint(cell, neighbour);

        // Count surrounding cells that line up with the midpoint between both cells
        int count = 0;
        // A quarter of the font size, e.g. 2.5 for size 10, reused for every approxEquals test
        // below.
        double tolerance = (neighbour.getFontSize() / 4.0);
        ObjectList others = neighbour.getFragments();
        for (int index = 0; index < others.size; index++) {
            LayoutItem other = (LayoutItem) others.get(index);
            CellFormat otherCell = (CellFormat) other;
            if (otherCell.isEmpty()) {
                continue;
            }
            // A fragment counts when its center matches the midpoint and its bottom matches
            // neither cell's bottom. Its top must also differ from neighbour's top. The two cells
            // must be less than five font sizes apart, the fragment must reach into the span
            // between neighbour.top and cell.bottom, and its row must hold more than two cells.
            if (MathUtils.approxEquals(otherCell.getCenter(), midX, tolerance) &&
                    !MathUtils.approxEquals(otherCell.bottom, cell.bottom, tolerance) &&
                    !MathUtils.approxEquals(otherCell.bottom, neighbour.bottom, tolerance) &&
                    !MathUtils.approxEquals(otherCell.top, neighbour.top, tolerance) &&
                    cell.distanceTo(neighbour) < neighbour.getFontSize() * 5 &&
                    // Is in our y-range
                    otherCell.top + otherCell.getHeight() > neighbour.top &&
                    otherCell.bottom - otherCell.getHeight() < cell.bottom &&
                    otherCell.getRow().getCells().size > 2) {
                count++;
            }
            // Checked inside the loop, so scanning stops at the third match.
            if (count > 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks at fragments only for a horizontal neighbour beside a vertical cell of level below 2,
     * with no skew and width at most 1.2 times the larger font size; otherwise false.
     */
    public static boolean isSameLine(CellFormat cell, CellFormat neighbour) {
        double factor = 1.2;
        // Font sizes 10 and 12 give maxSize 14.4.
        double maxSize = (Math.max(neighbour.getFontSize(), cell.getFontSize())) * factor; // Allow for increased font to match
        double offsetX = 0;
        double offsetY = 0;
        // Check we are actually the same one line item
        if (neighbour.getDirection().isHorizontal() &&
                cell.getDirection().isVertical() && cell.getDirection().getLevel() < 2 &&
                neighbour.getSkew() == 0 &&
                neighbour.getWidth() <= maxSize) {
            ObjectList fragmentsA = neighbour.fragments;
            for (int a = 0; a < fragmentsA.size; a++) {
                TextFragment textA = (TextFragment) fragmentsA.get(a);
                ObjectList fragmentsB = cell.fragments;
                for (int b = 0; b < fragmentsB.size; b++) {
                    TextFragment textB = (TextFragment) fragmentsB.get(b);
                    // Every fragment of neighbour is paired with every fragment of cell; the first
                    // same-line pair that is close enough returns true.
                    if (textA.isSameLine(textB)) {
                        // Close enough when the gap is below the larger height
                        double maxHeight = Math.max(textA.getHeight(), textB.getHeight());
                        // Heights 8 and 10 allow a gap under 12.
                        if (textA.distanceTo(textB) < (maxHeight * factor)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Averages the larger top and the smaller bottom; e.g. tops 10 and 14 with bottoms 30 and 26
     * give (14 + 26) / 2 = 20.
     */
    public static double getMidpoint(CellFormat cell1, CellFormat cell2) {
        double overlapping = Math.max(cell1.top, cell2.top);
        double mid = (overlapping + Math.min(cell1.bottom, cell2.bottom)) / 2.0;
        return mid;
    }
}
