/*
 * Enumerates the frames of a WebP image as full-size canvases. hasNext does all the work: it
 * advances the WebPFrameReader, draws the decoded frame onto a canvas, blends it with the previous
 * canvas for animated images and passes the pixels to a load handler, while next only returns that
 * canvas. Two canvases alternate as current and previous, so a returned canvas is overwritten two
 * frames later. iterator returns this same object, so every loop over it shares one position.
 */
package com.belvovio.signature.internal.c.a.i.internal.webpframes;

import com.belvovio.signature.internal.c.a.i.IObjectWithBounds;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.fileformats.webp.WebPImage;
import com.belvovio.signature.internal.c.a.i.internal.webpcanvas.FrameCanvas;
import com.belvovio.signature.internal.c.a.i.internal.webpreader.WebPImageInfo;
import com.belvovio.signature.internal.c.a.i.internal.webp.WebPFrameReader;
import com.belvovio.signature.internal.c.a.i.internal.handlers.LoadHandlerRegistry;
import com.belvovio.signature.internal.c.a.i.internal.loading.ImageEntryCache;
import com.belvovio.signature.internal.c.a.i.internal.loading.LicenseChecks;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class WebPFrameEnumerator implements IObjectWithBounds, IGenericEnumerable<FrameCanvas>, IGenericEnumerator {
    private final WebPFrameReader enumerator;
    private final WebPImage image;
    private final WebPImageInfo imageInfo;
    /**
     * Canvas of the frame before current; it is the blend source and becomes current's storage on
     * the next advance.
     */
    private FrameCanvas previous;
    private FrameCanvas current;

    public WebPFrameEnumerator(Stream stream, WebPImage image, WebPImageInfo imageInfo, LoadOptions options) {
        this.enumerator = new WebPFrameReader(stream, image, imageInfo, options);
        this.image = image;
        this.imageInfo = imageInfo;
    }

    public final FrameCanvas getCurrent() {
        return this.current;
    }

    @Override
    public final Size getSize() {
        return new Size(this.imageInfo.getWidth(), this.imageInfo.getHeight());
    }

    @Override
    public final Rectangle getBounds() {
        return new Rectangle(0, 0, this.imageInfo.getWidth(), this.imageInfo.getHeight());
    }

    @Override
    public final int getWidth() {
        return this.imageInfo.getWidth();
    }

    @Override
    public final int getHeight() {
        return this.imageInfo.getHeight();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object next() {
        return this.getCurrent();
    }

    @Override
    public final IGenericEnumerator<FrameCanvas> iterator() {
        return this;
    }

    @Override
    public final boolean hasNext() {
        if (!this.enumerator.hasNext()) {
            return false;
        } else {
            // After the swap, current holds the canvas from two frames back, or null on the first
            // two calls, so after two frames no new canvas is created.
            this.swapBuffers();
            if (this.current == null) {
                this.current = new FrameCanvas(this.image.getCanvasSettings());
            }

            this.current.draw(this.enumerator.getCurrent());
            // The reader's frame is released as soon as it has been copied onto the canvas.
            this.enumerator.getCurrent().dispose();
            if (this.imageInfo.getAnimation()) {
                this.current.blend(this.previous, this.imageInfo);
            }
            this.raiseFrameEvent();
            return true;
        }
    }

    @Override
    public final void reset() {
        if (this.current != null) {
            // Canvases are cleared but kept, so iteration after reset reuses the same two objects.
            this.current.clear(true);
        }

        if (this.previous != null) {
            this.previous.clear(true);
        }

        this.enumerator.reset();
    }

    @Override
    public final void dispose() {
        if (this.current != null) {
            this.current.dispose();
        }

        if (this.previous != null) {
            this.previous.dispose();
        }

        this.enumerator.dispose();
    }

    private void swapBuffers() {
        FrameCanvas temp = this.current;
        this.current = this.previous;
        this.previous = temp;
    }

    private void raiseFrameEvent() {
        if (LicenseChecks.isLicensed(this.image)) {
            LoadHandlerRegistry.register(this, this.image);

            try {
                // The cache entry is keyed by this object's hash code XORed with the hash code of
                // the cache lock.
                LoadHandlerRegistry.get(this).handle(this.image, this.getBounds(), this.current.getPixels(), null, ImageEntryCache.getOrCreateEntry(this.image, this.hashCode() ^ ImageEntryCache.lock.hashCode()));
            } finally {
                // Unregistering in finally keeps a throwing handler from leaving this enumerator
                // registered.
                LoadHandlerRegistry.unregister(this);
            }
        }
    }
}
