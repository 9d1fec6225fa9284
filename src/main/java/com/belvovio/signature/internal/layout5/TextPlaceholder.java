package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharReader;
import com.belvovio.signature.internal.document.layout.internal.TextSource;

final class TextPlaceholder extends TextSource
{
    /**
     * The text content of the placeholder.
     */
    private String text;
    /**
     * The character buffer.
     */
    private StringCharReader buffer;

    /**
     * Creates a text placeholder.
     */
    TextPlaceholder()
    {
        // The default text is the single character "?", so the length is 1.
        String defaultText = "?";
        TextPlaceholder self = this;
        this.text = defaultText;
        TextPlaceholder self1 = this;
        this.buffer = new StringCharReader(this.text);
    }

    /**
     * Creates a text placeholder.
     */
    TextPlaceholder(String s)
    {
        // The buffer wraps the same string, and neither changes afterwards, so getLength always
        // agrees with the buffer. A null string makes getLength throw.
        String s1 = s;
        TextPlaceholder self = this;
        this.text = s1;
        TextPlaceholder self1 = this;
        this.buffer = new StringCharReader(this.text);
    }

    /**
     * Gets the character buffer.
     */
    @Override
    public final CharReader getBuffer()
    {
        return this.buffer;
    }

    /**
     * Gets the length of the text.
     */
    @Override
    public final int getLength()
    {
        TextPlaceholder self = this;
        return this.text.length();
    }
}
