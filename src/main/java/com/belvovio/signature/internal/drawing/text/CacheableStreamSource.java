package com.belvovio.signature.internal.drawing.text;

import com.belvovio.signature.internal.drawing.text.common.support.EventBase;
import com.belvovio.signature.internal.drawing.text.common.support.io.PathRecorder;
import com.belvovio.signature.internal.drawing.text.common.support.threading.ManualResetEvent2;
import com.belvovio.signature.internal.drawing.text.common.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.IntProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LongStreamTask;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamSyncCache;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Console2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ReferenceCountedStream;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base class for objects that read their data from a stream source.
 */
public abstract class CacheableStreamSource extends DisposableBase {
    public static final Object staticLock = new Object();
    // Default event handler
    static LongStreamTask defaultEventHandler;
    // Event
    public static final EventBase<LongStreamTask> eventHandlerFactory = new EventBase<LongStreamTask>() {
        {
            // This initializer runs while the static field is built, so defaultEventHandler is
            // assigned during class initialization and wraps this event object.
            defaultEventHandler = new LongArrayMulticastHandler(this);
        }
    };
    // Default data handler
    static IntProcessor defaultDataHandler;
    public static final EventBase<IntProcessor> dataHandlerFactory = new EventBase<IntProcessor>() {
        {
            // Same pattern: defaultDataHandler is assigned during class initialization and wraps
            // this event object.
            defaultDataHandler = new IntMulticastHandler(this);
        }
    };
    public final Object operationLock = new Object();
    // Mutual exclusion of operations
    public final ManualResetEvent2 mutuallyExclusiveEvent = new ManualResetEvent2(true);

    /**
     * Both events start signaled, so the first beginOperation does not wait.
     */
    public final ManualResetEvent2 nonMutuallyExclusiveEvent = new ManualResetEvent2(true);
    public final AtomicInteger activeOperations = new AtomicInteger(0);
    public final Object cacheLock = new Object();
    /**
     * Handed to the event handler in a one-element array; whatever value the handler leaves there
     * becomes the new timestamp.
     */
    protected long cacheTimestamp;
    // State of exclusive
    public boolean exclusiveMode = false;
    // Stream instance.
    private StreamSlice streamSource;
    // Suppress events if needed
    private boolean eventsSuppressed = false;
    // Mark if lock is acquired.
    private boolean mutexHeld = false;

    // Creation of instance.
    protected CacheableStreamSource() {
    }

    /**
     * Gets current stream source.
     */
    public StreamSlice getStreamSource() {
        return this.streamSource;
    }

    /**
     * Sets current stream source.
     */
    public void setStreamSource(StreamSlice value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        // Setting the current instance again does nothing, so it is not disposed by mistake.
        if (value != this.streamSource) {
            // onStreamChanged runs while the old stream is still current and not yet disposed; the
            // finally block assigns the new stream even if the hook or the disposal throws.
            try {
                // Change stream
                this.onStreamChanged(value);
                // Dispose old
                StreamSyncCache.disposeStream(this.streamSource);
            } finally {
                // Set new
                this.streamSource = value;
            }
        }
    }

    /**
     * Gets value indicating that resource is cached.
     */
    public abstract boolean isCached();

    /**
     * Returns current stream file path or empty.
     */
    public String getFilePath2() {
        String filePath = StringUtils.EMPTY;
        // Only file-backed sources have a path; any other source yields the empty string.
        if (TypeUtils.isInstance(this.streamSource, FileStreamSource.class)) {
            filePath = TypeUtils.cast(this.streamSource, FileStreamSource.class).getFilePath();
        }
        return filePath;
    }

    /**
     * Sets whether events are suppressed.
     */
    public void setEventsSuppressed(boolean suppressed) {
        this.eventsSuppressed = suppressed;
    }

    /**
     * Init cache of data
     */
    public abstract void cacheData();

    /**
     * Writes data to the provided stream.
     *
     * @param stream Stream to write data to.
     */
    public void writeTo(PathRecorder stream) {
        this.verifyNotDisposed();
        // Unwrap reference counted stream.
        ReferenceCountedStream rcs = ReferenceCountedStream.unwrapOrCreate(stream);
        // releaseState runs in finally, so the state is released even when caching or export
        // throws.
        try {
            // Synchronize access to underlying stream.
            synchronized (rcs.getSyncRoot()) {
                // Precache data if necessary
                if (this.streamSource != null && rcs == this.streamSource.getBaseStream() && !this.isCached()) {
                    // Caching reads the same underlying stream the caller passed, so its position
                    // is saved and restored before processStream writes to it.
                    long temp = rcs.getPosition();
                    cacheData();
                    // Restore position
                    rcs.setPosition(temp);
                }
                // Export data.
                this.processStream(rcs);
                // Raise events.
                this.updateCacheTimestamp(rcs);
            }
        } finally {
            // Release data associated with stream.
            StreamSyncCache.getInstance().releaseState(rcs);
        }
    }

    /**
     * Caches data when this object is current stream source.
     *
     * @param stream Stream to cache data from.
     */
    public void cacheWhenCurrent(PathRecorder stream) {
        verifyNotDisposed();
        // Unwrap reference counted stream.
        ReferenceCountedStream rcs = ReferenceCountedStream.unwrapOrCreate(stream);
        try {
            // Synchronize access to underlying stream.
            synchronized (rcs.getSyncRoot()) {
                // One-element array used as an out parameter for tryGetBaseStream.
                ReferenceCountedStream[] outUnderlyingStream = new ReferenceCountedStream[]{null};
                boolean found = ReferenceCountedStream.tryGetBaseStream(this.streamSource, outUnderlyingStream);
                ReferenceCountedStream underlyingStream = outUnderlyingStream[0];
                // Precache data when current only
                if (found && this.streamSource != null && rcs == underlyingStream && !this.isCached()) {
                    // Caching happens only when the passed stream is this source's base stream;
                    // restoring the position leaves the caller's stream where it was.
                    long temp = rcs.getPosition();
                    cacheData();
                    // Restore position
                    rcs.setPosition(temp);
                }
            }
        } finally {
            // Release data associated with stream.
            StreamSyncCache.getInstance().releaseState(rcs);
        }
    }

    /**
     * Writes data to the provided stream.
     *
     * @param stream Stream to write data to.
     */
    protected abstract void processStream(PathRecorder stream);

    /**
     * Raises the stream events unless they are suppressed.
     *
     * @param stream Stream passed to the event handler.
     */
    public void updateCacheTimestamp(PathRecorder stream) {
        // Do not raise events.
        if (!this.eventsSuppressed) {
            // When events are suppressed neither handler is called. From writeTo this runs while
            // the stream's sync root is held.
            if (defaultEventHandler != null) {
                long[] cacheTime = new long[]{this.cacheTimestamp};
                // Send event notification.
                defaultEventHandler.processPositions(cacheTime, stream);
                this.cacheTimestamp = cacheTime[0];
            }
            if (defaultDataHandler != null) {
                // Send event notification for data.
                defaultDataHandler.processOnce();
            }
        }
    }

    /**
     * Releases managed resources
     */
    @Override
    protected void releaseManagedResources() {
        // Dispose stream
        StreamSyncCache.disposeStream(this.streamSource);
        // The stream is disposed before the base class finishes releasing this object.
        super.releaseManagedResources();
    }

    /**
     * Occurs when current stream is changed.
     */
    protected void onStreamChanged(StreamSlice value) {
    }

    /**
     * Start new exclusive operation.
     */
    protected void beginExclusiveOperation() {
        this.beginOperation(false);
    }

    /**
     * Ends exclusive operation.
     */
    protected void endExclusiveOperation() {
        this.endOperation(false);
    }

    /**
     * Enters an operation, waiting for the operation events unless in exclusive mode.
     */
    protected void beginOperation(boolean exclusiveMode) {
        // Waits at most 5000 ms; a timeout is only logged and the operation proceeds anyway.
        // Exclusive mode skips the wait.
        if (!this.exclusiveMode && !nonMutuallyExclusiveEvent.waitOne(5000, false)) {
            // Timeout
            Console2.writeStringLine("Timeout is reached for NonMutuallyExclusiveOperationIsNotRunningEvent");
        }

        // Operation is entered.
        if (!this.mutexHeld) {
            // The first entry resets mutuallyExclusiveEvent, so a later entry waits until
            // endOperation sets it again.
            this.mutexHeld = true;

            // Reset event.
            mutuallyExclusiveEvent.reset();
        }

        // Operation is reentered.
        else {
            // Re-entry waits up to 5000 ms for endOperation; on timeout it logs and continues.
            if (!this.exclusiveMode && !mutuallyExclusiveEvent.waitOne(5000, true)) {
                // Timeout
                Console2.writeStringLine("Timeout is reached for MutuallyExclusiveOperationIsNotRunningEvent");
            }
            // Entering event.
            this.mutexHeld = true;
        }

        // Set exclusive mode.
        if (exclusiveMode && !this.exclusiveMode) {
            // Once set, exclusive mode skips both waits until endOperation(true) clears it.
            this.exclusiveMode = true;
        }
    }

    /**
     * Ends an operation.
     */
    protected void endOperation(boolean exclusiveMode) {
        // Leave exclusive mode.
        if (exclusiveMode) {
            // Only a call with true leaves exclusive mode. Whatever the argument, the held flag is
            // cleared and the event set, however many beginOperation calls came before.
            this.exclusiveMode = false;
        }

        // Clear lock.
        this.mutexHeld = false;
        // Release access.
        this.mutuallyExclusiveEvent.set();
    }

    /**
     * Gets value indicating that provided stream is current for this object.
     *
     * @param stream Stream to check.
     */
    public boolean isCurrentStream(PathRecorder stream) {
        boolean result = false;
        this.verifyNotDisposed();
        // Unwrap stream reference counted stream.
        ReferenceCountedStream rcs = ReferenceCountedStream.unwrapOrCreate(stream);
        try {
            // Synchronize access to underlying stream.
            synchronized (rcs.getSyncRoot()) {
                ReferenceCountedStream[] outUnderlyingStream = new ReferenceCountedStream[]{null};
                boolean found = ReferenceCountedStream.tryGetBaseStream(this.streamSource, outUnderlyingStream);
                ReferenceCountedStream underlyingStream = outUnderlyingStream[0];
                // If the base stream cannot be found, the result stays false.
                if (found) {
                    result = rcs == underlyingStream;
                }
            }
        } finally {
            // Release data associated with stream.
            StreamSyncCache.getInstance().releaseState(rcs);
        }
        return result;
    }
}
