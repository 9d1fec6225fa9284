/*
 * Defines text style flags as int constants and, when the class is initialized, registers each
 * flag's name and value with EnumBase as a flags enum.
 */
package com.belvovio.signature.internal.compat.platform.runtime.internal.drawing4;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.compat.platform.runtime.internal.arrayutil.FlagsAttribute;

/**
 * The values are powers of two so they combine with bitwise OR; for example BOLD | UNDERLINE is 5,
 * and REGULAR, being 0, means no flag is set.
 */
@FlagsAttribute
public final class FontStyles extends EnumBase {
    /**
     * Normal text.
     */
    public static final int REGULAR = 0;
    /**
     * Bold text.
     */
    public static final int BOLD = 1;
    /**
     * Italic text.
     */
    public static final int ITALIC = 2;
    /**
     * Underlined text.
     */
    public static final int UNDERLINE = 4;
    /**
     * Text with a line through the middle.
     */
    public static final int STRIKEOUT = 8;

    static {
        FlagsEnumInfo einfo = new FlagsEnumInfo(FontStyles.class, Integer.class) {
            {
                addValue("Bold", 1L);
                addValue("Italic", 2L);
                addValue("Regular", 0L);
                addValue("Strikeout", 8L);
                addValue("Underline", 4L);
            }
        };

        EnumBase.register(einfo);
    }
}
