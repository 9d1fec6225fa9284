package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects.WmfDeviceIndependentBitmap;

/**
 * The EMR_CREATEDIBPATTERNBRUSHPT record defines a logical brush that has the style and 
 * pattern specified by the device-independent bitmap (DIB) pattern. 
 * <p>This record specifies ihBrush as a 1-based index into the logical object table represented 
 * by actual.EmfObjects. </p>

 * <p>The index MUST be within the range 1 ≤ ihObject &lt; N where N is the size of the logical object 
 * table as specified in section 3.2.1.1.
 */
public final class EmfCreateDibPatternBrushPt extends EmfObjectCreationRecordType {
	
	// 1-based index into the logical object table
    private int ihBrush;	
    /**
     * Raw color table identifier, stored as given without validation.
     */
    private int usage;
    private WmfDeviceIndependentBitmap bitmapBuffer;

    public EmfCreateDibPatternBrushPt(EmfRecord record) {
        super(record);
    }

    /**
     * Creates a record whose type is fixed at 94, with no source record to start from.
     */
    public EmfCreateDibPatternBrushPt()
    {
        super(94);
    }

    /**
     * 1-based index into the logical object table.
     */
    public int getIhBrush() {
        return this.ihBrush;
    }

    public void setIhBrush(int value) {
        this.ihBrush = value;
    }


    public int getUsage() {
        return this.usage;
    }

    public void setUsage(int value) {
        this.usage = value;
    }

    public WmfDeviceIndependentBitmap getBitmapBuffer() {
        return this.bitmapBuffer;
    }

    /**
     * Stores the reference. Neither constructor assigns a bitmap, so getBitmapBuffer returns null
     * until this is called.
     */
    public void setBitmapBuffer(WmfDeviceIndependentBitmap value) {
        this.bitmapBuffer = value;
    }
}
