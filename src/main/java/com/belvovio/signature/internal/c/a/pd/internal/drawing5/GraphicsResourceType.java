/*
 * Integer codes 0 to 6 for kinds of graphics resources, plus a name-to-value binding registered
 * when the class loads. Count (5) equals the number of kinds listed before it, and Any follows it
 * at 6.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

/**
 Kinds of graphics resources.
 */
public final class GraphicsResourceType extends EnumBase {
    public static final int Default = 0;
    public static final int Bitmap = 1;
    public static final int Brush = 2;
    public static final int Pen = 3;
    public static final int Text = 4;
    public static final int Count = 5;
    public static final int Any = 6;

    private GraphicsResourceType() {
    }

    private static class GraphicsResourceTypeInfo extends ConstantBinding {
        public GraphicsResourceTypeInfo() {
            super(GraphicsResourceType.class, Integer.class);
            addConstant("Default", 0L);
            addConstant("Bitmap", 1L);
            addConstant("Brush", 2L);
            addConstant("Pen", 3L);
            addConstant("Text", 4L);
            // Count is registered like any other name, so it appears among the bound values next
            // to the real kinds.
            addConstant("Count", 5L);
            addConstant("Any", 6L);
        }
    }

    static {
        register(new GraphicsResourceTypeInfo());
    }
}
