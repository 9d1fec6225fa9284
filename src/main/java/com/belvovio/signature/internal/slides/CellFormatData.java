/*
 * Carries the effective formatting of a table cell: a shared default instance, a wrapper that
 * copies another data object onto a given CellFormat, and a check for cell-level border overrides.
 * applyTo resolves its result in a fixed order: it copies the master data, then applies the owning
 * cell's style fill and six border line styles, and finally merges the fill and each border with
 * the matching format of the target. hasBorders and applyTo read the same wrapper members from the
 * parent Cell.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;

class CellFormatData extends TableCellFormatEffectiveData<CellFormat, CellFormatData> implements ICellFormatEffectiveData {
    CellFormatData(CellFormat localData) {
        super(localData);
    }

    /**
     * Builds the shared default instance with no local CellFormat and fills it through
     * initializeDefaults; it runs once, when EMPTY is initialised.
     */
    private static CellFormatData createEmpty() {
        CellFormatData res = new CellFormatData(null);
        initializeDefaults(res);
        return res;
    }

    private static final CellFormatData EMPTY = createEmpty();

    /**
     * cellFormat is dereferenced, so a null argument throws NullPointerException; the parent
     * lookup's result is discarded and every call returns the same EMPTY object, so any change
     * made to it is seen by all callers.
     */
    static CellFormatData getEmpty(CellFormat cellFormat) {
        cellFormat.getParent_IPresentationComponent();

        return EMPTY;
    }

    /**
     * Yields false when castAs gives no Cell; otherwise the non-short-circuit |= calls hasOverride
     * for the style and all six borders even after one returns true.
     */
    static boolean hasBorders(CellFormat cellFormat) {
        boolean res = false;
        Cell cell = TypeHelper.castAs(cellFormat.getParent_Immediate(), Cell.class);
        if (cell != null) {
            CellFormatWrapper cellFormatWrapper = cell.getFormatWrapper();
            res |= hasOverride(cellFormat, cellFormatWrapper.getCellStyle());
            res |= hasOverride(cellFormat, cellFormatWrapper.getTopBorder());
            res |= hasOverride(cellFormat, cellFormatWrapper.getBottomBorder());
            res |= hasOverride(cellFormat, cellFormatWrapper.getLeftBorder());
            res |= hasOverride(cellFormat, cellFormatWrapper.getRightBorder());

            res |= hasOverride(cellFormat, cellFormatWrapper.getDiagonalDown());
            res |= hasOverride(cellFormat, cellFormatWrapper.getDiagonalUp());
        }

        return res;
    }

    @Override
    void applyTo(IMarker master, CellFormat target) {
        // Copying the master first lets the cell-level fill and borders below overwrite it, and
        // the merge with the target then comes last.
        copyFrom(master);
        Cell cell = TypeHelper.castAs(((CellFormat) getLocalData()).getParent_Immediate(), Cell.class);
        if (cell != null) {
            CellFormatWrapper cellFormatWrapper = cell.getFormatWrapper();
            this.applyFill((VersionedPresentationComponent) getLocalData(), getFillData(), cellFormatWrapper.getCellStyle());
            this.applyLineStyle(getBorderLeftData(), cellFormatWrapper.getLeftBorder());
            this.applyLineStyle(getBorderTopData(), cellFormatWrapper.getTopBorder());
            this.applyLineStyle(getBorderRightData(), cellFormatWrapper.getRightBorder());
            this.applyLineStyle(getBorderBottomData(), cellFormatWrapper.getBottomBorder());
            this.applyLineStyle(getBorderDiagonalDownData(), cellFormatWrapper.getDiagonalDown());
            this.applyLineStyle(getBorderDiagonalUpData(), cellFormatWrapper.getDiagonalUp());
        }

        // negotiate the fill and lines
        getFillData().mergeWith(TypeHelper.castAs(target.getFillFormat(), FillFormat.class));
        getBorderLeftData().mergeWith(TypeHelper.castAs(target.getBorderLeft(), LineFormat.class));
        getBorderTopData().mergeWith(TypeHelper.castAs(target.getBorderTop(), LineFormat.class));
        getBorderRightData().mergeWith(TypeHelper.castAs(target.getBorderRight(), LineFormat.class));
        getBorderBottomData().mergeWith(TypeHelper.castAs(target.getBorderBottom(), LineFormat.class));
        getBorderDiagonalDownData().mergeWith(TypeHelper.castAs(target.getBorderDiagonalDown(), LineFormat.class));
        getBorderDiagonalUpData().mergeWith(TypeHelper.castAs(target.getBorderDiagonalUp(), LineFormat.class));
    }

    /**
     * A null data leaves the new instance as the constructor made it; otherwise its values are
     * copied onto a fresh object bound to immediateCellFormat.
     */
    static CellFormatData wrap(CellFormat immediateCellFormat, CellFormatData data) {
        CellFormatData res = new CellFormatData(immediateCellFormat);
        if (data != null) {
            res.copyFrom((IMarker) data);
        }
        return res;
    }
}
