/*
 * Holds one snapshot of drawing state as plain get and set pairs, with no logic tying the fields
 * together. Rectangles, colours and the window origin pass through copy() on both set and get. The
 * transforms, brush, pen, font, tagged array and clip bounds are kept and handed back as the same
 * references. Fields never set keep their defaults: 0 or false for primitives, a fresh object for
 * the copied value types, and null for the reference-held ones.
 */
package com.belvovio.signature.internal.graphics.internal.bitwise;

import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.vector.TaggedArray;
import com.belvovio.signature.internal.bitmap3.FontInfo;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;

/**
 * A saved copy of the rendering state.
 */
public final class WmfSavedState {
    private int savedId;
    /**
     * Created here rather than left null so that getWindowRect, which calls copy() on the field,
     * works even before setWindowRect; the same holds for the other fields initialised with new.
     */
    private Rectangle2 windowRect = new Rectangle2();
    private Rectangle2 viewportRect = new Rectangle2();
    /**
     * Null until set, so getWorldTransform and the other two transform getters return null on a
     * fresh instance.
     */
    private Matrix2 worldTransform;
    private Matrix2 pageTransform;
    private Matrix2 deviceTransform;
    private Brush2 brush;
    private Pen2 pen;
    private FontInfo font;
    private TaggedArray tagged;
    private ColorValue textColor = new ColorValue();
    private int textAlign;
    private ColorValue backgroundColor = new ColorValue();
    private int backgroundMode;
    private int mapMode;
    private Point3 windowOrigin = new Point3();
    private int polyFillMode;
    /**
     * Unlike clipRect below, this starts null and is stored by reference.
     */
    private ClipBounds clipBounds;
    private Rectangle2 clipRect = new Rectangle2();
    private int stretchMode;
    private int rop2;
    private int arcDirection;
    /**
     * A short, so an int flag value must be cast when set, and values above 32767 wrap to negative
     * numbers.
     */
    private short layoutFlags;
    private int penStyle;
    private boolean transformDirty;

    public final int getSavedId() {
        return savedId;
    }

    public final void setSavedId(int value) {
        savedId = value;
    }

    public final Rectangle2 getWindowRect() {
        // Returns copy() of the field rather than the field itself, unlike the transform, brush
        // and pen getters.
        return windowRect.copy();
    }

    public final void setWindowRect(Rectangle2 value) {
        // Calls copy() on the argument, so passing null throws NullPointerException; the
        // reference-held setters such as setWorldTransform accept null instead.
        windowRect = value.copy();
    }

    public final Rectangle2 getViewportRect() {
        return viewportRect.copy();
    }

    public final void setViewportRect(Rectangle2 value) {
        viewportRect = value.copy();
    }

    public final Matrix2 getWorldTransform() {
        return worldTransform;
    }

    public final void setWorldTransform(Matrix2 value) {
        // Keeps the caller's matrix object itself, so any later change made to that object through
        // another reference also shows up here.
        worldTransform = value;
    }

    public final Matrix2 getPageTransform() {
        return pageTransform;
    }

    public final void setPageTransform(Matrix2 value) {
        pageTransform = value;
    }

    public final Matrix2 getDeviceTransform() {
        return deviceTransform;
    }

    public final void setDeviceTransform(Matrix2 value) {
        deviceTransform = value;
    }

    public final Brush2 getBrush() {
        return brush;
    }

    public final void setBrush(Brush2 value) {
        brush = value;
    }

    public final Pen2 getPen() {
        return pen;
    }

    public final void setPen(Pen2 value) {
        pen = value;
    }

    public final FontInfo getFont() {
        return font;
    }

    public final void setFont(FontInfo value) {
        font = value;
    }

    public final TaggedArray getTagged() {
        return tagged;
    }

    public final void setTagged(TaggedArray value) {
        tagged = value;
    }

    public final ColorValue getTextColor() {
        return textColor.copy();
    }

    public final void setTextColor(ColorValue value) {
        textColor = value.copy();
    }

    public final int getTextAlign() {
        return textAlign;
    }

    public final void setTextAlign(int value) {
        textAlign = value;
    }

    public final ColorValue getBackgroundColor() {
        return backgroundColor.copy();
    }

    public final void setBackgroundColor(ColorValue value) {
        backgroundColor = value.copy();
    }

    public final int getBackgroundMode() {
        return backgroundMode;
    }

    public final void setBackgroundMode(int value) {
        backgroundMode = value;
    }

    /**
     * Reads 0 until setMapMode is called; this class applies no range check to any int mode it
     * stores.
     */
    public final int getMapMode() {
        return mapMode;
    }

    public final void setMapMode(int value) {
        mapMode = value;
    }

    public final Point3 getWindowOrigin() {
        return windowOrigin.copy();
    }

    public final void setWindowOrigin(Point3 value) {
        windowOrigin = value.copy();
    }

    public final int getPolyFillMode() {
        return polyFillMode;
    }

    public final void setPolyFillMode(int value) {
        polyFillMode = value;
    }

    public final ClipBounds getClipBounds() {
        return clipBounds;
    }

    public final void setClipBounds(ClipBounds value) {
        clipBounds = value;
    }

    public final Rectangle2 getClipRect() {
        return clipRect.copy();
    }

    public final void setClipRect(Rectangle2 value) {
        clipRect = value.copy();
    }

    public final int getStretchMode() {
        return stretchMode;
    }

    public final void setStretchMode(int value) {
        stretchMode = value;
    }

    public final int getRop2() {
        return rop2;
    }

    public final void setRop2(int value) {
        rop2 = value;
    }

    public final int getArcDirection() {
        return arcDirection;
    }

    public final void setArcDirection(int value) {
        arcDirection = value;
    }

    public final short getLayoutFlags() {
        return layoutFlags;
    }

    public final void setLayoutFlags(short value) {
        layoutFlags = value;
    }

    public final int getPenStyle() {
        return penStyle;
    }

    public final void setPenStyle(int value) {
        penStyle = value;
    }

    public final boolean isTransformDirty() {
        return transformDirty;
    }

    /**
     * Only records the flag; nothing in this class reads it back for its own use or clears it.
     */
    public final void setTransformDirty(boolean value) {
        transformDirty = value;
    }

}
