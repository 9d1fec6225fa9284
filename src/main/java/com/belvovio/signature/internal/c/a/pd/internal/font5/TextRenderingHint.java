/*
 * Integer constants 0 to 5 that name text rendering modes. A static block registers each one with
 * EnumBase under a mode name, using Integer as the value type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font5;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class TextRenderingHint
{
    public static final int SYSTEM_DEFAULT = 0;
    public static final int SINGLE_BIT_PER_PIXEL_GRID_FIT = 1;
    public static final int SINGLE_BIT_PER_PIXEL = 2;
    public static final int ANTI_ALIAS_GRID_FIT = 3;
    public static final int ANTI_ALIAS = 4;
    public static final int CLEAR_TYPE_GRID_FIT = 5;

    /**
     * Reading these constant fields from other classes does not run this block, because Java
     * inlines such compile-time constants; registration happens only when this class is
     * initialized.
     */
    static
    {
        EnumBase.register(new EnumBase.EnumDefinition(TextRenderingHint.class, Integer.class) {{
            addValue("SystemDefault", TextRenderingHint.SYSTEM_DEFAULT);
            addValue("SingleBitPerPixelGridFit", TextRenderingHint.SINGLE_BIT_PER_PIXEL_GRID_FIT);
            addValue("SingleBitPerPixel", TextRenderingHint.SINGLE_BIT_PER_PIXEL);
            addValue("AntiAliasGridFit", TextRenderingHint.ANTI_ALIAS_GRID_FIT);
            addValue("AntiAlias", TextRenderingHint.ANTI_ALIAS);
            addValue("ClearTypeGridFit", TextRenderingHint.CLEAR_TYPE_GRID_FIT);
        }});
    }
}
