/*
 * Declares six brush kinds as int constants and registers the same names and values with EnumBase
 * in a static block, so a change to one list needs the same change in the other.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class BrushType2 extends EnumBase {
    public static final int Solid = 0;
    public static final int Hatch = 1;
    public static final int Texture = 2;
    public static final int LinearGradient = 3;
    public static final int RadialGradient = 4;
    public static final int PathGradient = 5;

    private BrushType2() {
    }

    static {
        // Members are added in the instance initializer of an anonymous EnumDefinition subclass,
        // which runs before register receives the object.
        register(new EnumDefinition(BrushType2.class, Integer.class) {{
            addMember("Solid", 0L);
            addMember("Hatch", 1L);
            addMember("Texture", 2L);
            addMember("LinearGradient", 3L);
            addMember("RadialGradient", 4L);
            addMember("PathGradient", 5L);
        }});
    }
}
