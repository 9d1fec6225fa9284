package com.belvovio.signature.internal.dwg.objects.style;

import com.belvovio.signature.internal.cad.entities.OwnedObjectEntity;

/**
 * Provides methods and properties for dwg color style types
 */
public class ColorStyleObject extends OwnedObjectEntity {
    /**
     * The color value
     */
    private int colorValue;
    /**
     * The style flags
     */
    private int styleFlags;
    
    /**
     * Gets the color value
     *
     * @return the color value
     */
    public final int getColorValue() {
        // Returned as the raw int with no unset marker, so an untouched value reads as 0.
        return colorValue;
    }
    
    /**
     * Gets the style flags
     *
     * @return the style flags
     */
    public final int getStyleFlags() {
        return styleFlags;
    }
    
    /**
     * Gets the type code
     *
     * @return the type code
     */
    @Override
    public int getTypeCode() {
        // Constant for every instance; TextStyleObject returns 124.
        return 123;
    }
}
