/*
 * Holds a text source built either from a byte stream or from the URI string, with identity fields
 * stored for callers. Each of setStream, setUri and setEncodingName rebuilds the reader, so the
 * last of them called decides what getReader returns. When both a stream and a URI are set, a
 * later encoding change prefers the stream. dispose drops the stream reference and disposes the
 * reader.
 */
package com.belvovio.signature.internal.c.a.pd.internal.load;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StringReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.TextReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;

public class UriInput implements UriInputSource {

    private TextReader reader;
    private Stream stream;
    private String uri;
    private String baseUri;
    private String systemId;
    private String publicId;
    private String encodingName;
    private boolean async;

    @Override
    public TextReader getReader() {
        return reader;
    }

    @Override
    public Stream getStream() {
        return stream;
    }

    @Override
    public void setStream(Stream stream) {
        // A stream set after setUri replaces the string reader with a stream reader, although the
        // uri field keeps its value.
        this.stream = stream;

        // A null or empty encoding name falls back to the default encoding; any other name is
        // resolved through EncodingHelper.
        EncodingHelper actualEncodingName = StringHelper.isNullOrEmpty(encodingName) ? DomConstants.defaultEncoding : EncodingHelper.getEncoding(this.encodingName);
        reader = new StreamReader2(stream, actualEncodingName);
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public void setUri(String uri) {
        this.uri = uri;

        // The reader reads the characters of the URI string itself, not a resource at that
        // location; it also replaces any stream reader set before.
        this.reader = new StringReader(uri);
    }

    @Override
    public String getBaseUri() {
        return baseUri;
    }

    @Override
    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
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
    public String getPublicId() {
        return publicId;
    }

    @Override
    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    @Override
    public String getEncodingName() {
        return encodingName;
    }

    @Override
    public void setEncodingName(String encodingName) {
        this.encodingName = encodingName;

        // The reader is rebuilt from whichever source is present, stream first. For example, after
        // setUri then setStream, changing the encoding builds a new stream reader and the URI
        // stays unused.
        if (this.stream != null) {
            EncodingHelper actualEncodingName = StringHelper.isNullOrEmpty(this.encodingName) ? DomConstants.defaultEncoding : EncodingHelper.getEncoding(this.encodingName);
            reader = new StreamReader2(stream, actualEncodingName);
        } else if (this.uri != null) {
            reader = new StringReader(this.uri);
        }
    }

    @Override
    public boolean isAsync() {
        return async;
    }

    @Override
    public void setAsync(boolean async) {
        this.async = async;
    }

    @Override
    public void dispose() {
        release(true);
    }

    protected void release(boolean disposing) {
        // The stream is only dereferenced, not disposed, and a repeated dispose does nothing
        // because the reader is already null.
        if (disposing) {
            stream = null;

            if (reader != null) {
                reader.dispose();
            }
            reader = null;
        }
    }
}
