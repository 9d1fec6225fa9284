/*
 * Style record whose two read-only flags come from the lowest register bits: stroked is bit 0 and
 * filled is bit 1. All its other style settings are plain fields that are not read from the
 * register. These are the brush and pen styles, hatch, pen width, origin, extent, flags, mode, an
 * image and a font grid. Each one stays at zero or null until its setter is called. The getters
 * only return what was stored, and none of them checks the value.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.c.a.b.internal.layout2.IntGrid;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData;

public class StyleRecord extends AbstractFloatBase {
    public StyleRecord(Register record) {
        super(record);
    }

    /**
     * Uses bit 1, unlike the other records here, which keep their fill flags in the high bits.
     */
    public final boolean isFilled() {
        return isBitSet(1);
    }

    public final boolean isStroked() {
        return isBitSet(0);
    }

    private byte brushStyle;

    public final byte getBrushStyle() {
        return brushStyle;
    }

    public final void setBrushStyle(byte value) {
        brushStyle = value;
    }

    private byte penStyle;

    public final byte getPenStyle() {
        return penStyle;
    }

    public final void setPenStyle(byte value) {
        penStyle = value;
    }

    private byte brushHatch;

    public final byte getBrushHatch() {
        return brushHatch;
    }

    public final void setBrushHatch(byte value) {
        brushHatch = value;
    }

    private byte penWidth;

    public final byte getPenWidth() {
        return penWidth;
    }

    public final void setPenWidth(byte value) {
        penWidth = value;
    }

    /**
     * Origin and extent are shorts, so a stored value is limited to the range -32768 to 32767.
     */
    private short originX;

    public final short getOriginX() {
        return originX;
    }

    public final void setOriginX(short value) {
        originX = value;
    }

    private short originY;

    public final short getOriginY() {
        return originY;
    }

    public final void setOriginY(short value) {
        originY = value;
    }

    private short extent;

    public final short getExtent() {
        return extent;
    }

    public final void setExtent(short value) {
        extent = value;
    }

    /**
     * A separate byte field, independent of the register bits that isFilled and isStroked read.
     */
    private byte flags;

    public final byte getFlags() {
        return flags;
    }

    public final void setFlags(byte value) {
        flags = value;
    }

    private byte mode;

    public final byte getMode() {
        return mode;
    }

    public final void setMode(byte value) {
        mode = value;
    }

    /**
     * Stored by reference and null until set, so callers should check it before use.
     */
    private ImageData image;

    public final ImageData getImage() {
        return image;
    }

    public final void setImage(ImageData value) {
        image = value;
    }

    /**
     * Stored by reference and null until set, so callers should check it before use.
     */
    private IntGrid font;

    public final IntGrid getFont() {
        return font;
    }

    public final void setFont(IntGrid value) {
        font = value;
    }
}
