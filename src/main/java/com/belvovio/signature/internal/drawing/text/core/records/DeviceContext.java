/*
 * Mutable drawing-state record: extents, map mode, viewport origin, text and background settings,
 * raster op, and pen and brush sizes. The four object-valued members are created with the instance
 * and never replaced. Their copy...To methods pass the held object to the argument's copyTo, so
 * references returned by the getters stay valid. version is fixed at 65536 by the constructor and
 * has no setter, so checkVersion acts as a format gate.
 */
package com.belvovio.signature.internal.drawing.text.core.records;

import com.belvovio.signature.internal.c.a.a.g.exceptions3.UnsupportedFormatException;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Size2;

public class DeviceContext extends Record {
    private Rectangle2 windowExtent = new Rectangle2();
    private Rectangle2 viewportExtent = new Rectangle2();
    private int mapMode;

    public DeviceContext() {
        // Subclasses such as Pen2 and Brush2 run this constructor, so they get this value too.
        this.version = 65536;
    }

    private int version;
    private int viewportX;
    private int viewportY;
    private short textAlign;
    private short bkMode;
    private int textColor;
    private int bkColor;
    private int rop2;
    private Size2 penObject = new Size2();
    private Size2 brushObject = new Size2();

    public Rectangle2 getWindowExtent() {
        return windowExtent;
    }

    public void copyWindowExtentTo(Rectangle2 value) {
        value.copyTo(windowExtent);
    }

    public Rectangle2 getViewportExtent() {
        return viewportExtent;
    }

    public void copyViewportExtentTo(Rectangle2 value) {
        value.copyTo(viewportExtent);
    }

    public int getMapMode() {
        return mapMode;
    }

    public void setMapMode(int value) {
        mapMode = value;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Throws UnsupportedFormatException unless value equals the stored version; e.g.
     * checkVersion(65536) returns normally on a fresh instance, while checkVersion(1) throws.
     */
    public void checkVersion(int value) {
        if (version != value) {
            throw new UnsupportedFormatException("Invalid value");
        }
    }

    public int getViewportX() {
        return viewportX;
    }

    public void setViewportX(int value) {
        viewportX = value;
    }

    public int getViewportY() {
        return viewportY;
    }

    public void setViewportY(int value) {
        viewportY = value;
    }

    public short getTextAlign() {
        return textAlign;
    }

    public void setTextAlign(short value) {
        textAlign = value;
    }

    public short getBkMode() {
        return bkMode;
    }

    public void setBkMode(short value) {
        bkMode = value;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int value) {
        textColor = value;
    }

    public int getBkColor() {
        return bkColor;
    }

    public void setBkColor(int value) {
        bkColor = value;
    }

    public int getRop2() {
        return rop2;
    }

    public void setRop2(int value) {
        rop2 = value;
    }

    public Size2 getPenObject() {
        return penObject;
    }

    public void copyPenObjectTo(Size2 value) {
        value.copyTo(penObject);
    }

    public Size2 getBrushObject() {
        return brushObject;
    }

    public void copyBrushObjectTo(Size2 value) {
        value.copyTo(brushObject);
    }

    /**
     * True only when setMapMode has stored exactly this constant; the default 0 makes a fresh
     * instance invalid.
     */
    public boolean isValid() {
        // 0x464D4520, " EMF" in little-endian bytes
        return mapMode == 1179469088;
    }
}
