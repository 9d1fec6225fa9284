package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.fonts2.StreamObjectWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves named files from memory and packs them into one output stream. getOutputFile creates a
 * buffer for each new name, stores it in the map and registers it with the StreamObjectWriter;
 * getFile reads a copy of a stored buffer. finish has the writer save into the shared buffer and
 * copies that to the output. close then disposes the buffer and closes the output, so finish must
 * come first.
 */
public class StreamFileProvider implements ResourceProvider
{
    private OutputStream output;
    private Stream buffer;
    private StreamObjectWriter fileWriter;
    private Map<String, Stream> files;
    
    public StreamFileProvider(final OutputStream output) {
        this.buffer = new MemoryStream2();
        this.files = new HashMap<String, Stream>();
        this.output = output;
        this.fileWriter = new StreamObjectWriter(this.buffer);
    }
    
    @Override
    public CountingInputStream getFile(final String name, final boolean isPfb) {
        final Stream s = this.files.get(name);
        // An unknown name yields a CountingInputStream over null rather than throwing.
        if (s == null) {
            return new CountingInputStream(null, name);
        }
        // The caller gets its own copy, with the copy's length, instead of the stored buffer
        // itself.
        final Stream copy = StreamCopier.copyStream(s, true);
        return new CountingInputStream(copy.toInputStream(), name, copy.getLength());
    }
    
    @Override
    public OutputFile getOutputFile(final String name) {
        final Stream s = this.files.get(name);
        if (s != null) {
            // A name already written is reopened at position 0, so new writes begin at its start.
            s.setPosition(0L);
            return new OutputFile(s.toOutputStream(), name);
        }
        final ByteBuffer2 result = new ByteBuffer2();
        // The new buffer goes to the writer and the map under the same name, so later reads and
        // finish both see it.
        this.fileWriter.addStream(name, result);
        this.files.put(name, result);
        return new OutputFile(result.toOutputStream(), name);
    }
    
    /**
     * Call this before close, because close disposes the buffer. A write error is rethrown as an
     * unchecked exception.
     */
    public void finish() {
        this.fileWriter.save();
        // Rewinds after save so the copy starts from the first byte of the buffer.
        this.buffer.setPosition(0L);
        final byte[] b = new byte[4096];
        // Copy the buffered content to the output stream
        try {
            // Copies in chunks of up to 4096 bytes until read returns 0.
            for (int l = 0; (l = this.buffer.read(b, 0, b.length)) != 0; this.output.write(b, 0, l)) {}
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
    
    @Override
    public void close() throws IOException {
        this.buffer.dispose();
        this.output.close();
    }
}
