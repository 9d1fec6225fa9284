/*
 * Exposes a byte array as parsed objects: each getEnumerator call wraps the same array in a new
 * memory stream and parser context, so every enumeration starts from its beginning.
 */
package com.belvovio.signature.internal.c.a.s.internal.encoding;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.pdfparser.PdfParserContext;

public class ByteSource implements IEnumerableSource {
    public ByteSource(byte[] sourceData) {
        data = sourceData;
    }

    private byte[] data;

    @Override
    public IGenericEnumerator<Object> getEnumerator() {
        MemoryStream2 stream = new MemoryStream2(data);
        return (new PdfParserContext(stream)).enumerateObjects();
    }
}
