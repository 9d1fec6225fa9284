package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;

/**
 * EMR_FILLPATH record
 * <p>
 * The EMR_FILLPATH record fills the current path by using the current brush 
 * and the current polygon-filling mode.
 * </p>
 * <p>
 * Bounds is inclusive-inclusive and MUST be in logical units. It is processed by 
 * using WmfScaleWindowExtEx, WmfScaleViewportExtEx, WmfSetWindowOrgEx, and WmfSetViewportOrgEx, 
 * as specified in [MS-WMF], but in reverse order, and using an orientation opposite to the SetWorldTransform 
 * function, as defined in [MSDN-SWT]. It is then interpreted as a WmfRectangle object ([MS-WMF] section 2.2.2.19).
 * </p>
 * <p>
 * If the value processed is zero, the record is referred to as a "null-bounds rectangle". 
 * This means that it is of size zero and does not specify an area that is manifested on the 
 * output surface unless a brush or linecap style uses some extra area. This field is ignored for metafile-EMR 
 * in graphics transform tree context, except to be recorded and subsequently (for example) submitted to 
 * SetWorldTransform.
 * </p>
 */
public final class EmfFillPath extends EmfDrawingRecordType {
	
	// Bounds MUST be within device context world space
    private final Rectangle  bounds ;
	

    public EmfFillPath(EmfRecord record) {
        super(record);
        // Allocated in both constructors. setBounds copies into this instance, so without it every
        // setBounds call would throw.
        this.bounds = new Rectangle();
    }
	
	/**
	 * Creates a record whose type is fixed at 62.
	 */
	public EmfFillPath()
	{
		super(62);
        this.bounds = new Rectangle();
	}

    /// <summary>
	/// Inclusive-inclusive bounding rectangle. If value is zero,
	/// the record is referred to as a "null-bounds rectangle".
	/// </summary>
    public Rectangle getBounds() { return this.bounds; }

    /**
     * Copies the fields of value. The caller's rectangle is not kept, and null throws
     * NullPointerException.
     */
    public void setBounds( Rectangle value){value.CloneTo(this.bounds); }
}
