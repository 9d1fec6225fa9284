/*
 * Walks the segments that an array factory returns for one pixel block, keeping a monitor held on
 * each segment's array while it is current. Each isDone step writes the previous segment back with
 * fillItem and releases its lock, then locks the next array and publishes readItem's result
 * through the inherited source. Disposal closes the segment enumerator and releases any lock still
 * held.
 */
package com.belvovio.signature.internal.c.a.a.g.raster4;

import com.belvovio.signature.internal.buffer.BufferSegment;
import com.belvovio.signature.internal.core.platform.drawing.imaging.cleanup.MemoryCleaner;
import com.belvovio.signature.internal.c.a.a.g.primitiveArrays.ArrayBase;
import com.belvovio.signature.internal.core.platform.drawing.imaging.segments.Segment;
import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.core.platform.drawing.runtime.threading.Monitor;

public abstract class ScanlineIterator<T> extends ScanIterator<T> {
    private final Enumerator<Segment> source16;
    private final ArrayBase factory;
    private boolean hasCurrent;
    private Object scope;

    protected ScanlineIterator(ArrayBase factory, PixelBlockIterator<T> block) {
        super(block);
        this.factory = factory;
        // Segments cover the block's element range in the block's direction.
        this.source16 = factory.getSegments(block.startOffset, block.elementCount, block.ascending).toEnumerator();
    }

    /**
     * Returns true while a segment is loaded; next is read several times per step, so it must
     * return the same segment until hasNext advances.
     */
    @Override
    public final boolean isDone() {
        // Write back the previous segment before moving on.
        if (hasCurrent) {
            fillItem(source16.next());
            exitScope();
            // An explicit collection runs only when the factory does not auto-resize.
            if (!factory.isAutoResize()) {
                MemoryCleaner.collect();
            }
        }
        hasCurrent = source16.hasNext();
        if (hasCurrent) {
            enterScope(source16.next().getArray());
            source.setValue(readItem(source16.next()));
        }
        return hasCurrent;
    }

    @Override
    protected void releaseManagedResources() {
        source16.dispose();
        super.releaseManagedResources();
    }

    @Override
    protected void releaseUnmanagedResources() {
        exitScope();
        super.releaseUnmanagedResources();
    }

    protected abstract BufferSegment<T> readItem(Segment segment);

    protected abstract void fillItem(Segment segment);

    private void enterScope(Object scope) {
        Monitor.enter(scope);
        this.scope = scope;
    }

    /**
     * Clearing scope makes repeat calls harmless, so a release after the last isDone does not exit
     * the monitor twice.
     */
    private void exitScope() {
        Object scope = this.scope;
        if (scope != null) {
            Monitor.exit(scope);
            this.scope = null;
        }
    }
}
