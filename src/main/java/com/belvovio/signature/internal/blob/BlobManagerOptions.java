/*
 * Holds the settings a BlobManager reads: the error handler, the temp file service, the memory
 * limits, the buffer size and whether lazy loading is allowed. After construction, only the memory
 * limits and the lazy flag can change.
 */
package com.belvovio.signature.internal.blob;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.util2.TypeHelper;

public class BlobManagerOptions {
    /**
     * Shared defaults with a fresh BlobTempFileService. The static block below turns lazy loading
     * on for this instance only; other instances start with it off.
     */
    public static final BlobManagerOptions DEFAULT_OPTIONS = new BlobManagerOptions(new BlobTempFileService());
    private final ErrorHandler errorHandler;
    private final ExtensionBase tempFileService;
    /**
     * BlobManager.canFit compares this limit against the summed size of all tracked blobs plus the
     * requested size.
     */
    private long maxMemory = TypeHelper.scaleBytes(1073741824, 9);
    private long bufferSize = StreamUtils.DEFAULT_BUFFER_SIZE;
    private long maxStreamMemory = TypeHelper.scaleBytes(52428800, 9);
    private boolean lazyLoadEnabled;

    static {
        DEFAULT_OPTIONS.setLazyLoadEnabled(true);
    }

    /**
     * Creates its own DefaultErrorHandler, separate from any handler inside the given temp file
     * service.
     */
    public BlobManagerOptions(ExtensionBase tempFileService) {
        if (tempFileService == null)
            throw new ArgumentNullException("tempFileService");
        errorHandler = new DefaultErrorHandler();
        this.tempFileService = tempFileService;
    }

    public BlobManagerOptions(ErrorHandler errorHandler, ExtensionBase tempFileService) {
        if (errorHandler == null)
            throw new ArgumentNullException("errorHandler");
        if (tempFileService == null)
            throw new ArgumentNullException("tempFileService");
        this.errorHandler = errorHandler;
        this.tempFileService = tempFileService;
    }

    public final ExtensionBase getTempFileService() {
        return tempFileService;
    }

    public final long getMaxStreamMemory() {
        return maxStreamMemory;
    }

    public final void setMaxStreamMemory(long value) {
        maxStreamMemory = value;
    }

    public final ErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public final long getBufferSize() {
        return bufferSize;
    }

    public final long getMaxMemory() {
        return maxMemory;
    }

    public final void setMaxMemory(long value) {
        maxMemory = value;
    }

    public final boolean isLazyLoadEnabled() {
        return lazyLoadEnabled;
    }

    public final void setLazyLoadEnabled(boolean value) {
        lazyLoadEnabled = value;
    }
}
