package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @brief Provides access to stream data using a memory buffer.
 */
class BufferedStreamSource extends TexFontSpec {

    /**
     * The buffer where the content is stored.
     */
    private InputStream source;

    /**
     * Initializes a new instance of the {@code BufferedStreamSource} class.
     *
     * @param stream The underlying data stream.
     */
    public BufferedStreamSource(InputStream stream) {
        // Reads the whole stream into memory in 16 KB chunks so that openReader can replay it. On
        // an IOException, the bytes read so far are kept.
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        int bytesReaded;
        try {
            while ((bytesReaded = stream.read(buffer, 0, buffer.length)) != -1) {
                byteOutputStream.write(buffer, 0, bytesReaded);
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }

        source = new ByteArrayInputStream(byteOutputStream.toByteArray());
    }

    /**
     * Creates a {@link SourceReader}-object for accessing the stream data.
     */
    public SourceReader openReader() {
        // Rewinds to the start. Every reader shares this one source, so reading from one moves the
        // position of the others.
        try {
            source.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new SourceReader(new CountingInputStream(source, ""));
    }
}
