package com.belvovio.signature.internal.shaded.imaging.engine.internal.pixeldata;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;

/**
 * The class ColorTableData.
 */
public class ColorTableData extends DataItem {

    /**
     * Instantiates a new <b>ColorTableData</b> instance from the specified <b>ByteBitmap2</b>.
     * @param colorTable byte bitmap to create new instance of <b>ColorTableData</b>
     */
    public ColorTableData(ByteBitmap2 colorTable) {
        // Stores the given table reference as is.
        this.colorTable = colorTable;
    }

    /**
     * The <b>ByteBitmap2</b> color table.
     */
    public ByteBitmap2 colorTable;

    /**
     * Copy constructor used by copy(). It builds a new ByteBitmap2 from the source table, so its
     * depth follows that constructor.
     */
    public ColorTableData(ColorTableData other) {
        this.colorTable = new ByteBitmap2(other.colorTable);
    }

    /**
     * Creates a deep copy of this <b>ColorTableData</b> and returns it
     * as an instance of <b>DataItem</b>
     * @return the new instance of this <b>ColorTableData</b> instance
     */
    @Override
    public DataItem copy() {
        return new ColorTableData(this);
    }
}
