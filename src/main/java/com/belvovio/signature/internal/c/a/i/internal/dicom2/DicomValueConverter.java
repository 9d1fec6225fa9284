/*
 * Measures and serializes DICOM element values by Java type: strings go through the default
 * Encoding2, byte arrays pass through, and Short, Long and Integer become fixed-size numbers.
 * getByteLength and toBytes test types in the same order, string first and byte array second, so a
 * value is handled by the first branch that matches. Anything else, including null, is rejected.
 */
package com.belvovio.signature.internal.c.a.i.internal.dicom2;

import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.conversion.ArrayConverter;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public final class DicomValueConverter {
    /**
     * One shared encoding serves both methods, so a string's counted length and its encoded bytes
     * come from the same encoder.
     */
    private static final Encoding2 encoding = Encoding2.getDefaultEncoding();

    private DicomValueConverter() {
    }

    public static int getByteLength(Object value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        } else {
            String text = TypeHelper.tryCast(value, String.class);
            if (text != null) {
                return encoding.getByteCount(text);
            } else {
                byte[] bytes = TypeHelper.tryCast(value, byte[].class);
                if (bytes != null) {
                    return bytes.length;
                } else if (TypeHelper.isInstance(value, Short.class)) {
                    return 2;
                } else if (TypeHelper.isInstance(value, Long.class)) {
                    return 4;
                } else if (TypeHelper.isInstance(value, Integer.class)) {
                    return 4;
                } else {
                    throw new NotSupportedException(StringFormatter.format("Value type {0} is not supported", new Object[]{TypeUtils.getType(value).getName()}));
                }
            }
        }
    }

    public static byte[] toBytes(Object value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        } else {
            String text = TypeHelper.tryCast(value, String.class);
            if (text != null) {
                return encoding.getBytes(text);
            } else {
                byte[] bytes = TypeHelper.tryCast(value, byte[].class);
                if (bytes != null) {
                    return bytes;
                } else {
                    int[] words = TypeHelper.tryCast(value, int[].class);
                    if (words != null) {
                        // Each value takes two bytes
                        byte[] wordBytes = new byte[words.length * 2];
                        // ArrayConverter.DEFAULT fills the array sized above, e.g. 3 ints into 6
                        // bytes.
                        ArrayConverter.DEFAULT.copyTo(words, wordBytes);
                        return wordBytes;
                    } else if (TypeHelper.isInstance(value, Short.class)) {
                        // The short is widened to int before conversion, while Integer values use
                        // getInt32Bytes and Long values use the long overload.
                        return BitConverter2.getBytes((int) TypeHelper.unbox(value, Short.TYPE).shortValue());
                    } else if (TypeHelper.isInstance(value, Long.class)) {
                        return BitConverter2.getBytes(TypeHelper.unbox(value, Long.TYPE).longValue());
                    } else if (TypeHelper.isInstance(value, Integer.class)) {
                        return BitConverter2.getInt32Bytes(TypeHelper.unbox(value, Integer.TYPE).intValue());
                    } else {
                        throw new NotSupportedException(StringFormatter.format("Value type {0} is not supported", new Object[]{TypeUtils.getType(value).getName()}));
                    }
                }
            }
        }
    }
}
