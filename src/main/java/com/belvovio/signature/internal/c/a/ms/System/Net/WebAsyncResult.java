/*
 * Extends SimpleAsyncResult with the payloads a web operation completes with: a byte count, a
 * write stream or a response, plus a buffer window and an inner async result. Its setCompleted
 * overloads record the payload and mark completion without firing the callback, so the completing
 * code must call doCallback afterwards.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net;

import com.belvovio.signature.internal.c.a.ms.System.AsyncCallback;
import com.belvovio.signature.internal.c.a.ms.System.IAsyncResult;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;

class WebAsyncResult extends SimpleAsyncResult {
    private HttpWebResponse response;
    public boolean EndCalled;
    public boolean AsyncWriteAll;
    private int nbytes;
    private Stream writeStream;
    private IAsyncResult innerAsyncResult;
    private byte[] buffer;
    private int offset;
    private int size;

    public WebAsyncResult(AsyncCallback callback, Object state) {
        super(callback, state);
    }

    public WebAsyncResult(HttpWebRequest req, AsyncCallback callback, Object state) {
        super(callback, state);
    }

    /**
     * Stores the caller's buffer window, an offset and size into buffer, for the operation to use.
     */
    public WebAsyncResult(AsyncCallback callback, Object state, byte[] buffer, int offset, int size) {
        super(callback, state);
        this.buffer = buffer;
        this.offset = offset;
        this.size = size;
    }

    /**
     * Clears the byte count, response and buffer window before resetting the base state;
     * writeStream, innerAsyncResult, EndCalled and AsyncWriteAll keep their values.
     */
    void reset() {
        nbytes = 0;
        response = null;
        buffer = null;
        offset = 0;
        size = 0;
        reset_internal();
    }

    void setCompleted(boolean synch, int nbytes) {
        this.nbytes = nbytes;
        setCompleted_internal(synch);
    }

    void setCompleted(boolean synch, Stream writeStream) {
        this.writeStream = writeStream;
        setCompleted_internal(synch);
    }

    void setCompleted(boolean synch, HttpWebResponse response) {
        this.response = response;
        setCompleted_internal(synch);
    }

    /**
     * Fires the callback at most once per completion; later calls do nothing until reset.
     */
    void doCallback() {
        doCallback_internal();
    }

    int getNBytes() {
        return nbytes;
    }

    void setNBytes(int nBytes) {
        nbytes = nBytes;
    }

    IAsyncResult getInnerAsyncResult() {
        return innerAsyncResult;
    }

    void setInnerAsyncResult(IAsyncResult innerAsyncResult) {
        this.innerAsyncResult = innerAsyncResult;
    }

    Stream getWriteStream() {
        return writeStream;
    }

    HttpWebResponse getResponse() {
        return response;
    }

    byte[] getBuffer() {
        return buffer;
    }

    int getOffset() {
        return offset;
    }

    int getSize() {
        return size;
    }
}
