/*
 * Parses a TIFF stream into image frames and reads EXIF-style directories from TIFF-structured
 * data. readTiff and readExif check the four-byte header and return an endian-specific reader
 * positioned back at the header start. create hands that reader to readFrames, which walks the
 * chain of image file directories, builds a TiffOptions2 and FrameLoader for each directory, and
 * collects TiffFrame2 objects into a FrameCollection. readIfdChain is the shared directory parser,
 * used by readIfds, by findIfdByTag for EXIF and GPS sub-directories, and by readFrames. Most
 * methods move the shared reader position, so callers that need it afterwards restore it
 * explicitly.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ByteReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.readers.BigEndianReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.readers.LittleEndianReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.readers.ReaderFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders.JpegTablesConsumer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders.TagsConsumer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.constants.CompressionType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tags.LongArrayTag;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tags.ShortArrayTag;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ImageFrameFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.ImageFormatException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.TiffDataException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.estimation.EstimationException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exif.ExifDirectory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exif.ExifInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.frames.FrameCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.frames.FrameLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.frames.ImageDataSize;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff4.TiffDataType2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff4.TiffFrame2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiffoptions.TiffOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.DisposableBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palette.ByteOrderHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palette.Image;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palette.ImageSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palette.LoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

/**
 * Represents tiff image reader.
 */
public class TiffReader implements ImageFrameFactory {

    /**
     * Compression codes accepted by readFrames; a frame whose Compression tag holds any other
     * value fails fast with NotSupportedException.
     */
    private static final ObjectList<Integer> supportedCompressions = new ObjectList<Integer>();

    // supported TIFF compression codes, sorted for the binary search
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

        // Must run after all additions, because readFrames looks codes up with binarySearch, which
        // only gives correct results on a sorted list.
        supportedCompressions.sort();
    }

    /**
     * Reads the EXIF header.
     *
     * @param stream The stream to read.
     * @return The reader.
     */
    public static LittleEndianReader readExif(BaseStream stream) {
        // br is never returned null here: errorOnFailure is true, so an unknown byte order throws,
        // and a wrong magic number throws as well.
        LittleEndianReader br = null;

        // check TIFF header
        byte[] header = new byte[4];
        stream.read(header, 0, 4);

        // The first two bytes are the byte-order mark, read little-endian; both 0x4949 and 0x4D4D
        // repeat the same byte, so the value is identical in either byte order.
        short byteOrder = (short) ByteReader.readShort(header, 0);
        int[] inputOutValue = new int[1];
        inputOutValue[0] = 0;
        boolean checkByteOrder = checkByteOrder(byteOrder, true, inputOutValue);
        byteOrder = (short) inputOutValue[0];
        if (checkByteOrder) {
            // The magic number in bytes 2 and 3 must be read in the file's own byte order:
            // ByteOrderHelper for the big-endian mark 0x4D4D, ByteReader otherwise, so a valid
            // header yields 0x2A in both cases.
            short magicNumber = byteOrder == 0x4D4D ? ByteOrderHelper.readShort(header, 2) : (short) ByteReader.readShort(header, 2);
            if (magicNumber != 0x2A) {
                throw new ImageFormatException("The EXIF header is unknown. Probably it is not a EXIF data format.");
            }

            // Rewinds past the four header bytes just read so the reader is created at the header
            // start; readDirectory and readFrames later seek to 4 on that reader to get the first
            // directory offset.
            stream.setPosition(stream.getPosition() - 4);
            br = ReaderFactory.create(stream, byteOrder);
        }

        return br;
    }

    /**
     * Validates a byte-order mark and reports it through outByteOrder[0], a one-element out
     * parameter: 0x4949 or 0x4D4D is passed through and true returned, while any other value
     * writes 0 and returns false, or throws ImageFormatException when errorOnFailure is set.
     */
    public static boolean checkByteOrder(short byteOrder, boolean errorOnFailure, int[] outByteOrder) {
        boolean result = true;
        if (byteOrder == 0x4949) {
            outByteOrder[0] = 0x4949;
        } else if (byteOrder == 0x4D4D) {
            outByteOrder[0] = 0x4D4D;
        } else {
            outByteOrder[0] = 0;
            result = false;

            if (errorOnFailure) {
                throw new ImageFormatException("The tiff header byte order is unknown. Probably it is not a tiff file format.");
            }
        }

        return result;
    }

    /**
     * Reads the tiff header.
     *
     * @param stream       The stream to read from.
     * @param errorOnRetry Whether to throw when the header is unknown.
     * @return The tiff reader.
     */
    public static LittleEndianReader readTiff(BaseStream stream, boolean errorOnRetry) {
        // Unlike readExif, returns null instead of throwing when errorOnRetry is false and either
        // the byte order or the magic number is wrong, so callers passing false must check for
        // null.
        LittleEndianReader br = null;

        // check TIFF header
        byte[] header = new byte[4];
        stream.read(header, 0, 4);

        short byteOrder = (short) ByteReader.readShort(header, 0);
        int[] inputOutValue = new int[1];
        inputOutValue[0] = 0;
        boolean checkByteOrder = checkByteOrder(byteOrder, errorOnRetry, inputOutValue);
        byteOrder = (short) inputOutValue[0];
        if (checkByteOrder) {
            short magicNumber = byteOrder == 0x4D4D ? ByteOrderHelper.readShort(header, 2) : (short) ByteReader.readShort(header, 2);
            boolean tiff = true;
            if (magicNumber != 0x2A) {
                tiff = false;
                if (errorOnRetry) {
                    throw new ImageFormatException("The tiff header is unknown. Probably it is not a tiff file format.");
                }
            }

            if (tiff) {
                // Rewinds only for a recognised header, so on a null return the stream stays four
                // bytes past where it started.
                stream.setPosition(stream.getPosition() - 4);
                br = ReaderFactory.create(stream, byteOrder);
            }
        }

        return br;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Image create(ImageSource imageSource, LoadOptions loadOptions) {
        // Passing true makes an unrecognised header throw here rather than hand a null reader to
        // readFrames.
        TiffFrame2[] frames = readFrames(readTiff(imageSource.getStream(), true), loadOptions);
        return new FrameCollection(frames);
    }

    /**
     * Reads the first directory with its EXIF and GPS sub directories.
     */
    static ExifDirectory readDirectory(LittleEndianReader reader) {
        // Offset 4 of the header holds the 32-bit offset of the first directory; the mask reads it
        // as unsigned, and 0 means there is no directory, which returns null.
        reader.seek(4, 0);
        final long ifdOffset = reader.readUInt32() & 0xffffffffL;

        ExifDirectory result = null;
        if (ifdOffset > 0) {
            final long mainOffset = reader.seek(ifdOffset, 0);
            final TiffDataType2[] mainIfds = readIfds(reader);

            // The next-directory pointer follows a 2-byte entry count and 12 bytes per entry, so
            // 10 entries at offset 8 put it at 8 + 2 + 120 = 130; readIfds uses null options, so
            // mainIfds.length always equals the stored count.
            reader.seek(mainOffset + (mainIfds.length * 12 + 2), 0);
            // The pointer after the main directory is followed as the thumbnail directory; 0 means
            // there is none.
            final int thumbNailoffset = TypeHelper.castToInt32(reader.readUInt32(), 10);
            if (thumbNailoffset != 0) {
                reader.seek(thumbNailoffset, 0);
                TiffDataType2[] thumbnailIfds = readIfds(reader);

                boolean jpegCompressed = false;
                long jpegStripOffset = 0;
                long jpegStripSize = 0;
                // any jpeg ifds?
                for (int i = 0; i < thumbnailIfds.length; i++) {
                    // Tag 259 is Compression, and a value of 6 marks JPEG thumbnail data; the
                    // casts to ShortArrayTag and LongArrayTag assume these tags were parsed with
                    // those types.
                    if (TypeHelper.castToUInt16(thumbnailIfds[i].getRawTag(), 8) == 259) {
                        if (TypeHelper.castToUInt16(((ShortArrayTag) thumbnailIfds[i]).getValues()[0], 8) == 6) {
                            jpegCompressed = true;
                        }
                    }
                    // Tags 513 and 514 give the offset and byte length of the JPEG thumbnail
                    // stream.
                    if (TypeHelper.castToUInt16(thumbnailIfds[i].getRawTag(), 8) == 513) {
                        jpegStripOffset = ((LongArrayTag) thumbnailIfds[i]).getValues()[0];
                    }
                    if (TypeHelper.castToUInt16(thumbnailIfds[i].getRawTag(), 8) == 514) {
                        jpegStripSize = ((LongArrayTag) thumbnailIfds[i]).getValues()[0];
                    }
                }
                // The thumbnail bytes are consumed only when the data is JPEG and both the offset
                // and the length are nonzero.
                if (jpegCompressed && TypeHelper.castToUInt32(jpegStripOffset, 10) > 0 && TypeHelper.castToUInt32(jpegStripSize, 10) > 0) {
                    final long stripStart = jpegStripOffset & 0xffffffffL;
                    // The length is capped by what remains after stripStart and by
                    // Integer.MAX_VALUE, so the array allocation and int casts stay in range; a
                    // 5000-byte stream with offset 4800 and declared size 1000 reads 200 bytes.
                    final long stripLength = Math.min(jpegStripSize & 0xffffffffL,
                            Math.min((long) Integer.MAX_VALUE, Math.max(0L, reader.getLength() - stripStart)));
                    reader.seek(stripStart, 0);
                    // read past the thumbnail data
                    reader.read(new byte[(int) stripLength], 0, (int) stripLength);
                }
            }

            // options is null here, so a malformed entry in an EXIF or GPS sub-directory throws
            // instead of being truncated.
            final SubIfds subIfds = readSubIfds(mainIfds, reader, ifdOffset, null);
            if (subIfds.hasSubIfds()) {
                final ObjectList<TiffDataType2> ifds = new ObjectList<TiffDataType2>();
                ifds.addRange(ArrayUtils.toList(mainIfds));

                // A main set from the sub-directory lookup is appended only when it is a different
                // array from mainIfds, so the same tags are not added twice.
                if (subIfds.getMainIfds() != null && subIfds.getMainIfds() != mainIfds) {
                    ifds.addRange(ArrayUtils.toList(subIfds.getMainIfds()));
                }

                result = new ExifDirectory();
                result.setTags(ifds.toArray(new TiffDataType2[0]));
                result.setExifTags(subIfds.getExifIfds());
                result.setGpsTags(subIfds.getGpsIfds());
                result.setDataWriter(null);
            } else if (mainIfds.length > 0) {
                result = new ExifDirectory();
                result.setTags(mainIfds);
                result.setDataWriter(null);
            }
        }

        return result;
    }

    /**
     * Resolves a sub-directory pointer tag and returns the directory it points to, or null when
     * the tag is missing, its offset lies beyond the stream, or it has neither a count of 1 nor
     * the LongArrayTag type.
     */
    private static TiffDataType2[] findIfdByTag(TiffDataType2[] tags, LittleEndianReader reader, long offset, int tag, LoadOptions options) {
        TiffDataType2[] result = null;
        // Scans from the end and stops at the first match, so a repeated tag is judged only by its
        // last occurrence, even when that occurrence is rejected.
        for (int i = tags.length - 1; i >= 0; i--) {
            if (TypeHelper.castToUInt16(tags[i].getRawTag(), 8) == TypeHelper.castToUInt16(tag, 8)) {
                TiffDataType2 tiffDataType = tags[i];
                if (TypeHelper.castToUInt32(tiffDataType.getCount(), 10) == 1
                        || TypeNameProvider.getType(tiffDataType) == TypeHelper.typeOf(LongArrayTag.class)) {
                    // the tag value holds the offset of the sub directory
                    long ifdOffset = TypeHelper.castTo(tags[i].getValue(), long[].class)[0] & 0xffffffffL;
                    if (ifdOffset <= reader.getLength()) {
                        // A pointer back to the directory's own offset returns the same array
                        // instance, and readSubIfds relies on that identity to tell it apart from
                        // a real sub-directory.
                        if (ifdOffset == offset) {
                            result = tags;
                        } else {
                            // Saving and restoring the position lets the caller keep walking its
                            // own directory after the sub-directory is read.
                            long position = reader.getPosition();
                            reader.seek(ifdOffset, 0);
                            // the next offset of the sub directory chain is ignored
                            result = readIfdChain(reader, options).ifds;
                            reader.seek(position, 0);
                        }
                    }
                }

                break;
            }
        }

        return result;
    }

    /**
     * Looks up the EXIF (0x8769) and GPS (0x8825) pointer tags of one directory. A pointer that
     * refers to the directory itself is stored as the main set rather than as EXIF or GPS tags; if
     * both do so, mainIfds is set twice to the same array.
     */
    private static SubIfds readSubIfds(TiffDataType2[] tags, LittleEndianReader reader, long offset, LoadOptions options) {
        final SubIfds result = new SubIfds();
        TiffDataType2[] exifIfds = findIfdByTag(tags, reader, offset, 0x8769, options);
        if (exifIfds != null) {
            if (exifIfds == tags) {
                result.setMainIfds(exifIfds);
            } else {
                result.setExifIfds(exifIfds);
            }
        }

        TiffDataType2[] gpsIfds = findIfdByTag(tags, reader, offset, 0x8825, options);
        if (gpsIfds != null) {
            if (gpsIfds == tags) {
                result.setMainIfds(gpsIfds);
            } else {
                result.setGpsIfds(gpsIfds);
            }
        }

        return result;
    }

    /**
     * Reads the IFD tags.
     */
    public static TiffDataType2[] readIfds(LittleEndianReader reader) {
        // The reader must sit on a directory's entry count. Null options make readIfdChain rethrow
        // any TiffDataException, so the result holds every entry the count declares.
        IfdChain chain = readIfdChain(reader, null);
        // copy() assigns the same array reference, so the array returned is the one the chain
        // built.
        return chain.copy().ifds;
    }

    /**
     * Parses one directory from the current position: a 16-bit entry count followed by 12-byte
     * entries, so with 3 entries starting at position p after the count, entries are read at p, p
     * + 12 and p + 24.
     */
    private static IfdChain readIfdChain(LittleEndianReader reader, LoadOptions options) {
        // get the number of tags in the directory
        long directoryEntries = TypeHelper.castToUInt32(reader.readUInt16(), 8);
        long position = reader.getPosition();

        TiffDataType2[] ifds = new TiffDataType2[((int) (TypeHelper.castToUInt32(directoryEntries, 10)))];
        for (int i = 0; i < TypeHelper.castToUInt32(directoryEntries, 10); i++) {
            try {
                // each IFD is 12 bytes, so change position and attempt to read the data
                reader.seek(position, 0);
                // Seeking before every entry keeps each read on its 12-byte slot, wherever
                // TiffDataType2.read leaves the reader.
                ifds[i] = TiffDataType2.read(reader);

                position += 12;
            } catch (TiffDataException ex) {
                // With null options or zero load flags, a bad entry aborts the read. With any flag
                // set, the entries already read are kept and the rest dropped, so a failure at the
                // fourth of five entries leaves a three-element array.
                if (options == null || options.getFlags() == 0) {
                    throw ex;
                }

                TiffDataType2[] temp = new TiffDataType2[i];
                System.arraycopy(ifds, 0, temp, 0, i);
                ifds = temp;

                break;
            }
        }

        IfdChain chain = new IfdChain();
        // nextOffset receives the entry count, not a file offset; readFrames multiplies it by 12
        // and adds 2 and the directory offset to find the pointer to the next directory.
        chain.nextOffset = directoryEntries & 0xffffffffL;
        chain.ifds = ifds;

        return chain;
    }

    /**
     * Stores the byte array of the first JPEGTables tag (347) in jpegTables[0], a one-element out
     * parameter. Without such a tag the slot is left unchanged, which lets readFrames carry tables
     * from an earlier directory forward.
     */
    private static void extractJpegTables(TiffDataType2[] tags, byte[][] jpegTables) {
        for (TiffDataType2 tag : tags) {
            if (TypeHelper.castToUInt16(tag.getRawTag(), 8) == 347) {
                jpegTables[0] = TypeHelper.castTo(tag.getValue(), byte[].class);
                return;
            }
        }
    }

    /**
     * Fills in StripByteCounts when strip offsets exist but the counts are missing or start with
     * 0. position is the directory start and dataOffset the location of the next-directory
     * pointer; the reader must be at dataOffset on entry and is left there on return.
     */
    private static void computeStripByteCounts(TiffOptions2 options, LittleEndianReader reader, long position, long dataOffset) {
        TiffDataType2[] tags = options.getTags();

        long directoryEntries = TypeHelper.castToUInt32(tags.length, 9);
        long[] stripByteCountsTag = options.getStripByteCounts();
        long[] stripOffset = options.getStripOffsets();
        // strip byte counts are computed only when strip offsets exist but the counts are missing or zero
        if (stripOffset == null || stripOffset.length <= 0 || TypeHelper.castToUInt32(stripOffset[0], 10) == 0) {
            return;
        }

        // && binds tighter than ||, so the counts are rebuilt when the array is null or its first
        // value is 0, while a non-null empty array is left as it is.
        if (stripByteCountsTag == null || stripByteCountsTag.length > 0
                && TypeHelper.castToUInt32(stripByteCountsTag[0], 10) == 0) {
            if (stripByteCountsTag == null) {
                stripByteCountsTag = new long[stripOffset.length];
            }

            // The 32-bit value at dataOffset is the next directory's offset and serves as the end
            // of this image's data; seeking back to dataOffset restores the position readFrames
            // expects.
            long endPosition = reader.readUInt32();
            reader.seek(dataOffset, 0);
            if (TypeHelper.castToUInt32(endPosition, 10) == 0 || TypeHelper.castToUInt32(endPosition, 10) > reader.getLength()) {
                // no valid end position is stored, so make the end position the end of the stream
                endPosition = TypeHelper.castToUInt32(reader.getLength(), 11);
            }

            if (options.getCompression() != 1) {
                // compressed data: the strips span from the end of the IFD data to the end position
                long startPosition = TypeHelper.castToUInt32(
                        TypeHelper.castToUInt32(
                                TypeHelper.castToUInt32(
                                        TypeHelper.castToUInt32(TypeHelper.castToUInt32(position, 11), 10)
                                                + TypeHelper.castToUInt32(2L, 10), 10)
                                        + TypeHelper.castToUInt32(TypeHelper.castToUInt32(directoryEntries, 10)
                                                * TypeHelper.castToUInt32(12, 9), 10), 10)
                                + 4L, 10);
                // Each tag's getUnsignedSize is added to the start, so a directory at 8 with 10
                // entries and sizes totalling 40 starts the data at 8 + 2 + 120 + 4 + 40 = 174.
                for (TiffDataType2 tag : tags) {
                    startPosition = TypeHelper.castToUInt32(TypeHelper.castToUInt32(startPosition, 10)
                            + TypeHelper.castToUInt32(tag.getUnsignedSize(), 10), 10);
                }

                // With that start of 174 and an end of 1174, every strip is given 1000 bytes, or
                // 333 when the data is planar with 3 samples per pixel.
                long imageStripSize = TypeHelper.castToUInt32(TypeHelper.castToUInt32(endPosition, 10)
                        - TypeHelper.castToUInt32(startPosition, 10), 10);
                if (options.getPlanarConfiguration() == 2) { // PlanarConfiguration.Planar
                    imageStripSize = TypeHelper.castToUInt32(TypeHelper.castToUInt32(imageStripSize, 10)
                            / TypeHelper.castToUInt32(options.getSamplesPerPixel(), 8), 10);
                }

                int i;
                for (i = 0; i < stripByteCountsTag.length; i++) {
                    stripByteCountsTag[i] = imageStripSize;
                }

                // After the loop i equals the array length, so the decrement selects the last
                // strip; only that strip is clipped, so offset 900 with count 1000 and end 1174
                // becomes 274.
                i--;
                // make sure not to read past the image end position which is set above
                if (TypeHelper.castToUInt32(TypeHelper.castToUInt32(stripOffset[i], 10)
                        + TypeHelper.castToUInt32(stripByteCountsTag[i], 10), 10)
                        > TypeHelper.castToUInt32(endPosition, 10)) {
                    // make sure to not read past the end of the stream
                    stripByteCountsTag[i] = TypeHelper.castToUInt32(TypeHelper.castToUInt32(endPosition, 10)
                            - TypeHelper.castToUInt32(stripOffset[i], 10), 10);
                }
            } else {
                // For uncompressed data (code 1), every strip gets the estimated row size times
                // the value from ImageDataSize.compute, with no clipping to the end position.
                long bytesPerRow = estimateScanLineSize(options);
                long scanLines = TypeHelper.castToUInt32(ImageDataSize.compute(options), 9);
                for (int i = 0; i < stripByteCountsTag.length; i++) {
                    stripByteCountsTag[i] = TypeHelper.castToUInt32(TypeHelper.castToUInt32(bytesPerRow, 10)
                            * TypeHelper.castToUInt32(scanLines, 10), 10);
                }
            }

            options.setStripByteCounts(stripByteCountsTag);
        }
    }

    /**
     * Estimates the bytes in one row of uncompressed data, rounding bits up to whole bytes. Only
     * bitsPerSample[0] is used, so every sample is taken to have that width.
     */
    private static long estimateScanLineSize(TiffOptions2 options) {
        int[] bitsPerSample = options.getBitsPerSample();
        if (bitsPerSample == null || bitsPerSample.length == 0) {
            throw new EstimationException(
                    "Cannot estimate scan line size for YcBcR since bits per sample is not specified.");
        }

        final long samplesPerPixel;
        // PlanarConfiguration 1 stores the samples of a pixel together; any other value is handled
        // per plane and counts one sample per pixel.
        if (options.getPlanarConfiguration() == 1) {
            if (options.getPhotometric() == 6) { // YCbCr
                // A missing YCbCrSubSampling tag defaults to a factor of 2, and only the first
                // array value is used.
                TiffDataType2 ycbcrSubsampling = options.getTag(530); // YCbCrSubSampling
                if (ycbcrSubsampling == null) {
                    ycbcrSubsampling = new ShortArrayTag(530);
                    ycbcrSubsampling.setValue(new int[]{2});
                }

                if (!TypeHelper.isInstance(ycbcrSubsampling.getValue(), int[].class)) {
                    throw new EstimationException(
                            "Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag is not short type.");
                }

                final int[] ycbcrArray = TypeHelper.castTo(ycbcrSubsampling.getValue(), int[].class);
                if (ycbcrArray.length == 0) {
                    throw new EstimationException("Cannot estimate scan line size for YcBcR since YcbcrSubSampling"
                            + " tag contains empty array.");
                }

                final int components = ycbcrArray[0];
                if (TypeHelper.castToUInt16(components, 8) == 0) {
                    throw new EstimationException(
                            "Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag contains invalid value.");
                }

                // Rounds the width up to whole subsampling blocks: width 101 with factor 2 gives
                // (101 + 1) / 2 = 51 blocks, and a result above the int range becomes 0.
                long paddedWidth = (options.getImageWidth() & 0xffffffffL) + ((components & 0xffffL) - 1);
                long width = paddedWidth / (components & 0xffffL);
                if (width > 0x7fffffff) {
                    width = 0;
                }

                long bytePerRow = TypeHelper.castToUInt32(
                        TypeHelper.castToUInt32(
                                TypeHelper.castToUInt32(
                                        TypeHelper.castToUInt32(
                                                TypeHelper.castToUInt32(
                                                        TypeHelper.castToUInt32(TypeHelper.castToUInt32(width, 11), 10)
                                                                * TypeHelper.castToUInt32(components, 8), 10), 10)
                                                * TypeHelper.castToUInt32(bitsPerSample[0], 8), 10)
                                        + 7L, 10)
                                / 8L, 10);
                // Adds two chroma bytes for every components bytes of the row: with 51 blocks,
                // factor 2 and 8 bits, bytePerRow is (51 * 2 * 8 + 7) / 8 = 102, and the result is
                // 102 + 2 * 51 = 204.
                final long bytesPerSample = TypeHelper.castToUInt32(TypeHelper.castToUInt32(bytePerRow, 10)
                        + TypeHelper.castToUInt32(2L * TypeHelper.castToUInt32(TypeHelper.castToUInt32(bytePerRow, 10)
                        / TypeHelper.castToUInt32(components, 8), 10), 10), 10);
                return bytesPerSample;
            }

            // samplesPerPixel holds the sample count of a whole row, so width 100 with 3 samples
            // per pixel gives 300; in the planar branch it is just the width.
            samplesPerPixel = TypeHelper.castToUInt32(TypeHelper.castToUInt32(options.getImageWidth(), 10)
                    * TypeHelper.castToUInt32(options.getSamplesPerPixel(), 8), 10);
        } else {
            samplesPerPixel = options.getImageWidth();
        }

        // Bits are rounded up to bytes: 300 samples of 8 bits give 300 bytes, and a planar
        // 10-pixel row of 1-bit samples gives (10 + 7) / 8 = 2.
        return TypeHelper.castToUInt32(
                TypeHelper.castToUInt32(
                        TypeHelper.castToUInt32(TypeHelper.castToUInt32(samplesPerPixel, 10)
                                * TypeHelper.castToUInt32(bitsPerSample[0], 8), 10)
                                + 7L, 10)
                        / 8L, 10);
    }

    /**
     * Walks the directory chain from the header and builds one frame per non-empty directory.
     * ifdOffset changes role inside the loop: it is first the position of a pointer, then the
     * directory offset read from it, then the position of that directory's own next pointer.
     */
    private TiffFrame2[] readFrames(LittleEndianReader reader, LoadOptions options) {
        ObjectList<TiffFrame2> frames = new ObjectList<TiffFrame2>();
        int width;
        int height;
        byte[] jpegTables = null;
        try {
            long ifdOffset = 4;
            // Records each directory offset reached; a repeated offset ends the walk, so a chain
            // that loops back on itself cannot run forever.
            java.util.Set<Long> visitedIfds = new java.util.HashSet<Long>();
            do {
                reader.seek(ifdOffset, 0);

                // read the next ifd offset
                ifdOffset = reader.readUInt32() & 0xffffffffL;
                // A pointer at or past the stream end also ends the walk. A 0 pointer passes this
                // check, skips the body and then fails the while condition.
                if (ifdOffset >= reader.getLength() || !visitedIfds.add(ifdOffset)) {
                    break;
                }

                if (ifdOffset > 0) {
                    reader.seek(ifdOffset, 0);
                    // Buffering is off only while the entries are parsed, and the finally block
                    // turns it back on even when parsing throws.
                    reader.setBufferingEnabled(false);

                    IfdChain chain = new IfdChain();
                    try {
                        readIfdChain(reader, options).copyTo(chain);
                    } finally {
                        reader.setBufferingEnabled(true);
                    }

                    TiffOptions2 tiffOptions = new TiffOptions2(chain.ifds);
                    // Passing the caller's options lets readIfdChain truncate a damaged
                    // sub-directory, rather than fail, when load flags are set.
                    final SubIfds subIfds = readSubIfds(chain.ifds, reader, ifdOffset, options);
                    final long ifdOff = ifdOffset;
                    // chain.nextOffset holds the entry count, so this is the pointer position: a
                    // directory at 8 with 10 entries gives 12 * 10 + 2 + 8 = 130.
                    ifdOffset = 12 * chain.nextOffset + 2 + ifdOff;

                    // compute strip byte sizes when no strip byte count tag is provided
                    reader.seek(ifdOffset, 0);
                    // The reader is placed on the pointer first because computeStripByteCounts
                    // reads the next directory offset there as the end of this image's data.
                    computeStripByteCounts(tiffOptions, reader, ifdOff, ifdOffset);

                    // A directory with no entries stops the walk, and the frames already collected
                    // are returned.
                    if (chain.ifds.length <= 0) {
                        break;
                    }

                    // get the image width and height
                    height = TypeHelper.castToInt32(tiffOptions.getImageLength(), 10);
                    width = TypeHelper.castToInt32(tiffOptions.getImageWidth(), 10);
                    // The one-element array is an out parameter; tables found earlier stay in
                    // effect for later directories without a JPEGTables tag.
                    final byte[][] tempJpegTables = {jpegTables};
                    extractJpegTables(chain.ifds, tempJpegTables);
                    jpegTables = tempJpegTables[0];

                    // check compression (fast fail if not supported)
                    if (tiffOptions.hasTag(259) && supportedCompressions.binarySearch(tiffOptions.getCompression()) < 0) {
                        throw new NotSupportedException("Unsupported compression type "
                                + EnumBase.getName(CompressionType.class, tiffOptions.getCompression()));
                    }

                    // The loader gets its own TiffOptions2 built from tiffOptions, while the frame
                    // below keeps tiffOptions.
                    final TiffOptions2 loaderOptions = new TiffOptions2(tiffOptions);
                    final FrameLoader frameLoader = new FrameLoader(loaderOptions, width, height, reader.getStream(), options);
                    // The decoder chosen by FrameLoader receives the JPEG tables and the directory
                    // tags only when it implements the matching interface; other decoders are left
                    // untouched.
                    JpegTablesConsumer jpegTablesConsumer = TypeHelper.asType(frameLoader.getDecoder(), JpegTablesConsumer.class);
                    if (jpegTablesConsumer != null) {
                        jpegTablesConsumer.setJpegTables(jpegTables);
                    }

                    if (TypeHelper.isInstance(frameLoader.getDecoder(), TagsConsumer.class)) {
                        TypeHelper.asType(frameLoader.getDecoder(), TagsConsumer.class).setTags(chain.ifds);
                    }

                    TiffFrame2 frame = new TiffFrame2(tiffOptions, width, height, frameLoader);
                    // EXIF data is attached only when at least one of the main, EXIF or GPS sets
                    // was found, and its byte order is taken from the reader's class.
                    if (subIfds.hasSubIfds()) {
                        final ExifInfo exif = new ExifInfo();
                        exif.setMainIfds(subIfds.getMainIfds());
                        exif.setExifIfds(subIfds.getExifIfds());
                        exif.setGpsIfds(subIfds.getGpsIfds());
                        exif.setBigEndian(TypeHelper.isInstance(reader, BigEndianReader.class));

                        frame.setExifInfo(exif);
                    }

                    frames.addItem(frame);
                }
            }
            while (ifdOffset > 0);

            TiffFrame2[] result = new TiffFrame2[frames.size()];
            frames.copyToTArray(result, 0);

            return result;
        } catch (RuntimeException ex) {
            // Any RuntimeException raised during the walk is replaced by an ImageFormatException
            // whose text carries only the original message, without the original exception as
            // cause.
            throw new ImageFormatException(StringUtils.concat(new String[]{"Unable to read file. Exception: ",
                    ex.getMessage()}));
        }
    }

    /**
     * Result of readSubIfds; each array stays null unless the matching pointer tag was resolved.
     */
    private static class SubIfds {
        private TiffDataType2[] mainIfds;
        private TiffDataType2[] exifIfds;
        private TiffDataType2[] gpsIfds;

        public TiffDataType2[] getMainIfds() {
            return mainIfds;
        }

        public void setMainIfds(TiffDataType2[] mainIfds) {
            this.mainIfds = mainIfds;
        }

        public TiffDataType2[] getExifIfds() {
            return exifIfds;
        }

        public void setExifIfds(TiffDataType2[] exifIfds) {
            this.exifIfds = exifIfds;
        }

        public TiffDataType2[] getGpsIfds() {
            return gpsIfds;
        }

        public void setGpsIfds(TiffDataType2[] gpsIfds) {
            this.gpsIfds = gpsIfds;
        }

        /**
         * True when any of the three sets was found, which decides whether readDirectory and
         * readFrames build EXIF data.
         */
        public boolean hasSubIfds() {
            return getMainIfds() != null || getExifIfds() != null || getGpsIfds() != null;
        }
    }

    /**
     * Result of readIfdChain; copy, clone, Clone and CloneTo all share the ifds array reference
     * rather than duplicating its entries.
     */
    private static class IfdChain extends DisposableBase {
        public TiffDataType2[] ifds;
        /**
         * Holds the directory's entry count as set by readIfdChain, not a file offset.
         */
        public long nextOffset;

        public IfdChain() {}

        public void copyTo(IfdChain obj) {
            obj.ifds = ifds;
            obj.nextOffset = nextOffset;
        }

        public IfdChain copy() {
            IfdChain result = new IfdChain();
            copyTo(result);
            return result;
        }

        @Override
        public Object clone() {
            return copy();
        }

        /**
         * Compares the tag arrays through TypeNameProvider.equals together with the stored entry
         * count.
         */
        private boolean sameContent(IfdChain obj) {
            return TypeNameProvider.equals(obj.ifds, this.ifds) && obj.nextOffset == this.nextOffset;
        }

        @Override
        public boolean equals(Object obj) {
            if (TypeNameProvider.referenceEquals(null, obj)) {
                return false;
            }
            if (TypeNameProvider.referenceEquals(this, obj)) {
                return true;
            }
            if (!(obj instanceof IfdChain)) {
                return false;
            }

            return sameContent((IfdChain) obj);
        }

        /**
         * Throws NullPointerException when obj1 is null, while a null obj2 simply gives false.
         */
        public static boolean areEqual(IfdChain obj1, IfdChain obj2) {
            return obj1.equals(obj2);
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object obj) {
            copyTo((IfdChain) obj);
        }
    }
}
