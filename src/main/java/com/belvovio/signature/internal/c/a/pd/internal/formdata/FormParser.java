/*
 * Parses x-www-form-urlencoded data into a list of key/value string pairs. parse turns a string
 * into bytes with the default encoding and hands them to parseBytes. parseBytes splits the bytes
 * on '&' and turns byte 43 into byte 32. It then splits each segment at its first byte 61 and
 * decodes both halves through decodeBytes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formdata;

import com.belvovio.signature.internal.c.a.pd.internal.html.EncodingResolver;
import com.belvovio.signature.internal.c.a.pd.internal.tuples.Pair2;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.UrlEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.arrays.ByteOrderHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Parser of x-www-form-urlencoded form data.
 */
public class FormParser {

    /**
     * Parses the bytes representing a form and returns a collection of
     * key-value-pairs.
     *
     * @param form The bytes to parse.
     * @return The GenericList of parsed key-value-pairs.
     */
    public GenericList<Pair2<String, String>> parseBytes(GenericList<Byte> form) {
        // The first pass collects the ranges between '&' separators. For the bytes of "a&&b&" it
        // yields "a", an empty range and "b". The trailing '&' adds nothing, because the tail
        // check requires start < size.
        GenericList<GenericList<Byte>> values = new GenericList<GenericList<Byte>>();
        byte chr = (byte) '&'; // ASCII
        int start = 0;
        int len = form.size();
        for (int i = 0; i < len; i++) {
            if ((form.get_Item(i) & 255) == chr) {
                values.addItem(form.getRange(start, i - start));
                start = i + 1;
            }
        }
        if (start < form.size()) {
            values.addItem(form.getRange(start, form.size() - start));
        }
        GenericList<Pair2<String, String>> pairs = new GenericList<Pair2<String, String>>();
        len = values.size();
        for (int j = 0; j < len; j++) {
            GenericList<Byte> current = values.get_Item(j);
            // Empty segments, which come from leading, trailing or adjacent '&', produce no pair.
            if (current.size() == 0) {
                continue;
            }
            int baseline = 32; // every '+' (43) becomes a space
            // This replacement runs before percent-decoding, so only literal 43 bytes become 32
            // and bytes produced by decoding are left as decoded.
            int position = current.indexOf(Byte.valueOf((byte) 43));
            while (position != -1) {
                current.set_Item(position, (byte) baseline);
                position = current.indexOf(Byte.valueOf((byte) 43), position + 1);
            }
            // Only the first 61 byte splits the segment, and later 61 bytes stay inside the value.
            // A segment without one becomes a key with an empty value.
            int key = current.indexOf(Byte.valueOf((byte) 61));
            if (key == -1) {
                pairs.addItem(new Pair2<String, String>(decodeBytes(current), StringHelper.EMPTY));
            } else {
                pairs.addItem(new Pair2<String, String>(decodeBytes(current.getRange(0, key)),
                        decodeBytes(current.getRange(key + 1, current.size() - key - 1))));
            }
        }
        return pairs;
    }

    /**
     * Percent-decodes with UrlEncoder, then turns the bytes into text with the default encoding,
     * the same one parse uses to produce the bytes.
     */
    private String decodeBytes(GenericList<Byte> data) {
        return EncodingResolver.getDefault().getString(
                ByteOrderHelper.unbox(
                        new UrlEncoder().percentDecode(data).toArray(new Byte[0]
                        )));
    }

    /**
     * Parses a form string and returns the collection of key-value-pairs.
     *
     * @param form The form string to parse.
     * @return The GenericList of parsed key-value-pairs.
     */
    public GenericList<Pair2<String, String>> parse(String form) {
        return parseBytes(
                new GenericList<Byte>(
                        ArrayHelper.asIterable(
                                ArrayHelper.toObjectArray(
                                        EncodingResolver.getDefault().getBytes(
                                                form)))));
    }
}
