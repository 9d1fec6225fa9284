/*
 * Converts column widths to integer pixel indexes through ColumnWidthConverter and back. With
 * useDouble set, the pixel value is doubled on the way in and halved on the way out.
 */
package com.belvovio.signature.internal.vendor.cells.shapes4;

class ColumnIndexMapper implements DoubleIndexMapper {
    private final WorksheetCollection sheet;
    private final boolean useDouble;

    ColumnIndexMapper(WorksheetCollection sheet, boolean useDouble) {
        this.sheet = sheet;
        this.useDouble = useDouble;
    }

    @Override
    public int mapValue(double value) {
        if (useDouble)
            return ColumnWidthConverter.toPixelsRounded(value, sheet) << 1;
        else
            return ColumnWidthConverter.toPixelsRounded(value, sheet);
    }

    /**
     * In doubled mode the shift floors odd indexes, so 14 and 15 both convert back from 7 pixels.
     */
    public double fromIndex(int index) {
        return ColumnWidthConverter.pixelsToChars(
                useDouble ? (double) (index >> 1) : index,
                sheet);
    }
}
