/*
 * Registers six text box modes, numbered 1 to 6, with EnumBase in a static initializer, with the
 * names spelled the same way as the constants.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cgm;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class TextBoxMode
        extends EnumBase
{
    /**
     * Numbering starts at 1, so 0 is not a registered mode.
     */
    public static final int BASIC = 1;
    public static final int BOXED_CAP = 2;
    public static final int BOXED_ALL = 3;
    public static final int ISOTROPIC_CAP = 4;
    public static final int ISOTROPIC_ALL = 5;
    public static final int JUSTIFIED = 6;

    static {
        EnumBase.register(new NestedClass());
    }

    /**
     * Private constructor; the class only carries constants.
     */
    private TextBoxMode()
    {
    }

    private static class NestedClass
            extends EnumBase.EnumDefinition
    {
        NestedClass()
        {
            super(TextBoxMode.class, Integer.class);
            add("BASIC", 1L);
            add("BOXED_CAP", 2L);
            add("BOXED_ALL", 3L);
            add("ISOTROPIC_CAP", 4L);
            add("ISOTROPIC_ALL", 5L);
            add("JUSTIFIED", 6L);
        }
    }
}
