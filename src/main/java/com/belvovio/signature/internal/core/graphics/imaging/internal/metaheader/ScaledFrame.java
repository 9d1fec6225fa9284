/*
 * Stores a frame's bounds and size in source units and converts them to and from device units by
 * the ratio targetScale / sourceScale. A sourceScale of 0 makes every conversion return its input
 * unscaled. Setters copy the given rectangles and sizes into the frame's own final instances,
 * while getters hand out those instances directly. computeChecksum folds the seed, bounds, source
 * scale and flags into one value, and verifyChecksum compares that value with the stored
 * expectedChecksum.
 */
package com.belvovio.signature.internal.core.graphics.imaging.internal.metaheader;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.rounding.RoundingHelper;

public class ScaledFrame {
    public static final long MAGIC_VALUE = 2596720087L;
    private int expectedChecksum;
    private int seed;
    private int sourceScale;
    private int flags;
    /**
     * Final, so every getBounds caller shares one instance. setBounds copies into it rather than
     * replacing it, so changes made through a returned reference also change the frame.
     */
    private final Rectangle bounds = new Rectangle();
    private final Size size = new Size();
    private int targetScale;
    private boolean dirty;

    public int getExpectedChecksum() {
        return expectedChecksum;
    }

    public void setExpectedChecksum(int value) {
        expectedChecksum = value;
    }

    public int getSeed() {
        return seed;
    }

    public void setSeed(int value) {
        seed = value;
    }

    public int getSourceScale() {
        return sourceScale;
    }

    public void setSourceScale(int value) {
        sourceScale = value;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int value) {
        flags = value;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public void setBounds(Rectangle value) {
        value.CloneTo(bounds);
    }

    public RectangleF getBoundsF() {
        return scaleRectangleToF(bounds);
    }

    public Rectangle getDeviceBounds() {
        return scaleRectangle(bounds);
    }

    public Size getSize() {
        return size;
    }

    public void setSize(Size value) {
        value.CloneTo(size);
    }

    public Size getDeviceSize() {
        return new Size(scaleToDevice(size.getWidth()), scaleToDevice(size.getHeight()));
    }

    public int getTargetScale() {
        return targetScale;
    }

    public void setTargetScale(int value) {
        targetScale = value;
    }

    public boolean getDirty() {
        return dirty;
    }

    public void setDirty(boolean value) {
        dirty = value;
    }

    // XOR of the two key halves, the seed, the bounds, the source scale and both halves of the flags
    public long computeChecksum() {
        // Each bounds edge is masked to its low 16 bits before the XOR. The flags are split into
        // high and low 16-bit halves, each ending up in 0..65535. seed and sourceScale are widened
        // to long with sign extension, so a negative value sets the upper 32 bits.
        return 0L ^ 0xcdd7L ^ 0x9ac6L ^ seed ^ (bounds.getLeft() & 65535) ^ (bounds.getTop() & 65535) ^ (bounds.getRight() & 65535) ^ (bounds.getBottom() & 65535) ^ sourceScale ^ (((flags & 4294901760L) >> 16)) ^ ((flags & 65535));
    }

    public boolean verifyChecksum() {
        // expectedChecksum is widened to long with sign extension before the comparison.
        return computeChecksum() == expectedChecksum;
    }

    public int scaleToDevice(int value) {
        return RoundingHelper.roundFloat(scaleToFloat(value));
    }

    public float scaleToFloat(int value) {
        // The device value is value * targetScale / sourceScale in float; with source 72 and
        // target 96, 36 becomes 48.0.
        return sourceScale == 0 ? value : ((float) value * targetScale) / sourceScale;
    }

    public int unscaleInt(int value) {
        // Inverse of scaleToFloat, rounded to int: with source 72 and target 96, 48 becomes 36.
        return sourceScale == 0 ? value : RoundingHelper.roundDouble((double) value * sourceScale / targetScale);
    }

    public final int unscaleToInt(float value) {
        // Float counterpart of unscaleInt; value * sourceScale is computed in float before it is
        // widened to double.
        return TypeHelper.toInt(sourceScale == 0 ? value : MathUtils.round((double) (value * sourceScale) / targetScale));
    }

    public Rectangle unscaleRectangle(Rectangle rect) {
        // Left, top, width and height are each unscaled on their own.
        return new Rectangle(unscaleInt(rect.getLeft()), unscaleInt(rect.getTop()), unscaleInt(rect.getWidth()), unscaleInt(rect.getHeight()));
    }

    public final Rectangle unscaleRectangleF(RectangleF rect) {
        return new Rectangle(unscaleToInt(rect.getLeft()), unscaleToInt(rect.getTop()), unscaleToInt(rect.getWidth()), unscaleToInt(rect.getHeight()));
    }

    public RectangleF scaleRectangleToF(Rectangle rect) {
        return new RectangleF(scaleToFloat(rect.getLeft()), scaleToFloat(rect.getTop()), scaleToFloat(rect.getWidth()), scaleToFloat(rect.getHeight()));
    }

    public Rectangle scaleRectangle(Rectangle rect) {
        // Every component, width and height included, is scaled on its own. Because of rounding,
        // the scaled right edge can differ from the scaled left plus the scaled width.
        return new Rectangle(scaleToDevice(rect.getLeft()), scaleToDevice(rect.getTop()), scaleToDevice(rect.getWidth()), scaleToDevice(rect.getHeight()));
    }
}
