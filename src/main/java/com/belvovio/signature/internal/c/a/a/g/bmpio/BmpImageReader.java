/*
 * Implements an ImageIO reader that parses its input once, on demand, into a GifImage2 of blocks,
 * then serves frame sizes, image types, metadata and pixel data from that parse. setInput stores
 * the input and clears every cached result, and each public query runs ensureParsed before
 * touching frames. Parsing collects GifFrame blocks in order and records transparent indices from
 * GraphicControlExtension blocks in paletteMap. The hasPalette flag decides whether read builds an
 * ABGR-style image or an indexed image whose colour table comes from getPaletteData.
 */
package com.belvovio.signature.internal.c.a.a.g.bmpio;

import com.belvovio.signature.internal.c.a.a.g.imagetypes.BufferedImageFactory;
import com.belvovio.signature.internal.codec.PixelSource;
import com.belvovio.signature.internal.c.a.a.g.imaging.SubStream;
import com.belvovio.signature.internal.c.a.a.g.gif.Block;
import com.belvovio.signature.internal.c.a.a.g.gif.GifImage2;
import com.belvovio.signature.internal.c.a.a.g.gif.GifLogicalScreen;
import com.belvovio.signature.internal.c.a.a.g.extensions.GifFrame;
import com.belvovio.signature.internal.c.a.a.g.extensions.GraphicControlExtension;
import com.belvovio.signature.internal.c.a.a.g.state2.JpegReaderBase;
import com.belvovio.signature.internal.imaging.codec2.LookupTables;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;

public class BmpImageReader extends ImageReader {
    /**
     * Wrapped source; null until setInput succeeds, and ensureParsed refuses to run without it.
     */
    private ColorSpace2 input = null;
    private boolean initialized = false;
    private GifImage2 bitmapData = null;
    private GifLogicalScreen dimension;
    private ItemList2<GifFrame> frames = new ItemList2<>();
    private int imageCount = 0;
    /**
     * When true, images are produced in the non-indexed form, whatever the name suggests.
     */
    private boolean hasPalette = false;
    /**
     * Maps a frame index to the transparent palette index recorded just before that frame.
     */
    private Map<Integer, Integer> paletteMap = new HashMap<>();

    public BmpImageReader(ImageReaderSpi originatingProvider) {
        super(originatingProvider);
    }

    @Override
    public void setInput(Object input, boolean seekForwardOnly, boolean ignoreMetadata) {
        super.setInput(input, seekForwardOnly, ignoreMetadata);
        // Null clears the input directly because the one-argument form rejects anything that is
        // not a ColorSpace2 or an ImageInputStream.
        if (input == null) {
            this.input = null;
        } else {
            setInput(input);
        }
    }

    @Override
    public void setInput(Object input) {
        // Every cached parse result is reset so that a new input is parsed afresh on next use.
        initialized = false;
        bitmapData = null;
        dimension = null;
        frames = new ItemList2<>();
        imageCount = 0;
        hasPalette = false;
        paletteMap = new HashMap<>();
        if (input instanceof ColorSpace2) {
            this.input = (ColorSpace2) input;
        } else if (input instanceof ImageInputStream) {
            try {
                this.input = LookupTables.wrap((ImageInputStream) input);
            } catch (IOException ignored) {
                this.input = null;
            }
        }
        if (this.input == null) {
            throw new IllegalArgumentException("Incorrect input type!");
        }
    }

    @Override
    public int getNumImages(boolean allowSearch) throws IOException {
        ensureParsed();
        // Counts GifFrame blocks; after frames have been merged in ensureParsed this is 1.
        return imageCount;
    }

    @Override
    public int getWidth(int imageIndex) throws IOException {
        checkImageIndex(imageIndex);
        ensureParsed();
        // Size of the frame itself, which may be smaller than the logical screen that read
        // allocates.
        return frames.get_Item(imageIndex).getWidth();
    }

    @Override
    public int getHeight(int imageIndex) throws IOException {
        checkImageIndex(imageIndex);
        ensureParsed();
        return frames.get_Item(imageIndex).getHeight();
    }

    @Override
    public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex) throws IOException {
        checkImageIndex(imageIndex);
        ensureParsed();
        List<ImageTypeSpecifier> list = new ArrayList<ImageTypeSpecifier>(1);
        // Only the lower bound of imageIndex is checked in these accessors.
        if (hasPalette) {
            list.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_4BYTE_ABGR));
        } else {
            PaletteInfo palette = getPaletteData(imageIndex);
            byte[] alpha = null;
            // All entries are opaque except the transparent one, e.g. transparentIndex 3 gives
            // alpha[3] = 0 and 0xff elsewhere.
            if (palette.transparentIndex >= 0) {
                alpha = new byte[palette.entryCount];
                Arrays.fill(alpha, (byte) 0xff);
                alpha[palette.transparentIndex] = 0;
            }
            list.add(ImageTypeSpecifier.createIndexed(
                    palette.reds, palette.greens, palette.blues, alpha, palette.bitDepth, DataBuffer.TYPE_BYTE));
        }
        return list.iterator();
    }

    private IndexColorModel createColorModel(int imageIndex) throws IOException {
        checkImageIndex(imageIndex);
        PaletteInfo palette = getPaletteData(imageIndex);

        // A transparentIndex of −1 gives a colour model without a transparent entry.
        return new IndexColorModel(palette.bitDepth, palette.entryCount, palette.reds, palette.greens, palette.blues, palette.transparentIndex);
    }

    /**
     * Prefers the frame's own palette over the image-wide one, expands it into 256-slot channel
     * arrays and attaches the recorded transparent index.
     */
    private PaletteInfo getPaletteData(int imageIndex) {
        PixelSource rawPalette = null;

        if (frames.get_Item(imageIndex).getPalette() != null) {
            rawPalette = frames.get_Item(imageIndex).getPalette();
        } else {
            rawPalette = bitmapData.getPalette();
        }
        // If global palette is also missing
        if (rawPalette == null) {
            throw new IllegalArgumentException("palette == null");
        }
        int entries = 256;
        byte[] reds = new byte[entries];
        byte[] greens = new byte[entries];
        byte[] blues = new byte[entries];
        int paletteSize = rawPalette.getCount();
        for (int i = 0; i < paletteSize; i++) {
            int rgb = rawPalette.getEntry(i);
            // Entries are packed as 0xRRGGBB, e.g. 0x336699 splits into 0x33, 0x66 and 0x99; slots
            // past getCount() stay zero.
            reds[i] = (byte) ((rgb >> 16) & 0xff);
            greens[i] = (byte) ((rgb >> 8) & 0xff);
            blues[i] = (byte) (rgb & 0xff);
        }

        int bitDepth;
        // With entries fixed at 256, this chain resolves to bitDepth 8.
        if (entries == 2) { // This assumes entries is a power of two
            bitDepth = 1;
        } else if (entries == 4) {
            bitDepth = 2;
        } else if (entries == 8 || entries == 16) {
            bitDepth = 4;
        } else {
            bitDepth = 8;
        }

        boolean hasTransparentIndex = paletteMap.containsKey(imageIndex);
        PaletteInfo palette = new PaletteInfo();
        palette.transparentIndex = hasTransparentIndex ? paletteMap.get(imageIndex) : -1;
        palette.reds = reds;
        palette.greens = greens;
        palette.blues = blues;
        palette.entryCount = entries;
        palette.bitDepth = bitDepth;
        return palette;
    }

    private static class PaletteInfo {
        private int transparentIndex = -1;
        private byte[] reds;
        private byte[] greens;
        private byte[] blues;

        private int entryCount;
        private int bitDepth;
    }

    @Override
    public IIOMetadata getStreamMetadata() throws IOException {
        return null;
    }

    @Override
    public IIOMetadata getImageMetadata(int imageIndex) throws IOException {
        checkImageIndex(imageIndex);
        ensureParsed();
        GifFrame imageInfo = frames.get_Item(imageIndex);
        return new BmpMetadata(
                paletteMap.get(imageIndex),
                imageInfo,
                dimension,
                bitmapData);
    }

    @Override
    public BufferedImage read(int imageIndex, ImageReadParam param) throws IOException {
        checkImageIndex(imageIndex);
        ensureParsed();

        if (param == null)
            param = getDefaultReadParam();

        if (imageIndex >= frames.size()) {
            return null;
        }

        GifFrame frame = frames.get_Item(imageIndex);
        // Pixels cover only the frame's bounds and are laid out row by row at the frame's width.
        int[] pixels = frame.getPixels(frame.getBounds());

        BufferedImage bufferedImage = null;
        if (hasPalette) {
            // The image spans the whole logical screen, and the frame is placed at its offset
            // below.
            bufferedImage = BufferedImageFactory.createImage(dimension.getWidth(), dimension.getHeight(), 2498570);
        } else {
            IndexColorModel colorModel = createColorModel(imageIndex);
            WritableRaster raster = colorModel.createCompatibleWritableRaster(dimension.getWidth(), dimension.getHeight());
            bufferedImage = new BufferedImage(colorModel, raster, false, null);
        }

        int tops = frame.getTop();
        int bottoms = frame.getHeight() + tops;
        int lefts = frame.getLeft();
        int rights = frame.getWidth() + lefts;
        for (int y = tops; y < bottoms; y++) {
            for (int x = lefts; x < rights; x++) {
                // setRGB converts each value through the image's colour model, e.g. a frame at
                // left 2, top 1 and width 3 writes pixel (4, 2) from index (4 − 2) + (2 − 1) × 3 =
                // 5.
                bufferedImage.setRGB(x, y, pixels[(x - lefts) + (y - tops) * frame.getWidth()]);
            }
        }

        return bufferedImage;
    }

    /**
     * Parses at most once per input; the flag is cleared again only by setInput.
     */
    private void ensureParsed() throws IOException {
        if (!initialized) {
            if (input == null)
                throw new IllegalArgumentException("input object was not set");
            SubStream s = new SubStream(input);
            JpegReaderBase readerBase = new JpegReaderBase();
            bitmapData = (GifImage2) readerBase.readImage(s, null);
            dimension = bitmapData.getDescriptor();
            Block[] blocks = bitmapData.getBlocks();
            // if all blocks are frames, merge them into a single frame
            if (allFramesFull(blocks) && blocks.length > 1) {
                bitmapData.reset2();
                bitmapData.addBlock(new GraphicControlExtension());
                bitmapData.addBlock(mergeFrames(bitmapData, blocks));
                hasPalette = true;
            }
            for (Block block: bitmapData.getBlocks()) {
                if (block instanceof GifFrame) {
                    frames.addItem((GifFrame) block);
                    imageCount++;
                } else if (block instanceof GraphicControlExtension) {
                    if (((GraphicControlExtension) block).isTransparent()) {
                        // imageCount has not yet been incremented for the frame that follows, so
                        // the index is keyed to that next frame; & 0xff keeps it in 0–255.
                        paletteMap.put(imageCount, (int) ((GraphicControlExtension) block).getTransparentIndex() & 0xff);
                    }
                }
            }
            // Transparency across several frames switches read to the non-indexed image form.
            if (!paletteMap.isEmpty() && frames.size() > 1) {
                hasPalette = true;
            }
            initialized = true;
        }
    }

    /**
     * True when every block is a GifFrame, and also for an empty array; the caller additionally
     * requires more than one block.
     */
    private boolean allFramesFull(Block[] blocks) {
        for (Block block: blocks) {
            if (!(block instanceof GifFrame)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Paints each frame into a canvas the size of the whole image, in block order, so later frames
     * overwrite earlier ones where they overlap.
     */
    private GifFrame mergeFrames(GifImage2 bitmapData, Block[] blocks) {
        GifFrame frame = new GifFrame(bitmapData.getWidth(), bitmapData.getHeight());
        int[] pixels = new int[bitmapData.getWidth() * bitmapData.getHeight()];
        for (Block block: blocks) {
            if (block instanceof GifFrame) {
                GifFrame gifFrame = (GifFrame) block;
                int[] framePixels = gifFrame.loadPixels(gifFrame.getBounds());
                int tops = gifFrame.getTop();
                int bottoms = gifFrame.getHeight() + tops;
                int lefts = gifFrame.getLeft();
                int rights = gifFrame.getWidth() + lefts;
                int k = lefts + tops * frame.getWidth();
                int j = 0;
                for (int y = tops; y < bottoms; y++) {
                    System.arraycopy(framePixels, j, pixels, k, gifFrame.getWidth());
                    j += gifFrame.getWidth();
                    // Steps to the same column on the next canvas row, since width + left +
                    // (canvasWidth − right) equals canvasWidth; e.g. canvas 10, left 2, width 3
                    // gives 3 + 2 + 5 = 10.
                    k += gifFrame.getWidth() + (lefts + (frame.getWidth() - rights));

                }
            }
        }
        frame.setPixels(frame.getBounds(), pixels);
        return frame;
    }

    private void checkImageIndex(int imageIndex) {
        // Rejects only negative indices; too-large indices are handled by the callers or by the
        // frame list.
        if (imageIndex < 0)
            throw new IndexOutOfBoundsException("imageIndex < 0!");
    }
}
