/*
 * Turns data: URIs into byte streams. validateDataUri accepts a string only when its trimmed form
 * starts with the data: scheme. parseDataUri walks the header's media type and parameters to
 * choose Base64 or percent decoding for the payload after the first comma. percentDecode keeps
 * each escape as one byte and encodes the text between escapes as UTF-8.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.slides.ms.System.Base64Util;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

class DataUriParser {
    static final DataUriParser INSTANCE = new DataUriParser();

    /**
     * Returns the original, untrimmed string, because leading whitespace is ignored only for the
     * check. A null return means the string is not a data URI, and the same happens when the
     * helper throws UnsupportedOperationException.
     */
    public final String validateDataUri(String baseUri, String strUri) {
        try {
            if (StringHelper.startsWith(StringHelper.trim(strUri),
                "data:", (short) 3) == false) {
                return null;
            }
            return strUri;
        } catch (UnsupportedOperationException e) {
        }
        return null;
    }

    /**
     * Assumes the string already starts with data:, as validateDataUri checks, since scanning
     * begins right after those five characters. Returns null when no comma ends the header.
     * Example: for data:text/plain;base64,AAAA the scan stops at the semicolon, reads the
     * parameter base64, then decodes the four characters after the comma.
     */
    public final Stream2 parseDataUri(String dataUri) {
        int p = "data:".length();
        int q;
        boolean isBase64 = false;
        // skip mime type
        for (q = p; q < dataUri.length() && dataUri.charAt(q) != ',' &&
            dataUri.charAt(q) != ';'; q++) {
        }
        // Each pass starts on a semicolon and leaves q on the next semicolon or comma, so the loop
        // ends at the comma or at the end of the string. Names are compared case-insensitively
        // after trimming spaces and control characters, so "; Base64 " also counts.
        for (p = q; p < dataUri.length() && dataUri.charAt(p) == ';'; p = q) {
            // skip a parameter
            for (p++; p < dataUri.length() && dataUri.charAt(p) <= 0x20;
                 p++) {
            }
            q = p;
            for (; q < dataUri.length() && dataUri.charAt(q) != ',' &&
                dataUri.charAt(q) != ';'; q++) {
            }
            // trailing whitespace of the parameter name
            int end;
            for (end = q; p < end && dataUri.charAt(end - 1) <= 0x20; end--) {
            }
            if ("base64".equals(StringHelper.toLowerCase(StringHelper.
                substring(dataUri, p, (end - p)))))
                isBase64 = true;
        }
        if (q < dataUri.length() && dataUri.charAt(q) == ',') {
            // copy the data
            p = q + 1;
            if (isBase64)
                return new MemoryStream2(Base64Util.decode(StringHelper
                    .substring(dataUri, p)));
            else
                try {
                    // Percent escapes become raw bytes; other characters are encoded as UTF-8.
                    return new MemoryStream2(percentDecode(StringHelper.
                        substring(dataUri, p)));
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
        }
        return null;
    }    

    /**
     * Throws IllegalArgumentException when a percent sign lacks two hex digits; for ab%4, i is 2
     * and i+2 equals the length. Example: a%4Ab yields the UTF-8 byte for a, then 0x4A, then the
     * byte for b.
     */
    static byte[] percentDecode(String s) throws UnsupportedEncodingException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) != '%')
                continue;
            if (i + 2 >= s.length())
                throw new IllegalArgumentException("Incomplete escape sequence");
            int hi = Character.digit(s.charAt(i + 1), 16);
            int lo = Character.digit(s.charAt(i + 2), 16);
            if (hi < 0 || lo < 0)
                throw new IllegalArgumentException("Illegal hex characters in escape sequence");
            byte[] run = s.substring(start, i).getBytes("UTF-8");
            out.write(run, 0, run.length);
            out.write((hi << 4) | lo);
            i += 2;
            start = i + 1;
        }
        byte[] run = s.substring(start).getBytes("UTF-8");
        out.write(run, 0, run.length);
        return out.toByteArray();
    }
}
