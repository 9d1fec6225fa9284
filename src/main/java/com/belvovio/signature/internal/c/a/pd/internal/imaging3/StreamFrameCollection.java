/*
 * Fills the frame list by decoding an image stream with an ImageSaveOptions2 codec, chosen from
 * the given format or detected from the stream when format is null. load runs from the constructor
 * or from the first getDecoder or getPixelFormat call, and the disposed flag stops it running
 * again. Most formats are read fully during load; for the lazy and deferred formats only the first
 * frame is read and the codec is kept until getItems drains the rest and disposes it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging3;

import java.io.IOException;

import javax.imageio.stream.MemoryCacheImageInputStream;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.codecs.ImageSaveOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.IOException2;

public class StreamFrameCollection extends FrameCollection {
    private MemoryCacheImageInputStream stream;
    private ImageFormat2 format;
    private boolean disposed = false;
    private ImageSaveOptions2 codec = null;
    /**
     * Boxed so null means not yet known, in which case getPixelFormat loads and reads the current
     * frame.
     */
    protected Integer pixelFormat = null;

    public StreamFrameCollection(MemoryCacheImageInputStream stream, ImageFormat2 format, boolean lazyLoad) {
        this.stream = stream;
        this.format = format;
        if (!lazyLoad) {
            load();
        }
    }

    public int getPixelFormat() {
        if (this.pixelFormat == null) {
            load();
            setPixelFormatFrom((ImageFrame2) getCurrent());
        }
        return this.pixelFormat.intValue();
    }

    @Override
    public ImageFrame2 get(int index) {
        // Reads the base list directly, so listed frames are served without draining a kept codec.
        // Index 0 with a kept codec comes from its first frame, and other indexes go through
        // super.get, which calls the overriding getItems and drains the codec.
        FloatListBuilder items = super.getItems();
        if (index < items.size()) {
            return (ImageFrame2) items.get_Item(index);
        }
        if (index == 0 && getDecoder() != null) {
            return getDecoder().getFirstFrame();
        }
        return super.get(index);
    }

    @Override
    protected FloatListBuilder getItems() {
        // getDecoder runs load first; after a drain codec is null, so later calls return the list
        // unchanged.
        ImageSaveOptions2 imageCodec = getDecoder();
        if (imageCodec != null) {
            // drain the frames still held by the lazily kept codec
            for (ImageFrame2 frame = imageCodec.getNextFrame(); frame != null; frame = imageCodec.getNextFrame()) {
                super.getItems().add(frame);
            }
            this.codec.dispose();
            this.codec = null;
        }
        return super.getItems();
    }

    @Override
    public void clear5() {
        // Clears the base list without draining the codec, disposes the codec, and marks the
        // collection disposed so the stream is never reloaded.
        super.getItems().clear();
        this.stream = null;
        this.format = null;
        if (this.codec != null) {
            this.codec.dispose();
        }
        this.codec = null;
        this.disposed = true;
    }

    @Override
    public int getCount() {
        // While a codec is kept, the count comes from its reader. An IOException or an unknown
        // count falls back to the frames already listed.
        ImageSaveOptions2 imageCodec = getDecoder();
        if (imageCodec != null) {
            try {
                int count = imageCodec.getReader().getNumImages(false);
                if (count >= 0) {
                    return count;
                }
            } catch (IOException e) {
                // fall back to the frames read so far
            }
        }
        return super.getCount();
    }

    @Override
    public ImageSaveOptions2 getDecoder() {
        load();
        return this.codec;
    }

    private void load() {
        // Set when a load finishes or by clear5; a load that throws leaves it false, so the next
        // call tries again.
        if (this.disposed) {
            return;
        }
        ImageSaveOptions2 imageCodec = null;
        if (this.format == null) {
            imageCodec = ImageSaveOptions2.create(this.stream);
        } else {
            imageCodec = ImageSaveOptions2.create(this.format);
        }
        // A codec sought from the stream reports unsupported content, while one sought from a
        // given format reports a missing codec.
        if (imageCodec == null && this.format == null) {
            throw new ArgumentException3("Error loading file: Unsupported file format", "input");
        }
        if (imageCodec == null) {
            throw new ArgumentNullException2("ImageCodec was not found for format: " + this.format.toString());
        }
        try {
            imageCodec.setInput((Object) this.stream);
            // Taken only when the format was detected; an empty stream lists a null frame and
            // gives pixel format 0.
            if (this.format == null && imageCodec.getFormat().equals(ImageFormat2.getLastFrameFormat())) {
                // only the last frame is kept for this format
                ImageFrame2 frame = imageCodec.getFirstFrame();
                ImageFrame2 prev = frame;
                while (frame != null) {
                    prev = frame;
                    frame = imageCodec.getNextFrame();
                }
                setPixelFormatFrom(prev);
                super.getItems().add(prev);
            } else {
                ImageFrame2 frame2 = imageCodec.getFirstFrame();
                setPixelFormatFrom(frame2);
                super.getItems().add(frame2);
                if (imageCodec.getFormat().equals(ImageFormat2.getLazyFrameFormat()) || imageCodec.getFormat().equals(ImageFormat2.getDeferredFrameFormat())) {
                    // keep the codec open so the remaining frames are read on demand
                    this.codec = imageCodec;
                } else {
                    for (ImageFrame2 frame3 = imageCodec.getNextFrame(); frame3 != null; frame3 = imageCodec.getNextFrame()) {
                        super.getItems().add(frame3);
                    }
                }
            }
        } catch (IOException2 err) {
            throw err;
        } finally {
            // A codec not kept in this.codec is disposed here on success or failure; a kept one is
            // disposed later by getItems or clear5.
            if (imageCodec != null && this.codec == null) {
                imageCodec.dispose();
            }
        }
        this.disposed = true;
    }

    private void setPixelFormatFrom(ImageFrame2 lastImage) {
        // A null frame or one without a pixelFormat property gives 0, the Undefined code in
        // PixelFormat2.
        if (lastImage != null && lastImage.getProperty("pixelFormat") != null) {
            this.pixelFormat = (Integer) lastImage.getProperty("pixelFormat");
        } else {
            this.pixelFormat = 0;
        }
    }
}
