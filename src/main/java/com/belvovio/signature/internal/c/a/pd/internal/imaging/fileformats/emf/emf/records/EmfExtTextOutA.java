package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects.EmfText;

/**
 * EMR_EXTTEXTOUTA record
 * <p>
 * The EMR_EXTTEXTOUTA record outputs a character string 
 * by using the ANSI version of the font selected into the playback device context (PDC).
 * </p>
 * <p>
 * This record MUST contain a single EMREXTTEXTOUT object.
 * </p>
 */
public final class EmfExtTextOutA extends EmfDrawingRecordType {
    //  Size MUST be greater than or equal to zero, and the corner members 
    // of Rectangle MUST be in device units inside the bounds of the image as defined by the EMR_HEADER record, section 2.3.4.2.

    // If Size is zero, the record is referred to as a "null-bounds rectangle"

    private final Rectangle bounds;

    // WmfGraphicsMode
    private int iGraphicsMode;
    /**
     * Factor by which the number of units along the x-axis differs from the number of units along
     * the x-axis of the PDC. Like eyScale, it is 0.0f until set.
     */
    private float exScale;
    private float eyScale;
    private EmfText aEmrText;

    public EmfExtTextOutA(EmfRecord record) {
        super(record);

        // Allocated in both constructors because setBounds copies into it. getBounds hands out
        // this same object, so changes made through it alter the record.
        this.bounds = new Rectangle();
    }
    
    /**
     * Creates a record whose type is fixed at 83.
     */
    public EmfExtTextOutA()
    {
        super(83);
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

    public void setBounds(Rectangle value) {
        value.CloneTo(this.bounds);
    }

    /**
     * Graphics mode for interpreting the record contents.
     */
    public int getIGraphicsMode() {
        return this.iGraphicsMode;
    }

    /**
     * Raw graphics mode value, not validated here.
     */
    public void setIGraphicsMode(int value) {
        this.iGraphicsMode = value;
    }


    public float getExScale() {
        return this.exScale;
    }

    public void setExScale(float value) {
        this.exScale = value;
    }

    /// <summary>
	/// Factor by which the number of units along the y-axis differs
	/// from the number of units along the y-axis of the PDC.
	/// </summary>
    public float getEyScale() {
        return this.eyScale;
    }

    public void setEyScale(float value) {
        this.eyScale = value;
    }

    /// <summary>
	/// An EmrText object, that defines the output string and it's properties.
	/// </summary>
    public EmfText getAEmrText() {
        return this.aEmrText;
    }

    /**
     * Stored by reference and null until set. The W record keeps its text in wEmrText instead.
     */
    public void setAEmrText(EmfText value) {
        this.aEmrText = value;
    }
}
