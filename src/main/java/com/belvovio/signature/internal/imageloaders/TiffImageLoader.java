/*
 * Loads TIFF and BigTIFF files by following the chain of image file directories (IFDs) and turning
 * each one into a TiffFrame. The reader is built for the byte order found in the stream, and the
 * header version picks BigTiffImage or TiffImage as the container. For each directory, the tags
 * become TiffOptions, and missing strip byte counts are estimated from the directory layout or the
 * scan-line size. Supported compressions get a frame backed by a TiffRasterImage, along with EXIF
 * and XMP data. Unsupported ones are decoded through Bitmap2 into an 8-bit RGB frame. JPEG tables
 * found in one directory stay available to the directories after it.
 */
package com.belvovio.signature.internal.imageloaders;

import com.belvovio.signature.internal.c.a.i.IImageLoader;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageLoadException;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.TiffImageException;
import com.belvovio.signature.internal.c.a.i.exif.ExifData;
import com.belvovio.signature.internal.c.a.i.fileformats.bigtiff.BigTiffImage;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffDataType;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffFrame;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffImage;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffRational;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamFactory;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.tifftagtypes.TiffShortType;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.watermark.BitmapRegions;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.FrameDimension;
import com.belvovio.signature.internal.c.a.i.internal.pixels.MemoryEstimatingProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.c.a.i.internal.imagedata.DataSetter;
import com.belvovio.signature.internal.c.a.i.internal.tiffoptions.TiffOptionsFactory;
import com.belvovio.signature.internal.c.a.i.internal.tiffconvert.TiffColorConverterBase;
import com.belvovio.signature.internal.c.a.i.internal.tiffconvert.TiffRasterImage;
import com.belvovio.signature.internal.c.a.i.internal.tiffstream.TiffHeader;
import com.belvovio.signature.internal.c.a.i.internal.tiffstream.TiffOptionsSource;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.xmp.XmpPacketWrapper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/// <summary>
/// Represents TIFF file image loader.
/// </summary>
public class TiffImageLoader implements IImageLoader {
    /// <summary>
    /// If needed, computes strip byte counts.
    /// </summary>
    /// <param name="options">The TIFF options.</param>
    /// <param name="reader">The TIFF stream reader.</param>
    /// <param name="currentOffset">The current offset.</param>
    /// <param name="nextOffset">The next offset.</param>
    private static void computeStripByteCounts(TiffOptions options,
            TiffStreamReader reader, long currentOffset, long nextOffset) {
        // Only runs when StripOffsets has a nonzero first entry and StripByteCounts is missing or
        // begins with zero. Otherwise the options are left as they are.
        TiffHeader header = new TiffHeader(reader);
        TiffDataType[] tags = options.getTags();
        long tagCount = tags.length & 0xffffffffL;
        // 279: StripByteCounts, 273: StripOffsets
        long[] stripByteCounts = options.getLongTag(279);
        long[] stripOffsets = options.getLongTag(273);
        if (stripOffsets != null && stripOffsets.length > 0 && stripOffsets[0] != 0
                && (stripByteCounts == null || stripByteCounts.length > 0 && stripByteCounts[0] == 0)) {
            if (stripByteCounts == null) stripByteCounts = new long[stripOffsets.length];
            // Reads the next-IFD pointer stored at nextOffset. If it is zero or past the stream
            // end, the stream length is used as the upper bound instead.
            long nextIFDOffset = reader.readOffset(nextOffset);
            if (nextIFDOffset == 0 || nextIFDOffset > reader.getLength())
                nextIFDOffset = reader.getLength(); /* The last reference */
            // 1: no compression
            if (options.getCompression() != 1) {
                // For compressed data, strips are assumed to start after this directory's entry
                // table, the header version and every tag's aligned data, and to run up to the
                // next directory.
                long nextStripOffset = currentOffset
                        + (header.getEntryCountSize() & 0xff)
                        + ((tagCount & 0xffffffffL) * (header.getEntrySize() & 0xff) & 0xffffffffL)
                        + (header.getVersion() & 0xff);
                for (TiffDataType tag : tags) {
                    nextStripOffset += tag.getAlignedDataSize(header.getVersion());
                }
                long stripByteCount = nextIFDOffset - nextStripOffset;
                // 2: planar (separate) configuration
                if (options.getPlanarConfiguration() == 2)
                    stripByteCount = stripByteCount / (options.getSamplesPerPixel() & 0xffff);
                // Every strip gets the whole span, and only the last one is clipped to the bound.
                // For example, with strips at 200 and 300, a span of 250 and a bound of 500, the
                // last count becomes 500 - 300 = 200.
                int i;
                for (i = 0; i < stripByteCounts.length; i++)
                    stripByteCounts[i] = stripByteCount;
                i--;

                if (stripOffsets[i] + stripByteCounts[i] > nextIFDOffset)
                    stripByteCounts[i] = nextIFDOffset - stripOffsets[i];
            } else {
                // Uncompressed strips are sized as one scan line times the block height, with the
                // result masked to 32 bits.
                Arrays.fill(stripByteCounts,
                        (estimateScanLineSize(options) & 0xffffffffL)
                        * (TiffColorConverterBase.computeBlockHeight(options) & 0xffffffffL) & 0xffffffffL);
            }
            options.setStripByteCounts(stripByteCounts);
        }
    }

    /// <summary>
    /// Estimates the size of the scan line.
    /// </summary>
    /// <param name="options">The TIFF options.</param>
    /// <returns>Byte size of one scan line of image.</returns>
    private static long estimateScanLineSize(TiffOptions options) {
        // Missing or empty BitsPerSample throws, because every branch below needs at least its
        // first value.
        int[] bitsPerSample = options.getBitsPerSample();
        if (bitsPerSample == null || bitsPerSample.length == 0) {
            throw new TiffImageException("Cannot estimate scan line size for YcBcR since bits per sample is not specified.");
        }
        long bitsPerLine;
        // 1: contiguous (chunky) configuration
        if (options.getPlanarConfiguration() == 1) {
            // 6: YCbCr photometric interpretation
            if (options.getPhotometric() == 6) {
                // 530: YCbCrSubSampling
                TiffDataType yCbCrSubSampling = options.getTagByType(530);
                if (yCbCrSubSampling == null) {
                    // When the YCbCrSubSampling tag is absent, a horizontal subsampling of 2 is
                    // assumed.
                    yCbCrSubSampling = new TiffShortType(530);
                    yCbCrSubSampling.setValue(new int[]{2});
                }
                if (!TypeHelper.isInstance(yCbCrSubSampling.getValue(), int[].class))
                    throw new TiffImageException(
                            "Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag is not short type.");
                int[] values = TypeHelper.cast(yCbCrSubSampling.getValue(), int[].class);
                if (values == null || values.length == 0)
                    throw new TiffImageException(
                            "Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag contains empty array.");
                int subSamplingX = values[0];
                if ((subSamplingX & 0xffff) == 0)
                    throw new TiffImageException(
                            "Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag contains invalid value.");
                // Width is rounded up to whole chroma blocks, and counts above the int range fall
                // back to zero. Each block adds 2 chroma bytes per subSamplingX luma bytes. For
                // example, width 100, subsampling 2 and 8 bits give 50 blocks, 100 luma bytes and
                // 200 bytes in all.
                long widthChromaBlockCount = ((options.getImageWidth() & 0xffffffffL) + (subSamplingX & 0xffffL) - 1)
                        / (subSamplingX & 0xffffL);
                if (widthChromaBlockCount > 0x7fffffffL) widthChromaBlockCount = 0;
                long kBits = ((widthChromaBlockCount & 0xffffffffL)
                        * (subSamplingX & 0xffff) & 0xffffffffL)
                        * (bitsPerSample[0] & 0xffff) & 0xffffffffL;
                // Results are in bits, so we need to add 7 to ensure byte
                // alignment, then divide by 8
                long kByteCount = (kBits + 7) & 0xffffffffL;
                kByteCount = (kByteCount & 0xffffffffL) / 8;
                return (kByteCount & 0xffffffffL)
                        + (2 * ((kByteCount & 0xffffffffL) / (subSamplingX & 0xffff) & 0xffffffffL) & 0xffffffffL)
                        & 0xffffffffL;
            } else
                bitsPerLine = (options.getImageWidth() & 0xffffffffL) * (options.getSamplesPerPixel() & 0xffff)
                        & 0xffffffffL;
        } else {
            /* All the samples have the same number of bits per pixel */
            bitsPerLine = options.getImageWidth();
        }
        // Bits are rounded up to whole bytes. Chunky RGB with width 10 and 8-bit samples gives 240
        // bits and 30 bytes, while a 1-bit planar line of width 10 gives (10 + 7) / 8 = 2 bytes.
        bitsPerLine = (bitsPerLine & 0xffffffffL) * (bitsPerSample[0] & 0xffff) & 0xffffffffL;
        // Results are in bits, so we need to add 7 to ensure byte alignment,
        // then divide by 8
        bitsPerLine = (bitsPerLine + 7) & 0xffffffffL;
        bitsPerLine = (bitsPerLine & 0xffffffffL) / 8;
        return bitsPerLine & 0xffffffffL;
    }

    /// <summary>
    /// Loads image data from specified source using the specified load options.
    /// </summary>
    /// <param name="streamContainer">The stream container.</param>
    /// <param name="options">The image load options.</param>
    /// <returns>The loaded <see cref="Image"/>.</returns>
    @Override
    public final Image load(StreamContainer streamContainer, LoadOptions options) {
        // get teh reader
        TiffStreamReader reader = TiffStreamFactory.getTiffReader(streamContainer, TiffStreamReader.readByteOrder(streamContainer));
        // The reader's byte order comes from the stream itself, and all parsing is delegated to
        // createImage.
        return createImage(streamContainer, options, reader);
    }

    /// <summary>
    /// Creates the image.
    /// </summary>
    /// <param name="streamContainer">The stream container.</param>
    /// <param name="options">The image load options.</param>
    /// <param name="reader">The TIFF stream reader.</param>
    /// <returns>The created <see cref="Image"/>.</returns>
    public static Image createImage(StreamContainer streamContainer, LoadOptions options, TiffStreamReader reader) {
        TiffFrame[] frames = readFrames(streamContainer, reader, options);
        // The header is parsed again after the frames are read, and version 8 chooses the BigTIFF
        // container.
        return new TiffHeader(reader).getVersion() == 8
                ? new BigTiffImage(frames)
                : new TiffImage(frames);
    }

    /// <summary>
    /// Read all frames from tiff stream.
    /// </summary>
    /// <param name="streamContainer">The stream container.</param>
    /// <param name="reader">The TIFF stream reader.</param>
    /// <param name="options">The image load options.</param>
    /// <returns><see cref="TiffFrame"/>[] content of tiff stream.</returns>
    private static TiffFrame[] readFrames(StreamContainer streamContainer, TiffStreamReader reader, LoadOptions options) {
        if (streamContainer == null)
            throw new ArgumentNullException("streamContainer");
        TiffHeader header = new TiffHeader(reader);
        List<TiffFrame> frames = new List<TiffFrame>();
        byte[] lastJpegTables = null;
        try {
            // currentOffset holds the position of an IFD pointer, not of a directory. Each pass
            // reads the pointer there before parsing.
            long currentOffset = header.getFirstIfdOffset() & 0xff;
            Set<Long> visitedOffsets = new HashSet<Long>();
            do {
                currentOffset = reader.readOffset(currentOffset);
                // A pointer at or past the stream end stops the walk and keeps the frames read so
                // far.
                if (currentOffset >= reader.getLength()) break;
                // Stopping at a repeated offset keeps a cyclic IFD chain from looping forever.
                if (currentOffset > 0 && !visitedOffsets.add(currentOffset)) break;
                if (currentOffset > 0) {
                    ExifParser.IfdData ifdData;
                    // Some invalid tiffs might have an invalid IFD at the end.
                    // Skip them.
                    reader.setThrowExceptions(false);
                    try {
                        // Read tag values
                        ifdData = ExifParser.readIfd(reader, options, currentOffset);
                    } finally {
                        reader.setThrowExceptions(true);
                    }
                    TiffOptions tagOptions = TiffOptionsFactory.create(reader, ifdData.tags);
                    tagOptions.setByteOrder(header.getByteOrder());
                    ExifParser.ExifTagSet tagSet = ExifParser.readTagGroups(ifdData.tags, reader, currentOffset, options);
                    XmpPacketWrapper xmpPacket = ExifParser.readXmpPacket(ifdData.tags);
                    // If needed compute strip byte counts
                    long nextOffset = currentOffset + (header.getEntrySize() & 0xff) * ifdData.count
                            + (header.getEntryCountSize() & 0xff);
                    computeStripByteCounts(tagOptions, reader, currentOffset, nextOffset);
                    currentOffset = nextOffset;
// Some ignored images might have no tags.
                    if (ifdData.tags.length == 0) {
                        break;
                    }

                    int imageLength = (int) tagOptions.getImageLength();
                    int imageWidth = (int) tagOptions.getImageWidth();
                    // The single-element array lets readJpegTables replace the tables, and the
                    // result carries on to later directories.
                    byte[][] __tmp_lastJpegTables = new byte[][]{lastJpegTables};
                    ExifParser.readJpegTables(ifdData.tags, __tmp_lastJpegTables);
                    lastJpegTables = __tmp_lastJpegTables[0];
                    // Without a Compression tag, the frame takes the supported-decoder path.
                    boolean isNoCompression = false;
                    // 259: Compression
                    if (tagOptions.isTagPresent(259)) {
                        isNoCompression = !ExifParser.ExifTagSet.isSupportedCompression(tagOptions.getCompression());
                    }
                    if (isNoCompression) {
// Decode unsupported compressions using standard raster API
                        frames.addItem(createRasterFrame(streamContainer, options, ifdData.tags, reader, frames.size(), imageWidth, imageLength));
                    } else {
                        TiffOptions tiffOptions = new TiffOptions(tagOptions);
                        // Using basic options initialize simple raw image
                        TiffRasterImage rasterImage = new TiffRasterImage(tiffOptions, imageWidth, imageLength,
                                streamContainer.getStream(), options);
                        // The decoder is given the current JPEG tables and the directory's tags
                        // before the frame is built.
                        DataSetter.setData(rasterImage.getDecoder(), null, lastJpegTables, ifdData.tags);
                        TiffFrame frame = TiffFrame.createFrame(tagOptions, imageWidth, imageLength,
                                rasterImage);
                        // The raster image keeps a back reference to the frame it feeds.
                        rasterImage.setFrame(frame);
                        // EXIF data is attached only when some tag group was found, while XMP is
                        // set in either case.
                        if (tagSet.hasTags()) {
                            ExifData exifData = new ExifData();
                            exifData.setCommonTags(tagSet.getCommonTags());
                            exifData.setExifTags(tagSet.getExifTags());
                            exifData.setGPSTags(tagSet.getGpsTags());
                            // 19789 ("MM"): big-endian byte order
                            exifData.setBigEndian(header.getByteOrder() == 19789);
                            frame.setExifData(exifData);
                        }
                        frame.setXmpData(xmpPacket);
                        frames.addItem(frame);
                    }
                }
            } while (currentOffset > 0);
        } catch (RuntimeException err) {
            // Any failure discards the frames read so far and is rethrown as ImageLoadException
            // carrying the original message.
            throw new ImageLoadException(StringFormatter.concat(new String[]{
                    "Unable to read file. Exception: ", err.getMessage()}));
        }
        return frames.toArray(new TiffFrame[0]);
    }

    /// <summary>
    /// Creates the raster frame.
    /// </summary>
    /// <param name="streamContainer">The stream container.</param>
    /// <param name="options">The image load options.</param>
    /// <param name="tags">The TIFF tags.</param>
    /// <param name="source">The source stream.</param>
    /// <param name="index">The index.</param>
    /// <param name="width">The width.</param>
    /// <param name="height">The height.</param>
    /// <returns>The created <see cref="TiffFrame"/>.</returns>
    private static TiffFrame createRasterFrame(StreamContainer streamContainer,
            LoadOptions options, TiffDataType[] tags, TiffOptionsSource source,
            int index, int width, int height) {
        try {
            // Bitmap2 reads the shared underlying stream, so access is synchronized on the
            // container's sync root.
            synchronized (streamContainer.getSyncRoot()) {
                Bitmap2 bitmap2 = new Bitmap2(streamContainer.getStream());
                try {
                    // If the page index is beyond the bitmap's frame count, the code falls through
                    // to the frame without pixels at the end.
                    if (bitmap2.getFrameCount(FrameDimension.getPage()) > index) {
                        bitmap2.setActiveFrame(FrameDimension.getPage(), index);
                        TiffOptions tiffOptions = TiffOptionsFactory.create(source, tags);
                        // 2: RGB photometric interpretation, 1: no compression
                        tiffOptions.setPhotometric(2);
                        tiffOptions.setCompression(1);
                        tiffOptions.setXresolution(new TiffRational(TypeHelper.toLong(bitmap2
                                .getHorizontalResolution()), 1L));
                        tiffOptions.setYresolution(new TiffRational(TypeHelper.toLong(bitmap2
                                .getVerticalResolution()), 1L));
                        tiffOptions.setBitsPerSample(new int[]{8, 8, 8});
                        TiffFrame result = new TiffFrame(tiffOptions, bitmap2.getPixelWidth(),
                                bitmap2.getPixelHeight());
                        // The processor copies the full page area by area through RasterRowSource,
                        // using its memory estimates to size each area.
                        PartialAreaProcessor.process(new Rectangle(0, 0, bitmap2.getPixelWidth(),
                                        bitmap2.getPixelHeight()), new RasterRowSource(bitmap2, result),
                                options);
                        return result;
                    }
                } finally {
                    bitmap2.dispose();
                }
            }
        } catch (RuntimeException ignored) {
        }
        // When decoding throws or the page is missing, a frame is built from the tags and passed
        // dimensions, and no pixels are copied in.
        return new TiffFrame(TiffOptionsFactory.create(source, tags), width, height);
    }

    /// <summary>
    /// Raster row source class. Represents raster data source.
    /// </summary>
    private static class RasterRowSource implements MemoryEstimatingProcessor {
        /**
         * Connects Bitmap2 pixel reads to the frame's ARGB storage for PartialAreaProcessor, and
         * uses the frame's memory scope.
         */
        private final Bitmap2 stream;
        private final TiffFrame frame;

        RasterRowSource(Bitmap2 stream, TiffFrame frame) {
            this.stream = stream;
            this.frame = frame;
        }

        @Override
        public final MemoryScope getMemoryScope() {
            return frame.getMemoryScope();
        }

        @Override
        public final void setMemoryScope(MemoryScope memoryScope) {
            // The scope always comes from the frame, so replacing it is refused.
            throw new NotSupportedException();
        }

        @Override
        public void process(Rectangle bounds) {
            // One ARGB int per pixel in the area, read from the bitmap and written to the frame at
            // the same bounds.
            int[] pixels = new int[bounds.getWidth() * bounds.getHeight()];
            BitmapRegions.readPixels(stream, pixels, bounds);
            frame.saveArgb32Pixels(bounds, pixels);
        }


        @Override
        public long estimateAreaMemory(Rectangle rc) {
            // Four bytes per ARGB pixel, so a 100 x 50 area is estimated at 20000 bytes and one of
            // its rows at 400.
            return 4L * rc.getWidth() * rc.getHeight();
        }

        @Override
        public long estimateRowMemory(Rectangle rc) {
            return 4L * rc.getWidth();
        }

        @Override
        public long getBytesPerPixel() {
            return 4;
        }
    }
}
