/*
 * Holds one run of text with its font, colour, style flags, kind and bounds, and exposes them
 * through the ShapeProperties getters. The constructor copies each formatting flag from the
 * TextFormat into a new StyleFlags, so later changes to that TextFormat do not reach this item.
 * getName applies capitals from those flags. dispose releases the font at most once, guarded by
 * the disposed flag.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.system.GarbageCollector;

class TextItem implements ShapeProperties {
    private String text = "";
    private Font2 font;
    private StyleFlags styleFlags;
    private Color color;
    private boolean disposed;
    int kind;
    SizeF3 styleInfo;
    RectangleF2 bounds = new RectangleF2(0.0f, 0.0f, 0.0f, 0.0f);

    TextItem(String text, Font2 font, Color color, TextFormat properties, int kind) {
        this.disposed = false;
        this.text = text;
        this.font = font;
        this.color = color;
        this.kind = kind;
        // A kind of 2 with null or empty text is stored as kind 1 instead.
        if (kind == 2 && (text == null || "".equals(text))) {
            setKind(1);
        }
        this.styleFlags = new StyleFlags();
        this.styleFlags.setBold(properties.isBold());
        this.styleFlags.setItalic(properties.isItalic());
        this.styleFlags.setUnderline(properties.isUnderline());
        this.styleFlags.setStrikeout(properties.isStrikeout());
        this.styleFlags.setUnderlineType(properties.getUnderlineType());
        this.styleFlags.setAllCaps(properties.isAllCaps());
        this.styleFlags.setShadow(properties.isShadow());
        this.styleFlags.setSmallCaps(properties.isSmallCaps());
    }

    @Override
    public int getType() {
        return this.kind;
    }

    public void setKind(int value) {
        this.kind = value;
    }

    @Override
    public String getName() {
        // Either allCaps or smallCaps turns the whole text into upper case; small caps are not
        // made smaller here. Null text is returned as null without any case change.
        if (this.text == null || getOutline() == null || !getOutline().isAllCaps()) {
            if (this.text == null || getOutline() == null || !getOutline().isSmallCaps()) {
                return this.text;
            }
        }
        return this.text.toUpperCase();
    }

    @Override
    public void setName(String value) {
        this.text = value;
    }

    @Override
    public Font2 getLineStyle() {
        return this.font;
    }

    @Override
    public Color getColor() {
        return this.color;
    }

    @Override
    public StyleFlags getOutline() {
        return this.styleFlags;
    }

    /**
     * Replaces the colour with its grayscale form; the earlier colour is not kept.
     */
    void applyGrayscale() {
        this.color = ValueRenderer.toGrayscale(this.color);
    }

    /**
     * Passes false, so a finalizer run marks the item released but never disposes the font; only
     * dispose() does that.
     */
    @Override
    protected void finalize() throws Exception {
        release(false);
    }

    @Override
    public void dispose() {
        release(true);
        GarbageCollector.suppressFinalize(this);
    }

    /**
     * Once disposed is set, later calls do nothing, so the font is disposed at most once.
     */
    protected void release(boolean disposing) {
        if (!this.disposed) {
            if (disposing && this.font != null) {
                this.font.dispose();
            }
            this.disposed = true;
        }
    }
}
