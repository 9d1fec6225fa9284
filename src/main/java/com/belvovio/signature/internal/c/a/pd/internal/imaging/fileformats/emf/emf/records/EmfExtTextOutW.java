package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects.EmfText;

/**
 * EMR_EXTTEXTOUTW record
 * <p>
 * The EMR_EXTTEXTOUTW record outputs a character string by using the 
 * UNICODE version of the font selected into the playback device context (PDC). 
 * </p> 
 * <p>
 * This record MUST contain a single EMREXTTEXTOUT object.
 * </p>
 */
public final class EmfExtTextOutW extends EmfDrawingRecordType {
    //   Size MUST be greater than or equal to zero, and the corner members 
    // of Rectangle MUST be in device units inside the bounds of the image as defined by the EMR_HEADER record, section 2.3.4.2.

    // If Size is zero, the record is referred to as a "null-bounds rectangle"
    private final Rectangle bounds;

    // WmfGraphicsMode
    private int iGraphicsMode;

    /**
     * exScale and eyScale are stored as given and stay 0.0f until assigned.
     */
    private float exScale;

    private float eyScale;

    /**
     * Stored by reference and null until setWEmrText is called.
     */
    private EmfText wEmrText;

    public EmfExtTextOutW(EmfRecord record) {
        super(record);
        // Allocated in both constructors because setBounds copies into it rather than replacing
        // it.
        this.bounds = new Rectangle();
    }
	
	/**
	 * Creates a record whose type is fixed at 84.
	 */
	public EmfExtTextOutW()
	{
		super(84);
        this.bounds = new Rectangle();
	}

    /**
     * Inclusive-inclusive bounding rectangle in device units.
     * If size is zero, the record is referred to as a "null-bounds rectangle".
     * If size is not zero, the corner members of Rectangle MUST be in device units
     * inside the bounds of the image as defined by the EMR_HEADER record.
     */
    public Rectangle getBounds() {
        return this.bounds;
    }

    /**
     * Copies value into bounds. A null value throws NullPointerException, and the caller's
     * rectangle is not kept.
     */
    public void setBounds(Rectangle value) {
        value.CloneTo(this.bounds);
    }

    /**
     * Graphics mode for interpreting the record contents.
     */
    public int getIGraphicsMode() {
        return this.iGraphicsMode;
    }

    public void setIGraphicsMode(int value) {
        this.iGraphicsMode = value;
    }

    /**
     * Factor by which the number of units along the x-axis differs
     * from the number of units along the x-axis of the PDC.
     */
    public float getExScale() {
        return this.exScale;
    }

    public void setExScale(float value) {
        this.exScale = value;
    }

    /**
     * Factor by which the number of units along the y-axis differs
     * from the number of units along the y-axis of the PDC.
     */
    public float getEyScale() {
        return this.eyScale;
    }

    public void setEyScale(float value) {
        this.eyScale = value;
    }
    
    /**
     * An EmrText object, that defines the output string and it's properties.
     */
    public EmfText getWEmrText() {
        return this.wEmrText;
    }

    public void setWEmrText(EmfText value) {
        this.wEmrText = value;
    }
}
