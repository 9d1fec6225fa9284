package com.belvovio.signature.internal.layout5;

/**
 * Aggregates all four border sides (top, right, bottom, left)
 * and provides factory methods for CSS-driven and programmatic construction.
 *
 */
final class BorderSet2 {
    private BorderSide2 left;
    private BorderSide2 right;
    private BorderSide2 top;
    private BorderSide2 bottom;

    /**
     * Arguments go in top, right, bottom, left order, unlike the field order, so swapped arguments
     * silently assign the wrong sides.
     */
    BorderSet2(BorderSide2 top, BorderSide2 right, BorderSide2 bottom, BorderSide2 left) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }

    /**
     * Constructs the border element
     *
     */
    static BorderSet2 create(CssStyle style, boolean allowInherit) {
        // Side indices are 3 for top, 2 for right, 0 for bottom and 1 for left; this must match
        // getBorder.
        BorderSide2 top = BorderSide2.loadSide(style, 3, allowInherit);
        BorderSide2 right = BorderSide2.loadSide(style, 2, allowInherit);
        BorderSide2 bottom = BorderSide2.loadSide(style, 0, allowInherit);
        BorderSide2 left = BorderSide2.loadSide(style, 1, allowInherit);
        return new BorderSet2(top, right, bottom, left);
    }

    /**
     * Creates an empty border element where all four edges use default settings.
     *
     * @return a new {@code BorderSet2} with default sides
     */
    static BorderSet2 createEmpty() {
        BorderSide2 top = BorderSide2.getDefault();
        BorderSide2 right = BorderSide2.getDefault();
        BorderSide2 bottom = BorderSide2.getDefault();
        BorderSide2 left = BorderSide2.getDefault();
        return new BorderSet2(top, right, bottom, left);
    }

    /**
     * Updates all four border edges from the given {@link BorderCollection}.
     *
     * @param borders the source border collection
     * @throws Exception if a border value conversion fails
     */
    final void setFrom(BorderCollection borders)
        throws Exception {
        // The existing side objects are updated through applyBorder; the fields themselves are
        // never reassigned here.
        this.top.applyBorder(borders.getTop());
        this.right.applyBorder(borders.getRight());
        this.bottom.applyBorder(borders.getBottom());
        this.left.applyBorder(borders.getLeft());
    }

    /**
     * Returns the border side for the given index.
     *
     * @param index border index: 0 = bottom, 1 = left, 2 = right, 3 = top
     * @return the corresponding {@link BorderSide2}
     * @throws IllegalStateException if the index is unknown
     */
    final BorderSide2 getBorder(int index) {
        // Uses the same index mapping as create; any index other than 0 to 3 throws
        // IllegalStateException.
        switch (index) {
            case 3: {
                return this.top;
            }
            case 2: {
                return this.right;
            }
            case 0: {
                return this.bottom;
            }
            case 1: {
                return this.left;
            }
        }
        throw new IllegalStateException("Unknown border type.");
    }

    /**
     * Gets the left border side.
     *
     * @return left {@link BorderSide2}
     */
    final BorderSide2 getLeft() {
        return this.left;
    }

    /**
     * Gets the right border side.
     *
     * @return right {@link BorderSide2}
     */
    final BorderSide2 getRight() {
        return this.right;
    }

    /**
     * Gets the top border side.
     *
     * @return top {@link BorderSide2}
     */
    final BorderSide2 getTop() {
        return this.top;
    }

    /**
     * Gets the bottom border side.
     *
     * @return bottom {@link BorderSide2}
     */
    final BorderSide2 getBottom() {
        return this.bottom;
    }
}
