package com.belvovio.signature.internal.shapes4;

/**
 * Computes a signed width correction for the point where cell borders meet. The magnitude comes
 * from the border weights and the sign from whether the borders are double lines.
 */
class BorderJoinCalculator {
    // border types: 1 left, 2 right, 4 top, 8 bottom; line style 6 is a double line
    static float getCrossBorderWidth(Cells cells, int cellX1, int cellY1, int borderX1, int borderY1, int borderScheme1, int cellX2, int cellY2, int borderScheme2) {
        // Borders 1 and 2 are the same side (borderScheme1) of the cells at (cellX1, cellY1) and
        // (borderX1, borderY1). Border 3 is side borderScheme2 of the cell at (cellX2, cellY2).
        Border border1 = null;
        Border border2 = null;
        Border border3 = null;
        Cell cell;

        // collect the borders meeting at the join
        switch (borderScheme1) {
            // The first coordinate is the row and the second the column: left/right fallbacks step
            // the second one, top/bottom fallbacks the first. A scheme other than 1, 2, 4 or 8
            // leaves the borders null, which resolves to 0.
            case 1:

                cell = cells.checkCell(cellX1, cellY1);
                if (cell != null)
                    border1 = getCellBorder(cell, 1);
                // if there isn't a cell, try getting the right border of the previous cell
                else
                    border1 = getCellBorder(cells.checkCell(cellX1, cellY1 - 1), 2);

                cell = cells.checkCell(borderX1, borderY1);
                if (cell != null)
                    border2 = getCellBorder(cell, 1);
                // if there isn't a cell, try getting the right border of the previous cell
                else
                    border2 = getCellBorder(cells.checkCell(borderX1, borderY1 - 1), 2);

                break;

            case 2:

                cell = cells.checkCell(cellX1, cellY1);
                if (cell != null)
                    border1 = getCellBorder(cell, 2);
                    // if there isn't a cell, try getting the left border of the next cell
                else
                    border1 = getCellBorder(cells.checkCell(cellX1, cellY1 + 1), 1);

                cell = cells.checkCell(borderX1, borderY1);
                if (cell != null)
                    border2 = getCellBorder(cell, 2);
                    // if there isn't a cell, try getting the left border of the next cell
                else
                    border2 = getCellBorder(cells.checkCell(borderX1, borderY1 + 1), 1);
                break;

            case 4:

                cell = cells.checkCell(cellX1, cellY1);
                if (cell != null)
                    border1 = getCellBorder(cell, 4);
                // if there isn't a cell, try getting the bottom border of the cell above
                else
                    border1 = getCellBorder(cells.checkCell(cellX1 - 1, cellY1), 8);

                cell = cells.checkCell(borderX1, borderY1);
                if (cell != null)
                    border2 = getCellBorder(cell, 4);
                    // if there isn't a cell, try getting the bottom border of the cell above
                else
                    border2 = getCellBorder(cells.checkCell(borderX1 - 1, borderY1), 8);
                break;

            case 8:

                cell = cells.checkCell(cellX1, cellY1);
                if (cell != null)
                    border1 = getCellBorder(cell, 8);
                // if there isn't a cell, try getting the top border of the next cell
                else
                    border1 = getCellBorder(cells.checkCell(cellX1 + 1, cellY1), 4);

                cell = cells.checkCell(borderX1, borderY1);
                if (cell != null)
                    border2 = getCellBorder(cell, 8);
                    // if there isn't a cell, try getting the top border of the next cell
                else
                    border2 = getCellBorder(cells.checkCell(borderX1 + 1, borderY1), 4);
                break;
        }

        // Border 3 only decides the sign through getTriplePriority; its weight is never read.
        switch (borderScheme2) {
            case 1:

                cell = cells.checkCell(cellX2, cellY2);
                if (cell != null)
                    border3 = getCellBorder(cell, 1);
                    // if there isn't a cell, try getting the right border of the previous cell
                else
                    border3 = getCellBorder(cells.checkCell(cellX2, cellY2 - 1), 2);

                break;

            case 2:

                cell = cells.checkCell(cellX2, cellY2);
                if (cell != null)
                    border3 = getCellBorder(cell, 2);
                    // if there isn't a cell, try getting the left border of the next cell
                else
                    border3 = getCellBorder(cells.checkCell(cellX2, cellY2 + 1), 1);

                break;

            case 4:

                cell = cells.checkCell(cellX2, cellY2);
                if (cell != null)
                    border3 = getCellBorder(cell, 4);
                    // if there isn't a cell, try getting the bottom border of the cell above
                else
                    border3 = getCellBorder(cells.checkCell(cellX2 - 1, cellY2), 8);

                break;

            case 8:

                cell = cells.checkCell(cellX2, cellY2);
                if (cell != null)
                    border3 = getCellBorder(cell, 8);
                    // if there isn't a cell, try getting the top border of the next cell
                else
                    border3 = getCellBorder(cells.checkCell(cellX2 + 1, cellY2), 4);

                break;
        }

        // resolve the width of the borders
        return resolveJoinWidth3(border1, border2, border3);
    }

    /**
     * Returns null when the cell is null (including a missing fallback neighbour), has no style,
     * or its style reports no borders. The resolvers treat null as weight 0 and not double.
     */
    private static Border getCellBorder(Cell cell, int position) {
        Style style = null;
        Border border = null;

        if (cell != null) style = cell.getStyle();
        if (style != null)
            border = style.hasBorders() ? style.d().getByBorderType(position) : null;
        return border;
    }

    /**
     * Two-border variant; given getPairPriority, the result is -1 when border 2 alone is double
     * and 0 otherwise.
     */
    static float getEdgeBorderWidth(Cells cells, int cellX1, int cellY1, int borderX1, int borderY1, int borderScheme1) {
        Border border1 = null;
        Border border2 = null;
        Cell cell;

        // collect the two borders meeting at the join
        switch (borderScheme1) {
            case 1:

                cell = cells.checkCell(cellX1, cellY1);
                if (cell != null)
                    border1 = getCellBorder(cell, 1);
                    // if there isn't a cell, try getting the right border of the previous cell
                else
                    border1 = getCellBorder(cells.checkCell(cellX1, cellY1 - 1), 2);

                cell = cells.checkCell(borderX1, borderY1);
                if (cell != null)
                    border2 = getCellBorder(cell, 1);
                    // if there isn't a cell, try getting the right border of the previous cell
                else
                    border2 = getCellBorder(cells.checkCell(borderX1, borderY1 - 1), 2);

                break;

            case 2:

                cell = cells.checkCell(cellX1, cellY1);
                if (cell != null)
                    border1 = getCellBorder(cell, 2);
                    // if there isn't a cell, try getting the left border of the next cell
                else
                    border1 = getCellBorder(cells.checkCell(cellX1, cellY1 + 1), 1);

                cell = cells.checkCell(borderX1, borderY1);
                if (cell != null)
                    border2 = getCellBorder(cell, 2);
                    // if there isn't a cell, try getting the left border of the next cell
                else
                    border2 = getCellBorder(cells.checkCell(borderX1, borderY1 + 1), 1);
                break;

            case 4:

                cell = cells.checkCell(cellX1, cellY1);
                if (cell != null)
                    border1 = getCellBorder(cell, 4);
                    // if there isn't a cell, try getting the bottom border of the cell above
                else
                    border1 = getCellBorder(cells.checkCell(cellX1 - 1, cellY1), 8);

                cell = cells.checkCell(borderX1, borderY1);
                if (cell != null)
                    border2 = getCellBorder(cell, 4);
                    // if there isn't a cell, try getting the bottom border of the cell above
                else
                    border2 = getCellBorder(cells.checkCell(borderX1 - 1, borderY1), 8);
                break;

            case 8:

                cell = cells.checkCell(cellX1, cellY1);
                if (cell != null)
                    border1 = getCellBorder(cell, 8);
                    // if there isn't a cell, try getting the top border of the next cell
                else
                    border1 = getCellBorder(cells.checkCell(cellX1 + 1, cellY1), 4);

                cell = cells.checkCell(borderX1, borderY1);
                if (cell != null)
                    border2 = getCellBorder(cell, 8);
                    // if there isn't a cell, try getting the top border of the next cell
                else
                    border2 = getCellBorder(cells.checkCell(borderX1 + 1, borderY1), 4);
                break;
        }

        // resolve the width of the borders
        return resolveJoinWidth(border1, border2);
    }

    /**
     * Same lookup as getEdgeBorderWidth, but the result is -1 when border 1 alone is double and 0
     * otherwise.
     */
    static float getAlternateEdgeBorderWidth(Cells cells, int cellX1, int cellY1, int borderX1, int borderY1, int borderScheme1) {
        Border border1 = null;
        Border border2 = null;
        Cell cell;

        // collect the two borders meeting at the join
        switch (borderScheme1) {
            case 1:

                cell = cells.checkCell(cellX1, cellY1);
                if (cell != null)
                    border1 = getCellBorder(cell, 1);
                    // if there isn't a cell, try getting the right border of the previous cell
                else
                    border1 = getCellBorder(cells.checkCell(cellX1, cellY1 - 1), 2);

                cell = cells.checkCell(borderX1, borderY1);
                if (cell != null)
                    border2 = getCellBorder(cell, 1);
                    // if there isn't a cell, try getting the right border of the previous cell
                else
                    border2 = getCellBorder(cells.checkCell(borderX1, borderY1 - 1), 2);

                break;

            case 2:

                cell = cells.checkCell(cellX1, cellY1);
                if (cell != null)
                    border1 = getCellBorder(cell, 2);
                    // if there isn't a cell, try getting the left border of the next cell
                else
                    border1 = getCellBorder(cells.checkCell(cellX1, cellY1 + 1), 1);

                cell = cells.checkCell(borderX1, borderY1);
                if (cell != null)
                    border2 = getCellBorder(cell, 2);
                    // if there isn't a cell, try getting the left border of the next cell
                else
                    border2 = getCellBorder(cells.checkCell(borderX1, borderY1 + 1), 1);
                break;

            case 4:

                cell = cells.checkCell(cellX1, cellY1);
                if (cell != null)
                    border1 = getCellBorder(cell, 4);
                    // if there isn't a cell, try getting the bottom border of the cell above
                else
                    border1 = getCellBorder(cells.checkCell(cellX1 - 1, cellY1), 8);

                cell = cells.checkCell(borderX1, borderY1);
                if (cell != null)
                    border2 = getCellBorder(cell, 4);
                    // if there isn't a cell, try getting the bottom border of the cell above
                else
                    border2 = getCellBorder(cells.checkCell(borderX1 - 1, borderY1), 8);
                break;

            case 8:

                cell = cells.checkCell(cellX1, cellY1);
                if (cell != null)
                    border1 = getCellBorder(cell, 8);
                    // if there isn't a cell, try getting the top border of the next cell
                else
                    border1 = getCellBorder(cells.checkCell(cellX1 + 1, cellY1), 4);

                cell = cells.checkCell(borderX1, borderY1);
                if (cell != null)
                    border2 = getCellBorder(cell, 8);
                    // if there isn't a cell, try getting the top border of the next cell
                else
                    border2 = getCellBorder(cells.checkCell(borderX1 + 1, borderY1), 4);
                break;
        }

        // resolve the width of the borders
        return resolveAlternateJoinWidth(border1, border2);
    }

    /**
     * Neither b1 nor b2 double gives priority 1, or -1 if b3 is double, so the heavier of b1 and
     * b2 picks the factor. Exactly one double always gives -0.333; both double give 0.
     */
    private static float resolveJoinWidth3(Border b1, Border b2, Border b3) {
        int piority = 0;
        int piority2 = 0;
        int piority3 = 0;
        boolean isDouble1 = b1 == null ? false : b1.getLineStyle() == 6;
        boolean isDouble2 = b2 == null ? false : b2.getLineStyle() == 6;
        boolean isDouble3 = b3 == null ? false : b3.getLineStyle() == 6;

        piority = getTriplePriority(isDouble1, isDouble2, isDouble3);

        // Heaviest weight is checked first, so a double border hides a thinner partner. E.g. b1
        // thin (1), b2 absent, b3 single gives 1 * 0.5 = 0.5; with b3 double it gives -0.5.
        if (getBorderWeight(b1) == 3 || getBorderWeight(b2) == 3)
            return piority * 0.333f;
        else if (getBorderWeight(b1) == 2 || getBorderWeight(b2) == 2)
            return piority * 1f;
        else if (getBorderWeight(b1) == 1 || getBorderWeight(b2) == 1)
            return piority * 0.5f;
        else if (getBorderWeight(b1) == 0.5f || getBorderWeight(b2) == 0.5f)
            return piority * 0.25f;
        return 0;
    }

    /**
     * Priority is only 0 or -1, so the result is never positive.
     */
    private static float resolveJoinWidth(Border b1, Border b2) {
        int piority = 0;
        int piority2 = 0;
        boolean isDouble1 = b1 == null ? false : b1.getLineStyle() == 6;
        boolean isDouble2 = b2 == null ? false : b2.getLineStyle() == 6;

        piority = getPairPriority(isDouble1, isDouble2);

        // Priority is nonzero only when b2 alone is double, and then b2 weighs 3, so this branch
        // gives -1. The lighter branches always multiply 0.
        if (getBorderWeight(b1) == 3 || getBorderWeight(b2) == 3)
            return piority * 1f;
        else if (getBorderWeight(b1) == 2 || getBorderWeight(b2) == 2)
            return piority * 1f;
        else if (getBorderWeight(b1) == 1 || getBorderWeight(b2) == 1)
            return piority * 0.5f;
        else if (getBorderWeight(b1) == 0.5f || getBorderWeight(b2) == 0.5f)
            return piority * 0.25f;
        return 0;
    }

    /**
     * Mirror of resolveJoinWidth: nonzero only when b1 alone is double, which yields -1 from the
     * first branch.
     */
    private static float resolveAlternateJoinWidth(Border b1, Border b2) {
        int piority = 0;
        int piority2 = 0;
        boolean isDouble1 = b1 == null ? false : b1.getLineStyle() == 6;
        boolean isDouble2 = b2 == null ? false : b2.getLineStyle() == 6;

        piority = getAlternatePairPriority(isDouble1, isDouble2);

        if (getBorderWeight(b1) == 3 || getBorderWeight(b2) == 3)
            return piority * 1;
        else if (getBorderWeight(b1) == 2 || getBorderWeight(b2) == 2)
            return piority * 1f;
        else if (getBorderWeight(b1) == 1 || getBorderWeight(b2) == 1)
            return piority * 0.5f;
        else if (getBorderWeight(b1) == 0.5f || getBorderWeight(b2) == 0.5f)
            return piority * 0.25f;
        return 0;
    }

    /**
     * Ranks line styles for the resolvers: 6 weighs 3, 5 weighs 2, 1, 2, 8 and 10 weigh 1, the
     * other listed styles 0.5. Null and unlisted styles weigh 0, which makes a resolver return 0
     * when both compared borders weigh 0.
     */
    static float getBorderWeight(Border border) {
        if (border == null) return 0.0f;
        switch (border.getLineStyle()) {
            case 5:
                return 2f;
            case 6:
                return 3f;
            case 1:
            case 2:
            case 8:
            case 10:
                return 1f;
            case 3:
            case 4:
            case 7:
            case 9:
            case 11:
            case 13:
                return 0.5f;
            default:
                return 0;
        }
    }

    /**
     * -1 only when the second border alone is double; all other combinations give 0.
     */
    private static int getPairPriority(boolean isDouble1, boolean isDouble2) {
        if (!isDouble1 && !isDouble2) return 0;
        else if (isDouble1 && !isDouble2) return 0;
        else if (isDouble1 && isDouble2) return 0;
        else if (!isDouble1 && isDouble2) return -1;
        return 0;
    }

    /**
     * -1 only when the first border alone is double; all other combinations give 0.
     */
    private static int getAlternatePairPriority(boolean isDouble1, boolean isDouble2) {
        if (!isDouble1 && !isDouble2) return 0;
        else if (isDouble1 && !isDouble2) return -1;
        else if (isDouble1 && isDouble2) return 0;
        else if (!isDouble1 && isDouble2) return 0;
        return 0;
    }

    /**
     * The first two borders decide first; the third only flips the sign when neither of them is
     * double.
     */
    private static int getTriplePriority(boolean isDouble1, boolean isDouble2, boolean isDouble3) {
        if (!isDouble1 && !isDouble2) return (isDouble3) ? -1 : 1;
        else if (isDouble1 && !isDouble2 || !isDouble1 && isDouble2) return -1;
        else if (isDouble1 && isDouble2) return 0;
        return 1;
    }
}
