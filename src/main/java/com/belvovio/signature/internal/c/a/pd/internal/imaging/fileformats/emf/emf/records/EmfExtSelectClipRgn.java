package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects.EmfRegionData;

/**
 * EMR_EXTSELECTCLIPRGN record
 * <p>
 * The EMR_EXTSELECTCLIPRGN record combines the specified region 
 * with the current clipping region by using the specified mode.
 * </p>
 */
public final class EmfExtSelectClipRgn extends EmfClippingRecordType {
    /**
     * Set separately from rgnData. Per the getter comment, zero resets clipping whatever rgnData
     * holds.
     */
    private int rgnDataSize;

    private int regionMode;

    private EmfRegionData rgnData;

    public EmfExtSelectClipRgn(EmfRecord record) {
        super(record);
    }
    
    public EmfExtSelectClipRgn()
    {
        // Creates a record whose type is fixed at 75.
        super(75);
    }

    /**
     * Size, in bytes, of the region data pointed to by the rgnData field.
     * If this value is zero, the scene clipping region of the playback device
     * context is reset to null, and the next field is ignored. See section 3.2.5 for more information
     * on null clipping regions.
     */
    public int getRgnDataSize() {
        return this.rgnDataSize;
    }

    public void setRgnDataSize(int value) {
        this.rgnDataSize = value;
    }

    public int getRegionMode() {
        return this.regionMode;
    }

    /**
     * Raw region mode, stored without validation.
     */
    public void setRegionMode(int intValue) {
        this.regionMode = intValue;
    }

    public EmfRegionData getRgnData() {
        return this.rgnData;
    }

    /**
     * Stored by reference. Nothing here ties its size to rgnDataSize, so code that fills the
     * record keeps the two consistent.
     */
    public void setRgnData(EmfRegionData value) {
        this.rgnData = value;
    }

}
