/*
 * Abstract HTTP message body whose bytes come from a subclass's serializeToStream. Those bytes are
 * written once into an in-memory buffer on the first read and reused after that. readAsByteArray,
 * readAsStream and readAsString all read that buffer, and readAsString also picks its decoding
 * from the Content-Type header. Headers are created lazily and stay usable after disposal, while
 * each read method checks the disposed flag first and throws once dispose has run.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.net;

import com.belvovio.signature.internal.c.a.pd.internal.streams.DelegatingStream;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.MetaCharsetParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectDisposedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

/**
 * Abstract HTTP content.
 */
public abstract class Content implements Disposable {
    /**
     * Default encoding for strings.
     */
    public static final EncodingHelper DEFAULT_STRING_ENCODING = EncodingHelper.getDefault();
    /**
     * Default http encoding.
     */
    public static final EncodingHelper DEFAULT_HTTP_ENCODING = EncodingHelper.getEncoding(28591);

    /**
     * Flag if Dispose() was called.
     */
    private boolean isDisposed;

    /**
     * Content headers.
     */
    private ContentHeaders headers;

    /**
     * Buffered serialized stream.
     */
    private MemoryStream2 buffer;

    /**
     * Initializes a new instance of the Content class.
     */
    protected Content() {
    }

    /**
     * Gets the headers.
     *
     * @return the headers.
     */
    public ContentHeaders getHeaders() {
        // Headers are created on first access, so subclass constructors can set Content-Type
        // simply by calling this getter.
        if (headers == null) {
            headers = new ContentHeaders();
        }

        return headers;
    }

    /**
     * Subclasses write their whole body to the given stream. getBuffer assigns the buffer before
     * calling this, so it runs at most once per instance, and later changes to subclass data do
     * not show in what the read methods return.
     */
    protected abstract void serializeToStream(Stream stream);

    /**
     * Gets whether we've already buffered.
     */
    private boolean isBuffered() {
        return buffer != null;
    }

    /**
     * Gets (lazily creates) the buffer.
     */
    private MemoryStream2 getBuffer() {
        if (!isBuffered()) {
            buffer = new MemoryStream2();
            serializeToStream(buffer);
        }

        // Rewinds the shared buffer on every call, because serialization leaves the position at
        // the end of the written data.
        buffer.seek(0, 0);
        return buffer;
    }

    public Stream readAsStream() {
        checkDisposed();
        // Each call builds a fresh memory stream over the buffered bytes, so each caller has its
        // own read position. The wrapper makes any write attempt throw.
        return new NonWritableStream(new MemoryStream2(readAsByteArray()));
    }

    public byte[] readAsByteArray() {
        checkDisposed();
        return getBuffer().toByteArray();
    }

    public String readAsString() {
        checkDisposed();

        String charset = null;
        // charset is set only when Content-Type is non-empty and MetaCharsetParser finds an
        // encoding in it. With no Content-Type at all, charset stays null and the text is decoded
        // with DEFAULT_STRING_ENCODING.
        if (!StringHelper.isNullOrEmpty(getHeaders().get_Item("Content-Type"))) {
            EncodingHelper encoding = MetaCharsetParser.extractCharset(getHeaders().get_Item("Content-Type"));
            if (encoding != null) {
                charset = encoding.getWebName();
            }
        }

        EncodingHelper encoding = !StringHelper.isNullOrEmpty(charset) ? EncodingHelper.getEncoding(charset)
                : DEFAULT_STRING_ENCODING;

        StreamReader2 reader = new StreamReader2(readAsStream(), encoding, true);
        try {
            return reader.readToEnd();
        } finally {
            // The reader is disposed whether readToEnd returns or throws.
            if (reader != null)
                reader.dispose();
        }
    }

    /**
     * Throws if we're disposed.
     */
    private void checkDisposed() {
        if (isDisposed) {
            throw new ObjectDisposedException2(ObjectHelper.getType(this).toString());
        }
    }

    /**
     * Only sets the disposed flag, whatever the disposing argument is. Subclasses override this to
     * release their own parts and then call this version.
     */
    protected void dispose(boolean disposing) {
        if (!isDisposed) {
            isDisposed = true;
        }
    }

    @Override
    public void dispose() {
        dispose(true);
        DisposeHelper.suppressFinalize(this);
    }

    /**
     * Stream wrapper that does not support writing.
     */
    private static class NonWritableStream extends DelegatingStream {
        /**
         * Read-only view handed out by readAsStream: reads pass through DelegatingStream to the
         * inner stream, canWrite reports false, and every write-related member throws
         * NotSupportedException2.
         */
        public NonWritableStream(Stream innerStream) {
            super(innerStream);
        }

        @Override
        public boolean canWrite() {
            return false;
        }

        @Override
        public int getWriteTimeout() {
            throw new NotSupportedException2("The stream does not support writing.");
        }

        @Override
        public void setWriteTimeout(int value) {
            throw new NotSupportedException2("The stream does not support writing.");
        }

        @Override
        public void flush() {
            throw new NotSupportedException2("The stream does not support writing.");
        }

        @Override
        public void setLength(long value) {
            throw new NotSupportedException2("The stream does not support writing.");
        }

        @Override
        public void write(byte[] buffer, int offset, int count) {
            throw new NotSupportedException2("The stream does not support writing.");
        }

        @Override
        public void writeByte(byte value) {
            throw new NotSupportedException2("The stream does not support writing.");
        }
    }
}
