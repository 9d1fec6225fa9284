/*
 * Base for TIFF pixel readers that fill caller-supplied byte or int ARGB buffers for a rectangle,
 * holding a MemoryScope and a UsageCounter that callers attach through the setters. Subclasses
 * implement the two read methods and may override releaseResources, which dispose runs at most
 * once.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffconvert;

import com.belvovio.signature.internal.c.a.i.IAdvancedBufferProcessor;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.shaded.graphics.imaging.imageoptions.TiffOptions;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.PixelLoaderSource;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.UsageCounter;
import com.belvovio.signature.internal.shaded.graphics.imaging.system.IDisposable;

public abstract class TiffBufferReader extends TiffColorConverterBase implements
        PixelLoaderSource, IDisposable {
    private UsageCounter settings;
    private MemoryScope processor;
    private boolean disposed;

    protected TiffBufferReader(TiffOptions ifds, int width, int height) {
        super(ifds, width, height);
    }

    @Override
    public final MemoryScope getBufferProcessor() {
        return this.processor;
    }

    @Override
    public final void setBufferProcessor(MemoryScope value) {
        this.processor = value;
    }

    public final UsageCounter getSettings() {
        return this.settings;
    }

    public final void setSettings(UsageCounter value) {
        this.settings = value;
    }

    /**
     * Implemented by subclasses; the byte variant also receives the raw-data settings, while the
     * int variant does not.
     */
    public abstract void readBytePixels( byte[] argbBuffer,  Rectangle area,  IAdvancedBufferProcessor processor,  RawDataSettings rawDataSettings);
    public abstract void readInt32Pixels( int[] argbBuffer,  Rectangle area,  IAdvancedBufferProcessor processor);

    /**
     * Hook for subclasses, since the base holds nothing to free; it is called only from dispose,
     * and only on the first call.
     */
    protected void releaseResources() {
    }
    @Override
    public final void dispose() {
        dispose(true);
    }

    /**
     * The flag is set in finally, so even if releaseResources throws, later dispose calls do
     * nothing and the hook never runs twice.
     */
    private void dispose(boolean disposing) {
        if (!disposed) {
            try {
                if (disposing) {
                    this.releaseResources();
                }
            } finally {
                disposed = true;
            }

        }
    }
}
