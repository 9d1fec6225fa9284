/*
 * Serves a font held in memory as a fresh stream on each request, either a java.io
 * ByteArrayInputStream or the package's MemoryStream. Both streams read the same array, and the
 * array length is reported as the source length.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Font data source backed by a byte array.
 */
public class FontDataSource extends AbstractFontSource {
    private byte[] data;

    private FontDataSource() {
    }

    public FontDataSource(byte[] data) {
        this.data = data;
    }

    @Override
    public InputStream openInputStream() {
        return new ByteArrayInputStream(data);
    }

    @Override
    Stream openStream() {
        return new MemoryStream(data);
    }

    @Override
    long getLength() {
        return data.length;
    }

    /**
     * The copy holds the same byte array reference, not a new array.
     */
    @Override
    public Object duplicate() {
        return new FontDataSource(data);
    }
}
