package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects.EmfLogPenEx;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects.WmfDeviceIndependentBitmap;

/**
 * EMR_EXTCREATEPEN record
 * <p>
 * The EMR_EXTCREATEPEN record defines a logical extended or cosmetic pen. 
 * This record specifies ihPen as a 1-based index into the logical object table represented 
 * by the actual.EmfObjects.
 * </p>
 * <p>
 * The index MUST be within the range 1 ≤ ihObject &lt; N where N is the size of the logical 
 * object table as specified in section 3.2.1.1.
 * </p>
 */
public final class EmfExtCreatePen extends EmfObjectCreationRecordType {
    // 1-based index into the logical object table
    private int ihPen;
    /**
     * Neither constructor assigns elp or bitmapBuffer. bitmapBuffer can remain null, since the
     * getter documents the DIB as optional.
     */
    private EmfLogPenEx elp;
    private WmfDeviceIndependentBitmap bitmapBuffer;

    public EmfExtCreatePen(EmfRecord record) {
        super(record);
    }
        
    /**
     * Creates a record whose type is fixed at 95, with no source record to start from.
     */
    public EmfExtCreatePen()
    {
        super(95);
    }

    /// <summary>
    /// 1-based index into the logical object table.
    /// </summary>
    public int getIhPen() {
        return this.ihPen;
    }

    /**
     * Stored as given, without a range check.
     */
    public void setIhPen(int value) {
        this.ihPen = value;
    }

    public EmfLogPenEx getElp() {
        return this.elp;
    }

    public void setElp(EmfLogPenEx value) {
        this.elp = value;
    }


    /**
     * Optional DIB object, of a format that is determined by
     * biCompression in BitmapInfoHeader (section 2.2.3).
     */
    public WmfDeviceIndependentBitmap getBitmapBuffer() {
        return this.bitmapBuffer;
    }

    public void setBitmapBuffer(WmfDeviceIndependentBitmap value) {
        this.bitmapBuffer = value;
    }

}
