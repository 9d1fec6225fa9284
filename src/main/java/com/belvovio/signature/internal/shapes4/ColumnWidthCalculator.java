/*
 * Supplies a cell's available width and the font measurers used to size its text. getWidth
 * computes the width once and caches it in cachedWidth. It uses either the column's own width or a
 * width spanning several columns. The font overrides build primaryFont from the workbook default
 * style's font and secondaryFont from the cell style's font, or its parent's, sharing or reusing a
 * measurer when the two match. isFontMatched reports whether they match, and with ignoreFont set
 * the font checks report a match and the secondary measurer is simply the primary one.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.BoundsFactory;
import com.belvovio.signature.internal.vendor.spreadsheet.engine.system.util.StringUtil;

class ColumnWidthCalculator extends MeasuredWidthBase {
    private Cells cells;
    private int row;
    private int column;
    private Style style;
    private boolean ignoreFont;
    /**
     * Minus one marks a width not yet computed; any non-negative width stays cached for every
     * later call.
     */
    private double cachedWidth = -1;

    public ColumnWidthCalculator(Cells c, int row, int column, Style style, boolean ignoreFont) {
        super(false);
        this.cells = c;
        this.row = row;
        this.column = column;
        this.style = style;
        this.ignoreFont = ignoreFont;
    }

    @Override
    public double getWidth() {
        if (cachedWidth < 0) {
            CellArea area = cells.f.d(row, column);
            if (area.b()) {
                if (style.getHorizontalAlignment() != 1286) {
                    cachedWidth = cells.getColumnWidth(column);
                } else {
                    // Example: if cells.b(row, column + 1, 16383) returns 6 for column 3,
                    // nextColumn becomes 5 and the width covers columns 3 through 5; if it returns
                    // 4, nextColumn equals column and the plain column width is used.
                    int nextColumn = cells.b(row, column + 1, 16383);
                    nextColumn--;
                    if (nextColumn == column) {
                        cachedWidth = cells.getColumnWidth(column);
                    } else {
                        measureColumnWidth(column, nextColumn);
                    }
                }
            } else {
                // Otherwise the width runs from the area's StartColumn to its EndColumn.
                measureColumnWidth(area.StartColumn, area.EndColumn);
            }
        }
        return cachedWidth;
    }

    private void measureColumnWidth(int i, int j) {
        cachedWidth = cells.c.a(i, j);
    }

    @Override
    protected int measureStringWidth(String textToMeasure) {
        // Shrink-to-fit text reports a fixed width of 11 without measuring the string.
        if (style.getShrinkToFit()) {
            return 11;
        } else {
            return super.measureStringWidth(textToMeasure);
        }
    }

    @Override
    protected boolean isFontMatched() {
        // On the first call the cell's font is resolved: the style's own font, else its parent
        // style's font unless the parent is missing or is the default style; with neither, the
        // text counts as being in the default font and true is returned without building
        // measurers.
        if (primaryFont == null) {
            if (ignoreFont)
                return true;

            Style dsStyle = cells.n().o().getDefaultStyle();
            Font dsFont = dsStyle.getFont();
            Font fnt = this.style.o();
            if (fnt == null) {
                Style ps = this.style.getParentStyle();
                if (ps != null && ps != dsStyle) {
                    fnt = ps.o();
                    if (fnt == null) {
                        return true; //the same as default font
                    }
                } else {
                    return true; //the same as default font
                }
            }
            // Same style and name as the default but a different size: both measurers share one
            // font object created for the default name and style, so only the size differs between
            // them.
            if (fnt.o() == dsFont.o() && StringUtil.areEqual(fnt.getName(), dsFont.getName())) {
                if (fnt.getSize() == dsFont.getSize())
                    return true;

                primaryFont = new TextMeasurer3(dsFont.getName(), (dsFont.getSize()), dsFont.o(), BoundsFactory.createFont(dsFont.getName(), dsFont.o()));
                updatePrimaryFont();

                secondaryFont = new TextMeasurer3(fnt.getName(), (fnt.getSize()), fnt.o(), primaryFont.getFont());
                updateSecondaryFont();
                return false;
            }
            // A different name or style makes each measurer be built independently; false is
            // returned in both building branches, so later calls reach the comparison at the end.
            primaryFont = new TextMeasurer3(dsFont.getName(), (dsFont.getSize()), dsFont.o(), true, null);
            updatePrimaryFont();

            secondaryFont = new TextMeasurer3(fnt.getName(), (fnt.getSize()), fnt.o(), true, null);
            updateSecondaryFont();
            return false;
        }

        // Later calls build the secondary measurer on demand, then compare it with the primary.
        if (secondaryFont == null) {
            if (ignoreFont) {
                return true;
            }

            initSecondaryFont();
        }
        return primaryFont.isSameFont(secondaryFont);
    }

    @Override
    protected void initPrimaryFont() {
        Font dsFont = cells.n().o().getDefaultStyle().getFont();
        // Reuses the secondary measurer outright when style, name and size all equal the default
        // font; when only the size differs, the new primary shares the secondary's font object at
        // the default size.
        if (secondaryFont != null) {
            if (secondaryFont.getStyle() == dsFont.o() && StringUtil.areEqual(secondaryFont.getName(), dsFont.getName())) {
                if (secondaryFont.getSize() == dsFont.getSize()) {
                    primaryFont = secondaryFont;
                    updatePrimaryFont();
                    return;
                }
                if (secondaryFont.getFont() != null) {
                    primaryFont = new TextMeasurer3(dsFont.getName(), dsFont.getSize(), dsFont.o(), secondaryFont.getFont());
                    updatePrimaryFont();
                    return;
                }
            }
        }
        // Without a usable secondary measurer, a fresh one is built from the default font.
        primaryFont = new TextMeasurer3(dsFont.getName(), (dsFont.getSize()), dsFont.o(), true, null);
        updatePrimaryFont();
    }

    @Override
    protected void initSecondaryFont() {
        // With ignoreFont the secondary is the primary itself, so isFontMatched compares a
        // measurer with itself.
        if (ignoreFont) {
            if (primaryFont == null) {
                initPrimaryFont();
            }
            secondaryFont = primaryFont;
            updateSecondaryFont();
            return;
        }

        Style dsStyle = cells.n().o().getDefaultStyle();
        Font dsFont = dsStyle.getFont();
        Font fnt = this.style.o();
        // No own font and no distinct parent font means the cell uses the default font, so the
        // secondary measurer is the primary one.
        if (fnt == null) {
            Style ps = this.style.getParentStyle();
            if (ps != null && ps != dsStyle && ps.o() != null) {
                fnt = ps.o();
            } else {
                if (primaryFont == null) {
                    initPrimaryFont();
                }
                secondaryFont = primaryFont;
                updateSecondaryFont();
                return;
            }
        }
        if (fnt.o() == dsFont.o() && StringUtil.areEqual(fnt.getName(), dsFont.getName())) {
            if (fnt.getSize() == dsFont.getSize()) {
                if (primaryFont == null) {
                    initPrimaryFont();
                }
                secondaryFont = primaryFont;
                updateSecondaryFont();
                return;
            }

            // Both measurers are replaced here, even if a primary already existed, so that they
            // share the same font object.
            primaryFont = new TextMeasurer3(dsFont.getName(), (dsFont.getSize()), dsFont.o(), BoundsFactory.createFont(dsFont.getName(), dsFont.o()));
            updatePrimaryFont();

            secondaryFont = new TextMeasurer3(fnt.getName(), (fnt.getSize()), fnt.o(), primaryFont.getFont());
            updateSecondaryFont();
            return;
        }

        // An existing primary is kept; only the secondary is built for the cell's differing font.
        if (primaryFont == null) {
            primaryFont = new TextMeasurer3(dsFont.getName(), (dsFont.getSize()), dsFont.o(), true, null);
            updatePrimaryFont();
        }
        secondaryFont = new TextMeasurer3(fnt.getName(), (fnt.getSize()), fnt.o(), true, null);
        updateSecondaryFont();
    }
}
