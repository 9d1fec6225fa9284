/*
 * Carries the target of a resource save: a file name, a URI and an output stream held in the
 * library's Stream wrapper. It also records whether that stream should stay open afterwards.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.IO.Stream;

import java.io.OutputStream;

public class ResourceSavingArgs {
    private String fileName;
    private boolean keepStreamOpen;
    private Stream streamWrapper;
    private String uri;

    /**
     * Flushes the stream when the caller asked to keep it open, and closes it otherwise; a stream
     * must have been set first.
     */
    public final void closeStreamIfRequired() {
        if (getKeepStreamOpen()) {
            getStreamWrapper().flush();
        } else {
            getStreamWrapper().close();
        }
    }

    public final String getFileName() {
        return fileName;
    }

    public final void setFileName(String value) {
        fileName = value;
    }

    public final boolean getKeepStreamOpen() {
        return keepStreamOpen;
    }

    public final void setKeepStreamOpen(boolean value) {
        keepStreamOpen = value;
    }

    /**
     * Returns the wrapped stream converted back to an OutputStream.
     */
    public final OutputStream getStream() {
        return getStreamWrapper().toOutputStream();
    }

    public final void setStream(OutputStream value) {
        setStreamWrapper(Stream.fromOutputStream(value));
    }

    Stream getStreamWrapper() {
        return streamWrapper;
    }

    void setStreamWrapper(Stream value) {
        streamWrapper = value;
    }

    public final String getUri() {
        return uri;
    }

    public final void setUri(String value) {
        uri = value;
    }
}
