/*
 * Parse failure that can carry context. The two constructors given a ByteReader append a "More
 * data:" line with up to 100 characters of the reader's upcoming bytes.
 */
package com.belvovio.signature.internal.c.a.i.internal.richtext;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;

public class ObjectParseException extends Exception {
    public ObjectParseException(String message) {
        super(message);
    }

    public ObjectParseException(String message, ByteReader reader) {
        // min caps the preview at 100 bytes, and readChars leaves the reader's position unchanged.
        // If the reader is already at the end, readChars throws IndexOutOfRangeException while
        // this message is being built.
        super(StringFormatter.concat(new String[]{message, "\nMore data:", StringFormatter.fromChars(reader.readChars((int) MathUtils.min(100L, reader.remaining())))}));
    }

    public ObjectParseException(String message, ByteReader reader, Throwable cause) {
        super(StringFormatter.concat(new String[]{message, "\nMore data:", StringFormatter.fromChars(reader.readChars((int) MathUtils.min(100L, reader.remaining())))}), cause);
    }

    public ObjectParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
