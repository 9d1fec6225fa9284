package com.belvovio.signature.legacy.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Enumerates all possible horizontal alignment value are: - 'None' - text alignment is not specified (e.g. a word position is specified explicitly); - 'Left'
 * - text is aligned by the left side of the enclosing rectangle; - 'Center' - text is aligned by the center of the enclosing rectangle; - 'Right' - text is
 * aligned by the right side of the enclosing rectangle.
 *
 */

@Public
public final class HorizontalAlignment {

    /**
     * Effective alignment of a texts loaded from existing documents
     */
    public static final int Default = 0;

    /**
     * No text alignment (text is aligned according to the word position)
     */
    public static final int None = HorizontalAlignment.Default;

    /**
     * Align by left side of the text's enclosing rectangle
     */
    public static final int Left = 1;

    /**
     * Align by center of the text
     */
    public static final int Center = 2;

    /**
     * Align by right side of the text's enclosing rectangle
     */
    public static final int Right = 3;

    /**
     * Private so the class only holds constants. None is defined as Default, so both are 0, and a
     * 0 read back cannot show whether alignment was left unset or set to None on purpose.
     */
    private HorizontalAlignment() {
    }
}
