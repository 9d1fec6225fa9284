/*
 * Expands range-style code mappings into single entries for a subclass to store. mapRange walks
 * every code from start to end and rebuilds each key in a reused buffer. It derives that code's
 * value from a list, a number or a hex string, and hands each pair to the abstract addEntry. The
 * static helpers convert between big-endian byte arrays and ints.
 */
package com.belvovio.signature.internal.c.a.s.internal.encoding;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.objects.HexString;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfObject;

public abstract class ByteMapping {
    private String sourceName;
    private String targetName;
    private String displayName;
    private int codeLength;

    public void setCodeLength(int value) {
        codeLength = value;
    }

    public void setSourceName(String value) {
        sourceName = value;
    }

    public void setDisplayName(String value) {
        displayName = value;
    }

    public void setTargetName(String value) {
        targetName = value;
    }

    public abstract void addEntry(HexString key, PdfObject value);

    /**
     * Worked example: start <20>, end <22> and value <0041> yield keys 20, 21 and 22 mapped to
     * 0041, 0042 and 0043. With value 5 they map to 5, 6 and 7. A value of any other type adds no
     * entries.
     */
    public final void mapRange(HexString start, HexString end, PdfObject value) {
        byte[] startBytes = copyBytes(start);
        byte[] endBytes = copyBytes(end);
        // Start and end must share a nonzero length, because every key in the range is written
        // back into that same width.
        if (startBytes.length != endBytes.length | startBytes.length == 0) {
            throw new ArgumentException("Invalid map");
        } else {
            byte[] resultBytes = null;
            if (TypeHelper.isOfType(value, HexString.class)) {
                resultBytes = copyBytes((HexString) value);
            }

            int startCounter = bytesToInt(startBytes);
            int endCounter = bytesToInt(endBytes);
            int counter = startCounter;
            while (counter <= endCounter) {
                fillBytes(counter, startBytes);
                HexString k = new HexString(startBytes);
                if (TypeHelper.isOfType(value, ObjectList.class)) {
                    addEntry(k, ((ObjectList) value).getItem(counter - startCounter));
                } else if (TypeHelper.isOfType(value, NumberObject.class)) {
                    int number = ((NumberObject) value).getInt() + counter - startCounter;
                    addEntry(k, new NumberObject(number));
                } else if (TypeHelper.isOfType(value, HexString.class)) {
                    HexString mapped = new HexString(resultBytes);
                    // Only the last byte is stepped, after the current value has been wrapped, so
                    // the next code gets the next target.
                    resultBytes[resultBytes.length - 1]++;
                    addEntry(k, mapped);
                }

                counter++;
            }
        }
    }

    /**
     * Writes value big-endian into the whole array, low byte last; 0x2021 written into two bytes
     * gives {0x20, 0x21}.
     */
    private static void fillBytes(int value, byte[] bytes) {
        int temp = value;
        for (int i = (bytes.length - 1); i >= 0; i--) {
            bytes[i] = (byte) temp;
            temp >>= 8;
        }
    }

    private static int bytesToInt(byte[] bytes) {
        int res = 0;
        for (int i = 0; i < bytes.length; i++) {
            res = ((res << 8) | ((bytes[i] & 0x000000FF) & 0x000000FF));
        }

        return res;
    }

    /**
     * Returns a separate array so the in-place writes in mapRange never reach the array returned
     * by getBytes.
     */
    public static byte[] copyBytes(HexString value) {
        byte[] src = value.getBytes();
        byte[] res = new byte[src.length];

        System.arraycopy(src, 0, res, 0, src.length);
        return res;
    }
}
