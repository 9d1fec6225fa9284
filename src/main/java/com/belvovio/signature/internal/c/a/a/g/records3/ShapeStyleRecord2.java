package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.c.a.a.g.imaging2.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.records6.ByteBuffers;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

/**
 *  <p>This class represents an image record with source and target bounds and style</p>
 *
 */
public final class ShapeStyleRecord2 extends BaseRecordA
{
    /**
     * Bounds
     */
    private Rectangle2 bounds = new Rectangle2();
    /**
     * Source x-coordinate
     */
    private int sourceX;
    /**
     * Source y-coordinate
     */
    private int sourceY;
    /**
     * Source width
     */
    private int sourceWidth;
    /**
     * Source height
     */
    private int sourceHeight;
    /**
     * Rotation
     */
    private int rotation;
    /**
     * Target x-coordinate
     */
    private int targetX;
    /**
     * Target y-coordinate
     */
    private int targetY;
    /**
     * Style of shape
     */
    private Matrix2 style;
    /**
     * Pivot x-coordinate
     */
    private int pivotX;
    /**
     * Pivot y-coordinate
     */
    private int pivotY;
    /**
     * Target width
     */
    private int targetWidth;
    /**
     * Target height
     */
    private int targetHeight;
    /**
     * Clip data
     */
    private ByteBuffers clip;

    /**
     * Initializes a new instance of the "ShapeStyleRecord2"  class, from another instance of record
     * 
     *
     * @param record Source instance of record
     */
    public ShapeStyleRecord2(BaseRecord record)
    {
        // This is the only constructor. style and clip start at null, numeric fields at 0, and
        // bounds as a fresh Rectangle2.
        super(record);
    }

    /**
     * Gets bounds
     */
    public Rectangle2 getBounds()
    {
        // Returns the held rectangle, so changes through it alter this record.
        return this.bounds;
    }

    public void copyBoundsTo(Rectangle2 value)
    {
        // This record's own bounds is passed to value.copyTo as the target. The field is never
        // reassigned.
        value.copyTo(this.bounds);
    }

    /**
     * Gets source x-coordinate
     */
    public int getSourceX()
    {
        return this.sourceX;
    }

    /**
     * Sets source x-coordinate
     */
    public void setSourceX(int value)
    {
        this.sourceX = value;
    }

    /**
     * Gets source y-coordinate
     */
    public int getSourceY()
    {
        return this.sourceY;
    }

    /**
     * Sets source y-coordinate
     */
    public void setSourceY(int value)
    {
        this.sourceY = value;
    }

    /**
     * Gets source width
     */
    public int getSourceWidth()
    {
        return this.sourceWidth;
    }

    /**
     * Sets source width
     */
    public void setSourceWidth(int value)
    {
        this.sourceWidth = value;
    }

    /**
     * Gets source height
     */
    public int getSourceHeight()
    {
        return this.sourceHeight;
    }

    /**
     * Sets source height
     */
    public void setSourceHeight(int value)
    {
        this.sourceHeight = value;
    }

    /**
     * Gets rotation
     */
    public int getRotation()
    {
        return this.rotation;
    }

    /**
     * Sets rotation
     */
    public void setRotation(int value)
    {
        // Any int is stored. No range is checked for rotation.
        this.rotation = value;
    }

    /**
     * Gets target x-coordinate
     */
    public int getTargetX()
    {
        return this.targetX;
    }

    /**
     * Sets target x-coordinate
     */
    public void setTargetX(int value)
    {
        // There is no loadTargetRect here, unlike ImageBoundsRecord, so the target fields are set
        // one by one.
        this.targetX = value;
    }

    /**
     * Gets target y-coordinate
     */
    public int getTargetY()
    {
        return this.targetY;
    }

    /**
     * Sets target y-coordinate
     */
    public void setTargetY(int value)
    {
        this.targetY = value;
    }

    /**
     * Gets style of shape
     */
    public Matrix2 getStyle()
    {
        return this.style;
    }

    /**
     * Sets style of shape
     */
    public void setStyle(Matrix2 value)
    {
        // Keeps the matrix by reference. Null is accepted, and getStyle then returns null.
        this.style = value;
    }

    /**
     * Gets pivot x-coordinate
     */
    public int getPivotX()
    {
        return this.pivotX;
    }

    /**
     * Sets pivot x-coordinate
     */
    public void setPivotX(int value)
    {
        this.pivotX = value;
    }

    /**
     * Gets pivot y-coordinate
     */
    public int getPivotY()
    {
        return this.pivotY;
    }

    /**
     * Sets pivot y-coordinate
     */
    public void setPivotY(int value)
    {
        this.pivotY = value;
    }

    /**
     * Gets target width
     */
    public int getTargetWidth()
    {
        return this.targetWidth;
    }

    /**
     * Sets target width
     */
    public void setTargetWidth(int value)
    {
        this.targetWidth = value;
    }

    /**
     * Gets target height
     */
    public int getTargetHeight()
    {
        return this.targetHeight;
    }

    /**
     * Sets target height
     */
    public void setTargetHeight(int value)
    {
        // Widths and heights are stored as given, including zero or negative values.
        this.targetHeight = value;
    }

    /**
     * Gets clip data
     */
    public ByteBuffers getClip()
    {
        return this.clip;
    }

    /**
     * Sets clip data
     */
    public void setClip(ByteBuffers value)
    {
        // The ByteBuffers reference is shared, not copied.
        this.clip = value;
    }
}
