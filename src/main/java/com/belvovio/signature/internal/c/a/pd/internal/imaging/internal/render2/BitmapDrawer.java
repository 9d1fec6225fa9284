/*
 * Renders a raster image into an image target by handing the target's renderer two deferred
 * writers: one that encodes the pixels as JPEG, and one that writes a one-byte-per-pixel alpha
 * mask, supplied only when the image has non-opaque pixels. drawTo sets the target size first,
 * then calls render with a cache index keyed by the image's hash code, then finishes the target.
 * The transparency check scans ARGB pixels with a processor that installs a fresh cancellation
 * token and cancels it at the first non-opaque pixel, which stops the scan early. The processor
 * puts the earlier token back when it is disposed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.RasterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.stamp.ImageTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Callback;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.IntMap;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streams.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Extent;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.ExtentF;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ResolutionSettings;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.OperationInterruptedException2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.JpegOptions2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.lifecycle.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.threadstate.CancellationToken;
import com.belvovio.signature.internal.c.a.pd.internal.threadstate.ThreadCancellation;

/**
 * Utility class for rendering bitmap images within document.
 */
public class BitmapDrawer {
    /**
     * Maps image hash codes to indices from nextIndex, so for the life of this drawer every image
     * with the same hash code gets the same index.
     */
    private final IntMap colorCache = new IntMap();

    /**
     * Draws a raster image into an image target.
     * 
     * @param image image to render
     * @param target target receiving the bitmap
     * @param size size of the bitmap; if {@link SizeF2#getEmpty()}, the image size is used
     * @param quality image quality to use for rendering
     */
    public final void drawTo(final RasterImage3 image, ImageTarget target, com.belvovio.signature.internal.c.a.pd.internal.drawing5.SizeF2 size, final int quality) {
        // Starts from the image's pixel size; a non-empty size argument is copied over it, e.g. a
        // 200x100 image drawn with size 50x25 sets the target to 50x25 while the pixel Extent
        // passed to render stays 200x100.
        com.belvovio.signature.internal.c.a.pd.internal.drawing5.SizeF2 originalSize = Size2.to_SizeF(image.getSize());
        if (SizeF2.op_Inequality(size, SizeF2.getEmpty())) {
            size.CloneTo(originalSize);
        }

        target.setSize(originalSize.getWidth(), originalSize.getHeight());
        // Runs only when the renderer calls it with a stream; the finally blocks restore the
        // transparent color and close the options even if save throws.
        Callback bitmapWriter = new Callback<BaseStream>() {
            @Override
            public void invoke(BaseStream stream) {
                com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2 oldColor = image.getTransparentColor();
                try {
                    // remove transparent color, alpha channel will be
                    // used.
                    image.setTransparentColor(Color2.getWhite());
                    JpegOptions2 saveOptions = new JpegOptions2();
                    try {
                        saveOptions.setQuality(quality);
                        // The JPEG keeps the image's own horizontal and vertical resolution rather
                        // than one derived from the target size.
                        saveOptions.setResolutionSettings(new ResolutionSettings(image.getHorizontalResolution(), image.getVerticalResolution()));
                        image.save(new StreamWriter2(stream, 0L), saveOptions, image.getBounds());
                    } finally {
                        saveOptions.close();
                    }
                } finally {
                    image.setTransparentColor(oldColor);
                }
            }
        };
        // Stays null for fully opaque images, so the renderer gets no mask writer and no alpha
        // pass is run.
        Callback alphaMaskWriter = null;
        if ((hasTransparency(image))) {
            alphaMaskWriter = new Callback<BaseStream>() {
                @Override
                public void invoke(BaseStream stream) {
                    AlphaStreamWriter alphaWriter = new AlphaStreamWriter(stream);
                    image.loadPartialArgb32Pixels(image.getBounds(), alphaWriter);
                }
            };
        }

        // The pixel Extent describes the encoded bitmap, and the ExtentF gives the size it is
        // drawn at on the target.
        target.getRenderer().render(getCacheIndex(image), new Extent(image.getWidth(), image.getHeight()), new ExtentF(originalSize.getWidth(), originalSize.getHeight()), bitmapWriter, alphaMaskWriter);
        target.finish();
    }

    /**
     * Looks up the image's hash code and returns the stored index; on a miss it takes a new index
     * from the map and records it, so a second call with the same image returns the first call's
     * value.
     */
    private int getCacheIndex(RasterImage3 image) {
        int bitmapHash = image.hashCode();
		int cacheIndex = 0;
		// One-element array used as an out parameter so tryGetValue can hand back the stored
		// index.
		int[] out_cacheIndex=new int[1]; out_cacheIndex[0]=cacheIndex;
        boolean tempVar = this.colorCache.tryGetValue(bitmapHash, out_cacheIndex);
        cacheIndex = out_cacheIndex[0];

        if (tempVar) {
            return cacheIndex;
        }

        // no such index, put it
        cacheIndex = this.colorCache.nextIndex();
        this.colorCache.put(bitmapHash, cacheIndex);
        return cacheIndex;
    }

    /**
     * Pixels are loaded only when the image reports an alpha channel or a transparent color;
     * otherwise it returns false without reading any pixel data.
     */
    private static boolean hasTransparency(RasterImage3 image) {
        if (image.hasAlpha() || image.hasTransparentColor()) {
            boolean result = false;
            AlphaDetector alphaDetector = new AlphaDetector();
            try {
                try {
                    image.loadPartialArgb32Pixels(image.getBounds(), alphaDetector);
                } catch (OperationInterruptedException2 oie) {
                    // the detector cancels loading once a transparent pixel is found
                }
                result = alphaDetector.hasTransparentPixels();
            } finally {
                // Disposing in finally puts the earlier cancellation token back even when loading
                // fails with some other exception.
                alphaDetector.dispose();
            }
            return result;
        }
        return false;
    }

    /**
     * Writes the alpha channel of ARGB pixels to a stream, one byte per pixel.
     */
    private static class AlphaStreamWriter implements PixelProcessor {
        /**
         * 87,040 bytes; larger pixel blocks are written in several segments.
         */
        private static final int BUFFER_SIZE = 1024 * 85;
		private final BaseStream output;
		private final byte[] buffer = (byte[]) RasterFactory.getAllocator(0).allocate(byte.class,BUFFER_SIZE);
		public AlphaStreamWriter(BaseStream output)
        { this.output=output; }

        @Override
        public final void process(Rectangle2 bounds, int[] argb32Pixels, Point2 topLeft, Point2 bottomRight) {
            int length = argb32Pixels.length;
            // Walks the block in buffer-sized segments, e.g. 200,000 pixels become writes of
            // 87,040, 87,040 and 25,920 bytes.
            for (int buffered = 0, segmentSize; buffered < length; buffered += segmentSize) {
                segmentSize = MathUtils.min(buffer.length, length - buffered);
                for (int bufferIndex = 0; bufferIndex < segmentSize; bufferIndex++) {
                    // The shift moves the alpha byte to the low bits, and the byte cast keeps
                    // exactly those 8 bits, so sign extension does not change the result.
                    buffer[bufferIndex] = (byte) (argb32Pixels[buffered + bufferIndex] >> 24);
                }
                // Write buffer to the stream
                output.write(buffer, 0, segmentSize);
            }
        }

    }

    /**
     * The constructor replaces ThreadCancellation's current token with its own scratch token, so
     * it must be created just before the pixel load and disposed afterwards to restore the saved
     * one.
     */
    private static class AlphaDetector implements PixelProcessor, Disposable
    {
        private final CancellationToken savedState;
        private final CancellationToken scratch;
        private boolean hasTransparent;
        public AlphaDetector()
        {
                hasTransparent = false;
                savedState = ThreadCancellation.getCurrent();
                scratch = new ThreadCancellation();
                ThreadCancellation.setCurrent(scratch);
        }

        public final boolean hasTransparentPixels()
        {
                return hasTransparent;
        }

		@Override
		public void dispose() {
			ThreadCancellation.setCurrent(savedState);
			
		}

		@Override
		public void process(Rectangle2 area, int[] pixels, Point2 from, Point2 to) {
			// After the first hit, any later pixel blocks that still arrive are ignored.
			if (hasTransparentPixels())
                return;

            for (int x : pixels) {
                // The unsigned shift gives an alpha of 0–255, and only 0xff counts as opaque, so
                // even 0xfe marks the image as transparent.
                int alpha = x >>> 24;
                if (alpha != 0xff) {
                    hasTransparent = true;
                    scratch.cancel();
                    break;
                }
            }
			
		}

    }
}
