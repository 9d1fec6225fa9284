package com.belvovio.signature.internal.drawing3;

import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.Unit;
import com.belvovio.signature.internal.drawing4.Font2;
import com.belvovio.signature.internal.drawing4.GraphicsFont;

/**
 * 
 * LineFactory class introduces some additional methods for creating font instances.
 * 
 */
public class LineFactory {
    
    /**
     * Creates a font.
     * 
     * @param family the font family
     * @param size the font size
     * @param style the font style
     * @return the new font
     */
    private static GraphicsFont createLine(Font2 family, float size, int style) {
        // The size is passed through unchanged, in whatever unit GraphicsFont assumes when none is
        // given.
        return new GraphicsFont(family, size, style);
    }

    /**
     * Creates a font with the family and style of the specified font and another size.
     * 
     * @param font the source font
     * @param scale the new size
     * @return the new font
     */
    public static GraphicsFont withScale(GraphicsFont font, float scale) {
        // Only the size changes; the family and style are read from the given font.
        return createLine(font.getFamily(), scale, font.getStyle());
    }

    /**
     * Creates a font whose size is given in points.
     * 
     * @param familyName the font family name
     * @param scale the font size
     * @param style the font style
     * @return the new font
     */
    public static GraphicsFont createTextLine(String familyName, Unit scale, int style) {
        // The size is read from the Unit as points and the point unit is passed along, so the
        // number and its unit agree.
        return new GraphicsFont(familyName, scale.getPoint(), style, GraphicsUnit.POINT.getValue());
    }
}
