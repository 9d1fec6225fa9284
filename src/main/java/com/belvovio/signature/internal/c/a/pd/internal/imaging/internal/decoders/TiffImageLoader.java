/*
 * Decodes a TIFF stream into a TiffImage made of one TiffFrame per IFD. load opens a reader, and
 * readImages checks the byte order mark and follows the chain of IFD offsets that starts at byte
 * 4. For each IFD, computeStripByteCounts first fills in strip byte counts the file leaves absent
 * or zero, using estimateScanLineSize for uncompressed data. Frames are then built either through
 * a RasterImage decoder or, when the Compression tag names a codec that findCodec cannot find, by
 * rasterizing the page through a Bitmap and TiffPixelSource. A single strip buffer, stripBytes, is
 * carried from one IFD to the next.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders;

import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.bitmap.Bitmap;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.color.ColorProfile;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PartialRasterLoader;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.effects4.PixelSource;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.runtime.Operators;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff.ColorMapReader;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.raster.RasterImage;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.codecs.DecoderUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterization.PixelBuffers;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.memory.MemoryEstimator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.CodedException;
import com.belvovio.signature.internal.bundled.lib.pd.internal.core.ImageLoader;
import com.belvovio.signature.internal.bundled.lib.pd.internal.core.Image;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.bundled.lib.pd.internal.core.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.bundled.lib.pd.internal.exceptions.ImageException;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.BigEndianReader;
import com.belvovio.signature.internal.bundled.lib.pd.internal.streams.StreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.LongRational;
import com.belvovio.signature.internal.bundled.lib.pd.internal.tiff.TiffFrame;
import com.belvovio.signature.internal.bundled.lib.pd.internal.tiff.TiffImage;
import com.belvovio.signature.internal.c.a.pd.internal.tiffvalues.ShortArrayValue;
import com.belvovio.signature.internal.bundled.lib.pd.internal.options.TiffOptions;
import com.belvovio.signature.internal.bundled.lib.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.bundled.lib.pd.internal.xmp.XmpPacketWrapper;
import com.belvovio.signature.internal.bundled.lib.pd.internal.exif.ExifData;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class TiffImageLoader implements ImageLoader {
    /**
     * If StripByteCounts tag is specified, then buffers are created only for specified strips,
     * otherwise they are calculated here from the first image strip up to the next IFD or the end of the file.
     *
     * @param options     TiffOptions instance, containing the image file IFD
     * @param reader      the file reader
     * @param startOffset the start offset of the IFD
     * @param size        the position right after the IFD entries, where the next IFD offset is stored
     */
    private static void computeStripByteCounts(TiffOptions options, StreamReader reader, long startOffset, long size) {
        TiffTag[] tags = options.getTags();
        long tagsCount = tags.length & 0xFFFFFFFFL;
        long[] stripByteCounts = options.getCachedLongs(279 /*StripByteCounts*/);
        long[] strips = options.getCachedLongs(273); /*StripOffsets*/
        // Runs only when the first strip offset is nonzero and byte counts are either absent or
        // start with zero; otherwise the counts from the IFD are kept as they are.
        if (strips != null && strips.length > 0 && (strips[0] & 0xFFFFFFFFL) != 0
                && (stripByteCounts == null || stripByteCounts.length > 0 && (stripByteCounts[0] & 0xFFFFFFFFL) == 0)) {
            // An existing array whose first entry is zero is overwritten in place rather than
            // replaced.
            stripByteCounts = stripByteCounts == null ? new long[strips.length] : stripByteCounts;
            // The value at size is the offset of the next IFD, used here as the end of this
            // image's data; zero (last IFD) or a value past the stream falls back to the stream
            // length.
            long totalLength = reader.readUInt32(size) & 0xFFFFFFFFL;
            totalLength = (totalLength == 0 || totalLength > reader.getLength()) ? reader.getLength() & 0xFFFFFFFFL : totalLength;
            long stripLength;
            if (options.getCompression() != 1 /*no compression*/) {
                // Start of strip data is taken as the IFD offset plus 2 count bytes, 12 bytes per
                // entry and the 4-byte next-IFD offset, plus each tag's out-of-line data; e.g. an
                // IFD at 8 with 10 entries gives 8+2+120+4 = 134 before tag data.
                long dataEnd = (startOffset + 2 + 12 * tagsCount + 4) & 0xFFFFFFFFL;
                for (TiffTag tag : tags) {
                    dataEnd = (dataEnd + tag.getAlignedDataSize()) & 0xFFFFFFFFL;
                }
                // Every strip is given the whole span up to totalLength, split by samples per
                // pixel when planes are separate, so a decoder reads at most that far.
                stripLength = (totalLength - dataEnd) & 0xFFFFFFFFL;
                if (options.getPlanarConfiguration() == 2 /*separate planes*/) {
                    stripLength = (stripLength / (options.getSamplesPerPixel() & 0xFFFF)) & 0xFFFFFFFFL;
                }
                for (int i = 0; i < stripByteCounts.length; i++) {
                    stripByteCounts[i] = stripLength;
                }
                int lastStripIndex = stripByteCounts.length - 1;
                // The last strip is clipped to end at totalLength; e.g. a strip at 1000 with
                // length 500 and totalLength 1200 becomes 200 bytes.
                if (((strips[lastStripIndex] + stripByteCounts[lastStripIndex]) & 0xFFFFFFFFL) > totalLength) {
                    stripByteCounts[lastStripIndex] = (totalLength - strips[lastStripIndex]) & 0xFFFFFFFFL;
                }
            } else {
                // Uncompressed data gets, for every entry, the scan line size times the value from
                // ColorMapReader.getStripCount, truncated to 32 bits.
                stripLength = (estimateScanLineSize(options) & 0xFFFFFFFFL)
                        * (ColorMapReader.getStripCount(options) & 0xFFFFFFFFL) & 0xFFFFFFFFL;
                Arrays.fill(stripByteCounts, stripLength);
            }
            options.setStripByteCounts(stripByteCounts);
        }
    }

    /**
     * Estimates the planar scan line size.
     *
     * @param options The options.
     * @return Scan line size
     */
    private static long estimateScanLineSize(TiffOptions options) {
        // Only the first bits-per-sample value is used, for every sample.
        int[] bitsPerSample = options.getBitsPerSample();

        /*Prevent exception while accessing bitsPerSample[0]*/
        if ((bitsPerSample == null) || (bitsPerSample.length == 0))
            throw new CodedException("Cannot estimate scan line size for YcBcR since bits per sample is not specified.");

        long samplesPerLine;
        // Contiguous data multiplies width by samples per pixel; with separate planes each line
        // holds one sample per pixel, so the width alone is used.
        if (options.getPlanarConfiguration() == 1 /*contiguous*/) {
            if (options.getPhotometric() == 6 /*YCbCr*/) {
                TiffTag yCbCrSubsampling = options.getTag(530 /*YCbCrSubsampling*/);
                if (yCbCrSubsampling == null) {
                    /*Default value of the YCbCrSubsampling tag*/
                    yCbCrSubsampling = new ShortArrayValue(530 /*YCbCrSubsampling*/);
                    yCbCrSubsampling.setValue(new int[]{2});
                }
                if (!Operators.isInstance(yCbCrSubsampling.getValue(), int[].class)) {
                    throw new CodedException("Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag is not short type.");
                }
                /*Prevent exception while accessing yCbCrSubsampling.Value[0]*/
                int[] subsampling = Operators.castTo(yCbCrSubsampling.getValue(), int[].class);
                if ((subsampling == null) || (subsampling.length == 0))
                    throw new CodedException("Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag contains empty array.");
                if ((subsampling[0] & 0xFFFF) == 0)
                    throw new CodedException("Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag contains invalid value.");

                // Number of horizontal subsampling groups, rounded up; e.g. width 101 with factor
                // 2 gives (101+1)/2 = 51.
                long groupCount = ((options.getImageWidth() & 0xFFFFFFFFL) + ((subsampling[0] & 0xFFFFL) - 1)) / (subsampling[0] & 0xFFFFL);
                // A group count beyond int range is forced to zero, which makes the returned line
                // size zero.
                if (groupCount > Integer.MAX_VALUE) {
                    groupCount = 0;
                }
                long lineBytes = (((groupCount * (subsampling[0] & 0xFFFF) & 0xFFFFFFFFL) * (bitsPerSample[0] & 0xFFFF)
                        & 0xFFFFFFFFL) + 7 & 0xFFFFFFFFL) / 8;
                return (lineBytes + 2 * (lineBytes / (subsampling[0] & 0xFFFF))) & 0xFFFFFFFFL;
            }
            samplesPerLine = (options.getImageWidth() & 0xFFFFFFFFL) * (options.getSamplesPerPixel() & 0xFFFF) & 0xFFFFFFFFL;
        } else {
            samplesPerLine = options.getImageWidth();
        }
        // Bits per line rounded up to bytes; e.g. width 10, 3 samples and 8 bits give 30 bytes,
        // while width 10 at 1 bit gives (10+7)/8 = 2.
        return (((samplesPerLine & 0xFFFFFFFFL) * (bitsPerSample[0] & 0xFFFF) & 0xFFFFFFFFL) + 7 & 0xFFFFFFFFL) / 8 & 0xFFFFFFFFL;
    }

    @Override
    public Image load(DataWriter streamContainer, DecodeOptions createOptions) {
        // openReader is called with true here, whereas TiffLoaderFactory.canLoad calls it with
        // false.
        TiffFrame[] items = readImages(streamContainer, TiffIfdReader.openReader(streamContainer, true), createOptions);
        return new TiffImage(items);
    }

    /**
     * Reads the images.
     *
     * @param streamContainer The stream container.
     * @param reader          The file reader.
     * @param decodeOptions   The create options.
     * @return The read frames.
     * @throws ImageException Unable to read file.
     */
    private static TiffFrame[] readImages(DataWriter streamContainer, StreamReader reader, DecodeOptions decodeOptions) {
        // Checked before the try block, so this exception is not rewrapped as ImageException.
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }

        ObjectList<TiffFrame> imageList = new ObjectList<TiffFrame>();
        byte[] stripBytes = null;

        try {
            // read the byte order mark from the first 2 bytes
            byte[] bytes = new byte[2];
            reader.readInto(bytes, 0, 0, bytes.length);
            int byteOrder;

            // Only "II" or "MM" is accepted; the chosen code is later stored on each IFD's
            // options.
            if (((bytes[0] & 0xFF) == 'I') && ((bytes[1] & 0xFF) == 'I')) {
                byteOrder = 0x4949; //II
            } else if (((bytes[0] & 0xFF) == 'M') && ((bytes[1] & 0xFF) == 'M')) {
                byteOrder = 0x4D4D; //MM
            } else {
                throw new CodedException("Tiff file header is corrupted.");
            }

            long offset = 4; //Initialize offset position for reading Ifd.
            Set<Long> visitedOffsets = new HashSet<Long>();
            do {
                offset = reader.readUInt32(offset) & 0xFFFFFFFFL;

                // Offsets past the stream or already visited end the loop, so a cyclic IFD chain
                // cannot repeat forever.
                if (offset >= reader.getLength() || !visitedOffsets.add(offset)) {
                    break; //There are problems with reading IFD offset. Jump to end
                }

                // A zero offset marks the end of the chain; the loop condition then exits.
                if (offset > 0) {
                    TiffIfdReader.TiffIfdInfo ifdInfo;
                    // Lenient reading applies only while the IFD entries are read, and the finally
                    // block restores strict mode even if reading fails.
                    reader.setThrowOnInvalid(false);
                    try {
                        // reads and stores Tiff IFD offsets with emptied strip buffer
                        ifdInfo = TiffIfdReader.readIfdInfo(reader, decodeOptions, offset);
                    } finally {
                        reader.setThrowOnInvalid(true);
                    }

                    TiffOptions ifdOptions = new TiffOptions(ifdInfo.tags);
                    try {
                        ifdOptions.setByteOrder(byteOrder);
                        // get tiff create options of the image
                        TiffIfdReader.TiffImageInfo imageInfo = TiffIfdReader.readImageInfo(ifdInfo.tags, reader, offset, decodeOptions);
                        XmpPacketWrapper xmp = TiffIfdReader.readXmp(ifdInfo.tags);
                        long startOffset = offset;
                        // Moves offset to the next-IFD field: 2 count bytes plus 12 bytes per
                        // entry, e.g. an IFD at 8 with 10 entries gives 130.
                        offset += 12L * ifdInfo.tagCount + 2L;

                        // If no strip byte counts are specified we have to calculate these values
                        computeStripByteCounts(ifdOptions, reader, startOffset, offset);

                        // reads strip data to buffer according to the created options
                        if ((ifdInfo.tags.length) > 0) {
                            // Height and width are narrowed to int.
                            int height = (int) ifdOptions.getImageLength(); //get height of the image
                            int width = (int) ifdOptions.getImageWidth(); //get width of the image
                            // The one-element array lets readStripData replace the shared buffer;
                            // writing it back means the next IFD starts from this buffer.
                            byte[][] arrayRefernce = new byte[][]{stripBytes};
                            TiffIfdReader.readStripData(ifdInfo.tags, arrayRefernce);
                            stripBytes = arrayRefernce[0];

                            // Fallback path taken only when the Compression tag is present and no
                            // codec is found for its value.
                            if (ifdOptions.hasTag(259 /*Compression*/) && TiffIfdReader.compressionCodecs.findCodec(ifdOptions.getCompression()) < 0) {
                                boolean supported = true;
                                /*Exceptions that can be thrown in this block of code instructions are not processed;
                                  on failure an empty frame is added instead*/
                                try {
                                    // Locks the container's sync root while Bitmap reads the base
                                    // stream.
                                    synchronized (streamContainer.getSyncRoot()) {
                                        Bitmap bitmap = new Bitmap(streamContainer.getBaseStream());
                                        try {
                                            // The page index is the number of frames already
                                            // added; if the bitmap has no such page, control falls
                                            // through to the raster path below with supported
                                            // still true.
                                            if (bitmap.getPageCount(ColorProfile.getPageKey()) > imageList.size()) {
                                                bitmap.selectPage(ColorProfile.getPageKey(), imageList.size());
                                                TiffOptions imageOptions = new TiffOptions(ifdInfo.tags);
                                                boolean closeOptions = true;
                                                try {
                                                    // The rasterized frame is described as uncompressed
                                                    // 8-bit RGB, with resolutions converted from the
                                                    // bitmap's values.
                                                    imageOptions.setPhotometric(2); // Rgb
                                                    imageOptions.setCompression(1); // Uncompressed
                                                    imageOptions.setXResolution(new LongRational(Operators.toLong(bitmap.getHorizontalResolution()), 1));
                                                    imageOptions.setYResolution(new LongRational(Operators.toLong(bitmap.getVerticalResolution()), 1));
                                                    imageOptions.setBitsPerSample(new int[]{8, 8, 8});
                                                    TiffFrame image = new TiffFrame(imageOptions, bitmap.getWidth(), bitmap.getHeight());
                                                    // The frame and its options are closed only if
                                                    // adding to the list fails; once added, the list
                                                    // holds them.
                                                    boolean closeImage = true;
                                                    try {
                                                        PartialRasterLoader.loadRegion(new Rectangle(0, 0, bitmap.getWidth(), bitmap.getHeight()), new TiffPixelSource(bitmap, image), decodeOptions);
                                                        imageList.addItem(image);
                                                        closeImage = false;
                                                    } finally {
                                                        if (closeImage) {
                                                            image.close();
                                                        }
                                                    }
                                                    closeOptions = false;
                                                } finally {
                                                    if (closeOptions && imageOptions != null)
                                                        imageOptions.close();
                                                }
                                                // Skips the raster path; in this do-while the
                                                // finally blocks still dispose the bitmap and close
                                                // ifdOptions before the loop condition reads the
                                                // next IFD.
                                                continue;
                                            }
                                        } finally {
                                            bitmap.dispose();
                                        }
                                    }
                                } catch (RuntimeException ex) {
                                    supported = false;
                                }
                                if (!supported) {
                                    // add empty image
                                    imageList.addItem(new TiffFrame(new TiffOptions(ifdInfo.tags), width, height));
                                    continue;
                                }
                            }

                            // The RasterImage gets its own TiffOptions built from ifdOptions,
                            // closed once the frame is set up, while the frame itself is created
                            // from ifdOptions.
                            TiffOptions disposableIfdOptions = new TiffOptions(ifdOptions);
                            try {
                                RasterImage image = new RasterImage(disposableIfdOptions, width, height, streamContainer.getBaseStream(), decodeOptions);
                                // Decoder is given the shared strip buffer together with this
                                // IFD's tags.
                                DecoderUtils.setupDecoder(image.getDecoder(), null, stripBytes, ifdInfo.tags);
                                TiffFrame tiffImage = TiffFrame.createFrame(ifdOptions, width, height, image);
                                image.setImage(tiffImage);

                                if (imageInfo.hasExif()) {
                                    ExifData exifData = new ExifData();
                                    exifData.setIfd0(imageInfo.getIfd0());
                                    exifData.setIfd1(imageInfo.getIfd1());
                                    exifData.setIfd2(imageInfo.getIfd2());
                                    // setReader receives whether the reader is a BigEndianReader.
                                    exifData.setReader(Operators.isInstance(reader, BigEndianReader.class));
                                    tiffImage.setExifData(exifData);
                                }

                                tiffImage.setXmpData(xmp);
                                imageList.addItem(tiffImage);
                            } finally {
                                disposableIfdOptions.close();
                            }
                        } else {
                            break;
                        }
                    } finally {
                        ifdOptions.close();
                    }
                }
            } while (offset > 0);

            // Frames are returned in IFD chain order.
            return (TiffFrame[]) imageList.toArray(new TiffFrame[0]);

        } catch (RuntimeException ex) {
            // Any runtime exception, including a corrupted header, becomes an ImageException
            // carrying the original message.
            throw new ImageException(StringUtils.concat(new String[]{"Unable to read file. Exception: ", ex.getMessage()}));
        }
    }

    /**
     * Adapts a Bitmap page to PixelSource so PartialRasterLoader can copy it region by region into
     * a TiffFrame as ARGB ints; memory estimates count one int per pixel.
     */
    private static class TiffPixelSource implements PixelSource {
        private final Bitmap reader;
        private final TiffFrame image;

        TiffPixelSource(Bitmap reader, TiffFrame image) {
            this.reader = reader;
            this.image = image;
        }

        @Override
        public final MemoryManager getMemoryManager() {
            return image.getMemoryManager();
        }

        @Override
        public final void setMemoryManager(MemoryManager value) {
            // The memory manager always comes from the frame and cannot be replaced.
            throw new NotSupportedException();
        }

        @Override
        public void loadPixels(Rectangle region) {
            // A fresh int buffer is allocated for each requested region, filled from the bitmap
            // and then saved into the frame.
            int[] pixels = new int[region.getWidth() * region.getHeight()];
            PixelBuffers.readPixelsRegion(reader, pixels, region);
            image.saveArgb32Pixels(region, pixels);
        }

        @Override
        public long getRequiredMemory(Rectangle region) {
            return MemoryEstimator.estimate(Integer.class, region.getWidth() * region.getHeight());
        }

        @Override
        public long getRequiredLineMemory(Rectangle region) {
            return MemoryEstimator.estimate(Integer.class, region.getWidth());
        }

        @Override
        public long getElementMemory() {
            return MemoryEstimator.estimate(Integer.class, 1);
        }
    }
}
