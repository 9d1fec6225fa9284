/*
 * Mutable holder for drawing state: background and raster modes, background and text colors,
 * stroke width, scale factors, window and view origins, a current font record, a 64-bit handle
 * mask, fill and stretch modes and a position. Every setter stores its argument unchanged and
 * every getter returns the stored value, so nothing here checks or derives anything.
 */
package com.belvovio.signature.internal.c.a.pd.internal.data;

public final class DeviceContext extends StateBase {

    /**
     * backMode and rop2 are shorts, so a caller holding an int must cast it, which keeps only the
     * low 16 bits; 0x12345 becomes 0x2345.
     */
    private short backMode;
    private int bkColor;
    private float strokeWidth;
    private int textColor;
    private short rop2;
    /**
     * scaleX and scaleY start at 0.0f rather than 1, so code that multiplies by them before they
     * are set gets zero.
     */
    private float scaleX;
    private int windowOrgX;
    private int windowOrgY;
    private int viewOrgX;
    /**
     * Held by reference: the getter hands back the same RecordBase, so changes made through it
     * show here, and it is null until set.
     */
    private RecordBase currentFont;
    private long handleMask;
    private int polyFillMode;
    private float scaleY;
    private float posX;
    private int stretchMode;

    public short getBackMode() {
        return backMode;
    }

    public void setBackMode(short value) {
        backMode = value;
    }

    public int getBkColor() {
        return bkColor;
    }

    public void setBkColor(int value) {
        bkColor = value;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float value) {
        strokeWidth = value;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int value) {
        textColor = value;
    }

    public short getRop2() {
        return rop2;
    }

    public void setRop2(short value) {
        rop2 = value;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float value) {
        scaleX = value;
    }

    public int getWindowOrgX() {
        return windowOrgX;
    }

    public void setWindowOrgX(int value) {
        windowOrgX = value;
    }

    public int getWindowOrgY() {
        return windowOrgY;
    }

    public void setWindowOrgY(int value) {
        windowOrgY = value;
    }

    public int getViewOrgX() {
        return viewOrgX;
    }

    public void setViewOrgX(int value) {
        viewOrgX = value;
    }

    public RecordBase getCurrentFont() {
        return currentFont;
    }

    public void setCurrentFont(RecordBase value) {
        currentFont = value;
    }

    public long getHandleMask() {
        return handleMask;
    }

    public void setHandleMask(long value) {
        handleMask = value;
    }

    public int getPolyFillMode() {
        return polyFillMode;
    }

    public void setPolyFillMode(int value) {
        polyFillMode = value;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float value) {
        scaleY = value;
    }

    public float getPosX() {
        return posX;
    }

    public void setPosX(float value) {
        posX = value;
    }

    public int getStretchMode() {
        return stretchMode;
    }

    public void setStretchMode(int value) {
        stretchMode = value;
    }
}
