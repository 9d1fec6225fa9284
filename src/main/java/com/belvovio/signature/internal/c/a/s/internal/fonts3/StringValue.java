/*
 * Wraps a string as a table record value, exposing it as text, as a stream through
 * FileUtils.toStream, and through getValue, which returns a new StringValue holding the same text.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.io4.FileUtils;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;

public class StringValue extends TableRecord2
{
    public final String getText()
    {
        return privateText;
    }

    private String privateText;

    private StringValue()
    {
    }

    public StringValue(String text)
    {
        this.privateText = text;
    }

    @Override
    public Stream getStream()
    {
        return FileUtils.toStream(privateText);
    }

    @Override
    public Object getValue()
    {
        return new StringValue(this.privateText);
    }
}
