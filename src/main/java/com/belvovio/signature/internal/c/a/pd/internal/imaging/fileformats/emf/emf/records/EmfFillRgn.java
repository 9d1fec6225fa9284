/*
 * Holds one region fill record: a bounding rectangle, a region data size, a brush index and the
 * region data. Both constructors create the bounds Rectangle, and the field is final, so the
 * record keeps that one instance for its whole life.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects.EmfRegionData;

/**
 * EMR_FILLRGN record
 * <p>
 * The EMR_FILLRGN record fills a region by using the specified brush.
 * </p>
 */
public final class EmfFillRgn extends EmfDrawingRecordType {
    private final Rectangle bounds;
    private int rgnDataSize;
    private int ihBrush;
    private EmfRegionData rgnData;

    public EmfFillRgn(EmfRecord record) {
        super(record);
        this.bounds = new Rectangle();
    }
	
	public EmfFillRgn()
	{
		super(71);
		this.bounds = new Rectangle();
	}

    /**
     * Bounding rectangle of the region to fill in logical units
     */
    public Rectangle getBounds() {
        return this.bounds;
    }

    /**
     * Calls CloneTo on the argument with the record's own Rectangle instead of swapping the
     * reference, so a Rectangle returned earlier by getBounds remains the one held; a null
     * argument throws NullPointerException.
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

    public EmfRegionData getRgnData() {
        return this.rgnData;
    }

    public void setRgnData(EmfRegionData value) {
        this.rgnData = value;
    }

}
