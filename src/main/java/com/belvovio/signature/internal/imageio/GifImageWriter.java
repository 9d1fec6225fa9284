/*
 * Writes GIF data into a Stream2 through the ImageIO writer interface; setOutput ignores any other
 * output type. A single write() either copies the metadata's raw bytes as they are or encodes the
 * image through a fresh SubStream as header, color table, image data and trailer. A sequence needs
 * prepareWriteSequence, then writeToSequence per frame, then endWriteSequence; these share one
 * encoder, and only the first frame writes the header, color table and extensions. Images without
 * an 8-bit single-band indexed model are first converted, with an exact palette for up to 256
 * distinct colors and OctreeQuantizer beyond that. Palettes are padded or cut to a power of two
 * between 2 and 256 entries.
 */
package com.belvovio.signature.internal.imageio;

import static com.belvovio.signature.internal.c.a.s.internal.imaging.ArgbConverter.toArgb;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.arrays2.ArrayFactory;
import com.belvovio.signature.internal.c.a.s.internal.gif2.GifFrame;
import com.belvovio.signature.internal.c.a.s.internal.gif2.GraphicControlExtension;
import com.belvovio.signature.internal.c.a.s.internal.imaging.ImageConverter;
import com.belvovio.signature.internal.c.a.s.internal.gif3.GifBlock;
import com.belvovio.signature.internal.c.a.s.internal.gif3.GifHeader;
import com.belvovio.signature.internal.c.a.s.internal.gif3.PaletteStreams;
import com.belvovio.signature.internal.imaging.ColorPalette2;
import com.belvovio.signature.internal.imaging.SubStream;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.streams3.IndexMap;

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

public class GifImageWriter extends ImageWriter {
    /**
     * Set only when setOutput receives a Stream2; both write paths throw while it is null.
     */
    private Stream2 output = null;
    /**
     * Set by prepareWriteSequence and cleared by endWriteSequence; writeToSequence refuses to run
     * while it is false.
     */
    private boolean sequenceStarted = false;
    /**
     * True only until the first writeToSequence call after prepareWriteSequence, so header and
     * color table are written once per sequence.
     */
    private boolean isFirstFrame = false;
    /**
     * Sequence encoder created by prepareWriteSequence; writeExtensions always writes through this
     * field, not through the encoder passed to it.
     */
    private SubStream encoder;

    public GifImageWriter(ImageWriterSpi originatingProvider) {
        super(originatingProvider);
    }

    @Override
    public void setOutput(Object objOutput) {
        if (objOutput instanceof Stream2) {
            this.output = (Stream2) objOutput;
        }
    }

    @Override
    public void reset() {
        this.sequenceStarted = false;
        this.isFirstFrame = false;
        this.output = null;
    }

    @Override
    public void dispose() {
        if (this.encoder != null) {
            this.encoder.dispose();
            this.encoder = null;
        }
    }

    @Override
    public boolean canWriteSequence() {
        return true;
    }

    @Override
    public void prepareWriteSequence(IIOMetadata streamMetadata) throws IOException {
        this.sequenceStarted = true;
        this.isFirstFrame = true;
        this.encoder = new SubStream(this.output);
    }

    @Override
    public void writeToSequence(IIOImage image, ImageWriteParam param) throws IOException {
        if (this.output == null) {
            throw new InvalidOperationException("output == null!");
        } else if (image == null) {
            throw new IllegalArgumentException("image == null!");
        } else if (image.hasRaster()) {
            throw new NotSupportedException("canWriteRasters() == false!");
        } else if (!this.sequenceStarted) {
            throw new InvalidOperationException("prepareWriteSequence() was not invoked!");
        }

        RenderedImage srcImage = image.getRenderedImage();
        FrameMetadata srcMetadata = com.belvovio.signature.internal.util2.TypeHelper.cast(image.getMetadata(), FrameMetadata.class);

        writeImage(this.encoder, srcImage, srcMetadata, this.isFirstFrame, false);

        // Later frames skip the header, color table and extensions.
        this.isFirstFrame = false;
    }

    @Override
    public void endWriteSequence() throws IOException {
        // The trailer goes out before the encoder is disposed, and with sequenceStarted cleared a
        // new prepareWriteSequence is needed before more frames.
        writeTrailer(this.encoder);

        if (this.encoder != null)
            this.encoder.dispose();

        this.sequenceStarted = false;
    }

    @Override
    public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param) {
        // No stream metadata is produced, so the sequence path works from per-image FrameMetadata
        // only.
        return null;
    }

    @Override
    public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier imageType, ImageWriteParam param) {
        return new FrameMetadata();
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
    public void write(IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param) throws IOException {
        if (this.output == null)
            throw new InvalidOperationException("output == null!");
        if (image == null)
            throw new IllegalArgumentException("iioimage == null!");
        if (image.hasRaster())
            throw new NotSupportedException("canWriteRasters() == false!");

        RenderedImage srcImage = image.getRenderedImage();
        FrameMetadata srcMetadata = com.belvovio.signature.internal.util2.TypeHelper.cast(image.getMetadata(), FrameMetadata.class);

        if (this.shouldWriteRaw(srcMetadata)) {
            byte[] rawBytes = srcMetadata.getRawBytes();
            this.output.write(rawBytes, 0, rawBytes.length);
            this.output.flush();
        } else {
            // A private encoder per call keeps a single write apart from any sequence encoder; the
            // finally block disposes it even when encoding throws.
            SubStream encoder = new SubStream(this.output);
            try {
                writeImage(encoder, srcImage, null, true, true);
            } finally {
                encoder.dispose();
            }
        }
    }

    private boolean shouldWriteRaw(FrameMetadata metadata) {
        // Merged metadata no longer matches its raw bytes, so it is re-encoded instead.
        return metadata != null && !metadata.isMerged();
    }

    /**
     * Order matters: the palette has to exist before the header, which packs its size, and the
     * color table has to follow the header. Per-frame image data is written every time, and the
     * trailer only when asked.
     */
    private void writeImage(SubStream encoder, RenderedImage image, FrameMetadata metadata, boolean firstFrame, boolean trailer) throws IOException {

        RenderedImage sourceImage = image;
        if (this.needsConversion(sourceImage))
            sourceImage = this.convertToIndexed((BufferedImage) image);

        IndexMap palette = this.buildPalette(sourceImage, metadata);

        if (firstFrame) {
            writeFrameHeader(sourceImage, metadata, palette, encoder);
            writeColorTable(palette, encoder);
            writeExtensions(metadata);
        }

        writeImageData(sourceImage, metadata, palette, encoder);

        if (trailer)
            writeTrailer(encoder);
    }

    private RenderedImage convertToIndexed(BufferedImage source) {
        int width = source.getWidth();
        int height = source.getHeight();

        // Insertion order is kept, so palette index 0 is the color of pixel (0,0) and the rest
        // follow in scan order.
        Set<Integer> uniquePalette = new LinkedHashSet<>();
        //Collect unique colors
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                uniquePalette.add(source.getRGB(x, y));
            }
        }

        // Exactly 256 distinct colors still fits the exact path; 257 or more go to the octree
        // quantizer.
        if (uniquePalette.size() > 256) {
            return OctreeQuantizer.quantize(source);
        } else {
            byte[] alphas = new byte[uniquePalette.size()];
            byte[] reds = new byte[uniquePalette.size()];
            byte[] greens = new byte[uniquePalette.size()];
            byte[] blues = new byte[uniquePalette.size()];

            int index = 0;
            for (Integer currentColorinARGB : uniquePalette) {
                alphas[index] = (byte) (currentColorinARGB >> 24 & 0xFF);
                reds[index] = (byte) (currentColorinARGB >> 16 & 0xFF);
                greens[index] = (byte) (currentColorinARGB >> 8 & 0xFF);
                blues[index] = (byte) (currentColorinARGB >> 0 & 0xFF);
                ++index;
            }

            // Alpha is kept per entry, so semi-transparent colors survive the conversion.
            IndexColorModel colorModel = new IndexColorModel(8, uniquePalette.size(), reds, greens, blues, alphas);
            BufferedImage destination = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_BYTE_INDEXED, colorModel);
            for (int y = 0; y < source.getHeight(); y++) {
                for (int x = 0; x < source.getWidth(); x++) {
                    // Each ARGB value is an exact palette entry, so setRGB on the indexed image
                    // stores that entry's index.
                    destination.setRGB(x, y, source.getRGB(x, y));
                }
            }
            return destination;
        }
    }

    /**
     * Metadata, when given, supplies the palette from its header; otherwise it is read entry by
     * entry as ARGB from the image's IndexColorModel, which conversion guarantees. Either way it
     * is then normalized to a power-of-two size.
     */
    private IndexMap buildPalette(RenderedImage image, FrameMetadata metadata) {
        IndexMap indexMap = null;
        if (null != metadata) {
            indexMap = metadata.getHeader().toIndexMap();
        } else {
            IndexColorModel colorModel = (IndexColorModel) image.getColorModel();
            int[] colors = new int[colorModel.getMapSize()];
            for (int i = 0; i < colors.length; i++) {
                int alpha = colorModel.getAlpha(i);
                int red = colorModel.getRed(i);
                int green = colorModel.getGreen(i);
                int blue = colorModel.getBlue(i);

                colors[i] = toArgb(new Color(red, green, blue, alpha));
            }
            indexMap = new ColorPalette2(colors);
        }

        PaletteInfo paletteInfo = new PaletteInfo((byte) 0, indexMap);
        paletteInfo = paletteInfo.normalizePalette();

        return paletteInfo.getPalette();
    }

    /**
     * Pairs a palette with the bit depth normalizePalette derives from its size; the depth passed
     * to the constructor only survives when the palette is null.
     */
    private static class PaletteInfo {
        private byte bitDepth;
        private IndexMap palette;

        public PaletteInfo(byte bitDepth, IndexMap palette) {
            this.bitDepth = bitDepth;
            this.palette = palette;
        }

        public byte getBitDepth() {
            return this.bitDepth;
        }

        public IndexMap getPalette() {
            return this.palette;
        }

        // Rounds the palette up to a power of two (2..256 entries) and sets the matching bit depth.
        public PaletteInfo normalizePalette() {
            // A null palette is returned unchanged with whatever bit depth it was given.
            if (this.palette != null) {
                this.bitDepth = 1;
                int newColorCount = 2;
                // Doubles until the size covers the palette. For 5 entries: 2 to 4 to 8, bit depth
                // 1 to 2 to 3.
                while (newColorCount < this.palette.getCount()) {
                    newColorCount <<= 1;
                    ++this.bitDepth;
                }

                // For more than 256 entries, such as 300, the loop reaches 512 at depth 9, which
                // is clamped back to 256 entries at depth 8.
                if ((bitDepth & 0xff) > 8) {
                    this.bitDepth = 8;
                    newColorCount = 256;
                }

                // A resized palette keeps its leading entries; new slots come from
                // ArrayFactory.newIntArray, and with over 256 entries the tail is dropped.
                if (newColorCount != this.palette.getCount()) {
                    int[] oldArgbs = this.palette.toArray();
                    int[] newArgbs = ArrayFactory.newIntArray(newColorCount);
                    System.arraycopy(oldArgbs, 0, newArgbs, 0, Math.min(newArgbs.length, oldArgbs.length));

                    this.palette = new ColorPalette2(newArgbs);
                }

                // A palette of 0 to 2 entries ends up with 2 slots, yet its depth is raised to 2.
                if ((bitDepth & 0xff) < 2) {
                    this.bitDepth = 2;
                }
            }

            return this;
        }
    }

    private byte getTransparentIndex(RenderedImage image) {
        IndexColorModel colorModel = (IndexColorModel) image.getColorModel();
        // getTransparentPixel returns -1 when there is none, which stays -1 as a byte; index 200
        // becomes byte -56, whose unsigned value is still 200.
        return (byte) colorModel.getTransparentPixel();
    }

    private byte getBitDepth(IndexMap palette) {
        // Runs the same normalization as buildPalette, so a 16-entry palette gives 4 and a 2-entry
        // one gives 2.
        PaletteInfo paletteInfo = new PaletteInfo((byte) 0, palette);
        paletteInfo = paletteInfo.normalizePalette();

        return paletteInfo.getBitDepth();
    }

    private void writeFrameHeader(RenderedImage dest, FrameMetadata metadata, IndexMap palette, SubStream encoder) {
        GifHeader header = null;
        if (metadata != null) {
            // A header stored in the metadata is written as is, even if the palette differs from
            // it.
            header = metadata.getPalette();
        }

        if (header == null) {
            byte packedField;
            if (palette == null) {
                packedField = GifHeader.packFlags(0, false, false, (byte) 0);
            } else {
                // The packed flags take the normalized palette size, so they match the color table
                // written next.
                packedField = GifHeader.packFlags(palette.getCount(), true, false, (byte) 0);
            }

            header = new GifHeader(dest.getWidth(), dest.getHeight(), packedField, (byte) -1, (byte) 0);
        }

        header.writeTo(encoder);
    }

    private void writeColorTable(IndexMap palette, SubStream encoder) {
        // The palette is null only when the source index map was null, and then no table is
        // written.
        if (palette != null) {
            PaletteStreams.writePalette(encoder, palette);
        }
    }

    private void writeImageData(RenderedImage image, FrameMetadata metadata, IndexMap palette, SubStream encoder) throws IOException {
        // Stored frames write their own graphic control block, if any, and then the frame block;
        // the image and palette passed in are not used.
        if (metadata != null) {
            GifFrame frame = metadata.getFrame();

            GraphicControlExtension graphicControl = frame.getGraphicControl();
            if (graphicControl != null) {
                graphicControl.writeTo(encoder.getBaseStream());
            }

            frame.writeTo(encoder.getBaseStream());
        } else {
            byte transparentIndex = this.getTransparentIndex(image);
            // The image is indexed by this point, either natively or through conversion, so this
            // cast holds.
            boolean hasTransparency = ((IndexColorModel) image.getColorModel()).getTransparentPixel() != -1;
            // A graphic control block is always written ahead of a newly encoded frame, flagged
            // transparent only when the color model names a transparent index.
            new GraphicControlExtension(0, hasTransparency, transparentIndex, false, hasTransparency ? 2 : 0).writeTo(encoder.getBaseStream());

            int[] pixels = ImageConverter.getPixels((BufferedImage) image);

            GifFrame frame = null;

            try {
                // The frame sits at the image's minX/minY and uses the depth derived from the
                // normalized palette.
                frame = new GifFrame(image.getMinX(), image.getMinY(), image.getWidth(), image.getHeight(), palette,
                        false, false, this.getBitDepth(palette));

                frame.setPixels(frame.getPalette(), pixels);
                frame.writeTo(encoder.getBaseStream());
            } finally {
                // The frame is disposed even when setPixels or writeTo throws.
                if (frame != null)
                    frame.dispose();
            }
        }
    }

    /**
     * Skips graphic control and frame blocks, since writeImageData writes those itself, and copies
     * every other stored header block.
     */
    private void writeExtensions(FrameMetadata metadata) {
        if (metadata != null) {
            for (GifBlock block : metadata.getHeader().getBlocks()) {
                if ((block instanceof GraphicControlExtension) || (block instanceof GifFrame))
                    continue;

                block.writeTo(this.encoder.getBaseStream());
            }
        }
    }

    private void writeTrailer(SubStream encoder) {
        // ';' is the GIF trailer byte that ends the data stream.
        encoder.writeByte((byte) ';');
        // Called once per stream: through writeImage for a single write, or from endWriteSequence
        // for a sequence.
        encoder.setLength(encoder.getPosition());
    }

    private boolean needsConversion(RenderedImage image) {
        SampleModel sm = image.getSampleModel();
        ColorModel cm = image.getColorModel();
        // Conversion is needed for a color model that is not indexed, for more than one band or
        // for samples or components wider than 8 bits.
        return !(cm instanceof IndexColorModel) || sm.getNumBands() != 1 || sm.getSampleSize()[0] > 8 || cm.getComponentSize()[0] > 8;
    }
}
