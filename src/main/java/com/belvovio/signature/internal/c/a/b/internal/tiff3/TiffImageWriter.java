/*
 * Implements an ImageIO writer that emits GIF-structured block data to an AsyncStream. write
 * either copies the raw bytes of unmodified reader metadata or encodes one image. Encoding reduces
 * a non-indexed image to an indexed palette and pads the palette to a power of two. It then writes
 * the screen descriptor, palette, extension blocks, a graphic control block and the frame, and the
 * trailer ends the stream. For sequences the calls must come in order: prepareWriteSequence opens
 * sequenceWriter, each writeToSequence adds a frame and writes the header only for the first one,
 * and endWriteSequence writes the trailer and closes the stream.
 */
package com.belvovio.signature.internal.c.a.b.internal.tiff3;

import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.gif.extensions.GifFrame;
import com.belvovio.signature.internal.gif.extensions.GraphicControlExtension;
import com.belvovio.signature.internal.gif.Handler;
import com.belvovio.signature.internal.gif.ImageStreamUtils;
import com.belvovio.signature.internal.gif.LogicalScreenDescriptor;
import com.belvovio.signature.internal.codecs.imaging.engine.internal.images.PixelExtractor;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.codecs.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.AlternateScan;
import com.belvovio.signature.internal.codecs.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;
import com.belvovio.signature.internal.codecs.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.SegmentList;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.util.IntArrays;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.imageio.IIOImage;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageWriterSpi;

/**
 * This class provides a writer (encoder) for Gif images.
 */
public class TiffImageWriter extends ImageWriter {

    /**
     * Used as the starting bit depth of PaletteBits; normalize replaces it whenever a palette is
     * present.
     */
    private static final byte defaultCompression = 0;
    private static final byte defaultPhotometric = 0;
    /**
     * Compared with IndexColorModel.getTransparentPixel, which returns -1 when no entry is
     * transparent.
     */
    private static final byte noTransparency = -1;
    private static final boolean defaultInterlace = false;

    /**
     * Set only when setOutput receives an AsyncStream; write and writeToSequence throw while it is
     * null.
     */
    private AsyncStream output = null;
    private boolean sequenceStarted = false;
    /**
     * True from prepareWriteSequence until the first writeToSequence, so only that image writes
     * the screen descriptor, palette and extension blocks.
     */
    private boolean firstInSequence = false;
    private OffsetStream sequenceWriter;

    /**
     * Constructs the writer.
     *
     * @param originatingProvider the image writer SPI
     */
    public TiffImageWriter(ImageWriterSpi originatingProvider) {
        super(originatingProvider);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOutput(Object output) {
        // Any other output type is ignored, and the previous output stays in place.
        if (output instanceof AsyncStream) {
            this.output = (AsyncStream) output;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reset() {
        // sequenceWriter is left untouched here; dispose is what closes it.
        this.sequenceStarted = false;
        this.firstInSequence = false;
        this.output = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dispose() {
        if (sequenceWriter != null) {
            sequenceWriter.close();
            sequenceWriter = null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canWriteSequence() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void prepareWriteSequence(IIOMetadata streamMetadata) throws IOException {
        this.sequenceStarted = true;
        this.firstInSequence = true;
        // Wraps the current output, so setOutput must be called first.
        sequenceWriter = new OffsetStream(this.output);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToSequence(IIOImage image, ImageWriteParam param) throws IOException {
        if (this.output == null) {
            throw new InvalidOperationException2("output == null!");
        }
        if (image == null) {
            throw new IllegalArgumentException("image == null!");
        }
        if (image.hasRaster()) {
            throw new NotSupportedException2("canWriteRasters() == false!");
        }
        if (!this.sequenceStarted) {
            throw new InvalidOperationException2("prepareWriteSequence() was not invoked!");
        }

        RenderedImage renderedImage = image.getRenderedImage();
        TiffRasterWriter metadata = TypeHelper.tryCast(image.getMetadata(), TiffRasterWriter.class);
        // Later images pass false for writeHeader, and finishStream is always false here; the
        // trailer is written only by endWriteSequence.
        writeImage(sequenceWriter, renderedImage, metadata, firstInSequence, false);

        firstInSequence = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void endWriteSequence() throws IOException {
        // finishStream needs sequenceWriter, so this call must follow prepareWriteSequence.
        finishStream(sequenceWriter);

        if (sequenceWriter != null) {
            sequenceWriter.close();
        }

        this.sequenceStarted = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param) {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier imageType, ImageWriteParam param) {
        return new TiffRasterWriter();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IIOMetadata convertStreamMetadata(IIOMetadata inData, ImageWriteParam param) {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IIOMetadata convertImageMetadata(IIOMetadata inData, ImageTypeSpecifier imageType, ImageWriteParam param) {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void write(IIOMetadata streamMetadata, IIOImage iioimage, ImageWriteParam param) throws IOException {
        if (this.output == null) {
            throw new InvalidOperationException2("output == null!");
        }
        if (iioimage == null) {
            throw new IllegalArgumentException("iioimage == null!");
        }
        if (iioimage.hasRaster()) {
            throw new NotSupportedException2("canWriteRasters() == false!");
        }

        RenderedImage renderedImage = iioimage.getRenderedImage();
        TiffRasterWriter metadata = TypeHelper.tryCast(iioimage.getMetadata(), TiffRasterWriter.class);

        // Reader metadata that is not dirty still holds the original file, so those bytes are
        // copied unchanged and the rendered image is ignored.
        if (isRawPassthrough(metadata)) {
            byte[] rawData = metadata.getRawData();
            this.output.write(rawData, 0, rawData.length);
            this.output.flush();
        } else {
            OffsetStream stream = new OffsetStream(output);
            try {
                // Metadata is passed as null, so the header, palette and frame all come from the
                // image and writeOtherTags writes nothing.
                writeImage(stream, renderedImage, null, true, true);
            } finally {
                stream.close();
            }
        }
    }

    private boolean isRawPassthrough(TiffRasterWriter metadata) {
        return metadata != null && !metadata.isDirty();
    }

    private void writeImage(OffsetStream stream, RenderedImage renderedImage, TiffRasterWriter metadata,
                            boolean writeHeader, boolean finishStream) throws IOException {
        // Images without an indexed colour model, with more than one band or with more than 8 bits
        // need an indexed form first.
        if (needsConversion(renderedImage)) {
            // Convert to an indexed image.
            renderedImage = quantize((BufferedImage) renderedImage);
        }

        // The palette comes from metadata when present, otherwise from the (possibly converted)
        // image's IndexColorModel; either way it is padded to a power-of-two size.
        IndexedPalette palette = buildPalette(renderedImage, metadata);
        if (writeHeader) {
            writeHeader(renderedImage, metadata, palette, stream);
            writePalette(palette, stream);
            // Extension blocks go after the palette and before the frame's graphic control block.
            writeOtherTags(metadata);
        }
        writeFrameData(renderedImage, metadata, palette, stream);

        if (finishStream) {
            finishStream(stream);
        }
    }

    /**
     * Collects distinct ARGB values in first-seen order. When there are at most 256, each becomes
     * one entry of an 8-bit IndexColorModel, so every pixel finds an exact entry. E.g. a
     * three-colour image gets a three-entry palette ordered by first appearance. More colours go
     * to Grouper.reduce. The caller's cast requires a BufferedImage here.
     */
    private RenderedImage quantize(BufferedImage renderedImage) {
        int width = renderedImage.getWidth();
        int height = renderedImage.getHeight();
        Set<Integer> srcSet = new LinkedHashSet<Integer>();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                srcSet.add(renderedImage.getRGB(x, y));
            }
        }

        if (srcSet.size() <= 256) {
            byte[] a = new byte[srcSet.size()];
            byte[] r = new byte[srcSet.size()];
            byte[] g = new byte[srcSet.size()];
            byte[] b = new byte[srcSet.size()];

            int ind = 0;
            for (Integer itmed : srcSet) {
                // Each channel comes from its byte of the ARGB int: alpha bits 24-31, red 16-23,
                // green 8-15, blue 0-7.
                a[ind] = (byte) ((itmed >> 24) & 0xFF);
                r[ind] = (byte) ((itmed >> 16) & 0xFF);
                g[ind] = (byte) ((itmed >> 8) & 0xFF);
                b[ind] = (byte) ((itmed >> 0) & 0xFF);
                ind++;
            }

            IndexColorModel targetColorModel = new IndexColorModel(8, srcSet.size(), r, g, b, a);
            BufferedImage result = new BufferedImage(renderedImage.getWidth(), renderedImage.getHeight(),
                    BufferedImage.TYPE_BYTE_INDEXED, targetColorModel);

            for (int y = 0; y < renderedImage.getHeight(); y++) {
                for (int x = 0; x < renderedImage.getWidth(); x++) {
                    result.setRGB(x, y, renderedImage.getRGB(x, y));
                }
            }

            return result;
        } else {
            return Grouper.reduce(renderedImage);
        }
    }

    private IndexedPalette buildPalette(RenderedImage renderedImage, TiffRasterWriter metadata) {
        IndexedPalette palette = null;
        if (metadata != null) {
            // With metadata, the decoded image's palette is reused and the image's colour model is
            // never read.
            palette = metadata.getImage().getPalette();
        } else {
            IndexColorModel colorModel = (IndexColorModel) renderedImage.getColorModel();
            int[] colors = new int[colorModel.getMapSize()];
            for (int index = 0; index < colors.length; index++) {
                int alpha = colorModel.getAlpha(index);
                int red = colorModel.getRed(index);
                int green = colorModel.getGreen(index);
                int blue = colorModel.getBlue(index);
                // Each entry is built from the colour model's four components, so per-entry alpha
                // is kept.
                int rgb = SegmentList.toArgb(new Color(red, green, blue, alpha));
                colors[index] = rgb;
            }
            palette = new AlternateScan(colors);
        }

        return new TiffImageWriter.PaletteBits(defaultCompression, palette).normalize().getPalette();
    }

    private byte getTransparentIndex(RenderedImage renderedImage) {
        // getTransparentPixel returns -1 when there is none, and the byte cast keeps -1. An index
        // above 127 turns negative, e.g. 200 becomes -56.
        return (byte) ((IndexColorModel) renderedImage.getColorModel()).getTransparentPixel();
    }

    private byte getBitDepth(IndexedPalette palette) {
        return new TiffImageWriter.PaletteBits(defaultCompression, palette).normalize().getBitDepth();
    }

    private void writeHeader(RenderedImage im, TiffRasterWriter metadata, IndexedPalette palette, OffsetStream stream) {
        LogicalScreenDescriptor descriptor = null;
        if (metadata != null) {
            descriptor = metadata.getScreenDescriptor();
        }
        if (descriptor == null) {
            byte flags;
            // Without a palette the flags are packed from zeros; with one, its entry count goes
            // into the flags. The new descriptor takes the image's width and height.
            if (palette == null) {
                flags = LogicalScreenDescriptor.packFlags(0, false, false, (byte) 0);
            } else {
                flags = LogicalScreenDescriptor.packFlags(palette.getCount(), true, false, (byte) 0);
            }
            descriptor = new LogicalScreenDescriptor(im.getWidth(), im.getHeight(), flags, (byte) -1,
                    (byte) 0);
        }

        descriptor.writeTo(stream);
    }

    private void writePalette(IndexedPalette palette, OffsetStream stream) {
        if (palette != null) {
            ImageStreamUtils.writePalette(stream, palette);
        }
    }

    private void writeFrameData(RenderedImage im, TiffRasterWriter imageWriter, IndexedPalette palette,
                                OffsetStream stream) throws IOException {

        // With metadata, the stored frame and its graphic control block are written as decoded,
        // and the rendered image's pixels are not used.
        if (imageWriter != null) {
            GifFrame frame = imageWriter.getFrame();
            GraphicControlExtension control = frame.getGraphicControl();
            if (control != null) {
                control.handle(stream.getBaseStream());
            }

            frame.handle(stream.getBaseStream());
        } else {
            byte transparentIndex = getTransparentIndex(im);
            // Compares the int from getTransparentPixel, not the byte cast, so an index such as
            // 200 still counts as transparent.
            boolean hasTransparency = ((IndexColorModel) im.getColorModel()).getTransparentPixel() != noTransparency;
            GraphicControlExtension control = new GraphicControlExtension(0, hasTransparency,
                    transparentIndex, false, hasTransparency ? 2 : 0);
            control.handle(stream.getBaseStream());

            // The frame is placed at the image's minX/minY and sized to it, using the normalized
            // palette and its bit depth; it is released even if writing fails.
            int[] pixels = PixelExtractor.extract((BufferedImage) im);
            GifFrame frame = null;
            try {
                frame = new GifFrame(im.getMinX(), im.getMinY(), im.getWidth(), im.getHeight(), palette,
                        defaultInterlace, false, getBitDepth(palette));
                frame.setArgbPixels(frame.getSurface(), pixels);

                frame.handle(stream.getBaseStream());
            } finally {
                if (frame != null) {
                    frame.release();
                }
            }
        }
    }

    /**
     * Writes every block other than frames and graphic control blocks to sequenceWriter, not to
     * the stream given to writeImage, so it only has an effect during a sequence.
     */
    private void writeOtherTags(TiffRasterWriter imageWriter) {
        if (imageWriter != null) {
            Handler[] blocks = imageWriter.getImage().getBlocks();
            for (Handler handler : blocks) {
                if (!(handler instanceof GraphicControlExtension || handler instanceof GifFrame)) {
                    handler.handle(sequenceWriter.getBaseStream());
                }
            }
        }
    }

    private void finishStream(OffsetStream stream) {
        // Writes the GIF trailer byte, then cuts the stream at the current position so no older
        // bytes remain after it.
        stream.writeByte((byte) 0x3b);
        stream.setLength(stream.getPosition());
    }

    /**
     * E.g. an RGB image with three 8-bit bands fails the band check and is quantized, while a
     * 4-bit indexed image is written as it is.
     */
    private boolean needsConversion(RenderedImage renderedImage) {
        SampleModel sampleModel = renderedImage.getSampleModel();
        ColorModel colorModel = renderedImage.getColorModel();
        // Any of these four conditions means the image cannot be written as indexed data
        // directly.
        return !(colorModel instanceof IndexColorModel) || sampleModel.getNumBands() != 1
                || sampleModel.getSampleSize()[0] > 8
                || colorModel.getComponentSize()[0] > 8;
    }

    /**
     * Holds a bit depth and a palette; normalize changes both in place and returns this same
     * object.
     */
    private static class PaletteBits {
        private byte bitDepth;
        private IndexedPalette palette;

        public PaletteBits(byte bitDepth, IndexedPalette palette) {
            this.bitDepth = bitDepth;
            this.palette = palette;
        }

        public byte getBitDepth() {
            return bitDepth;
        }

        public IndexedPalette getPalette() {
            return palette;
        }

        /**
         * Rounds the palette size up to a power of two between 2 and 256 and sets bitDepth to its
         * log2, but never below 2. E.g. 5 colours step through 2, 4, 8, giving depth 3 and a
         * palette padded to 8. 300 colours reach 512 and depth 9, which is clamped to 256 and 8
         * with only the first 256 kept. 1 or 2 colours give size 2 and depth 2.
         */
        public TiffImageWriter.PaletteBits normalize() {
            if (palette != null) {
                int palSize = 2;
                bitDepth = 1;
                while (palSize < palette.getCount()) {
                    palSize <<= 1;
                    bitDepth++;
                }

                if ((bitDepth & 0xff) > 8) {
                    bitDepth = 8;
                    palSize = 256;
                }

                // The first min(old, new) colours are copied; any extra slots keep whatever
                // IntArrays.newIntArray starts them with.
                if (palSize != palette.getCount()) {
                    int[] colors = palette.getIndices();
                    int[] colors2 = IntArrays.newIntArray(palSize);
                    System.arraycopy(colors, 0, colors2, 0, Math.min(colors2.length, colors.length));
                    palette = new AlternateScan(colors2);
                }

                // The depth is raised to 2 even when the palette stays at two entries.
                if ((bitDepth & 0xff) < 2) {
                    bitDepth = 2;
                }
            }

            return this;
        }
    }

}
