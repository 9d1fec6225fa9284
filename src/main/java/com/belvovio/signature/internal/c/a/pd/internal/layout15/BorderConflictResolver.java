/*
 * Decides which of two competing border candidates is kept where they meet. The three-argument
 * selectWinner first applies a rule for horizontal edges based on whether each border's length is
 * fixed, and otherwise hands over to the two-argument version. That version ranks the candidates
 * in a fixed order: style codes 57 and 95, then width, then the inherited style comparison, then
 * the inherited priority comparison.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout15;

import com.belvovio.signature.internal.c.a.pd.internal.borders.BorderEdge;
import com.belvovio.signature.internal.c.a.pd.internal.borders.CommonBordersAndPadding;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.BorderCandidate;

public class BorderConflictResolver extends DibHeader {
    @Override
    public BorderCandidate selectWinner(BorderCandidate a, BorderCandidate b, boolean horizontal) {
        BorderEdge borderA = a.getBorder();
        BorderEdge borderB = b.getBorder();
        if (horizontal) {
            if (borderA.getLength().isFixedLength()) {
                if (borderB.getLength().isFixedLength()) {
                    return new BorderCandidate(CommonBordersAndPadding.getEmptyBorder(), 0);
                }
                return b;
            } else if (borderB.getLength().isFixedLength()) {
                return a;
            }
        }
        // Reached for vertical edges, and for horizontal edges where neither length is fixed.
        return this.selectWinner(a, b);
    }

    @Override
    public BorderCandidate selectWinner(BorderCandidate a, BorderCandidate b) {
        BorderEdge borderA = a.getBorder();
        BorderEdge borderB = b.getBorder();
        // Style 57 on either side wins outright, and A is checked first, so A wins if both have
        // it. Style 95 loses to anything that is not 57.
        if (borderA.getStyle() == 57) {
            return a;
        }
        if (borderB.getStyle() == 57) {
            return b;
        }
        if (borderB.getStyle() == 95) {
            return a;
        }
        if (borderA.getStyle() == 95) {
            return b;
        }
        int widthA = borderA.getWidth();
        int widthB = borderB.getWidth();
        if (widthA > widthB) {
            return a;
        }
        // If the widths are equal, the style comparison decides first and the priority comparison
        // decides second. If the width of B is greater, B wins.
        if (widthA == widthB) {
            int compare = compareStyle(borderA.getStyle(), borderB.getStyle());
            if (compare > 0) {
                return a;
            }
            if (compare < 0) {
                return b;
            }
            int hint = comparePriority(a.getPriority(), b.getPriority());
            if (hint > 0) {
                return a;
            }
            if (hint < 0) {
                return b;
            }
            // A full tie gives null, so callers must handle a null winner.
            return null;
        } else {
            return b;
        }
    }
}
