/*
 * Lists metafile kind codes 0 to 5 as int constants and registers each name and value with
 * EnumBase when the class loads. ImageInfo's kind field uses these same numbers, 1 and 2 for WMF,
 * 3 for EMF, 4 and 5 in its EMF+ checks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class MetafileType {
    public static final int Invalid = 0;
    public static final int Wmf = 1;
    public static final int WmfPlaceable = 2;
    public static final int Emf = 3;
    public static final int EmfPlusOnly = 4;
    public static final int EmfPlusDual = 5;

    static {
        EnumBase.register(new EnumBase.EnumDefinition(MetafileType.class, Integer.class) {
            {
                addValue("Invalid", 0L);
                addValue("Wmf", 1L);
                addValue("WmfPlaceable", 2L);
                addValue("Emf", 3L);
                addValue("EmfPlusOnly", 4L);
                addValue("EmfPlusDual", 5L);
            }
        });
    }
}
