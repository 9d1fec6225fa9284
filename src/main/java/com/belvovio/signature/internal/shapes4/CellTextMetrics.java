/*
 * Static helpers for rendering sheet cells and the objects on them: sheet size limits, whether a
 * shape falls on a page, print areas, fitting rows into a height, text measurement, cell text and
 * fill colors, lookup of merged areas, font fallback, and loading pictures. Most text measurers
 * follow one path: clamp the scaled font size to at least 0.1, build a q3 descriptor from name,
 * size and style flags, lay the text out in an e9 at the origin, then read j() or k(). Some of
 * them also convert the result to pixels through dpiScale. Shared state is limited to dpiScale,
 * numberPattern and the cp1252Codes table; loadPictureForShape also uses a cache map that the
 * caller supplies and keeps.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import java.util.HashMap;

class CellTextMetrics {
    /**
     * Read once at class load. The pixel-returning measurers divide a measured value by 72 and
     * multiply by this, and measureRowHeaderSize applies the inverse, 72 / dpiScale.
     */
    private static float dpiScale = com.belvovio.signature.internal.c.a.c.a.b.v6z.b();

    // Matches runs of digits, commas and dots.
    static com.belvovio.signature.internal.c.a.c.b.a.f.a.f5 numberPattern =
            new com.belvovio.signature.internal.c.a.c.b.a.f.a.f5("[\\d,\\.]+");

    /**
     * Returns a zero-based index, so the two branches allow 16384 or 256 columns, chosen only by
     * workbook.g().
     */
    static int getMaxColumnIndex(Workbook workbook) {
        return workbook.g() ? 16383 : 255;
    }

    /**
     * Same switch as getMaxColumnIndex, giving 1048576 or 65536 rows as a zero-based maximum
     * index.
     */
    static int getMaxRowIndex(Workbook workbook) {
        return workbook.g() ? 1048575 : 65535;
    }

    /**
     * Translates one numbering of format indexes into another through a fixed table, so 2 gives 12
     * and 18 gives 7. Any index outside 2..18 returns 0.
     */
    static int mapNumberFormatId(int formatIndex) {
        switch (formatIndex) {
            case 2:
                return 12;
            case 3:
                return 14;
            case 4:
                return 9;
            case 5:
                return 29;
            case 6:
                return 28;
            case 7:
                return 20;
            case 8:
                return 21;
            case 9:
                return 49;
            case 10:
                return 46;
            case 11:
                return 25;
            case 12:
                return 24;
            case 13:
                return 18;
            case 14:
                return 19;
            case 15:
                return 48;
            case 16:
                return 10;
            case 17:
                return 8;
            case 18:
                return 7;
            default:
                return 0;
        }
    }

    /**
     * Runs a chain of cheap rejections in order: wrong sheet, inverted cell range, zero-area shape
     * or chart. Only after these does it compare rectangles, so a false result does not show which
     * test failed.
     */
    static boolean isShapeVisibleOnSheet(ShapeArea shape, renderContext page, int sheetIndex) throws Exception {
        if (sheetIndex != shape.getShape().getWorksheet().getIndex()) {
            return false;
        }

        // Reject inverted row or column ranges.
        if (shape.getFirstRow() > shape.getLastRow() || shape.getFirstColumn() > shape.getLastColumn()) {
            return false;
        }

        // Skip zero-size drawing objects.
        if (!(shape.getShape() instanceof ChartShape) &&
                (shape.getShape().ap().h() * shape.getShape().ap().i()) == 0.0f) {
            return false;
        }
        // Charts are sized from their chart object's width and height rather than from ap(), so an
        // empty chart is rejected here even though the previous test skipped it.
        if (shape.getShape() instanceof ChartShape) {
            ChartShape chart = (ChartShape) shape.getShape();
            if (chart.getChart().getChartObject().getWidth() *
                    chart.getChart().getChartObject().getHeight() == 0) {
                return false;
            }
        }

        // Both rectangles use the column as x and the row as y, and they turn inclusive bounds
        // into counts with +1. For example, columns 2..4 and rows 5..5 give (2, 5, 3, 1).
        com.belvovio.signature.internal.c.a.c.b.a.b.u0 shapeRect =
                new com.belvovio.signature.internal.c.a.c.b.a.b.u0(
                        shape.getFirstColumn(), shape.getFirstRow(),
                        shape.getLastColumn() - shape.getFirstColumn() + 1,
                        shape.getLastRow() - shape.getFirstRow() + 1);

        com.belvovio.signature.internal.c.a.c.b.a.b.u0 pageRect =
                new com.belvovio.signature.internal.c.a.c.b.a.b.u0(
                        page.firstColumn, page.firstRow,
                        page.lastColumn - page.firstColumn + 1,
                        page.lastRow - page.firstRow + 1);

        // The final verdict comes entirely from u0.a applied to the two cell-space rectangles
        // built above.
        return shapeRect.a(pageRect);
    }

    /**
     * Uses "|" as the sample text and the font's o() flags, and returns c() of the resolved face
     * unchanged.
     */
    static int getFontLineHeight(Font font) throws Exception {
        com.belvovio.signature.internal.c.a.c.a.b.s6 fontFace =
                com.belvovio.signature.internal.c.a.c.a.b.s6.a(font.getName(),
                        (float) font.getDoubleSize(), "|", (font.o()));
        return fontFace.c();
    }

    // True when the first style has a fill (color differing from the second, or a pattern)
    // or, when it has borders, any visible outer border.
    static boolean differsInFillOrBorder(Style first, Style second) {
        // A null first style always yields false. When first is non-null, second is dereferenced,
        // so it must not be null then.
        if (first == null) {
            return false;
        }
        if (first.getForegroundColor().toArgb() != second.getForegroundColor().toArgb()
                || first.getPattern() != 0) {
            return true;
        }
        // Borders are inspected only when d() is non-null. The four types 4, 8, 1 and 2 count as
        // visible when their line style is anything but 0.
        if (first.d() != null) {
            return first.getBorders().getByBorderType(4).getLineStyle() != 0
                    || first.getBorders().getByBorderType(8).getLineStyle() != 0
                    || first.getBorders().getByBorderType(1).getLineStyle() != 0
                    || first.getBorders().getByBorderType(2).getLineStyle() != 0;
        }
        return false;
    }

    /**
     * Returns null rather than an empty list when the page setup reports no areas. Otherwise each
     * Range's CellArea is adjusted and then handed to z6.a along with the output list.
     */
    static ArrayList getPrintAreas(Worksheet sheet) {
        Range[] areaList = sheet.getPageSetup().a(false);
        if (areaList == null) {
            return null;
        }

        ArrayList converted = new ArrayList();
        WorkbookSettings settings = sheet.d.o().getSettings();
        int lastRow = settings.getMaxRow();
        int lastCol = settings.getMaxColumn();

        for (int i = 0; i < areaList.length; i++) {
            CellArea area = areaList[i].a();

            // The two tests are exclusive. If c(lastCol) holds, only the column bounds become -1;
            // d(lastRow) is checked only when it does not hold, so at most one dimension is reset
            // per area.
            if (area.c(lastCol)) {
                area.StartColumn = -1;
                area.EndColumn = -1;
            } else if (area.d(lastRow)) {
                area.StartRow = -1;
                area.EndRow = -1;
            }

            com.belvovio.signature.internal.c.a.c.b.a.a.z6.a(converted, area);
        }
        return converted;
    }

    /**
     * Returns the last row index reached while filling availablePoints, with heights converted
     * from inches to points (times 72) and scaled. The first row is always included, even when it
     * alone is too tall.
     */
    static int findLastFittingRow(RowHeightSource rows, int firstRow,
                                  double availablePoints, double scaleFactor,
                                  int lastRow, boolean subtractOne) {
        // The first row is tested on its own. If it overflows, firstRow comes back at once, so the
        // result is never below firstRow.
        double whole = rows.getHeightInInches(firstRow) * 72.0 * scaleFactor;
        if (whole > availablePoints) {
            return firstRow;
        }

        double remaining = availablePoints - whole;
        int row = firstRow + 1;
        // Row firstRow + 1 is always subtracted at least once. The loop then stops when the space
        // is used up or when ++row reaches lastRow, in which case lastRow is returned without its
        // own height being subtracted.
        do {
            remaining -= rows.getHeightInInches(row) * 72.0 * scaleFactor;
        } while (remaining > 0.0 && ++row < lastRow);

        // With rows of 20 points, scale 1 and 90 available points, remaining runs 70, 50, 30, 10,
        // -10 and ends at firstRow + 4. subtractOne steps back to firstRow + 3, the last row that
        // fits fully. With exactly 100 points, remaining ends at 0 and no step back happens.
        if (remaining < 0.0 && subtractOne) {
            row--;
        }
        return row;
    }

    /**
     * Gives a pixel height rounded up. At |angle| 90 it reads j().c() instead of j().b(), since
     * vertical text swaps the measured axis.
     */
    static int measureTextHeightPx(String content, Font font, double scale, int angle) throws Exception {
        TextRun run = new TextRun();
        run.text = content;
        run.font = font;
        // The 0.1 floor keeps the size positive when scale or the font size is zero or negative.
        float size = Math.max(0.1f, (float) (scale * run.font.getDoubleSize()));
        // Style flags are built by hand here (bold 1, italic 2, underline 4, strikeout 8), whereas
        // the sibling methods take font.o() directly.
        int styleFlags = (run.font.isBold() ? 1 : 0)
                | (run.font.isItalic() ? 2 : 0)
                | (run.font.isStrikeout() ? 8 : 0)
                | (run.font.getUnderline() != 0 ? 4 : 0);
        com.belvovio.signature.internal.c.a.c.a.b.q3 desc =
                com.belvovio.signature.internal.c.a.c.a.b.q3.a(run.font.getName(), size, styleFlags);
        com.belvovio.signature.internal.c.a.c.a.b.e9 info =
                new com.belvovio.signature.internal.c.a.c.a.b.e9(desc, Color.getBlack(),
                        new com.belvovio.signature.internal.c.a.c.b.a.b.g2(0.0F, 0.0F), run.text,
                        run.font.isSuperscript(), run.font.isSubscript());
        // Adding 0.999 before truncating rounds almost any fraction up. With dpiScale 96, 15.0
        // points gives 20 pixels, and 15.1 points gives 20.13, which becomes 21.
        return Math.abs(angle) == 90
                ? (int) ((info.j().c() / 72.0f) * dpiScale + 0.999f)
                : (int) ((info.j().b() / 72.0f) * dpiScale + 0.999f);
    }

    /**
     * Differs from measureTextHeightPx in three ways: the size goes through
     * LabelLayout2.scaleFontSize, the value comes from k() rather than j(), and the result stays
     * in measured units with no pixel conversion.
     */
    static double measureTextHeight(String content, Font font, double scale, int angle) throws Exception {
        TextRun run = new TextRun();
        run.text = content;
        run.font = font;
        float size = Math.max(0.1f, LabelLayout2.scaleFontSize(run.font.getDoubleSize(), (float) scale));
        int styleFlags = font.o();
        com.belvovio.signature.internal.c.a.c.a.b.q3 desc =
                com.belvovio.signature.internal.c.a.c.a.b.q3.a(run.font.getName(), size, styleFlags);
        com.belvovio.signature.internal.c.a.c.a.b.e9 info =
                new com.belvovio.signature.internal.c.a.c.a.b.e9(desc, Color.getBlack(),
                        new com.belvovio.signature.internal.c.a.c.b.a.b.g2(0.0F, 0.0F), run.text,
                        run.font.isSuperscript(), run.font.isSubscript());
        if (Math.abs(angle) == 90) {
            return info.k().c();
        }
        // Angle 0 and 255 both take the unrotated height. Any other angle except ±90 scales the
        // height by the cosine of its absolute value, so 60 degrees gives about half.
        if (angle != 0 && angle != 0xFF) {
            return info.k().b() * Math.cos(Math.abs(angle) / 180.0f * 3.14f);
        }
        return info.k().b();
    }

    /**
     * Converts to pixels with round-half-up and then adds 1. With dpiScale 96, a width of 30
     * points gives 40 + 0.5, truncated to 40, and returns 41.
     */
    static int measureTextWidthPx(String content, Font font, double scale) throws Exception {
        TextRun run = new TextRun();
        run.text = content;
        run.font = font;
        float size = Math.max(0.1f, (float) (scale * run.font.getDoubleSize()));
        int styleFlags = font.o();
        com.belvovio.signature.internal.c.a.c.a.b.q3 desc =
                com.belvovio.signature.internal.c.a.c.a.b.q3.a(run.font.getName(), size, styleFlags);
        com.belvovio.signature.internal.c.a.c.a.b.e9 info =
                new com.belvovio.signature.internal.c.a.c.a.b.e9(desc, Color.getBlack(),
                        new com.belvovio.signature.internal.c.a.c.b.a.b.g2(0.0F, 0.0F), run.text,
                        run.font.isSuperscript(), run.font.isSubscript());
        return (int) ((info.j().b() / 72.0f) * dpiScale + 0.5) + 1;
    }

    /**
     * Returns the raw j() size from e9. Unlike the other measurers, the font size here is scaled
     * by plain multiplication and no unit conversion is done.
     */
    static com.belvovio.signature.internal.c.a.c.b.a.b.x4r measureTextSize(String content, Font font, double scale) throws Exception {
        TextRun run = new TextRun();
        run.text = content;
        run.font = font;
        float size = Math.max(0.1f, (float) (scale * run.font.getDoubleSize()));
        int styleFlags = font.o();
        com.belvovio.signature.internal.c.a.c.a.b.q3 desc =
                com.belvovio.signature.internal.c.a.c.a.b.q3.a(run.font.getName(), size, styleFlags);
        com.belvovio.signature.internal.c.a.c.a.b.e9 info =
                new com.belvovio.signature.internal.c.a.c.a.b.e9(desc, Color.getBlack(),
                        new com.belvovio.signature.internal.c.a.c.b.a.b.g2(0.0F, 0.0F), run.text,
                        run.font.isSuperscript(), run.font.isSubscript());
        return info.j();
    }

    /**
     * Returns an unrounded float pixel value from k().b(), using the same 72 / dpiScale conversion
     * as the integer measurers.
     */
    static float measureTextLineHeight(String content, Font font, double scale) throws Exception {
        TextRun run = new TextRun();
        run.text = content;
        run.font = font;
        float size = Math.max(0.1f, LabelLayout2.scaleFontSize(run.font.getDoubleSize(), (float) scale));
        // Sub- and superscript runs shrink by LabelLayout2.scriptScale before layout, in addition
        // to the flags that e9 also receives.
        if (run.font.isSubscript() || run.font.isSuperscript()) {
            size *= LabelLayout2.scriptScale;
        }
        int styleFlags = font.o();
        com.belvovio.signature.internal.c.a.c.a.b.q3 desc =
                com.belvovio.signature.internal.c.a.c.a.b.q3.a(run.font.getName(), size, styleFlags);
        com.belvovio.signature.internal.c.a.c.a.b.e9 info =
                new com.belvovio.signature.internal.c.a.c.a.b.e9(desc, Color.getBlack(),
                        new com.belvovio.signature.internal.c.a.c.b.a.b.g2(0.0F, 0.0F), run.text,
                        run.font.isSuperscript(), run.font.isSubscript());
        return (info.k().b() / 72.0f) * dpiScale;
    }

    /**
     * Works on the Font directly without a TextRun. It takes a float scale, uses scaleFontSize
     * with the hand-built style bits, and returns k() unconverted.
     */
    public static com.belvovio.signature.internal.c.a.c.b.a.b.x4r measureTextBox(String content, Font font, float scale) throws Exception {
        float size = Math.max(0.1f, LabelLayout2.scaleFontSize(font.getDoubleSize(), scale));
        int styleFlags = (font.isBold() ? 1 : 0)
                | (font.isItalic() ? 2 : 0)
                | (font.isStrikeout() ? 8 : 0)
                | (font.getUnderline() != 0 ? 4 : 0);
        com.belvovio.signature.internal.c.a.c.a.b.q3 desc =
                com.belvovio.signature.internal.c.a.c.a.b.q3.a(font.getName(), size, styleFlags);
        com.belvovio.signature.internal.c.a.c.a.b.e9 info =
                new com.belvovio.signature.internal.c.a.c.a.b.e9(desc, Color.getBlack(),
                        new com.belvovio.signature.internal.c.a.c.b.a.b.g2(0.0F, 0.0F), content,
                        font.isSuperscript(), font.isSubscript());
        return info.k();
    }

    /**
     * Matches case-insensitively anywhere in the section. Only [red] and [green] are recognized;
     * any other tag, or none, gives defaultColor.
     */
    private static Color parseColorTag(String fmt, Color defaultColor) {
        if (fmt == null || fmt.length() == 0) {
            return defaultColor;
        }

        String lower = fmt.toLowerCase();
        // Red is tested first, so a section holding both tags, such as "[Green][Red]", resolves to
        // red.
        if (lower.indexOf("[red]") >= 0) {
            return Color.getRed();
        }
        if (lower.indexOf("[green]") >= 0) {
            return Color.getGreen();
        }
        return defaultColor;
    }

    /**
     * Picks a semicolon-separated format section by the sign of value and returns that section's
     * color tag.
     */
    static Color parseConditionalColor(double value, String format, Color defaultColor) {
        String[] parts = com.belvovio.signature.internal.c.a.c.b.a.b2.d(format, ';');
        if (parts.length < 1) {
            return defaultColor;
        }
        // With "[Green]0;[Red]-0", the value 5 gives green and -5 gives red. A negative value with
        // only one section falls through to defaultColor instead of reusing the first section.
        if (value > 0.0) {
            return parseColorTag(parts[0], defaultColor);
        }
        if (value < 0.0 && parts.length >= 2) {
            return parseColorTag(parts[1], defaultColor);
        }
        // Zero is matched with a 1e-14 tolerance, but strictly positive or negative values were
        // already dispatched above. So only an exact zero, or one close enough that neither
        // earlier test matched, reaches the third section.
        if (Math.abs(value) < 1.0E-14 && parts.length >= 3) {
            return parseColorTag(parts[2], defaultColor);
        }
        return defaultColor;
    }

    /**
     * Only cells of type 4 can change color. A null cell, or any other type, always gets the font
     * color.
     */
    static Color getCellTextColor(Style cellStyle, Font font, Cell cell) {
        // Only certain number formats paint negative values in red.
        boolean coloredFormat = false;
        if (cell != null) {
            if (cell.getType() == 4) {
                // Number format 0 defers to the custom format string r() when one is present.
                // Formats 6, 8, 38 and 40 mark the cell for red on negative values; all other
                // formats keep the font color.
                switch (cellStyle.getNumber()) {
                    case 0:
                        String customFmt = cellStyle.r();
                        if (customFmt != null && !"".equals(customFmt)) {
                            return parseConditionalColor(cell.getDoubleValue(),
                                    cellStyle.r(), font.getColor());
                        }
                        return font.getColor();
                    default:
                        break;
                    case 6:
                    case 8:
                    case 38:
                    case 40:
                        coloredFormat = true;
                        break;
                }
            }
        }
        // The order of the && matters: coloredFormat is false whenever cell is null, so
        // getDoubleValue is never called on a null cell.
        return coloredFormat && cell.getDoubleValue() < 0.0 ? Color.getRed() : font.getColor();
    }

    /**
     * Pattern 0 means no fill, so Color.getEmpty() is returned and the foreground color is
     * ignored.
     */
    static Color getFillColor(Style style) {
        if (style.getPattern() == 0) {
            return Color.getEmpty();
        }
        return style.getForegroundColor();
    }

    /**
     * Returns {firstRow, lastRow, firstColumn, lastColumn}, and every slot left at -1 means not
     * set. A null or empty range array returns all four as -1.
     */
    static int[] getPrintRangeBounds(Worksheet sheet) {
        Range[] ranges = sheet.getPageSetup().a(true);
        int[] result = new int[4];
        result[0] = -1;
        result[1] = -1;
        result[2] = -1;
        result[3] = -1;

        if (ranges == null || ranges.length == 0) {
            return result;
        }

        // Rows come only from the first range and columns only from the second. min and max put
        // reversed bounds in order, so rows 10..3 become 3 and 10.
        if (ranges[0] != null) {
            result[0] = Math.min(ranges[0].a().StartRow, ranges[0].a().EndRow);
            result[1] = Math.max(ranges[0].a().StartRow, ranges[0].a().EndRow);
        }
        if (ranges.length >= 2 && ranges[1] != null) {
            result[2] = Math.min(ranges[1].a().StartColumn, ranges[1].a().EndColumn);
            result[3] = Math.max(ranges[1].a().StartColumn, ranges[1].a().EndColumn);
        }
        return result;
    }

    /**
     * Each indent level counts as three times the width that b reports for code 32 at the unscaled
     * font size, and scale is applied last. For example, a width of 4, level 2 and scale 1.5 give
     * 36.
     */
    static float measureIndentWidth(int indentLevel, Font font, double scale) throws Exception {
        if (indentLevel == 0) {
            return 0.0f;
        }
        return FontConfigHolder.getFontSettings().b(font.getName(), font.o(), false)
                .b(32, (float) font.getDoubleSize()) * 3.0f * indentLevel * (float) scale;
    }

    /**
     * Same formula, but scale is applied through scaleFontSize on the font size instead of
     * multiplying the product, so the result follows that function's rounding.
     */
    static float measureIndentWidthScaled(int indentLevel, Font font, double scale) throws Exception {
        if (indentLevel == 0) {
            return 0.0f;
        }
        return FontConfigHolder.getFontSettings().b(font.getName(), font.o(), false)
                .b(32, LabelLayout2.scaleFontSize(font.getDoubleSize(), (float) scale)) * 3.0f * indentLevel;
    }

    /**
     * One code-32 width at the scaled size plus a fixed 9 units times scale. When showDropdown is
     * false it returns 0 without touching the font.
     */
    static float measureDropdownWidth(boolean showDropdown, Font font, double scale) throws Exception {
        if (!showDropdown) {
            return 0.0f;
        }
        return FontConfigHolder.getFontSettings().b(font.getName(), font.o(), false)
                .b(32, LabelLayout2.scaleFontSize(font.getDoubleSize(), (float) scale))
                + 9.0f * (float) scale;
    }

    /**
     * Measures the sample text "999" for counts below 999, so short sheets keep a minimum header
     * width. Larger counts use the string that s8.a builds from rowCount.
     */
    static com.belvovio.signature.internal.c.a.c.b.a.b.x4r measureRowHeaderSize(int rowCount, Font font) throws Exception {
        float fontSize = (float) font.getDoubleSize();
        int style = font.o();
        float numberWidth = FontConfigHolder.getFontSettings().b(font.getName(), style, false)
                .a(rowCount < 999 ? "999" : com.belvovio.signature.internal.c.a.c.b.a.s8.a(rowCount), fontSize);
        // Padding is two average digit widths plus one unit, added to the measured number width.
        float width = numberWidth
                + 2 * AbstractTextMeasurer.averageDigitWidth(font.getName(), fontSize, style) + 1.0f;
        // Multiplying by 72 / dpiScale undoes the pixel conversion used by the other measurers, so
        // the height is in the same units as the width.
        float height = com.belvovio.signature.internal.c.a.c.a.b.s6.a(
                font.getName(), fontSize, "|", style).c() * 72.0f / dpiScale;
        return new com.belvovio.signature.internal.c.a.c.b.a.b.x4r(width, height);
    }

    /**
     * Writes the matching area into match[0], which must have at least one slot. When nothing
     * matches, match[0] keeps a fresh placeholder renderContext(1, 1, 0, 0).
     */
    static boolean findMergedAreaContaining(int row, int col, ArrayList areas, renderContext[] match) {
        match[0] = new renderContext(1, 1, 0, 0);
        ArrayList merged = areas;
        for (int i = 0; i < merged.size(); i++) {
            renderContext r = (renderContext) merged.get(i);
            // Stops at the first area whose firstRow lies below row. This relies on areas being
            // sorted by firstRow in ascending order; otherwise, areas later in the list are never
            // checked.
            if (row < r.firstRow) {
                return false;
            }
            if (row >= r.firstRow && row <= r.lastRow && col >= r.firstColumn && col <= r.lastColumn) {
                match[0] = r;
                return true;
            }
        }
        return false;
    }

    static double getRowHeightPoints(Cells cells, int row) {
        return cells.getRows().b.b(row);
    }

    static int getRowHeightRaw(Cells cells, int row) {
        return cells.getRows().b.a(row);
    }

    /**
     * An inverted range returns 0 here instead of being passed to the row store. The other range
     * helpers below follow the same rule.
     */
    static double getRowsHeightPoints(Cells cells, int startRow, int endRow) {
        if (startRow > endRow) {
            return 0.0;
        }
        return cells.getRows().b.b(startRow, endRow);
    }

    static int getRowsHeightRaw(Cells cells, int startRow, int endRow) {
        if (startRow > endRow) {
            return 0;
        }
        return cells.getRows().b.a(startRow, endRow);
    }

    /**
     * The value from c is multiplied by 72, the same factor that findLastFittingRow applies to row
     * heights. The raw variants return b's integer unchanged.
     */
    static double getColumnWidthPoints(Cells cells, int col) {
        return cells.c.c(col) * 72.0;
    }

    static double getColumnsWidthPoints(Cells cells, int startCol, int endCol) {
        if (startCol > endCol) {
            return 0.0;
        }
        return cells.c.c(startCol, endCol) * 72.0;
    }

    static int getColumnWidthRaw(Cells cells, int col) {
        return cells.c.b(col);
    }

    static int getColumnsWidthRaw(Cells cells, int startCol, int endCol) {
        if (startCol > endCol) {
            return 0;
        }
        return cells.c.b(startCol, endCol);
    }

    /**
     * Normalizes the runs with prepareRuns first, then replaces the font of each run whose text
     * the configured font cannot show. A named substitute is tried before a face matched from the
     * first code point; if neither is found, the run keeps its font.
     */
    static void resolveFontFallbacks(ArrayList textRunSection, Workbook workbook,
                                     boolean requireStyleMatch,
                                     com.belvovio.signature.internal.c.a.c.a.b.i3k substituter) throws Exception {
        LabelLayout2.prepareRuns(textRunSection);
        for (int i = 0; i < textRunSection.size(); i++) {
            TextRun run = (TextRun) textRunSection.get(i);
            // Runs that pass the font-settings check are left alone. A new Font is created only
            // for those that fail, so the original Font object is not the one that changes.
            if (!FontConfigHolder.getFontSettings().a(run.font.getName(), run.font.o(),
                    run.text, requireStyleMatch)) {
                Font fallback = new Font(workbook.getWorksheets(), null, false);
                fallback.a(run.font, null);
                fallback.setDoubleSize(run.font.getDoubleSize());
                // When the substituter returns a name, it wins and the code-point search below is
                // skipped through continue.
                String replacement = substituter.a(run.font.getName(), run.font.o(), requireStyleMatch, run.text);
                if (replacement != null) {
                    fallback.a(replacement, true, 0);
                    run.font = fallback;
                    continue;
                }
                // Only the first code point of the run's text is used to look up a matching face.
                // An empty code-point array leaves the run unchanged.
                com.belvovio.signature.internal.c.a.c.a.b.e3[] epsArr =
                        com.belvovio.signature.internal.c.a.c.a.b.n0_.a()
                                .a(run.text);
                if (epsArr.length > 0) {
                    com.belvovio.signature.internal.c.a.c.a.b.s6 matched =
                            FontConfigHolder.getFontSettings()
                                    .a(run.font.o(), epsArr[0].a);
                    if (matched != null) {
                        fallback.a(matched.a(), true, 0);
                        run.font = fallback;
                    }
                }
            }
        }
    }

    static boolean isScriptAlign(int style) {
        return style == 2 || style == 3;
    }

    /**
     * Returns false when no face resolves, when bold is required but the face lacks bit 1, or when
     * a character is missing and cannot be remapped. Note that run.text may already have been
     * rewritten before a later character fails.
     */
    static boolean isFontCompatible(TextRun run, boolean requireStyleMatch) throws Exception {
        com.belvovio.signature.internal.c.a.c.a.b.c_f settings = FontConfigHolder.getFontSettings();
        int style = run.font.o();
        com.belvovio.signature.internal.c.a.c.a.b.s6 face =
                settings.a(run.font.h, style, false);
        if (null == face) {
            return false;
        }

        // Applies only when requireStyleMatch is true and the run's style has bit 1 set.
        if (requireStyleMatch && (style & 1) != 0 && (face.g() & 1) == 0) {
            return false;
        }

        com.belvovio.signature.internal.c.a.c.a.b.e3[] useChars =
                com.belvovio.signature.internal.c.a.c.a.b.n0_.a()
                        .a(run.text);

        for (int i = 0; i < useChars.length; i++) {
            int code = useChars[i].a;
            // Code points 10 and 13 are never checked, so line breaks do not fail a font.
            if (code != 10 && code != 13) {
                if (!face.f().d(code)) {
                    Integer fallbackCode;
                    // Remapping through cp1252Codes is tried only when face.x() is true, and only
                    // if the face supports the mapped value.
                    if (!face.x()) {
                        return false;
                    }
                    fallbackCode = (Integer) cp1252Codes.get(code);
                    if (fallbackCode == null
                            || !face.f().d(fallbackCode.intValue())) {
                        return false;
                    }

                    // Replaces the code point in place and rebuilds run.text from the whole array
                    // after each replacement, so later iterations see the updated text.
                    useChars[i] = new com.belvovio.signature.internal.c.a.c.a.b.e3(
                            fallbackCode.intValue(), useChars[i].b);
                    run.text = com.belvovio.signature.internal.c.a.c.a.b.n0_
                            .a().a(useChars);
                }
            }
        }
        return true;
    }

    /**
     * Produces encoded image bytes for a picture index. Results are memoized in imageCache by
     * picIndex, except on the early-return and fallback paths. A cache hit hands back the same e9
     * instance each time, so callers share it.
     */
    static com.belvovio.signature.internal.c.a.c.b.a.d.e9 loadPictureForShape(
            ImageCollection mediaImages, Shape shapeObj, int picIndex,
            ColorIndexSetter colorIdxSetter, HashMap imageCache) throws Exception {

        com.belvovio.signature.internal.c.a.c.b.a.d.e9 imageData = new com.belvovio.signature.internal.c.a.c.b.a.d.e9();

        // A missing key, not an empty value, triggers loading. An index outside the collection
        // falls through to the embedded-data path below.
        if (imageCache.get(picIndex) == null) {
            if (picIndex >= 0 && picIndex < mediaImages.getCount()) {
                ImageEntry entry = ValueList.read(mediaImages.getItem(picIndex));
                if (entry.getData() != null) {
                    MsoFormatPicture fmtPic = shapeObj.getFormatPicture();
                    // Brightness or contrast is applied by rendering the bitmap again as PNG, but
                    // only when no crop is set. Cropped pictures keep their stored bytes.
                    if (fmtPic.getLeftCrop() + fmtPic.getRightCrop()
                            + fmtPic.getTopCrop() + fmtPic.getBottomCrop() == 0.0
                            && (fmtPic.c() != 0.0 || fmtPic.getContrast() != 0.0)) {
                        com.belvovio.signature.internal.c.a.c.b.a.b.l1 srcImg =
                                LabelBuilder.loadBitmap((Picture) shapeObj);
                        if (fmtPic.c() != 0.0) {
                            srcImg = LabelBuilder.applyBrightness(srcImg, srcImg.j(),
                                    srcImg.i(), fmtPic.c());
                        }
                        if (fmtPic.getContrast() != 0.0) {
                            srcImg = LabelBuilder.applyContrast(srcImg, srcImg.j(),
                                    srcImg.i(), fmtPic.getContrast());
                        }
                        srcImg.a(imageData, ImageFormat.getPng());
                    } else if (ImageFormatHelper.isTypeDisabled(entry.getImageType())) {
                        byte[] converted = ImageFormatHelper.scaleImage(entry.getData(), entry.getImageType());
                        imageData.write(converted, 0, converted.length);
                    } else {
                        imageData.write(entry.getData(), 0, entry.getData().length);
                    }

                    imageData.a(0L, 0);
                    int detectedType = ImageFormatHelper.detectFormat(imageData);
                    // Detected types 2 and 3 are returned as loaded and never enter the cache, so
                    // each call for such an index loads them again.
                    if (detectedType == 2 || detectedType == 3) {
                        return imageData;
                    }

                    boolean preserveFormat = false;
                    com.belvovio.signature.internal.c.a.c.b.a.b.l1 bitmap =
                            com.belvovio.signature.internal.c.a.c.b.a.b.l1.a(imageData);
                    if (colorIdxSetter != null) {
                        colorIdxSetter.setEntry(bitmap.j(), bitmap.i());
                    }

                    com.belvovio.signature.internal.c.a.c.b.a.d.e9 encodedData =
                            new com.belvovio.signature.internal.c.a.c.b.a.d.e9();

                    // Bitmaps under 8 pixels in either dimension always use l5.a without a quality
                    // argument, whatever the source format.
                    if (bitmap.j() < 8 || bitmap.i() < 8) {
                        com.belvovio.signature.internal.c.a.c.a.b.l5.a(
                                bitmap, encodedData);
                    } else if (preserveFormat) {
                        com.belvovio.signature.internal.c.a.c.a.b.l5.b(
                                bitmap, encodedData);
                    } else {
                        // The encoder is chosen by the value of bitmap.c(). Two listed values go
                        // to l5.a with 100; the rest, including unlisted values, go to l5.b.
                        switch (bitmap.c()) {
                            case 2498570:
                                com.belvovio.signature.internal.c.a.c.a.b.l5.b(
                                        bitmap, encodedData);
                                break;
                            case 137224:
                                com.belvovio.signature.internal.c.a.c.a.b.l5.a(
                                        bitmap, encodedData, 100);
                                break;
                            case 139273:
                                com.belvovio.signature.internal.c.a.c.a.b.l5.a(
                                        bitmap, encodedData, 100);
                                break;
                            default:
                                com.belvovio.signature.internal.c.a.c.a.b.l5.b(
                                        bitmap, encodedData);
                                break;
                        }
                    }

                    bitmap.e();
                    encodedData.a(0L, 0);
                    // Only this path stores a result. A missing entry, null data or the fallback
                    // path return an unstored stream, which is built again on the next call.
                    imageCache.put(picIndex, encodedData);
                    return encodedData;
                }
            } else if (shapeObj.getMsoDrawingType() == 8) {
                // Index outside the collection: fall back to the picture's own embedded data.
                Picture picture = (Picture) shapeObj;
                // Data is copied only when h() holds and f() and i() are both non-null. Otherwise
                // an empty e9 is returned.
                if (picture.h() && picture.f() != null) {
                    com.belvovio.signature.internal.c.a.c.b.a.d.w64 source = picture.i();
                    if (source != null) {
                        com.belvovio.signature.internal.c.a.c.a.a.x4v.a(source, imageData);
                    }
                }
            }
            imageData.a(0L, 0);
        } else {
            // The cached stream is reused without copying, and a(0L, 0) is called on it before
            // each return, as on the loading path.
            imageData = (com.belvovio.signature.internal.c.a.c.b.a.d.e9) imageCache.get(picIndex);
            imageData.a(0L, 0);
        }
        return imageData;
    }

    // Unicode code points mapped to their Windows-1252 byte values.
    private static final HashMap cp1252Codes = new HashMap();

    static {
        // isFontCompatible consults this table only for faces whose x() is true, swapping a code
        // point the face lacks for its mapped value.
        cp1252Codes.put(8364, 128); // U+20AC -> 0x80
        cp1252Codes.put(8218, 130); // U+201A -> 0x82
        cp1252Codes.put(402, 131); // U+0192 -> 0x83
        cp1252Codes.put(8222, 132); // U+201E -> 0x84
        cp1252Codes.put(8230, 133); // U+2026 -> 0x85
        cp1252Codes.put(8224, 134); // U+2020 -> 0x86
        cp1252Codes.put(8225, 135); // U+2021 -> 0x87
        cp1252Codes.put(710, 136); // U+02C6 -> 0x88
        cp1252Codes.put(8240, 137); // U+2030 -> 0x89
        cp1252Codes.put(352, 138); // U+0160 -> 0x8A
        cp1252Codes.put(8249, 139); // U+2039 -> 0x8B
        cp1252Codes.put(338, 140); // U+0152 -> 0x8C
        cp1252Codes.put(381, 142); // U+017D -> 0x8E
        cp1252Codes.put(8216, 145); // U+2018 -> 0x91
        cp1252Codes.put(8217, 146); // U+2019 -> 0x92
        cp1252Codes.put(8220, 147); // U+201C -> 0x93
        cp1252Codes.put(8221, 148); // U+201D -> 0x94
        cp1252Codes.put(8226, 149); // U+2022 -> 0x95
        cp1252Codes.put(8211, 150); // U+2013 -> 0x96
        cp1252Codes.put(8212, 151); // U+2014 -> 0x97
        cp1252Codes.put(732, 152); // U+02DC -> 0x98
        cp1252Codes.put(8482, 153); // U+2122 -> 0x99
        cp1252Codes.put(353, 154); // U+0161 -> 0x9A
        cp1252Codes.put(8250, 155); // U+203A -> 0x9B
        cp1252Codes.put(339, 156); // U+0153 -> 0x9C
        cp1252Codes.put(382, 158); // U+017E -> 0x9E
        cp1252Codes.put(376, 159); // U+0178 -> 0x9F
    }
}
