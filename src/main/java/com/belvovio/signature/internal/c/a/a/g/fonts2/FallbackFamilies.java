/*
 * Maps a generic family code to a font loaded by a fixed name and memoizes the result per code.
 * Codes 0 and 1 each have their own name, and any other value falls to a third.
 */
package com.belvovio.signature.internal.c.a.a.g.fonts2;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontFamily;
import com.belvovio.signature.internal.fonts.FontUtils;

import java.util.HashMap;

public class FallbackFamilies
{
    private static final HashMap<Integer, FontFamily> fallbackCache = new HashMap<Integer, FontFamily>(3);
    
    public static FontFamily getFallbackFamily(int genericFamily)
    {
        // containsKey is checked instead of a null result, so a null load is cached and never
        // retried.
        if (!fallbackCache.containsKey(genericFamily))
            fallbackCache.put(genericFamily, createFallbackFamily(genericFamily));
            
        return fallbackCache.get(genericFamily);
    }
    
    private static FontFamily createFallbackFamily(int genericFamily)
    {
        switch(genericFamily)
        {
            case(0) : return FontUtils.tryLoadFont("Times New Roman");
            case(1) : return FontUtils.tryLoadFont("Microsoft Sans Serif");
            default : return FontUtils.tryLoadFont("Courier New");
        }
    }
}
