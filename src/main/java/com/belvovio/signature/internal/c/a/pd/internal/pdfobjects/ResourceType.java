/*
 * Integer constants for kinds of resource, 0 to 4. The static block registers them with EnumBase
 * under the names None, Font, Pattern, ExtGState and XObject, so each value can be paired with its
 * name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class ResourceType extends EnumBase
{
    public static final int NONE = 0;

    public static final int FONT = 1;

    public static final int PATTERN = 2;

    public static final int EXT_G_STATE = 3;

    public static final int X_OBJECT = 4;

    /**
     * This runs once, when the class is initialized, so the names are registered before any lookup
     * through this class.
     */
    static
    {
        EnumBase.register(
                new EnumBase.EnumDefinition(ResourceType.class, Integer.class)
                {{
                        addValue("None", NONE);
                        addValue("Font", FONT);
                        addValue("Pattern", PATTERN);
                        addValue("ExtGState", EXT_G_STATE);
                        addValue("XObject", X_OBJECT);
                    }});
    }

    /**
     * The private constructor means the class holds only constants.
     */
    private ResourceType()
    {
        super();
    }
}
