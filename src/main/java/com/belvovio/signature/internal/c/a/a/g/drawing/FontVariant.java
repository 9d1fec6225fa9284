/*
 * Registers an enum-like type with two named Integer constants: Normal is 1 and SmallCaps is 2.
 */
package com.belvovio.signature.internal.c.a.a.g.drawing;

import com.belvovio.signature.internal.ported.dotnet.framework.lang.EnumBase;

/// <summary>
/// Enumerates font variant.
/// </summary>
public final class FontVariant extends EnumBase {
    static {
        EnumBase.register(new EnumBase.EnumInfo(FontVariant.class, Integer.class) {
            {
                addConstant("Normal", 1L);
                addConstant("SmallCaps", 2L);
            }
        });
    }

    /**
     * Private, so no instances can be created outside this class.
     */
    private FontVariant() {
    }
}
