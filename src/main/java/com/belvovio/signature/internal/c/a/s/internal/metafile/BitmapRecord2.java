package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.ArgbColor;
import com.belvovio.signature.internal.bitmap3.DibImage;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.structures.ColorTable;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

/**
 * A record of bitmap geometry, color data, source and destination coordinates, size, usage and
 * flags. The setters store values without any validation.
 */
public class BitmapRecord2 extends AbstractRecord2 {
    private Rectangle2 colorSpace;
    private int width;
    private int height;

    private int xOffset;
    private int yOffset;
    /**
     * Stride is a long, while width and height are ints. Nothing here checks stride against width
     * or bitsPerPixel.
     */
    private long stride;
    private int bitsPerPixel;
    private int planes;

    private ColorTable colorTable;

    private ArgbColor bounds;

    private long sourceX;

    private long sourceY;

    private long destX;

    private long destY;

    private long size;

    private int usage;

    private int flags;

    private DibImage pixelFormat;

    /// <summary>
    /// Initializes a new instance of the <see cref="BitmapRecord2"/> class.
    /// </summary>
    /// <param name="header">The <see cref="RecordHeader"/> instance.</param>
    public BitmapRecord2(RecordHeader header) {
        super(header);
    }

    /// <summary>
    /// Gets or sets the color space.
    /// </summary>
    /// <value>
    /// The color space.
    /// </value>
    public final Rectangle2 getColorSpace() {
        return colorSpace;
    }

    public final void setColorSpace(Rectangle2 value) {
        colorSpace = value;
    }

    /// <summary>
    /// Gets or sets the width.
    /// </summary>
    /// <value>
    /// The width.
    /// </value>
    public final int getWidth() {
        return width;
    }

    /**
     * Accepts any value, including zero or a negative number.
     */
    public final void setWidth(int value) {
        width = value;
    }

    /// <summary>
    /// Gets or sets the height.
    /// </summary>
    /// <value>
    /// The height.
    /// </value>
    public final int getHeight() {
        return height;
    }

    public final void setHeight(int value) {
        height = value;
    }

    public final int getXOffset() {
        return xOffset;
    }

    public final void setXOffset(int value) {
        xOffset = value;
    }

    public final int getYOffset() {
        return yOffset;
    }

    public final void setYOffset(int value) {
        yOffset = value;
    }

    /// <summary>
    /// Gets or sets the stride.
    /// </summary>
    /// <value>
    /// The stride.
    /// </value>
    public final long getStride() {
        return stride;
    }

    public final void setStride(long value) {
        stride = value;
    }

    /// <summary>
    /// Gets or sets the bits per pixel.
    /// </summary>
    /// <value>
    /// The bits per pixel.
    /// </value>
    public final int getBitsPerPixel() {
        return bitsPerPixel;
    }

    public final void setBitsPerPixel(int value) {
        bitsPerPixel = value;
    }

    /// <summary>
    /// Gets or sets the planes.
    /// </summary>
    /// <value>
    /// The planes.
    /// </value>
    public final int getPlanes() {
        return planes;
    }

    public final void setPlanes(int value) {
        planes = value;
    }

    /// <summary>
    /// Gets or sets the color table.
    /// </summary>
    /// <value>
    /// The color table.
    /// </value>
    public final ColorTable getColorTable() {
        return colorTable;
    }

    public final void setColorTable(ColorTable value) {
        colorTable = value;
    }

    /// <summary>
    /// Gets or sets the bounds.
    /// </summary>
    /// <value>
    /// The bounds.
    /// </value>
    public final ArgbColor getBounds() {
        return bounds;
    }

    public final void setBounds(ArgbColor value) {
        bounds = value;
    }

    /// <summary>
    /// Gets or sets the source x-coordinate.
    /// </summary>
    /// <value>
    /// The source x-coordinate.
    /// </value>
    public final long getSourceX() {
        return sourceX;
    }

    public final void setSourceX(long value) {
        sourceX = value;
    }

    /// <summary>
    /// Gets or sets the source y-coordinate.
    /// </summary>
    /// <value>
    /// The source y-coordinate.
    /// </value>
    public final long getSourceY() {
        return sourceY;
    }

    public final void setSourceY(long value) {
        sourceY = value;
    }

    /// <summary>
    /// Gets or sets the destination x-coordinate.
    /// </summary>
    /// <value>
    /// The destination x-coordinate.
    /// </value>
    public final long getDestX() {
        return destX;
    }

    public final void setDestX(long value) {
        destX = value;
    }

    /// <summary>
    /// Gets or sets the Y dest.
    /// </summary>
    /// <value>
    /// The destination y-coordinate.
    /// </value>
    public final long getDestY() {
        return destY;
    }

    public final void setDestY(long value) {
        destY = value;
    }

    /// <summary>
    /// Gets or sets the size.
    /// </summary>
    /// <value>
    /// The size.
    /// </value>
    public final long getSize() {
        return size;
    }

    public final void setSize(long value) {
        size = value;
    }

    /// <summary>
    /// Gets or sets the usage.
    /// </summary>
    /// <value>
    /// The usage.
    /// </value>
    public final int getUsage() {
        return usage;
    }

    public final void setUsage(int value) {
        usage = value;
    }

    /// <summary>
    /// Gets or sets the flags.
    /// </summary>
    /// <value>
    /// The flags.
    /// </value>
    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int value) {
        flags = value;
    }

    /// <summary>
    /// Gets or sets the pixel format.
    /// </summary>
    /// <value>
    /// The pixel format.
    /// </value>
    public final DibImage getPixelFormat() {
        return pixelFormat;
    }

    public final void setPixelFormat(DibImage value) {
        pixelFormat = value;
    }

    /// <summary>
    /// Determines whether the specified <see cref="BitmapRecord2"/> is equal to this instance.
    /// </summary>
    /// <param name="other">The <see cref="BitmapRecord2"/> to compare with this instance.</param>
    /// <returns>
    ///   <c>true</c> if the specified <see cref="BitmapRecord2"/> is equal to this instance; otherwise, <c>false</c>.
    /// </returns>
    protected final boolean fieldsEqual(BitmapRecord2 other) {
        // Compares every field. A new field must be added both here and in hashCode, or records
        // that are equal could hash differently.
        return super.fieldsEqual(other)
                && ObjectUtils.safeEquals(colorSpace, other.colorSpace)
                && width == other.width
                && height == other.height
                && xOffset == other.xOffset
                && yOffset == other.yOffset
                && stride == other.stride
                && bitsPerPixel == other.bitsPerPixel
                && planes == other.planes
                && ObjectUtils.safeEquals(colorTable, other.colorTable)
                && ObjectUtils.safeEquals(bounds, other.bounds)
                && sourceX == other.sourceX
                && sourceY == other.sourceY
                && destX == other.destX
                && destY == other.destY
                && size == other.size
                && usage == other.usage
                && flags == other.flags
                && ObjectUtils.safeEquals(pixelFormat, other.pixelFormat);
    }

    /// <summary>
    /// Determines whether the specified <see cref="T:System.Object" /> is equal to this instance.
    /// </summary>
    /// <param name="obj">The <see cref="T:System.Object" /> to compare with this instance.</param>
    /// <returns>
    ///   <c>true</c> if the specified <see cref="T:System.Object" /> is equal to this instance; otherwise, <c>false</c>.
    /// </returns>
    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        // The runtime types must match exactly, so a subclass never compares equal to a
        // BitmapRecord2.
        if ((ObjectUtils.getType(obj) != ObjectUtils.getType(this))) {
            return false;
        }

        return fieldsEqual((BitmapRecord2) obj);
    }

    /// <summary>
    /// Returns a hash code for this instance.
    /// </summary>
    /// <returns>
    /// A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table.
    /// </returns>
    @Override
    public int hashCode() {
        // Each step is (hash * 397) ^ field, since * binds tighter than ^, and int overflow wraps.
        // The long fields keep only their low 32 bits, so a size of 4294967297 hashes like 1. Null
        // object fields contribute 0.
        return (((((((((((((((((super.hashCode() * 397 ^ (colorSpace != null ? colorSpace.hashCode() : 0))
                * 397 ^ width)
                * 397 ^ height)
                * 397 ^ xOffset)
                * 397 ^ yOffset)
                * 397 ^ (int) stride)
                * 397 ^ bitsPerPixel)
                * 397 ^ planes)
                * 397 ^ (colorTable != null ? colorTable.hashCode() : 0))
                * 397 ^ (bounds != null ? bounds.hashCode() : 0))
                * 397 ^ (int) sourceX)
                * 397 ^ (int) sourceY)
                * 397 ^ (int) destX)
                * 397 ^ (int) destY)
                * 397 ^ (int) size)
                * 397 ^ usage)
                * 397 ^ flags)
                * 397 ^ (pixelFormat != null ? pixelFormat.hashCode() : 0);
    }
}
