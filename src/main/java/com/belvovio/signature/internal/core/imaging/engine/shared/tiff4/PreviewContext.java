/*
 * Reads TIFF-structured data: checks the two-byte order marker and the magic number, reads IFD
 * tables, follows EXIF and GPS pointers to sub-IFDs, and loads an embedded JPEG thumbnail.
 * parseExif (for a byte array) and readFromSource (for a stream slice) check the four-byte header
 * through readByteOrder and wrap the data in an order-aware TiffStream. readExifData takes the
 * offset of the first IFD from that stream, reads entries through readEntries, reads the next IFD
 * for thumbnail tags, and groups sub-IFDs through collectSubIfds and findSubIfd into an ExifData2.
 * readIfd reads the fixed-size entries and passes them to normalizeEntries, which uses
 * IfdEntryLookup to adjust floating-point grayscale sample tags. readEntries uses a per-thread set
 * of offsets, so nested calls on one thread cannot enter an offset that is already being read.
 */
package com.belvovio.signature.internal.core.imaging.engine.shared.tiff4;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.core.imaging.engine.exceptions.InvalidChecksumException;
import com.belvovio.signature.internal.core.imaging.engine.exceptions.TagReadException;
import com.belvovio.signature.internal.tiff.TiffTag;
import com.belvovio.signature.internal.core.imaging.engine.fileformats.tiff.streams.TiffStream;
import com.belvovio.signature.internal.tiff.values.UnsignedLongArrayTagValue;
import com.belvovio.signature.internal.tiff.values.UnsignedShortArrayTag;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.core.imaging.engine.shared.collections.IndexedColorList;
import com.belvovio.signature.internal.core.imaging.engine.shared.collections.OffsetSet;
import com.belvovio.signature.internal.core.imaging.engine.shared.errors.ArgumentException2;
import com.belvovio.signature.internal.core.imaging.engine.shared.exif.ExifData2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.core.imaging.engine.shared.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.imaging.codec.endian.ByteOrderFactory;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.MemoryStream2;

import java.util.Arrays;

/**
 * Holds only static helpers and nested helper types; no instance state is kept.
 */
public final class PreviewContext {

    /**
     * A fixed set of compression codes, filled once by the static block below and shared by all
     * threads.
     */
    static final IndexedColorList supportedCompressions = new IndexedColorList();

    static {
        PreviewContext.supportedCompressions.add(5);
        PreviewContext.supportedCompressions.add(3);
        PreviewContext.supportedCompressions.add(2);
        PreviewContext.supportedCompressions.add(4);
        PreviewContext.supportedCompressions.add(7);
        PreviewContext.supportedCompressions.add(1);
        PreviewContext.supportedCompressions.add(32946);
        PreviewContext.supportedCompressions.add(8);
        PreviewContext.supportedCompressions.add(6);
        PreviewContext.supportedCompressions.add(32773);
        // Sorted once after every code has been added, so the order of the add calls above does
        // not affect the final list.
        PreviewContext.supportedCompressions.sort();
    }

    public static TiffStream parseExif(final byte[] data, int startIndex) {
        TiffStream result = null;
        // Four bytes are needed for the marker and the magic number; with fewer, or with
        // startIndex past the end (a negative count), the method returns null without reading.
        final int remainingbytes = data.length - startIndex;
        if (remainingbytes >= 4) {
            final short checksum1 = (short) BitConverter2.readInt16(data, startIndex);
            startIndex += 2;
            int[] rv = new int[] { 0 };
            // Passing true makes an unknown marker throw, so byteOrder here is always one of the
            // two marker values.
            PreviewContext.readByteOrder(checksum1, true, rv);
            final int byteOrder = rv[0];
            // 42 is the TIFF magic number following the byte order marker
            final short header2 = (byteOrder == 19789) ? ByteConverter.readShort(data, startIndex) : ((short) BitConverter2.readInt16(data, startIndex));
            if (header2 != 42) {
                throw new InvalidChecksumException(
                        "The EXIF header is unknown. Probably it is not a EXIF data format.");
            }
            // Steps back over the marker so the reader starts at the header's first byte and its
            // offsets count from there.
            startIndex -= 2;
            result = ByteOrderFactory.createReaderFromBytes(data, startIndex, data.length - startIndex, byteOrder);
        }
        return result;
    }

    // 18761 is "II" (little-endian), 19789 is "MM" (big-endian)
    static boolean readByteOrder(final short checksum, final boolean throwException, int[] byteOrderContainer) {
        // Reports the order through byteOrderContainer[0], which is set to 0 on failure; the
        // boolean result is false only when throwException is false.
        boolean result = true;
        if (checksum == 18761) {
            byteOrderContainer[0] = 18761;
        } else if (checksum == 19789) {
            byteOrderContainer[0] = 19789;
        } else {
            byteOrderContainer[0] = 0;
            result = false;
            if (throwException) {
                throw new InvalidChecksumException(
                        "The tiff header byte order is unknown. Probably it is not a tiff file format.");
            }
        }
        return result;
    }

    /**
     * With strict false, a bad marker or magic number gives null instead of an exception; with
     * strict true, both throw.
     */
    static TiffStream readFromSource(final StreamSlice source, final boolean strict) {
        TiffStream result = null;
        final long initialPosition = 0L;
        final int headerLength = 4;
        final byte[] header = new byte[headerLength];
        // Locks the slice's sync root so that the seek and the read run as one step for other
        // users of the same slice.
        synchronized (source.getSyncRoot()) {
            source.seek(initialPosition, 0);
            source.read(header, 0, headerLength);
        }
        final short checksMarker = (short) BitConverter2.readInt16(header, 0);
        int[] rv = new int[] { 0 };
        final boolean bOrder = readByteOrder(checksMarker, strict, rv);
        int byteOrder = rv[0];
        if (bOrder) {
            final short checksum = (short) ((byteOrder == 19789) ? ByteConverter.readShort(header, 2) : BitConverter2.readInt16(header, 2));
            boolean checkFlag = true;
            if (checksum != 42) {
                checkFlag = false;
                if (strict) {
                    throw new InvalidChecksumException(
                            "The tiff header is unknown. Probably it is not a tiff file format.");
                }
            }
            if (checkFlag) {
                synchronized (source.getSyncRoot()) {
                    // Seeks back to 0 because the header read moved the position, and the reader
                    // must start at the header.
                    source.seek(0L, 0);
                    result = ByteOrderFactory.createReader(source, byteOrder);
                }
            }
        }
        return result;
    }

    /**
     * Each call registers position on the current thread and removes it in finally; a nested call
     * on the same thread for a position that is still registered throws.
     */
    public static TiffTag[] readEntries(final TiffStream source, final long position) {
        final RecursionGuard guard = RecursionGuard.current();
        if (!guard.enter(position)) {
            throw new ArgumentException2("Endless recursion occurred!", "position");
        }
        try {
            // No load context is passed, so any TagReadException from readIfd reaches the caller.
            return readIfd(source, null, position).entries;
        } finally {
            guard.exit();
        }
    }

    /**
     * Returns null when the first-IFD offset is 0, and also when the first IFD is empty and has no
     * sub-IFD pointer; in those cases a thumbnail that was loaded is dropped.
     */
    static ExifData2 readExifData(final TiffStream source) {
        RasterImage3 thumbImage = null;
        // The masks read the 32-bit fields as unsigned values before they are used as offsets.
        final long offset = source.readULong(4L) & 0xFFFFFFFFL;
        ExifData2 exifData = null;
        if (offset > 0L) {
            final TiffTag[] entries = readEntries(source, offset);
            final int tableSize = entries.length;
            // The next-IFD pointer sits after the 2-byte count and 12 bytes per entry; for
            // example, an IFD at 8 with 10 entries has its pointer at 8 + 10 * 12 + 2 = 130.
            final long extraTablePtr = offset + (tableSize * 12L + 2L);
            final int ptr = (int) (source.readULong(extraTablePtr) & 0xFFFFFFFFL);
            if (ptr != 0) {
                final TiffTag[] subEntries = readEntries(source, ptr);
                boolean isJpegCompression = false;
                long thumbPtr = 0L;
                long thumbLen = 0L;
                // If a tag appears more than once, the last occurrence sets thumbPtr or thumbLen.
                for (final TiffTag entrie : subEntries) {
                    // 259: Compression, 6: old-style JPEG
                    if ((entrie.getId() & 0xFFFF) == 259
                            && (((UnsignedShortArrayTag) entrie).getValues()[0] & 0xFFFF) == 6) {
                        isJpegCompression = true;
                    }
                    // 513: JPEGInterchangeFormat (thumbnail offset)
                    if ((entrie.getId() & 0xFFFF) == 513) {
                        thumbPtr = ((UnsignedLongArrayTagValue) entrie).getValues()[0] & 0xFFFFFFFFL;
                    }
                    // 514: JPEGInterchangeFormatLength (thumbnail length)
                    if ((entrie.getId() & 0xFFFF) == 514) {
                        thumbLen = ((UnsignedLongArrayTagValue) entrie).getValues()[0] & 0xFFFFFFFFL;
                    }
                }
                final long streamLength = source.getLength();
                // Loads the thumbnail only when the range lies inside the stream; comparing
                // against streamLength - thumbPtr avoids overflow from adding the two values. For
                // example, length 1000, pointer 900 and length 200 fail because 200 > 100.
                if (isJpegCompression && thumbPtr > 0L && thumbLen > 0L
                        && thumbPtr <= streamLength && thumbLen <= streamLength - thumbPtr) {
                    final byte[] buff = source.readBytes(thumbPtr, thumbLen);
                    thumbImage = (RasterImage3) Image2.load(new MemoryStream2(buff));
                }
            }
            // Sub-IFDs are looked up only from the first IFD, not from the thumbnail IFD.
            final IfdGroups groups = collectSubIfds(entries, source, offset, null);
            if (groups.hasAny()) {
                // The merged main list always starts with the first IFD's own entries.
                final ItemList2<TiffTag> allEntries = new ItemList2<TiffTag>();
                allEntries.addItems(SystemArray.asList(entries));
                if (groups.getMainEntries() != null && groups.getMainEntries() != entries) {
                    allEntries.addRange(groups.getMainEntries());
                }
                exifData = new ExifData2();
                exifData.setMainEntries(allEntries.toArray(new TiffTag[0]));
                exifData.setExifEntries(groups.getExifEntries());
                exifData.setGpsEntries(groups.getGpsEntries());
                exifData.setThumbnail(thumbImage);
            } else if (entries.length > 0) {
                exifData = new ExifData2();
                exifData.setMainEntries(entries);
                exifData.setThumbnail(thumbImage);
            }
        }
        return exifData;
    }

    /**
     * Returns the table pointed to by the matching tag, or null when no tag matches, the tag has
     * the wrong shape, or the offset lies past the stream's end.
     */
    static TiffTag[] findSubIfd(final TiffTag[] entries, final TiffStream source, final long position,
            final int tagId, final LoadContext loadContext) {
        TiffTag[] subTable = null;
        // Scans from the end and stops at the first hit, so only the last matching tag is ever
        // used, even when it is rejected.
        for (int i = entries.length - 1; i >= 0; --i) {
            if ((entries[i].getId() & 0xFFFF) == (tagId & 0xFFFF)) {
                final TiffTag entry = entries[i];
                // A tag is accepted when its count is 1 or its value type is an unsigned long
                // array; only the first element of the value is used as the offset.
                if ((entry.getCount() & 0xFFFFFFFFL) != 1L && ObjectUtil.getType(entry) != TypeUtils.typeOf(
                        UnsignedLongArrayTagValue.class)) {
                    break;
                }
                final long offsetLongValue = TypeUtils.cast(entries[i].getValue(), long[].class)[0]
                        & 0xFFFFFFFFL;
                if (offsetLongValue > source.getLength()) {
                    break;
                }
                final long offset = offsetLongValue;
                // When the pointer names the IFD being read, the same array is returned without
                // reading it again, and callers can detect this by identity.
                subTable = ((offset == position) ? entries : readIfd(source, loadContext, offset).entries);
                break;
            }
        }
        return subTable;
    }

    // 34665: Exif IFD pointer, 34853: GPS IFD pointer
    static IfdGroups collectSubIfds(final TiffTag[] entries, final TiffStream source, final long position,
            final LoadContext loadContext) {
        // Each returned table that is the same array as entries is stored as the main group; any
        // other table is stored in its own EXIF or GPS slot.
        final IfdGroups groups = new IfdGroups();
        final TiffTag[] exif = findSubIfd(entries, source, position, 34665, loadContext);
        if (exif != null) {
            if (exif == entries) {
                groups.setMainEntries(exif);
            } else {
                groups.setExifEntries(exif);
            }
        }
        final TiffTag[] gps = findSubIfd(entries, source, position, 34853, loadContext);
        if (gps != null) {
            if (gps == entries) {
                groups.setMainEntries(gps);
            } else {
                groups.setGpsEntries(gps);
            }
        }
        return groups;
    }

    /**
     * Reads a 16-bit entry count, then one entry every 12 bytes starting just after the count; for
     * example, at position 100 the entries start at 102, 114 and 126.
     */
    static IfdTable readIfd(final TiffStream source, final LoadContext loadContext, final long position) {
        final int tableSize = source.readUShort(position) & 0xFFFF;
        long ptr = position + 2L;
        TiffTag[] entries = new TiffTag[tableSize];
        int i = 0;
        while (i < tableSize) {
            try {
                entries[i] = TiffTag.readTag(source, ptr);
                ptr += 12L;
                ++i;
                continue;
            } catch (TagReadException e) {
                // A non-null context with a non-zero mode keeps the entries read before the
                // failure and stops reading; otherwise the exception propagates.
                if (loadContext != null && loadContext.getMode() != 0) {
                    // keep the entries read so far
                    final TiffTag[] ntags = new TiffTag[i];
                    System.arraycopy(entries, 0, ntags, 0, i);
                    entries = ntags;
                } else {
                    throw e;
                }
            }
            break;
        }
        final IfdTable table = new IfdTable();
        // The declared count is kept even when the entries array was cut short, so entryCount can
        // exceed entries.length.
        table.entryCount = tableSize & 0xFFFFFFFFL;
        table.entries = entries;
        normalizeEntries(table);
        return table;
    }

    // 262: PhotometricInterpretation, 339: SampleFormat (3 = floating point),
    // 277: SamplesPerPixel, 258: BitsPerSample
    private static void normalizeEntries(final IfdTable table) {
        // getFirstValue returns 0 for an absent tag, so a table without tag 262 counts as
        // photometric 0.
        final IfdEntryLookup filter = new IfdEntryLookup(table.entries);
        final int photometricValue = filter.getFirstValue(262) & 0xFFFF;
        final int sampleFormatValue = filter.getFirstValue(339) & 0xFFFF;
        // For example, photometric 1 with sample format 3 is normalized, while photometric 2 or
        // sample format 1 leaves the table unchanged.
        if (((photometricValue == 0) || (photometricValue == 1)) && (sampleFormatValue == 3)) {
            final UnsignedShortArrayTag filteredEntry = filter.findEntry(277);
            if (filteredEntry != null) {
                final int[] values = filteredEntry.getValues();
                // Writes 1 into the first element of the array that getValues returns.
                if ((values[0] & 0xFFFF) != 1) {
                    values[0] = 1;
                }
            }
            // Trims both tags to a single value; a tag that is absent, or is not an unsigned-short
            // array, is skipped.
            filter.trimValues(258);
            filter.trimValues(339);
        }
    }

    /**
     * Finds tags by id, but only among entries of type UnsignedShortArrayTag; tags of any other
     * type are treated as absent.
     */
    public static class IfdEntryLookup extends AnnotationFilter {

        private final TiffTag[] entries;
        /**
         * Set by each findEntry call and read by accept during the search, so one instance must
         * not run two searches at once.
         */
        private int tagId;

        public IfdEntryLookup(final TiffTag[] entries) {
            this.entries = entries;
        }

        public final int getFirstValue(final int tid) {
            final UnsignedShortArrayTag entry = this.findEntry(tid);
            if (entry != null) {
                final int[] values = entry.getValues();
                // Returns 0 for a tag with no values, the same result as for a missing tag.
                return (values.length > 0) ? values[0] : 0;
            }
            return 0;
        }

        public final UnsignedShortArrayTag findEntry(final int tid) {
            // The id is cut to 16 bits before matching, so ids are compared as unsigned 16-bit
            // values.
            this.tagId = (tid & 0xFFFF);
            final int entryIndex = SystemArray.findIndex(this.entries, this);
            if (entryIndex >= 0) {
                return (UnsignedShortArrayTag) this.entries[entryIndex];
            }
            return null;
        }

        public final void trimValues(final int tagId) {
            final UnsignedShortArrayTag filteredEntry = this.findEntry(tagId);
            if (filteredEntry != null) {
                final int[] values = filteredEntry.getValues();
                // Replaces the values with a one-element copy only when there are two or more; a
                // single value is left alone.
                if (values.length > 1) {
                    filteredEntry.setValues(Arrays.copyOf(values, 1));
                }
            }
        }

        /**
         * Compares the raw id with the masked tagId, and also requires the unsigned-short array
         * type.
         */
        public final boolean matchesTag(final TiffTag entry) {
            return entry.getId() == this.tagId && entry instanceof UnsignedShortArrayTag;
        }

        @Override
        public boolean accept(final Object o) {
            return this.matchesTag((TiffTag) o);
        }
    }

    /**
     * Holds the tables found by collectSubIfds; a slot stays null when its pointer was absent or
     * rejected.
     */
    static class IfdGroups {

        private TiffTag[] mainEntries;
        private TiffTag[] exifEntries;
        private TiffTag[] gpsEntries;

        TiffTag[] getMainEntries() {
            return this.mainEntries;
        }

        void setMainEntries(final TiffTag[] mainEntries) {
            this.mainEntries = mainEntries;
        }

        TiffTag[] getExifEntries() {
            return this.exifEntries;
        }

        void setExifEntries(final TiffTag[] exifEntries) {
            this.exifEntries = exifEntries;
        }

        TiffTag[] getGpsEntries() {
            return this.gpsEntries;
        }

        void setGpsEntries(final TiffTag[] gpsEntries) {
            this.gpsEntries = gpsEntries;
        }

        boolean hasAny() {
            return this.getMainEntries() != null || this.getExifEntries() != null || this.getGpsEntries() != null;
        }
    }

    /**
     * Keeps the offsets currently being read on each thread, so a nested call can detect that an
     * offset is already being read.
     */
    private static class RecursionGuard {

        /**
         * initialValue delegates to createGuard, so each thread gets its own guard on its first
         * call to current().
         */
        private static final ThreadLocal<RecursionGuard> instances = new ThreadLocal() {
            protected RecursionGuard createGuard() {
                return new RecursionGuard();
            }

            @Override
            protected Object initialValue() {
                return createGuard();
            }
        };
        private final OffsetSet visitedOffsets;

        private RecursionGuard() {
            this.visitedOffsets = new OffsetSet(50);
        }

        static RecursionGuard current() {
            return RecursionGuard.instances.get();
        }

        /**
         * Returns false without changing the set when the offset is already present; the caller
         * must then skip exit.
         */
        boolean enter(final long offset) {
            if (this.visitedOffsets.contains(offset)) {
                return false;
            }
            this.visitedOffsets.add(offset);
            return true;
        }

        /**
         * Removes the element at the last index, so calls must nest, with each exit following its
         * own enter.
         */
        void exit() {
            this.visitedOffsets.removeAt(this.visitedOffsets.size() - 1);
            if (this.visitedOffsets.isEmpty()) {
                // Once the set is empty, the thread-local value is removed and the next current()
                // call on this thread creates a new guard.
                RecursionGuard.instances.remove();
            }
        }
    }

    /**
     * Carries the entries of one IFD together with the entry count declared in its header.
     */
    static final class IfdTable {

        TiffTag[] entries;
        /**
         * The declared 16-bit count, stored as a long; it can be larger than entries.length after
         * a partial read.
         */
        long entryCount;
    }
}
