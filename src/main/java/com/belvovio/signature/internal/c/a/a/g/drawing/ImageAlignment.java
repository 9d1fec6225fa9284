/*
 * Registers an enum-like type with five named Integer constants, numbered 0 to 4 in declaration
 * order from Center through Right.
 */
package com.belvovio.signature.internal.c.a.a.g.drawing;

import com.belvovio.signature.internal.ported.dotnet.framework.lang.EnumBase;

/// <summary>
/// Enumerates alignment values.
/// </summary>
public final class ImageAlignment extends EnumBase {
    static {
        EnumBase.register(new EnumBase.EnumInfo(ImageAlignment.class, Integer.class) {
            {
                addConstant("Center", 0L);
                addConstant("Inset", 1L);
                addConstant("Outset", 2L);
                addConstant("Left", 3L);
                addConstant("Right", 4L);
            }
        });
    }

    /**
     * Private, so no instances can be created outside this class.
     */
    private ImageAlignment() {
    }
}
