/*
 * Adapts a RasterImage3 to the ImageSource interface by forwarding each call to it unchanged. When
 * it is disposed, it also disposes the wrapped image, but only if it was built with ownsSource
 * set.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

/**
 * Wraps a source image and forwards image source calls to it; disposes the image on release when it owns it.
 */
public class ProcessorWrapper extends DisposableBase implements ImageSource {
    private RasterImage3 source;
    /**
     * True when this wrapper is responsible for disposing the source. False leaves the image to
     * whoever passed it in.
     */
    private boolean ownsSource;

    public ProcessorWrapper(RasterImage3 source, boolean ownsSource) {
        this.source = source;
        this.ownsSource = ownsSource;
    }

    /**
     * @return The encapsulated source image
     */
    public RasterImage3 getSource() {
        return source;
    }

    @Override
    public boolean isReady() {
        return source.isReady();
    }

    @Override
    public RawDataSettings2 getSettings() {
        return this.source.getSettings();
    }

    @Override
    public void process(Rectangle2 rectangle, RawDataSettings2 settings, PixelSink callback) {
        this.source.process(rectangle, settings, callback);
    }

    @Override
    public void processPixels(Rectangle2 rectangle, PixelFilter callback) {
        this.source.processPixels(rectangle, callback);
    }

    /**
     * Disposes the source first, when owned, and only then runs the base release.
     */
    @Override
    protected void releaseManagedResources() {
        if (ownsSource) {
            this.source.dispose();
        }

        super.releaseManagedResources();
    }
}
