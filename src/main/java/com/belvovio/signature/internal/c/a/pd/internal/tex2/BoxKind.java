/*
 * Defines five integer box kinds, numbered 0 through 4, and registers each with EnumBase under a
 * display name so that name and value lookups for this type go through that registry.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class BoxKind extends EnumBase {
    public static final int BOX = 0;
    public static final int COPY = 1;
    public static final int LAST_BOX = 2;
    public static final int V_SPLIT = 3;
    public static final int V_TOP = 4;

    static {
        EnumBase.register(new EnumBase.EnumDefinition(BoxKind.class, Integer.class) {
            {
                add("Box", Long.valueOf(BOX));
                add("Copy", Long.valueOf(COPY));
                add("LastBox", Long.valueOf(LAST_BOX));
                add("VSplit", Long.valueOf(V_SPLIT));
                add("VTop", Long.valueOf(V_TOP));
            }
        });
    }

    /**
     * The constructor is private, so the class is used only through its static constants.
     */
    private BoxKind() {
    }
}
