/*
 * Holds the current fill, stroke, outline, shadow and text colours, each both as a direct colour
 * and as a palette index. Mode 1 makes every getter return the direct colour. Any other mode looks
 * the index up in the palette, except that outline and text fall back to the direct colour when
 * their index is -1. Colour and index setters are independent, so switching mode changes which
 * stored value the getters return.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;

public final class ColorState {
    /**
     * Must be set before any colour getter runs in a mode other than 1, since those getters call
     * it without a null check.
     */
    private ColorCache palette;
    private int mode = 1;
    private DrColor fillColor;
    /**
     * Unlike the other colours it gets no default in the constructor, so getStrokeColor returns
     * null in mode 1 until a stroke colour is set.
     */
    private DrColor strokeColor;
    private DrColor outlineColor;
    private DrColor shadowColor;
    private DrColor textColor;
    /**
     * All indices start at 1, so palette mode before any index is set reads palette entry 1 for
     * every role.
     */
    private int shadowIndex = 1;
    private int outlineIndex = 1;
    private int textIndex = 1;
    private int fillIndex = 1;
    private int strokeIndex = 1;

    public ColorState() {
        this.fillColor = DrColor.BLACK;
        this.outlineColor = DrColor.BLACK;
        this.textColor = DrColor.BLACK;
        this.shadowColor = DrColor.BLACK;
    }

    public ColorCache getPalette() {
        return this.palette;
    }

    public void setPalette(ColorCache palette) {
        this.palette = palette;
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public DrColor getFillColor() {
        if (1 == getMode()) {
            return this.fillColor;
        }
        return getPalette().getColor(this.fillIndex);
    }

    public int getFillIndex() {
        return this.fillIndex;
    }

    public void setFillIndex(int value) {
        this.fillIndex = value;
    }

    public DrColor getStrokeColor() {
        if (1 == getMode()) {
            return this.strokeColor;
        }
        return getPalette().getColor(this.strokeIndex);
    }

    public int getStrokeIndex() {
        return this.strokeIndex;
    }

    public void setStrokeIndex(int value) {
        this.strokeIndex = value;
    }

    public DrColor getOutlineColor() {
        if (1 == getMode()) {
            return this.outlineColor;
        }
        // -1 means no palette entry for the outline; fill, stroke and shadow have no such case and
        // pass -1 to the palette.
        if (this.outlineIndex == -1) {
            return this.outlineColor;
        }
        return getPalette().getColor(this.outlineIndex);
    }

    public int getOutlineIndex() {
        return this.outlineIndex;
    }

    public void setOutlineIndex(int value) {
        this.outlineIndex = value;
    }

    public DrColor getShadowColor() {
        if (1 == getMode()) {
            return this.shadowColor;
        }
        return getPalette().getColor(this.shadowIndex);
    }

    public int getShadowIndex() {
        return this.shadowIndex;
    }

    public void setShadowIndex(int value) {
        this.shadowIndex = value;
    }

    public DrColor getTextColor() {
        if (1 == getMode()) {
            return this.textColor;
        }
        if (this.textIndex == -1) {
            return this.textColor;
        }
        return getPalette().getColor(this.textIndex);
    }

    public int getTextIndex() {
        return this.textIndex;
    }

    public void setTextIndex(int value) {
        this.textIndex = value;
    }

    /**
     * The Color3 overloads convert the native colour with DrColor.fromNativeColor and store it
     * through the DrColor setter.
     */
    public void setFillColor(Color3 color) {
        setFillColor(DrColor.fromNativeColor(color.getColor()));
    }

    public void setFillColor(DrColor color) {
        this.fillColor = color;
    }

    public void setStrokeColor(Color3 color) {
        setStrokeColor(DrColor.fromNativeColor(color.getColor()));
    }

    public void setStrokeColor(DrColor color) {
        this.strokeColor = color;
    }

    public void setOutlineColor(Color3 color) {
        setOutlineColor(DrColor.fromNativeColor(color.getColor()));
    }

    public void setOutlineColor(DrColor color) {
        this.outlineColor = color;
    }

    public void setShadowColor(Color3 color) {
        setShadowColor(DrColor.fromNativeColor(color.getColor()));
    }

    public void setShadowColor(DrColor color) {
        this.shadowColor = color;
    }

    public void setTextColor(Color3 color) {
        setTextColor(DrColor.fromNativeColor(color.getColor()));
    }

    public void setTextColor(DrColor color) {
        this.textColor = color;
    }
}
