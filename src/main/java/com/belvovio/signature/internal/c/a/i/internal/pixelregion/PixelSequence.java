/*
 * Enumerates a range of a ComplexArray, from elementOffset for elementCount elements, as
 * BufferSegment values, and acts as its own enumerator. The constructor picks a PixelSourceBase
 * from the array's kind; that source reads the public fields here and publishes each segment
 * through setCurrent. hasNext advances the source while next only returns the current segment, so
 * callers must call hasNext once before each next. Because iterator returns this, only one pass
 * can run at a time.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelregion;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.imaging.internal.arraybase.ComplexArray;
import com.belvovio.signature.internal.buffer2.BufferSegment;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.array.IntPixelMarker;
import com.belvovio.signature.internal.imaging.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.imaging.system.collections.Generic.IGenericEnumerator;

public class PixelSequence<T> implements IGenericEnumerable<BufferSegment<T>>, IGenericEnumerator {
    public final Rectangle bounds = new Rectangle();
    public final long elementOffset;
    public final long elementCount;
    public final boolean readOnly;
    public final boolean strided;
    public final boolean fullRange;
    private final PixelSourceBase<T> source;

    public final BufferSegment<T> getCurrent() {
        return current;
    }

    public final void setCurrent(BufferSegment<T> value) {
        current = value;
    }

    private BufferSegment<T> current;

    public PixelSequence(Class<T> type, ComplexArray<T> array, Rectangle bounds, long offset, long length, boolean readOnly, boolean isStrided) {
        // Copies the caller's rectangle into this sequence's own instance.
        bounds.CloneTo(this.bounds);
        this.elementOffset = offset;
        this.elementCount = length;
        this.readOnly = readOnly;
        this.strided = isStrided;

        // For IntPixelMarker buffers, a full range such as offset 0 and length 1000 on a
        // 1000-element buffer goes to ChunkedRegionBuffer, and any partial range goes to
        // TypedBufferEnumerator.
        if (TypeHelper.isInstanceOf(array, IntPixelMarker.class)) {
            IntPixelMarker imageBuffer = (IntPixelMarker)array;
            fullRange = (offset == 0) && (length == imageBuffer.getLongLength());
            source = fullRange
                    ? new ChunkedRegionBuffer<T>(type, imageBuffer, this)
                    : new TypedBufferEnumerator<T>(type, imageBuffer, this);
        } else if (array.isPrimitive()) {
            // The source is built before fullRange is set; ArrayPixelEnumerator only stores its
            // arguments here and reads fullRange later, in moveNext.
            source = new ArrayPixelEnumerator<T>(type, array.getArray(), this);
            fullRange = (offset == 0) && (length == array.getLongLength());
        } else {
            throw new NotSupportedException(StringFormatter.format("The \"{0}\" type is not supported here.", new Object[]{TypeUtils.getType(array)}));
        }
    }

    @Override
    public final IGenericEnumerator<BufferSegment<T>> iterator() {
        return this;
    }

    @Override
    public final boolean hasNext() {
        // Each call advances the source, so calling it twice in a row skips a segment or ends the
        // pass.
        return source.moveNext();
    }

    @Override
    public final void reset() {
        source.resetState();
    }

    @Override
    public final void dispose() {
        source.dispose();
    }
    
	@Override
	public void remove() {
		// "remove" method is not supported
		throw new java.lang.UnsupportedOperationException();
	}

	@Override
	public Object next() {
		// With ArrayPixelEnumerator as the source, this is null before the first hasNext and after
		// the pass ends.
		return getCurrent();
	}
}
