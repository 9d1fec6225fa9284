package com.belvovio.signature.internal.c.a.i.internal.utils;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.graphics.RectangleF2;

/**
 * Converts between public and internal rectangles.
 *
 * @see com.belvovio.signature.internal.c.a.i.Rectangle
 * @see com.belvovio.signature.internal.c.a.i.RectangleF
 *
 */
public final class RectangleConverter
{
    /**
     * Converts a Rectangle into an internal integer rectangle.
     * 
     * @param rect the rectangle
     * @return internal integer rectangle
     */
    public static IntRect toInternalRectangle(Rectangle rect)
    {
        // Copies the fields one to one with no clamping or normalizing, so negative widths or
        // heights carry over. A null rectangle throws NullPointerException.
        return new IntRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());    
    }

    
    /**
     * Converts a RectangleF into an internal RectangleF
     * 
     * @param rect the rectangle F
     * @return internal RectangleF
     */
    public static RectangleF2 toInternalRectangleF(RectangleF rect)
    {
        return new RectangleF2(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());    
    }

    
    /**
     * Converts an internal integer rectangle into a Rectangle.
     * 
     * @param rect the internal rectangle
     * @return the rectangle
     */
    public static Rectangle toRectangle(IntRect rect)
    {
        // Inverse of toInternalRectangle, so converting there and back keeps all four values.
        return new Rectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }
    
    private RectangleConverter() { }    
}
