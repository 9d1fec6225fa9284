package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.bundled.project.private_.ms.System.IO.Stream;
import com.belvovio.signature.internal.core.bundled.project.private_.streams.OutputStreamAdapter;

import java.io.OutputStream;

/**
 * Provides data for PageSaving event.
 */

public final class PageSavingArgs {

    PageSavingArgs(int pageNumber) {
        this.setPageNumber(pageNumber);
    }

    private boolean keepStreamOpen;

    /**
     * The signal that indicates is it necessary to close stream.
     */

    public final boolean getKeepStreamOpen() {
        return this.keepStreamOpen;
    }

    /**
     * Sets signal that indicates is it necessary to close stream.
     *
     * @param value Signal that indicates is it necessary to close stream.
     */

    public final void setKeepStreamOpen(boolean value) {
        this.keepStreamOpen = value;
    }

    private int pageNumber;

    /**
     * Gets page number of saving page.
     */

    public final int getPageNumber() {
        return this.pageNumber;
    }

    /**
     * Sets page number of saving page.
     *
     * @param value Page number of saving page.
     */

    private void setPageNumber(int value) {
        pageNumber = value;
    }

    /**
     * Stream where you can save rendering page
     */

    public final OutputStream getStream() {
        return new OutputStreamAdapter(getStreamWrapper());
    }

    /**
     * stream where you can save rendering page
     *
     * @param value Stream where you can save rendering page
     */

    public final void setStream(OutputStream value) {
        setStreamWrapper(Stream.fromOutputStream(value));
    }

    private Stream streamWrapper;

    Stream getStreamWrapper() {
        return streamWrapper;
    }

    void setStreamWrapper(Stream value) {
        streamWrapper = value;
    }
}
