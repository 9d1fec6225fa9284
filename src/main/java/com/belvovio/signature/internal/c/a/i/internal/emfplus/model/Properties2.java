/*
 * Bundles rendering properties: a Matrix brush, integer width, height, depth, red, green and
 * order, float opacity and blend, and references to Effect, Clip, Mask and Extra objects. Every
 * setter stores its argument unchanged and every getter returns the stored value, so nothing here
 * clamps opacity or blend, checks sizes or keeps color values in any range.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

import com.belvovio.signature.internal.c.a.i.internal.cache.Matrix;

public class Properties2 extends PropertyMember {
    /**
     * Held by reference, like the effect, clip, mask and extra fields, so objects set here can be
     * shared and changed from outside.
     */
    private Matrix brush;
    private int width;
    private int height;
    private int depth;
    private float opacity;
    private int red;
    private int green;
    private float blend;
    private Effect effect;
    private int order;
    private Clip clip;
    private Mask mask;
    private Extra extra;

    public final Matrix getBrush() {
        return brush;
    }

    public final void setBrush(Matrix value) {
        brush = value;
    }

    public final int getWidth() {
        return width;
    }

    /**
     * Width, height and depth are independent; no setter checks them against each other or rejects
     * negatives.
     */
    public final void setWidth(int value) {
        width = value;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int value) {
        height = value;
    }

    public final int getDepth() {
        return depth;
    }

    public final void setDepth(int value) {
        depth = value;
    }

    public final float getOpacity() {
        return opacity;
    }

    public final void setOpacity(float value) {
        opacity = value;
    }

    public final int getRed() {
        return red;
    }

    /**
     * No range is enforced on red or green; any int is stored.
     */
    public final void setRed(int value) {
        red = value;
    }

    public final int getGreen() {
        return green;
    }

    public final void setGreen(int value) {
        green = value;
    }

    public final float getBlend() {
        return blend;
    }

    public final void setBlend(float value) {
        blend = value;
    }

    public final Effect getEffect() {
        return effect;
    }

    public final void setEffect(Effect value) {
        effect = value;
    }

    public final int getOrder() {
        return order;
    }

    public final void setOrder(int value) {
        order = value;
    }

    public final Clip getClip() {
        return clip;
    }

    public final void setClip(Clip value) {
        clip = value;
    }

    public final Mask getMask() {
        return mask;
    }

    public final void setMask(Mask value) {
        mask = value;
    }

    public final Extra getExtra() {
        return extra;
    }

    public final void setExtra(Extra value) {
        extra = value;
    }
}
