/*
 * Presents a char array as a CharacterSequence: length and charAt read the stored array directly,
 * subSequence copies a range into a new instance, and toString builds a string from every stored
 * char.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imagecache;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class CharArraySequence implements CharacterSequence {
    // ctor
    public CharArraySequence(char[] data) {
        // The array is kept, not copied, so later changes by the caller show through this
        // sequence.
        this._data = data;
    }

    // data
    private char[] _data;

    //  interface implementation
    public int length() {
        return this._data.length;
    }

    public char charAt(int index) {
        return this._data[index];
    }

    public CharacterSequence subSequence(int startIndex, int endIndex) {
        char[] tmpData = new char[endIndex - startIndex + 1];
        ArrayHelper.copy(ArrayHelper.wrap(this._data), startIndex, ArrayHelper.wrap(tmpData), 0, tmpData.length);
        return new CharArraySequence(tmpData);
    }

    @Override
    public String toString() {
        return StringHelper.fromChars(this._data);
    }
}
