/*
 * Holds one paper entry's identifier, name, size, margins, padding, bleed, offsets and landscape
 * flag, all dimensions as floats. Width, height and both margins can change after construction,
 * while the other values stay fixed. The int constructor converts each dimension through
 * MathUtil.toFloat, and scale builds a separate instance through the float constructor.
 */
package com.belvovio.signature.internal.c.a.a.g.bitmap;

import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;

public class PaperSize implements PageDimensions
{
    /**
     * The same id appears in both the portrait and landscape tables of PaperSizes, so it does not
     * identify orientation on its own.
     */
    private int id;
    private String name;
    private float width;
    private float height;
    private float marginLeft;
    private float marginTop;
    private float padding;
    private float bleed;
    private float offsetX;
    private float offsetY;
    private boolean landscape;
    
    public int getId() {
        return this.id;
    }
    
    @Override
    public float getWidth() {
        return this.width;
    }
    
    @Override
    public void setWidth(final float width) {
        this.width = width;
    }
    
    @Override
    public float getHeight() {
        return this.height;
    }
    
    @Override
    public void setHeight(final float height) {
        this.height = height;
    }
    
    @Override
    public float getMarginLeft() {
        return this.marginLeft;
    }
    
    @Override
    public void setMarginLeft(final float marginLeft) {
        this.marginLeft = marginLeft;
    }
    
    @Override
    public float getMarginTop() {
        return this.marginTop;
    }
    
    @Override
    public void setMarginTop(final float marginTop) {
        this.marginTop = marginTop;
    }
    
    @Override
    public float getPadding() {
        return this.padding;
    }
    
    @Override
    public float getBleed() {
        return this.bleed;
    }
    
    @Override
    public float getOffsetX() {
        return this.offsetX;
    }
    
    @Override
    public float getOffsetY() {
        return this.offsetY;
    }
    
    @Override
    public boolean isLandscape() {
        return this.landscape;
    }
    
    /**
     * Values are stored as given, with no range checks, so negative or NaN dimensions are
     * accepted.
     */
    public PaperSize(final int id, final String name, final float width, final float height, final float marginLeft, final float marginTop, final float padding, final float bleed, final float offsetX, final float offsetY, final boolean landscape) {
        this.id = id;
        this.name = name;
        this.width = width;
        this.height = height;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.padding = padding;
        this.bleed = bleed;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.landscape = landscape;
    }
    
    /**
     * Passing int literals, as the PaperSizes tables do, selects this overload; each dimension
     * goes through MathUtil.toFloat and the id stays an int.
     */
    public PaperSize(final int id, final String name, final int width, final int height, final int marginLeft, final int marginTop, final int padding, final int bleed, final int offsetX, final int offsetY, final boolean landscape) {
        this.id = id;
        this.name = name;
        this.width = MathUtil.toFloat(width);
        this.height = MathUtil.toFloat(height);
        this.marginLeft = MathUtil.toFloat(marginLeft);
        this.marginTop = MathUtil.toFloat(marginTop);
        this.padding = MathUtil.toFloat(padding);
        this.bleed = MathUtil.toFloat(bleed);
        this.offsetX = MathUtil.toFloat(offsetX);
        this.offsetY = MathUtil.toFloat(offsetY);
        this.landscape = landscape;
    }
    
    // The requested factor is not applied; the copy keeps the current values.
    @Override
    public PageDimensions scale(final float factor) {
        // The result is always a distinct object with equal values, so a caller that replaces its
        // reference no longer shares the original entry.
        final float unitScale = 1.0f;
        return new PaperSize(this.id, this.name, this.width * unitScale, this.height * unitScale, this.marginLeft * unitScale, this.marginTop * unitScale, this.padding * unitScale, this.bleed * unitScale, this.offsetX * unitScale, this.offsetY * unitScale, this.landscape);
    }
}
