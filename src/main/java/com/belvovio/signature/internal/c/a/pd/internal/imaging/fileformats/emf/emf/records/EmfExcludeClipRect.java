package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;

/**
 * EMR_EXCLUDECLIPRECT record
 * <p>
 * The EMR_EXCLUDECLIPRECT record creates a new clipping region that consists 
 * of the existing clipping region with the specified rectangle excluded.
 * </p>
 */
public final class EmfExcludeClipRect extends EmfClippingRecordType
{
    // Clip is the root [MS-WMF] WmfRectangle object, so it SHOULD be treated as inclusive-inclusive
   private final Rectangle clip ;

    public EmfExcludeClipRect(EmfRecord record) {
        super(record);
        // Allocated in both constructors so that setClip always has an instance to copy into.
        this.clip = new Rectangle();
    }
    
    public EmfExcludeClipRect()
    {
        super(29);
        this.clip = new Rectangle();
    }

    /// <summary>
	/// Root [MS-WMF] WmfRectangle object, that represent the region to be excluded.
	/// WmfRectangle SHOULD be treated as inclusive-inclusive.
	/// </summary>
    public Rectangle getClip() { return this.clip; }

    /**
     * Copies value into clip, and null throws. getClip returns that same object, so editing the
     * returned rectangle edits the record.
     */
    public void setClip(Rectangle value){value.CloneTo(this.clip); }
}
