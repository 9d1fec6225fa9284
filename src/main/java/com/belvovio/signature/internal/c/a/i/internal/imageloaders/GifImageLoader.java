/*
 * Parses a GIF stream into a GifImage. The header and the optional global palette are read first.
 * Blocks are then read in order until the stream ends, or until an unrecognised non-extension byte
 * pair stops the loop, and the last byte is checked as the trailer. Registered loaders produce
 * typed blocks, other extensions are kept raw, and the first frame is remembered. Header values
 * are then copied into export options, and in the evaluation state smaller frames are padded to
 * the first page's size.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageloaders;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IImageLoader;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.gif.GifBlocksRegistry;
import com.belvovio.signature.internal.c.a.i.fileformats.gif.GifImage;
import com.belvovio.signature.internal.c.a.i.fileformats.gif.IGifBlock;
import com.belvovio.signature.internal.c.a.i.fileformats.gif.IGifBlockLoaderDescriptor;
import com.belvovio.signature.internal.c.a.i.fileformats.gif.blocks.GifFrameBlock;
import com.belvovio.signature.internal.c.a.i.fileformats.gif.blocks.GifUnknownExtensionBlock;
import com.belvovio.signature.internal.c.a.i.imageoptions.GifOptions;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RuntimeEnvironment;
import com.belvovio.signature.internal.c.a.i.internal.pixels.LicenseState;
import com.belvovio.signature.internal.c.a.i.internal.gifpixels.GifHeader;
import com.belvovio.signature.internal.c.a.i.internal.gifpixels.GifStreamHelper;
import com.belvovio.signature.internal.c.a.i.internal.gifpixels.GifCodecFactory;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.loading.ImageLoaderBase;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class GifImageLoader extends ImageLoaderBase implements IImageLoader {
    @Override
    public Image load(StreamContainer streamContainer, LoadOptions loadOptions) {
        GifHeader gifHeader = GifHeader.read(streamContainer, false);
        IColorPalette globalPalette = null;
        if (gifHeader.hasGlobalColorTable()) {
            globalPalette = GifStreamHelper.readPalette(streamContainer, gifHeader.getGlobalColorTableSize());
        }
        List<IGifBlock> gifBlocks = new List<IGifBlock>();
        boolean trailer = false;
        GifFrameBlock firstFrame = null;
        while (streamContainer.getPosition() < streamContainer.getLength()) {
            // Only the very last byte is tested as the trailer. Reading it brings the position to
            // the length, so the loop ends. A last byte other than 0x3B leaves trailer false.
            if (streamContainer.getPosition() == streamContainer.getLength() - 1L) { // trailer
                trailer = streamContainer.readByte() == 0x3B;
                continue;
            }
            IGifBlockLoaderDescriptor blockLoader = GifBlocksRegistry.getBlockLoader(streamContainer.getSystemStream());
            if (blockLoader != null) {
                IGifBlock gifBlock = blockLoader.load(streamContainer, globalPalette);
                // Later frames do not replace the first one, and every block is still appended in
                // stream order.
                if (TypeHelper.isInstanceOf(gifBlock, GifFrameBlock.class) && firstFrame == null) {
                    firstFrame = TypeHelper.cast(gifBlock, GifFrameBlock.class);
                }

                gifBlocks.addItem(gifBlock);
                continue;
            }

            // With no matching loader, the next two bytes must be the 0x21 introducer and a label.
            // A short read or any other introducer stops parsing, and the blocks read so far are
            // kept.
            byte[] extensionBuffer = new byte[2];
            if (streamContainer.read(extensionBuffer) != extensionBuffer.length
                    || ((int) extensionBuffer[0] & 0xff) != 0x21) {
                break;
            }

            byte[] loadedData = GifCodecFactory.getInstance(0).readBlockData(streamContainer);
            // Keeps the label and the raw sub-block data, so the extension is preserved without
            // being interpreted.
            gifBlocks.addItem(new GifUnknownExtensionBlock(extensionBuffer[1], loadedData));
        }

        GifImage gifImage = GifImage.create(gifHeader, gifBlocks.toArray(new IGifBlock[] {}), globalPalette, trailer,
                firstFrame);
        // If any step below fails to finish, the finally block closes the image; on success the
        // caller owns it.
        boolean disposeImage = true;
        try {
            if (loadOptions != null && loadOptions.getTag() != null) {
                gifImage.setTag(loadOptions.getTag());
            }

            if (RuntimeEnvironment.getSettings() == LicenseState.Evaluation) {
                normalizeFrames(gifImage.getPages());
            }

            GifOptions exportOptions = new GifOptions();
            exportOptions.setBackgroundColorIndex(gifHeader.getBackgroundColorIndex());
            exportOptions.setTrailer(trailer);
            exportOptions.setLoopsCount(gifImage.getLoopsCount());
            exportOptions.setPixelAspectRatio(gifHeader.getPixelAspectRatio());
            exportOptions.setPaletteSorted(gifHeader.isSorted());
            exportOptions.setColorResolution(gifHeader.getColorResolution());
            exportOptions.setInterlaced(gifImage.isInterlaced());
            gifImage.getExportSource(exportOptions);

            disposeImage = false;
        } finally {
            if (disposeImage) {
                gifImage.close();
            }
        }
        return gifImage;
    }

    /**
     * The first page's size is the canvas, so zero or one page needs no work. Later pages that are
     * narrower or shorter than the canvas are padded.
     */
    private static void normalizeFrames(Image[] pages) {
        if (pages.length <= 1) {
            return;
        }

        Size logicalSize = pages[0].getSize();

        for (int i = 1; i < pages.length; i++) {
            GifFrameBlock frame = (GifFrameBlock) pages[i];
            if (frame.getWidth() < logicalSize.getWidth() || frame.getHeight() < logicalSize.getHeight()) {
                resizeFrameToCanvas(frame, logicalSize);
            }
        }
    }

    /**
     * Example: with a 100x80 canvas and a 40x30 frame at left 10, top 20, the first resize gives
     * 50x50 (10+40 by 20+30), the second gives 100x80, and the offsets then become 0,0. The
     * background is cleared during both resizes and restored even if one of them throws.
     */
    private static void resizeFrameToCanvas(GifFrameBlock frame, Size canvasSize) {
        Color background = frame.getBackgroundColor();
        frame.setBackgroundColor(Color.getEmpty());
        try {
            frame.resize(frame.getFrameLeft() + frame.getWidth(), frame.getFrameTop() + frame.getHeight(), 3);
            frame.resize(canvasSize.getWidth(), canvasSize.getHeight(), 1);
        } finally {
            frame.setBackgroundColor(background);
        }

        frame.setLeft(0);
        frame.setTop(0);
    }
}
