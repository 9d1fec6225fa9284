/*
 * Holds the text rendering hints as int constants from 0 to 5. The private constructor blocks
 * instances, and the static block registers a binding that maps each constant name to its number,
 * so the EnumBase registry can convert between them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

/*
<summary>
Specifies whether to use anti-aliasing when drawing text strings.
</summary>
*/
public final class TextRenderingHint extends EnumBase {

    public static final int SystemDefault = 0;
    public static final int SingleBitPerPixelGridFit = 1;
    public static final int SingleBitPerPixel = 2;
    public static final int AntiAliasGridFit = 3;
    public static final int AntiAlias = 4;
    public static final int ClearTypeGridFit = 5;

    private TextRenderingHint() {
    }

    private static final class TextRenderingHintBinding extends ConstantBinding {
        TextRenderingHintBinding() {
            super(TextRenderingHint.class, Integer.class);
            this.addConstant("SystemDefault", 0L);
            this.addConstant("SingleBitPerPixelGridFit", 1L);
            this.addConstant("SingleBitPerPixel", 2L);
            this.addConstant("AntiAliasGridFit", 3L);
            this.addConstant("AntiAlias", 4L);
            this.addConstant("ClearTypeGridFit", 5L);
        }
    }

    static {
        // Registration happens at class initialization, so a new hint needs both a constant and a
        // matching addConstant entry.
        register(new TextRenderingHintBinding());
    }
}
