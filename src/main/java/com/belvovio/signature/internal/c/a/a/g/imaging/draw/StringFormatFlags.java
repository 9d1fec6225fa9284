/*
 * Registers the nine named text-layout flags as an Integer-backed enumeration through EnumBase.
 * This is the type StringFormat2.toString passes when it prints its flags. Each value is a
 * separate bit, so masks combine. StringFormat2 has test helpers for seven of them, but not for
 * DisplayFormatControl (0x20) or NoFontFallback (0x400).
 */
package com.belvovio.signature.internal.c.a.a.g.imaging.draw;

import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeTypeMarker;
import com.belvovio.signature.internal.port.platform.runtime.enums.EnumBase;

@RuntimeTypeMarker
public final class StringFormatFlags extends EnumBase {
    static {
        register(new TypeInfo(StringFormatFlags.class, java.lang.Integer.class) {
            {
                addConstant("DirectionRightToLeft", 0x01L);
                addConstant("DirectionVertical", 0x02L);
                addConstant("DisplayFormatControl", 0x20L);
                addConstant("FitBlackBox", 0x04L);
                addConstant("LineLimit", 0x2000L);
                addConstant("MeasureTrailingSpaces", 0x0800L);
                addConstant("NoClip", 0x4000L);
                addConstant("NoFontFallback", 0x0400L);
                addConstant("NoWrap", 0x1000L);
            }
        });
    }
}
