/*
 * Holds a fixed number of items split into equal pages, each a Chunk whose backing array is
 * supplied and loaded by a BufferSwapper pool built from the settings. Accessors split an item
 * index into page and offset, and a page without an array reads as the default value kept as the
 * pool's tag. Bulk copies turn each side into a sequence of segments, one per page span or a
 * single span over a plain object. PairEnumerator cuts the two sequences into equal-length pairs,
 * and copySegments copies each pair while holding both locks.
 */
package com.belvovio.signature.internal.vendor.core.lib.internal.buffered;

import com.belvovio.signature.internal.vendor.core.lib.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.vendor.core.lib.internal.diagnostics.ThrowHelper;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.vendor.core.lib.internal.segments.ArrayHandle;
import com.belvovio.signature.internal.vendor.core.lib.internal.segments.CopySegment;
import com.belvovio.signature.internal.vendor.core.lib.internal.segments.FillSegment;
import com.belvovio.signature.internal.vendor.core.lib.internal.segments.ObjectSegment;
import com.belvovio.signature.internal.vendor.core.lib.internal.segments.Segment;
import com.belvovio.signature.internal.vendor.core.lib.internal.segments.SegmentPair;
import com.belvovio.signature.internal.c.a.i.internal.settings.RenderSettings;
import com.belvovio.signature.internal.core.lib.engine.internal.swapping.BufferSwapper;
import com.belvovio.signature.internal.core.lib.engine.internal.swapping.BufferSwapperFactory;
import com.belvovio.signature.internal.vendor.core.lib.internal.types.ItemSize;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.vendor.core.lib.system.IDisposable;
import com.belvovio.signature.internal.vendor.core.lib.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.vendor.core.lib.system.collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.vendor.core.lib.system.collections.Generic.List;

import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class PagedArray<T> implements IDisposable {
    /**
     * Created over pages; subclass accessors and segments go through it to load a page's array and
     * to read the default value.
     */
    public final BufferSwapper pool;
    /**
     * Items per page, set once in the constructor; setLength changes the page count but never this
     * value.
     */
    public final int pageSize;

    /**
     * One Chunk per page; setLength replaces this array and hands the new one to the pool.
     */
    private Chunk[] pages;

    private long length;

    public final long getLength() {
        return length;
    }

    public PagedArray(long arraySize, RenderSettings settings, Class<?> type, Object defaultValue) {
        // A zero size is allowed and yields no pages.
        if (arraySize < 0) {
            throw new ArgumentOutOfRangeException("arraySize", "array size is less than zero.");
        }
        if (settings == null) {
            settings = RenderSettings.create();
        }

        // A page must hold at least one item, so a buffer smaller than the item size is rejected.
        int itemSize = ItemSize.sizeOf(type);
        if (settings.getBufferSize() < itemSize) {
            throw new ArgumentOutOfRangeException("MaxBufferSize", "Maximum buffer size is less than item size.");
        }

        this.length = arraySize;

        // Example: a buffer size of 4096 and an item size of 4 give 1024 items per page; for a
        // 100-item array the page is cut to 100, so no page is larger than the array.
        int pageSize = settings.getBufferSize() / itemSize;
        if (pageSize > length) {
            pageSize = (int)length;
        }
        this.pageSize = pageSize;

        int pageCount = 0;
        // A zero-length array keeps pageSize 0 and skips the division, leaving no pages.
        if (this.pageSize > 0) {
            // Counts the full pages plus MathUtils.oneIfNonZero of the leftover items.
            pageCount = (int)(arraySize / this.pageSize + MathUtils.oneIfNonZero(arraySize % this.pageSize));
        }
        pages = new Chunk[pageCount];
        for (int i = 0; i < pageCount; i++) {
            pages[i] = new Chunk();
        }

        // The pool is built after the pages exist because it receives them, and the tag set next
        // is what the typed getters return for pages with no array.
        pool = BufferSwapperFactory.create(type, settings, pages, this.pageSize);
        pool.setTag(defaultValue);
    }

    public final Object getDefaultValue() {
        return pool.getTag();
    }

    @Override
    public final void dispose() {
        // The pool is disposed first, and then every page drops its array reference.
        pool.dispose();
        for (Chunk page : pages) {
            page.setArray(null);
        }
    }

    public final void clear() {
        // Resets the pool, then unloads and unpins every page; the length and the page count stay
        // as they were.
        pool.resetState();
        for (Chunk page : pages) {
            page.setArray(null);
            page.setPinned(false);
        }

        if (!pool.isPinned()){
            ThrowHelper.fail();
        }
    }


    /**
     * Results come back through one-element arrays. Example: with 1024 items per page, item 2500
     * lands on page 2 at offset 452.
     */
    final void toPageIndex(long itemIndex, int[] pageIndex, int[] index){
        pageIndex[0] = (int)(itemIndex / pageSize);
        index[0] = (int)(itemIndex % pageSize);
    }

    public final void setLength(long value) {
        length = value;

        // Pages are recounted from the new length using the unchanged page size.
        long pageCount = length / pageSize + MathUtils.oneIfNonZero(length % pageSize);

        // When the page count does not change, only the length is updated and the pool is not
        // told.
        if (pageCount == pages.length) {
            return;
        }

        int index = pages.length;
        // Growing pads the copy with nulls, which the loop replaces with new Chunks; shrinking
        // drops the trailing pages, and the loop does not run.
        pages = Arrays.copyOf(pages, (int)pageCount);

        for (int i = index; i < pageCount; i++) {
            pages[i] = new Chunk();
        }

        pool.setBuffers(pages);
    }

    void checkIndex(long itemIndex) {
        // Valid indices run from 0 to length - 1.
        if (itemIndex < 0 || itemIndex >= length) {
            throw new ArgumentOutOfRangeException("itemIndex", "item index is out of range.");
        }
    }

    public static void copy(PagedArray<?> source, long srcIndex, PagedArray<?> destination, long destIndex, long length) {
        // Source spans are read segments, so unloaded source pages are not forced in; destination
        // spans are write segments, which load their pages.
        IGenericEnumerable<Segment> srcSegments = source.getSegments(srcIndex, length, true);
        IGenericEnumerable<Segment> destSegments = destination.getSegments(destIndex, length, false);

        copySegments(srcSegments, destSegments);
    }

    public final void copyFrom(long destIndex, Object src, long srcIndex, long length) {
        // src is taken as one span of length items starting at srcIndex.
        IGenericEnumerable<Segment> srcSegments = wrapObject(src, srcIndex, length);
        IGenericEnumerable<Segment> destSegments = getSegments(destIndex, length, false);
        copySegments(srcSegments, destSegments);
    }

    public final void copyTo(long srcIndex, Object dest, long destIndex, long length) {
        IGenericEnumerable<Segment> srcSegments = getSegments(srcIndex, length, true);
        IGenericEnumerable<Segment> destSegments = wrapObject(dest, destIndex, length);
        copySegments(srcSegments, destSegments);
    }

    private static IGenericEnumerable<Segment> wrapObject(Object obj, long start, long length) {
        List<Segment> segments = new List<Segment>();
        segments.add(new ObjectSegment(obj, start, length));
        return segments;
    }

    private static void copySegments(IGenericEnumerable<Segment> first, IGenericEnumerable<Segment> second) {
        // Held outside the loop so the finally block can dispose the pair enumerator even when a
        // copy throws.
        Iterator iterator2=null;
        try {

            for(Iterator it=(iterator2=new PairEnumerator(first, second).iterator());it.hasNext();)
            {
                // hasNext has already computed this pair, and next only returns it.
                SegmentPair pair =(SegmentPair)it.next();

                // The source base is locked before the destination base for every pair.
                synchronized (pair.source.getBase()) {
                    synchronized (pair.destination.getBase()) {
                        // A pair never crosses a page boundary of a paged side, and its starts and
                        // count are cast to int for BaseArray.copy.
                        BaseArray.copy((Object)pair.source.getTarget(), (int)pair.source.start, (Object)pair.destination.getTarget(), (int)pair.destination.start, (int)pair.count);
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator2, IDisposable.class)) ((IDisposable)iterator2).dispose();
        }
    }

    public final IGenericEnumerable<Segment> getSegments(long start, long length, boolean readMode) {
        // Segments are produced lazily as the enumerator is walked.
        return new SegmentEnumerator(this, start, length, readMode);
    }

    /**
     * Zips two segment sequences into pairs of equal length, so a source and a destination that
     * break at different points are cut at every break on either side.
     */
    private static class PairEnumerator implements IGenericEnumerable<SegmentPair>, IGenericEnumerator {
        private final IGenericEnumerator<Segment> first;
        private final IGenericEnumerator<Segment> second;

        public PairEnumerator(IGenericEnumerable<Segment> source, IGenericEnumerable<Segment> second) {
            this.first = source.iterator();
            this.second = second.iterator();
        }

        private SegmentPair current;
        private Segment firstSegment;
        private Segment secondSegment;
        private boolean done = false;
        public final SegmentPair getCurrent() {
            // Once hasNext has reported the end, reading the current pair throws.
            if (done) {
                throw new NoSuchElementException();
            }

            return current;
        }

        @Override
        public final boolean hasNext() {
            // Only the first call fetches a segment from each side; later calls continue with the
            // remainders left by skip.
            if (current == null) {
                if (!first.hasNext() || !second.hasNext()) {
                    done = true;
                    return false;
                }

                firstSegment = first.next();
                secondSegment = second.next();
            }

            if (firstSegment == null || secondSegment == null) {
                done = true;
                return false;
            }

            // A side used up by the last pair is replaced by its next segment, and if it has none
            // the pairing ends.
            if (firstSegment.length <= 0) {
                if (!first.hasNext()) {
                    firstSegment = null;
                    done = true;
                    return false;
                }

                firstSegment = first.next();
            }

            if (secondSegment.length <= 0) {
                if (!second.hasNext()) {
                    secondSegment = null;
                    done = true;
                    return false;
                }

                secondSegment = second.next();
            }

            // Example: source spans of 24 and 76 against one destination span of 100 give a pair
            // of 24, leaving 0 and 76. The next call fetches the source's 76 and pairs it with the
            // destination's 76, and the call after that finds no more source segments and returns
            // false.
            long count = MathUtils.min(firstSegment.length, secondSegment.length);
            current = new SegmentPair(
                    firstSegment.take(count),
                    secondSegment.take(count),
                    count);

            // The remainders carry over to the next call.
            firstSegment = firstSegment.skip(count);
            secondSegment = secondSegment.skip(count);

            // hasNext does the advancing, so each true result must be followed by exactly one next
            // before hasNext is called again.
            return true;
        }

        @Override
        public final void reset() {
            first.reset();
            second.reset();
            current = null;
        }

        @Override
        public final void dispose() {
            // Disposes both input enumerators.
            first.dispose();
            second.dispose();
        }

        @Override
        public IGenericEnumerator<SegmentPair> iterator() {
            // Returns itself, so every caller of iterator shares the same position.
            return this;
        }

        @Override
        public void remove(){
            throw new UnsupportedOperationException();
        }

        @Override
        public Object next(){
            return getCurrent();
        }
    }

    /**
     * Walks a range of a paged array as one segment per page touched; the first starts at the
     * range's offset within its page, and each later one starts at offset 0.
     */
    private static class SegmentEnumerator implements IGenericEnumerable<Segment>, IGenericEnumerator{
        private final ArrayHandle handle;
        private final boolean readMode;
        private final long length;
        private int page;
        private int offset;
        private long remaining;
        private Segment current;
        private int startPage = 0;
        private int startOffset = 0;

        public SegmentEnumerator(PagedArray<?> array, long start, long length, boolean readMode) {
            // toPageIndex writes through one-element arrays, and the results become the page and
            // offset that reset restores.
            int[] tempPair = new int[]{startPage};
            int[] tempPair2 = new int[]{startOffset};
            array.toPageIndex(start, tempPair, tempPair2);
            startPage = tempPair[0];
            startOffset = tempPair2[0];
            this.length = length;
            this.readMode = readMode;

            handle = new ArrayHandle(array);

            // reset sets remaining, page and offset for the first hasNext.
            reset();
        }

        public final Segment getCurrent() {
            if (current == null) {
                throw new NoSuchElementException();
            }

            return current;
        }

        @Override
        public final boolean hasNext() {
            // A zero length yields no segments.
            if (remaining <= 0) {
                current = null;
                return false;
            }

            // Each segment stops at the end of the page or at the end of the range. Example: 1024
            // items per page, start 1000 and length 100 give page 0, offset 1000, count 24, then
            // page 1, offset 0, count 76.
            long count = (int)MathUtils.min(remaining, (long)this.handle.array.pageSize - offset);
            // Read segments fall back to the default value for unloaded pages; write segments load the page.
            if (readMode){
                current = new FillSegment(handle, page, offset, count);
            }
            else {
                current = new CopySegment(handle, page, offset, count);
            }
            // Every later segment starts at the beginning of the next page.
            page += 1;
            offset = 0;
            remaining -= count;
            return true;
        }

        @Override
        public final void reset() {
            remaining = length;
            page = startPage;
            offset = startOffset;
            current = null;
        }

        /**
         * Holds nothing to release.
         */
        @Override
        public final void dispose() {
        }

        @Override
        public IGenericEnumerator<Segment> iterator() {
            return this;
        }

        @Override
        public void remove(){
            throw new UnsupportedOperationException();
        }

        @Override
        public Object next(){
            return getCurrent();
        }
    }
}
