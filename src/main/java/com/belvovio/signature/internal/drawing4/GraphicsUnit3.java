/*
 * Defines the seven unit codes 0 through 6 as int constants and registers the same numbers with
 * display names in EnumBase, so the constants and the registered values must be kept in step.
 */
package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class GraphicsUnit3 extends EnumBase {
    public static final int WORLD = 0;
    public static final int DISPLAY = 1;
    public static final int PIXEL = 2;
    public static final int POINT = 3;
    public static final int INCH = 4;
    public static final int DOCUMENT = 5;
    public static final int MILLIMETER = 6;

    static {
        // Each addValue pairs a name with a long that matches the constant above, for example
        // "Inch" with 4.
        EnumBase.register(new EnumBase.ValueEnumInfo(GraphicsUnit3.class, Integer.class) {
            {
                addValue("World", 0L);
                addValue("Display", 1L);
                addValue("Pixel", 2L);
                addValue("Point", 3L);
                addValue("Inch", 4L);
                addValue("Document", 5L);
                addValue("Millimeter", 6L);
            }
        });
    }
}
