/*
 * Holds the four character-set codes as int constants and registers them with EnumBase from a
 * static initializer, pairing each display name with the number of its constant.
 */
package com.belvovio.signature.internal.interop;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class CharSet extends EnumBase {
    public static final int ansi = 2;
    public static final int auto = 4;
    public static final int none = 1;
    public static final int unicode = 3;

    static {
        register(new ValueEnumInfo(CharSet.class, Integer.class) {
            {
                addValue("Ansi", 2L);
                addValue("Auto", 4L);
                addValue("None", 1L);
                addValue("Unicode", 3L);
            }
        });
    }
}
