/*
 * Encodes images as TIFF through the ImageIO writer interface, writing to a Stream given to
 * setOutput. write produces a one-frame file, while prepareWriteSequence, writeToSequence and
 * endWriteSequence must be called in that order to put several frames behind one header through a
 * shared TiffStreamWriter. For each image, createImage pulls ARGB pixels and builds frame options,
 * either from scratch or from attached TiffMetadata, and configureDirectory turns them into
 * consistent TIFF tags. writeHeader starts the file and writeImage hands the frame to
 * TiffFrame.writeFrame. The fields byteOrder, firstWrite, sequenceActive and currentOutput carry
 * state between the sequence calls.
 */
package com.belvovio.signature.internal.imageio.tiff;

import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.core.api.imaging.internal.drawing.Rectangle;
import com.belvovio.signature.internal.core.api.imaging.internal.imageconversion.BufferedImageFormatter;
import com.belvovio.signature.internal.core.api.imaging.internal.tiff.TiffField;
import com.belvovio.signature.internal.core.api.imaging.internal.tiff.TiffFrame;
import com.belvovio.signature.internal.core.api.imaging.internal.tiff.TiffRational;
import com.belvovio.signature.internal.core.api.imaging.internal.tiffoptions.TiffOptions;
import com.belvovio.signature.internal.core.api.imaging.internal.tiffstream.TiffStreamWriter;
import com.belvovio.signature.internal.core.api.imaging.internal.tiffstream.TiffStreamWriterFactory;
import com.belvovio.signature.internal.core.api.imaging.internal.types.Guid;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageWriterSpi;

public class TiffImageWriter extends ImageWriter {
    /**
     * Destination of all output; each call to writeHeader opens a TiffStreamWriter over it and
     * seeks to its start.
     */
    private Stream output;
    /**
     * Set only by prepareWriteSequence; writeToSequence refuses to run while it is false.
     */
    private boolean sequenceActive = false;
    /**
     * Byte order marker written in the header; 0 means not chosen yet, so frame metadata or
     * options may supply it.
     */
    private int byteOrder = 0;
    /**
     * True from prepareWriteSequence until the first frame, so the header and the shared writer
     * are created exactly once per sequence.
     */
    private boolean firstWrite = false;
    /**
     * Writer shared by all frames of one sequence; endWriteSequence disposes it.
     */
    private TiffStreamWriter currentOutput = null;

    private long[] pendingIfdOffsets = null;

    @Override
    public void setOutput(Object o) {
        if (o instanceof Stream) {
            this.output = (Stream) o;
        } else if (this.output != null) {
            throw new IllegalArgumentException("Illegal output type!");
        }
    }

    public TiffImageWriter(ImageWriterSpi originatingProvider) {
        super(originatingProvider);
    }

    @Override
    public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param) {
        return null;
    }

    @Override
    public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier imageType, ImageWriteParam param) {
        return TiffMetadata.createDefault();
    }

    @Override
    public IIOMetadata convertStreamMetadata(IIOMetadata inData, ImageWriteParam param) {
        return null;
    }

    @Override
    public IIOMetadata convertImageMetadata(IIOMetadata inData, ImageTypeSpecifier imageType, ImageWriteParam param) {
        return null;
    }

    @Override
    public boolean canWriteSequence() {
        return true;
    }

    /**
     * Resets the sequence state; byteOrder goes back to 0 so the first frame's metadata or options
     * can pick the order.
     */
    @Override
    public void prepareWriteSequence(IIOMetadata streamMetadata) throws IOException {
        if (output == null) {
            throw new InvalidOperationException("stream is null");
        }
        sequenceActive = true;
        firstWrite = true;
        byteOrder = 0;
        currentOutput = null;
    }

    @Override
    public void writeToSequence(IIOImage image, ImageWriteParam param) throws IOException {
        if (!sequenceActive) {
            throw new InvalidOperationException("need to call prepareWriteSequence method");
        }
        if (output == null) {
            throw new InvalidOperationException("output == null!");
        }
        if (image == null) {
            throw new IllegalArgumentException("image == null!");
        }

        // createImage returns the byte order through this one-element array, because its return
        // value is already the frame.
        int[] order = new int[]{byteOrder};
        TiffFrame tiffImage = createImage(image, order);
        byteOrder = order[0];
        // Only the first frame writes the header, with that frame's byte order; later frames reuse
        // the open writer and ignore any different order they report.
        if (firstWrite) {
            currentOutput = writeHeader(byteOrder);
            firstWrite = false;
        }

        writeImage(currentOutput, tiffImage, true);
    }

    /**
     * Clears the sequence state and releases the shared writer, so the next sequence must start
     * again with prepareWriteSequence.
     */
    @Override
    public void endWriteSequence() throws IOException {
        firstWrite = false;
        sequenceActive = false;
        byteOrder = 0;
        pendingIfdOffsets = null;
        currentOutput.dispose();
        currentOutput =  null;
    }

    @Override
    public void write(IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param) throws IOException {
        if (output == null) {
            throw new InvalidOperationException("output == null!");
        }
        if (image == null) {
            throw new IllegalArgumentException("image == null!");
        }

        // 0x4D4D ("MM"), big-endian byte order
        byteOrder = 19789;
        // Because the order is not 0 here, the metadata path in createImage keeps big-endian,
        // while the path without TiffMetadata replaces it with the order of the options it builds.
        int[] order = new int[]{byteOrder};
        TiffFrame tiffImage = createImage(image, order);
        byteOrder = order[0];
        // Each single write gets its own writer over the same Stream, starting again at offset 0,
        // and disposes it once the frame is written.
        TiffStreamWriter processingOutput = writeHeader(byteOrder);
        writeImage(processingOutput, tiffImage, false);
        processingOutput.dispose();
    }

    /**
     * Writes the 8-byte TIFF header: the byte order marker, the value 42, then the offset of the
     * first IFD, which is 8 because that IFD follows the header directly.
     */
    private TiffStreamWriter writeHeader(int byteOrder) {
        TiffStreamWriter ios = TiffStreamWriterFactory.create(output, byteOrder);
        // Seeking to 0 makes the header overwrite the start of the Stream even if it was written
        // to before.
        ios.getStream().seek(0L, 0);
        ios.writeShort((short) byteOrder);
        // TIFF magic number
        ios.writeShort((short) 42);
        // offset of the first IFD
        ios.writeUInt(8L);

        return ios;
    }

    /**
     * Before writing, compression code 1 becomes 5 and code 6 becomes 7; other codes pass through.
     * The flag handed to writeFrame is the inverse of close, so sequence frames pass false and
     * single writes pass true.
     */
    private void writeImage(TiffStreamWriter ios, TiffFrame tiffImage, boolean close) {
        switch (tiffImage.getFrameOptions().getCompression()) {
            case 1:
                tiffImage.getFrameOptions().setCompression(5);
                break;
            case 6:
                tiffImage.getFrameOptions().setCompression(7);
                break;
        }

        long[][] offsets = new long[][]{pendingIfdOffsets};
        TiffFrame.writeFrame(tiffImage, ios, !close, tiffImage.getFrameOptions(), tiffImage.getExtraData());

        pendingIfdOffsets = offsets[0];
    }

    /**
     * The rendered image must be a BufferedImage, as the pixel read casts it. Without
     * TiffMetadata, options are built from defaults and the image's dpiX and dpiY properties; with
     * it, the metadata frame's options are copied and its extra data is carried over. Either way
     * configureDirectory finishes the options before the pixels are stored over the full width and
     * height.
     */
    private TiffFrame createImage(IIOImage image, int[] byteOrder) {
        RenderedImage im = image.getRenderedImage();
        IIOMetadata metadata = image.getMetadata();

        TiffFrame tiffImage = null;
        int width = im.getWidth();
        int height = im.getHeight();

        Rectangle region = null;
        // Pixels are read once as packed ARGB ints and stored for the whole image region below.
        int[] buffer = BufferedImageFormatter.getPixels((BufferedImage) im);
        TiffOptions dir = null;
        int order = byteOrder[0];
        if (metadata == null || !(metadata instanceof TiffMetadata)) {
            // RowsPerStrip is first set to the full height and predictor 2 is requested;
            // configureDirectory may still change both.
            dir = new TiffOptions(3);
            dir.setRowsPerStrip((long) height);
            dir.setPredictor(2);
            Object dpiX = im.getProperty("dpiX");
            Object dpiY = im.getProperty("dpiY");

            if (dpiX != BufferedImage.UndefinedProperty) {
                // The dpi property must be a Float. Resolution is kept to two decimals as a
                // rational over 100, for example 96.0 dpi gives 9600/100 and 72.5 gives 7250/100.
                dir.setXResolution(new TiffRational(Float.valueOf((float) dpiX * 100f).longValue(), 100L));
            }

            if (dpiY != BufferedImage.UndefinedProperty) {
                dir.setYResolution(new TiffRational(Float.valueOf((float) dpiY * 100f).longValue(), 100L));
            }

            // Unit 2 is set before configureDirectory, which therefore finds a ResolutionUnit tag
            // when it fills in missing X or Y resolution.
            dir.setResolutionUnit(2);
            dir = configureDirectory(im, dir);

            tiffImage = new TiffFrame(dir, width, height);
            region = new Rectangle(0, 0, width, height);

            tiffImage.saveArgbPixels(region, buffer);
            order = dir.getByteOrder();

        } else {
            TiffMetadata tiffMetadata = (TiffMetadata) metadata;
            TiffFrame tiffImage2 = tiffMetadata.getFrame();
            // A byte order already chosen by the caller takes precedence; only 0 falls back to the
            // header order stored in the metadata.
            if (order == 0) {
                order = tiffMetadata.getHeader().getByteOrder();
            }

            if (tiffImage == null) {
                dir = configureDirectory(im, new TiffOptions(tiffImage2.getFrameOptions()));

                tiffImage = new TiffFrame(dir, width, height);
                tiffImage.setExtraData(tiffImage2.getExtraData());
                region = new Rectangle(0, 0, width, height);

                tiffImage.saveArgbPixels(region, buffer);
            }
        }

        byteOrder[0] = order;
        return tiffImage;
    }

    /**
     * Adjusts the options so the tags match the image: photometric interpretation, compression,
     * predictor, bits per sample, sample format, extra samples, color map, resolution, image size
     * and strip layout. Tags already present in dir are kept where they still fit the image and
     * replaced or removed where they do not.
     */
    private TiffOptions configureDirectory(RenderedImage im, TiffOptions dir) {
        ColorModel cm = im.getColorModel();
        SampleModel sm = im.getSampleModel();
        short[] extraSamples = null;
        int photometric = -1;

        // Samples are always written interleaved, so any other planar configuration is forced to
        // 1.
        if (dir.getPlanarConfiguration() != 1) {
            dir.setPlanarConfiguration(1);
        }

        // PhotometricInterpretation tag
        if (dir.getTag(262) != null) {
            photometric = dir.getPhotometric();
            // A palette interpretation from existing options is dropped when the image has no
            // IndexColorModel, so it is chosen again below.
            if (photometric == 3) {
                if (!(cm instanceof IndexColorModel)) {
                    photometric = -1;
                }
            }
        }

        int[] bitsPerSample = sm.getSampleSize();
        int numBands = sm.getNumBands();
        boolean hasAlpha = false;

        // An alpha band is not counted as a color band; the ExtraSamples value is 1 for
        // premultiplied alpha and 2 for straight alpha.
        if (numBands > 1 && cm != null && cm.hasAlpha()) {
            --numBands;
            hasAlpha = true;
            extraSamples = new short[1];
            if (cm.isAlphaPremultiplied()) {
                extraSamples[0] = 1;
            } else {
                extraSamples[0] = 2;
            }
        }

        Object bitspPixel = im.getProperty("bitspPixel");
        int bitsPerPixel = 0;
        if (!bitspPixel.equals(BufferedImage.UndefinedProperty)) {
            bitsPerPixel = (Integer) bitspPixel;
        }
        // A bitspPixel property of 48 or 32 overrides the band analysis: 48 means three bands
        // without alpha and 32 means three bands with alpha.
        if (bitsPerPixel == 48) {
            numBands = 3;
            hasAlpha = false;
        } else if (bitsPerPixel == 32) {
            numBands = 3;
            hasAlpha = true;
        }

        // Three color bands default to interpretation 2; an interpretation already set in the tag
        // is kept.
        if (numBands == 3) {
            if (photometric == -1) {
                photometric = 2;
            }
        } else if (sm.getNumBands() == 1 && cm instanceof IndexColorModel) {
            IndexColorModel icm = (IndexColorModel) cm;
            int r = icm.getRed(0);
            int g = icm.getRed(1);

            // A two-entry gray palette holding black and white in either order becomes
            // interpretation 1 when entry 0 is black and 0 when entry 0 is white, unless the tag
            // already holds 0 or 1. Any other palette becomes 3.
            if (icm.getMapSize() == 2
                    && r == icm.getGreen(0) && r == icm.getBlue(0)
                    && g == icm.getGreen(1) && g == icm.getBlue(1)
                    && (r == 0 || r == 255) && (g == 0 || g == 255) &&
                    r != g
                    ) {
                boolean isBlackZero = r == 0;
                if (photometric != 1 && photometric != 0) {
                    photometric = isBlackZero ? 1 : 0;
                }
            } else {
                photometric = 3;
            }
        } else {
            int defaultPhotometric;
            if (cm != null) {
                // Without a palette, the color space type picks the default: 8 for Lab, 6 for
                // YCbCr, 5 for CMYK and 1 otherwise, and the default applies only when no usable
                // interpretation was found earlier.
                switch (cm.getColorSpace().getType()) {
                    case ColorSpace.TYPE_Lab:
                        defaultPhotometric = 8;
                        break;
                    case ColorSpace.TYPE_YCbCr:
                        defaultPhotometric = 6;
                        break;
                    case ColorSpace.TYPE_CMYK:
                        defaultPhotometric = 5;
                        break;
                    default:
                        defaultPhotometric = 1;
                }
            } else {
                defaultPhotometric = 1;
            }

            if (photometric == -1) {
                photometric = defaultPhotometric;
            }
        }

        dir.setPhotometric(photometric);
        // encoderParameters, when present, may replace the compression code; see
        // resolveCompression.
        Object prop = im.getProperty("encoderParameters");
        if (!prop.equals(BufferedImage.UndefinedProperty)) {
            dir.setCompression(resolveCompression(prop, dir.getCompression()));
        }

        int predictor = dir.getPredictor();
        // A predictor is only kept for 8-bit first samples with value 1 or 2; anything else is
        // reset to 1.
        if (bitsPerSample[0] != 8 || (predictor != 1 && predictor != 2)) {
            dir.setPredictor(1);
        }

        boolean isRGBOrPalette = false;
        // 34665: Exif IFD tag
        if (numBands == 3
                && bitsPerSample[0] == 8
                && bitsPerSample[1] == 8
                && bitsPerSample[2] == 8
                && dir.getTag(34665) != null
                ) {
            if (dir.getCompression() == 1
                    && (photometric == 2
                    || photometric == 6)) {
                isRGBOrPalette = true;
            } else if (dir.getCompression() == 6) {
                isRGBOrPalette = true;
            }
        }

        boolean imageIsYCbCr = isRGBOrPalette && dir.getCompression() == 6;
        int[] newBPS = new int[numBands + (hasAlpha ? 1 : 0)];
        int max = 0;

        for (int i = 0; i < numBands; i++) {
            max = Math.max(max, bitsPerSample[i]);
        }

        // The widest color band sets one depth for every sample, rounded up: 3 to 4, 5..7 to 8,
        // 9..15 to 16 and above 16 to 32. With 3 or 4 samples a depth of 16 is lowered to 8, so
        // 16-bit RGB is written as 8-bit.
        if (max == 3) {
            max = 4;
        } else if (max > 4 && max < 8) {
            max = 8;
        } else if (max > 8 && max < 16) {
            max = 16;
        } else if (max > 16) {
            max = 32;
        }

        if (newBPS.length == 3 && max == 16) {
            max = 8;
        }

        if (newBPS.length == 4 && max == 16) {
            max = 8;
        }

        for (int i = 0; i < newBPS.length; i++) {
            newBPS[i] = (short) max;
        }

        // Gray or inverted gray with four 8-bit samples is recorded as one 16-bit sample.
        if ((photometric == 1 || photometric == 0)
                && newBPS.length == 4
                && newBPS[0] == 8
                && newBPS[1] == 8
                && newBPS[2] == 8
                && newBPS[3] == 8
                ) {
            newBPS = new int[]{16};
        }

        // A single 1-bit sample removes BitsPerSample unless the directory already holds exactly
        // one value of 1.
        if (newBPS.length == 1 && newBPS[0] == 1) {
            int[] bpsExisting = dir.getBitsPerSample();
            if (bpsExisting == null || bpsExisting.length != 1 || bpsExisting[0] != 1) {
                // BitsPerSample tag
                dir.removeTag(258);
            }
        } else {
            dir.setBitsPerSample(newBPS);
        }

        // SampleFormat tag
        TiffField sampleFormatField = dir.getTag(339);
        // A SampleFormat is only added for 16 or 32-bit samples without an existing tag: 1 for
        // 16-bit unsigned short data, 3 for 32-bit float data, 2 otherwise, one entry per sample
        // per pixel. In every other case the sample format is reset.
        if (sampleFormatField == null && (max == 16 || max == 32)) {
            int dataType = sm.getDataType();
            int format;

            if (max == 16 && dataType == DataBuffer.TYPE_USHORT) {
                format = 1;
            } else if (max == 32 && dataType == DataBuffer.TYPE_FLOAT) {
                format = 3;
            } else {
                format = 2;
            }
            int[] format_array = new int[dir.getSamplesPerPixel()];

            for (int i = 0; i < format_array.length; i++) {
                format_array[i] = format;
            }

            dir.setSampleFormat(format_array);
        } else {
            dir.resetSampleFormat();
        }

        if (extraSamples != null) {
            dir.setExtraSamples(extraSamples[0]);
        } else {
            // ExtraSamples tag
            dir.removeTag(338);
        }

        dir.setBitsPerSample(newBPS);

        // The color map holds all red values, then all green, then all blue, each 2^bits long and
        // scaled from 0..255 to 0..65535, for example 128 becomes 32896. Palette entries beyond
        // 2^bits are dropped and missing ones stay 0.
        if (photometric == 3 && (cm instanceof IndexColorModel)) {
            int[] cmapBuf = new int[3 * (1 << newBPS[0])];
            IndexColorModel icm = (IndexColorModel) cm;
            int numEntries = 1 << newBPS[0];
            int mapSize = icm.getMapSize();
            int idx = Math.min(numEntries, mapSize);
            for (int i = 0; i < idx; i++) {
                cmapBuf[i] = icm.getRed(i) * 65535 / 255;
                cmapBuf[numEntries + i] = icm.getGreen(i) * 65535 / 255;
                cmapBuf[2 * numEntries + i] = icm.getBlue(i) * 65535 / 255;
            }

            dir.setColorMap(cmapBuf);
        } else {
            // ColorMap tag
            dir.removeTag(320);
        }

        // XResolution and YResolution tags
        TiffField xResField = dir.getTag(282);
        TiffField yResField = dir.getTag(283);

        // With neither resolution tag present, and no ResolutionUnit, XPosition or YPosition,
        // resolution is 1/1 with unit 1. Otherwise it comes from the larger image side: for a
        // 1000x600 image, unit 2 gives 1000/4 and unit 3 gives 100000/1016.
        if (xResField == null && yResField == null) {
            // ResolutionUnit tag
            TiffField resolutionUnitField = dir.getTag(296);
            TiffRational[] resolution = new TiffRational[1];

            // XPosition and YPosition tags
            if (resolutionUnitField == null
                    && dir.getTag(286) == null
                    && dir.getTag(287) == null
                    ) {
                resolution[0] = new TiffRational(1L, 1L);
                dir.setResolutionUnit(1);
            } else {
                int resUnit = dir.getResolutionUnit();
                int maxRes = Math.max(im.getWidth(), im.getHeight());

                switch (resUnit) {
                    case 2:
                        resolution[0] = new TiffRational(maxRes, 4L);
                        break;
                    case 3:
                        resolution[0] = new TiffRational(maxRes * 100, 1016L);
                        break;
                    default:
                        resolution[0] = new TiffRational(1L, 1L);
                }
            }

            dir.setXResolution(resolution[0]);
            dir.setYResolution(resolution[0]);

        } else if (xResField == null && yResField != null) {
            dir.setXResolution(dir.getYResolution());
        } else if (xResField != null && yResField == null) {
            dir.setYResolution(dir.getXResolution());
        }

        int width = im.getWidth();
        dir.setImageWidth((long) width);
        int height = im.getHeight();
        dir.setImageLength((long) height);

        long rowsPerStrip;
        // RowsPerStrip tag
        if (dir.getTag(278) != null) {
            rowsPerStrip = dir.getRowsPerStrip();
            if (rowsPerStrip < 0L) {
                rowsPerStrip = height;
            }
        } else {
            // Without a RowsPerStrip tag the strip aims at 8192 bytes but never holds fewer than 8
            // rows. For a 1000-pixel-wide 8-bit RGB image the scanline is (8*3*1000+7)/8 = 3000
            // bytes, 8192/3000 = 2, raised to 8.
            int scanlineSize = ((max * (numBands + (hasAlpha ? 1 : 0)) * width) + 7) / 8;
            int idealBufferSize = 8192;
            rowsPerStrip = Math.max(Math.max(idealBufferSize / scanlineSize, 1), 8);
        }

        // Capping at the height keeps a short image in one strip.
        rowsPerStrip = Math.min(rowsPerStrip, height);
        int tileWidth = width;
        int tileHeight = (int) rowsPerStrip;

        boolean tilingRequested = false;

        if (dir.getCompression() == 7) {
            int maxSubX = 1;
            int maxSubY = 1;
            if (numBands > 1) {
                maxSubX = 2;
                maxSubY = 2;
            }

            if (tilingRequested) {
                int factorX = 8 * maxSubY;
                int factorY = 8 * maxSubX;
                tileWidth = Math.max(factorX * ((tileWidth + factorX / 2) / factorX), factorX);
                tileHeight = Math.max(factorY * ((tileHeight + factorY / 2) / factorY), factorY);
            } else {
                // With compression 7, strips that do not cover the whole image are rounded to the
                // nearest multiple of 8, or of 16 when there is more than one band, with that
                // multiple as the minimum. For example 20 rows with 16 gives 16*((20+8)/16) = 16.
                if (rowsPerStrip < height) {

                    int rowsDiv = 8 * Math.max(maxSubY, maxSubX);
                    rowsPerStrip = tileHeight = Math.max(rowsDiv * ((tileHeight + rowsDiv / 2) / rowsDiv), rowsDiv);
                }
            }
        } else if (imageIsYCbCr) {

            // For compression 6 with isRGBOrPalette set, the whole image is one strip.
            tileWidth = width;
            tileHeight = height;
        } else if (tilingRequested) {

            if (tileWidth % 16 != 0) {

                tileWidth = Math.max(16 * ((tileWidth + 16 / 2) / 16), 16);
            }

            if (tileHeight % 16 != 0) {

                tileHeight = Math.max(16 * ((tileHeight + 16 / 2) / 16), 16);
            }
        }

        // Ceiling division gives the strip count, for example height 100 with 8 rows per strip
        // gives 13 strips.
        int tilesAcross = (width + tileWidth - 1) / tileWidth;
        int tilesDown = (height + tileHeight - 1) / tileHeight;

        if (!tilingRequested) {

            // TileWidth, TileLength, TileOffsets and TileByteCounts tags
            dir.removeTag(322);
            dir.removeTag(323);
            dir.removeTag(324);
            dir.removeTag(325);

            dir.setRowsPerStrip(rowsPerStrip);
            // Strip offsets and byte counts are allocated zero-filled with one slot per strip.
            dir.setStripOffsets(new long[tilesDown]);
            dir.setStripByteCounts(new long[tilesDown]);
        }

        return dir;
    }

    /**
     * prop must be an array of two-element arrays, each a Guid followed by an Integer. Only the
     * first entry whose Guid matches the constant below is read: value 2 gives code 5, 3 gives 3,
     * 4 gives 4 and 5 gives 2. Any other value, or no matching entry, keeps the incoming
     * compression.
     */
    private int resolveCompression(Object prop, int compression) {
        Object[] arr = (Object[]) prop;
        int compressionCode = compression;
        Guid value0 = new Guid("e09d739d-ccd4-44ee-8eba-3fbf8be4fc58");

        for (Object entry : arr) {
            Object[] param = (Object[]) entry;
            Guid uuid = (Guid) param[0];
            int val = (Integer) param[1];
            if (uuid.equals(value0)) {
                switch (val) {
                    case 2:
                        compressionCode = 5;
                        break;
                    case 3:
                        compressionCode = 3;
                        break;
                    case 4:
                        compressionCode = 4;
                        break;
                    case 5:
                        compressionCode = 2;
                        break;
                }
                // The loop stops at the first matching Guid, so later entries with the same Guid
                // are ignored.
                break;
            }
        }

        return compressionCode;
    }
}
