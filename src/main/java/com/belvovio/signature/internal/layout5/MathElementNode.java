/*
 * Forms a chain of math element tags, each linked to its parent, used while walking an OfficeMath
 * structure. The find methods climb from this node through its parents to the nearest mover,
 * munder or mtable, and return null when none matches. Each node tracks an index and an optional
 * start index from which offsets are measured. Row counting on the nearest table grows that
 * table's alignment properties as needed.
 */
package com.belvovio.signature.internal.layout5;

final class MathElementNode {
    private OfficeMath math;
    private MathElementNode parent;
    private String tagName;
    private int index;
    private int startIndex;
    private int depth;
    private boolean marked;

    MathElementNode(OfficeMath math, String tagName, MathElementNode parent) {
        this.math = math;
        this.tagName = tagName;
        this.parent = parent;
        this.index = -1;
        this.startIndex = -1;
    }

    /**
     * Resets the nearest table's row counter and does nothing when there is no table ancestor.
     */
    final void resetTableDepth() {
        MathElementNode u = findTable();
        if (u != null) u.depth = 0;
    }

    final void countTableRow() {
        MathElementNode u = findTable();
        if (u != null) u.advanceCell();
    }

    /**
     * Offsets count from the position after the current index. With index 3, the start becomes 4,
     * and a later index of 6 gives an offset of 2, which is even.
     */
    final void markStart() {
        startIndex = index + 1;
    }

    /**
     * The search starts with this node itself, so a mover node finds itself.
     */
    final MathElementNode findMover() {
        MathElementNode u = this;
        while (u != null) {
            if ("mover".equals(u.tagName)) break;
            u = u.parent;
        }
        return u;
    }

    final MathElementNode findMunder() {
        MathElementNode u = this;
        while (u != null) {
            if ("munder".equals(u.tagName)) break;
            u = u.parent;
        }
        return u;
    }

    private MathElementNode findTable() {
        MathElementNode u = this;
        while (u != null) {
            if ("mtable".equals(u.tagName)) break;
            u = u.parent;
        }
        return u;
    }

    /**
     * Once the row count passes the number of alignment entries, one AlignmentSettings is added.
     * With depth rising to 3 and a count of 2, a third entry is added.
     */
    private void advanceCell() {
        depth++;
        OfficeMathProperties c = (OfficeMathProperties) math.getMathProperties();
        if (depth > c.getProperties().getCount()) {
            c.getProperties().add(new AlignmentSettings(), 1);
        }
    }

    final OfficeMath getMath() {
        return math;
    }

    final String getTagName() {
        return tagName;
    }

    final int getIndex() {
        return index;
    }

    final void setIndex(int index) {
        this.index = index;
    }

    final boolean hasStart() {
        return startIndex != -1;
    }

    /**
     * Gives -1 until markStart has been called.
     */
    final int getOffset() {
        return startIndex != -1 ? index - startIndex : -1;
    }

    final boolean isEvenOffset() {
        return startIndex != -1 && (index - startIndex) % 2 == 0;
    }

    final boolean isMarked() {
        return marked;
    }

    final void setMarked(boolean isMarked) {
        marked = isMarked;
    }
}
