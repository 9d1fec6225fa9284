/*
 * Validates the TIFF or EXIF header of a byte source and walks its chain of image file directories
 * (IFDs), turning each directory into a frame with its own image data decoder, or reading only the
 * first directory's tags as metadata. Header checks read the byte-order mark and the value 42,
 * then rewind so the seekable wrapper starts at the header; later offsets, starting with the
 * first-IFD pointer at 4, are read from that start. readIfd is the shared entry parser,
 * readTagGroups follows the EXIF and GPS pointers through readSubIfd, and adjustStripCounts
 * estimates strip byte counts that are missing or zero before the decoder is built.
 */
package com.belvovio.signature.internal.c.a.a.g.state2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.codec.ccitt.ByteStripReader;
import com.belvovio.signature.internal.codec.ccitt.JpegStripReader;
import com.belvovio.signature.internal.core.common.lib.graphics.compression.TiffCompression;
import com.belvovio.signature.internal.vendor.libs.core.graphics.encoding.EncoderOutputException;
import com.belvovio.signature.internal.vendor.libs.core.graphics.exceptions.LzwRangeException;
import com.belvovio.signature.internal.vendor.libs.core.graphics.exceptions.LzwTableException;
import com.belvovio.signature.internal.core.common.lib.graphics.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.exif.EntryArrays;
import com.belvovio.signature.internal.c.a.a.g.exif.TiffWriter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.c.a.a.g.imaging.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorScheme;
import com.belvovio.signature.internal.c.a.a.g.imaging.ImageBase;
import com.belvovio.signature.internal.c.a.a.g.imaging.PixelRenderer;
import com.belvovio.signature.internal.c.a.a.g.imaging.SubStream;
import com.belvovio.signature.internal.options.TiffIfd;
import com.belvovio.signature.internal.core.common.lib.graphics.streams.RandomAccessStream;
import com.belvovio.signature.internal.core.common.lib.graphics.streams.SeekableStream;
import com.belvovio.signature.internal.core.common.lib.graphics.streams.SeekableStreamFactory;
import com.belvovio.signature.internal.c.a.a.g.tiff2.ImageDataDecoder;
import com.belvovio.signature.internal.c.a.a.g.tiff2.PredictorTable;
import com.belvovio.signature.internal.c.a.a.g.tiff2.TiffDataType2;
import com.belvovio.signature.internal.c.a.a.g.tiff2.TiffFrame2;
import com.belvovio.signature.internal.c.a.a.g.tiff2.TiffImage2;
import com.belvovio.signature.internal.c.a.a.g.tifftypes.LongValue;
import com.belvovio.signature.internal.c.a.a.g.tifftypes.UnsignedShortArrayValue;
import com.belvovio.signature.internal.core.common.lib.system.EnumBase;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Tiff byte data reader Helper class
 */
public class TiffReader {

    // TIFF compression codes accepted when reading frames (kept sorted for binary search)
    private static final ItemList2<Integer> supportedCompressions = new ItemList2<Integer>();

    static {
        supportedCompressions.addItem(5);
        supportedCompressions.addItem(3);
        supportedCompressions.addItem(2);
        supportedCompressions.addItem(4);
        supportedCompressions.addItem(7);
        supportedCompressions.addItem(1);
        supportedCompressions.addItem(32946);
        supportedCompressions.addItem(8);
        supportedCompressions.addItem(6);
        supportedCompressions.addItem(32773);
        // binarySearch in readFrames needs ascending order; the codes above are added unordered,
        // so without this sort a supported code could be reported as unsupported.
        supportedCompressions.sort();
    }

    /**
     * Checks the EXIF (TIFF structured) header and wraps the source in a seekable stream.
     *
     * @param src The data is read from the src at the src.Position, so set it
     *            before use accordingly
     * @return The seekable stream positioned at the header.
     */
    public static SeekableStream readExif(ColorSpace2 src) {
        SeekableStream tiffDataStream = null;

        byte[] data = new byte[4];

        // The first two bytes hold the byte-order mark and the next two the version; all four are
        // consumed here and are given back below by moving the position back when the header is
        // valid.
        src.read(data, 0, 4);
        short short1 = (short) BitConverter2.readInt16(data, 0);

        int byteOrder = 0;

        int[] byteOrderRef = {0};
        // Passing true makes an unknown mark throw inside checkByteOrder instead of returning
        // false, so the false branch is not reached here.
        if (checkByteOrder(short1, true, byteOrderRef)) {
            byteOrder = byteOrderRef[0];
            // 0x4D4D ("MM") marks big-endian data
            if (byteOrder == 19789) {
                // For a big-endian mark the version is read with ByteConverter.readShort, for the
                // other mark with BitConverter2.readInt16; either way it must equal 42 or the
                // method throws.
                short version = ByteConverter.readShort(data, 2);

                if (version == 42) {
                    // Moving back 4 bytes makes the wrapper begin at the byte-order mark, which
                    // later code relies on when it reads the first IFD pointer at offset 4.
                    src.setPosition(src.getPosition() - 4);

                    // create seekable stream data wrapper
                    tiffDataStream = SeekableStreamFactory.create(src, byteOrder);
                } else {
                    throw new LzwTableException(
                            "The EXIF header is unknown. Probably it is not a EXIF data format.");
                }
            } else {
                short version = (short) BitConverter2.readInt16(data, 2);

                if (version == 42) {
                    src.setPosition(src.getPosition() - 4);

                    // create seekable stream data wrapper
                    tiffDataStream = SeekableStreamFactory.create(src, byteOrder);
                } else {
                    throw new LzwTableException(
                            "The EXIF header is unknown. Probably it is not a EXIF data format.");
                }
            }
        }
        return tiffDataStream;
    }

    /**
     * Classifies a 16-bit byte-order mark and returns the code through the one-element byteOrder
     * array, since Java has no out parameters; for example 18761 stores 18761 and returns true,
     * while any other value stores 0 and then throws or returns false depending on throwException.
     */
    public static boolean checkByteOrder(short short1, boolean throwException, int[] byteOrder) {
        boolean correctByteOrder = true;
        // 0x4949 ("II") is little-endian, 0x4D4D ("MM") is big-endian
        if (short1 == 18761) {
            byteOrder[0] = 18761;
        } else if (short1 == 19789) {
            byteOrder[0] = 19789;
        } else {
            byteOrder[0] = 0;
            correctByteOrder = false;
            if (throwException) {
                throw new LzwTableException(
                        "The tiff header byte order is unknown. Probably it is not a tiff file format.");
            }
        }
        return correctByteOrder;
    }

    /**
     * Checks the TIFF header and wraps the source in a seekable stream.
     *
     * @param src The data is read from the src at the src.Position, so set it
     *            before use accordingly
     * @return The seekable stream, or null if the header is not valid and no exception is thrown.
     */
    public static SeekableStream readTiff(ColorSpace2 src, boolean throwException) {
        // Unlike readExif, a bad mark or version yields null when throwException is false; in that
        // case the source has already advanced 4 bytes and is not rewound.
        SeekableStream tiffDataStream = null;

        byte[] data = new byte[4];
        src.read(data, 0, 4);
        short short1 = (short) BitConverter2.readInt16(data, 0);

        int[] byteOrderRef = {0};
        if (checkByteOrder(short1, throwException, byteOrderRef)) {
            int byteOrder = byteOrderRef[0];

            // correctHeader stays true only when the version field, read with the reader for the
            // detected byte order, equals 42.
            boolean correctHeader = true;
            if (byteOrder == 19789) {
                short sValue = ByteConverter.readShort(data, 2);
                if (sValue != 42) {
                    correctHeader = false;
                }
            } else {
                short sValue = (short) BitConverter2.readInt16(data, 2);
                if (sValue != 42) {
                    correctHeader = false;
                }
            }

            // An invalid version throws only when throwException is set; otherwise the method
            // skips the rewind and returns null.
            if (!correctHeader && throwException) {
                throw new LzwTableException("The tiff header is unknown. Probably it is not a tiff file format.");
            }
            if (correctHeader) {
                src.setPosition(src.getPosition() - 4);

                // create seekable stream data wrapper
                tiffDataStream = SeekableStreamFactory.create(src, byteOrder);
            }
        }
        return tiffDataStream;
    }

    /**
     * Parses the tiff file and loads all of its frames.
     *
     * @param subStream   Source stream.
     * @param colorScheme Color scheme object.
     * @return The image built from the frames.
     */
    public ImageBase loadFrames(SubStream subStream, ColorScheme colorScheme) {
        // The base stream must be positioned at the TIFF header; passing true makes a bad header
        // throw here, so readFrames never receives a null stream from a failed check.
        SeekableStream stream = readTiff(subStream.getBaseStream(), true);
        TiffFrame2[] act = readFrames(stream, colorScheme);

        TiffImage2 image = new TiffImage2(act);
        return image;
    }

    /**
     * Reads the metadata of the first IFD.
     *
     * @param stream The stream to read the data from.
     * @return The metadata that was read from the file, or null if there is none.
     */
    static TiffWriter readMetadata(SeekableStream stream) {
        // The wrapper starts at the header, so position 4 holds the pointer to the first IFD.
        stream.seek(4, 0);

        // Masking to 32 bits keeps a pointer with the high bit set positive; a zero pointer skips
        // all reading and the method returns null.
        long offset = stream.readUInt32() & 0xFFFFFFFFL;
        PixelRenderer output = null;
        TiffWriter metadata = null;

        if (offset > 0) {
            // pos keeps the value returned by seek and is used as the IFD start when locating the
            // next-IFD pointer.
            long pos = stream.seek(offset, 0);
            TiffDataType2[] entries = TiffReader.readEntries(stream);
            // The next-IFD pointer follows the 2-byte count and 12 bytes per entry; for an IFD at
            // 8 with 10 entries it is read at 8 + 2 + 120 = 130. The explicit seek is needed
            // because the position after readEntries depends on where the last entry read stopped.
            stream.seek(pos + (2 + (entries.length * 12)), 0);
            // Unlike the masked first pointer, this one goes through TypeUtils.toInt and is used
            // as an int offset.
            int next = TypeUtils.toInt(stream.readUInt32(), 10);
            if (next != 0) {
                stream.seek(next, 0);
                TiffDataType2[] subIfd = TiffReader.readEntries(stream);
                int jpegCompressed = 0;
                long sOffset = 0;
                long sByteCount = 0;
                // When several entries share a tag, the last one wins. The casts expect tag 259 to
                // be an UnsignedShortArrayValue and tags 513 and 514 to be LongValue; any other
                // type throws ClassCastException.
                for (int i = 0; i < subIfd.length; i++) {
                    // Compression tag (259) with JPEG (6)
                    if (TypeUtils.toUShort(subIfd[i].getRawTag(), 8) == 259 &&
                            TypeUtils.toUShort(((UnsignedShortArrayValue) subIfd[i]).getValues()[0], 8) == 6) {
                        jpegCompressed = 1;
                    }
                    // JPEGInterchangeFormat
                    if (TypeUtils.toUShort(subIfd[i].getRawTag(), 8) == 513) {
                        sOffset = ((LongValue) subIfd[i]).getLongs()[0];
                    }
                    // JPEGInterchangeFormatLength
                    if (TypeUtils.toUShort(subIfd[i].getRawTag(), 8) == 514) {
                        sByteCount = ((LongValue) subIfd[i]).getLongs()[0];
                    }
                }


                // The thumbnail is read only when JPEG compression, an offset and a length were
                // all found and both numbers are positive.
                if (jpegCompressed != 0 && TypeUtils.toLong(sOffset, 10) > 0 && TypeUtils.toLong(sByteCount, 10) > 0) {
                    // the embedded JPEG thumbnail is read past and discarded
                    long thumbOffset = sOffset & 0xFFFFFFFFL;
                    // The length is clipped to the bytes left after the offset and to
                    // Integer.MAX_VALUE so the array can be allocated; offset 1000, declared
                    // length 5000 and stream length 4000 give 3000 bytes.
                    long thumbLength = Math.min(sByteCount & 0xFFFFFFFFL, Math.max(0L, stream.getLength() - thumbOffset));
                    thumbLength = Math.min(thumbLength, (long) Integer.MAX_VALUE);
                    stream.seek(thumbOffset, 0);
                    byte[] refd = new byte[(int) thumbLength];
                    stream.read(refd, 0, (int) thumbLength);
                }
            }
            // EXIF and GPS pointers are followed with no color scheme, so an entry read failure
            // inside them throws instead of truncating.
            IfdInfo tagGroup = readTagGroups(entries, stream, offset, null);
            // With any group found, metadata holds the first IFD's entries plus the EXIF and GPS
            // arrays; otherwise it holds just the first IFD's entries, and an empty IFD with no
            // groups leaves metadata null.
            if (tagGroup.hasEntries()) {
                ItemList2<TiffDataType2> mainEntries = new ItemList2<TiffDataType2>();

                mainEntries.addRange(SystemArray.fromArray(entries));
                if (tagGroup.getMainEntries() != null && tagGroup.getMainEntries() != entries) {
                    mainEntries.addRange(SystemArray.fromArray(tagGroup.getMainEntries()));
                }

                metadata = new TiffWriter();
                TiffDataType2[] array = mainEntries.toArray(new TiffDataType2[0]);
                metadata.setEntries(array);
                metadata.setExifEntries(tagGroup.getExifEntries());
                metadata.setGpsEntries(tagGroup.getGpsEntries());
                metadata.setOutput(output);
            } else if (entries.length > 0) {
                metadata = new TiffWriter();
                metadata.setEntries(entries);
                metadata.setOutput(output);
            }
        }

        return metadata;
    }

    /**
     * Returns the entries of the IFD that the entry with the given tag points to, or null when the
     * tag is absent, unusable or points past the stream end. The scan runs from the last entry
     * backwards and stops at the first match, so only the last occurrence of a tag is considered,
     * even when that one cannot be followed.
     */
    private static TiffDataType2[] readSubIfd(TiffDataType2[] mainEntries, SeekableStream stream, long initialOffset, int tag, ColorScheme colorScheme) {
        TiffDataType2[] entries = null;
        for (int i = mainEntries.length - 1; i >= 0; i--) {
            if (TypeUtils.toUShort(mainEntries[i].getRawTag(), 8) == TypeUtils.toUShort(tag, 8)) {
                TiffDataType2 entry = mainEntries[i];
                // The pointer is used only when the entry holds a single value or is a LongValue;
                // its first value is taken as an unsigned offset.
                if (TypeUtils.toLong(entry.getCount(), 10) == 1 || ObjectUtil.classOf(entry) == TypeUtils.typeOf(LongValue.class)) {
                    long exifOffset = TypeUtils.castTo(mainEntries[i].getValue(), long[].class)[0] & 0xFFFFFFFFL;
                    if (exifOffset <= stream.getLength()) {
                        // A pointer back to the IFD being read returns the caller's own array
                        // instead of parsing it again; readTagGroups detects this case by
                        // reference equality.
                        if (exifOffset == initialOffset) {
                            entries = mainEntries;
                        } else {
                            // The position is saved and restored around the nested read so the
                            // caller's place in the stream is unchanged. The nested read passes on
                            // the same color scheme, so its failure handling matches the caller's.
                            long offset = stream.getPosition();
                            stream.seek(exifOffset, 0);
                            entries = readIfd(stream, colorScheme).entries;
                            stream.seek(offset, 0);
                        }
                    }
                }
                break;
            }
        }

        return entries;
    }

    /**
     * Collects the EXIF (34665) and GPS (34853) sub-IFDs of a directory. A pointer that refers
     * back to the directory itself stores the directory's own array as main entries, so hasEntries
     * becomes true although no separate group was read.
     */
    private static IfdInfo readTagGroups(TiffDataType2[] mainEntries, SeekableStream stream, long initialOffset, ColorScheme colorScheme) {
        IfdInfo tagGroup = new IfdInfo();

        // Exif IFD pointer
        TiffDataType2[] entries = readSubIfd(mainEntries, stream, initialOffset, 34665, colorScheme);
        if (entries != null) {
            if (entries == mainEntries) {
                tagGroup.setMainEntries(entries);
            } else {
                tagGroup.setExifEntries(entries);
            }
        }

        // GPS IFD pointer
        entries = readSubIfd(mainEntries, stream, initialOffset, 34853, colorScheme);
        if (entries != null) {
            if (entries == mainEntries) {
                tagGroup.setMainEntries(entries);
            } else {
                tagGroup.setGpsEntries(entries);
            }
        }

        return tagGroup;
    }

    /**
     * Returns a list of Entry values that were read from the current tiff IFD.
     *
     * @param src The stream to read the data from.
     * @return Returns a list of Entry values that were read from the tiff.
     */
    public static TiffDataType2[] readEntries(SeekableStream src) {
        // Passing no color scheme makes any entry read failure propagate. copy() shares the
        // entries array with the parsed block rather than duplicating it.
        return readIfd(src, null).copy().entries;
    }

    /**
     * Returns a list of Entry values that were read from the current tiff IFD.
     *
     * @param src         The stream to read the data from.
     * @param colorScheme Color scheme object.
     * @return The entries of the current IFD and their count.
     */
    private static IfdBlock readIfd(SeekableStream src, ColorScheme colorScheme) {
        // The entry table starts right after the 16-bit count, so the position taken next is the
        // first entry's slot.
        long entriesCount = TypeUtils.toLong(src.readUInt16(), 8);
        long offsetFirstEntry = src.getPosition();

        // The array is sized from the declared count; a count of 0 gives an empty array and the
        // loop does not run.
        TiffDataType2[] entries = new TiffDataType2[(int) TypeUtils.toLong(entriesCount, 10)];

        // Seeking to the computed slot before each read keeps entry i at offsetFirstEntry + 12 * i
        // no matter how far the previous read moved the stream.
        for (int i = 0; i < TypeUtils.toLong(entriesCount, 10); i++) {
            // always reset stream position before reading each element
            src.seek(offsetFirstEntry, 0);

            try {
                entries[i] = TiffDataType2.read(src);
            } catch (LzwRangeException ex) {
                // A range error is tolerated only when a color scheme with a nonzero foreground is
                // given: the entries read so far are kept and the rest dropped, so a count of 5
                // failing at the fourth entry leaves 3. In every other case, including all calls
                // through readEntries, the error propagates.
                if (colorScheme != null && colorScheme.getForeground() != 0) {
                    TiffDataType2[] tmpEntries = new TiffDataType2[i];
                    System.arraycopy(entries, 0, tmpEntries, 0, i);
                    entries = tmpEntries;
                } else {
                    throw ex;
                }
                break;
            }
            // each IFD entry takes 12 bytes
            offsetFirstEntry += 12;
        }

        IfdBlock ifdBlock = new IfdBlock();

        // offset records the declared count, not the number of kept entries, so readFrames can
        // still skip the full entry table to the next-IFD pointer after a truncated read.
        ifdBlock.offset = entriesCount & 0xFFFFFFFFL;
        ifdBlock.entries = entries;
        return ifdBlock;
    }

    /**
     * Stores the value of the first JPEGTables entry into jpegTables[0]; without such an entry the
     * slot keeps whatever it held, which readFrames uses to carry tables from an earlier frame
     * forward.
     */
    private static void extractJpegTables(TiffDataType2[] entries, byte[][] jpegTables) {
        for (TiffDataType2 dataType2 : entries) {
            // JPEGTables tag
            if (TypeUtils.toUShort(dataType2.getRawTag(), 8) == 347) {
                jpegTables[0] = TypeUtils.castTo(dataType2.getValue(), byte[].class);
                break;
            }
        }
    }

    /**
     * Adjust StripByteCounts.
     *
     * @param ifd         Tiff ifd item.
     * @param stream      Source stream.
     * @param initOffset  The initial offset.
     * @param entryOffset The offset of the next element.
     */
    private static void adjustStripCounts(TiffIfd ifd, SeekableStream stream, long initOffset, long entryOffset) {
        TiffDataType2[] entries = ifd.getEntries();
        // entriesCount is the number of entries actually parsed, which can be lower than the
        // declared count after a tolerated read failure.
        long entriesCount = TypeUtils.toLong(entries.length, 9);
        long[] stripByteCounts = ifd.getStripByteCounts();
        long[] stripOffsets = ifd.getStripOffsets();

        // The estimate runs only when the first strip offset is nonzero and byte counts are
        // missing or start with zero; otherwise the IFD is left unchanged and the stream is not
        // read.
        if (stripOffsets != null
                && stripOffsets.length > 0
                && TypeUtils.toLong(stripOffsets[0], 10) != 0
                && (stripByteCounts == null
                || (stripByteCounts.length > 0
                && TypeUtils.toLong(stripByteCounts[0], 10) == 0))) {
            if (stripByteCounts == null) {
                stripByteCounts = new long[stripOffsets.length];
            }

            // The caller positions the stream at the IFD's next-IFD pointer, so this reads that
            // pointer; the seek back to entryOffset, the same position, restores it for the
            // caller.
            long nextIfdOffset = stream.readUInt32();

            stream.seek(entryOffset, 0);

            // A zero or out-of-range next pointer makes the stream end the upper bound for strip
            // data.
            if (TypeUtils.toLong(nextIfdOffset, 10) == 0 || TypeUtils.toLong(nextIfdOffset, 10) > stream.getLength()) {
                nextIfdOffset = TypeUtils.toLong(stream.getLength(), 11);
            }

            // compressed strips: estimate the size from the space up to the next IFD
            if (ifd.getCompression() != 1) {
                // tagEndOffset is where this IFD's tag data is taken to end: IFD start + 2-byte
                // count + 12 bytes per entry + 4-byte next pointer + each entry's byte size; the
                // space from there to nextIfdOffset becomes one strip's size. IFD at 8, 10 entries
                // with 40 value bytes and the next IFD at 10174 give 8 + 2 + 120 + 4 + 40 = 174
                // and a size of 10000.
                long tagEndOffset = TypeUtils.toLong(initOffset, 11);
                tagEndOffset = TypeUtils.toLong(TypeUtils.toLong(tagEndOffset, 10) + TypeUtils.toLong(2L, 10), 10);
                tagEndOffset = TypeUtils.toLong(tagEndOffset + TypeUtils.toLong(TypeUtils.toLong(entriesCount, 10) * TypeUtils.toLong(12, 9), 10), 10);
                tagEndOffset = TypeUtils.toLong(tagEndOffset + 4, 10);

                for (TiffDataType2 dataType2 : entries) {
                    tagEndOffset = TypeUtils.toLong(TypeUtils.toLong(tagEndOffset, 10) + TypeUtils.toLong(dataType2.getByteSize(), 10), 10);
                }
                long stripBigCount = TypeUtils.toLong(TypeUtils.toLong(nextIfdOffset, 10) - TypeUtils.toLong(tagEndOffset, 10), 10);
                // planar configuration: separate planes
                if (ifd.getPlanarConfiguration() == 2) {
                    // With separate planes the space is divided by samples per pixel, so 9000
                    // bytes with 3 samples gives 3000 per strip.
                    stripBigCount = TypeUtils.toLong(TypeUtils.toLong(stripBigCount, 10) / TypeUtils.toLong(ifd.getSamplesPerPixel(), 8), 10);
                }

                for (int i = 0; i < stripByteCounts.length; i++) {
                    stripByteCounts[i] = stripBigCount;
                }

                // Only the last strip is clipped so it ends at nextIfdOffset: with the estimate
                // 10000, a last offset of 9000 and a bound of 10174, its count becomes 1174.
                int lastPos = stripByteCounts.length - 1;
                if (TypeUtils.toLong(TypeUtils.toLong(stripOffsets[lastPos], 10) + TypeUtils.toLong(stripByteCounts[lastPos], 10), 10) > TypeUtils.toLong(nextIfdOffset, 10)) {
                    stripByteCounts[lastPos] = TypeUtils.toLong(TypeUtils.toLong(nextIfdOffset, 10) - TypeUtils.toLong(stripOffsets[lastPos], 10), 10);
                }
            } else {
                // uncompressed strips: derive the size from the scan line size
                long lineSize = scanLineSize(ifd);
                // Every strip gets scanLineSize times the value PredictorTable.getPredictor
                // returns for this IFD; a 300-byte line and a value of 16 give 4800 bytes per
                // strip.
                long scanLinesCount = TypeUtils.toLong(PredictorTable.getPredictor(ifd), 9);
                for (int i = 0; i < stripByteCounts.length; i++) {
                    stripByteCounts[i] = TypeUtils.toLong((TypeUtils.toLong(lineSize, 10) * TypeUtils.toLong(scanLinesCount, 10)), 10);
                }
            }

            // Storing the array back makes a newly created array replace the missing counts; an
            // existing array was filled in place.
            ifd.setStripByteCounts(stripByteCounts);
        }
    }

    /**
     * Gets a value indicating the usual scan line size.
     *
     * @param tiffIfd The tiff ifd object.
     * @return The usual scan line size.
     */
    private static long scanLineSize(TiffIfd tiffIfd) {
        // Only the first bits-per-sample value is used; without any the size cannot be derived and
        // the method throws.
        int[] bitsPerSample = tiffIfd.getBitsPerSample();
        if (bitsPerSample != null && bitsPerSample.length != 0) {
            // For separate planes the width stays in pixels, so the result is one sample plane
            // row; width 100 at 1 bit gives (100 + 7) / 8 = 13 bytes.
            long width = tiffIfd.getWidth();
            // planar configuration: contiguous samples
            if (tiffIfd.getPlanarConfiguration() == 1) {
                // photometric interpretation: YCbCr
                if (tiffIfd.getPhotometricInterpretation() == 6) {
                    // YCbCrSubSampling tag
                    TiffDataType2 ycbcrTag = tiffIfd.findEntry(530);
                    // A missing YCbCrSubSampling entry is treated as horizontal subsampling 2.
                    if (ycbcrTag == null) {
                        ycbcrTag = new UnsignedShortArrayValue(530);
                        ycbcrTag.setValue(new int[]{2});
                    }

                    if (TypeUtils.isInstance(ycbcrTag.getValue(), int[].class)) {
                        int[] ycbcrValue = TypeUtils.castTo(ycbcrTag.getValue(), int[].class);
                        if (ycbcrValue.length != 0) {
                            int horizontalSubSampling = ycbcrValue[0];
                            if (TypeUtils.toUShort(horizontalSubSampling, 8) != 0) {
                                // The width is rounded up to whole subsampling blocks, so width
                                // 101 with subsampling 2 gives 51 blocks; a block count above
                                // Integer.MAX_VALUE is set to 0.
                                long numOfHorzBlocks = ((width & 0xFFFFFFFFL) + ((horizontalSubSampling & 0xFFFF) - 1)) / (horizontalSubSampling & 0xFFFF);
                                if (numOfHorzBlocks > Integer.MAX_VALUE) {
                                    numOfHorzBlocks = 0;
                                }
                                // Bits per line are blocks times subsampling times bits per
                                // sample, rounded up to bytes, plus 2 * (bytes / subsampling): 51
                                // * 2 * 8 = 816 bits, 102 bytes, plus 2 * 51 gives 204.
                                long dataSize = TypeUtils.toLong(TypeUtils.toLong(TypeUtils.toLong(TypeUtils.toLong(TypeUtils.toLong(numOfHorzBlocks, 11), 10) * TypeUtils.toLong(horizontalSubSampling, 8), 10), 10) * TypeUtils.toLong(bitsPerSample[0], 8), 10);
                                dataSize = TypeUtils.toLong(TypeUtils.toLong(dataSize + 7, 10) / 8, 10);
                                dataSize = TypeUtils.toLong(dataSize, 10) + TypeUtils.toLong(2L * TypeUtils.toLong(TypeUtils.toLong(dataSize, 10) / TypeUtils.toLong(horizontalSubSampling, 8), 10), 10);
                                return TypeUtils.toLong(dataSize, 10);
                            } else {
                                throw new EncoderOutputException("Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag contains invalid value.");
                            }
                        } else {
                            throw new EncoderOutputException("Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag contains empty array.");
                        }
                    } else {
                        throw new EncoderOutputException("Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag is not short type.");
                    }
                }

                // Contiguous data that is not YCbCr holds all samples of a pixel together, so the
                // width is scaled by samples per pixel; width 100 with 3 samples at 8 bits gives
                // 300 * 8 = 2400 bits, which rounds to 300 bytes.
                width = TypeUtils.toLong(TypeUtils.toLong(tiffIfd.getWidth(), 10) * TypeUtils.toLong(tiffIfd.getSamplesPerPixel(), 8), 10);
            }

            return TypeUtils.toLong(TypeUtils.toLong(TypeUtils.toLong(TypeUtils.toLong(width, 10) * TypeUtils.toLong(bitsPerSample[0], 8), 10) + 7, 10) / 8, 10);
        }
        throw new EncoderOutputException("Cannot estimate scan line size for YcBcR since bits per sample is not specified.");
    }

    /**
     * Read tiff frames.
     *
     * @param stream      Source stream.
     * @param colorScheme Color scheme object.
     * @return Tiff frames.
     */
    private TiffFrame2[] readFrames(SeekableStream stream, ColorScheme colorScheme) {
        ItemList2<TiffFrame2> frames = new ItemList2<TiffFrame2>();

        try {
            // nextIfd always holds the position of a next-IFD pointer: it starts at 4, the
            // header's first-IFD pointer, and each pass reads the pointer, parses the IFD it names
            // and moves nextIfd to that IFD's own pointer.
            long nextIfd = 4;
            byte[] commonJpegTables = null;
            // Offsets already followed are remembered, so a pointer chain that loops back ends the
            // walk instead of repeating frames.
            java.util.Set<Long> visitedIfds = new java.util.HashSet<Long>();

            do {
                stream.seek(nextIfd, 0);

                nextIfd = stream.readUInt32() & 0xFFFFFFFFL;

                // The walk also ends on a pointer at or past the stream end. A zero pointer passes
                // this check, skips the body and then fails the loop condition.
                if (nextIfd >= stream.getLength() || !visitedIfds.add(nextIfd)) {
                    // NextIFD offset value references to subsequent area in a file and could not be valid
                    break;
                }

                if (nextIfd > 0) {
                    stream.seek(nextIfd, 0);

                    IfdBlock ifdBlock = new IfdBlock();
                    // Buffering is turned off only for the entry read, and the finally block turns
                    // it back on even when parsing throws.
                    stream.setBuffering(false);
                    try {
                        TiffReader.readIfd(stream, colorScheme).copyTo(ifdBlock);
                    } finally {
                        stream.setBuffering(true);
                    }

                    TiffIfd ifd = new TiffIfd(ifdBlock.entries);

                    // Sub-IFD pointers are followed with the caller's color scheme, so their entry
                    // failures are tolerated the same way; they must be read before nextIfd
                    // changes, since they use the IFD start.
                    IfdInfo tagGroup = readTagGroups(ifdBlock.entries, stream, nextIfd, colorScheme);

                    long initOffset = nextIfd;

                    // Advancing by 2 + 12 * declared count moves nextIfd to this IFD's next
                    // pointer, which the seek and adjustStripCounts rely on; an IFD at 8 with 10
                    // entries puts it at 130.
                    nextIfd += (ifdBlock.offset * 12) + 2;

                    stream.seek(nextIfd, 0);

                    adjustStripCounts(ifd, stream, initOffset, nextIfd);

                    // An IFD with no entries ends the walk without adding a frame.
                    if (ifdBlock.entries.length > 0) {
                        int height = TypeUtils.toInt(ifd.getHeight(), 10);
                        int width = TypeUtils.toInt(ifd.getWidth(), 10);

                        // Seeding the slot with the tables seen so far lets a frame without its
                        // own JPEGTables reuse those of an earlier frame, while a frame that has
                        // them replaces them for later frames.
                        byte[][] common = new byte[][]{commonJpegTables};

                        extractJpegTables(ifdBlock.entries, common);

                        commonJpegTables = common[0];

                        // Compression tag
                        if (ifd.hasTag(259)) {
                            // The compression is checked only when the tag is present; an IFD
                            // without it goes to the decoder unchecked.
                            if (supportedCompressions.binarySearch(ifd.getCompression()) < 0) {
                                throw new NotSupportedException3("Unsupported compression type " + EnumBase.getName(TiffCompression.class, ifd.getCompression()));
                            }
                        }

                        // The decoder receives a copy of the IFD, while the frame keeps the
                        // original ifd.
                        TiffIfd clone = new TiffIfd(ifd);

                        ImageDataDecoder imageDataReader = new ImageDataDecoder(clone, width, height, stream.getBaseStream(), colorScheme);
                        // A ByteStripReader codec gets the current JPEG tables, which may be null;
                        // a JpegStripReader codec also reads this IFD's entries.
                        ByteStripReader byteSplitStream = TypeUtils.tryCast(imageDataReader.getCodec(), ByteStripReader.class);
                        if (byteSplitStream != null) {
                            byteSplitStream.setStripData(commonJpegTables);
                        }

                        // read tags for jpeg image
                        if (TypeUtils.isInstance(imageDataReader.getCodec(), JpegStripReader.class)) {
                            JpegStripReader jpeg = TypeUtils.tryCast(imageDataReader.getCodec(), JpegStripReader.class);
                            jpeg.readTags(ifdBlock.entries);
                        }

                        TiffFrame2 frame = new TiffFrame2(ifd, width, height, imageDataReader);

                        // add metadata to the frame
                        if (tagGroup.hasEntries()) {
                            EntryArrays data = new EntryArrays();
                            data.setEntries0(tagGroup.getMainEntries());
                            data.setEntries1(tagGroup.getExifEntries());
                            data.setEntries2(tagGroup.getGpsEntries());
                            // The little-endian flag comes from whether the stream is a
                            // RandomAccessStream, not from the header's byte-order mark.
                            data.setLittleEndian(TypeUtils.isInstance(stream, RandomAccessStream.class));
                            frame.finishRegion(data);
                        }

                        frames.addItem(frame);
                    } else {
                        break;
                    }

                }
            }
            while (nextIfd > 0);

            // Frames are copied out in IFD order; a file whose first pointer is 0 yields an empty
            // array.
            TiffFrame2[] result = new TiffFrame2[frames.size()];
            frames.copyToTArray(result, 0);
            return result;
        } catch (RuntimeException e) {
            // Any RuntimeException from the walk is replaced by an LzwTableException that keeps
            // only the original message; the original exception is not attached as the cause.
            throw new LzwTableException(StringUtils.concat(new String[]{"Unable to read file. Exception: ", e.getMessage()}));
        }
    }

    /**
     * The entries of one IFD together with their count.
     */
    private static class IfdBlock extends TypedBase {
        /**
         * After a tolerated read failure this holds fewer entries than offset declares.
         */
        public TiffDataType2[] entries;
        /** Number of entries declared in the IFD. */
        public long offset;

        public IfdBlock() {
        }

        /**
         * copyTo and copy share the entries array reference, so a copy is shallow and a change to
         * an element shows in both blocks.
         */
        public void copyTo(IfdBlock target) {
            target.entries = entries;
            target.offset = offset;
        }

        public IfdBlock copy() {
            IfdBlock result = new IfdBlock();
            copyTo(result);
            return result;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean sameContents(IfdBlock objRef) {
            // Equality compares entries with ObjectUtil.areEqual and the declared count exactly.
            return ObjectUtil.areEqual(objRef.entries, this.entries) && objRef.offset == this.offset;
        }

        @Override
        public boolean equals(Object obj) {

            if (ObjectUtil.referenceEquals(null, obj)) {
                return false;
            }
            if (ObjectUtil.referenceEquals(this, obj)) {
                return true;
            }
            if (!(obj instanceof IfdBlock)) {
                return false;
            }
            return sameContents((IfdBlock) obj);
        }

        @Override
        public Object Clone() {
            return copy();
        }

        /**
         * Clone and CloneTo delegate to copy and copyTo; CloneTo casts its argument, so a target
         * that is not an IfdBlock throws ClassCastException.
         */
        @Override
        public void CloneTo(Object objectTo) {
            copyTo((IfdBlock) objectTo);
        }
    }

    /**
     * Entries found in the main, EXIF and GPS IFDs.
     */
    private static class IfdInfo {
        /**
         * Each array stays null until readTagGroups finds the matching group or a pointer back to
         * the directory itself.
         */
        public TiffDataType2[] getMainEntries() {
            return mainEntries;
        }

        public void setMainEntries(TiffDataType2[] value) {
            mainEntries = value;
        }

        private TiffDataType2[] mainEntries;

        public TiffDataType2[] getExifEntries() {
            return exifEntries;
        }

        public void setExifEntries(TiffDataType2[] value) {
            exifEntries = value;
        }

        private TiffDataType2[] exifEntries;

        public TiffDataType2[] getGpsEntries() {
            return gpsEntries;
        }

        public void setGpsEntries(TiffDataType2[] value) {
            gpsEntries = value;
        }

        private TiffDataType2[] gpsEntries;

        /**
         * A non-null array counts even when it is empty, so an EXIF pointer to an IFD with no
         * entries still makes this true.
         */
        public boolean hasEntries() {
            return getMainEntries() != null || getExifEntries() != null || getGpsEntries() != null;
        }
    }
}
