/*
 * Implements an ImageIO writer that emits GIF data to a ColorSpace2 output, either as one image
 * through write or as several through prepareWriteSequence, writeToSequence and endWriteSequence,
 * in that order. An image that is not a single-band indexed image of at most 8 bits is first
 * reduced to an IndexColorModel. Each palette is padded to a power of two by
 * PaletteInfo.normalize. The first sequence frame also writes the logical screen, global color
 * table and extra metadata blocks, and every frame adds a graphic control extension and image
 * data. When BmpMetadata accompanies an image, its stored blocks are written in place of computed
 * ones.
 */
package com.belvovio.signature.internal.c.a.a.g.bmpio;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorHelper;
import com.belvovio.signature.internal.c.a.a.g.imaging.Palette;
import com.belvovio.signature.internal.c.a.a.g.imaging.SubStream;
import com.belvovio.signature.internal.c.a.a.g.gif.Block;
import com.belvovio.signature.internal.c.a.a.g.gif.GifIo;
import com.belvovio.signature.internal.c.a.a.g.gif.GifLogicalScreen;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays.ArrayUtils;
import com.belvovio.signature.internal.engine.shared.core.imaging.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.engine.shared.core.imaging.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.extensions.GifFrame;
import com.belvovio.signature.internal.c.a.a.g.extensions.GraphicControlExtension;
import com.belvovio.signature.internal.c.a.a.g.pixelconvert.ImagePixelConverter;
import com.belvovio.signature.internal.codec.PixelSource;
import com.belvovio.signature.internal.io2.ColorSpace2;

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
 * Image writer producing GIF streams from indexed images.
 */
public class GifImageWriter extends ImageWriter {

    /**
     * These four settings are static, so every writer instance shares them; they feed the logical
     * screen fields and the interlace flag of computed frames.
     */
    private static byte disposalMethod = 0;
    private static byte backgroundIndex = 0;
    private static byte transparentIndex = -1;
    private static boolean interlaced = false;
    /**
     * Holds the previous destination until setOutput receives another ColorSpace2 or reset clears
     * it.
     */
    private ColorSpace2 output = null;
    /**
     * Set by prepareWriteSequence; writeToSequence rejects calls while it is false.
     */
    private boolean sequenceActive = false;
    /**
     * Makes sure the header blocks go out once, with the first frame of a sequence.
     */
    private boolean headerPending = false;
    /**
     * Shared by writeToSequence, writeExtensions and endWriteSequence; it wraps whatever output
     * was set when the sequence was prepared.
     */
    private SubStream gifStream;

    /**
     * Creates a writer for the given service provider.
     *
     * @param originator the service provider creating this writer
     */
    public GifImageWriter(ImageWriterSpi originator) {
        super(originator);
    }

    /**
     * Sets destination object
     *
     * @param output destination object
     */
    @Override
    public void setOutput(Object output) {
        // Any other object, including null, is ignored and leaves the current destination
        // unchanged.
        if ((output != null) && (output instanceof ColorSpace2)) {
            this.output = (ColorSpace2) output;
        }
    }

    /**
     * Returns capability of writing sequence of images.
     *
     * @return {@code true} if writing sequence of images is supported and {@code false} otherwise.
     */
    @Override
    public boolean canWriteSequence() {
        return true;
    }

    /**
     * Prepares the output to accept a series of subsequent {writeToSequence} calls.
     *
     * @param streamMetadata stream metadata (ignored)
     */
    @Override
    public void prepareWriteSequence(IIOMetadata streamMetadata) throws IOException {
        sequenceActive = true;
        headerPending = true;
        // The stream wraps the current output, so setOutput must come before this call.
        gifStream = new SubStream(output);
    }

    /**
     * Appends a single image and its metadata to the output.
     *
     * @param image image to be appended
     * @param param image parameters (ignored)
     */
    @Override
    public void writeToSequence(IIOImage image, ImageWriteParam param) throws IOException {
        if (output == null) {
            throw new InvalidOperationException2("output == null!");
        }
        if (image == null) {
            throw new IllegalArgumentException("image == null!");
        }
        if (image.hasRaster()) {
            throw new NotSupportedException3("canWriteRasters() == false!");
        }
        if (!sequenceActive) {
            throw new InvalidOperationException2("prepareWriteSequence() was not invoked!");
        }
        // Raster-only images were rejected above, so a rendered image is present here.
        RenderedImage rendered = image.getRenderedImage();
        BmpMetadata imageMetadata = TypeUtils.tryCast(image.getMetadata(), BmpMetadata.class);
        // Conversion casts to BufferedImage, so an unconverted image of another RenderedImage type
        // fails with ClassCastException.
        if (requiresConversion(rendered)) {
            rendered = convertToIndexed((BufferedImage) rendered);
        }
        PixelSource palette = this.buildPalette(rendered, imageMetadata);

        // Only the first frame writes the logical screen, so its width and height define the
        // screen size for the whole sequence.
        if (headerPending) {
            this.writeGraphicControl(rendered, imageMetadata, palette, gifStream);
            this.writeColorTable(palette, gifStream);
            this.writeExtensions(imageMetadata);

            headerPending = false;
        }
        this.writeFrame(rendered, imageMetadata, palette, gifStream);
    }

    /**
     * Collects distinct ARGB values in first-seen order. With more than 256, the octree quantizer
     * takes over; otherwise each distinct value becomes one palette entry, e.g. an image with 3
     * colors gets a 3-entry model.
     */
    private RenderedImage convertToIndexed(BufferedImage rendered) {
        int width = rendered.getWidth();
        int height = rendered.getHeight();
        Set<Integer> colors = new LinkedHashSet<Integer>();
        for (int r = 0; r < height; r++) {
            for (int c = 0; c < width; c++) {
                colors.add(rendered.getRGB(c, r));
            }
        }
        if (colors.size() > 256) {
            return OctreeQuantizer.quantize(rendered);
        }
        byte[] a = new byte[colors.size()];
        byte[] r = new byte[colors.size()];
        byte[] g = new byte[colors.size()];
        byte[] b = new byte[colors.size()];
        int i = 0;
        for (Integer argb : colors) {
            // Splits the packed ARGB int into its four 8-bit channels.
            a[i] = (byte) ((argb >> 24) & 0xFF);
            r[i] = (byte) ((argb >> 16) & 0xFF);
            g[i] = (byte) ((argb >> 8) & 0xFF);
            b[i] = (byte) ((argb >> 0) & 0xFF);
            i++;
        }
        // Passing the alpha array keeps translucent colors translucent in the palette.
        IndexColorModel model = new IndexColorModel(8, colors.size(), r, g, b, a);
        BufferedImage result = new BufferedImage(rendered.getWidth(), rendered.getHeight(), BufferedImage.TYPE_BYTE_INDEXED, model);
        for (int y = 0; y < rendered.getHeight(); y++) {
            for (int x = 0; x < rendered.getWidth(); x++) {
                // Every source color is in the palette, so setRGB maps each pixel to its exact
                // entry.
                result.setRGB(x, y, rendered.getRGB(x, y));
            }
        }

        return result;
    }

    /**
     * Completes the writing of a sequence of images begun with prepareWriteSequence.
     */
    @Override
    public void endWriteSequence() throws IOException {
        // The trailer is written before dispose so that it lands in the stream.
        this.writeTrailer(gifStream);
        if (gifStream != null) {
            gifStream.dispose();
        }
        sequenceActive = false;
    }


    /**
     * Returns default stream metadata
     *
     * @param param image parameters
     * @return default stream metadata (null in current implementation)
     */
    @Override
    public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param) {
        return null;
    }

    /**
     * Returns default image metadata
     *
     * @param imageType image type specifier
     * @param param     image parameters
     * @return image metadata
     */
    @Override
    public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier imageType, ImageWriteParam param) {
        return new BmpMetadata();
    }

    /**
     * Converts default stream metadata to the specified format.
     *
     * @param inData stream metadata
     * @param param  default image parameters
     * @return converted stream metadata (null in current implementation)
     */
    @Override
    public IIOMetadata convertStreamMetadata(IIOMetadata inData, ImageWriteParam param) {
        return null;
    }

    /**
     * Converts image metadata to the specified format.
     *
     * @param inData    input image metadata
     * @param imageType image type specifier
     * @param param     image parameters
     * @return converted image metadata (null in current implementation)
     */
    @Override
    public IIOMetadata convertImageMetadata(IIOMetadata inData, ImageTypeSpecifier imageType, ImageWriteParam param) {
        return null;
    }

    /**
     * Writes a single image to the output.
     *
     * @param streamMetadata output stream metadata (ignored)
     * @param image      image to be written
     * @param param      image parameters (ignored)
     */
    @Override
    public void write(IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param) throws IOException {
        if (output == null) {
            throw new InvalidOperationException2("output == null!");
        }

        if (image == null) {
            throw new IllegalArgumentException("iioimage == null!");
        }

        if (image.hasRaster()) {
            throw new NotSupportedException3("canWriteRasters() == false!");
        }

        RenderedImage rendered = image.getRenderedImage();
        BmpMetadata imageMetadata = TypeUtils.tryCast(image.getMetadata(), BmpMetadata.class);

        if (imageMetadata != null) {
            // With metadata the stored file info is written as is; no conversion or palette
            // building takes place.
            imageMetadata.getFileInfo().write(output);
            output.flush();
        } else {
            //GIF supports only up to 256 colors
            if (requiresConversion(rendered)) {
                // The single-image path quantizes directly, unlike writeToSequence, which tries an
                // exact palette first.
                rendered = OctreeQuantizer.quantize(rendered);
            }
            // The buffer is disposed in the finally block even when a write step fails.
            SubStream buffer = new SubStream(output);
            try {
                // Steps run in GIF order: logical screen, global color table, frame, then trailer.
                PixelSource palette = this.buildPalette(rendered, null);
                this.writeGraphicControl(rendered, null, palette, buffer);
                this.writeColorTable(palette, buffer);
                this.writeFrame(rendered, null, palette, buffer);
                this.writeTrailer(buffer);
            } finally {
                buffer.dispose();
            }
        }
    }

    /**
     * With metadata, the file info's palette is normalized and returned; otherwise the color
     * model, which must be an IndexColorModel, is read entry by entry, alpha included.
     */
    private PixelSource buildPalette(RenderedImage rendered, BmpMetadata imageMetadata) {
        PixelSource palette = null;
        if (imageMetadata != null) {
            palette = imageMetadata.getFileInfo().getPalette();
            return new PaletteInfo((byte) 0, palette).normalize().getPalette();
        } else {
            IndexColorModel colorModel = (IndexColorModel) rendered.getColorModel();
            int[] colors = new int[colorModel.getMapSize()];
            for (int i = 0; i < colors.length; i++) {
                int alpha = colorModel.getAlpha(i);
                int red = colorModel.getRed(i);
                int green = colorModel.getGreen(i);
                int blue = colorModel.getBlue(i);
                colors[i] = ColorHelper.toArgb(new Color(red, green, blue, alpha));
            }
            palette = new Palette(colors);
        }

        return new PaletteInfo((byte) 0, palette).normalize().getPalette();
    }

    /**
     * getTransparentPixel returns -1 when there is none. The byte cast wraps indices above 127,
     * e.g. 200 becomes -56, and index 255 also becomes -1.
     */
    private byte getTransparentIndex(RenderedImage rendered) {
        IndexColorModel colorModel = (IndexColorModel) rendered.getColorModel();
        return (byte) colorModel.getTransparentPixel();
    }

    /**
     * Yields the normalized depth, which is at least 2; a 5-entry palette gives 3.
     */
    private byte getColorBits(PixelSource palette) {
        return new PaletteInfo((byte) 0, palette).normalize().getBitDepth();
    }

    private void writeGraphicControl(RenderedImage rendered, BmpMetadata imageMetadata, PixelSource palette, SubStream buffer) {
        // Metadata may supply the whole logical screen; otherwise one is built from the frame size
        // and the static settings.
        GifLogicalScreen logicalScreen = imageMetadata != null ? imageMetadata.getSourceInfo() : null;
        if (logicalScreen == null) {
            // Without a palette, the packed fields carry a zero entry count and a false flag.
            byte gifGlobalColorTableFlag = palette == null ? GifLogicalScreen.packFields(0, false, false, disposalMethod)
                    : GifLogicalScreen.packFields(palette.getEntriesCount(), true, false, disposalMethod);
            logicalScreen = new GifLogicalScreen(rendered.getWidth(), rendered.getHeight(), gifGlobalColorTableFlag,
                    transparentIndex, backgroundIndex);
        }
        logicalScreen.write(buffer);
    }

    private void writeColorTable(PixelSource palette, SubStream buffer) {
        // A null palette means no global color table is written.
        if (palette != null) {
            GifIo.writePalette(buffer, palette);
        }
    }

    private void writeFrame(RenderedImage rendered, BmpMetadata imageMetadata,
                            PixelSource palette, SubStream buffer) throws IOException {
        // Metadata frames carry their own optional graphic control extension, written ahead of the
        // frame data.
        if (imageMetadata != null) {
            GifFrame frameData = imageMetadata.getImageInfo();
            GraphicControlExtension gcb = frameData.getGraphicControl();
            if (gcb != null) {
                gcb.write(buffer.getBaseStream());
            }
            frameData.write(buffer.getBaseStream());
        } else {
            byte transIndex = getTransparentIndex(rendered);
            // Transparency is tested on the model's int value, because the byte index cannot tell
            // index 255 from "none".
            boolean hasTransparency = ((IndexColorModel) rendered.getColorModel()).getTransparentPixel() != -1;
            GraphicControlExtension extension = new GraphicControlExtension(0,
                    hasTransparency, transIndex, false, hasTransparency ? 2 : 0);
            extension.write(buffer.getBaseStream());
            GifFrame data = new GifFrame(rendered.getMinX(),
                    rendered.getMinY(), rendered.getWidth(), rendered.getHeight(), palette, false, interlaced, getColorBits(palette));
            // Requires a BufferedImage; the ARGB pixels fill the frame's full bounds.
            int[] pixels = ImagePixelConverter.toArgb((BufferedImage) rendered);
            data.setRegionPixels(data.getBounds(), pixels);
            data.write(buffer.getBaseStream());
        }
    }

    private void writeExtensions(BmpMetadata imageMetadata) {
        if (imageMetadata != null) {
            // Graphic control extensions and frames are skipped here because writeFrame writes
            // them per frame.
            for (Block block : imageMetadata.getFileInfo().getBlocks()) {
                if (!(block instanceof GraphicControlExtension)
                        && !(block instanceof GifFrame)) {
                    // Writes to gifStream, so this only works once prepareWriteSequence has
                    // created it.
                    block.write(gifStream.getBaseStream());
                }
            }
        }
    }

    private void writeTrailer(SubStream imageOutput) {
        // 0x3B is the GIF trailer byte.
        imageOutput.writeByte((byte) 0x3b);
        // Truncating at the current position drops any bytes the destination held beyond the new
        // data.
        imageOutput.setLength(imageOutput.getPosition());
    }

    /**
     * Conversion is needed unless the image has an IndexColorModel and one band with samples and
     * components of at most 8 bits. TYPE_BYTE_INDEXED passes. A three-band RGB image or an 8-bit
     * grayscale image does not.
     */
    private boolean requiresConversion(RenderedImage rendered) {
        SampleModel sampleModel = rendered.getSampleModel();
        ColorModel colorModel = rendered.getColorModel();
        return !(colorModel instanceof IndexColorModel) || (sampleModel.getNumBands() != 1) || (sampleModel.getSampleSize()[0] > 8) || (colorModel.getComponentSize()[0] > 8);
    }

    /**
     * Resets writer
     */
    @Override
    public void reset() {
        // gifStream is not disposed here; the next prepareWriteSequence replaces it.
        sequenceActive = false;
        headerPending = false;
        output = null;
    }

    /**
     * Pairs a palette with the bit depth needed to index it; normalize computes the depth and pads
     * the palette.
     */
    private class PaletteInfo {

        private byte bitDepth;
        private PixelSource palette;

        public PaletteInfo(byte bitDepth, PixelSource palette) {
            this.bitDepth = bitDepth;
            this.palette = palette;
        }

        public byte getBitDepth() {
            return this.bitDepth;
        }

        public PixelSource getPalette() {
            return this.palette;
        }

        /**
         * Doubles maxColors from 2 until it covers the entry count. For example, 5 entries give 8
         * colors at 3 bits, padded with 3 extra entries. A 300-entry palette reaches 512 and 9
         * bits, then is capped to 256 and 8, keeping the first 256 entries.
         */
        public PaletteInfo normalize() {
            if (palette != null) {
                bitDepth = 1;
                int maxColors = 2;
                while (maxColors < palette.getEntriesCount()) {
                    maxColors <<= 1;
                    bitDepth++;
                }
                if ((bitDepth & 0xFF) > 8) {
                    bitDepth = 8;
                    maxColors = 256;
                }
                // Padding or truncation happens only when the count is not already the target
                // power of two.
                if (maxColors != palette.getEntriesCount()) {
                    int[] oldPalette = palette.getEntries();
                    int[] newPalette = ArrayUtils.newIntArray(maxColors);
                    System.arraycopy(oldPalette, 0, newPalette, 0, Math.min(newPalette.length,
                            oldPalette.length));
                    palette = new Palette(newPalette);
                }
                // A 2-entry palette keeps 2 entries but reports 2 bits instead of 1.
                if ((bitDepth & 0xFF) < 2) {
                    bitDepth = 2;
                }
            }
            return this;
        }

    }
}
