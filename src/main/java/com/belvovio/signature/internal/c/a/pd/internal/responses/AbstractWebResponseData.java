/*
 * Wraps a web response object and exposes its content type and body bytes. The body is read from
 * the response stream the first time it is requested and then cached. Disposal goes through
 * ResponseBase.dispose, which calls release to abort the wrapped response.
 */
package com.belvovio.signature.internal.c.a.pd.internal.responses;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.WebRequestBase;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;

public abstract class AbstractWebResponseData<TResponse extends WebRequestBase> extends ResponseBase {
    private final EncodingHelper context;
    private byte[] content;
    /**
     * Set only after a full read succeeds. A read that throws leaves this false, so the next
     * getContent call opens the stream and reads again.
     */
    private boolean contentLoaded;
    private TResponse response;

    protected AbstractWebResponseData(final TResponse response, final EncodingHelper context) {
        this.context = context;
        setResponse(response);
    }

    protected boolean isContentLoaded() {
        return this.contentLoaded;
    }

    private void setContentLoaded(final boolean value) {
        this.contentLoaded = value;
    }

    protected TResponse getResponse() {
        return this.response;
    }

    private void setResponse(final TResponse value) {
        this.response = value;
    }

    @Override
    public String getContentType() {
        return getResponse().getCookieContainer().get_Item(12);
    }

    @Override
    public EncodingHelper getContext() {
        return this.context;
    }

    @Override
    public byte[] getContent() {
        if (isContentLoaded()) {
            return this.content;
        } else {
            Stream stream = getResponse().getRequestStream();
            try {
                // Reads in 8192-byte chunks until read returns zero or less. A 20000-byte body
                // takes three reads, of 8192, 8192 and 3616 bytes.
                byte[] buffer = new byte[8192];
                MemoryStream2 memoryStream = new MemoryStream2();
                try {
                    int length;
                    while ((length = stream.read(buffer, 0, buffer.length)) > 0) {
                        memoryStream.write(buffer, 0, length);
                    }

                    // Assigned only after the loop finishes, so a failed read never caches a
                    // partial body.
                    content = memoryStream.toArray();
                } finally {
                    if (memoryStream != null) {
                        memoryStream.dispose();
                    }
                }
            } finally {
                if (stream != null) {
                    stream.dispose();
                }
            }
            setContentLoaded(true);
            return this.content;
        }
    }

    @Override
    protected void release(final boolean disposing) {
        super.release(disposing);
        // Full disposal aborts the response and drops it. The non-disposing path only aborts, and
        // only once the content has been read.
        if (disposing) {
            getResponse().abort();
            setResponse(null);
        } else if (isContentLoaded()) {
            getResponse().abort();
        }
    }
}
