/*
 * Renders a 32-bit int or an 8-bit byte as a string of '0' and '1' characters, one per bit: the
 * value's bytes feed a bit sequence, each enumerated bit becomes one character, and the character
 * array is reversed before it becomes the string.
 */
package com.belvovio.signature.internal.c.a.a.g.arrayutil;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.engine.core.common.pcl.bits.BitSequence;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class BinaryFormatter {
    public static String toBinaryString(int value) {
        byte[] bytes = BitConverter2.intToBytes(value);
        Enumerable en = new BitSequence(bytes).getEnumerator();
        // Sized to Integer.SIZE, so the enumeration over the four bytes must yield at most 32
        // bits.
        char[] chars = new char[Integer.SIZE];
        int pos = 0;
        while (en.hasNext()) {
            chars[pos] = !TypeUtils.cast(en.next(), boolean.class) ? '0' : '1';
            pos++;
        }

        // Reversal puts the last enumerated bit first in the result.
        SystemArray.reverseAll(SystemArray.wrap(chars));
        return StringUtils.fromChars(chars);
    }

    public static String toBinaryString(byte value) {
        Enumerable en = new BitSequence(new byte[]{value}).getEnumerator();
        char[] chars = new char[Byte.SIZE];
        int pos = 0;
        while (en.hasNext()) {
            chars[pos] = !TypeUtils.cast(en.next(), boolean.class) ? '0' : '1';
            pos++;
        }

        SystemArray.reverseAll(SystemArray.wrap(chars));
        return StringUtils.fromChars(chars);
    }
}
