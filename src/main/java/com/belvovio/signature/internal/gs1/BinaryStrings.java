package com.belvovio.signature.internal.gs1;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.TypeConverter;
import com.belvovio.signature.internal.c.a.b.internal.binary.BinaryFormatter;
import com.belvovio.signature.internal.c.a.b.internal.lists.IntList;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper;

/**
 * Binary strings conversion.
 */
public class BinaryStrings {
    /**
     * The binary string is formed from list of the binary data.
     *
     * @param list the list of binary data.
     * @return the binary string.
     */
    public static String fromIntegerList(IntList list) {
        return BinaryFormatter.format(list.toArray(new Integer[0]));
    }

    /**
     * Converts chars to the bit string.
     *
     * @param str target string.
     * @return converted string.
     */
    public static String toBitString(String str) {
        StringBuilderHelper arrayBitsStr = new StringBuilderHelper();
        for (int i = 0; i < str.length(); i++) {
            // Each char is cut to its low 8 bits before conversion.
            byte n = (byte) str.charAt(i);
            String nStr = TypeConverter.toBaseString(TypeHelper.convert(Byte.valueOf(n), 6), 2);
            // Shorter digit strings are padded with leading '0' to 8 characters, so each char
            // normally yields one 8-digit group.
            String fullStr = ErrorText.padLeft(nStr, 8, '0');
            arrayBitsStr.append(fullStr);
        }
        return arrayBitsStr.toString();
    }
}
