/*
 * Holds a box's border lines: four sides, inner vertical and horizontal lines, and one diagonal
 * with flags for its direction. Instances are made by fromCollection, which converts a
 * BorderCollection line by line, and by createEmpty, which backs the shared defaults. The fields
 * have no setters, and equals and hashCode compare every field, so sets with matching lines and
 * flags act as equal values.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

class BorderSet {
    private BorderLine2 left;
    private BorderLine2 right;
    private BorderLine2 top;
    private BorderLine2 bottom;
    private BorderLine2 diagonal;
    private BorderLine2 vertical;
    private BorderLine2 horizontal;
    private boolean diagonalUp;
    private boolean diagonalDown;
    private boolean outline;
    /**
     * Built when the class loads. Every line is BorderLine2.NONE, both diagonal flags are false
     * and outline is true.
     */
    static BorderSet defaults = BorderSet.createEmpty();

    private BorderSet() {
    }

    /**
     * The four sides are always converted. The typed lines (5 for vertical, 4 for horizontal, 6
     * and 7 for the two diagonals) are read only when the collection has that type, and otherwise
     * fall back to NONE.
     */
    static BorderSet fromCollection(BorderCollection outline) throws Exception {
        BorderSet result = new BorderSet();
        result.left = BorderLine2.of(outline.getLeft());
        result.right = BorderLine2.of(outline.getRight());
        result.top = BorderLine2.of(outline.getTop());
        result.bottom = BorderLine2.of(outline.getBottom());
        result.vertical = BorderSet.getBorderOfType(outline, 5);
        result.horizontal = BorderSet.getBorderOfType(outline, 4);
        BorderLine2 downDiagonal = BorderSet.getBorderOfType(outline, 6);
        // A diagonal direction counts as present when its line's style is nonzero.
        result.diagonalDown = downDiagonal.getStyle() != 0;
        BorderLine2 upDiagonal = BorderSet.getBorderOfType(outline, 7);
        result.diagonalUp = upDiagonal.getStyle() != 0;
        // Only one diagonal line is kept. When both directions are present the down line wins and
        // both flags are true. When neither is present the field holds the up line, which may be
        // the NONE fallback.
        result.diagonal = result.diagonalDown ? downDiagonal : upDiagonal;
        result.outline = true;
        return result;
    }

    private static BorderLine2 getBorderOfType(BorderCollection outline, int type) throws Exception {
        if (outline.hasBorderType(type)) {
            return BorderLine2.of(outline.getByBorderType(type));
        }
        return BorderLine2.NONE;
    }

    @Override
    public boolean equals(Object other__) {
        if (ObjectUtil.refEquals(null, other__)) {
            return false;
        }
        if (ObjectUtil.refEquals(this, other__)) {
            return true;
        }
        // Exact class match, so an instance is never equal to an instance of a subclass.
        if (other__.getClass() != BorderSet.class) {
            return false;
        }
        BorderSet other = (BorderSet) other__;
        return (ObjectUtil.equal(other.left, this.left) && ObjectUtil.equal(other.right, this.right) && ObjectUtil.equal(other.top, this.top) && ObjectUtil.equal(other.bottom, this.bottom) && ObjectUtil.equal(other.diagonal, this.diagonal) && ObjectUtil.equal(other.vertical, this.vertical) && ObjectUtil.equal(other.horizontal, this.horizontal) && other.diagonalUp == this.diagonalUp && other.diagonalDown == this.diagonalDown && other.outline == this.outline);
    }

    @Override
    public int hashCode() {
        // Each field is folded in by multiplying the running value by 397 and XOR-ing in the
        // field's hash. Null lines add 0, and the three flags are mixed in last, in the same order
        // equals checks them.
        int result = this.left != null ? this.left.hashCode() : 0;
        result = result * 397 ^ (this.right != null ? this.right.hashCode() : 0);
        result = result * 397 ^ (this.top != null ? this.top.hashCode() : 0);
        result = result * 397 ^ (this.bottom != null ? this.bottom.hashCode() : 0);
        result = result * 397 ^ (this.diagonal != null ? this.diagonal.hashCode() : 0);
        result = result * 397 ^ (this.vertical != null ? this.vertical.hashCode() : 0);
        result = result * 397 ^ (this.horizontal != null ? this.horizontal.hashCode() : 0);
        result = result * 397 ^ BooleanHash.hash(this.diagonalUp);
        result = result * 397 ^ BooleanHash.hash(this.diagonalDown);
        result = result * 397 ^ BooleanHash.hash(this.outline);
        return result;
    }

    private static BorderSet createEmpty() {
        BorderSet result = new BorderSet();
        result.left = BorderLine2.NONE;
        result.right = BorderLine2.NONE;
        result.top = BorderLine2.NONE;
        result.bottom = BorderLine2.NONE;
        result.horizontal = BorderLine2.NONE;
        result.vertical = BorderLine2.NONE;
        result.diagonal = BorderLine2.NONE;
        result.diagonalDown = false;
        result.diagonalUp = false;
        result.outline = true;
        return result;
    }

    final BorderLine2 getLeft() {
        return this.left;
    }

    final BorderLine2 getRight() {
        return this.right;
    }

    final BorderLine2 getTop() {
        return this.top;
    }

    final BorderLine2 getBottom() {
        return this.bottom;
    }

    final BorderLine2 getDiagonal() {
        return this.diagonal;
    }

    final BorderLine2 getVertical() {
        return this.vertical;
    }

    final BorderLine2 getHorizontal() {
        return this.horizontal;
    }

    final boolean getDiagonalUp() {
        return this.diagonalUp;
    }

    final boolean getDiagonalDown() {
        return this.diagonalDown;
    }

    final boolean getOutline() {
        return this.outline;
    }
}
