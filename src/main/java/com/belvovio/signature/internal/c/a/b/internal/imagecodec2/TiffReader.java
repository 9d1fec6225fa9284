/*
 * Parses TIFF-structured data. The byte-order mark and magic number are checked, and the stream is
 * wrapped in a ByteStream that reads in the detected byte order. The chain of image file
 * directories is then walked from the pointer at offset 4. For each directory, readEntries
 * collects the 12-byte entries, findSubIfd follows the EXIF and GPS pointer entries,
 * adjustStripOffsets fills in missing strip byte counts, and a TiffFrameCodec is built, giving one
 * TiffFrame2 per page for create. readImageInfo is a lighter path that reads only the first
 * directory and its sub-directories into a TiffPage. Stream position is shared state throughout:
 * helpers seek away and back, and callers rely on where they leave it.
 */
package com.belvovio.signature.internal.c.a.b.internal.imagecodec2;

import com.belvovio.signature.internal.arrayutil.BinaryConverter;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.callbacks.ResourceFactory;
import com.belvovio.signature.internal.c.a.b.internal.ccitt.CcittFaxTiffDecoder;
import com.belvovio.signature.internal.c.a.b.internal.ccitt.TiffCompressedImage;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.codepages.internal.errors.LocatedException;
import com.belvovio.signature.internal.codepages.internal.errors.NullMatrixException;
import com.belvovio.signature.internal.tiff.datatypes.TiffLongType2;
import com.belvovio.signature.internal.tiff.datatypes.TiffShortType2;
import com.belvovio.signature.internal.exceptions.ErrorCodeException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.exif.ExifData2;
import com.belvovio.signature.internal.exif.TiffPage;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.BigEndianBytes;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RasterImage2;
import com.belvovio.signature.internal.imaging.options.TiffOptions2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.streams.ByteOrderStreamFactory;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.streams.ByteStream;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.streams.StreamOptions;
import com.belvovio.signature.internal.c.a.b.internal.tiff.Compression2;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.FillOrderBits;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.TiffDataType2;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.TiffFrame2;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.TiffFrameCodec;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.TiffImage2;

/**
 * Serves as the ResourceFactory for TIFF images and keeps no instance state, because its only
 * field is static.
 */
public class TiffReader implements ResourceFactory {
    /**
     * Compression codes that readAllImages accepts, filled and then sorted in the static
     * initializer so that binarySearch can look them up.
     */
    private static final GenericList<Integer> validCompressions = new GenericList();

    /**
     * Checks the first four bytes and returns a ByteStream positioned at the header start. Unlike
     * readTiff, it is always strict: an unknown byte order or a magic number other than 42 throws.
     */
    public static ByteStream readExif(AsyncStream stream) {
        ByteStream exifStream = null;
        byte[] buf = new byte[4];
        stream.read(buf, 0, 4);
        // Each valid mark repeats the same byte twice, so reading it as a 16-bit value gives the
        // same number whatever the file's actual byte order.
        short byteOrder = (short) BinaryConverter.toInt16(buf, 0);
        int[] o = new int[1];
        if (checkByteOrder(byteOrder, true, o)) {
            short magic;
            // The magic number is the header field whose decoding depends on the order just
            // detected; in a big-endian file its bytes must be read high byte first.
            if (o[0] == 19789) {
                magic = BigEndianBytes.readShort(buf, 2);
            } else {
                magic = (short) BinaryConverter.toInt16(buf, 2);
            }
            if (magic != 42) {
                throw new NullMatrixException("The EXIF header is unknown. Probably it is not a EXIF data format.");
            } else {
                // Steps back over the four header bytes so the returned stream starts at the
                // header, which later absolute seeks such as seek(4) depend on.
                stream.setPosition(stream.getPosition() - 4L);
                exifStream = ByteOrderStreamFactory.create(stream, o[0]);
                return exifStream;
            }
        }

        return exifStream;
    }

    /**
     * Reports the detected order through o[0], a one-element array used as an out parameter: the
     * mark itself for II or MM, otherwise 0. An unknown mark returns false, or throws when
     * strictlyDefined is true.
     */
    public static boolean checkByteOrder(short byteOrder, boolean strictlyDefined, int[] o) {
        boolean result = true;
        // 18761 is "II" (little-endian), 19789 is "MM" (big-endian)
        if (byteOrder == 18761) {
            o[0] = 18761;
        } else if (byteOrder == 19789) {
            o[0] = 19789;
        } else {
            o[0] = 0;
            result = false;
            if (strictlyDefined) {
                throw new NullMatrixException("The tiff header byte order is unknown. Probably it is not a tiff file format.");
            }
        }

        return result;
    }

    /**
     * Same header check as readExif, but when strictlyDefined is false a bad byte order or magic
     * number returns null instead of throwing, so callers can test whether the stream is TIFF at
     * all.
     */
    public static ByteStream readTiff(AsyncStream stream, boolean strictlyDefined) {
        ByteStream data = null;
        byte[] buf = new byte[4];
        stream.read(buf, 0, 4);
        short byteOrder = (short) BinaryConverter.toInt16(buf, 0);
        int[] o = new int[1];
        if (checkByteOrder(byteOrder, strictlyDefined, o)) {
            short magic;
            if (o[0] == 19789) {
                magic = BigEndianBytes.readShort(buf, 2);
            } else {
                magic = (short) BinaryConverter.toInt16(buf, 2);
            }
            boolean magicCheck = true;
            if (magic != 42) {
                magicCheck = false;
                if (strictlyDefined) {
                    throw new NullMatrixException("The tiff header is unknown. Probably it is not a tiff file format.");
                }
            }

            // The stream is rewound and wrapped only when both checks pass; on failure it is left
            // four bytes past where it started.
            if (magicCheck) {
                stream.setPosition(stream.getPosition() - 4L);
                data = ByteOrderStreamFactory.create(stream, o[0]);
            }
        }

        return (ByteStream) data;
    }

    /**
     * Parses strictly, so a non-TIFF stream throws instead of giving an empty image; each
     * directory in the chain becomes one frame of the returned image.
     */
    public RasterImage2 create(OffsetStream stream, ImageData2 container) {
        ByteStream baseStream = readTiff(stream.getBaseStream(), true);
        TiffFrame2[] index = this.readAllImages(baseStream, container);
        return new TiffImage2(index);
    }

    /**
     * Reads the first directory plus its EXIF and GPS sub-directories. Returns null when the
     * first-directory pointer is 0, or when the directory has no entries and no sub-directory was
     * found. No container is passed, so a malformed entry throws.
     */
    static TiffPage readImageInfo(ByteStream stream) {
        stream.seek(4L, 0);
        long pos = TypeHelper.toLong(stream.readUInt32(), 10);
        if (pos > 0L) {
            long start = stream.seek(pos, 0);
            TiffDataType2[] tags = readDirectory(stream);
            // readDirectory leaves the position wherever the last entry read put it, so the
            // next-directory pointer is located by arithmetic: 2 count bytes plus 12 per entry.
            // For example, 10 entries at offset 8 put it at 130.
            stream.seek(start + (long) (tags.length * 12 + 2), 0);
            int offset = TypeHelper.toIntChecked(stream.readUInt32(), 10);
            if (offset != 0) {
                stream.seek(offset, 0);
                TiffDataType2[] jpeg = readDirectory(stream);
                boolean isJpeg = false;
                long jpegOffset = 0L;
                long jpegLength = 0L;

                // 259 = Compression (6 = old-style JPEG), 513/514 = JPEG interchange format offset/length
                for (int i = 0; i < jpeg.length; ++i) {
                    if (TypeHelper.toInt(jpeg[i].getRawTag(), 8) == 259 && TypeHelper.toInt(((TiffShortType2) jpeg[i]).getValues()[0], 8) == 6) {
                        isJpeg = true;
                    }

                    if (TypeHelper.toInt(jpeg[i].getRawTag(), 8) == 513) {
                        jpegOffset = ((TiffLongType2) jpeg[i]).getValues()[0];
                    }

                    if (TypeHelper.toInt(jpeg[i].getRawTag(), 8) == 514) {
                        jpegLength = ((TiffLongType2) jpeg[i]).getValues()[0];
                    }
                }

                // The offset and the length are each checked against the stream length, and the
                // length against the bytes left after the offset, so the buffer and the read stay
                // inside the stream without summing offset and length.
                if (isJpeg && TypeHelper.toLongChecked(jpegOffset, 10) > 0L && TypeHelper.toLongChecked(jpegLength, 10) > 0L
                        && jpegOffset <= stream.getLength() && jpegLength <= stream.getLength() - jpegOffset) {
                    stream.seek(TypeHelper.toLong(jpegOffset, 10), 0);
                    byte[] jpegData = new byte[(int) TypeHelper.toLongChecked(jpegLength, 10)];
                    stream.read(jpegData, 0, TypeHelper.toIntChecked(jpegLength, 10));
                }
            }

            // Passing pos lets findSubIfd recognise a pointer back to this same directory; the
            // null container keeps sub-directory parsing strict.
            final TiffTagGroups tagGroups = findSubIfds(tags, stream, pos, null);
            if (tagGroups.hasAnyTags()) {
                GenericList<TiffDataType2> mainTags = new GenericList();
                mainTags.addRange(DotNetArray.copyOf(tags));
                // Adds the group's main tags only when they are a different array from tags, so a
                // pointer back to the first directory does not duplicate its entries.
                if (tagGroups.getMainTags() != null && tagGroups.getMainTags() != tags) {
                    mainTags.addRange(DotNetArray.copyOf(tagGroups.getMainTags()));
                }

                TiffPage result = new TiffPage();
                result.setTags(mainTags.toArray(new TiffDataType2[0]));
                result.setExifTags(tagGroups.getExifTags());
                result.setGpsTags(tagGroups.getGpsTags());
                result.setWriter(null);
                return result;
            } else if (tags.length > 0) {
                TiffPage result = new TiffPage();
                result.setTags(tags);
                result.setWriter(null);
                return result;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Scans from the last entry backwards, so when tagId occurs more than once the last occurrence
     * wins, and it stops at the first match whether or not that entry can be followed. The pointer
     * is followed only when its count is 1 or the entry is long-typed, and only when it does not
     * point past the stream's end; otherwise the result is null.
     */
    private static TiffDataType2[] findSubIfd(TiffDataType2[] tags, ByteStream stream, long currentPos, int tagId, ImageData2 container) {
        TiffDataType2[] result = null;

        for (int i = tags.length - 1; i >= 0; --i) {
            if (TypeHelper.toInt(tags[i].getRawTag(), 8) == TypeHelper.toInt(tagId, 8)) {
                TiffDataType2 subIfdTag = tags[i];
                if (TypeHelper.toLongChecked(subIfdTag.getCount(), 10) == 1L || ObjectTypes.typeOf(subIfdTag) == TypeHelper.classOf(TiffLongType2.class)) {
                    // The first element of the value is the sub-directory offset. An offset equal
                    // to currentPos returns the caller's own array, which findSubIfds detects by
                    // identity.
                    long position = TypeHelper.toLong(TypeHelper.cast(tags[i].getValue(), long[].class)[0], 10);
                    if (position <= stream.getLength()) {
                        if (position == currentPos) {
                            result = tags;
                        } else {
                            // Saves and restores the position so the detour into the sub-directory
                            // does not disturb the caller's sequential reading.
                            long current = stream.getPosition();
                            stream.seek(position, 0);
                            result = readEntries(stream, container).tags;
                            stream.seek(current, 0);
                        }
                    }
                }
                break;
            }
        }

        return result;
    }

    /**
     * Looks up the EXIF pointer (34665) and then the GPS pointer (34853). A result identical to
     * tags means the pointer led back to the directory itself, so it is stored as main tags and
     * not as a sub-group.
     */
    private static TiffTagGroups findSubIfds(TiffDataType2[] tags, ByteStream stream, long offset, ImageData2 container) {
        TiffTagGroups result = new TiffTagGroups();
        TiffDataType2[] exifTags = findSubIfd(tags, stream, offset, 34665, container);
        if (exifTags != null) {
            if (exifTags == tags) {
                result.setMainTags(exifTags);
            } else {
            	result.setExifTags(exifTags);
            }
        }

        TiffDataType2[] gpsTags = findSubIfd(tags, stream, offset, 34853, container);
        if (gpsTags != null) {
            if (gpsTags == tags) {
            	result.setMainTags(gpsTags);
            } else {
            	result.setGpsTags(gpsTags);
            }
        }

        return result;
    }

    /**
     * Strict read with no container, so a malformed entry throws. copy() assigns the same array
     * reference, so the returned array is the one readEntries built.
     */
    public static TiffDataType2[] readDirectory(ByteStream stream) {
        TiffDirectory dir = readEntries(stream, null);
        return dir.copy().tags;
    }

    /**
     * Reads a 16-bit entry count and then that many entries, each 12 bytes after the previous one.
     * nextOffset on the result holds the declared count, not the number actually read, so
     * readAllImages can still compute where the next-directory pointer sits after a tolerant cut.
     */
    private static TiffDirectory readEntries(ByteStream stream, ImageData2 container) {
        long tagsCount = TypeHelper.toLongChecked(stream.readUInt16(), 8);
        long tagOffset = stream.getPosition();
        TiffDataType2[] tags = new TiffDataType2[(int) TypeHelper.toLongChecked(tagsCount, 10)];
        int i = 0;

        while (i < TypeHelper.toLongChecked(tagsCount, 10)) {
            // Seeks back to the entry's own start on every pass, because reading an entry may
            // leave the stream somewhere else.
            stream.seek(tagOffset, 0);

            try {
                tags[i] = TiffDataType2.read(stream);
                tagOffset += 12L;
                ++i;
            } catch (LocatedException e) {
                // Rethrows when there is no container or its tolerance is zero. Otherwise the
                // directory is cut at the first bad entry: a failure on the fourth of ten entries
                // keeps three.
                if (container == null || container.getTolerance() == 0) {
                    throw e;
                }

                // tolerant mode: keep the entries read so far
                TiffDataType2[] newTags = new TiffDataType2[i];
                System.arraycopy(tags, 0, newTags, 0, i);
                tags = newTags;
                break;
            }
        }

        TiffDirectory result = new TiffDirectory();
        result.nextOffset = TypeHelper.toLong(tagsCount, 10);
        result.tags = tags;
        return result;
    }

    /**
     * Stores the value of the first entry numbered 347 in jpegTables[0]. When no such entry exists
     * the slot keeps what it held, so in readAllImages a page without the entry reuses tables
     * found on an earlier page.
     */
    private static void extractJpegTables(TiffDataType2[] tags, byte[][] jpegTables) {
        for (int i = 0; i < tags.length; ++i) {
            if (TypeHelper.toInt(tags[i].getRawTag(), 8) == 347) {
                jpegTables[0] = TypeHelper.cast(tags[i].getValue(), byte[].class);
                break;
            }
        }
    }

    /**
     * Builds strip byte counts when strip offsets exist with a non-zero first offset but the
     * counts are missing or start with zero; an empty non-null counts array is left as it is. The
     * stream must sit on the next-directory pointer at ifdEndOffset. When the method acts, it
     * reads that pointer and seeks back there.
     */
    private static void adjustStripOffsets(TiffOptions2 frame, ByteStream stream, long ifdOffset, long ifdEndOffset) {
        TiffDataType2[] tags = frame.getTags();
        long numTags = TypeHelper.toLongChecked(tags.length, 9);
        long[] stripByteCounts = frame.getStripByteCounts();
        long[] stripOffsets = frame.getStripOffsets();
        if (stripOffsets != null && stripOffsets.length > 0 && TypeHelper.toLongChecked(stripOffsets[0], 10) != 0L) {
            if (stripByteCounts == null || stripByteCounts.length > 0 && TypeHelper.toLongChecked(stripByteCounts[0], 10) == 0L) {
                if (stripByteCounts == null) {
                    stripByteCounts = new long[stripOffsets.length];
                }

                long nextIfdOffset = stream.readUInt32();
                stream.seek(ifdEndOffset, 0);
                // A zero or out-of-range next pointer means the image data is taken to run to the
                // end of the stream.
                if (TypeHelper.toLongChecked(nextIfdOffset, 10) == 0L || TypeHelper.toLongChecked(nextIfdOffset, 10) > stream.getLength()) {
                    nextIfdOffset = TypeHelper.toLongChecked(stream.getLength(), 11);
                }

                long expectedByteCount;
                if (frame.getCompression() != 1) {
                    // Estimates where image data starts: directory offset, plus 2 count bytes,
                    // plus 12 bytes per entry, plus the 4-byte next pointer, and then each entry's
                    // getByteCount2 value. With ifdOffset 8 and 10 entries this is 134 before the
                    // entry data is added.
                    long headerSize = TypeHelper.toLongChecked(TypeHelper.toLongChecked(TypeHelper.toLongChecked(TypeHelper.toLongChecked(TypeHelper.toLongChecked(ifdOffset, 11), 10) + TypeHelper.toLongChecked(2L, 10), 10) + TypeHelper.toLongChecked(TypeHelper.toLongChecked(numTags, 10) * TypeHelper.toLongChecked(12, 9), 10), 10) + 4L, 10);

                    for (TiffDataType2 tag : tags) {
                        headerSize = TypeHelper.toLongChecked(TypeHelper.toLongChecked(headerSize, 10) + TypeHelper.toLongChecked(tag.getByteCount2(), 10), 10);
                    }

                    // Each strip is given the whole span up to the next directory. With planar
                    // configuration 2 that span is divided by samples per pixel: 3000 bytes and 3
                    // samples give 1000.
                    expectedByteCount = TypeHelper.toLongChecked(TypeHelper.toLongChecked(nextIfdOffset, 10) - TypeHelper.toLongChecked(headerSize, 10), 10);
                    if (frame.getPlanarConfiguration() == 2) {
                        expectedByteCount = TypeHelper.toLongChecked(TypeHelper.toLongChecked(expectedByteCount, 10) / TypeHelper.toLongChecked(frame.getSamplesPerPixel(), 8), 10);
                    }

                    int index;
                    for(index = 0; index < stripByteCounts.length; ++index) {
                        stripByteCounts[index] = expectedByteCount;
                    }

                    // After the loop, index equals the array length, so this steps back to the
                    // last strip, which is clipped so it ends at nextIfdOffset.
                    index = index - 1;
                    if (TypeHelper.toLongChecked(TypeHelper.toLongChecked(stripOffsets[index], 10) + TypeHelper.toLongChecked(stripByteCounts[index], 10), 10) > TypeHelper.toLongChecked(nextIfdOffset, 10)) {
                        stripByteCounts[index] = TypeHelper.toLongChecked(TypeHelper.toLongChecked(nextIfdOffset, 10) - TypeHelper.toLongChecked(stripOffsets[index], 10), 10);
                    }
                } else {
                    // For compression code 1 the count is computed as scan-line bytes times rows
                    // per strip: 300 bytes and 16 rows give 4800 per strip.
                    expectedByteCount = estimateScanLineSize(frame);
                    long rowsPerStrip = TypeHelper.toLongChecked(FillOrderBits.getRowsPerStrip(frame), 9);

                    for(int i = 0; i < stripByteCounts.length; ++i) {
                        stripByteCounts[i] = TypeHelper.toLongChecked(TypeHelper.toLongChecked(expectedByteCount, 10) * TypeHelper.toLongChecked(rowsPerStrip, 10), 10);
                    }
                }

                frame.setStripByteCounts(stripByteCounts);
            }
        }
    }

    /**
     * Returns the byte size of one row, rounded up to whole bytes using the first bits-per-sample
     * value. Planar configuration 1 counts every sample of a pixel and other configurations count
     * one, so 100 pixels with 3 samples of 8 bits give 300. Throws when bits per sample is missing
     * or empty.
     */
    private static long estimateScanLineSize(TiffOptions2 frame) {
        long width = 0L;
        int[] bitsPerSample = frame.getBitsPerSample();
        if (bitsPerSample != null && bitsPerSample.length != 0) {
            if (frame.getPlanarConfiguration() == 1) {
                // Photometric interpretation 6 is treated as YCbCr, as the error messages state.
                // Subsampling comes from entry 530 and defaults to 2 when that entry is absent.
                if (frame.getPhotometricInterpretation() == 6) {
                    TiffDataType2 tag = frame.getTag(530);
                    if (tag == null) {
                        tag = new TiffShortType2(530);
                        tag.setValue(new int[]{2});
                    }

                    if (!TypeHelper.isInstance(tag.getValue(), int[].class)) {
                        throw new ErrorCodeException("Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag is not short type.");
                    }

                    int[] data = TypeHelper.cast(tag.getValue(), int[].class);
                    if (data.length == 0) {
                        throw new ErrorCodeException("Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag contains empty array.");
                    }

                    int byCount = data[0];
                    if (TypeHelper.toInt(byCount, 8) == 0) {
                        throw new ErrorCodeException("Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag contains invalid value.");
                    }

                    // Rounds the width up to whole subsampling groups and sets the result to zero
                    // if it exceeds the int range.
                    long temp = (TypeHelper.toLong(frame.getImageWidth(), 10) + (TypeHelper.toLong(byCount, 8) - 1L)) / TypeHelper.toLong(byCount, 8);
                    if (temp > 2147483647L) {
                        temp = 0L;
                    }

                    // The groups' samples are rounded up to bytes, and 2 more bytes are added for
                    // every subsampling factor's worth of those bytes. Width 101, subsampling 2
                    // and 8 bits give 51 groups, then 102 bytes, plus 2 × 51, for 204.
                    temp = TypeHelper.toLongChecked(TypeHelper.toLongChecked(TypeHelper.toLongChecked(TypeHelper.toLongChecked(TypeHelper.toLongChecked(TypeHelper.toLongChecked(TypeHelper.toLongChecked(temp, 11), 10) * TypeHelper.toLongChecked(byCount, 8), 10), 10) * TypeHelper.toLongChecked(bitsPerSample[0], 8), 10) + 7L, 10) / 8L, 10);
                    return TypeHelper.toLongChecked(TypeHelper.toLongChecked(temp, 10) + TypeHelper.toLongChecked(2L * TypeHelper.toLongChecked(TypeHelper.toLongChecked(temp, 10) / TypeHelper.toLongChecked(byCount, 8), 10), 10), 10);
                }

                width = TypeHelper.toLongChecked(TypeHelper.toLongChecked(frame.getImageWidth(), 10) * TypeHelper.toLongChecked(frame.getSamplesPerPixel(), 8), 10);
            } else {
                width = frame.getImageWidth();
            }

            width = TypeHelper.toLongChecked(TypeHelper.toLongChecked(TypeHelper.toLongChecked(TypeHelper.toLongChecked(width, 10) * TypeHelper.toLongChecked(bitsPerSample[0], 8), 10) + 7L, 10) / 8L, 10);
            return width;
        } else {
            throw new ErrorCodeException("Cannot estimate scan line size for YcBcR since bits per sample is not specified.");
        }
    }

    /**
     * Walks the directory chain from the pointer at offset 4 and builds one frame per directory. A
     * pointer seen before, or one at or beyond the stream length, ends the walk, so cyclic or
     * broken chains stop with the frames read so far. Any RuntimeException is rethrown as
     * NullMatrixException carrying its message.
     */
    private TiffFrame2[] readAllImages(ByteStream stream, ImageData2 container) {
        GenericList<TiffFrame2> frames = new GenericList();

        try {
            // One-element holder for JPEG tables, shared across pages so that extractJpegTables
            // can carry them forward.
            final byte[][] imageContentLazy = new byte[][]{null};
            // offset holds the position of a next-directory pointer. It starts at the header's
            // first-directory pointer and, after each directory, moves to that directory's own
            // pointer.
            long offset = 4L;

            TiffFrameCodec codec;
            java.util.Set<Long> visitedIfds = new java.util.HashSet<Long>();
            do {
                stream.seek(offset, 0);
                offset = TypeHelper.toLong(stream.readUInt32(), 10);
                if (offset >= stream.getLength() || !visitedIfds.add(offset)) {
                    break;
                }

                if (offset > 0L) {
                    stream.seek(offset, 0);
                    // Bounds checking is off only while the entries are read, and the finally
                    // block turns it back on even if reading throws.
                    stream.setBoundsChecked(false);
                    TiffDirectory dir = new TiffDirectory();

                    try {
                        readEntries(stream, container).copyTo(dir);
                    } finally {
                        stream.setBoundsChecked(true);
                    }

                    TiffOptions2 frame = new TiffOptions2(dir.tags);
                    TiffTagGroups tagGroups = findSubIfds(dir.tags, stream, offset, container);
                    // currentOffset keeps the directory start for adjustStripOffsets, while offset
                    // moves past the entries to the next-directory pointer. A directory at 8 with
                    // 10 entries puts it at 130, and the seek there is what adjustStripOffsets
                    // expects.
                    long currentOffset = offset;
                    // skip the entry count (2 bytes) and the 12-byte entries
                    offset += 12L * dir.nextOffset + 2L;
                    stream.seek(offset, 0);
                    adjustStripOffsets(frame, stream, currentOffset, offset);
                    // An empty directory ends the walk without adding a frame.
                    if (dir.tags.length <= 0) {
                        break;
                    }

                    // Page dimensions go through the checked int conversion before the codec and
                    // frame are built.
                    final int pageHeight = TypeHelper.toIntChecked(frame.getImageLength(), 10);
                    final int pageWidth = TypeHelper.toIntChecked(frame.getImageWidth(), 10);
                    extractJpegTables(dir.tags, imageContentLazy);
                    // The compression is checked only when entry 259 is present; a code not in
                    // validCompressions throws NotSupportedException2 naming that code.
                    if (frame.hasTag(259) && validCompressions.binarySearch(frame.getCompression()) < 0) {
                        throw new NotSupportedException2("Unsupported compression type " + EnumBase.getName(Compression2.class, frame.getCompression()));
                    }

                    TiffOptions2 opts = new TiffOptions2(frame);
                    codec = new TiffFrameCodec(opts, pageWidth, pageHeight, stream.getByteOrder(), container);
                    // A codec of this type receives the JPEG tables collected so far, which can be
                    // null when no page has carried them.
                    TiffCompressedImage tiffCompression = TypeHelper.tryCast(codec.getCodec(), TiffCompressedImage.class);
                    if (tiffCompression != null) {
                        tiffCompression.setData(imageContentLazy[0]);
                    }

                    // A CCITT fax decoder also receives the raw directory entries.
                    if (TypeHelper.isInstance(codec.getCodec(), CcittFaxTiffDecoder.class)) {
                        ((CcittFaxTiffDecoder)TypeHelper.tryCast(codec.getCodec(), CcittFaxTiffDecoder.class)).setTags(dir.tags);
                    }
                    TiffFrame2 f = new TiffFrame2(frame, pageWidth, pageHeight, codec);
                    // EXIF data is attached only when a sub-directory was found. Its options flag
                    // records whether the stream is a StreamOptions instance.
                    if (tagGroups.hasAnyTags()) {
                        ExifData2 exifData = new ExifData2();
                        exifData.setMainTags(tagGroups.getMainTags());
                        exifData.setExifTags(tagGroups.getExifTags());
                        exifData.setGpsTags(tagGroups.getGpsTags());
                        exifData.setOptions(TypeHelper.isInstance(stream, StreamOptions.class));
                        f.setExifData(exifData);
                    }

                    frames.append(f);
                }
            } while (offset > 0L);

            // A zero pointer sets offset to 0, which skips the body and ends the loop, so a file
            // whose first pointer is 0 yields an empty array.
            TiffFrame2[] result = new TiffFrame2[frames.size()];
            frames.copyTo(result, 0);
            return result;
        } catch (RuntimeException e) {
            throw new NullMatrixException(StringHelper.concat4(new String[]{"Unable to read file. Exception: ", e.getMessage()}));
        }
    }

    static {
        validCompressions.append(5);
        validCompressions.append(3);
        validCompressions.append(2);
        validCompressions.append(4);
        validCompressions.append(7);
        validCompressions.append(1);
        validCompressions.append(32946);
        validCompressions.append(8);
        validCompressions.append(6);
        validCompressions.append(32773);
        validCompressions.sort2();
    }

    /**
     * Holds one directory's entries and, in nextOffset, the declared entry count set by
     * readEntries. copy, clone and Clone all share the same tags array rather than duplicating it.
     */
    private static class TiffDirectory extends CloneBase {
        public TiffDataType2[] tags;
        public long nextOffset;

        public TiffDirectory() {
        }

        public void copyTo(TiffDirectory target) {
            TiffDirectory destination = target == null ? new TiffDirectory() : target;
            destination.tags = this.tags;
            destination.nextOffset = this.nextOffset;
        }

        public TiffDirectory copy() {
            TiffDirectory result = new TiffDirectory();
            this.copyTo(result);
            return result;
        }

        @Override
        public Object clone() {
            return this.copy();
        }

        private boolean isSameAs(TiffDirectory other) {
            return ObjectTypes.areEqual(other.tags, this.tags) && other.nextOffset == this.nextOffset;
        }

        @Override
        public boolean equals(Object obj) {
            if (ObjectTypes.referenceEquals((Object) null, obj)) {
                return false;
            } else if (ObjectTypes.referenceEquals(this, obj)) {
                return true;
            } else {
                return !(obj instanceof TiffDirectory) ? false : this.isSameAs((TiffDirectory) obj);
            }
        }

        public static boolean areEqual(TiffDirectory first, TiffDirectory second) {
            return first.equals(second);
        }

        @Override
        public Object Clone() {
            return this.copy();
        }

        @Override
        public void CloneTo(Object tiffDirectory) {
            this.copyTo((TiffDirectory) tiffDirectory);
        }
    }

    /**
     * Result of findSubIfds. exifTags and gpsTags hold followed sub-directories, mainTags is set
     * only when a pointer led back to the directory being read, and any of them may be null.
     */
    private static class TiffTagGroups {
        private TiffDataType2[] mainTags;
        private TiffDataType2[] exifTags;
        private TiffDataType2[] gpsTags;

        public TiffDataType2[] getMainTags() {
            return this.mainTags;
        }

        public void setMainTags(TiffDataType2[] value) {
            this.mainTags = value;
        }

        public TiffDataType2[] getExifTags() {
            return this.exifTags;
        }

        public void setExifTags(TiffDataType2[] value) {
            this.exifTags = value;
        }

        public TiffDataType2[] getGpsTags() {
            return this.gpsTags;
        }

        public void setGpsTags(TiffDataType2[] value) {
            this.gpsTags = value;
        }

        /**
         * True when at least one group was found; readImageInfo and readAllImages use it to decide
         * whether to merge tags or attach EXIF data.
         */
        public boolean hasAnyTags() {
            return this.getMainTags() != null || this.getExifTags() != null || this.getGpsTags() != null;
        }
    }
}
