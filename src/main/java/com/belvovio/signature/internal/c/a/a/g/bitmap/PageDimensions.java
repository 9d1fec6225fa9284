/*
 * Read and write contract for a page's size, margins, padding, bleed, offsets and orientation
 * flag, with setters only for width, height and both margins.
 */
package com.belvovio.signature.internal.c.a.a.g.bitmap;

public interface PageDimensions
{
    PageDimensions scale(float p0);
    
    float getWidth();
    
    void setWidth(float p0);
    
    float getHeight();
    
    void setHeight(float p0);
    
    float getMarginLeft();
    
    void setMarginLeft(float p0);
    
    float getMarginTop();
    
    void setMarginTop(float p0);
    
    float getPadding();
    
    float getBleed();
    
    float getOffsetX();
    
    float getOffsetY();
    
    boolean isLandscape();
}
