package com.belvovio.signature.internal.c.a.i.internal.pixelregion;

import com.belvovio.signature.internal.c.a.i.internal.array.IntPixelMarker;
import com.belvovio.signature.internal.buffer2.BufferSegment;
import com.belvovio.signature.internal.c.a.i.internal.hooks.ReleaseHooks;
import com.belvovio.signature.internal.c.a.i.internal.segments.Segment;
import com.belvovio.signature.internal.c.a.i.system.Threading.Monitor;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerator;

/**
 * Holds the monitor of the current segment's base from one moveNext until the next moveNext, reset
 * or release, so at most one lock is held at a time.
 */
public abstract class LockingEnumerator<T> extends PixelSourceBase<T> {
    private final IGenericEnumerator<Segment> sourceEnumerator;
    private final IntPixelMarker marker;
    private boolean hasCurrent;
    private Object lockedObject;

    protected LockingEnumerator(IntPixelMarker marker, PixelSequence<T> sequence) {
        super(sequence);
        this.marker = marker;
        this.sourceEnumerator = marker.getSegments(sequence.elementOffset, sequence.elementCount, sequence.readOnly).iterator();
    }

    /**
     * Advances the enumerator to the next element of the collection.
     *
     * @return true if the enumerator was successfully advanced to the next element;
     * false if the enumerator has passed the end of the collection.
     */
    @Override
    public final boolean moveNext() {
        if (hasCurrent) {
            // Release before unlocking, so any write-back happens while the segment is still
            // locked. Each next() call here must return the current segment without advancing.
            releaseItem(sourceEnumerator.next());
            unlock();
            if (!marker.isResident()) {
                ReleaseHooks.onSegmentReleased();
            }
        }

        if ((hasCurrent = sourceEnumerator.hasNext())) {
            // Lock first so the item is built under the monitor.
            lock(sourceEnumerator.next().getBase());
            sequence.setCurrent(createItem(sourceEnumerator.next()));
        }

        return hasCurrent;
    }

    /**
     * Sets the enumerator to its initial position, which is before the first element in the collection.
     */
    @Override
    public void reset() {
        unlock();
        hasCurrent = false;
        sequence.setCurrent(null);
        sourceEnumerator.reset();
    }

    @Override
    protected void releaseManagedResources() {
        sourceEnumerator.dispose();
        super.releaseManagedResources();
    }

    @Override
    protected void releaseUnmanagedResources() {
        unlock();
        super.releaseUnmanagedResources();
    }

    protected abstract BufferSegment<T> createItem(Segment segment);

    protected abstract void releaseItem(Segment item);

    private void lock(Object target) {
        Monitor.enter(target);
        lockedObject = target;
    }

    /**
     * Does nothing when no lock is held, so reset and release may both call it.
     */
    private void unlock() {
        if (lockedObject != null) {
            Monitor.exit(lockedObject);
            lockedObject = null;
        }
    }
}
