/*
 * Extends AsyncResultBase with slots for the outcome of a buffered operation: a byte count, a
 * ColorSpace2 target or a WebResponse. It also holds the caller's buffer, offset and count, and an
 * inner AsyncResult. The completeWith methods store one outcome and signal waiters through
 * setResult but do not run the callback. signalCompletion runs the callback separately, at most
 * once until the next reset.
 */
package com.belvovio.signature.internal.net.web;

import com.belvovio.signature.internal.common.platform.dotnet.lang.AsyncCallback;
import com.belvovio.signature.internal.common.platform.dotnet.lang.AsyncResult;
import com.belvovio.signature.internal.io2.ColorSpace2;

class BufferedAsyncResult extends AsyncResultBase {
    private int count;
    private AsyncResult innerResult;
    private WebResponse response;
    private ColorSpace2 target;
    private byte[] buffer;
    private int bufferOffset;
    private int bufferCount;
    public boolean pending;
    public boolean active;

    public BufferedAsyncResult(AsyncCallback userCallback, Object asyncState) {
        super(userCallback, asyncState);
    }

    public BufferedAsyncResult(Compositor parent, AsyncCallback inputCallback, Object state) {
        // parent is not stored, so this behaves like the two-argument constructor.
        super(inputCallback, state);
    }

    public BufferedAsyncResult(AsyncCallback userCallback, Object asyncState, byte[] buffer, int bufferOffset, int bufferCount) {
        super(userCallback, asyncState);
        this.buffer = buffer;
        this.bufferOffset = bufferOffset;
        this.bufferCount = bufferCount;
    }

    /**
     * Clears count, response and the buffer fields before the base reset. innerResult, target,
     * pending and active keep their values.
     */
    void resetState() {
        this.count = 0;
        this.response = null;
        this.buffer = null;
        this.bufferOffset = 0;
        this.bufferCount = 0;
        super.reset();
    }

    void completeWithCount(boolean completedSynchronously, int count) {
        this.count = count;
        // Waiters wake here, but the callback waits for signalCompletion.
        super.setResult(completedSynchronously);
    }

    void completeWithTarget(boolean completedSynchronously, ColorSpace2 target) {
        this.target = target;
        super.setResult(completedSynchronously);
    }

    void completeWithResponse(boolean completedSynchronously, WebResponse response) {
        this.response = response;
        super.setResult(completedSynchronously);
    }

    void signalCompletion() {
        super.invokeCallback();
    }

    int getCount() {
        return this.count;
    }

    void setCount(int count) {
        this.count = count;
    }

    AsyncResult getInnerResult() {
        return this.innerResult;
    }

    void setInnerResult(AsyncResult innerResult) {
        this.innerResult = innerResult;
    }

    ColorSpace2 getTarget() {
        return this.target;
    }

    WebResponse getResponse() {
        return this.response;
    }

    byte[] getBuffer() {
        return this.buffer;
    }

    int getBufferOffset() {
        return this.bufferOffset;
    }

    int getBufferCount() {
        return this.bufferCount;
    }
}
