/*
 * Declares six integer TextRenderingHint values, 0 through 5, and registers each one under its
 * name in the Enum registry so that values and names can be mapped to each other.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.c.a.i.system.Enum;

final class TextRenderingHint extends Enum
{
    public final static int SystemDefault = 0;
    public final static int SingleBitPerPixelGridFit = 1;
    public final static int SingleBitPerPixel = 2;
    public final static int AntiAliasGridFit = 3;
    public final static int AntiAlias = 4;
    public final static int ClearTypeGridFit = 5;
    
    /**
     * Reading these int fields does not run this block, because Java inlines constant fields.
     * Registration happens only when the class itself is initialized.
     */
    static
    {
        Enum.register(new TextRenderingHintValues());
    }
    
    private TextRenderingHint()
    {
    }
    
    private final static class TextRenderingHintValues extends SimpleEnum
    {
        TextRenderingHintValues()
        {
            super(TextRenderingHint.class, Integer.class);
            
            addConstant("SystemDefault", SystemDefault);
            addConstant("SingleBitPerPixelGridFit", SingleBitPerPixelGridFit);
            addConstant("SingleBitPerPixel", SingleBitPerPixel);
            addConstant("AntiAliasGridFit", AntiAliasGridFit);
            addConstant("AntiAlias", AntiAlias);
            addConstant("ClearTypeGridFit", ClearTypeGridFit);
        }
    }
}
