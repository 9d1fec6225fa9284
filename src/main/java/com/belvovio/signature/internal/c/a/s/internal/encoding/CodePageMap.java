/*
 * Keeps a decoding table from one- or two-byte character codes to strings, filled through
 * addEntry, which ByteMapping.mapRange also drives for ranges. Codes are split into a single-byte
 * and a double-byte dictionary keyed by the unsigned code value, and the code whose text is a lone
 * space is remembered. decodeSequence looks codes up by length. forwardMapping and reverseMapping
 * re-encode each stored string to an int through toCode to build code-to-code tables.
 */
package com.belvovio.signature.internal.c.a.s.internal.encoding;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.IOException;
import com.belvovio.signature.internal.buffer3.CharEncoder2;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.objects.HexString;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

public class CodePageMap extends ByteMapping {
    public final int getSpaceCode() {
        return spaceCode;
    }

    private void setSpaceCode(int value) {
        spaceCode = value;
    }

    /**
     * Holds -1 until an entry decodes to a single space; a later such entry replaces the earlier
     * one.
     */
    private int spaceCode;

    public CodePageMap() {
        singleByteMap = new Dictionary<Integer, String>();
        doubleByteMap = new Dictionary<Integer, String>();
        decoder = new CharEncoder2(true, false);
        setSpaceCode(-1);
    }

    private IGenericDictionary<Integer, String> singleByteMap;
    private IGenericDictionary<Integer, String> doubleByteMap;
    private Encoding2 decoder;

    /**
     * Only lengths 1 and 2 are looked up; any other length, or a code with no entry, returns null.
     * Two bytes are read big-endian, so {0x01, 0x41} looks up 0x0141.
     */
    public String decodeSequence(byte[] bytes, int offset, int length) {
        String result = null;
        if (length == 1) {
            int code = (bytes[offset++] & 0x000000FF & 0x000000FF);
            String[] value = {result};
            singleByteMap.tryGetValue(code, value);
            result = value[0];
        } else if (length == 2) {
            int code = ((((bytes[offset++] & 0x000000FF) & 0x000000FF) << 8) +
                    ((bytes[offset] & 0x000000FF) & 0x000000FF));

            String[] value = {result};
            doubleByteMap.tryGetValue(code, value);
            result = value[0];
        }

        return result;
    }

    /**
     * Maps each stored string's encoded value back to its source code. Double-byte entries are
     * copied after single-byte ones, so when two codes decode to the same value the double-byte
     * code is kept. Among equal values within one dictionary, the last one iterated wins.
     */
    public IGenericDictionary<Integer, Integer> reverseMapping() {
        IGenericDictionary<Integer, Integer> result = new Dictionary<Integer, Integer>();

        {
            Iterator<KeyValuePair<Integer, String>> value = singleByteMap.iterator();
            try {
                while (value.hasNext()) {
                    KeyValuePair<Integer, String> pair = value.next();
                    result.set_Item(toCode(pair.getValue()), pair.getKey());
                }
            } finally {
                // The iterator is disposed only if it implements IDisposable, and this runs even
                // when the loop throws.
                if (TypeHelper.implementsType(value, IDisposable.class)) {
                    ((IDisposable) value).dispose();
                }
            }
        }

        {
            Iterator<KeyValuePair<Integer, String>> value = doubleByteMap.iterator();
            try {
                while (value.hasNext()) {
                    KeyValuePair<Integer, String> pair = value.next();
                    result.set_Item(toCode(pair.getValue()), pair.getKey());
                }
            } finally {
                if (TypeHelper.implementsType(value, IDisposable.class)) {
                    ((IDisposable) value).dispose();
                }
            }
        }

        return result;
    }

    /**
     * Maps each source code to its string's encoded value. Single- and double-byte keys share one
     * result table, so a two-byte code 0x0020 and a one-byte code 0x20 land on the same key, and
     * the later double-byte entry replaces the other.
     */
    public IGenericDictionary<Integer, Integer> forwardMapping() {
        IGenericDictionary<Integer, Integer> result = new Dictionary<Integer, Integer>();

        {
            Iterator<KeyValuePair<Integer, String>> value = singleByteMap.iterator();
            try {
                while (value.hasNext()) {
                    KeyValuePair<Integer, String> pair = value.next();
                    result.set_Item(pair.getKey(), toCode(pair.getValue()));
                }
            } finally {
                if (TypeHelper.implementsType(value, IDisposable.class)) {
                    ((IDisposable) value).dispose();
                }
            }
        }

        {
            Iterator<KeyValuePair<Integer, String>> value = doubleByteMap.iterator();
            try {
                while (value.hasNext()) {
                    KeyValuePair<Integer, String> pair = value.next();
                    result.set_Item(pair.getKey(), toCode(pair.getValue()));
                }
            } finally {
                if (TypeHelper.implementsType(value, IDisposable.class)) {
                    ((IDisposable) value).dispose();
                }
            }
        }

        return result;
    }

    /**
     * Folds the encoded bytes big-endian into one int: bytes {0x01, 0x41} give ((0 + 0x01) << 8) +
     * 0x41 = 321.
     */
    private int toCode(String charCode) {
        CharEncoder2 decoder = new CharEncoder2(true, false);
        byte[] bytes = decoder.getBytes(charCode);
        int code = 0;
        for (int i = 0; i < (bytes.length - 1); i++) {
            code = (code + ((bytes[i] & 0x000000FF) & 0x000000FF)) << 8;
        }

        code += ((bytes[bytes.length - 1] & 0x000000FF) & 0x000000FF);
        return code;
    }

    @Override
    public void addEntry(HexString key, PdfObject value) {
        byte[] codeBytes = key.getBytes();
        // Only hex-string targets are stored; list items or numbers of other types passed in are
        // ignored without error.
        if (TypeHelper.isOfType(value, HexString.class)) {
            byte[] decodeBytes = ((HexString) value).getBytes();
            String decodedString = bytesToInt(decodeBytes);
            if (codeBytes.length == 1) {
                singleByteMap.set_Item((codeBytes[0] & 0x000000FF) & 0x000000FF, decodedString);
                if (" ".equals(decodedString)) {
                    setSpaceCode((codeBytes[0] & 0x000000FF) & 0x000000FF);
                }
            } else if (codeBytes.length == 2) {
                int val = ((((codeBytes[0] & 0x000000FF) & 0x000000FF) << 8) | (codeBytes[1] & 0x000000FF) & 0x000000FF);
                doubleByteMap.set_Item(val, decodedString);
                if (" ".equals(decodedString)) {
                    setSpaceCode(val);
                }
            } else {
                throw new IOException(StringHelper.format("The mapping code should be 1 or 2 bytes. Actual is '{0}'", new Object[]{codeBytes.length}));
            }
        }
    }

    /**
     * Turns target bytes into text: one byte becomes the char with the same unsigned value, so
     * 0x41 gives "A", and longer arrays go through the shared decoder.
     */
    private String bytesToInt(byte[] bytes) {
        String result = null;
        if (bytes.length == 1) {
            result = StringHelper.repeat((char) ((bytes[0] & 0x000000FF) & 0x000000FF), 1);
        } else {
            result = decoder.getString(bytes);
        }

        return result;
    }
}
