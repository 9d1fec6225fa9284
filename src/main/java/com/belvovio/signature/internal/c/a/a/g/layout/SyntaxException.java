/*
 * Parse failure raised by ObjectParser; as a PclInvalidCharException, existing handlers for that
 * type also catch it. Two constructors append upcoming input from a TokenReader to the message.
 */
package com.belvovio.signature.internal.c.a.a.g.layout;

import com.belvovio.signature.internal.vendor.imaging.core.impl.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class SyntaxException extends PclInvalidCharException {
    public SyntaxException(String str) {
        super(str);
    }

    public SyntaxException(String str, TokenReader tokenReader) {
        // Appends the next max(100, remaining) bytes as chars; readChars leaves the reader's
        // position unchanged.
        super(StringUtils.concat(new String[]{str, "\nMore data:", StringUtils.charsToString(tokenReader.readChars((int) MathHelper.max(100L, tokenReader.remaining())))}));
    }

    public SyntaxException(String str, TokenReader tokenReader, Throwable th) {
        super(StringUtils.concat(new String[]{str, "\nMore data:", StringUtils.charsToString(tokenReader.readChars((int) MathHelper.max(100L, tokenReader.remaining())))}), th);
    }

    public SyntaxException(String str, Throwable th) {
        super(str, th);
    }
}
