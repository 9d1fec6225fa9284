/*
 * Describes a range by start and end anchors, a visibility flag and an optional parent chain in
 * which some markers are boundaries. getStartBound and getEndBound return an anchor only when it
 * is present and passes a comparison made with sameAs on the anchors' values. The start is
 * compared with the start of the nearest boundary ancestor, and the end with this marker's own
 * start.
 */
package com.belvovio.signature.internal.layout5;

final class RangeMarker {
    private StyledElementWriter startAnchor;
    private StyledElementWriter endAnchor;
    private boolean visible;
    private RangeMarker parent;
    private boolean isBoundary;
    /**
     * Shared sentinel that is visible and a boundary, with no anchors and no parent; getEmpty
     * returns this same instance each time.
     */
    private static RangeMarker EMPTY = new RangeMarker(null, null, true, null, true);

    RangeMarker(StyledElementWriter styledElementWriter, StyledElementWriter styledElementWriter2, boolean isVisible,
                RangeMarker parent, boolean isBoundary) {
        startAnchor = styledElementWriter;
        visible = isVisible;
        this.parent = parent;
        this.isBoundary = isBoundary;
        endAnchor = styledElementWriter2;
    }

    /**
     * Example: a start anchor with no boundary ancestor is returned; if the nearest boundary
     * ancestor's start has the same value, null is returned instead.
     */
    final CssProperty getStartBound() {
        if (!isStartMissing() && !isStartOutOfOrder()) {
            return startAnchor;
        }

        return null;
    }

    /**
     * The end is null when absent or when its value matches this marker's start; when the start is
     * absent, a present end is returned unchanged.
     */
    final CssProperty getEndBound() {
        if (!isEndMissing() && !isEndOutOfOrder()) {
            return endAnchor;
        }

        return null;
    }

    private StyledElementWriter findEnclosingBoundary() {
        // Walks upward from the immediate parent and stops at the first boundary; this marker's
        // own boundary flag is never consulted.
        for (RangeMarker parent = this.parent; parent != null; parent = parent.parent) {
            if (parent.isBoundary) {
                return parent.startAnchor;
            }
        }

        return null;
    }

    private boolean isStartMissing() {
        return startAnchor == null;
    }

    // True when both starts are absent, or both are present and have the same value.
    private boolean isStartOutOfOrder() {
        StyledElementWriter styledElementWriter = findEnclosingBoundary();

        return startAnchor == null && styledElementWriter == null || startAnchor != null && styledElementWriter != null &&
                startAnchor.getValue().sameAs(styledElementWriter.getValue());
    }

    private boolean isEndMissing() {
        return endAnchor == null;
    }


    private boolean isEndOutOfOrder() {
        if (!isEndMissing() && !isStartMissing()) {
            return startAnchor.getValue().sameAs(endAnchor.getValue());
        }

        return false;
    }

    final StyledElementWriter getStartAnchor() {
        return startAnchor;
    }

    final StyledElementWriter getEndAnchor() {
        return endAnchor;
    }

    final boolean isVisible() {
        return visible;
    }

    static RangeMarker getEmpty() {
        return EMPTY;
    }
}
