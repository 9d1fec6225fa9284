/*
 * Reads TIFF and Exif structures: it checks the header byte order and the 42 marker to build a
 * byte-order-aware reader, then walks image file directories of 12-byte entries into TiffTag
 * arrays. readPage chains the steps for one page. It reads the first directory offset and that
 * directory's tags, may decode a thumbnail from the next directory, and follows Exif and GPS
 * pointers through readSubIfds and findSubIfdTags. readIfd adjusts grayscale floating-point
 * entries after reading. readTags guards each start offset with a per-thread set of offsets in
 * progress, so a directory already being read on the thread is not re-entered.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ByteReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Predicate2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.VisitedOffsets;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.StreamTextReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.xmpio.XmpParser;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.PositionedException;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.ImageFormatException;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamFactory;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag;
import com.belvovio.signature.internal.c.a.pd.internal.tiffvalues.UnsignedLongArrayValue;
import com.belvovio.signature.internal.c.a.pd.internal.tiffvalues.ShortArrayValue;
import com.belvovio.signature.internal.c.a.pd.internal.exif.TiffPage;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpMetadata;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.lists.ObjectList;

import java.util.Arrays;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public final class TiffIfdReader
{

    /**
     * Prevents a default instance of the {@link TiffIfdReader} class from being created.
     */
    private TiffIfdReader()
    {
    }

    /**
     * Ten tag ids are added in the static block below, after which the set is frozen.
     */
    static final AttributeInfo KNOWN_TAGS = new AttributeInfo();

    static
    {
        KNOWN_TAGS.add(5);
        KNOWN_TAGS.add(3);
        KNOWN_TAGS.add(2);
        KNOWN_TAGS.add(4);
        KNOWN_TAGS.add(7);
        KNOWN_TAGS.add(1);
        KNOWN_TAGS.add(32946);
        KNOWN_TAGS.add(8);
        KNOWN_TAGS.add(6);
        KNOWN_TAGS.add(32773);

        KNOWN_TAGS.freeze();
    }

    /**
     * Reads from Exif header block.
     *
     * @param buffer The buffer.
     * @param header The header.
     * @return {@link StreamReader2}.
     */
    public static StreamReader2 readExif(byte[] buffer, int header)
    {
        StreamReader2 reader = null;

        // Fewer than 4 bytes after header leaves no room for the byte-order mark and the marker,
        // so null is returned instead of an exception.
        if (buffer.length - header >= 4)
        {
            // Both accepted marks consist of two equal bytes, so reading them in either byte order
            // yields the same value.
            short byteOrder = (short) ByteReader.readUShort(buffer, header);
            header += 2;
            int byteOrderInt32Out[] = new int[]{0};
            // Passing true makes an unknown mark throw ImageFormatException here, so order is
            // always 18761 or 19789 afterwards.
            readByteOrder(byteOrder, true, byteOrderInt32Out);
            int order = byteOrderInt32Out[0];
            short magic16;
            // 19789 is "MM" (big-endian)
            if (order == 19789)
            {
                magic16 = ByteConverter.readBigEndianShort(buffer, header);
            }
            else
            {
                magic16 = (short) ByteReader.readUShort(buffer, header);
            }
            if (magic16 != 42)
            {
                throw new ImageFormatException(
                    "The EXIF header is unknown. Probably it is not a EXIF data format.");
            }

            // Steps back over the byte-order mark so the reader begins at it. With a 100-byte
            // buffer and header 6, the reader covers bytes 6 to 99, which is 94 bytes.
            header -= 2;
            reader = StreamFactory.createReaderFromBytes(buffer, header, buffer.length - header, order);
        }

        return reader;
    }

    /**
     * Reads byte order from Tiff stream.
     *
     * @param byteOrder            The byte order.
     * @param raiseExceptionOnFail {@code true} to raise exception on failure; otherwise return false.
     * @param order                The read byte order.
     * @return {@code true} if it succeeds; otherwise false.
     */
    static boolean readByteOrder(short byteOrder, boolean raiseExceptionOnFail, int[] order)
    {
        boolean result = true;

        // 18761 is "II" (little-endian), 19789 is "MM" (big-endian)
        if (byteOrder == 18761)
        {
            order[0] = 18761;
        }
        else if (byteOrder == 19789)
        {
            order[0] = 19789;
        }
        else
        {
            // On an unknown mark, order[0] is set to 0 and the result is false. The exception is
            // thrown only when the caller asked for it.
            order[0] = 0;
            result = false;
            if (raiseExceptionOnFail)
            {
                throw new ImageFormatException(
                    "The tiff header byte order is unknown. Probably it is not a tiff file format.");
            }
        }

        return result;
    }

    /**
     * Reads from Tiff header block.
     *
     * @param stream               {@link DataWriter}.
     * @param raiseExceptionOnFail {@code true} to raise exception on failure; otherwise return false.
     * @return {@link StreamReader2}.
     */
    static StreamReader2 readTiff(DataWriter stream, boolean raiseExceptionOnFail)
    {
        StreamReader2 reader = null;
        byte[] buffer = new byte[4];

        // Only the first 4 bytes are needed: the 2-byte order mark at 0 and the 16-bit marker at
        // 2.
        synchronized (stream.getSyncRoot())
        {
            stream.seek(0L, 0);
            stream.read(buffer, 0, 4);
        }

        short byteOrder = (short) ByteReader.readUShort(buffer, 0);
        int byteOrderInt32Out[] = new int[]{0};
        // With raiseExceptionOnFail false, an unknown mark yields false and the method returns
        // null without throwing.
        boolean result = readByteOrder(byteOrder, raiseExceptionOnFail, byteOrderInt32Out);
        int order = byteOrderInt32Out[0];

        if (result)
        {
            short magic16;
            // The marker is decoded in the byte order just found, so both orders compare against
            // 42.
            if (order == 19789)
            {
                magic16 = ByteConverter.readBigEndianShort(buffer, 2);
            }
            else
            {
                magic16 = (short) ByteReader.readUShort(buffer, 2);
            }
            if (magic16 != 42)
            {
                result = false;
                if (raiseExceptionOnFail)
                {
                    throw new ImageFormatException(
                        "The tiff header is unknown. Probably it is not a tiff file format.");
                }
            }

            if (result)
            {
                synchronized (stream.getSyncRoot())
                {
                    // Rewinds to 0 so the returned reader sees the file from the header on; the
                    // seek and the reader creation share one lock.
                    stream.seek(0, 0);
                    reader = StreamFactory.createReader(stream, order);
                }
            }
        }

        return reader;
    }

    /**
     * Reads the tags from specified position.
     *
     * @param reader     the stream reader.
     * @param startIndex Start index.
     * @return Tags.
     */
    public static TiffTag[] readTags(StreamReader2 reader, long startIndex)
    {
        // Each thread has its own guard, so offsets being read on other threads never block this
        // one.
        RecursionGuard guard = RecursionGuard.getInstance();
        // enter fails when startIndex is already registered and not yet left on this thread,
        // meaning the same directory is being read again inside itself.
        if (!guard.enter(startIndex))
        {
            throw new ArgumentException("Endless recursion occurred!", "position");
        }

        try
        {
            TiffIfdInfo ifdInfo = readIfd(reader, null, startIndex);
            return ifdInfo.tags;
        }
        finally
        {
            // leave runs even when readIfd throws, keeping enters and leaves balanced for the next
            // call on the thread.
            guard.leave();
        }
    }

    /**
     * Reads the tiff page.
     *
     * @param reader {@link StreamReader2}.
     * @return {@link TiffPage}.
     */
    static TiffPage readPage(StreamReader2 reader)
    {
        // The value at byte 4 is the first directory offset, kept as an unsigned 32-bit number. A
        // value of 0 means no directory, and the page stays null.
        long offset = reader.readLong(4L) & 0xffffffffL;
        RasterImage3 image = null;
        TiffPage page = null;

        if (offset > 0)
        {
            TiffTag[] tags = readTags(reader, offset);
            // each directory entry takes 12 bytes, preceded by a 2-byte entry count
            int nextOffset = (int) (reader.readLong(offset + (tags.length * 12L + 2L)) & 0xffffffffL);
            // nextOffset is read right after the last entry, at offset + 2 + 12 per tag; for 10
            // tags at offset 8 that is position 130. A value of 0 ends the chain, and no thumbnail
            // is looked for.
            if (nextOffset != 0)
            {
                TiffTag[] thTags = readTags(reader, nextOffset);

                boolean isThumb = false;
                long thumbStart = 0;
                long thumbLength = 0;

                // Scans the second directory for the compression value and the JPEG offset and
                // length. A compression value of 6 is what marks it as a thumbnail here.
                for (TiffTag tag : thTags)
                {
                    // Compression
                    if ((tag.getId() & 0xffff) == 259)
                    {
                        // Only the first value of each tag is used, and the casts assume the
                        // entries were read as short and unsigned long arrays.
                        int qvals = ((ShortArrayValue) tag).getValues()[0] & 0xffff;

                        if (qvals == 6)
                        {
                            isThumb = true;
                        }
                    }

                    // JPEG interchange format offset
                    if ((tag.getId() & 0xffff) == 513)
                    {
                        UnsignedLongArrayValue uls = (UnsignedLongArrayValue) tag;

                        thumbStart = uls.getValues()[0] & 0xffffffffL;
                    }

                    // JPEG interchange format length
                    if ((tag.getId() & 0xffff) == 514)
                    {
                        UnsignedLongArrayValue uls = (UnsignedLongArrayValue) tag;

                        thumbLength = uls.getValues()[0] & 0xffffffffL;
                    }
                }

                // The thumbnail bytes are loaded only when all three values are present and the
                // range ends within the stream. An offset or length reaching past the end skips
                // the thumbnail instead of reading beyond the stream.
                if (isThumb && thumbStart > 0 && thumbLength > 0
                    && thumbStart + thumbLength <= reader.getLength())
                {
                    byte[] newData = reader.readBytes(thumbStart, thumbLength);
                    image = (RasterImage3) Image2.load(new MemoryStream2(newData));
                }
            }

            // No decode options are passed, so a failing entry in an Exif or GPS directory throws.
            TiffImageInfo imageInfo = readSubIfds(tags, reader, offset, null);

            if (imageInfo.hasData())
            {
                ObjectList<TiffTag> allTags = new ObjectList<TiffTag>();
                allTags.addRange(ArrayUtils.toList(tags));

                // When a sub-directory pointer points back at this directory, getIfdTags is the
                // same array as tags. It is skipped so the tags are not added twice.
                if (imageInfo.getIfdTags() != null && imageInfo.getIfdTags() != tags)
                {
                    allTags.addRange(imageInfo.getIfdTags());
                }

                page = new TiffPage();
                page.setTags(allTags.toArray(new TiffTag[0]));
                page.setExifTags(imageInfo.getExifTags());
                page.setGpsTags(imageInfo.getGpsTags());
                page.setFrame(image);
            }
            else if (tags.length > 0)
            {
                page = new TiffPage();
                page.setTags(tags);
                page.setFrame(image);
            }
        }

        return page;
    }

    /**
     * Finds the sub ifd tags.
     *
     * @param tags          Tags.
     * @param reader        the stream reader.
     * @param startIndex    Start index.
     * @param tagId         The tag identifier.
     * @param decodeOptions The decode options.
     * @return Found tags.
     */
    static TiffTag[] findSubIfdTags(TiffTag[] tags, StreamReader2 reader, long startIndex, int tagId, DecodeOptions decodeOptions)
    {
        TiffTag[] result = null;
        // Walks backward, so when a tag id repeats, the last occurrence is the one used.
        int index = tags.length - 1;

        while (index >= 0)
        {
            if ((tags[index].getId() & 0xffff) == (tagId & 0xffff))
            {
                TiffTag tag = tags[index];
                // A pointer tag with more than one value is accepted only when it is an
                // UnsignedLongArrayValue; otherwise the search stops with null.
                if ((tag.getCount() & 0xffffffffL) != 1
                    && TypeNameProvider.getType(tag) != TypeHelper.typeOf(UnsignedLongArrayValue.class))
                {
                    break;
                }

                // The first value, read as unsigned 32 bits, is the sub-directory offset.
                long exifStartIndex = TypeHelper
                    .castTo(tags[index].getValue(), long[].class)[0] & 0xffffffffL;
                // An offset beyond the stream end gives null. An offset equal to startIndex
                // returns the given tags array itself instead of reading the same directory again,
                // and readSubIfds detects this by reference.
                if (exifStartIndex <= reader.getLength())
                {
                    result = exifStartIndex == startIndex ? tags : TiffIfdReader.readIfd(reader, decodeOptions, exifStartIndex).tags;
                }

                break;
            }

            index--;
        }

        return result;
    }

    /**
     * Extracts the bytes.
     *
     * @param tags  Tags.
     * @param bytes Reference to extracted bytes.
     */
    static void extractBytes(TiffTag[] tags, byte[][] bytes)
    {
        // Only the first tag with id 347 is used; when none exists, bytes[0] keeps whatever the
        // caller put there.
        for (TiffTag tag : tags)
        {
            if ((tag.getId() & 0xffff) == 347)
            {
                bytes[0] = TypeHelper
                    .castTo(tag.getValue(), byte[].class);
                return;
            }
        }
    }

    /**
     * Reads xmp metadata.
     *
     * @param tags Tags.
     * @return {@link XmpMetadata} metadata; otherwise null.
     */
    static XmpMetadata readXmp(TiffTag[] tags)
    {
        TiffTag tagXml = null;

        // The loop has no break, so with repeated id 700 tags the last one wins.
        for (TiffTag t : tags)
        {
            if ((t.getId() & 0xffff) == 700)
            {
                tagXml = t;
            }
        }

        XmpMetadata metadata = null;
        if (tagXml != null && tagXml.getValue() != null &&
            TypeHelper.isOfType(tagXml.getValue(), ArrayUtils.class))
        {
            BaseStream s = new MemoryStream2(
                TypeHelper.castTo(tagXml.getValue(), byte[].class));
            try
            {
                // Reads getDataSize units from the tag's bytes in the default encoding and parses
                // the text. The stream is closed in finally even if parsing throws.
                String xmp = new StreamTextReader(Encoding2.getDefaultEncoding())
                    .readString(s, (int) (tagXml.getDataSize() & 0xffffffffL));
                XmpParser n = new XmpParser(xmp);
                metadata = n.parse();
            }
            finally
            {
                s.close();
            }
        }

        return metadata;
    }

    /**
     * Reads the sub ifds.
     *
     * @param tags          Tags.
     * @param reader        the stream reader.
     * @param startIndex    Start index.
     * @param decodeOptions The decode options.
     * @return {@link TiffImageInfo}.
     */
    static TiffImageInfo readSubIfds(TiffTag[] tags, StreamReader2 reader, long startIndex, DecodeOptions decodeOptions)
    {
        // Each field stays null unless its pointer tag is found and points inside the stream.
        TiffImageInfo imageInfo = new TiffImageInfo();

        // Exif IFD pointer
        TiffTag[] exifIfdTags = findSubIfdTags(tags, reader, startIndex, 34665, decodeOptions);

        if (exifIfdTags != null)
        {
            // A pointer that resolves to this same directory is filed as ifd tags rather than Exif
            // tags, so readPage can tell it apart from a separate sub-directory.
            if (exifIfdTags == tags)
            {
                imageInfo.setIfdTags(exifIfdTags);
            }
            else
            {
                imageInfo.setExifTags(exifIfdTags);
            }
        }

        // GPS IFD pointer
        TiffTag[] gpsIfdTags = findSubIfdTags(tags, reader, startIndex, 34853, decodeOptions);

        if (gpsIfdTags != null)
        {
            if (gpsIfdTags == tags)
            {
                imageInfo.setIfdTags(gpsIfdTags);
            }
            else
            {
                imageInfo.setGpsTags(gpsIfdTags);
            }
        }

        return imageInfo;
    }

    /**
     * Reads the ifd.
     *
     * @param reader        the stream reader.
     * @param decodeOptions The decode options.
     * @param startIndex    Start index.
     * @return {@link TiffIfdInfo}.
     */
    static TiffIfdInfo readIfd(StreamReader2 reader, DecodeOptions decodeOptions, long startIndex)
    {
        // The entry count is an unsigned 16-bit value, so a directory holds at most 65535 entries.
        // Entries start 2 bytes after startIndex and are 12 bytes apart.
        int count = reader.readUShort(startIndex) & 0xffff;
        long offset = startIndex + 2L;
        TiffTag[] result = new TiffTag[count];

        int i = 0;
        while (i < count)
        {
            try
            {
                result[i] = TiffTag.readTag(reader, offset);
            }
            catch (PositionedException ex)
            {
                // With a nonzero recovery mode, a bad entry ends reading and the array is cut to
                // the entries read so far: a count of 5 with a failure at entry 3 keeps 3 tags.
                // Without recovery the exception propagates.
                if (decodeOptions != null && decodeOptions.getDataRecoveryMode() != 0)
                {
                    TiffTag[] newResult = new TiffTag[i];
                    System.arraycopy(result, 0, newResult, 0, i);
                    result = newResult;
                    break;
                }
                throw ex;
            }

            offset += 12L;
            i++;
        }

        TiffIfdInfo ifdInfo = new TiffIfdInfo();
        // entryCount keeps the declared count even when recovery cut the tags array shorter.
        ifdInfo.entryCount = count & 0xffffffffL;
        ifdInfo.tags = result;

        // Runs on every directory read here, so callers always get the grayscale floating-point
        // adjustment.
        fixPhotometric(ifdInfo);

        return ifdInfo;
    }

    // For grayscale images with floating-point samples, forces SamplesPerPixel to 1
    // and keeps only the first BitsPerSample and SampleFormat values.
    private static void fixPhotometric(TiffIfdInfo ifd)
    {
        // getIntValue returns 0 for a missing tag, so a directory without a photometric tag counts
        // as grayscale and is adjusted when its sample format is 3.
        IfdTagFinder finder = new IfdTagFinder(ifd.tags);
        // PhotometricInterpretation
        int photometric = finder.getIntValue(262) & 0xffff;
        // SampleFormat
        int format = finder.getIntValue(339) & 0xffff;

        if (photometric == 0 || photometric == 1)
        {
            if (format == 3)
            {
                // SamplesPerPixel
                ShortArrayValue samplesPerPixelTag = finder.findEntry(277);
                // Only the first element of the values array is set to 1; a missing
                // SamplesPerPixel entry is left alone.
                if (samplesPerPixelTag != null)
                {
                    int[] value = samplesPerPixelTag.getValues();
                    if ((value[0] & 0xffff) != 1)
                    {
                        value[0] = 1;
                    }
                }

                // BitsPerSample
                finder.trimToOne(258);
                finder.trimToOne(339);
            }
        }
    }

    /**
     * Pairs the tags read with the declared entry count, which can exceed tags.length after
     * recovery.
     */
    final static class TiffIfdInfo
    {
        TiffTag[] tags;
        long entryCount;
    }

    /**
     * Result of readSubIfds. ifdTags is set when an Exif or GPS pointer resolves to the directory
     * itself; exifTags and gpsTags are set when it resolves to another directory.
     */
    static class TiffImageInfo
    {
        private TiffTag[] ifdTags;
        private TiffTag[] exifTags;
        private TiffTag[] gpsTags;

        TiffTag[] getIfdTags()
        {
            return ifdTags;
        }

        void setIfdTags(TiffTag[] tags)
        {
            ifdTags = tags;
        }

        TiffTag[] getExifTags()
        {
            return exifTags;
        }

        void setExifTags(TiffTag[] tags)
        {
            exifTags = tags;
        }

        TiffTag[] getGpsTags()
        {
            return gpsTags;
        }

        void setGpsTags(TiffTag[] tags)
        {
            gpsTags = tags;
        }

        /**
         * True when either pointer was found and resolved, whichever field it landed in.
         */
        boolean hasData()
        {
            return getIfdTags() != null || getExifTags() != null || getGpsTags() != null;
        }
    }

    /**
     * Searches a tag array through Predicate2: findEntry stores the wanted id in requestedId, and
     * ArrayUtils.findIndex then calls matches on each tag. Because of this stored id, one finder
     * must not serve two lookups at once.
     */
    static public class IfdTagFinder extends Predicate2<TiffTag>
    {
        private final TiffTag[] tags;
        private int requestedId;

        public IfdTagFinder(TiffTag[] tags)
        {
            this.tags = tags;
        }

        public final int getIntValue(int id)
        {
            ShortArrayValue shortEntry = findEntry(id);
            if (shortEntry != null)
            {
                int[] values = shortEntry.getValues();
                // An entry with no values reads as 0, the same as a missing entry.
                return values.length > 0 ? values[0] : 0;
            }

            return 0;
        }

        public final ShortArrayValue findEntry(int id)
        {
            // The id is masked to 16 bits before matches compares it with each tag's id.
            requestedId = id & 0xffff;

            // Returns the first matching tag. Tags that are not ShortArrayValue never match, so an
            // entry stored in another value type counts as missing.
            int index = ArrayUtils.findIndex(tags, this);
            if (index >= 0)
            {
                return (ShortArrayValue) tags[index];
            }

            return null;
        }

        public final void trimToOne(int id)
        {
            ShortArrayValue shortEntry = findEntry(id);
            if (shortEntry != null)
            {
                int[] values = shortEntry.getValues();
                // Arrays of one value or none are left as they are; longer ones are replaced by a
                // copy of their first element.
                if (values.length > 1)
                {
                    shortEntry.setValues(Arrays.copyOf(values, 1));
                }
            }
        }

        @Override
        public final boolean matches(TiffTag tag)
        {
            return tag.getId() == requestedId && (tag instanceof ShortArrayValue);
        }
    }

    /**
     * Tracks, per thread, the directory offsets whose reading is in progress, so readTags can
     * refuse to re-enter one.
     */
    private static class RecursionGuard
    {

        /**
         * initialValue builds a fresh guard on first use on a thread, and again after leave
         * removes it.
         */
        private static final ThreadLocal<RecursionGuard> current = new ThreadLocal<RecursionGuard>()
        {
            protected RecursionGuard create()
            {
                return new RecursionGuard();
            }

            @Override
            protected RecursionGuard initialValue()
            {
                return create();
            }
        };

        /**
         * Offsets entered and not yet left on this thread.
         */
        private final VisitedOffsets visited = new VisitedOffsets(50);

        static RecursionGuard getInstance()
        {
            return current.get();
        }

        boolean enter(long position)
        {
            // A repeated offset is refused without being added, and no matching leave follows
            // because readTags throws before its try block.
            if (visited.contains(position))
            {
                return false;
            }

            visited.add(position);
            return true;
        }

        void leave()
        {
            // Each leave lowers the count by one to pair with one successful enter. Once the set
            // is empty, the thread's guard is dropped so the next getInstance makes a new one.
            visited.setCount(visited.getCount() - 1);

            if (visited.isEmpty())
            {
                current.remove();
            }
        }
    }
}
