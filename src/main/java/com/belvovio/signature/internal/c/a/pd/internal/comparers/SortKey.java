/*
 * Integer codes for the sort criteria that ElementList2 passes to PlaneComparers, with 0 (DEFAULT)
 * the key used by startIteration. The static block registers each code with EnumBase under a
 * readable name and the same numeric value, so the codes can be matched to names. The constants
 * and the registered values must stay equal pair by pair.
 */
package com.belvovio.signature.internal.c.a.pd.internal.comparers;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class SortKey extends EnumBase {
    public static final int DEFAULT = 0;
    public static final int TOP = 1;
    public static final int BOTTOM = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;
    public static final int CENTER = 5;
    public static final int MASS_CENTER_X = 6;
    public static final int MASS_CENTER_Y = 7;
    public static final int HEIGHT = 8;
    public static final int WIDTH = 9;
    public static final int AREA = 10;
    public static final int ASPECT_RATIO = 11;
    public static final int COMPACTNESS = 12;


    static {
        // A double-brace initializer: an anonymous EnumDefinition subclass whose instance
        // initializer adds each name and value once, when the class loads.
        EnumBase.register(new EnumBase.EnumDefinition(SortKey.class, Integer.class) {{
            addValue("Default", 0L);
            addValue("Top", 1L);
            addValue("Bottom", 2L);
            addValue("Left", 3L);
            addValue("Right", 4L);
            addValue("Center", 5L);
            addValue("MassCenterX", 6L);
            addValue("MassCenterY", 7L);
            addValue("Height", 8L);
            addValue("Width", 9L);
            addValue("Area", 10L);
            addValue("AspectRatio", 11L);
            addValue("Compactness", 12L);
        }});
    }

    /**
     * The private constructor prevents instances, since only the static codes are used.
     */
    private SortKey() {
    }
}
