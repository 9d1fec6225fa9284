/*
 * Integer constants 0 to 4 for structure element categories, registered with EnumBase under
 * display names so values and names can be mapped. The private constructor prevents instances.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pagetree;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class StructureType extends EnumBase
{
    /** Unknown */
    public static final int UNKNOWN = 0;

    /** GroupingElements */
    public static final int GROUPING_ELEMENTS = 1;

    /** BlockLevelStructureElements */
    public static final int BLSE = 2;

    /** InlineLevelStructureElements */
    public static final int ILSE = 3;

    /** IllustrationElements */
    public static final int ILLUSTRATION_ELEMENTS = 4;

    static
    {
        // Runs once when the class loads. Registered names differ from the constant names; for
        // example, BLSE is registered as "BLSEs" and ILSE as "ILSEs".
        register(new EnumDefinition(StructureType.class, Integer.class)
                    {
                        {
                        addValue("Unknown", UNKNOWN);
                        addValue("GroupingElements", GROUPING_ELEMENTS);
                        addValue("BLSEs", BLSE);
                        addValue("ILSEs", ILSE);
                        addValue("IllustrationElements", ILLUSTRATION_ELEMENTS);
                        }
                    });
    }

    private StructureType()
    {
    }
}
