/*
 * Computes the effective borders and fills of one table row from the table's format effect and
 * table style. applyRowFormat first copies the parent data and then applies the effect's lines
 * according to the row's position. It then layers the banded, first/last column and first/last row
 * parts of the style in a fixed order. hasAnyBorder walks the same style decisions for a RowFormat
 * without changing anything, and reports whether any of them contributes a fill or border. One
 * default instance, built at class load, is returned for every row.
 */
package com.belvovio.signature.internal.slides;

class TableRowFormatData extends TableCellFormatEffectiveData<RowFormat, TableRowFormatData>
        implements IRowFormatEffectiveData {
    /**
     * Built during class initialisation with a null parent and then initialised, so its values do
     * not depend on any row.
     */
    private static final TableRowFormatData DEFAULT_INSTANCE = createDefault();

    TableRowFormatData(RowFormat parent) {
        super(parent);
    }

    private static TableRowFormatData createDefault() {
        TableRowFormatData defaultInstance = new TableRowFormatData(null);
        initialize(defaultInstance);

        return defaultInstance;
    }

    // Every row shares the same default instance
    static TableRowFormatData getInstance(RowFormat row) {
        return DEFAULT_INSTANCE;
    }

    /**
     * copyFrom must run first so that everything below writes over the parent's values. The effect
     * part reads the table through getLocalData(), while the style part reads the format argument.
     */
    @Override
    void applyRowFormat(IMarker parent, RowFormat format) {
        copyFrom(parent);

        TableFormatEffect effect = ((RowFormat) getLocalData()).getTable()
                                                               .getStyleHolder()
                                                               .getFormatEffect();
        // hasThemeChanged(), hasFontSchemeChanged() and getBorderRightData() receive the effect's
        // diagonal, left and right lines for every row.
        hasThemeChanged().applyLineStyle((IMarker) effect.getDiagonalLine());
        hasFontSchemeChanged().applyLineStyle((IMarker) effect.getLeftLine());
        getBorderRightData().applyLineStyle((IMarker) effect.getRightLine());
        // Only row 0 takes the top line; later rows take the vertical line on their top edge.
        if (((RowFormat) getLocalData()).getRow()
                                        .getIndex() == 0) {
            getBorderTopData().applyLineStyle((IMarker) effect.getTopLine());
        } else {
            getBorderTopData().applyLineStyle((IMarker) effect.getVerticalLine());
        }

        // Only the last row, at index size - 1, takes the bottom line, so a one-row table gets
        // both top and bottom lines.
        if (((RowFormat) getLocalData()).getRow()
                                        .getIndex() == ((RowFormat) getLocalData()).getTable()
                                                                                   .getRows()
                                                                                   .size()
                                                                                   - 1) {
            getBorderBottomData().applyLineStyle((IMarker) effect.getBottomLine());
        } else {
            getBorderBottomData().applyLineStyle((IMarker) effect.getVerticalLine());
        }

        getBorderVerticalData().applyLineStyle((IMarker) effect.getVerticalLine());
        getBorderHorizontalData().applyLineStyle((IMarker) effect.getHorizontalLine());
        int index = format.getRow()
                          .getIndex();
        MTableStyle presentation = format.getTable()
                                         .getTableStyle();
        // Without a table style, only the effect lines above apply.
        if (presentation != null) {
            if (format.getTable()
                      .getHorizontalBanding()) {
                // Parity shifts by one when there is a header row, so the first body row gets
                // BandOdd. With a header row, index 1 gives (1 + 1) % 2 = 0; without one, index 0
                // gives 0.
                SlideElementProperties bandProperties = (index + (format.getTable()
                                                                        .getFirstRow() ? 1
                                                                                       : 0)) % 2 == 0
                        ? presentation.getBandOdd()
                        : presentation.getBandEven();

                // Header and total rows skip the band fill because they get their own fill below,
                // but band borders are still applied to them.
                if ((index != 0 || !format.getTable()
                                          .getFirstRow()) && (index != format.getTable()
                                                                             .getRows()
                                                                             .size() - 1
                                                  || !format.getTable()
                                                            .getLastRow())) {
                    applyFillStyle(bandProperties);
                }
                applyBorderStyles(bandProperties);
            }

            if (format.getTable()
                      .getFirstCol()) {
                applyFormat(hasFontSchemeChanged(), presentation.getFirstColumn()
                                                                .getLeftBorder());
            }

            if (format.getTable()
                      .getLastCol()) {
                applyFormat(getBorderRightData(), presentation.getLastColumn()
                                                              .getRightBorder());
            }

            // Last-row and first-row styles come after the band, so for a one-row table with both
            // flags set, the first-row style is applied last.
            if (index == format.getTable()
                               .getRows()
                               .size()
                    - 1 && format.getTable()
                                 .getLastRow()) {
                applyFillStyle(presentation.getLastRow());
                applyBorderStyles(presentation.getLastRow());
            }

            if (index == 0 && format.getTable()
                                    .getFirstRow()) {
                applyFillStyle(presentation.getFirstRow());
                applyBorderStyles(presentation.getFirstRow());
            }
        }
    }

    /**
     * Follows the style part of applyRowFormat but only queries it, without checking the effect
     * lines. The |= operators do not short-circuit, so every applicable check runs. Fills count as
     * well as borders, and a table without a style returns false.
     */
    static boolean hasAnyBorder(RowFormat format) {
        boolean isChanged = false;
        boolean isBroderChanged = false;
        int currentRow = format.getRow()
                               .getIndex();
        MTableStyle presentation = format.getTable()
                                         .getTableStyle();
        if (presentation != null) {
            if (format.getTable()
                      .getHorizontalBanding()) {
                // This uses the same parity as applyRowFormat: with a header row, index 2 gives (2
                // + 1) % 2 = 1 and so BandEven.
                SlideElementProperties bandProperties = (currentRow + (format.getTable()
                                                                             .getFirstRow() ? 1
                                                                                            : 0)) % 2 == 0
                        ? presentation.getBandOdd()
                        : presentation.getBandEven();

                if ((currentRow != 0 || !format.getTable()
                                               .getFirstRow()) && (currentRow != format.getTable()
                                                                                       .getRows()
                                                                                       .size() - 1
                                                       || !format.getTable()
                                                                 .getLastRow())) {
                    isChanged |= hasFillFormat(format, bandProperties);
                }
                isBroderChanged |= applyAllBorders(format, bandProperties);
            }

            if (format.getTable()
                      .getFirstCol()) {
                isBroderChanged |= hasBorderFormat(format, presentation.getFirstColumn()
                                                                       .getLeftBorder());
            }

            if (format.getTable()
                      .getLastCol()) {
                isBroderChanged |= hasBorderFormat(format, presentation.getLastColumn()
                                                                       .getRightBorder());
            }

            if (currentRow == format.getTable()
                                    .getRows()
                                    .size()
                    - 1 && format.getTable()
                                      .getLastRow()) {
                isChanged |= hasFillFormat(format, presentation.getLastRow());
                isBroderChanged |= applyAllBorders(format, presentation.getLastRow());
            }

            if (currentRow == 0 && format.getTable()
                                         .getFirstRow()) {
                isChanged |= hasFillFormat(format, presentation.getFirstRow());
                isBroderChanged |= applyAllBorders(format, presentation.getFirstRow());
            }

            return isChanged || isBroderChanged;
        }

        return false;
    }
}
