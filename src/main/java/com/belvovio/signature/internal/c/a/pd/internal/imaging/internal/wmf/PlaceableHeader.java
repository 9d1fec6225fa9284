package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.units.DpiConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;

/**
 * Placeable WMF header. The scale numerator and denominator relate device and logical units, and a
 * numerator of 0 turns conversion off.
 */
public class PlaceableHeader {
    /**
     * Magic number 0x9AC6CDD7
     */
    public static final long KEY = 0x9ac6cdd7L;
    
    /**
     * These are final, so the setters write into these instances through CloneTo and the getters
     * return the same objects. A change made through a getter alters the header.
     */
    private final Size2 size = new Size2();
    private final Rectangle2 boundingBox = new Rectangle2();  
    private int checksum;
    private int handle;
    private int scaleNumerator;
    private int reserved;
    private int scaleDenominator;

    public int getChecksum() {
        return checksum;
    }

    public void setChecksum(int checksum) {
        this.checksum = checksum;
    }

    public int getHandle() {
        return handle;
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }

    public int getScaleNumerator() {
        return scaleNumerator;
    }

    public void setScaleNumerator(int scaleNumerator) {
        this.scaleNumerator = scaleNumerator;
    }

    /**
     * Must always be zero.
     */
    public int getReserved() {
        return reserved;
    }

    /**
     * Must always be zero.
     * @param reserved
     */
    public void setReserved(int reserved) {
        this.reserved = reserved;
    }

    /**
     * Gets the rectangle that bounds the metafile on the playback device
     */
    public Rectangle2 getBoundingBox() {
        return boundingBox;
    }

    /**
     * Sets the rectangle that bounds the metafile on the playback device
     * @param value
     */
    public void setBoundingBox(Rectangle2 value) {
        value.CloneTo(boundingBox);
    }

    /**
     * Gets the bounding box converted to logical units
     */
    public RectangleF2 getBoundingBoxF() {
        return toLogicalFloatRect(boundingBox);
    }

    public Size2 getSize() {
        return size;
    }

    public void setSize(Size2 value) {
        value.CloneTo(size);
    }

    public Size2 getLogicalSize() {
        return new Size2(
            toLogical(size.getWidth()),
            toLogical(size.getHeight()));
    }

    /**
     * Gets the Dpi of an image either on screen or on a printer.
     * If the scale numerator is 0 (zero), no scaling is applied.
     */
    public int getScaleDenominator() {
        return scaleDenominator;
    }

    public void setScaleDenominator(int scaleDenominator) {
        this.scaleDenominator = scaleDenominator;
    }

    /**
     * <pre>
     * Compute the Checksum value of the previous ten USHORT values. The checksum
     * is computed by calculating the XOR for each USHORT value found in the header.
     * There are ten USHORTs from the beginning of the KEY to the Checksum.
     * </pre>
     */
    public long computeChecksum() {
        // XOR of 16-bit words. The key contributes 0xCDD7 ^ 0x9AC6 = 0x5711. Coordinates are
        // masked, so a left of -1 contributes 0xFFFF.
        long result = 0L;

        result ^= KEY & 0xFFFF;
        result ^= (KEY >> 16) & 0xFFFF;
        result ^= handle;
        result ^= boundingBox.getLeft() & 0xFFFF;
        result ^= boundingBox.getTop() & 0xFFFF;
        result ^= boundingBox.getRight() & 0xFFFF;
        result ^= boundingBox.getBottom() & 0xFFFF;
        result ^= scaleNumerator;
        result ^= reserved & 0xFFFF;
        result ^= reserved >> 16 & 0xFFFF;

        return result;
    }

    public boolean isChecksumValid() {
        return computeChecksum() == checksum; 
    }

    public int toLogical(int device) {
        return DpiConverter.floatToInt(toLogicalFloat(device));
    }

    /**
     * Device to logical is device * denominator / numerator. With numerator 2 and denominator 1,
     * device 10 gives logical 5.
     */
    public float toLogicalFloat(int device) {
        float result = (float) device;

        if (scaleNumerator != 0) {
            result = result * scaleDenominator / scaleNumerator;
        }

        return result;
    }

    /**
     * Inverse of toLogicalFloat, logical * numerator / denominator. With the same scale, logical 5
     * gives device 10.
     */
    public int toDevice(int logical) {
        double result = logical;

        if (scaleNumerator != 0) {
            result *= scaleNumerator;
            return DpiConverter.doubleToInt(result / scaleDenominator);
        }

        return logical;
    }

    /**
     * Rounds to nearest through MathUtils.round, while toDevice converts through
     * DpiConverter.doubleToInt. The product logical * scaleNumerator is formed in float precision
     * before widening.
     */
    public final int toDeviceRounded(float logical) {
        double device = logical;

        if (scaleNumerator != 0) {
            device = MathUtils.round((double) (logical * scaleNumerator) / scaleDenominator);
        }

        return TypeHelper.toInt(device);
    }

    /**
     * Each field is converted separately, width and height included, so right and bottom follow
     * from the converted size.
     */
    public Rectangle2 toDeviceRect(Rectangle2 logical) {
        return new Rectangle2(
            toDevice(logical.getLeft()),
            toDevice(logical.getTop()),
            toDevice(logical.getWidth()),
            toDevice(logical.getHeight()));
    }

    public final Rectangle2 toDeviceRectRounded(RectangleF2 logical) {
        return new Rectangle2(
            toDeviceRounded(logical.getLeft()),
            toDeviceRounded(logical.getTop()),
            toDeviceRounded(logical.getWidth()),
            toDeviceRounded(logical.getHeight()));
    }

    public RectangleF2 toLogicalFloatRect(Rectangle2 device) {
        return new RectangleF2(
            toLogicalFloat(device.getLeft()),
            toLogicalFloat(device.getTop()),
            toLogicalFloat(device.getWidth()),
            toLogicalFloat(device.getHeight()));
    }

    public Rectangle2 toLogicalRect(Rectangle2 device) {
        return new Rectangle2(
            toLogical(device.getLeft()),
            toLogical(device.getTop()),
            toLogical(device.getWidth()),
            toLogical(device.getHeight()));
    }
}
