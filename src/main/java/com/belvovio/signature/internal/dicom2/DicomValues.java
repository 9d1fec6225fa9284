/*
 * Converts a DICOM element value into the bytes written for it, and predicts that byte count
 * without building the array. valueLength and valueBytes test the same types in the same order:
 * String, Byte[], int[], Integer, then Long. Each type's length matches the encoding valueBytes
 * chooses for it: ASCII bytes, unboxed bytes, two bytes per int, two bytes for an Integer and four
 * for a Long. A null value throws, and any other type raises NotSupportedException3.
 */
package com.belvovio.signature.internal.dicom2;

import com.belvovio.signature.internal.imaging.engine.core.lib.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.engine.core.lib.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.mapping.ArrayUtils;

public final class DicomValues 
{
    /**
     * One ASCII encoder serves both methods, so a string's counted length and its written bytes
     * come from the same encoding; ASCII uses one byte per character, so "ABC" counts 3.
     */
    private static final AsciiEncoding ascii = AsciiEncoding.getInstance();

    /**
     * Returns the encoded size without encoding; DicomWriter sums these sizes for the file meta
     * group length before any element is written, so this method must stay in step with
     * valueBytes.
     */
    public static int valueLength(Object value) 
	{
        if (value == null) 
		{
            throw new ArgumentNullException2("value");
        }
        String text = TypeUtils.as(value, String.class);
        if (text != null)
		{
            return ascii.getByteCount(text);
        }
        Byte[] bytes = TypeUtils.as(value, Byte[].class);
        if (bytes != null)
		{
            return bytes.length;
        }
        int[] ints = TypeUtils.as(value, int[].class);
        if (ints != null)
		{
            // Each int is written as two bytes, matching valueBytes.
            return ints.length * 2;
        }
        // A boxed Integer counts as a 16-bit value of 2 bytes and a Long as a 32-bit value of 4
        // bytes; the group length DicomWriter writes is a Long, so it takes 4 bytes.
        if (TypeUtils.is(value, Integer.class))
		{
            return 2;
        }
        if (TypeUtils.is(value, Long.class))
		{
            return 4;
        }
        if (TypeUtils.is(value, Integer.class))
		{
            return TypeUtils.sizeOf(9);
        }
        throw new NotSupportedException3(StringUtils.format("Value type {0} is not supported", ObjectUtil.getType(value).getFullName()));
    }

    /**
     * Builds the value's bytes through the same type tests as valueLength; the result is unpadded,
     * and DicomWriter adds any even-length pad byte itself.
     */
    public static byte[] valueBytes(Object value)
	{
        if (value == null)
		{
            throw new ArgumentNullException2("value");
        }
        String text = TypeUtils.as(value, String.class);
        if (text != null)
		{
            return ascii.getBytes(text);
        }
        Byte[] bytes = TypeUtils.as(value, Byte[].class);
        if (bytes != null)
		{
            return ArrayUtils.unboxBytes(bytes);
        }
        int[] ints = TypeUtils.as(value, int[].class);
        if (ints != null)
		{
            // Each int goes through uint16ToBytes and the first two bytes it returns are copied
            // into consecutive slots, so an array of 3 ints yields 6 bytes.
            byte[] result = new byte[ints.length * 2];
            int index = 0;
            for (int i = 0; i < ints.length; i++)
			{
                byte[] pair = BitConverter2.uint16ToBytes(ints[i]);
                result[index++] = pair[0];
                result[index++] = pair[1];
            }
            return result;
        }
        if (TypeUtils.is(value, Integer.class))
		{
            return BitConverter2.uint16ToBytes(TypeUtils.unboxValue(value, int.class));
        }
        if (TypeUtils.is(value, Long.class))
		{
            // The Long is unboxed to long and encoded through uint32ToBytes, matching the 4 bytes
            // valueLength reports.
            return BitConverter2.uint32ToBytes(TypeUtils.unboxValue(value, long.class));
        }
        if (TypeUtils.is(value, Integer.class))
		{
            return BitConverter2.intToBytes(TypeUtils.unboxValue(value, int.class));
        }
        throw new NotSupportedException3(StringUtils.format("Value type {0} is not supported", ObjectUtil.getType(value).getFullName()));
    }
}
