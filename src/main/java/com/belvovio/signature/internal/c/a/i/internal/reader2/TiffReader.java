/*
 * Decodes a TIFF stream into frames: it validates the 4-byte header, walks the chain of image
 * directories, and turns each directory's tag entries into options, a codec-backed frame and
 * optional Exif/GPS metadata. parse calls readStream, which checks the byte-order marker and the
 * value 42 and then rewinds so that TiffDirectoryReader sees the header. readImages then follows
 * next-directory pointers from offset 4 until it meets a zero, out-of-range or repeated pointer.
 * readIfd is the shared directory parser; findSubIfd and readSubIfds use it to follow the Exif and
 * GPS pointer tags, and adjustStripOffsets fills in strip byte counts that a directory leaves
 * empty. The BinaryStream position is shared state: some helpers save and restore it, and
 * adjustStripOffsets expects it to sit at the next-directory pointer.
 */
package com.belvovio.signature.internal.c.a.i.internal.reader2;

import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.core.api.imaging.internal.array.BitConverter;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.imaging.cache.BoundedStream;
import com.belvovio.signature.internal.imaging.cache.ByteOrderUtils;
import com.belvovio.signature.internal.imaging.cache.DecodeOptions;
import com.belvovio.signature.internal.core.api.imaging.internal.cache.RasterImage2;
import com.belvovio.signature.internal.imaging.cache.RasterLayer;
import com.belvovio.signature.internal.c.a.i.internal.codec2.JpegStripDecoder;
import com.belvovio.signature.internal.core.api.imaging.internal.codec2.TiffStripImage;
import com.belvovio.signature.internal.c.a.i.internal.tifferrors.ErrorCodeException;
import com.belvovio.signature.internal.core.api.imaging.internal.decoders.ImageDecoder;
import com.belvovio.signature.internal.c.a.i.internal.exif.ExifData2;
import com.belvovio.signature.internal.c.a.i.internal.exif.ExifMetadata;
import com.belvovio.signature.internal.c.a.i.internal.errors2.IndexRangeException;
import com.belvovio.signature.internal.c.a.i.internal.errors2.TiffFormatException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.options.TiffOptions2;
import com.belvovio.signature.internal.tiff.tagvalues.UIntTagValue;
import com.belvovio.signature.internal.tiff.tagvalues.UnsignedShortArrayValue;
import com.belvovio.signature.internal.c.a.i.internal.tiff2.TiffCompression;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.TiffDataType2;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.TiffFrame2;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.TiffFrame3;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.TiffImage2;
import com.belvovio.signature.internal.tiffio.BinaryStream;
import com.belvovio.signature.internal.tiffio.StreamArrayConverter;
import com.belvovio.signature.internal.tiffio.TiffDirectoryReader;
import com.belvovio.signature.internal.core.api.imaging.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * TIFF image parser
 */

public class TiffReader implements ImageDecoder {
    /**
     * Shared by every reader instance and filled once at class load; readImages rejects a
     * directory only when it carries a compression tag whose value is not in this list.
     */
    private static final List<Integer> supportedCompressions = new List<Integer>();

    static {
        // sorted below for binary search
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
        // The codes above are added out of order, so without this sort the binarySearch in
        // readImages could miss codes that are present.
        supportedCompressions.sort();
    }

    /**
     * Read Image File from binary stream
     *
     * @param binaryStream binary stream containing image file
     * @return binary stream over the image data
     */
    public static BinaryStream readImageFile(final Stream binaryStream) {
        // output can only stay null if checkByteOrder returns false, which cannot happen here
        // because the check is called with throwing enabled; a bad header therefore always ends in
        // an exception.
        BinaryStream output = null;
        byte[] header = new byte[4];
        binaryStream.read(header, 0, 4);
        // The marker is decoded with BitConverter before the byte order is known; checkByteOrder
        // accepts only the two values it lists.
        short headerSpecifiedByteOrder = (short) BitConverter.toInt16(header, 0);
        int[] byteOrderHolder = new int[1];
        if (checkByteOrder(headerSpecifiedByteOrder, true, byteOrderHolder)) {
            int byteOrder = byteOrderHolder[0];
            // 19789 selects big-endian decoding of the identifier; 18761 leaves it to
            // BitConverter's order.
            short val = (byteOrder == 19789) ? ByteOrderUtils.toInt16BigEndian(header, 2) : (short) BitConverter.toInt16(header, 2);
            // Any identifier other than 42 raises an exception, unlike readStream, which can
            // return null instead.
            if (val != 42) {
                throw new TiffFormatException("The EXIF header is unknown. Probably it is not a EXIF data format.");
            }
            // Rewinds the four header bytes so that TiffDirectoryReader receives the stream at the
            // header start, provided it was there when this method began.
            binaryStream.setPosition(binaryStream.getPosition() - 4L);
            output = TiffDirectoryReader.read(binaryStream, byteOrder);
        }
        return output;
    }

    /**
     * Uses an out-parameter: byteOrderHolder[0] receives the accepted marker (18761 or 19789), or
     * 0, and the return value says whether the marker was accepted. With throwOnException false,
     * an unknown marker returns false instead of throwing.
     */
    public static boolean checkByteOrder(short orderBytes, boolean throwOnException, int[] byteOrderHolder) {
        boolean result = true;
        if (orderBytes == 18761) {
            byteOrderHolder[0] = 18761;
        } else if (orderBytes == 19789) {
            byteOrderHolder[0] = 19789;
        } else {
            result = false;
            byteOrderHolder[0] = 0;
            if (throwOnException) {
                throw new TiffFormatException("The tiff header byte order is unknown. Probably it is not a tiff file format.");
            }
        }
        return result;
    }

    /**
     * Read Image File from binary stream
     *
     * @param binaryStream   binary stream containing image file
     * @param throwOnFailure throw exception if true and image can't be read otherwise return null
     * @return binary stream over the image data
     */
    public static BinaryStream readStream(Stream binaryStream, boolean throwOnFailure) {
        BinaryStream output = null;
        byte[] tiffHeader = new byte[4];
        binaryStream.read(tiffHeader, 0, 4);
        short orderBytes = (short) BitConverter.toInt16(tiffHeader, 0);
        int[] byteOrderHolder = new int[1];
        // With throwOnFailure false, an unknown marker leaves output null; with true,
        // checkByteOrder throws.
        if (checkByteOrder(orderBytes, throwOnFailure, byteOrderHolder)) {
            int byteOrder = byteOrderHolder[0];
            short tiffCode = (byteOrder == 19789) ? ByteOrderUtils.toInt16BigEndian(tiffHeader, 2) : (short) BitConverter.toInt16(tiffHeader, 2);
            boolean isValidFile = true;

            // With throwOnFailure false, a wrong identifier returns null without rewinding, so the
            // stream stays four bytes past where it started.
            if (tiffCode != 42) {
                isValidFile = false;
                if (throwOnFailure) {
                    throw new TiffFormatException("The tiff header is unknown. Probably it is not a tiff file format.");
                }
            }
            if (isValidFile) {
                binaryStream.setPosition(binaryStream.getPosition() - 4L);
                output = TiffDirectoryReader.read(binaryStream, byteOrder);
            }
        }
        return output;
    }

    /**
     * Parses the TIFF image from the specified stream.
     *
     * @param stream        The raw stream to read from.
     * @param decodeOptions The DecodeOptions
     * @return The parsed raster image.
     */
    @Override
    public RasterLayer parse(BoundedStream stream, DecodeOptions decodeOptions) {
        // With throwing enabled, readStream reports a bad header by exception rather than null;
        // all frames are read before the image object is built.
        TiffFrame3[] frames = readImages(readStream(stream.getBaseStream(), true), decodeOptions);
        return new TiffImage2(frames);
    }

    /**
     * Returns null when the first directory pointer is zero, or when the first directory has no
     * entries and no Exif or GPS pointer resolves. The directory reads here pass no decode
     * options, so entry errors are never tolerated.
     */
    static ExifData2 readExifData(BinaryStream inputStream) {
        inputStream.seek(4L, 0);
        RasterImage2 thumbnail = null;

        // The pointer to the first directory sits right after the byte-order marker and
        // identifier, at offset 4; it is masked to 32 bits unsigned.
        long ifdOffset = inputStream.readLong() & 0xFFFFFFFFL;
        ExifData2 exifData = null;

        if (ifdOffset > 0) {
            // seek returns the new position, which becomes the base for locating the
            // next-directory pointer after the entries.
            long startPos = inputStream.seek(ifdOffset, 0);
            TiffDataType2[] entries = readEntries(inputStream);
            // Each entry takes 12 bytes after a 2-byte count, so with 5 entries the next-directory
            // pointer sits at startPos + 62.
            inputStream.seek(startPos + (entries.length * 12 + 2), 0);
            long nextIfd = inputStream.readLong();

            // A nonzero pointer names the second directory, which is scanned here for a
            // JPEG-compressed thumbnail.
            int exifOffset = TypeHelper.castLongToInt(nextIfd, 10);
            if (exifOffset != 0) {
                inputStream.seek(exifOffset, 0);
                TiffDataType2[] ifdEntries = readEntries(inputStream); // Read entries for EXIF, GPS, etc
                boolean hasTags = false;
                long offset = 0, length = 0;
                // Analyze thumbnail data
                for (int idx = 0; idx < ifdEntries.length; idx++) {
                    // The casts require the compression entry to be an UnsignedShortArrayValue and
                    // the 0x0201/0x0202 entries to be UIntTagValue; any other type throws
                    // ClassCastException. The short-circuit && means the compression value is read
                    // only when the tag matches.
                    if (TypeHelper.castToInt(ifdEntries[idx].getTag(), 8) == 0x0103 // Compression
                            && TypeHelper.castToInt(((UnsignedShortArrayValue) ifdEntries[idx]).getData12()[0], 8) == 6) // JPEG
                    {
                        hasTags = true;
                    }

                    if (TypeHelper.castToInt(ifdEntries[idx].getTag(), 8) == 0x0201) // JPEGInterchangeFormat
                    {
                        // If a tag repeats, its last occurrence sets offset or length.
                        offset = ((UIntTagValue) ifdEntries[idx]).getUints()[0];
                    }

                    if (TypeHelper.castToInt(ifdEntries[idx].getTag(), 8) == 0x0202) // JPEGInterchangeFormatLength
                    {
                        length = ((UIntTagValue) ifdEntries[idx]).getUints()[0];
                    }
                }

                // Reads the thumbnail bytes only when JPEG compression was seen, both values are
                // positive and the block ends inside the stream; offset 1000 with length 500 needs
                // a stream of at least 1500 bytes.
                if (hasTags && TypeHelper.castToLong(offset, 10) > 0 &&
                        TypeHelper.castToLong(length, 10) > 0 &&
                        (offset & 0xFFFFFFFFL) + (length & 0xFFFFFFFFL) <= inputStream.getLength()) {
                    inputStream.seek(offset & 0xFFFFFFFFL, 0);
                    byte[] thumbStream = new byte[(int) (length & 0xFFFFFFFFL)];
                    inputStream.readBlock(thumbStream, 0, TypeHelper.castLongToInt(length, 10));
                }
            }

            // Passing null decode options makes the sub-directory reads strict as well.
            IfdSet subIfds = readSubIfds(entries, inputStream, ifdOffset, null);
            // When either pointer tag resolved, all items come from the first directory, the Exif
            // entries become the primary items and the GPS entries the secondary items; either of
            // those may be null.
            if (subIfds.hasEntries()) {
                List<TiffDataType2> primaryItems = new List<TiffDataType2>();
                primaryItems.addRange(BaseArray.wrapArray(entries));
                TiffDataType2[] topEntries = subIfds.getMainEntries();
                if (topEntries != null && topEntries != entries) {
                    primaryItems.addRange(BaseArray.wrapArray(topEntries));
                }
                exifData = new ExifData2();
                exifData.setAllItems(primaryItems.toArray(new TiffDataType2[0]));
                exifData.setPrimaryItems(subIfds.getExifEntries());
                exifData.setSecondaryItems(subIfds.getGpsEntries());
                exifData.setThumbnail(thumbnail);
            } else if (entries.length > 0) {
                exifData = new ExifData2();
                exifData.setAllItems(entries);
                exifData.setThumbnail(thumbnail);
            }
        }

        return exifData;
    }

    /**
     * Finds the last entry whose tag equals tag and follows it as a pointer to a sub-directory.
     * Returns null when no entry matches, when the match is neither a single value nor a
     * UIntTagValue, or when its offset lies past the stream end; earlier duplicates are never
     * tried. A pointer back to ifdOffset returns entries itself, and readSubIfds uses that
     * identity to tell the cases apart.
     */
    private static TiffDataType2[] findSubIfd(TiffDataType2[] entries, BinaryStream inputStream, long ifdOffset, int tag, DecodeOptions decodeOptions) {
        TiffDataType2[] newEntries = null;
        // reverse iterate, the last matching entry wins
        for (int idx = entries.length - 1; idx >= 0; idx--) {
            if (TypeHelper.castToInt(entries[idx].getTag(), 8) == TypeHelper.castToInt(tag, 8)) {
                TiffDataType2 entry = entries[idx];

                // a single value or an unsigned int array holds the sub-IFD offset
                if (TypeHelper.castToLong(entry.getCount(), 10) == 1L || TypeUtils.getType(entry) == TypeHelper.typeOf(UIntTagValue.class)) {
                    // get offset to sub ifd
                    long subIfdOffset = TypeHelper.castArrayTo(entries[idx].getData(), long[].class)[0] & 0xFFFFFFFFL; // Bit32 unsigned type

                    // An offset equal to the stream length still passes this check.
                    if (subIfdOffset <= inputStream.getLength()) {
                        if (subIfdOffset == ifdOffset) {
                            newEntries = entries;
                        } else {
                            // The caller's position is saved and restored so that the directory
                            // walk in readImages or readExifData continues from where it was.
                            long startPos = inputStream.getPosition();

                            // jump to offset and read sub-directory
                            inputStream.seek(subIfdOffset, 0);
                            // The sub-directory is read with the caller's decode options, so any
                            // tolerance applies to it too.
                            newEntries = readIfd(inputStream, decodeOptions).entries;

                            // seek back to original position
                            inputStream.seek(startPos, 0);
                        }
                    }
                }

                break;
            }
        }

        return newEntries;
    }

    /**
     * Resolves the Exif pointer (0x8769) first and then the GPS pointer (0x8825). A resolved
     * directory goes to its own slot, except a pointer back to the current directory, which lands
     * in the main slot; all three slots can end up null.
     */
    private static IfdSet readSubIfds(TiffDataType2[] originalEntries, BinaryStream inputStream, long ifdOffset, DecodeOptions decodeOptions) {
        IfdSet ifdSet = new IfdSet();

        TiffDataType2[] newEntries = findSubIfd(originalEntries, inputStream, ifdOffset, 0x8769, decodeOptions);
        if (newEntries != null) {
            if (newEntries == originalEntries) {
                ifdSet.setMainEntries(newEntries);
            } else {
                ifdSet.setExifEntries(newEntries);
            }
        }

        newEntries = findSubIfd(originalEntries, inputStream, ifdOffset, 0x8825, decodeOptions);
        if (newEntries != null) {
            if (newEntries == originalEntries) {
                ifdSet.setMainEntries(newEntries);
            } else {
                ifdSet.setGpsEntries(newEntries);
            }
        }

        return ifdSet;
    }

    /**
     * Strict read of the directory at the current position: null options mean any
     * IndexRangeException propagates. copy() shares the entries array, so the caller gets the very
     * array readIfd built.
     */
    public static TiffDataType2[] readEntries(BinaryStream inputStream) {
        return readIfd(inputStream, null).copy().entries;
    }

    /**
     * Expects the stream at a directory's 2-byte entry count and leaves it after the last entry
     * read. The table's offset field holds the entry count, which readImages uses to skip over the
     * directory.
     */
    private static IfdTable readIfd(BinaryStream inputStream, DecodeOptions decodeOptions) {
        long entriesCount = TypeHelper.castToLong(inputStream.readShortAsInt(), 8);
        // calculate first entry offset
        long entryOffset = inputStream.getPosition();
        TiffDataType2[] ifdEntries = new TiffDataType2[(int) TypeHelper.castToLong(entriesCount, 10)];
        for (int idx = 0; idx < TypeHelper.castToLong(entriesCount, 10); idx++) {
            // Seeking to the computed slot each time keeps entries exactly 12 bytes apart,
            // wherever readEntry leaves the stream.
            inputStream.seek(entryOffset, 0);
            try {
                ifdEntries[idx] = TiffDataType2.readEntry(inputStream);
            } catch (IndexRangeException ex) {
                // check tolerance and make array smaller
                if (decodeOptions != null && decodeOptions.getTolerance() != 0) {
                    TiffDataType2[] tmp = new TiffDataType2[idx];
                    System.arraycopy(ifdEntries, 0, tmp, 0, idx);
                    ifdEntries = tmp;
                    break;
                } else {
                    throw ex;
                }
            }

            entryOffset += 12L;
        }

        IfdTable tbl = new IfdTable();
        tbl.offset = entriesCount & 0xFFFFFFFFL;
        tbl.entries = ifdEntries;
        return tbl;
    }

    /**
     * Writes the data of the first entry with tag 347 into the holder and stops. If no such entry
     * exists, the holder keeps its earlier value, which lets readImages carry a profile over to
     * later frames.
     */
    private static void extractIccProfile(TiffDataType2[] tiffDataTypes, byte[][] iccProfileHolder) {
        for (TiffDataType2 tiffDataType : tiffDataTypes) {
            if (TypeHelper.castToInt(tiffDataType.getTag(), 8) == 347) {
                iccProfileHolder[0] = TypeHelper.castArrayTo(tiffDataType.getData(), byte[].class);
                return;
            }
        }
    }

    /**
     * Fills strip byte counts when strip offsets exist with a nonzero first offset but the counts
     * are missing or start with zero; otherwise it does nothing. The stream must sit at the
     * directory's next-directory pointer, which is read as the end of this image's data; the
     * stream is then returned to startPos. ifdOffset is the start of the directory.
     */
    private static void adjustStripOffsets(TiffOptions2 tiffOptions, BinaryStream inputStream, long ifdOffset, long startPos) {
        TiffDataType2[] entries = tiffOptions.getTags();

        // special case for handling strip offsets when the strip byte counts are not set
        long entriesCount = TypeHelper.castToLong(entries.length, 9);
        long[] byteCounts = tiffOptions.getStripByteCounts();
        long[] offsets = tiffOptions.getStripOffsets();
        if (offsets != null && offsets.length > 0 && !(TypeHelper.castToLong(offsets[0], 10) == 0)) {
            if ((byteCounts == null || byteCounts.length > 0 && TypeHelper.castToLong(byteCounts[0], 10) == 0)) {
                if (byteCounts == null) {
                    byteCounts = new long[offsets.length];
                }
                long eofOffset = inputStream.readLong();
                // back to the position after the directory
                inputStream.seek(startPos, 0);

                // fall back to the stream length when the next directory offset is zero or beyond the stream
                if (TypeHelper.castToLong(eofOffset, 10) == 0x0 || TypeHelper.castToLong(eofOffset, 10) > inputStream.getLength()) {
                    eofOffset = TypeHelper.castToLong(inputStream.getLength(), 11);
                }

                // For compressed data, each count is the span between the end of the directory
                // plus its entries' data and the end offset. A directory at 8 with 10 entries
                // whose sizes total 100, and an end offset of 10000, gives 10000 − (8 + 2 + 120 +
                // 4 + 100) = 9766.
                if (tiffOptions.getCompression3() != 1) {
                    // Adds the directory start, the 2-byte count, 12 bytes per entry and the
                    // 4-byte pointer; the entry sizes are added in the loop below.
                    long solidByteCount = TypeHelper.castToLong(
                            TypeHelper.castToLong(
                                    TypeHelper.castToLong(
                                            TypeHelper.castToLong(
                                                    TypeHelper.castToLong(
                                                            TypeHelper.castToLong(ifdOffset, 11), // start offset
                                                            10) + TypeHelper.castToLong(2L, 10), 10) // ifd entries count
                                            + TypeHelper.castToLong(TypeHelper.castToLong(entriesCount, 10) * TypeHelper.castToLong(12, 9), 10), // ifd
                                    10) + 4L, 10), 10); // next directory offset

                    for (TiffDataType2 entry : entries) {
                        solidByteCount = TypeHelper.castToLong(TypeHelper.castToLong(solidByteCount, 10) + TypeHelper.castToLong(entry.getSize(), 10), 10);
                    }

                    long byteCount = TypeHelper.castToLong(
                            TypeHelper.castToLong(eofOffset, 10) - TypeHelper.castToLong(solidByteCount, 10), 10);

                    // planar configuration = 2, set on single stripbyte
                    if (tiffOptions.getPlanarConfiguration() == 2) {
                        // With separate planes the span is divided among the samples, so 9766
                        // bytes over 3 samples gives 3255 per strip.
                        byteCount = TypeHelper.castToLong(
                                TypeHelper.castToLong(byteCount, 10) / TypeHelper.castToLong(tiffOptions.getSamplesPerPixel(), 8), 10);
                    }

                    // Every strip gets the same whole estimate, not a share of it.
                    for (int idx = 0; idx < byteCounts.length; idx++) {
                        byteCounts[idx] = byteCount;
                    }

                    // check end byte
                    int idx = byteCounts.length - 1;
                    // The last strip is trimmed to end at the end offset: a strip at 9000 holding
                    // 3255 bytes, with an end offset of 10000, becomes 1000 bytes.
                    if (TypeHelper.castToLong(
                            TypeHelper.castToLong(offsets[idx], 10) + TypeHelper.castToLong(byteCounts[idx], 10), 10) > TypeHelper.castToLong(eofOffset, 10)) {
                        byteCounts[idx] = TypeHelper.castToLong(
                                TypeHelper.castToLong(eofOffset, 10)
                                        - TypeHelper.castToLong(offsets[idx], 10), 10);
                    }
                } else {
                    // For uncompressed data, count = scan-line bytes × rows per strip, with zero
                    // or oversized rows per strip replaced by the image height; 300-byte lines and
                    // 16 rows give 4800 per strip.
                    long estimatedScanLineSize = estimateScanLineSize(tiffOptions);
                    long factor = tiffOptions.getRowsPerStrip();
                    if (factor == 0 || factor > tiffOptions.getImageLength()) {
                        factor = tiffOptions.getImageLength();
                    }
                    for (int idx = 0; idx < byteCounts.length; idx++) {
                        // byte count from the scan line size and the rows per strip
                        byteCounts[idx] = TypeHelper.castToLong(
                                TypeHelper.castToLong(estimatedScanLineSize, 10)
                                        * TypeHelper.castToLong(factor, 10), 10);
                    }
                }

                // Stores the counts so that the frames built later from these options see them.
                tiffOptions.setStripByteCounts(byteCounts);
            }
        }
    }

    /**
     * Computes bytes per scan line from the width, the sample layout and only the first
     * bits-per-sample value. Throws ErrorCodeException when bits per sample is missing or the
     * subsampling tag is unusable.
     */
    private static long estimateScanLineSize(TiffOptions2 tiffOptions) {
        int[] bitsPerSample = tiffOptions.getBitsPerSample();
        if (bitsPerSample == null || bitsPerSample.length == 0) {
            throw new ErrorCodeException("Cannot estimate scan line size for YcBcR since bits per sample is not specified.");
        }

        long scanWidth;
        if (tiffOptions.getPlanarConfiguration() == 1) {
            // Chunky YCbCr: the width is rounded up to whole subsampling blocks, converted to
            // bytes, and two bytes per block are added. Width 101, subsampling 2 and 8 bits give
            // 51 blocks, (51·2·8+7)/8 = 102 bytes and 51 regions, so the result is 204.
            if (tiffOptions.getPhotometricInterpretation() == 6) {
                // YcbcrSubSampling
                TiffDataType2 ycbcrSubSamplingTag = tiffOptions.getTag(530);
                if (ycbcrSubSamplingTag == null) {
                    // A missing tag is treated as horizontal subsampling 2.
                    ycbcrSubSamplingTag = new UnsignedShortArrayValue(530);
                    ycbcrSubSamplingTag.setValue(new int[]{2});
                }

                if (!TypeHelper.isInstanceOf(ycbcrSubSamplingTag.getData(), int[].class)) {
                    throw new ErrorCodeException("Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag is not short type.");
                }

                int[] ycbcrSubSampling = TypeHelper.castArrayTo(ycbcrSubSamplingTag.getData(), int[].class);
                if (ycbcrSubSampling.length == 0) {
                    throw new ErrorCodeException("Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag contains empty array.");
                }

                int horizontalSubSampling = ycbcrSubSampling[0];
                // A zero factor would divide by zero in the block count below.
                if (TypeHelper.castToInt(horizontalSubSampling, 8) == 0) {
                    throw new ErrorCodeException("Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag contains invalid value.");
                }

                long width = tiffOptions.getImageWidth() & 0xFFFFFFFFL;
                long horizontalMod = (horizontalSubSampling & 0xFFFFL);
                long ticks = (width + (horizontalMod - 1L)) / horizontalMod;

                // ticks can exceed max int value
                if (ticks > Integer.MAX_VALUE) {
                    // With ticks reset to 0, scanWidth and the regions both become 0, so the
                    // method returns 0.
                    ticks = 0;
                }

                // bits to bytes, rounded up
                scanWidth = TypeHelper.castToLong(
                        TypeHelper.castToLong(
                                TypeHelper.castToLong(
                                        TypeHelper.castToLong(
                                                TypeHelper.castToLong(
                                                        TypeHelper.castToLong(
                                                                TypeHelper.castToLong(ticks, 11), 10) * TypeHelper.castToLong(horizontalSubSampling, 8), 10), 10)
                                                * TypeHelper.castToLong(bitsPerSample[0], 8), 10)
                                        + 7L, 10) / 8L, 10);

                // iterate all ysample blocks
                long regionsPerScanLine = TypeHelper.castToLong(
                        TypeHelper.castToLong(scanWidth, 10) / TypeHelper.castToLong(horizontalSubSampling, 8), 10);
                // assuming interleave 2 vertical pixel per y Sample
                long interLeaveCoeff = TypeHelper.castToLong(2L * regionsPerScanLine, 10);
                return TypeHelper.castToLong(TypeHelper.castToLong(scanWidth, 10) + interLeaveCoeff, 10);
            } else {
                // Chunky data that is not YCbCr: samples per line = width × samples per pixel.
                scanWidth = TypeHelper.castToLong(
                        TypeHelper.castToLong(tiffOptions.getImageWidth(), 10) * TypeHelper.castToLong(tiffOptions.getSamplesPerPixel(), 8), 10);
            }
        } else {
            // Separate planes: each plane holds one sample per pixel.
            scanWidth = tiffOptions.getImageWidth();
        }

        // bits per plain in scan line
        long bitsPerPlane = TypeHelper.castToLong(
                TypeHelper.castToLong(scanWidth, 10) * TypeHelper.castToLong(bitsPerSample[0], 8), 10);
        // Round up to nearest byte.
        long result = TypeHelper.castToLong(
                TypeHelper.castToLong(bitsPerPlane + 7L, 10) / 8L, 10);

        return result;
    }

    /**
     * Walks the directory chain and returns one frame per directory with entries, in file order.
     * Reading stops at a zero pointer, a pointer at or past the stream end, a pointer already
     * visited, or a directory with no entries. ICC profile bytes carry over to later directories
     * that lack the tag.
     */
    private TiffFrame3[] readImages(BinaryStream inputStream, DecodeOptions decodeOptions) {
        List<TiffFrame3> lst = new List<TiffFrame3>();
        byte[] iccProfileBytes = null;
        try {
            // Offset 4 holds the pointer to the first directory; later iterations start at the
            // previous directory's next-directory pointer.
            long ifdOffset = 4L;
            java.util.Set<Long> visitedIfds = new java.util.HashSet<Long>();
            do {
                inputStream.seek(ifdOffset, 0);
                long offset = inputStream.readLong();
                ifdOffset = offset & 0xFFFFFFFFL;
                // A repeated offset ends the loop instead of being read again, so a chain that
                // points back on itself stops.
                if (ifdOffset >= inputStream.getLength() || !visitedIfds.add(ifdOffset)) {
                    break;
                }
                if (ifdOffset > 0) {
                    //goto the offset of the IFD
                    inputStream.seek(ifdOffset, 0);
                    // The disposeCore(false) call and the disposeCore(true) in finally bracket the
                    // directory read, so the second call runs even when readIfd throws.
                    inputStream.disposeCore(false);
                    IfdTable ifdTable = new IfdTable();
                    try {
                        IfdTable table = readIfd(inputStream, decodeOptions);
                        table.copyInto(ifdTable);
                    } finally {
                        inputStream.disposeCore(true);
                    }
                    TiffOptions2 tiffOptions = new TiffOptions2(ifdTable.entries);
                    IfdSet ifdSet = readSubIfds(ifdTable.entries, inputStream, ifdOffset, decodeOptions);

                    // eofOffset holds the directory start here; it becomes adjustStripOffsets'
                    // ifdOffset argument.
                    long eofOffset = ifdOffset;
                    // skip the entry count and the 12-byte entries
                    ifdOffset += 12L * ifdTable.offset + 2L;
                    // After the skip, ifdOffset is the next-directory pointer: a directory at 8
                    // with 10 entries gives 8 + 120 + 2 = 130, and the next iteration reads the
                    // following offset from there.
                    inputStream.seek(ifdOffset, 0);

                    // Must run while the stream sits at that pointer, because it reads the pointer
                    // as the end of the strip data and then seeks back.
                    adjustStripOffsets(tiffOptions, inputStream, eofOffset, ifdOffset);

                    // An empty directory ends the walk; frames from earlier directories are still
                    // returned.
                    if (ifdTable.entries.length <= 0) {
                        break;
                    }

                    int height = TypeHelper.castLongToInt(tiffOptions.getImageLength(), 10);
                    int width = TypeHelper.castLongToInt(tiffOptions.getImageWidth(), 10);

                    byte[][] iccProfileBytesHolder = new byte[][]{iccProfileBytes};
                    extractIccProfile(ifdTable.entries, iccProfileBytesHolder);
                    iccProfileBytes = iccProfileBytesHolder[0];

                    // Directories without a compression tag skip this check; an unlisted code
                    // throws NotSupportedException naming that code.
                    if (tiffOptions.hasTag(259) && supportedCompressions.binarySearch(tiffOptions.getCompression3()) < 0) {
                        throw new NotSupportedException("Unsupported compression type "
                                + com.belvovio.signature.internal.core.api.imaging.system.Enum.getName(TiffCompression.class, tiffOptions.getCompression3()));
                    }

                    // The frame data gets its own copy of the options, while TiffFrame3 below
                    // keeps the original object whose strip counts adjustStripOffsets filled.
                    TiffFrame2 frameData = new TiffFrame2(new TiffOptions2(tiffOptions), width, height, inputStream.getBaseStream(), decodeOptions);
                    JpegStripDecoder jpegCodec = TypeHelper.castTo(frameData.getCodec(), JpegStripDecoder.class);
                    if (jpegCodec != null) {
                        // The JPEG strip codec receives the profile bytes as its tables; these are
                        // null when no directory so far carried tag 347.
                        jpegCodec.setTables(iccProfileBytes);
                    }

                    if (TypeHelper.isInstanceOf(frameData.getCodec(), TiffStripImage.class)) {
                        // Strip-image codecs also receive the raw directory entries.
                        TypeHelper.castTo(frameData.getCodec(), TiffStripImage.class).loadEntries(ifdTable.entries);
                    }

                    TiffFrame3 frame = new TiffFrame3(tiffOptions, width, height, frameData);
                    // Metadata is attached only when a pointer tag resolved: the main, Exif and
                    // GPS arrays go to the primary, secondary and tertiary items.
                    if (ifdSet.hasEntries()) {
                        ExifMetadata exifMetadata = new ExifMetadata();
                        exifMetadata.setPrimaryItems(ifdSet.getMainEntries());
                        exifMetadata.setSecondaryItems(ifdSet.getExifEntries());
                        exifMetadata.setTertiaryItems(ifdSet.getGpsEntries());
                        exifMetadata.setStrictMode(TypeHelper.isInstanceOf(inputStream, StreamArrayConverter.class));
                        frame.replaceImage(exifMetadata);
                    }

                    lst.addItem(frame);
                }

            } while (ifdOffset > 0);

            TiffFrame3[] retArray = new TiffFrame3[lst.size()];
            lst.copyToTArray(retArray, 0);
            return retArray;
        } catch (RuntimeException ex) {
            // Any RuntimeException raised while reading, including from the helpers, is rethrown
            // as a TiffFormatException carrying only the original message.
            throw new TiffFormatException(StringFormatter.format(new String[]{"Unable to read file. Exception: ", ex.getMessage()}));
        }
    }

    /**
     * Holds the three directory arrays that readSubIfds resolves; mainEntries is set only when a
     * pointer tag refers back to the directory it sits in.
     */
    private static class IfdSet {
        /**
         * @return IfdEntry[]
         */
        public TiffDataType2[] getMainEntries() {
            return mainEntries;
        }

        /**
         * @param mainEntries - IfdEntry[]
         */
        public void setMainEntries(TiffDataType2[] mainEntries) {
            this.mainEntries = mainEntries;
        }

        /**
         * Exif sub-IFD (0x8769)
         *
         * @return IfdEntry[]
         */
        public TiffDataType2[] getExifEntries() {
            return exifEntries;
        }

        /**
         * Exif sub-IFD (0x8769)
         *
         * @param exifEntries - IfdEntry[]
         */
        public void setExifEntries(TiffDataType2[] exifEntries) {
            this.exifEntries = exifEntries;
        }

        /**
         * GPS sub-IFD (0x8825)
         *
         * @return IfdEntry[]
         */
        public TiffDataType2[] getGpsEntries() {
            return gpsEntries;
        }

        /**
         * GPS sub-IFD (0x8825)
         *
         * @param gpsEntries - IfdEntry[]
         */
        public void setGpsEntries(TiffDataType2[] gpsEntries) {
            this.gpsEntries = gpsEntries;
        }

        /* Indicates whether this instance has entries.
         * @return true if this instance has entries; otherwise, false.
         */
        public boolean hasEntries() {
            // readExifData and readImages build metadata only when this is true, which needs at
            // least one non-null slot.
            return this.getMainEntries() != null || this.getExifEntries() != null || this.getGpsEntries() != null;
        }

        /**
         * Top-level IFD
         */
        private TiffDataType2[] mainEntries;
        /**
         * Directory reached through the Exif pointer, or null.
         */
        private TiffDataType2[] exifEntries;
        /**
         * Directory reached through the GPS pointer, or null.
         */
        private TiffDataType2[] gpsEntries;
    }

    /**
     * Result of readIfd: the entries, plus an offset field that holds the entry count masked to 32
     * bits, not a stream position. Copies are shallow and share the entries array.
     */
    private static class IfdTable extends CloneableBase {
        public TiffDataType2[] entries;
        public long offset;

        public IfdTable() {
        }

        /**
         * Copies references only; both tables then point at the same entries array.
         */
        public void copyInto(IfdTable dest) {
            dest.entries = entries;
            dest.offset = offset;
        }

        public IfdTable copy() {
            IfdTable this_copy = new IfdTable();
            copyInto(this_copy);
            return this_copy;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean isEqualTo(IfdTable obj) {
            // Equality compares the entries by value through TypeUtils.valueEquals, together with
            // the count field.
            boolean result = TypeUtils.valueEquals(obj.entries, entries);
            result &= obj.offset == offset;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            // A null argument returns false before any cast is tried.
            if (TypeUtils.referenceEquals(null, obj)) {
                return false;
            }
            if (TypeUtils.referenceEquals(this, obj)) {
                return true;
            }
            if (!(obj instanceof IfdTable)) {
                return false;
            }
            return isEqualTo((IfdTable) obj);
        }

        public static boolean areEqual(IfdTable lhs, IfdTable rhs) {
            // lhs must be non-null, or the call throws NullPointerException.
            return lhs.equals(rhs);
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object value) {
            // value must be an IfdTable, or the cast throws ClassCastException.
            copyInto((IfdTable) value);
        }
    }
}
