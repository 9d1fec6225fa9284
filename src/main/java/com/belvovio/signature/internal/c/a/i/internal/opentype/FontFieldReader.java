/*
 * Static readers that get values from a FontContext and fall back to defaults when the backing
 * table is null. They return 0 for style flags, sub-family id and glyph count, and Long.MIN_VALUE
 * for the glyph offset, which is the same unset value GlyphWriter checks before seeking to the
 * index.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

class FontFieldReader {
    
    public static int getStyleFlags(FontContext context) {
        if (context.getGlyphTable() != null) {
            return context.getGlyphTable().getNominalWidthX();
        }
        
        return 0;
    }
    
    public static int getSubFamilyId(FontContext context) {
        if (context.getGlyphTable() != null) {
            return context.getGlyphTable().getSubrs();
        }
        
        return 0;
    }
    
    public static long getGlyphOffset(FontContext context) {
        if (context.getGlyphTable() != null) {
            return context.getGlyphTable().getDefaultWidthX();
        }
        
        // Long.MIN_VALUE marks the offset as absent, not as a real position.
        return Long.MIN_VALUE;
    }
    
    public static int getGlyphCount(FontContext context) {
        if (context.getTableInfo() != null) {
            return context.getTableInfo().getCount();
        }
        
        return 0;
    }
    
}
