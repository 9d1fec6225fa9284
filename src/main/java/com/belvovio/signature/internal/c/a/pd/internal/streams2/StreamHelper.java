package com.belvovio.signature.internal.c.a.pd.internal.streams2;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Contains methods to facilitate work with streams
 */
public class StreamHelper {

    /**
     * Splits the byte array by delimiter byte array and removes empty records if needed.
     *
     * @param body        The byte array provided.
     * @param delimiter   The delimiter byte array.
     * @param removeEmpty Indicates whether the empty records should be removed.
     * @return A list of the parts split by delimiter
     */
    public static GenericList<byte[]> splitBytes(byte[] body, byte[] delimiter, boolean removeEmpty) {
        if (body == null) {
            throw new ArgumentNullException("body");
        }
        if (delimiter == null) {
            throw new ArgumentNullException("delimiter");
        }
        if (delimiter.length == 0) {
            throw new ArgumentException("Delimiter length may not be 0!");
        }
        // A body shorter than the delimiter returns an empty list, even when the body itself is
        // non-empty.
        if (body.length < delimiter.length) {
            return new GenericList<byte[]>();
        }

        // Code page 1252 is a single-byte encoding, so each byte should become one char. That lets
        // the string split stand in for a byte-level split.
        EncodingHelper encoding = EncodingHelper.getEncoding(1252);
        String stringBody = encoding.getString(body, 0, body.length);
        String stringDelimiter = encoding.getString(delimiter, 0, delimiter.length);
        String[] tokens = StringHelper.split(stringBody, new String[] { stringDelimiter }, 0);

        GenericList<byte[]> resultArrays = new GenericList<byte[]>();
        int totalStringsLength = 0;
        int totalBytesLength = 0;
        for (String txt : tokens) {
            byte[] array = encoding.getBytes(txt);
            resultArrays.addItem(array);
            totalStringsLength += txt.length();
            totalBytesLength += array.length;
        }
        // A split into N tokens consumed N-1 delimiters. For example, body "ab,,cd," with
        // delimiter "," gives tokens "ab", "", "cd", "". That is 2+0+2+0 = 4 chars plus 3
        // delimiters, which equals the body length of 7.
        int itemsQuantity = tokens.length - 1;
        totalStringsLength += stringDelimiter.length() * itemsQuantity;
        totalBytesLength += delimiter.length * itemsQuantity;

        // These checks throw if the byte/char round trip did not keep every length. Slicing would
        // then have shifted, so no parts are returned.
        if (totalStringsLength != body.length) {
            throw new ArgumentException("Unexpected total parts strings lenght found!");
        }
        if (totalBytesLength != body.length) {
            throw new ArgumentException("Unexpected total parts bytes lenght found!");
        }

        if (!removeEmpty) {
            return resultArrays;
        }

        // The loop walks backwards so that removeAt does not shift indices that have not been
        // visited yet.
        for (int i = resultArrays.size() - 1; i >= 0; i--) {
            if (resultArrays.get_Item(i).length == 0) {
                resultArrays.removeAt(i);
            }
        }
        return resultArrays;
    }

    /**
     * Returns all bytes of stream
     *
     * @param stream The stream with all bytes.
     * @return The byte array.
     */
    public static byte[] readAllBytes(Stream stream) {
        // Always rewinds to the start, whatever the caller's current position was.
        stream.seek(0L, 0);

        byte[] result = new byte[(int) stream.getLength()];
        stream.read(result, 0, result.length);
        return result;
    }

    public static String readString(Stream stream, EncodingHelper encoding) {
        return encoding.getString(readAllBytes(stream));
    }
}
