/*
 * Defines integer ids for seven font parameters and registers them with EnumBase under readable
 * names, so 3, for example, is known as "SpaceStretch".
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class FontParameter extends EnumBase {
    public static final int SLANT = 1;
    public static final int SPACE = 2;
    public static final int SPACE_STRETCH = 3;
    public static final int SPACE_SHRINK = 4;
    public static final int X_HEIGHT = 5;
    public static final int QUAD = 6;
    public static final int EXTRA_SPACE = 7;

    /**
     * No instances are created; callers use only the constants and the registration.
     */
    private FontParameter() {
    }

    static {
        // The registered long values are listed separately from the int constants above, so both
        // lists must change together.
        register(new EnumBase.EnumDefinition(FontParameter.class, Integer.class) {
            {
                this.addValue("Slant", 1L);
                this.addValue("Space", 2L);
                this.addValue("SpaceStretch", 3L);
                this.addValue("SpaceShrink", 4L);
                this.addValue("XHeight", 5L);
                this.addValue("Quad", 6L);
                this.addValue("ExtraSpace", 7L);
            }
        });
    }
}
