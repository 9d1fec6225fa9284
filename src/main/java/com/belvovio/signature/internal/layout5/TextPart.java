/*
 * Resource that keeps its content as a string and, when opened, writes it into a new memory stream
 * through a StreamWriter2 built with getSource.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.StreamWriter2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

final class TextPart extends ExternalResource
{
    private String text;

    TextPart(final TextEncoding encoding, final String isoLanguageCode,
             final String id, final String text)
    {
        super(encoding, isoLanguageCode, id);
        this.text = text;
    }

    @Override
    final MemoryStream2 open() throws Exception
    {
        // Each call builds a fresh stream, so every caller gets its own position.
        MemoryStream2 stream = new MemoryStream2();
        StreamWriter2 sw = new StreamWriter2(stream, getSource());

        sw.write(text);
        // Flushing pushes any buffered text into the stream before it is handed back.
        sw.flush();

        // Rewinds so the caller reads from the first byte rather than from the end of the written
        // data.
        stream.setPosition(0L);

        return stream;
    }

    final String getText() {
        return text;
    }

}
