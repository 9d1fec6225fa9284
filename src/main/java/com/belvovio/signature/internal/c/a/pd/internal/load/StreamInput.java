/*
 * Wraps a byte stream as an input source: setting the stream builds a binary writer over it using
 * the encoding name, or the default encoding when none is set. The encoding is read only at that
 * moment, so setEncodingName must come before setStream to take effect. dispose drops the stream
 * reference and disposes the writer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.load;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.OutputSink;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;

public class StreamInput implements StreamInputSource {

    private OutputSink reader;
    private Stream stream;
    private String systemId;
    private String encodingName;

    @Override
    public OutputSink getReader() {
        return reader;
    }


    @Override
    public void setReader(OutputSink reader) {
        this.reader = reader;
    }

    @Override
    public Stream getStream() {
        return stream;
    }

    @Override
    public void setStream(Stream stream) {
        // The writer is rebuilt on every call, replacing any writer given earlier through
        // setReader.
        this.stream = stream;

        EncodingHelper actualEncodingName = StringHelper.isNullOrEmpty(encodingName) ? DomConstants.defaultEncoding : EncodingHelper.getEncoding(this.encodingName);
        reader = new BinaryWriter(stream, actualEncodingName);
    }

    @Override
    public String getSystemId() {
        return systemId;
    }

    @Override
    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    @Override
    public String getEncodingName() {
        return encodingName;
    }

    @Override
    public void setEncodingName(String encodingName) {
        // Changing the name here does not rebuild an existing writer, so it only affects later
        // setStream calls.
        this.encodingName = encodingName;
    }

    @Override
    public void dispose() {
        release(true);
    }

    protected void release(boolean disposing) {
        // The stream itself is only dereferenced here and not disposed. A second dispose is
        // harmless because the writer is already null.
        if (disposing) {
            stream = null;

            if (reader != null) {
                reader.dispose();
            }
            reader = null;
        }
    }
}
