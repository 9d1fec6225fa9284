/*
 * Holds a snapshot of a Style's borders as BorderEdge values. fromStyle reads the four sides by
 * type code, reads the diagonal-down and diagonal-up borders if present, and turns the low byte of
 * the diagonal flags into two booleans that choose which diagonal edge (type 16 or 32) to capture.
 * applyTo writes the snapshot back onto a Style using the same codes, and sameAs compares two
 * snapshots field by field.
 */
package com.belvovio.signature.internal.shapes4;

class StyleBorderData {

    int styleIndex;
    BorderEdge topBorder;
    BorderEdge leftBorder;
    BorderEdge bottomBorder;
    BorderEdge rightBorder;
    /**
     * A single edge, captured from type 16 or 32, that applyTo writes to every type whose flag is
     * set.
     */
    BorderEdge diagonalBorder;
    BorderEdge diagonalDownBorder;
    BorderEdge diagonalUpBorder;
    boolean hasFirstDiagonal = false;
    boolean hasSecondDiagonal = false;

    /**
     * Line style is replaced only when it is non-null, non-empty and not "undefined", so otherwise
     * the border keeps its current style; color is always assigned from edge.value.
     */
    private void applyEdge(BorderEdge edge, Border border) {
        if (edge.lineStyle != null) {
            if (edge.lineStyle.length() > 0 && edge.lineStyle.equals("undefined") == false) {
                border.setLineStyle(LineStyleParser.parse(edge.lineStyle));
            }
        }
        border.color.assign(edge.value);
    }

    void applyTo(Style style) {
        if (topBorder != null) {
            applyEdge(topBorder, style.getBorders().getByBorderType(4));
        }
        if (bottomBorder != null) {
            applyEdge(bottomBorder, style.getBorders().getByBorderType(8));
        }
        if (leftBorder != null) {
            applyEdge(leftBorder, style.getBorders().getByBorderType(1));
        }
        if (rightBorder != null) {
            applyEdge(rightBorder, style.getBorders().getByBorderType(2));
        }
        // Fresh Border objects of types 128 and 64 replace any existing diagonal-down or
        // diagonal-up border before the edge is applied.
        if ((diagonalDownBorder != null) || (diagonalUpBorder != null)) {
            if (diagonalDownBorder != null) {
                style.getBorders().setDiagonalDownBorder(new Border(style.getBorders(), 128));
                applyEdge(diagonalDownBorder, style.getBorders().getDiagonalDownBorder());
            }
            if (diagonalUpBorder != null) {
                style.getBorders().setDiagonalUpBorder(new Border(style.getBorders(), 64));
                applyEdge(diagonalUpBorder, style.getBorders().getDiagonalUpBorder());
            }
        }
        // When both flags are set, the same edge is applied to type 16 and type 32.
        if (diagonalBorder != null) {
            if (hasFirstDiagonal) {
                applyEdge(diagonalBorder, style.getBorders().getByBorderType(16));
            }
            if (hasSecondDiagonal) {
                applyEdge(diagonalBorder, style.getBorders().getByBorderType(32));
            }
        }
    }

    static StyleBorderData fromStyle(Style style) {
        StyleBorderData data = new StyleBorderData();
        data.topBorder = BorderEdge.create(style, 4);
        data.leftBorder = BorderEdge.create(style, 1);
        data.bottomBorder = BorderEdge.create(style, 8);
        data.rightBorder = BorderEdge.create(style, 2);
        if (style.getBorders().getDiagonalDownBorder() != null) {
            data.diagonalDownBorder = BorderEdge.create(style.getBorders().getDiagonalDownBorder());
        }
        if (style.getBorders().getDiagonalUpBorder() != null) {
            data.diagonalUpBorder = BorderEdge.create(style.getBorders().getDiagonalUpBorder());
        }
        // Only the low byte counts: flags 0x103 mask to 3 and set both booleans, while values
        // above 3 leave both false.
        switch (style.getBorders().getDiagonalFlags() & 0xFF) {
            case 0:
                data.hasFirstDiagonal = false;
                data.hasSecondDiagonal = false;
                break;
            case 1:
                data.hasFirstDiagonal = true;
                data.hasSecondDiagonal = false;
                break;
            case 2:
                data.hasFirstDiagonal = false;
                data.hasSecondDiagonal = true;
                break;
            case 3:
                data.hasFirstDiagonal = true;
                data.hasSecondDiagonal = true;
                break;
            default:
                break;
        }
        // When both flags are set only type 16 is read, and applyTo later writes that edge to both
        // types.
        if (data.hasFirstDiagonal) {
            data.diagonalBorder = BorderEdge.create(style, 16);
        } else if (data.hasSecondDiagonal) {
            data.diagonalBorder = BorderEdge.create(style, 32);
        }
        return data;
    }

    /**
     * Two nulls are equal and exactly one null is not; otherwise each edge is compared through
     * BorderEdge.isSame, then the two diagonal flags, and the first difference returns false.
     */
    static boolean sameAs(StyleBorderData first, StyleBorderData second) {
        if ((first == null) && (second == null)) {
            // Both are null
            return true;
        }
        if ((first == null) || (second == null)) {
            // One is null and another is not
            return false;
        }
        if (!BorderEdge.isSame(first.bottomBorder, second.bottomBorder)) {
            return false;
        }
        if (!BorderEdge.isSame(first.topBorder, second.topBorder)) {
            return false;
        }
        if (!BorderEdge.isSame(first.leftBorder, second.leftBorder)) {
            return false;
        }
        if (!BorderEdge.isSame(first.rightBorder, second.rightBorder)) {
            return false;
        }
        if (!BorderEdge.isSame(first.diagonalBorder, second.diagonalBorder)) {
            return false;
        }
        if (!BorderEdge.isSame(first.diagonalDownBorder, second.diagonalDownBorder)) {
            return false;
        }
        if (!BorderEdge.isSame(first.diagonalUpBorder, second.diagonalUpBorder)) {
            return false;
        }
        if (first.hasFirstDiagonal != second.hasFirstDiagonal) {
            return false;
        }
        if (first.hasSecondDiagonal != second.hasSecondDiagonal) {
            return false;
        }
        return true;
    }
}
