package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.c.a.a.g.records6.ByteBuffers;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

/**
 *  <p>This class represents an image record with source and target bounds</p>
 *
 */
public final class ImageBoundsExtRecord extends BaseRecordA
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
     * Target width
     */
    private int targetWidth;
    /**
     * Pivot x-coordinate
     */
    private int pivotX;
    /**
     * Pivot y-coordinate
     */
    private int pivotY;
    /**
     * Clip data
     */
    private ByteBuffers clip;

    /**
     * Initializes a new instance of the "ImageBoundsExtRecord"  class, from another instance of record
     * 
     *
     * @param record Source instance of record
     */
    public ImageBoundsExtRecord(BaseRecord record)
    {
        // This is the only constructor. Numeric fields start at 0, clip at null, and bounds as a
        // fresh Rectangle2.
        super(record);
    }

    /**
     * Gets bounds
     */
    public Rectangle2 getBounds()
    {
        // Returns the held rectangle, so edits made through it change this record.
        return bounds;
    }

    public void copyBoundsTo(Rectangle2 bounds)
    {
        // The parameter shadows the field. this.bounds is the record's own rectangle, handed to
        // copyTo as the target.
        bounds.copyTo(this.bounds);
    }

    /**
     * Gets source x-coordinate
     */
    public int getSourceX()
    {
        return sourceX;
    }

    /**
     * Sets source x-coordinate
     */
    public void setSourceX(int sourceX)
    {
        this.sourceX = sourceX;
    }

    /**
     * Gets source y-coordinate
     */
    public int getSourceY()
    {
        return sourceY;
    }

    /**
     * Sets source y-coordinate
     */
    public void setSourceY(int sourceY)
    {
        this.sourceY = sourceY;
    }

    /**
     * Gets source width
     */
    public int getSourceWidth()
    {
        return sourceWidth;
    }

    /**
     * Sets source width
     */
    public void setSourceWidth(int sourceWidth)
    {
        this.sourceWidth = sourceWidth;
    }

    /**
     * Gets source height
     */
    public int getSourceHeight()
    {
        return sourceHeight;
    }

    /**
     * Sets source height
     */
    public void setSourceHeight(int sourceHeight)
    {
        this.sourceHeight = sourceHeight;
    }

    /**
     * Gets rotation
     */
    public int getRotation()
    {
        return rotation;
    }

    /**
     * Sets rotation
     */
    public void setRotation(int rotation)
    {
        // Any int is stored. No range is checked for rotation.
        this.rotation = rotation;
    }

    /**
     * Gets target x-coordinate
     */
    public int getTargetX()
    {
        return targetX;
    }

    /**
     * Sets target x-coordinate
     */
    public void setTargetX(int targetX)
    {
        this.targetX = targetX;
    }

    /**
     * Gets target y-coordinate
     */
    public int getTargetY()
    {
        return targetY;
    }

    /**
     * Sets target y-coordinate
     */
    public void setTargetY(int targetY)
    {
        this.targetY = targetY;
    }

    /**
     * Gets target width
     */
    public int getTargetWidth()
    {
        return targetWidth;
    }

    /**
     * Sets target width
     */
    public void setTargetWidth(int targetWidth)
    {
        // This class holds a target width but no target height or style, unlike ImageBoundsRecord.
        this.targetWidth = targetWidth;
    }

    /**
     * Gets pivot x-coordinate
     */
    public int getPivotX()
    {
        return pivotX;
    }

    /**
     * Sets pivot x-coordinate
     */
    public void setPivotX(int pivotX)
    {
        this.pivotX = pivotX;
    }

    /**
     * Gets pivot y-coordinate
     */
    public int getPivotY()
    {
        return pivotY;
    }

    /**
     * Sets pivot y-coordinate
     */
    public void setPivotY(int pivotY)
    {
        this.pivotY = pivotY;
    }

    /**
     * Gets clip data
     */
    public ByteBuffers getClip()
    {
        return clip;
    }

    /**
     * Sets clip data
     */
    public void setClip(ByteBuffers value)
    {
        // Stores the given ByteBuffers reference itself. Null is accepted.
        this.clip = value;
    }
}
