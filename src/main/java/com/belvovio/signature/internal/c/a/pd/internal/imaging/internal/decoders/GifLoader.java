/*
 * Reads a GIF stream into a DecodedImage: a header, an optional global palette, and then a
 * sequence of blocks until the data runs out or an unrecognized block appears. Each block is
 * either handed to an opener found for the stream, which yields a frame or other loaded item, or
 * kept as a raw extension. The first GifFrame is also tracked separately. Under an evaluation
 * license, later frames smaller than the first are resized to the first frame's size.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.gif.GifFrame;
import com.belvovio.signature.internal.c.a.pd.internal.gif.RawExtension;
import com.belvovio.signature.internal.c.a.pd.internal.imageformat.DecodedImage;
import com.belvovio.signature.internal.c.a.pd.internal.imageformat.ImageLoaders;
import com.belvovio.signature.internal.c.a.pd.internal.imageformat.ImageOpener;
import com.belvovio.signature.internal.c.a.pd.internal.imageformat.LoadedImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gifreader.GifBlockReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gifreader.GifHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gifreader.GifPalette;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.LicenseState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.LicenseType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.LoaderBase;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

public class GifLoader extends LoaderBase implements ImageLoader {
    @Override
    public Image2 load(DataWriter dataWriter, DecodeOptions decodeOptions) {
        GifHeader header = GifHeader.read(dataWriter, false);
        // The palette stays null when the header reports none, and that null is then passed to
        // every opener and to DecodedImage.create.
        ImagePalette palette = null;
        if (header.hasPalette()) {
            palette = GifPalette.read(dataWriter, header.getPaletteSize());
        }

        ObjectList<LoadedImage> frames = new ObjectList<>();
        boolean trailer = false;
        GifFrame gifFrame = null;
        while (true) {
            if (dataWriter.getPosition() < dataWriter.getLength()) {
                // When exactly one byte is left, it is read as the trailer flag, which is set only
                // if the byte equals 59; the next pass then finds the end and stops.
                if (dataWriter.getPosition() == dataWriter.getLength() - 1) {
                    trailer = (dataWriter.readByte() == 59);
                } else {
                    ImageOpener imageOpener = ImageLoaders.findOpener(dataWriter.getBaseStream());
                    if (imageOpener != null) {
                        LoadedImage opened = imageOpener.load(dataWriter, palette);
                        // Only the first GifFrame is kept here; later frames are still added to
                        // the list.
                        if (TypeHelper.isInstanceOf(opened, GifFrame.class) && gifFrame == null) {
                            gifFrame = TypeHelper.cast(opened, GifFrame.class);
                        }
                        frames.addItem(opened);
                    } else {
                        byte[] extHeader = new byte[2];
                        // Without an opener, the block must start with 33. A short read or any
                        // other first byte ends the loop, dropping whatever follows, and trailer
                        // then stays false.
                        if (dataWriter.read(extHeader) != 2 || (extHeader[0] & 255) != 33) {
                            break;
                        }
                        byte[] rawBlocks = GifBlockReader.create(0).read(dataWriter);
                        // The second header byte is stored with the extension, alongside the bytes
                        // collected by the block reader.
                        frames.addItem(new RawExtension(extHeader[1], rawBlocks));
                    }
                }
            } else {
                break;
            }
        }

        DecodedImage decodedImage = DecodedImage.create(header,
                frames.toArray(new LoadedImage[0]),
                palette,
                trailer,
                gifFrame);
        // If setting the progress handler or resizing frames throws, the finally block closes the
        // decoded image before the exception propagates; on success, ownership passes to the
        // caller.
        boolean releaseImages = true;
        try {
            if (decodeOptions != null && decodeOptions.getProgressHandler() != null) {
                decodedImage.setProgressHandler(decodeOptions.getProgressHandler());
            }

            if (LicenseState.getLicenseType() == LicenseType.Evaluation) {
                // Get frames.
                Image2[] decodedFrames = decodedImage.getPages();

                fixFrameSizes(decodedFrames);
            }

            releaseImages = false;
        } finally {
            if (releaseImages) {
                decodedImage.close();
            }
        }

        return decodedImage;
    }

    /**
     * Does nothing for zero or one frame. A later frame is resized when it is narrower or shorter
     * than the first, so a 120x60 frame behind a 100x80 first frame becomes 100x80, which narrows
     * its width as well. Every page after the first is cast to GifFrame.
     */
    private static void fixFrameSizes(Image2[] images) {
        if (images.length <= 1)
            return;

        // Get first frame.
        Size2 frameSize = images[0].getSize();

        for (int i = 1; i < images.length; i++) {
            GifFrame frame = (GifFrame) images[i];
            if (frame.getWidth() < frameSize.getWidth() || frame.getHeight() < frameSize.getHeight()) {
                // Current frame is smaller then first frame.
                resizeFrame(frame, frameSize);
            }
        }
    }

    /**
     * Scale small frame to bigger and resize to exact size.
     */
    private static void resizeFrame(GifFrame image, Size2 size) {
        // Scale to bigger.
        image.resize(image.getFrameLeft() + image.getWidth(), image.getFrameTop() + image.getHeight(), 3);

        // Resize the frame to the requested size.
        image.resize(size.getWidth(), size.getHeight(), 1);
        // After both resizes, the frame is moved to the origin. For a 50x40 frame at left 10, top
        // 5 behind a 100x80 first frame, the first resize gives 60x45, the second gives 100x80,
        // and then left and top become 0.
        image.setLeft(0);
        image.setTop(0);
    }
}
