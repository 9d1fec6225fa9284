package com.belvovio.signature.internal.html.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Keeps the given array as is, without copying, so later changes to that array show through this
 * sequence.
 */
public class CharArraySequence implements TextSequence {

    //region Fields

    private char[] chars;

    //endregion

    //region Constructors

    public CharArraySequence(char[] chars) {
        this.chars = chars;
    }

    //endregion

    //region Properties

    @Override
    public int length() {
        return this.chars.length;
    }

    //endregion

    //region Public Methods

    @Override
    public char charAt(int index) {
        return this.chars[index];
    }

    /**
     * Returns the characters from start to end, both inclusive.
     */
    @Override
    public TextSequence subSequence(int start, int end) {
        // Both ends are inclusive, unlike String.subSequence. For example, subSequence(2, 4) gives
        // 4 - 2 + 1 = 3 chars.
        char[] subChars = new char[end - start + 1];
        ArrayHelper.copy(ArrayHelper.wrap(this.chars), start, ArrayHelper.wrap(subChars), 0, subChars.length);
        return new CharArraySequence(subChars);
    }

    @Override
    public String toString() {
        // Always the whole array, whatever range it was built from.
        return StringHelper.fromChars(this.chars);
    }

    //endregion

}
