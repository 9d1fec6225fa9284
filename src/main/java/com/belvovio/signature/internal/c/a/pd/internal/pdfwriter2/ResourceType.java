package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 *  The resource type.
 */
public final class ResourceType extends EnumBase {
    /**
     *  None type.
     */
    public static final int NONE = 0;

    /**
     *  The font resource type.
     */
    public static final int FONT = 1;

    /**
     *  The pattern resource type.
     */
    public static final int PATTERN = 2;

    /**
     *  The ext g state resource type.
     */
    public static final int EXT_G_STATE = 3;

    /**
     *  The x object resource type.
     */
    public static final int X_OBJECT = 4;
    /**
     * Never instantiated; the int constants are used directly.
     */
    private ResourceType() {
    }

    static {
        // Maps each int constant to its name for EnumBase. Keep the numbers in step with the
        // fields above when adding a type.
        EnumBase.register(new EnumDefinition(ResourceType.class, Integer.class) {
            {
                addConstant("None", 0L);
                addConstant("Font", 1L);
                addConstant("Pattern", 2L);
                addConstant("ExtGState", 3L);
                addConstant("XObject", 4L);
            }
        });
    }
}
