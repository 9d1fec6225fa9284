package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects.EmfRegionData;

/**
 * EMR_FRAMERGN record
 * <p>
 * The EMR_FRAMERGN record draws a border around the specified region by using the specified brush.
 * </p>
 */
public final class EmfFrameRgn extends EmfDrawingRecordType {
    private final Rectangle bounds;
    /**
     * Byte size of rgnData, kept apart from it; both are set separately.
     */
    private int rgnDataSize;
    /**
     * Brush index in the logical object table, stored without a range check.
     */
    private int ihBrush;
    /**
     * width and height stay 0 until set.
     */
    private int width;
    private int height;
    private EmfRegionData rgnData;

    public EmfFrameRgn(EmfRecord record) {
        super(record);
        // Allocated because setBounds copies into bounds rather than replacing it.
        this.bounds = new Rectangle();
    }
    
    /**
     * Creates a record whose type is fixed at 72.
     */
    public EmfFrameRgn()
    {
        super(72);
        this.bounds = new Rectangle();
    }

    /**
     * Rectangle of the bounding region, in logical units
     */
    public Rectangle getBounds() {
        return this.bounds;
    }

    /**
     * Copies value into bounds. Null throws NullPointerException, and later edits to value do not
     * reach the record.
     */
    public void setBounds(Rectangle value) {
        value.CloneTo(this.bounds);
    }

    public int getRgnDataSize() {
        return this.rgnDataSize;
    }

    public void setRgnDataSize(int value) {
        this.rgnDataSize = value;
    }

    public int getIhBrush() {
        return this.ihBrush;
    }

    public void setIhBrush(int value) {
        this.ihBrush = value;
    }
    
    /**
     * Brush thickness, in logical units, of each vertical border of the specified region.
     */
    public int getWidth() {
        return this.width;
    }

    public void setWidth(int value) {
        this.width = value;
    }
    
    /**
     * Brush thickness, in logical units, of each horizontal border of the specified region.
     */
    public int getHeight() {
        return this.height;
    }

    public void setHeight(int value) {
        this.height = value;
    }

    public EmfRegionData getRgnData() {
        return this.rgnData;
    }

    public void setRgnData(EmfRegionData value) {
        this.rgnData = value;
    }

}
