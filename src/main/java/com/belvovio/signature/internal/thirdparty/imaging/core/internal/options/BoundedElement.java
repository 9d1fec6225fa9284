package com.belvovio.signature.internal.thirdparty.imaging.core.internal.options;

import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.SizeF2;
import com.belvovio.signature.internal.raster2.ImageOptionsBase2;

/// <summary>
/// Base layout block class.
/// </summary>
public abstract class BoundedElement extends ImageOptionsBase2
{
    private float xOffset;
    private float yOffset;
    private boolean clipped;
    private float width;
    private float height;
    /**
     * Each instance starts from its own copy() of a predefined colour, so copyOriginTo and
     * copyExtentTo write into an object this block owns.
     */
    private DrawingColor origin = DrawingColor.predefinedColor164().copy();
    private DrawingColor extent = DrawingColor.predefinedColor35().copy();

    /// <summary>
    /// Gets the x-offset.
    /// </summary>
    public final float getXOffset() {return this.xOffset;}

    /**
     * Offsets are not range-checked; negative values are stored as given.
     */
    public final void setXOffset(float value) {this.xOffset = value;}

    /// <summary>
    /// Gets the y-offset.
    /// </summary>
    public final float getYOffset() {return this.yOffset;}

    public final void setYOffset(float value) {this.yOffset = value;}

    /// <summary>
    /// Gets value indicating whether the block is clipped.
    /// </summary>
    public final boolean isClipped() {return clipped;}

    public final void setClipped(boolean value) {this.clipped = value;}

    /// <summary>
    /// Gets the rendered Image width.
    /// </summary>
    public final float getWidth() {return this.width;}

    public final void setWidth(float value) {this.width = value;}

    /// <summary>
    /// Gets and sets the rendered width and height.
    /// </summary>
    public final SizeF2 getSize() {return new SizeF2(this.width, this.height);}

    /**
     * Reads both values from the argument before assigning; a null value throws
     * NullPointerException.
     */
    public final void setSize(SizeF2 value) {this.width = value.getWidth(); this.height = value.getHeight();}

    /// <summary>
    /// Gets the rendered Image height.
    /// </summary>
    public final float getHeight() {return this.height;}

    public final void setHeight(float value) {this.height = value;}

    /// <summary>
    /// Gets the origin.
    /// </summary>
    public final DrawingColor getOrigin() {return this.origin;}

    /// <summary>
    /// Copies the given value into the origin.
    /// </summary>
    public final void copyOriginTo(DrawingColor value) {value.copyTo(this.origin);}

    /// <summary>
    /// Gets the extent.
    /// </summary>
    public final DrawingColor getExtent() {return this.extent;}

    /// <summary>
    /// Copies the given value into the extent.
    /// </summary>
    public final void copyExtentTo(DrawingColor value) {value.copyTo(this.extent);}
}
