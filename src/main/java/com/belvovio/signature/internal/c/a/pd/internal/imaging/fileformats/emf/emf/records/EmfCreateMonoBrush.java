package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects.WmfDeviceIndependentBitmap;

/**
 * EMR_CREATEMONOBRUSH record
 * <p>
 * The EMR_CREATEMONOBRUSH record defines a logical brush, which is a bitmap pattern with
 * the specified or default two-color style. This brush SHOULD be used for bitmaps 
 * in which each pixel is represented by one bit.
 * </p> 
 * <p>This record specifies ihBrush as a 1-based index into the logical object table 
 * represented by actual.EmfObjects.</p>
 * <p>
 * The index MUST be within the range 1 ≤ ihObject &lt; N where N is the size of the logical 
 * object table as specified in section 3.2.1.1.
 * </p>
 */
public final class EmfCreateMonoBrush extends EmfObjectCreationRecordType {
    /**
     * Stored as given; the index range in the class comment is not enforced here.
     */
    private int ihBrush;
    private int usage;
    private WmfDeviceIndependentBitmap bitmapBuffer;

    /**
     * This is the only constructor, so a mono brush record is always built from an existing
     * record, never from a fixed type alone.
     */
    public EmfCreateMonoBrush(EmfRecord record) {
        super(record);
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
    
    /**
     * DIB Color Table Identifier. The value MUST be DIB_RGB_COLORS (section 2.1.1.3).
     */
    public int getUsage() {
        return this.usage;
    }

    /**
     * Any int is accepted; the DIB_RGB_COLORS requirement stated on the getter is not checked.
     */
    public void setUsage(int value) {
        this.usage = value;
    }
    
    /**
     * DIB object, of a format that is determined by biCompression in BitmapInfoHeader (section 2.1.1.4).
     */
    public WmfDeviceIndependentBitmap getBitmapBuffer() {
        return this.bitmapBuffer;
    }

    public void setBitmapBuffer(WmfDeviceIndependentBitmap value) {
        this.bitmapBuffer = value;
    }
}
