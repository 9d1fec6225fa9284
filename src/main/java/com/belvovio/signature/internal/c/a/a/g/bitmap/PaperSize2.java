/*
 * Holds one paper size as a numeric code, a name, a width, a height and a landscape flag; only
 * width and height can be changed after construction, and the margins, padding, bleed and offsets
 * are fixed values.
 */
package com.belvovio.signature.internal.c.a.a.g.bitmap;

public class PaperSize2 implements PageDimensions
{
    private int code;
    private String name;
    private float width;
    private float height;
    private boolean landscape;
    
    public PaperSize2(final int code, final String name, final float width, final float height, final boolean landscape) {
        this.code = code;
        this.name = name;
        this.width = width;
        this.height = height;
        this.landscape = landscape;
    }
    
    @Override
    public PageDimensions scale(final float n) {
        // Always scales by the fixed factor; the argument is not used.
        final float factor = 0.24f;
        // Returns a new instance that keeps code, name and orientation while the receiver stays as
        // it was; portrait A4 at 2480 by 3507 becomes 595.2 by 841.68.
        return new PaperSize2(this.code, this.name, this.width * factor, this.height * factor, this.landscape);
    }
    
    public int getCode() {
        return this.code;
    }
    
    public String getName() {
        return this.name;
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
    public boolean isLandscape() {
        return this.landscape;
    }
    
    @Override
    public float getMarginLeft() {
        return 0.0f;
    }
    
    @Override
    public void setMarginLeft(final float n) {
    }
    
    @Override
    public float getMarginTop() {
        // The top margin reports the full height, unlike the left margin, padding, bleed and
        // offsets, which are zero; both margin setters discard their argument.
        return this.height;
    }
    
    @Override
    public void setMarginTop(final float n) {
    }
    
    @Override
    public float getPadding() {
        return 0.0f;
    }
    
    @Override
    public float getBleed() {
        return 0.0f;
    }
    
    @Override
    public float getOffsetX() {
        return 0.0f;
    }
    
    @Override
    public float getOffsetY() {
        return 0.0f;
    }
}
