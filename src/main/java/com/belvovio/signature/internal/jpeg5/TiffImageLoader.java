/*
 * Reads every page of a TIFF stream and returns them together as one TiffMultiFrame. readPages
 * takes the byte order from the header, then follows the chain of image file directories (IFDs),
 * starting from the pointer at byte 4 and moving through each directory's next-IFD link. For each
 * directory it parses the entries, tag groups, XMP metadata and ICC profile, and fills in strip
 * byte counts when they are missing. It then builds a frame source and an image and links the two
 * to each other. The ICC profile array is passed into and read back from each page, so its value
 * carries over to later pages. Any RuntimeException is rethrown as an XmpConversionException.
 */
package com.belvovio.signature.internal.jpeg5;

import com.belvovio.signature.internal.compat.common.shared.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferReader;
import com.belvovio.signature.internal.c.a.s.internal.binary.DirectBufferReader;
import com.belvovio.signature.internal.compat.common.shared.internal.decoding.ImageDecodeHelper;
import com.belvovio.signature.internal.c.a.s.internal.errors3.CodedException;
import com.belvovio.signature.internal.metadata.tiff.TagGroups;
import com.belvovio.signature.internal.pathcallbacks.ResultFactory;
import com.belvovio.signature.internal.compat.common.shared.internal.pixels.FrameResult;
import com.belvovio.signature.internal.pixels2.OptionsSource;
import com.belvovio.signature.internal.pixels2.SubStream;
import com.belvovio.signature.internal.imaging.tiff.TiffCodecBase;
import com.belvovio.signature.internal.imaging.tiff.TiffDataType2;
import com.belvovio.signature.internal.imaging.tiff.TiffFrameSource;
import com.belvovio.signature.internal.imaging.tiff.TiffImage2;
import com.belvovio.signature.internal.imaging.tiff.TiffMultiFrame;
import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;
import com.belvovio.signature.internal.tiff.values2.ShortArrayValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.xmp3.XmpMetadata;
import com.belvovio.signature.internal.xmpexceptions.XmpConversionException;
import com.belvovio.signature.internal.compat.common.shared.ms.System.StringHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads all pages of a TIFF file as frames.
 */
public class TiffImageLoader implements ResultFactory {

    /**
     * Opens a reader over the sub-stream, then turns every directory found in it into a frame.
     */
    @Override
    public final FrameResult createResult(SubStream subStream, OptionsSource optionsProvider) {
        // Read subfiles
        ByteBufferReader reader = TiffDirectoryReader.openStream(subStream, true);
        TiffImage2[] frames = readPages(subStream, reader, optionsProvider);
        return new TiffMultiFrame(frames);
    }

    /**
     * Estimates strip byte counts only when strip offsets exist and the first offset is nonzero,
     * and byte counts are absent or start with zero. Compressed data is sized from the space left
     * before the next directory. Uncompressed data is sized as scan line size times rows per
     * strip. The existing byteCounts array keeps its length, so that length decides how many
     * strips get filled.
     */
    private static void fillStripByteCounts(TiffOptions2 tiffOptions, ByteBufferReader reader, /* uint */ long startOfDirectory, /* uint */ long startOfFirstLink) {
        // Check byte counts
        TiffDataType2[] tags = tiffOptions.getEntries();
        // Number of IFD entries, used to compute where the directory ends.
        final /* uint */ long count = tags.length & 0xFFFFFFFFL;
        long[] byteCounts = tiffOptions.getLongArray(279);  // StripByteCounts
        long[] offsets = tiffOptions.getLongArray(273);     // StripOffsets

        if (offsets == null
                || !(offsets.length > 0)
                || !((offsets[0] & 0xFFFFFFFFL) != 0)
                || (byteCounts != null && (byteCounts.length == 0 || (byteCounts[0] & 0xFFFFFFFFL) != 0)))
            return;

        // A fresh array gets one slot per strip offset.
        if (byteCounts == null) {
            byteCounts = new long[offsets.length];
        }

        // Get next offset
        /* uint */ long nextOffset = reader.readLong(startOfFirstLink);
        // A zero link (last directory) or a link past the data ends the image data at the reader's
        // length.
        if ((nextOffset & 0xFFFFFFFFL) == 0 || (nextOffset & 0xFFFFFFFFL) > reader.getLength())
            nextOffset = reader.getLength() & 0xFFFFFFFFL;


        // Check for compression (1 = no compression)
        if (tiffOptions.getCompression() != 1) {
            // Calculate size for compressed data: image data starts after the IFD and its tag values
            long startOfRaw = ((((((startOfDirectory & 0xFFFFFFFFL) + 2/*count*/) & 0xFFFFFFFFL) + (((count & 0xFFFFFFFFL) * 12/*item size*/) & 0xFFFFFFFFL)) & 0xFFFFFFFFL) + 4/*offset*/) & 0xFFFFFFFFL;
            // Skips past each tag's value bytes. Example: a directory at 8 with 10 entries starts
            // at 8+2+120+4=134, before these sizes are added.
            for (final TiffDataType2 currentTag : tags) {
                startOfRaw = ((startOfRaw & 0xFFFFFFFFL) + (((long) currentTag.getSize()) & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
            }

            // Use rest of the file for image data.
            /* uint */ long rawSize = ((nextOffset & 0xFFFFFFFFL) - (startOfRaw & 0xFFFFFFFFL)) & 0xFFFFFFFFL;

            // Divide evenly (2 = planar configuration)
            if (tiffOptions.getPlanarConfiguration() == 2)
                rawSize = ((rawSize & 0xFFFFFFFFL) / (tiffOptions.getSamplesPerPixel() & 0xFFFF)) & 0xFFFFFFFFL;

            // Fill ImageByteCounts array
            for (int i = 0; i < byteCounts.length; i++) {
                // Each strip is given the full rawSize, and the following check clips only the
                // last strip.
                byteCounts[i] = rawSize;
            }

            // Check calculated values
            if ((((offsets[byteCounts.length - 1] & 0xFFFFFFFFL) + (byteCounts[byteCounts.length - 1] & 0xFFFFFFFFL)) & 0xFFFFFFFFL) > (nextOffset & 0xFFFFFFFFL))
                byteCounts[byteCounts.length - 1] = ((nextOffset & 0xFFFFFFFFL) - (offsets[byteCounts.length - 1] & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
        } else {
            // Calculate scan line size
            long scanLineSize = estimateScanLineSize(tiffOptions);

            /* uint */
            long rowsPerStrip = TiffCodecBase.getRowsPerStrip(tiffOptions) & 0xFFFFFFFFL;
            for (int i = 0; i < byteCounts.length; i++) {
                byteCounts[i] = ((scanLineSize & 0xFFFFFFFFL) * (rowsPerStrip & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
            }
        }

        // Store the computed strip byte counts
        tiffOptions.setStripByteCounts(byteCounts);
    }

    /**
     * Returns the bytes in one row, rounding bits up to whole bytes. Only the first bitsPerSample
     * value is used, and a missing or empty array throws.
     */
    private static long estimateScanLineSize(TiffOptions2 tiffOptions) {
        int[] bitsPerSample = tiffOptions.getBitsPerSample();
        if (bitsPerSample == null || bitsPerSample.length == 0) {
            throw new CodedException("Cannot estimate scan line size for YcBcR since bits per sample is not specified.");
        }
        long scanLineSize;
        // 1 = contiguous planar configuration
        if (tiffOptions.getPlanarConfiguration() == 1) {
            // Color bands inside; 6 = YCbCr photometric interpretation
            if (tiffOptions.getPhotometric() == 6) {
                // Tag 530 is YCbCr subsampling. When it is absent, a horizontal factor of 2 is
                // assumed.
                TiffDataType2 tiffEntry = tiffOptions.getEntry(530);
                if (tiffEntry == null) {
                    tiffEntry = new ShortArrayValue(530);
                    tiffEntry.setValue(new int[] { 2 });
                }
                int[] ycbCrSubSampling;
                // Only an int[] value is accepted, and any other value type throws.
                if (TypeHelper.isInstanceOf(tiffEntry.getValue(), int[].class)) {
                    ycbCrSubSampling = TypeHelper.castTo(tiffEntry.getValue(), int[].class);
                } else {
                    throw new CodedException("Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag is not short type.");
                }
                if (ycbCrSubSampling.length == 0) {
                    throw new CodedException("Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag contains empty array.");
                }
                // A zero factor would divide by zero below, so it is rejected.
                if ((ycbCrSubSampling[0] & 0xFFFF) == 0) {
                    throw new CodedException("Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag contains invalid value.");
                }
                // Rounds width up to a multiple of the factor. Example: width 101 with factor 2
                // gives 51 blocks.
                long subSampledWidth = (((tiffOptions.getWidth() & 0xFFFFFFFFL) + ((ycbCrSubSampling[0] & 0xFFFF) - 1)) / (ycbCrSubSampling[0] & 0xFFFF));
                // A block count above Integer.MAX_VALUE falls back to 0, which makes the scan line
                // size 0.
                if (subSampledWidth > (Integer.MAX_VALUE & 0xFFFFFFFFL)) {
                    // Image is too huge - fall back to zero
                    subSampledWidth = 0;
                }
                // Image width with padding
                long scanLineSizeInSamples = ((((subSampledWidth & 0xFFFFFFFFL) * (ycbCrSubSampling[0] & 0xFFFF)) & 0xFFFFFFFFL) * (bitsPerSample[0] & 0xFFFF));
                // Calculate scan line size from Y and Cb/Cr channels
                scanLineSize = (((scanLineSizeInSamples & 0xFFFFFFFFL) + 7) & 0xFFFFFFFFL) / 8;
                // Adds the Cb and Cr bytes. Example: width 100, factor 2, 8 bits gives 100 luma
                // bytes plus 2*(100/2)=100, so 200.
                scanLineSize += (2 * ((scanLineSize & 0xFFFFFFFFL) / (ycbCrSubSampling[0] & 0xFFFF)));
            } else {
                // Chunky data interleaves every sample in the row. Example: 100 pixels × 3 samples
                // × 8 bits = 2400 bits, which is 300 bytes.
                scanLineSize = (tiffOptions.getWidth() & 0xFFFFFFFFL) * (tiffOptions.getSamplesPerPixel() & 0xFFFF);
                // Image width with padding
                scanLineSize = (((scanLineSize & 0xFFFFFFFFL) * (bitsPerSample[0] & 0xFFFF)) & 0xFFFFFFFFL);
                scanLineSize = (((scanLineSize & 0xFFFFFFFFL) + 7) & 0xFFFFFFFFL) / 8;
            }
        } else {
            // Color bands in separated areas
            // Image width with padding
            scanLineSize = tiffOptions.getWidth();
            // Planar data stores one sample per row, so samples per pixel is not applied.
            scanLineSize = (((scanLineSize & 0xFFFFFFFFL) * (bitsPerSample[0] & 0xFFFF)) & 0xFFFFFFFFL);
            scanLineSize = (((scanLineSize & 0xFFFFFFFFL) + 7) & 0xFFFFFFFFL) / 8;
        }

        // Holds only the byte size of one row. Rows per strip are applied by the caller.
        return scanLineSize;
    }

    /**
     * Read all sub images and pack them to an array.
     *
     * @return Array with read images.
     */
    private static TiffImage2[] readPages(SubStream streamContainer, ByteBufferReader reader, OptionsSource imageOptions) {
        // Pages collected in directory order.
        List<TiffImage2> images = new List<TiffImage2>();
        // Stays null until some directory supplies a profile, and is then reused for later pages.
        byte[] iccProfile = null;

        try {
            int byteOrder;
            // Determine the byte order
            byte[] header = new byte[2];
            // Reads the two-byte order mark at file position 0.
            reader.readBytesInto(header, 0, 0, header.length);
            if ((header[0] & 0xFF) == 'I' && (header[1] & 0xFF) == 'I') {
                // Little endian ("II")
                byteOrder = 18761;
            } else if ((header[0] & 0xFF) == 'M' && (header[1] & 0xFF) == 'M') {
                // Big endian ("MM")
                byteOrder = 19789;
            } else {
                // Any header other than "II" or "MM" stops reading before any directory is parsed.
                throw new CodedException("Tiff file header is corrupted.");
            }
            /* long */
            long currentOffset = 4;
            Set<Long> visitedOffsets = new HashSet<Long>();

            // Read directories
            do {
                // On the first pass this reads the header's first-IFD pointer at byte 4. After
                // that it reads the link stored right after the previous directory's entries.
                currentOffset = reader.readLong(currentOffset) & 0xFFFFFFFFL;
                // A link at or past the end of the data ends the chain without error.
                if (currentOffset >= reader.getLength()) {
                    break;
                }
                // A zero link marks the last directory, and the loop condition then exits.
                if (currentOffset > 0) {
                    // Stop when the directory chain points back to an already read directory
                    if (!visitedOffsets.add(currentOffset)) {
                        break;
                    }
                    // Invalid-count checking is relaxed only while the chain is parsed. The
                    // finally block restores it even if parsing throws.
                    reader.setThrowOnInvalidCount(false);
                    TiffDirectoryReader.IfdChain chain = new TiffDirectoryReader.IfdChain();
                    try {
                        TiffDirectoryReader.open(reader, imageOptions, currentOffset).readChain(chain);
                    } finally {
                        reader.setThrowOnInvalidCount(true);
                    }

                    // Fill tags using parsed values
                    TiffOptions2 tiffOptions = new TiffOptions2(chain.entries);

                    // Byte order
                    tiffOptions.setByteOrder(byteOrder);

                    // Get group tags
                    TiffDirectoryReader.IfdGroups groups = TiffDirectoryReader.collectGroups(chain.entries, reader, currentOffset, imageOptions);

                    // XMP metadata is taken from the parsed entries and attached to the image
                    // later.
                    XmpMetadata rasterSettings = TiffDirectoryReader.readMetadata(chain.entries);

                    // Save for later
                    /* uint */
                    long startOfDirectory = currentOffset;

                    // Advance to the first link pointer
                    currentOffset += (12L /*size of IFD entry*/ * chain.count)
                            // + 2 bytes which have been read to the count variable.
                            + 2L;

                    // Fill strip byte counts if needed
                    fillStripByteCounts(tiffOptions, reader, startOfDirectory, currentOffset);

                    // By now currentOffset points at this directory's next-IFD link. Example: a
                    // directory at 8 with 10 entries puts it at 8+120+2=130. A directory with no
                    // entries stops reading, and that page is not added.
                    if (chain.entries.length <= 0) {
                        break;
                    }

                    // Read single image
                    // Fill tiff image settings
                    int /* uint */ height = (int) (tiffOptions.getHeight());
                    // Width and height are narrowed to int for the frame source and the image.
                    int /* uint */ width = (int) (tiffOptions.getWidth());

                    // A one-element array lets readIccProfile replace the profile. Reading it back
                    // keeps the value for the following pages.
                    byte[][] iccRef = new byte[][]{iccProfile};
                    TiffDirectoryReader.readIccProfile(chain.entries, iccRef);
                    iccProfile = iccRef[0];

                    // The frame source gets its own copy of the options, separate from the
                    // instance passed to TiffImage2.create.
                    TiffOptions2 options = new TiffOptions2(tiffOptions);
                    TiffFrameSource tiffFrameSource = new TiffFrameSource(options,
                            width,
                            height,
                            streamContainer.getBaseStream(),
                            imageOptions);

                    // Hands the ICC profile and the directory entries to the frame source's codec
                    // before the image is created.
                    ImageDecodeHelper.setDecodeInfo(tiffFrameSource.getCodec(), null, iccProfile, chain.entries);

                    TiffImage2 tiffImage2 = TiffImage2.create(tiffOptions, width, height, tiffFrameSource);
                    // The back-link is set only after create, because create itself needs the
                    // frame source.
                    tiffFrameSource.setFrame(tiffImage2);

                    // Tag groups are attached only when the directory has any. They are marked
                    // dirty when the reader is a DirectBufferReader.
                    if (groups.hasGroups()) {
                        TagGroups tagGroups = new TagGroups();
                        tagGroups.setGroup0(groups.getGroup0());
                        tagGroups.setGroup1(groups.getGroup1());
                        tagGroups.setGroup2(groups.getGroup2());
                        tagGroups.setDirty(TypeHelper.isInstanceOf(reader, DirectBufferReader.class));
                        tiffImage2.setTags(tagGroups);
                    }

                    tiffImage2.setRasterSettings(rasterSettings);

                    // Only directories that got this far become pages, so skipped or broken links
                    // add nothing.
                    images.addItem(tiffImage2);
                }
            } while (currentOffset > 0);

            // Copies the collected pages into an array sized to match.
            TiffImage2[] result = new TiffImage2[images.size()];
            images.copyToTArray(result, 0);

            return result;
        } catch (RuntimeException e) {
            // Only the original exception's message is kept in the new exception.
            throw new XmpConversionException(StringHelper.concat(new String[]{"Unable to read file. Exception: ", e.getMessage()}));
        }
    }
}
