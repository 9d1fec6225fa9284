/*
 * Builds a multi-frame TIFF raster image: create runs the Exif reader over the stream, then
 * readFrames walks the chain of image file directories from the header and turns each one into a
 * TiffFrame2. For each directory, strip byte counts that are missing or zero are estimated by
 * adjustStripCounts before a TiffFrameWriter is wired to the frame; for uncompressed data it uses
 * estimateScanLineSize. JPEG tables found in one directory are carried on to later ones, and
 * sub-IFD tags and XMP are attached per frame.
 */
package com.belvovio.signature.internal.c.a.b.internal.exif2;

import com.belvovio.signature.internal.drawing.callbacks.SurfaceFactory;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.tiffdata.DataApplier;
import com.belvovio.signature.internal.shared.imaging.engine.internal.errors.CodedException;
import com.belvovio.signature.internal.exif2.ImageSource;
import com.belvovio.signature.internal.imaging.engine.impl.internal.io.DataReader;
import com.belvovio.signature.internal.imaging.engine.impl.internal.io.ExtendedDataReader;
import com.belvovio.signature.internal.c.a.b.internal.propvalues.UShortArrayTag;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.raster2.OffsetStream;
import com.belvovio.signature.internal.imaging.engine.impl.internal.raster2.RasterImage2;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.imaging.engine.impl.internal.tiff6.StripHelper;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffDataType2;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffFrame2;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffFrameWriter;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffImage2;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpIoException;
import com.belvovio.signature.internal.xmp2.XmpDocument;

import java.util.HashSet;
import java.util.Set;

/**
 Reads stream & get raster image
 */
public class TiffReader implements SurfaceFactory
{
    /**
     * All frames are read before the image object exists, so a malformed directory fails the whole
     * call through readFrames' XmpIoException.
     */
    public final RasterImage2 create(OffsetStream stream, FillSettings loadOptions)
    {
        DataReader reader = ExifReader.readExifFromStream(stream, true);
        TiffFrame2[] frames = readFrames(stream, reader, loadOptions);
        return new TiffImage2(frames);
    }

    /**
     * Fills in strip byte counts when the directory has strip offsets but the counts are absent or
     * start with zero; otherwise it returns without touching options. tagOffset is where the
     * directory starts, and nextOffset is where its next-directory pointer sits.
     */
    private static void adjustStripCounts(TiffOptions2 options, DataReader dataReader, long tagOffset, long nextOffset)
    {
        TiffDataType2[] aTags = options.getTags();
        // Masked so the count is treated as unsigned 32 bits, like every offset and size below.
        long entryCount = aTags.length & 0xFFFFFFFFL;

        long[] vStripByteCounts = options.getLongValues(279);
        long[] vStripOffsets = options.getLongValues(273);
        // Tag 273 holds strip offsets and tag 279 holds strip byte counts; no offsets, or a first
        // offset of 0, leaves nothing to size.
        if (vStripOffsets == null || vStripOffsets.length <= 0 ||
                (vStripOffsets[0] & 0xFFFFFFFFL) == 0)
            return;

        // Existing counts are kept unless the array is non-empty and starts at 0; a missing array
        // gets one zeroed slot per offset.
        if (vStripByteCounts != null && (vStripByteCounts.length <= 0 ||
                (vStripByteCounts[0] & 0xFFFFFFFFL) != 0))
            return;

        if (vStripByteCounts == null)
            vStripByteCounts = new long[vStripOffsets.length];

        // The next-directory pointer marks where this directory's data ends; a pointer of 0 or one
        // past the stream falls back to the stream length.
        long dataEnd = dataReader.readUInt32(nextOffset);
        if ((dataEnd & 0xFFFFFFFFL) == 0 || (dataEnd & 0xFFFFFFFFL) > dataReader.getLength())
            dataEnd = dataReader.getLength() & 0xFFFFFFFFL;

        // For compressed data each count comes from the space between the end of the directory's
        // tag data and dataEnd; for compression 1 it comes from the row size instead.
        if (options.getCompression() != 1)
        {
            // the strip data starts after the directory and the tag values
            long dataStart = (tagOffset + 2 + entryCount * 12 + 4) & 0xFFFFFFFFL;
            for (TiffDataType2 d : aTags)
            {
                // Example: a directory at 8 with 10 entries starts its data at 8 + 2 + 120 + 4 =
                // 134, and tag data totalling 40 bytes moves that to 174.
                dataStart = (dataStart + (d.getDataSize() & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
            }

            // Continuing the example with dataEnd 1000, dataSize is 826; with planar configuration
            // 2 and 3 samples per pixel it becomes 275 per strip.
            long dataSize = (dataEnd & 0xFFFFFFFFL) - (dataStart & 0xFFFFFFFFL) & 0xFFFFFFFFL;
            if (options.getPlanarConfiguration() == 2)
            {
                dataSize = (dataSize & 0xFFFFFFFFL) / (options.getSamplesPerPixel() & 0xFFFF);
            }
            // Every strip gets the same estimated size, and only the last one is then clipped.
            for (int i = 0; i < vStripByteCounts.length; i++)
            {
                vStripByteCounts[i] = dataSize;
            }
            int last = vStripByteCounts.length - 1;
            if (((vStripOffsets[last] & 0xFFFFFFFFL) + (vStripByteCounts[last] & 0xFFFFFFFFL) & 0xFFFFFFFFL) > (dataEnd & 0xFFFFFFFFL))
            {
                // Example: a last offset of 900 with 275 bytes would end at 1175, past 1000, so
                // its count shrinks to 100.
                vStripByteCounts[last] = (dataEnd & 0xFFFFFFFFL) - (vStripOffsets[last] & 0xFFFFFFFFL) & 0xFFFFFFFFL;
            }
        }
        else
        {
            long scanLine = estimateScanLineSize(options);
            long rows = StripHelper.getRowsPerStrip(options) & 0xFFFFFFFFL;
            for (int i = 0; i < vStripByteCounts.length; i++)
            {
                // Example: 300-byte rows and 16 rows per strip give 4800 bytes for each strip, the
                // last one included.
                vStripByteCounts[i] = (scanLine & 0xFFFFFFFFL) * (rows & 0xFFFFFFFFL) & 0xFFFFFFFFL;
            }
        }

        // Stores the estimated counts on options, so the frame options and writer built from them
        // later see the filled-in values.
        options.setStripByteCounts(vStripByteCounts);
    }

    /**
     * Returns the bytes in one row, rounding bits up to whole bytes and using only the first
     * bits-per-sample value.
     */
    private static long estimateScanLineSize(TiffOptions2 options)
    {
        int[] bitsPerSample = options.getBitsPerSample();
        if (bitsPerSample == null || bitsPerSample.length == 0)
        {
            throw new CodedException(
                    "Cannot estimate scan line size for YcBcR since bits per sample is not specified.");
        }

        long scanLine;
        if (options.getPlanarConfiguration() == 1)
        {
            // Photometric 6 with planar configuration 1 is sized from the YCbCr subsampling tag
            // 530, and only its first, horizontal factor is used.
            if (options.getPhotometric() == 6)
            {
                TiffDataType2 to = options.getTag(530);
                if (to == null)
                {
                    to = new UShortArrayTag(530);
                    // assume a horizontal subsampling of 2
                    to.setValue(new int[]{2});
                }

                // A value that is not int[], an empty array or a zero factor each throw; the zero
                // check also guards the divisions below.
                if (!TypeHelper.isInstanceOf(to.getValue(), int[].class))
                {
                    throw new CodedException(
                            "Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag is not short type.");
                }

                int[] oe = TypeHelper.castTo(to.getValue(), int[].class);
                if (oe.length == 0)
                {
                    throw new CodedException(
                            "Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag contains empty array.");
                }
                if (((oe[0] & 0xFFFF) == 0))
                {
                    throw new CodedException(
                            "Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag contains invalid value.");
                }
                // Width in subsampling blocks, rounded up: width 101 with factor 2 gives (101 + 1)
                // / 2 = 51.
                long cc = ((options.getWidth() & 0xFFFFFFFFL) + ((oe[0] & 0xFFFF) - 1)) / (oe[0] & 0xFFFF);
                // a degenerate block count falls back to zero
                if (cc > Integer.MAX_VALUE)
                {
                    cc = 0;
                }
                long cm = cc;
                long cb = (cm & 0xFFFFFFFFL) * (oe[0] & 0xFFFF) & 0xFFFFFFFFL;
                long q = (((cb & 0xFFFFFFFFL) * (bitsPerSample[0] & 0xFFFF) & 0xFFFFFFFFL) + 7 & 0xFFFFFFFFL) / 8;
                long cr = (q & 0xFFFFFFFFL) / (oe[0] & 0xFFFF);

                // Continuing: cb = 102, q = (102 * 8 + 7) / 8 = 102 bytes, cr = 102 / 2 = 51, so
                // the result is 102 + 2 * 51 = 204 bytes.
                long result = (q & 0xFFFFFFFFL) + (2 * (cr & 0xFFFFFFFFL) & 0xFFFFFFFFL) & 0xFFFFFFFFL;

                return result;
            }

            // With planar configuration 1 all samples of a pixel share one row, e.g. 100 pixels
            // times 3 samples times 8 bits is 2400 bits, or 300 bytes.
            scanLine = (options.getWidth() & 0xFFFFFFFFL) * (options.getSamplesPerPixel() & 0xFFFF) & 0xFFFFFFFFL;
        }
        else
        {
            // For any other planar configuration a row holds one sample per pixel, so 100 pixels
            // at 8 bits give 100 bytes.
            scanLine = options.getWidth();
        }
        long result = (((scanLine & 0xFFFFFFFFL) * (bitsPerSample[0] & 0xFFFF) & 0xFFFFFFFFL) + 7 & 0xFFFFFFFFL) / 8;
        return result;
    }

    /**
     * Walks the IFD chain and stops at a zero offset, an offset at or past the end, an IFD with
     * no entries, or an IFD already read. Any RuntimeException is rethrown as XmpIoException
     * carrying only its message, without the cause.
     */
    private static TiffFrame2[] readFrames(OffsetStream stream, DataReader reader, FillSettings loadOptions)
    {
        GenericList<TiffFrame2> frames = new GenericList<TiffFrame2>();
        Set<Long> visitedIfds = new HashSet<Long>();
        // Kept across iterations so JPEG tables from an earlier directory stay available to later
        // frames.
        byte[] jpegTables = null;

        try
        {
            // read header (II or MM)
            int byteOrder;
            byte[] order = new byte[2];
            reader.read(order, 0, 0, order.length);
            // The two order bytes at offset 0 select II or MM, and anything else aborts the read;
            // the chosen value is only stored on each frame's options, and the reader is used as
            // given.
            if (((order[0] & 0xFF) == 'I') && ((order[1] & 0xFF) == 'I'))
            {
                byteOrder = 0x4949;
            }
            else if ((order[0] & 0xFF) == 'M' && (order[1] & 0xFF) == 'M')
            {
                byteOrder = 0x4d4d;
            }
            else
            {
                throw new CodedException("Tiff file header is corrupted.");
            }

            // Offset 4 holds the pointer to the first directory; from then on this variable points
            // at the next-directory field to read.
            long thirdEntry = 4;

            do
            {
                thirdEntry = reader.readUInt32(thirdEntry) & 0xFFFFFFFFL;
                // An offset of 0 gets past this test and the visited set, then ends the walk at
                // the check for a positive offset.
                if (thirdEntry >= reader.getLength())
                {
                    break;
                }

                // a directory already read ends the walk
                if (!visitedIfds.add(thirdEntry))
                {
                    break;
                }

                if (thirdEntry > 0)
                {
                    // Caching is off only while the directory is parsed, and the finally turns it
                    // back on even if readIfd throws.
                    reader.setCaching(false);
                    ExifReader.IfdResult i = new ExifReader.IfdResult();
                    try
                    {
                        ExifReader.readIfd(reader, loadOptions, thirdEntry).copyTo(i);
                    }
                    finally
                    {
                        reader.setCaching(true);
                    }

                    // create class for collect data and get structure doc
                    TiffOptions2 options = new TiffOptions2(i.entries);
                    options.setByteOrder(byteOrder);

                    // get all tags of subifds
                    ExifReader.IfdSet ifdResult = ExifReader.readSubIfds(i.entries, reader, thirdEntry, loadOptions);
                    XmpDocument xmp = ExifReader.parseXmp(i.entries);

                    long tagOffset;
                    // tagOffset keeps the directory start for adjustStripCounts, because
                    // thirdEntry moves on next.
                    tagOffset = thirdEntry;
                    // Example: a directory at 8 with 10 entries leaves thirdEntry at 8 + 120 + 2 =
                    // 130, where the next pass reads the following directory's offset.
                    thirdEntry = thirdEntry + (12L * i.entryCount + 2);

                    // Must run before the frame is built, because the writer below gets a
                    // TiffOptions2 made from these options.
                    adjustStripCounts(options, reader, tagOffset, thirdEntry);

                    if (i.entries.length <= 0)
                    {
                        break;
                    }

                    // get height and width
                    int height = (int) options.getHeight();
                    int width = (int) options.getWidth();

                    // get custom jpeg tables
                    byte[][] jt = new byte[][]{jpegTables};
                    // readJpegTables receives the current tables in a one-element array so it can
                    // replace them; whatever the array holds afterwards serves this frame and
                    // later ones.
                    ExifReader.readJpegTables(i.entries, jt);
                    jpegTables = jt[0];

                    // start to write
                    TiffOptions2 framePropertiesN = new TiffOptions2(options);

                    // The writer gets its own TiffOptions2 built from options, while the frame
                    // keeps options itself.
                    TiffFrameWriter resWriter = new TiffFrameWriter(framePropertiesN, width, height, stream.getStream(),
                            loadOptions);

                    DataApplier.applyData(resWriter.getCoder(), null, jpegTables, i.entries);

                    TiffFrame2 frame2 = TiffFrame2.create(options, width, height, resWriter);
                    // The writer and the frame refer to each other, so the frame is created with
                    // the writer and then handed back to it.
                    resWriter.setFrame(frame2);

                    // Sub-IFD entries are attached only when readSubIfds found some; otherwise no
                    // extra tags are set on the frame here.
                    if (ifdResult.hasEntries())
                    {
                        ImageSource extraTag = new ImageSource();
                        extraTag.setMainEntries(ifdResult.getMainEntries());
                        extraTag.setExifEntries(ifdResult.getExifEntries());
                        extraTag.setGpsEntries(ifdResult.getGpsEntries());
                        extraTag.setExtendedReader(TypeHelper.isInstanceOf(reader, ExtendedDataReader.class));
                        frame2.setExtraTags(extraTag);
                    }

                    // set document to frame
                    frame2.setXmp(xmp);

                    // after get all the metadata and image info add byteArray to collection
                    frames.append(frame2);
                }
                else
                {
                    // stop read
                    break;
                }
            }
            while (true);

            // Frames come out in the order of the directory chain.
            TiffFrame2[] myOutputArray = new TiffFrame2[frames.size()];
            frames.copyTo(myOutputArray, 0);
            return myOutputArray;
        }
        catch (RuntimeException ex)
        {
            throw new XmpIoException(StringHelper.concat(new String[]{"Unable to read file. Exception: ", ex.getMessage()}));
        }
    }
}
