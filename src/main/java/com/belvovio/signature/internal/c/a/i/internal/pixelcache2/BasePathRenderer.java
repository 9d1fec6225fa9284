/*
 * Caches pixel data keyed by rectangle and records which parts of each cache have been filled. A
 * renderer picks a key rectangle from its owner's current bounds and a list of clip rectangles. It
 * then finds or creates a typed buffer (int, long or bit-packed bytes) for that key. writeBuffer
 * and the *IfChanged methods store caller data into the buffer and mark the stored rows in a
 * per-row span map. writeInts, writeLongs and writeBytes copy back only the marked parts into the
 * caller's array and leave the rest of it untouched.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelcache2;

import com.belvovio.signature.internal.c.a.i.IObjectWithBounds;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.arraywrappers.IntArrayWrapper;
import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.buffer2.IntBuffer;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.licensing.ImageSize;
import com.belvovio.signature.internal.c.a.i.internal.licensing.ObjectIds;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Iterator;

public class BasePathRenderer {
    /**
     * Held weakly, so the renderer does not keep its owner alive; getOwner returns null once the
     * owner has been collected.
     */
    private final WeakReference<IObjectWithBounds> boundsRef;
    /**
     * All buffers created so far, searched linearly by kind and bounds; nothing in this class
     * removes entries.
     */
    private final List<RegionTracker> regions;
    /**
     * Candidate cache keys, tried in order by computeClipBounds and set only in the constructor.
     */
    private Rectangle[] clipRects;
    /**
     * When true, a store is skipped if any part of its rectangle was already recorded in the
     * target buffer.
     */
    private boolean overwrite;

    public BasePathRenderer(IObjectWithBounds owner) {
        boundsRef = new WeakReference<>(owner);
        regions = new List<>();
        final Image image;
        boolean result = false;
        // Only an Image owner whose size data has positive width and height gets a single clip
        // rectangle covering the whole image. Any other owner, or a failed lookup, falls back to
        // three rectangles taken from newly built helper objects.
        if ((image = TypeHelper.as(owner, Image.class)) != null) {
            result = tryInitFromImage(image);
        }

        if (!result) {
            clipRects = new Rectangle[] {new ShapeState().getBounds(), new PathRecorder().getBounds(), new PathSource().getBounds()};
        }
    }

    public void setOverwrite(boolean value) {
        overwrite = value;
    }

    public IObjectWithBounds getOwner() {
        return boundsRef.get();
    }

    /**
     * Copies cached pixels out rather than in. The int buffer for the current key is looked up
     * without creating one, so nothing happens if no int data has been stored yet. Only rows and
     * spans already recorded are written into data, which is laid out row-major over bounds.
     */
    public void writeInts(Rectangle bounds, int[] data) {
        Rectangle clipBounds = computeClipBounds();
        IntRegionBuffer targetRegion = findIntRegion(clipBounds, false);
        if (targetRegion != null) {
            targetRegion.writeInts(bounds, data);
        }
    }

    /**
     * Long counterpart of writeInts, with the same no-create lookup and partial copy.
     */
    public void writeLongs(Rectangle bounds, long[] data) {
        Rectangle clipBounds = computeClipBounds();
        LongRegionBuffer targetRegion = findLongRegion(clipBounds, false);
        if (targetRegion != null) {
            targetRegion.writeLongs(bounds, data);
        }
    }

    /**
     * Byte counterpart: the buffer must match both the key and the pixel format in settings, and
     * data is filled using the line size from settings as its stride.
     */
    public void writeBytes(byte[] data, Rectangle bounds, RawDataSettings settings) {
        Rectangle clipBounds = computeClipBounds();
        PixelRegionBuffer targetRegion = findPixelRegion(clipBounds, settings, false);
        if (targetRegion != null) {
            targetRegion.writeBytes(data, bounds, settings);
        }
    }

    /**
     * Stores an ARGB store into the int buffer, creating it if needed, so targetRegion is never
     * null here. With overwrite off, every call stores; with it on, a call stores only when no
     * part of bounds has been recorded yet, so a second store to the same rectangle is dropped.
     */
    public final void writeBuffer(Rectangle bounds, ArgbStore data) {
        Rectangle clipBounds = computeClipBounds();
        IntRegionBuffer targetRegion = findIntRegion(clipBounds, true);
        if (!targetRegion.hasSpansIn(bounds) || !overwrite) {
            targetRegion.writeBuffer(bounds, data);
        }
    }

    /**
     * Same as writeBuffer for a plain int array, which is wrapped so it goes through the same ARGB
     * copy path.
     */
    public final void writeIntsIfChanged(Rectangle bounds, int[] data) {
        Rectangle clipBounds = computeClipBounds();
        IntRegionBuffer targetRegion = findIntRegion(clipBounds, true);
        if (!targetRegion.hasSpansIn(bounds) || !overwrite) {
            targetRegion.writeBuffer(bounds, new IntArrayWrapper(data));
        }
    }

    /**
     * Long counterpart: stores data into the long buffer and records the stored rows, under the
     * same overwrite rule.
     */
    public void writeLongsIfChanged(Rectangle bounds, long[] data) {
        Rectangle clipBounds = computeClipBounds();
        LongRegionBuffer targetRegion = findLongRegion(clipBounds, true);
        if (!targetRegion.hasSpansIn(bounds) || !overwrite) {
            targetRegion.writeLongRegion(bounds, data);
        }
    }

    /**
     * Byte counterpart: stores bit-packed data whose rows are the settings line size apart, into a
     * buffer keyed by the current bounds and pixel format.
     */
    public void writeBytesIfChanged(byte[] data, Rectangle bounds, RawDataSettings settings) {
        Rectangle clipBounds = computeClipBounds();
        PixelRegionBuffer targetRegion = findPixelRegion(clipBounds, settings, true);
        if (!targetRegion.hasSpansIn(bounds) || !overwrite) {
            targetRegion.writeBytes(data, settings.getLineSize(), bounds);
        }
    }

    /**
     * Returns true only when the image has size data with both dimensions positive; otherwise
     * clipRects is left for the constructor to fill.
     */
    private boolean tryInitFromImage(Image image) {
        boolean result = false;
        Object data = ObjectIds.getData(image);
        if (data != null) {
            ImageSize imageData = ObjectIds.getSize(data);
            if (imageData != null) {
                int width = imageData.getWidth();
                int height = imageData.getHeight();
                if (width > 0 && height > 0) {
                    clipRects = new Rectangle[] { new Rectangle(0, 0, width, height) };
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * The key is the owner's current bounds unless a clip rectangle lies wholly inside them; then
     * the first such clip rectangle is used. Example: owner bounds (0,0,200,100) and clip
     * (0,0,100,100) intersect to (0,0,100,100), which equals the clip, so the key becomes
     * (0,0,100,100). The key can therefore change when the owner's bounds change.
     */
    private Rectangle computeClipBounds() {
        Rectangle boundsRectangle = getOwner().getBounds();
        // Works on a clone, so CloneTo below writes into a separate object rather than the one
        // getBounds returned.
        Rectangle clipBounds = boundsRectangle.Clone();

        for (Rectangle clipRect : clipRects) {
            if (Rectangle.op_Equality(Rectangle.intersect(boundsRectangle, clipRect), clipRect)) {
                clipRect.CloneTo(clipBounds);
                break;
            }
        }
        return clipBounds;
    }

    /**
     * Linear search for an int buffer whose bounds equal the key. With createNew false, a miss
     * returns null; with true, a new zeroed buffer is added and returned. The iterator is disposed
     * in finally when it implements IDisposable.
     */
    private IntRegionBuffer findIntRegion(Rectangle bounds, boolean createNew) {
        IntRegionBuffer targetRegion = null;
        Iterator<RegionTracker> tempVar = (regions).iterator();
        try {
            while (tempVar.hasNext()) {
                RegionTracker item = tempVar.next();
                IntRegionBuffer region;
                if (TypeHelper.is(item, IntRegionBuffer.class) && Rectangle.op_Equality((region = (IntRegionBuffer)item).getBounds(), bounds)) {
                    targetRegion = region;
                    break;
                }
            }
        }
        finally {
            if (TypeHelper.isOfType(tempVar, IDisposable.class)) {
                ((IDisposable) tempVar).dispose();
            }
        }
        if (targetRegion == null && createNew) {
            targetRegion = new IntRegionBuffer(bounds);
            (regions).addItem(targetRegion);
        }
        return targetRegion;
    }

    /**
     * Same search and create rule as findIntRegion, for long buffers.
     */
    private LongRegionBuffer findLongRegion(Rectangle bounds, boolean createNew) {
        LongRegionBuffer targetRegion = null;
        Iterator<RegionTracker> tempVar = regions.iterator();
        try {
            while (tempVar.hasNext()) {
                RegionTracker item = tempVar.next();
                LongRegionBuffer region;
                if (TypeHelper.is(item, LongRegionBuffer.class) && Rectangle.op_Equality((region = (LongRegionBuffer) item).getBounds(), bounds)) {
                    targetRegion = region;
                    break;
                }
            }
        }
        finally {
            if (TypeHelper.isOfType(tempVar, IDisposable.class)) {
                ((IDisposable) tempVar).dispose();
            }
        }
        if (targetRegion == null && createNew) {
            targetRegion = new LongRegionBuffer(bounds);
            (regions).addItem(targetRegion);
        }
        return targetRegion;
    }

    /**
     * Matches on pixel format as well as bounds, so the same rectangle can hold one byte buffer
     * per format.
     */
    private PixelRegionBuffer findPixelRegion(Rectangle bounds, RawDataSettings settings, boolean createNew) {
        PixelRegionBuffer targetRegion = null;
        Iterator<RegionTracker> tempVar = regions.iterator();
        try {
            while (tempVar.hasNext()) {
                RegionTracker item = tempVar.next();
                PixelRegionBuffer region;
                if (TypeHelper.is(item, PixelRegionBuffer.class) && PixelDataFormat.op_Equality((region = (PixelRegionBuffer) item).getFormat(), settings.getPixelDataFormat()) && Rectangle.op_Equality((region).getBounds(), bounds)) {
                    targetRegion = region;
                    break;
                }
            }
        }
        finally {
            if (TypeHelper.isOfType(tempVar, IDisposable.class)) {
                ((IDisposable) tempVar).dispose();
            }
        }
        if (targetRegion == null && createNew) {
            targetRegion = new PixelRegionBuffer(bounds, settings.getPixelDataFormat());
            (regions).addItem(targetRegion);
        }
        return targetRegion;
    }

    /**
     * Tracks which pixels of a fixed rectangle hold stored data. Coverage is either the whole
     * rectangle at once (fullCoverage) or, per row, a full flag or a sorted list of half-open
     * column ranges.
     */
    private static abstract class RegionTracker {
        private final Rectangle bounds;
        private final IntKeyDictionary<RowSpan> rows;
        /**
         * Starts empty and becomes equal to bounds after one store covering the whole rectangle;
         * from then on per-row tracking is skipped.
         */
        private final Rectangle fullCoverage;

        protected RegionTracker(Rectangle bounds) {
            this.bounds = new Rectangle();
            this.rows = new IntKeyDictionary<RowSpan>();
            this.fullCoverage = Rectangle.getEmpty();
            (bounds).CloneTo(this.bounds);
        }

        public Rectangle getBounds() {
            return bounds;
        }

        /**
         * True when any recorded pixel lies inside rect, after rect is clipped to this tracker's
         * bounds.
         */
        public boolean hasSpansIn(Rectangle rect) {
            return !(splitIntoSpans(rect)).isEmpty();
        }

        /**
         * Records rect as stored. Rows that rect covers across the full width are marked full;
         * otherwise its [left,right) range is merged into the row's span list. Each row's entry is
         * replaced with a new RowSpan, and span arrays are built fresh on each merge rather than
         * edited, which is why copyInto can share the array reference.
         */
        protected void updateSpans(Rectangle rect) {
            if (Rectangle.op_Equality(fullCoverage, bounds)) {
                return;
            }

            if (Rectangle.op_Equality(rect, bounds)) {
                bounds.CloneTo(fullCoverage);
                return;
            }

            boolean isFullWidth = (rect.getLeft() == bounds.getLeft() && rect.getRight() == bounds.getRight());
            int left = rect.getLeft();
            int right = rect.getRight();

            // Rows not seen before start as an empty RowSpan; rows already seen start from a copy
            // of their current state.
            for (int y = rect.getTop(); y < rect.getBottom(); y++) {
                RowSpan row = new RowSpan();
                if ((rows).containsKey(y)) {
                    (rows).getValue(y).copyInto(row);
                }

                if (isFullWidth) {
                    row.full = true;
                    row.spans = null;
                }
                else if (!row.full) {
                    // spans are kept as sorted left/right pairs; merge the new range into them
                    int[] newSpans;
                    if (row.spans == null) {
                        newSpans = new int[] {left, right};
                    }
                    else {
                        // Insertion points place left and right among the stored boundaries, where
                        // an even index is a span start and an odd index a span end. Example:
                        // spans [10,20] with new range 5..15 give leftIndex 0 and rightIndex 1.
                        int leftIndex = Arrays.binarySearch(row.spans, left);
                        int rightIndex = Arrays.binarySearch(row.spans, right);
                        if (leftIndex < 0) {
                            leftIndex = ~leftIndex;
                        }

                        if (rightIndex < 0) {
                            rightIndex = ~rightIndex;
                        }

                        int separationLeft = leftIndex;
                        int separationRight = rightIndex;
                        // An even right index means right falls before a span start. If right
                        // equals that start, the ranges touch and the next span is absorbed;
                        // otherwise the index steps back to the previous span end, as with
                        // [10,20,30,40] and 22..25 giving index 1.
                        if (separationRight < row.spans.length && separationRight % 2 == 0) {
                            if (row.spans[separationRight] == right) {
                                separationRight += 1;
                            }
                            else if (separationRight > 0) {
                                separationRight -= 1;
                            }
                        }

                        // An odd left index means left falls inside a span, so the merge starts
                        // from that span's start.
                        if (separationLeft < row.spans.length && separationLeft % 2 != 0) {
                            if (separationLeft > 0) {
                                separationLeft -= 1;
                            }
                        }

                        // The merged range grows to the boundary found on each side; in the 5..15
                        // example rightValue becomes max(20,15)=20 and leftValue becomes
                        // min(10,5)=5.
                        int rightValue = right;
                        if (separationRight > 0 && separationRight < row.spans.length) {
                            rightValue = MathUtils.max(row.spans[separationRight], rightValue);
                        }

                        int leftValue = left;
                        if (separationLeft < row.spans.length) {
                            leftValue = MathUtils.min(row.spans[separationLeft], leftValue);
                        }

                        // leftToCopy boundaries before the merged pair and rightToCopy after it
                        // are kept around the new pair. For 5..15 both are 0 and the result is
                        // [5,20]; for [10,20] with 30..40 both indexes are 2, leftToCopy is 2 and
                        // the result is [10,20,30,40].
                        int leftToCopy = 0;
                        if (separationLeft > 0) {
                            leftToCopy = separationLeft;
                        }

                        int rightToCopy = 0;
                        if (separationRight > 0 && separationRight < row.spans.length - 2) {
                            rightToCopy = row.spans.length - separationRight - 1;
                        }
                        else if (separationRight == 0) {
                            rightToCopy = row.spans.length;
                        }

                        int[] working = new int[leftToCopy + rightToCopy + 2];
                        if (leftToCopy > 0) {
                            System.arraycopy(row.spans, 0, working, 0, leftToCopy);
                        }

                        if (rightToCopy > 0) {
                            System.arraycopy(row.spans, row.spans.length - rightToCopy, working, working.length - rightToCopy, rightToCopy);
                        }

                        working[leftToCopy] = leftValue;
                        working[leftToCopy + 1] = rightValue;
                        newSpans = working;
                        // A single pair reaching both edges of bounds is stored as a full row with
                        // no span array.
                        if (newSpans.length == 2 && (newSpans[0] == bounds.getLeft() && newSpans[1] == bounds.getRight())) {
                            newSpans = null;
                            row.full = true;
                        }
                    }

                    row.spans = newSpans;
                }
                // A copy is stored, so the local row object is not shared with the map.
                rows.setValue(y, row.copy());
            }
        }

        /**
         * Returns the stored parts of rect, clipped to this tracker's bounds: one rectangle when
         * the whole area is covered, or else one-row-high rectangles per full row or span. Rows
         * never stored are skipped. Example: rect columns 0..50 and a row with spans [10,20,30,60]
         * yield [10,20) and [30,50) on that row.
         */
        protected List<Rectangle> splitIntoSpans(Rectangle rect) {
            List<Rectangle> result = new List<Rectangle>();
            rect = Rectangle.intersect(rect, bounds);
            if (rect.getWidth() <= 0 || rect.getHeight() <= 0) {
                return result;
            }

            if (Rectangle.op_Equality(fullCoverage, bounds)) {
                (result).addItem(rect);
                return result;
            }

            int left = rect.getLeft();
            int right = rect.getRight();
            int top = rect.getTop();
            int bottom = rect.getBottom();
            int fullWidth = right - left;
            for (int y = top; y < bottom; y++) {
                if (!rows.containsKey(y)) {
                    continue;
                }

                RowSpan row = rows.getValue(y);
                if (row.full) {
                    Rectangle targetRect = new Rectangle(left, y, fullWidth, 1);
                    targetRect = Rectangle.intersect(targetRect, rect);
                    if (targetRect.getWidth() > 0 && targetRect.getHeight() > 0) {
                        (result).addItem(targetRect);
                    }
                }
                else {
                    int[] row_Spans_ = row.spans;
                    for (int i = 0; i < row_Spans_.length / 2; i++) {
                        Rectangle targetRect = Rectangle.fromLeftTopRightBottom(row_Spans_[i * 2], y, row_Spans_[i * 2 + 1], y + 1);
                        targetRect = Rectangle.intersect(targetRect, rect);
                        if (targetRect.getWidth() > 0 && targetRect.getHeight() > 0) {
                            (result).addItem(targetRect);
                        }
                    }
                }
            }
            return result;
        }

        /**
         * Per-row coverage: full marks the whole row; otherwise spans holds sorted start/end
         * pairs, or is null when nothing is recorded.
         */
        private static class RowSpan extends CloneableBase {
            private int[] spans;

            private boolean full;

            /**
             * Shallow copy: the spans array reference is shared, not duplicated.
             */
            public void copyInto(RowSpan copyTo) {
                (copyTo).full = this.full;
                (copyTo).spans = this.spans;
            }

            public RowSpan copy() {
                RowSpan res = new RowSpan();
                this.copyInto(res);
                return res;
            }

            private boolean sameAs(RowSpan other) {
                return other.full == full && TypeUtils.valueEquals(other.spans, spans);
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof RowSpan)) {
                    return false;
                }
                return sameAs((RowSpan) obj);
            }

            public static boolean areEqual(RowSpan value1, RowSpan value2) {
                return value1.equals(value2);
            }

            @Override
            public int hashCode() {
                // Full and partial rows start from different high bytes, then the span contents
                // are mixed in.
                int res = full ? 0xfe << 24 : 0xff << 24;
                if (spans != null) {
                    res ^= Arrays.hashCode(spans);
                }
                return res;
            }

            @Override
            public Object Clone() {
                return copy();
            }

            @Override
            public void CloneTo(Object target) {
                copyInto((RowSpan)target);
            }
        }
    }

    /**
     * Adds row copying between flat row-major arrays whose stride equals their rectangle's width.
     */
    private static abstract class RegionBufferBase extends RegionTracker {
        public RegionBufferBase(Rectangle bounds) {
            super(bounds);
        }

        /**
         * Copies out of the cache. For each recorded span inside bounds, rows are copied from
         * data, laid out over this buffer's bounds, into buffer, laid out over bounds. Unrecorded
         * pixels in buffer keep their old values.
         */
        protected void copyRegion(Rectangle bounds, Object buffer, Object data) {
            Iterator<Rectangle> tempVar = splitIntoSpans(bounds).iterator();
            try {
                while (tempVar.hasNext()) {
                    Rectangle item = tempVar.next();
                    copyRows(data, getBounds(), buffer, bounds, item);
                }
            }
            finally {
                if (TypeHelper.isOfType(tempVar, IDisposable.class)) {
                    ((IDisposable) tempVar).dispose();
                }
            }
        }

        /**
         * Copies into the cache: only the part of bounds inside this buffer is copied from data
         * into buffer, and that part is then recorded. An empty overlap does nothing.
         */
        protected void writeRegion(Rectangle bounds, Object data, Object buffer) {
            Rectangle clipRect = Rectangle.intersect(getBounds(), bounds);
            if (clipRect.getWidth() <= 0 || clipRect.getHeight() <= 0) {
                return;
            }

            copyRows(data, bounds, buffer, getBounds(), clipRect);
            updateSpans(clipRect);
        }

        /**
         * src and dest must be arrays of the same primitive type for System.arraycopy. Indexes are
         * offsets from each array's own rectangle: srcBounds at (10,5) with width 100 and
         * rectToCopy starting at (12,7) give srcIndex 2*100+2 = 202, and each row advances by the
         * stride.
         */
        private static void copyRows(Object src, Rectangle srcBounds, Object dest, Rectangle destBounds, Rectangle rectToCopy) {
            int srcStride = srcBounds.getWidth();
            int destStride = destBounds.getWidth();
            int width = rectToCopy.getWidth();
            int srcIndex = (rectToCopy.getTop() - srcBounds.getTop()) * srcBounds.getWidth() + (rectToCopy.getLeft() - srcBounds.getLeft());
            int destIndex = (rectToCopy.getTop() - destBounds.getTop()) * destBounds.getWidth() + (rectToCopy.getLeft() - destBounds.getLeft());
            if (width <= 0) {
                return;
            }

            for (int y = rectToCopy.getTop(); y < rectToCopy.getBottom(); y++) {
                System.arraycopy(src, srcIndex, dest, destIndex, width);
                srcIndex += srcStride;
                destIndex += destStride;
            }
        }
    }

    /**
     * Cache of long pixels, one per position of bounds in row-major order, zero until stored.
     */
    private static class LongRegionBuffer extends RegionBufferBase {
        private final long[] longs;

        public LongRegionBuffer(Rectangle bounds) {
            super(bounds);
            longs = new long[bounds.getWidth() * bounds.getHeight()];
        }

        /**
         * Reads recorded longs out of the cache into data.
         */
        public void writeLongs(Rectangle rect, long[] data) {
            copyRegion(rect, data, longs);
        }
        /**
         * Stores data into the cache and records it.
         */
        public void writeLongRegion(Rectangle bounds, long[] data) {
            writeRegion(bounds, data, longs);
        }
    }

    /**
     * Cache of int pixels, one per position of bounds in row-major order.
     */
    private static class IntRegionBuffer extends RegionBufferBase {
        private final int[] ints;

        public IntRegionBuffer(Rectangle bounds) {
            super(bounds);
            this.ints = new int[bounds.getWidth() * bounds.getHeight()];
        }

        public void writeInts(Rectangle bounds, int[] data) {
            copyRegion(bounds, data, ints);
        }

        /**
         * Wraps the int array as an ARGB store so the copy goes through IntBuffer.copy.
         */
        public final void writeBuffer(Rectangle bounds, ArgbStore buffer) {
            writeArgbRegion(bounds.Clone(), buffer, new IntArrayWrapper(ints));
        }

        /**
         * Same clip, copy and record steps as writeRegion, using ARGB stores.
         */
        private void writeArgbRegion(Rectangle bounds, ArgbStore data, ArgbStore buffer) {
            Rectangle clipRect = Rectangle.intersect(getBounds(), bounds);
            if (clipRect.getWidth() <= 0 || clipRect.getHeight() <= 0) {
                return;
            }

            copyArgbRows(data, bounds, buffer, getBounds(), clipRect);
            updateSpans(clipRect);
        }

        private static void copyArgbRows(ArgbStore src, Rectangle srcBounds, ArgbStore dest, Rectangle destBounds, Rectangle rectToCopy) {
            int srcStride = srcBounds.getWidth();
            int destStride = destBounds.getWidth();
            int width = rectToCopy.getWidth();
            int srcIndex = (rectToCopy.getTop() - srcBounds.getTop()) * srcBounds.getWidth() + (rectToCopy.getLeft() - srcBounds.getLeft());
            int destIndex = (rectToCopy.getTop() - destBounds.getTop()) * destBounds.getWidth() + (rectToCopy.getLeft() - destBounds.getLeft());
            if (width <= 0) {
                return;
            }

            for (int y = rectToCopy.getTop(); y < rectToCopy.getBottom(); y++) {
                IntBuffer.copy(src, srcIndex, dest, destIndex, width);
                srcIndex += srcStride;
                destIndex += destStride;
            }
        }
    }

    /**
     * Cache of bit-packed pixel rows in one format, with each row padded to whole bytes.
     */
    private static class PixelRegionBuffer extends RegionTracker {
        private final int stride;
        private final byte[] bytes;
        private final PixelDataFormat format;

        public PixelRegionBuffer(Rectangle bounds, PixelDataFormat format) {
            super(bounds);
            this.format = format;
            // Row length is rounded up to whole bytes: 1 bpp and width 10 give (10+7)/8 = 2, and
            // 24 bpp and width 3 give 9.
            stride = (format.getBitsPerPixel() * bounds.getWidth() + 7) / 8;
            bytes = new byte[stride * bounds.getHeight()];
        }

        public PixelDataFormat getFormat() {
            return format;
        }

        /**
         * Copies recorded spans out of the cache into buffer, whose rows are the settings line
         * size apart and laid out over bounds.
         */
        public void writeBytes(byte[] buffer, Rectangle bounds, RawDataSettings settings) {
            Iterator<Rectangle> tempVar = splitIntoSpans(bounds).iterator();
            try {
                while (tempVar.hasNext()) {
                    Rectangle rect = tempVar.next();
                    copyBytesRows(buffer, settings.getLineSize(), bounds, bytes, stride, getBounds(), rect, format);
                }
            }
            finally {
                if (TypeHelper.isOfType(tempVar, IDisposable.class)) {
                    ((IDisposable) tempVar).dispose();
                }
            }
        }

        /**
         * Stores data (rows lineSize bytes apart, laid out over bounds) into the cache for its
         * overlap with this buffer, then records the overlap.
         */
        public void writeBytes(byte[] data, int lineSize, Rectangle bounds) {
            Rectangle clipRect = Rectangle.intersect(getBounds(), bounds);
            if (clipRect.getWidth() <= 0 || clipRect.getHeight() <= 0) {
                return;
            }

            copyBytesRows(bytes, stride, getBounds(), data, lineSize, bounds, clipRect, format);
            updateSpans(clipRect);
        }

        // copies bit-packed rows, keeping the destination bits outside the copied range
        private static void copyBytesRows(byte[] dest, int destStride, Rectangle destBounds, byte[] src, int srcStride, Rectangle srcBounds, Rectangle rectToCopy, PixelDataFormat format) {
            // Pixels are packed most significant bit first. The bit offset within a byte is
            // counted from each array's own left edge: column 3 of a row starting at column 0, at
            // 1 bpp, gives left 3, so leftByteBits is 3. Source bits are read at their own offset.
            int bpp = format.getBitsPerPixel();
            // left and width are in bits; destIndex is the byte holding the first destination bit
            // of the row.
            int left = (rectToCopy.getLeft() - destBounds.getLeft()) * bpp;
            int width = rectToCopy.getWidth() * bpp;

            int destIndex = (rectToCopy.getLeft() - destBounds.getLeft()) * bpp / 8;
            destIndex = (rectToCopy.getTop() - destBounds.getTop()) * destStride + destIndex;
            // srcBit starts left%8 bits before the first source pixel, so each 8-bit read lines up
            // with a destination byte. If the source pixel sits at bit 0 while left%8 is 3, srcBit
            // is -3 and the first read gets zeros in its top 3 bits.
            int srcBit = (rectToCopy.getLeft() - srcBounds.getLeft()) * bpp - left % 8;
            int srcIndex = (rectToCopy.getTop() - srcBounds.getTop()) * srcStride;
            for (int i = rectToCopy.getTop(); i < rectToCopy.getBottom(); i++) {
                int srcPosition = srcIndex * 8 + srcBit;
                int destPosition = destIndex;
                int inByte = 0;
                long inInt = 0;

                int leftByteBits = left % 8;
                int remWidth = width;
                if (leftByteBits != 0) {
                    // mask keeps the leftByteBits high bits of the existing destination byte; with
                    // leftByteBits 3 it keeps the top 3 bits, and the low 5 come from the source.
                    int mask = ~((1 << (8 - leftByteBits)) - 1);
                    // The merged first byte sits in bits 24..31 of inInt and counts as 8 pending
                    // bits, of which only 8 - leftByteBits are new.
                    inInt = (long) ((dest[destPosition] & 0xff & mask) | (readBits(src, srcPosition) & ~mask)) << 24;
                    srcPosition += 8;
                    inByte = 8;
                    remWidth -= (8 - leftByteBits);
                }

                while (remWidth > 0) {
                    // Each read is placed just below the bits already pending.
                    long val = readBits(src, srcPosition) << (24 - inByte);
                    srcPosition += 8;
                    inInt |= val;
                    remWidth -= 8;
                    inByte += 8;
                    // On the last read only the wanted bits count: with 5 bits left, remWidth ends
                    // at -3 and inByte grows by 5.
                    if (remWidth < 0) {
                        inByte += remWidth;
                    }

                    // Bits are flushed as whole bytes once more than 24 are pending or the row is
                    // done.
                    if (inByte <= 24 && remWidth > 0) {
                        continue;
                    }

                    while (inByte >= 8) {
                        dest[destPosition++] = (byte) (inInt >> 24);
                        inInt <<= 8;
                        inByte -= 8;
                    }
                }

                // A final partial byte keeps the destination's low bits: with 5 pending bits the
                // mask is 7, so the top 5 bits come from the source and the low 3 stay.
                if (inByte > 0) {
                    int mask = (1 << (8 - inByte)) - 1;
                    dest[destPosition] = (byte) ((int) ((inInt >> 24) & ~mask) | (dest[destPosition] & 0xff & mask));
                }

                destIndex += destStride;
                srcIndex += srcStride;
            }
        }

        // reads the 8 bits starting at bitPos, most significant first; bits outside src read as 0
        private static int readBits(byte[] src, int bitPos) {
            // Two adjacent bytes are joined so a window starting mid-byte can be taken; bitPos 3
            // gives bits 3..10 across src[0] and src[1].
            int index = bitPos >> 3;
            int hi = index >= 0 ? src[index] & 0xff : 0;
            int lo = index + 1 < src.length ? src[index + 1] & 0xff : 0;
            return ((hi << 8 | lo) >> (8 - (bitPos & 7))) & 0xff;
        }

    }
}
