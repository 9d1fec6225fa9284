/*
 * Defines the graphics object kinds as int constants 0 to 6 and registers each name with its value
 * in EnumBase when the class is initialised; the constants and the addValue entries must stay in
 * step.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class GraphicsObjectType {
    public static final int Default = 0;
    public static final int Bitmap = 1;
    public static final int Brush = 2;
    public static final int Pen = 3;
    public static final int Text = 4;
    public static final int Count = 5;
    public static final int Any = 6;

    static {
        EnumBase.register(new EnumBase.EnumDefinition(GraphicsObjectType.class, Integer.class) {
            {
                addValue("Default", 0L);
                addValue("Bitmap", 1L);
                addValue("Brush", 2L);
                addValue("Pen", 3L);
                addValue("Text", 4L);
                addValue("Count", 5L);
                addValue("Any", 6L);
            }
        });
    }
}
