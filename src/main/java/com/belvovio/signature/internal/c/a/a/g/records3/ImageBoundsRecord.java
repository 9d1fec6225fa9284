package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.c.a.a.g.imaging2.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.records6.ByteBuffers;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

/**
 *  <p>This class represents an image record with source and target bounds</p>
 *
 */
public final class ImageBoundsRecord extends BaseRecordA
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
     * Style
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
     * Initializes a new instance of the "ImageBoundsRecord"  class, from another instance of record
     * 
     *
     * @param record Source instance of record
     */
    public ImageBoundsRecord(BaseRecord record)
    {
        // Built from a source record, style stays null, unlike the no-argument constructor.
        // Numeric fields start at 0 and clip at null.
        super(record);
    }

    public ImageBoundsRecord()
    {
        // Passes 77 to the base constructor.
        super(77);
        // The no-argument form always starts with a style object, so getStyle returns non-null
        // until setStyle(null) is called.
        this.style = new Matrix2();
    }

    /**
     * Gets bounds
     */
    public Rectangle2 getBounds()
    {
        // Returns the held bounds object, so edits through it change this record.
        return bounds;
    }

    public void copyBoundsTo(Rectangle2 bounds)
    {
        // The parameter shadows the field. this.bounds names the record's own rectangle, which is
        // passed to copyTo as the target.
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
     * Gets style
     */
    public Matrix2 getStyle()
    {
        return style;
    }

    /**
     * Sets style
     */
    public void setStyle(Matrix2 style)
    {
        // Stores the reference without copying, so later changes to the given matrix show through
        // this record.
        this.style = style;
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
        this.targetWidth = targetWidth;
    }

    /**
     * Gets target height
     */
    public int getTargetHeight()
    {
        return targetHeight;
    }

    /**
     * Sets target height
     */
    public void setTargetHeight(int targetHeight)
    {
        this.targetHeight = targetHeight;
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
    public void setClip(ByteBuffers clip)
    {
        // The same holds for clip: the given ByteBuffers is shared, not copied.
        this.clip = clip;
    }

    /**
     * Loads members from target rectangle.
     *
     * @param rect A rectangle.
     */
    public void loadTargetRect(Rectangle2 rect)
    {
        // Copies four int values, so rect must be non-null. Example: a rectangle at (10, 20) sized
        // 30 by 40 gives targetX 10, targetY 20, targetWidth 30 and targetHeight 40. Bounds and
        // the source fields are left as they were.
        this.targetX = rect.getX();
        this.targetY = rect.getY();
        this.targetWidth = rect.getWidth();
        this.targetHeight = rect.getHeight();
    }

    /**
     * Loads members from source rectangle.
     *
     * @param rect The rectangle.
     */
    public void loadSourceRect(Rectangle2 rect)
    {
        // Follows the same pattern for the source fields. The ints are copied, so later changes to
        // rect do not reach this record.
        this.sourceX = rect.getX();
        this.sourceY = rect.getY();
        this.sourceWidth = rect.getWidth();
        this.sourceHeight = rect.getHeight();
    }
}
