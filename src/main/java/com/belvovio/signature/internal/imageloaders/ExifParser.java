/*
 * Reads Exif and XMP metadata stored in TIFF structure. createReader checks the byte-order mark
 * and the value 42, then wraps the buffer in a TiffStreamReader. readExifData reads the first IFD,
 * follows its next-IFD pointer to a JPEG thumbnail, and follows the Exif and GPS pointer tags
 * through readTagGroups and findTagValues. Each IFD is read by readIfd, which can keep a partial
 * tag list in data-recovery mode and then normalizes float grayscale tags. A per-thread
 * RecursionGuard stops readTypes from re-reading an offset that is already being read on the same
 * thread.
 */
package com.belvovio.signature.internal.imageloaders;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.core.media.imaging.coreexceptions.ImageLoadException;
import com.belvovio.signature.internal.core.media.imaging.coreexceptions.StreamReadException;
import com.belvovio.signature.internal.core.media.imaging.exif.JpegExifData;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffDataType;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamFactory;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.core.media.imaging.fileformats.tiff.tifftagtypes.TiffLongType;
import com.belvovio.signature.internal.core.media.imaging.fileformats.tiff.tifftagtypes.TiffShortType;
import com.belvovio.signature.internal.core.media.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.media.imaging.internal.binary.endian.BigEndianByteUtils;
import com.belvovio.signature.internal.core.media.imaging.internal.binary.endian.ByteUtils;
import com.belvovio.signature.internal.core.media.imaging.internal.ifd.IfdHeaderReader;
import com.belvovio.signature.internal.core.media.imaging.internal.primitives.LongSet;
import com.belvovio.signature.internal.core.media.imaging.internal.primitives.LongStack;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.Predicate2;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.binarystream.BinaryStreamHelper;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.xmpparsing.DomXmpPacketReader;
import com.belvovio.signature.internal.core.media.imaging.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.core.media.imaging.xmp.XmpPacketWrapper;

import java.util.Arrays;

/**
 * Contains the helper functionality for getting Exif or XMP data.
 *
 */
public final class ExifParser {
    // TIFF compression codes
    static final LongSet compressionTypes = new LongSet();

    static {
        compressionTypes.add(5);
        compressionTypes.add(3);
        compressionTypes.add(2);
        compressionTypes.add(4);
        compressionTypes.add(7);
        compressionTypes.add(1);
        compressionTypes.add(32946);
        compressionTypes.add(8);
        compressionTypes.add(6);
        compressionTypes.add(32773);
        compressionTypes.trimExcess();
    }

    private ExifParser() {
    }

    /**
     * Needs at least 4 bytes from pos for the byte-order mark and the magic value; with fewer,
     * null is returned. The mark is read little-endian, and an unknown mark throws in
     * checkByteOrder.
     */
    public static TiffStreamReader createReader(byte[] buffer, int pos) {
        TiffStreamReader reader = null;
        if ((buffer.length - pos) >= 4) {
            short byteOrderInt16 = ByteUtils.toInt16(buffer, pos);
            pos += 2;

            int checkedByteOrder = checkByteOrder(byteOrderInt16, true);
            if (checkedByteOrder != 0) {
                short number;
                // The magic value is read in the byte order the mark announces.
                if (checkedByteOrder == 0x4D4D) {
                    number = BigEndianByteUtils.toInt16(buffer, pos);
                } else {
                    number = ByteUtils.toInt16(buffer, pos);
                }

                if (number != 42) {
                    throw new ImageLoadException("The EXIF header is unknown. Probably it is not an EXIF data format.");
                }

                // Steps back to the byte-order mark so the reader's range starts at the TIFF
                // header, which IFD offsets count from. For example, pos 6 gives a reader over
                // bytes 6 onward.
                pos -= 2;
                reader = TiffStreamFactory.getTiffReader(buffer, pos, buffer.length - pos, checkedByteOrder);
            }
        }

        return reader;
    }

    /**
     * Returns the mark for II or MM. Any other value throws when throwEx is true and returns 0
     * otherwise.
     */
    public static int checkByteOrder(short byteOrder, boolean throwEx) {
        if (byteOrder == (short) 0x4949) //   II
        {
            return 0x4949;
        }

        if (byteOrder == 0x4D4D) //   MM
        {
            return 0x4D4D;
        }

        if (throwEx) {
            throw new ImageLoadException("The tiff header byte order is unknown. Probably it is not a tiff file format.");
        }

        return 0;
    }

    public static TiffDataType[] readTypes(TiffStreamReader reader, long offset) {
        // Offsets being read on this thread form a stack. An offset already on it means a nested
        // read reached the same IFD, which fails here instead of looping. exit runs only after a
        // successful tryEnter, and in finally, so the stack is popped even when reading throws.
        RecursionGuard recursionGuard = RecursionGuard.current();
        if (!recursionGuard.tryEnter(offset)) {
            throw new ArgumentException("Endless recursion occurred!", "position");
        }

        try {
            IfdData ifd = readIfd(reader, null, offset);
            return ifd.tags;
        } finally {
            recursionGuard.exit();
        }
    }

    static JpegExifData readExifData(TiffStreamReader reader) {
        // Read info about main photo and thumbnail
        JpegExifData exif = null;
        // The first IFD offset sits at byte 4, after the mark and magic value, and is masked as
        // unsigned 32-bit. Zero means no IFD and a null result.
        long firstIfdOffset = reader.readUInt(4) & 0xffffffffL;
        if (firstIfdOffset > 0) {
            RasterImage thumbnail = null;

            TiffDataType[] dataTypes = ExifParser.readTypes(reader, firstIfdOffset);
            // The next-IFD pointer follows the count field and the 12-byte entries. An IFD at 8
            // with 10 entries and a 2-byte count field puts it at 8 + 120 + 2 = 130.
            long ifdOffset = firstIfdOffset + (dataTypes.length * 12L)
                    + (new IfdHeaderReader(reader).getCountSize() & 0xff);

            // Next IFD offset for Thumbnail Image
            int thumbnailOffset = (int) reader.readUInt(ifdOffset);
            if (thumbnailOffset != 0) {
                TiffDataType[] thumbnailTags = ExifParser.readTypes(reader, thumbnailOffset);
                boolean isJpeg = false;

                long thumbAddress = 0;
                long thumbLength = 0;
                for (TiffDataType tag : thumbnailTags) {
                    // The casts expect Compression to be a short tag and both
                    // JPEGInterchangeFormat tags to be long tags.
                    if (((tag.getId() & 0xffff) == 259) // Compression
                            && ((((TiffShortType) tag).getValues()[0] & 0xffff) == 6)) // JPEG compression
                    {
                        isJpeg = true;
                    }
                    if ((tag.getId() & 0xffff) == 513) // JPEGInterchangeFormat
                    {
                        thumbAddress = ((TiffLongType) tag).getValues()[0] & 0xffffffffL;
                    }
                    if ((tag.getId() & 0xffff) == 514) // JPEGInterchangeFormatLength
                    {
                        thumbLength = ((TiffLongType) tag).getValues()[0] & 0xffffffffL;
                    }
                }

                // The thumbnail must lie inside the reader. Comparing the length with the bytes
                // left avoids overflowing an addition. With 1000 bytes, address 900 and length
                // 200, 200 exceeds the 100 bytes left, so no thumbnail is loaded.
                if ((isJpeg) && (thumbAddress > 0) && (thumbLength > 0)
                        && (thumbAddress < reader.getLength())
                        && (thumbLength <= reader.getLength() - thumbAddress)) {
                    byte[] bytes = reader.readBytes(thumbAddress, thumbLength);
                    LoadOptions loadOptions = new LoadOptions();
                    loadOptions.setEmbeddedLoad(true);

                    thumbnail = (RasterImage) Image.loadFromStreamWith(new MemoryStream(bytes), loadOptions);
                }
            }

            //  GPS and Exif Tags
            ExifTagSet tagSet = ExifParser.readTagGroups(dataTypes, reader, firstIfdOffset, null);
            // When a pointer tag produced a group, the first IFD's tags always become common tags.
            // The group's common tags are added only when they are not that same array, so entries
            // are not duplicated.
            if (tagSet.hasTags()) {
                List<TiffDataType> common = new List<TiffDataType>();
                common.addRange(BaseArray.wrapArray(dataTypes));
                if ((tagSet.getCommonTags() != null) && (tagSet.getCommonTags() != dataTypes)) {
                    common.addRange(tagSet.getCommonTags());
                }

                exif = new JpegExifData();
                exif.setCommonTags(common.toArray(new TiffDataType[0]));
                exif.setExifTags(tagSet.getExifTags());
                exif.setGPSTags(tagSet.getGpsTags());
                exif.setThumbnail(thumbnail);
            } else if (dataTypes.length > 0) {
                exif = new JpegExifData();
                exif.setCommonTags(dataTypes);
                exif.setThumbnail(thumbnail);
            }
        }

        return exif;
    }

    /**
     * Scans from the last tag backwards, so the last tag with the id wins, and stops at that match
     * even when it cannot be used. The tag is followed only if it has one value or is a long tag.
     * Its first value, read as an unsigned 32-bit offset, must not exceed the reader length;
     * otherwise null is returned.
     */
    static TiffDataType[] findTagValues(TiffDataType[] tags, TiffStreamReader reader, long ifdOffset, int id, LoadOptions options) {
        TiffDataType[] innerTags = null;

        // Find section with appropriate tag id and get it offset
        for (int index = tags.length - 1; index >= 0; index--) {
            if ((tags[index].getId() & 0xffff) == (id & 0xffff)) {
                TiffDataType tag = tags[index];

                if ((tag.getCount() == 1) || (TypeUtils.getType(tag) == TypeHelper.typeOf(TiffLongType.class))) {
                    long offset = TypeHelper.cast(tags[index].getValue(), long[].class)[0] & 0xffffffffL;
                    if (offset <= reader.getLength()) {
                        // A pointer back to the IFD being scanned returns the given array itself
                        // instead of reading it again, and readTagGroups detects this by identity.
                        if (offset == ifdOffset) {
                            innerTags = tags;
                        } else {
                            IfdData ifd = readIfd(reader, options, offset);
                            innerTags = ifd.tags;
                        }
                    }
                }

                break;
            }
        }

        return innerTags;
    }

    /**
     * jpegTables is an out parameter, so it needs at least one slot. Its first slot gets the value
     * of the first JpegTables tag and is left untouched when there is none.
     */
    static void readJpegTables(TiffDataType[] tags, byte[][] jpegTables) {
        // Read JPEGTables
        for (TiffDataType tag : tags) {
            if ((tag.getId() & 0xffff) == 0x015b) {
                // JpegTables
                jpegTables[0] = TypeHelper.cast(tag.getValue(), byte[].class);
                break;
            }
        }
    }

    /**
     * With no break, the last XMP tag wins. Its value must be an array; it is read as a string in
     * the default encoding and parsed into a packet. The temporary stream is closed even when
     * parsing throws, and null is returned when no usable tag exists.
     */
    static XmpPacketWrapper readXmpPacket(TiffDataType[] tags) {
        TiffDataType interchangeFormatLength = null;

        for (TiffDataType tag : tags) {
            // XMP data
            if ((tag.getId() & 0xffff) == 0x02bc) {
                interchangeFormatLength = tag;
            }
        }

        XmpPacketWrapper xmpPacket = null;

        if (interchangeFormatLength != null
                && (interchangeFormatLength.getValue() != null)
                && (TypeHelper.isInstanceOf(interchangeFormatLength.getValue(), BaseArray.class))) {
            MemoryStream tempStream = new MemoryStream(TypeHelper.cast(interchangeFormatLength.getValue(), byte[].class));
            try {
                String str = new BinaryStreamHelper(Encoding2.getDefaultEncoding())
                        .readString(tempStream, (int) interchangeFormatLength.getAdditionalDataSize((byte) 4));
                xmpPacket = new DomXmpPacketReader(str).parse();
            } finally {
                tempStream.close();
            }
        }

        return xmpPacket;
    }

    /**
     * Looks up the Exif pointer tag 0x8769 and the GPS pointer tag 0x8825. A pointer to the
     * scanned IFD stores its tags as common tags, and any other IFD becomes the Exif or GPS group.
     * A missing or unusable pointer leaves that group null.
     */
    static ExifTagSet readTagGroups(TiffDataType[] tags, TiffStreamReader reader, long ifdOffset, LoadOptions options) {
        ExifTagSet tagSet = new ExifTagSet();

        TiffDataType[] exifTags = findTagValues(tags, reader, ifdOffset, 0x8769, options);
        if (exifTags != null) {
            if (exifTags == tags) {
                tagSet.setCommonTags(exifTags);
            } else {
                tagSet.setExifTags(exifTags);
            }
        }

        TiffDataType[] gpsTags = findTagValues(tags, reader, ifdOffset, 0x8825, options);
        if (gpsTags != null) {
            if (gpsTags == tags) {
                tagSet.setCommonTags(gpsTags);
            } else {
                tagSet.setGpsTags(gpsTags);
            }
        }

        return tagSet;
    }

    /**
     * The declared entry count is read as an unsigned 16-bit value at the IFD start. Entries begin
     * after the count field and are one entry size apart, as reported by IfdHeaderReader.
     */
    static IfdData readIfd(TiffStreamReader reader, LoadOptions options, long ifdOffset) {
        long count = reader.readUShortUnsigned(ifdOffset);

        IfdHeaderReader headerReader = new IfdHeaderReader(reader);

        long off = ifdOffset + (headerReader.getCountSize() & 0xff);
        int entrySize = headerReader.getEntrySize() & 0xff;
        TiffDataType[] tags = new TiffDataType[(int) count];

        for (int i = 0; i < count; i++) {
            try {
                tags[i] = TiffDataType.readTag(reader, off);
                off += entrySize;
            } catch (StreamReadException exc) {
                // A read failure is rethrown unless options are given with a non-zero data
                // recovery mode; readTypes passes null options, so it always rethrows. In recovery
                // the tags read so far are kept, so a failure on the fourth of 10 entries leaves 3
                // tags.
                if ((options == null) || (options.getDataRecoveryMode() == 0)) {
                    throw exc;
                }

                TiffDataType[] goodValue = new TiffDataType[i];
                System.arraycopy(tags, 0, goodValue, 0, i);
                tags = goodValue;
                break;
            }
        }

        IfdData ifd = new IfdData();
        ifd.count = count;
        ifd.tags = tags;

        // normalize
        normalizeImageTags(ifd);

        return ifd;
    }

    /**
     * For grayscale float data (photometric 0 or 1 with sample format 3), forces one sample per
     * pixel. It also cuts BitsPerSample and SampleFormat to their first value, so [32, 32, 32]
     * becomes [32]. A missing photometric tag reads as 0 and also qualifies.
     */
    private static void normalizeImageTags(IfdData ifd) {
        TiffTagFinder finder = new TiffTagFinder(ifd.tags);
        int photoMetricInterpretationValue = finder.getFirstValue(256 + 6) & 0xffff;
        int sampleFormatValue = finder.getFirstValue(0x153) & 0xffff;

        if (((photoMetricInterpretationValue == 0) || (photoMetricInterpretationValue == 1))
                && (sampleFormatValue == 3)) {
            TiffShortType tag = finder.findTag(277);

            //  SamplesPerPixel
            if (tag != null) {
                // Only 1 sample per pixel (float! grayscale)
                if ((tag.getValues()[0] & 0xffff) != 1) {
                    tag.getValues()[0] = 1;
                }
            }

            //  BitsPerSample
            finder.truncateValues(0x102);

            //  SampleFormat
            finder.truncateValues(0x153);
        }
    }

    /**
     * Holds, per thread, the stack of IFD offsets currently being read by readTypes.
     */
    private static class RecursionGuard {
        private final LongStack visited = new LongStack(50);

        /**
         * Each thread gets a fresh guard on its first current() call, and again after exit has
         * removed the previous one.
         */
        private static final ThreadLocal<RecursionGuard> instances = new ThreadLocal<RecursionGuard>() {
            protected RecursionGuard createGuard() {
                return new RecursionGuard();
            }

            @Override
            protected RecursionGuard initialValue() {
                return createGuard();
            }
        };

        static RecursionGuard current() {
            return instances.get();
        }

        /**
         * Does a linear search of the stack. A repeated offset is refused and not pushed, so the
         * caller must not call exit for it.
         */
        boolean tryEnter(long value) {
            if (visited.contains(value)) {
                return false;
            }

            visited.push(value);
            return true;
        }

        /**
         * Pops the top offset. When the stack empties, the thread's entry is removed, so the next
         * current() starts a fresh guard.
         */
        void exit()
        {
            visited.setCount(visited.getCount() - 1);

            if (visited.isEmpty()) {
                instances.remove();
            }
        }
    }

    ;

    /**
     * count is the declared entry count; tags may be shorter after data recovery.
     */
    static final class IfdData {
        long count;
        TiffDataType[] tags;
    }

    /**
     * Groups the tags reached through pointer tags: common tags from the scanned IFD itself, plus
     * separate Exif and GPS groups. hasTags is true when any group is set.
     */
    static class ExifTagSet {
        private TiffDataType[] commonTags;
        private TiffDataType[] exifTags;
        private TiffDataType[] gpsTags;

        TiffDataType[] getCommonTags() {
            return commonTags;
        }

        void setCommonTags(TiffDataType[] value) {
            commonTags = value;
        }

        TiffDataType[] getExifTags() {
            return exifTags;
        }

        void setExifTags(TiffDataType[] value) {
            exifTags = value;
        }

        TiffDataType[] getGpsTags() {
            return gpsTags;
        }

        void setGpsTags(TiffDataType[] value) {
            gpsTags = value;
        }

        boolean hasTags() {
            return (getCommonTags() != null) || (getExifTags() != null) || (getGpsTags() != null);
        }
    }

    ;

    /**
     * Searches one tag array for short tags by id. findTag stores the wanted id in a field and
     * hands this finder to BaseArray.findIndex as the predicate, so one finder serves one lookup
     * at a time.
     */
    public static class TiffTagFinder extends Predicate2<TiffDataType> {
        private final TiffDataType[] tags;
        private int wantedId;

        public TiffTagFinder(TiffDataType[] tiffDataTypes) {
            this.tags = tiffDataTypes;
        }

        /**
         * Returns 0 when the tag is missing or has no values. Callers mask the result to read it
         * unsigned.
         */
        public final int getFirstValue(int tagId) {
            TiffShortType tag = findTag(tagId);
            return tag != null ? tag.getValues().length > 0 ? tag.getValues()[0] : 0 : 0;
        }

        public final TiffShortType findTag(int tagId) {
            this.wantedId = tagId & 0xffff;
            int index = BaseArray.findIndex(tags, this);
            return index >= 0 ? (TiffShortType) tags[index] : null;
        }

        /**
         * Keeps only the first value when there are several; a missing tag or a single value is
         * left alone.
         */
        public final void truncateValues(int tagId) {
            TiffShortType tag = findTag(tagId);

            if ((tag != null) && (tag.getValues().length > 1)) {
                tag.setValues(Arrays.copyOf(tag.getValues(), 1));
            }
        }

        @Override
        public final boolean invoke(TiffDataType t) {
            // Only TiffShortType tags match, so a tag with the wanted id but another type is
            // treated as missing.
            return (t.getId() == wantedId) && t instanceof TiffShortType;
        }
    }
}
