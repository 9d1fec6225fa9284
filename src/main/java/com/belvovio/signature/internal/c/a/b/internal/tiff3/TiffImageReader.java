/*
 * Implements an ImageIO reader over GIF-structured data decoded by GifImageLoader. setInput copies
 * the source into a MemoryStream and a byte array and clears every cached result. The first query
 * then calls ensureLoaded, which decodes once and may merge plain frames into one. It also builds
 * the frame list, the transparent-index map, the palette info and the PageRenderer that the other
 * methods share. read renders page 0 at once and returns later pages as PageImage objects that
 * render on demand through the same renderer.
 */
package com.belvovio.signature.internal.c.a.b.internal.tiff3;

import com.belvovio.signature.internal.codecs.imaging.engine.internal.collections.ItemList;
import com.belvovio.signature.internal.codecs.imaging.engine.internal.conversion.BitOps;
import com.belvovio.signature.internal.gif.extensions.GifFrame;
import com.belvovio.signature.internal.gif.extensions.GraphicControlExtension;
import com.belvovio.signature.internal.gif.GifImage2;
import com.belvovio.signature.internal.gif.Handler;
import com.belvovio.signature.internal.gif.LogicalScreenDescriptor;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.codecs.imaging.engine.internal.io.MemoryStream;
import com.belvovio.signature.internal.c.a.b.internal.imagecodec2.GifImageLoader;
import com.belvovio.signature.internal.codecs.imaging.engine.internal.ms.core.System.Drawing.Imaging.JavaImageHelper;
import com.belvovio.signature.internal.codecs.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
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

/**
 * This class provides a reader (decoder) for the Gif format.
 */
public class TiffImageReader extends ImageReader {

    private MemoryStream input = null;
    private byte[] data = null;
    private boolean initialized = false;
    private GifImage2 decodedImage = null;
    private LogicalScreenDescriptor header = null;
    private ItemList<GifFrame> frames = null;
    private int frameCount = 0;
    private boolean multiFrame = false;
    private boolean framesMerged = false;
    /**
     * Maps a frame position to its transparent palette index (0..255); a frame without a
     * transparency flag has no entry, so a lookup returns null.
     */
    private Map<Integer, Integer> transparentIndices = new HashMap<Integer, Integer>();
    private CharUtils paletteInfo = null;
    private PageRenderer renderer = null;

    /**
     * Constructs the reader.
     *
     * @param originatingProvider the originatingProvider
     */
    public TiffImageReader(ImageReaderSpi originatingProvider) {
        super(originatingProvider);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setInput(Object input, boolean seekForwardOnly, boolean ignoreMetadata) {
        // super records the input for ImageReader.getInput; a non-null source is then converted by
        // the one-argument overload, which also clears the cached state.
        super.setInput(input, seekForwardOnly, ignoreMetadata);
        if (input == null) {
            this.input = null;
        } else {
            setInput(input);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setInput(Object input) {
        // Every decoded result is cleared so that the next query decodes the new input from
        // scratch.
        initialized = false;
        decodedImage = null;
        header = null;
        frames = null;
        frameCount = 0;
        multiFrame = false;
        framesMerged = false;
        transparentIndices = new HashMap<Integer, Integer>();
        paletteInfo = null;
        renderer = null;
        if (input instanceof AsyncStream) {
            this.input = BitOps.toBuffer((AsyncStream) input);
        } else if (input instanceof ImageInputStream) {
            try {
                this.input = JavaImageHelper.imageInputStreamToMsMemoryStream((ImageInputStream) input);
            } catch (IOException e) {
                this.input = null;
            }
        }
        // Any other input type, or an ImageInputStream that fails to read, ends up here.
        if (this.input == null) {
            throw new IllegalArgumentException("Incorrect input type!");
        }
        // data keeps the raw bytes, which getImageMetadata hands to TiffRasterWriter.
        this.data = this.input.toByteArray();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dispose() {
        input = null;
        data = null;
        decodedImage = null;
        header = null;
        frames = null;
        transparentIndices = null;
        paletteInfo = null;
        renderer = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getNumImages(boolean allowSearch) throws IOException {
        // After a merge frameCount is 1, however many frames the file held.
        ensureLoaded();
        return frameCount;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getWidth(int imageIndex) throws IOException {
        checkIndex(imageIndex);
        ensureLoaded();
        // Only negative indices are checked; an index past the last frame goes straight to
        // ItemList.getItem.
        return frames.getItem(imageIndex).getWidth();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getHeight(int imageIndex) throws IOException {
        checkIndex(imageIndex);
        ensureLoaded();
        return frames.getItem(imageIndex).getHeight();
    }

    /**
     * This method builds image types for multi frame. Note: The
     * {@code List} of {@code ImageTypeSpecifiers} can not be
     * {@code null}.
     */
    @Override
    public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex) throws IOException {
        checkIndex(imageIndex);
        ensureLoaded();
        List<ImageTypeSpecifier> l = new ArrayList<ImageTypeSpecifier>(1);
        if (multiFrame) {
            // Multi-frame and merged images are rendered as 4-byte ABGR, so only that type is
            // reported. Single-frame images report an indexed type from the frame's palette bits.
            // The alpha table is added only when a transparent index exists: every entry is 0xff
            // except that index, which is 0.
            l.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_4BYTE_ABGR));
        } else {
            BitListUtils utils = paletteInfo.getPaletteBits(imageIndex);
            byte[] alphas = null;
            if (utils.transparentIndex >= 0) {
                alphas = new byte[utils.size];
                Arrays.fill(alphas, (byte) 0xff);
                alphas[utils.transparentIndex] = 0;
            }
            l.add(ImageTypeSpecifier.createIndexed(utils.red, utils.green, utils.blue, alphas, utils.bits,
                    DataBuffer.TYPE_BYTE));
        }
        return l.iterator();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IIOMetadata getStreamMetadata() throws IOException {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IIOMetadata getImageMetadata(int imageIndex) throws IOException {
        checkIndex(imageIndex);
        ensureLoaded();
        GifFrame frame = frames.getItem(imageIndex);
        // transparentIndices.get returns null for a frame without transparency, and that null is
        // passed on unchanged.
        return new TiffRasterWriter(decodedImage, header, frame, transparentIndices.get(imageIndex), data,
                this.framesMerged);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BufferedImage read(int imageIndex, ImageReadParam param) throws IOException {
        // param is ignored.
        checkIndex(imageIndex);
        ensureLoaded();
        if (param == null) {
            getDefaultReadParam();
        }

        // An index beyond the last frame yields null rather than an exception.
        if (imageIndex >= frames.size()) {
            return null;
        }

        BufferedImage rddr = null;
        // Page 0 is rendered eagerly; other pages become screen-sized PageImage objects that call
        // renderer.renderPage only when their pixels are needed.
        if (imageIndex == 0) {
            rddr = renderer.renderPage(imageIndex);
        } else {
            rddr = new PageImage(header.getWidth(), header.getHeight(), renderer.getBackgroundColor(), imageIndex,
                    renderer);
        }
        return rddr;
    }

    /*
     * Perform all necessary parsing and processing and populate to make the
     * class thread-safe.
     */
    private synchronized void ensureLoaded() {
        // The method is synchronized on the reader, so concurrent first callers decode only once;
        // every later call skips this block.
        if (initialized == false) {
            if (input == null) {
                throw new IllegalArgumentException("input object was not set");
            }

            OffsetStream stream = new OffsetStream(input);
            GifImageLoader imageLoader = new GifImageLoader();
            decodedImage = ((GifImage2) imageLoader.create(stream, null));
            header = decodedImage.getScreenDescriptor();

            // Frames are merged only when every block is an image frame
            // without control flags and extensions.
            Handler[] blocks = decodedImage.getBlocks();
            // Merging needs at least two blocks and no non-frame block. E.g. two bare frames
            // become [GraphicControlExtension, merged frame], while a single extension block
            // leaves the list untouched.
            if (allFramesAreImages(blocks) && blocks.length > 1) {
                decodedImage.clearBlocks();

                decodedImage.addBlock(new GraphicControlExtension());

                GifFrame resultFrame = mergeFrames(decodedImage, blocks);
                decodedImage.addBlock(resultFrame);
                framesMerged = true;
            }

            blocks = decodedImage.getBlocks();
            frames = new ItemList<GifFrame>();

            // A graphic control block applies to the frame that follows it, so it is keyed by
            // frameCount before that frame is appended; e.g. [GCE(transparent), frame, frame]
            // gives {0: index}.
            for (Handler block : blocks) {
                if (block instanceof GifFrame) {
                    frames.append((GifFrame) block);
                    frameCount++;
                } else if (block instanceof GraphicControlExtension) {
                    if (((GraphicControlExtension) block).getTransparencyFlag()) {
                        // Masking keeps only the low eight bits, giving a palette index in 0..255.
                        transparentIndices.put(frameCount, 0xff & ((GraphicControlExtension) block)
                                .getTransparentColorIndex());
                    }
                }
            }

            // A merged image has one frame but still counts as multi-frame, so it is rendered and
            // typed as ABGR.
            if (frames.size() > 1 || framesMerged) {
                multiFrame = true;
            }

            // Both helpers share the same frame list and map. They are created last because they
            // depend on multiFrame and on the final block list.
            paletteInfo = new CharUtils(decodedImage, frames, transparentIndices);
            renderer = new PageRenderer(decodedImage, frames, multiFrame, paletteInfo);
            initialized = true;
        }
    }

    /**
     * Returns true for an empty array; the caller's length check excludes that case.
     */
    private boolean allFramesAreImages(Handler[] blocks) {
        for (Handler handler : blocks) {
            if (!(handler instanceof GifFrame)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Builds one screen-sized frame by copying each frame's index pixels (getPixels, not ARGB) row
     * by row to its left/top position; later frames overwrite earlier ones where they overlap.
     */
    private GifFrame mergeFrames(GifImage2 decodedImage2, Handler[] blocks) {
        GifFrame resultFrame = new GifFrame(decodedImage2.getWidth(), decodedImage2.getHeight());
        int[] result = new int[decodedImage2.getWidth() * decodedImage2.getHeight()];

        for (Handler handler : blocks) {
            if (handler instanceof GifFrame) {
                GifFrame frame = (GifFrame) handler;

                int[] pi = frame.getPixels(frame.getSurface());
                int fpos = 0;

                int top = frame.getTop();
                int bot = frame.getHeight() + top;
                int left = frame.getLeft();
                int right = frame.getWidth() + left;

                int resultPos = top * resultFrame.getWidth() + left;
                for (int row = top; row < bot; row++) {
                    System.arraycopy(pi, fpos, result, resultPos, frame.getWidth());
                    fpos += frame.getWidth();
                    // The step is frameWidth + left + (screenWidth - right), which equals
                    // screenWidth since right = left + frameWidth. E.g. with screen width 100 and
                    // a frame at left 10 of width 30: 30 + 10 + 60 = 100, one full screen row.
                    resultPos += (frame.getWidth() + (left + (resultFrame.getWidth() - right)));
                }
            }
        }

        resultFrame.setPixels(resultFrame.getSurface(), result);

        return resultFrame;
    }

    /**
     * Upper bounds are left to the callers: read returns null, while the other methods rely on
     * ItemList.
     */
    private void checkIndex(int imageIndex) {
        if (imageIndex < 0) {
            throw new IndexOutOfBoundsException("imageIndex < 0!");
        }
    }

}
