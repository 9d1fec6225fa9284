/*
 * Supplies a fixed one-character text to layout code: the constructor wraps it in one reader,
 * which getReader hands back unchanged on every call, and getLength reports 1.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharReader;
import com.belvovio.signature.internal.document.layout.model.internal.CharSource;

// A text source that always yields a single question mark.
final class QuestionMarkText extends CharSource
{
    private String value;
    private StringCharReader3 writer;

    QuestionMarkText()
    {
        this.value = "?";
        this.writer = new StringCharReader3(this.value);
    }

    @Override
    public final CharReader getReader()
    {
        return this.writer;
    }

    @Override
    public final int getLength()
    {
        return this.value.length();
    }
}
