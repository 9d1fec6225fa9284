/*
 * Registers six string trimming modes, valued 0 through 5, as a plain Integer-stored enum at class
 * initialization.
 */
package com.belvovio.signature.internal.gdiplus.enums;

import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Enum;

public final class StringTrimming extends Enum {
    static {
        Enum.register(new PlainEnumInfo(StringTrimming.class, Integer.class) {{
            // None is 0, and values 3 to 5 are the ellipsis forms of character, word and path
            // trimming.
            addConstant("StringTrimmingNone", 0L);
            addConstant("StringTrimmingCharacter", 1L);
            addConstant("StringTrimmingWord", 2L);
            addConstant("StringTrimmingEllipsisCharacter", 3L);
            addConstant("StringTrimmingEllipsisWord", 4L);
            addConstant("StringTrimmingEllipsisPath", 5L);
        }});
    }
    private StringTrimming() {
    }

}
