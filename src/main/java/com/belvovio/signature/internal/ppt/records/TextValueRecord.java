/*
 * A byte data atom with flags 3 that stores a string as bytes and decodes it back, caching the
 * result, through getText.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.buffer3.CharEncoder2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class TextValueRecord extends ByteDataAtom {

    private String text;

    public TextValueRecord() {
        super();
        setFlags(3);
    }

    public TextValueRecord(String value) {
        super();
        setFlags(3);

        // Only the low 8 bits of each char are stored, at every second byte starting from index 0.
        // The last two bytes are set to zero and serve as a terminator.
        char[] decodedData = StringHelper.toCharArray(value);
        byte[] data = new byte[(decodedData.length * TypeHelper.charSize(4)) + 2];
        int j = 0;

        for (int i = 0; i < decodedData.length; i++, j += 2)
            data[j] = (byte) decodedData[i];

        data[data.length - 2] = (byte) 0;
        data[data.length - 1] = (byte) 0;

        setData(data);
        Object unused = null;
    }

    /**
     * The text is decoded on the first call and cached. If decoding yields null, the field stays
     * null and the next call tries again.
     */
    public final String getText() {
        if (text == null)
            decodeText();
        return text;
    }

    @Override
    protected void decodeText() {
        char[] data = new CharEncoder2().decode(getData());
        if (data != null) {
            text = StringHelper.fromCharArray(data);
            // Removes zero chars from the ends, such as the two zero bytes written by the
            // constructor.
            text = StringHelper.trimChars(text, new char[]{(char) 0});
        }
    }
}
