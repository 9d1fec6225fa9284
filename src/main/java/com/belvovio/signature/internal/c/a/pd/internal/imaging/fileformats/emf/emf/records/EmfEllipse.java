package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;

/**
 * EMR_ELLIPSE record.
 * The EMR_ELLIPSE record draws an ellipse. The center of the ellipse is the center of the specified bounding rectangle. The ellipse is outlined by using the current pen and filled by using the current brush.
 */
public final class EmfEllipse extends EmfDrawingRecordType {
	
    // Rectangle is the [MS-WMF] WmfRectangle, which is SHOULD be treated as inclusive-inclusive
	private final Rectangle box;

    public EmfEllipse(EmfRecord record) {
        super(record);
        // Allocated in every constructor because setBox copies into box rather than replacing it.
        this.box = new Rectangle();
    }
    
    public EmfEllipse()
    {
        super(42);
        this.box = new Rectangle();
    }

    /**
     * Bounding rectangle.
     * <p>
     * Rectangle is the [MS-WMF] WmfRectangle, which is SHOULD be treated as inclusive-inclusive.
     */
    public Rectangle getBox() {
        return this.box;
    }

    /**
     * Copies value's fields into box. A null value throws NullPointerException, and later changes
     * to value do not reach the record.
     */
    public void setBox(Rectangle value) {
        value.CloneTo(this.box);
    }

}
