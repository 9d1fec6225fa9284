/*
 * Base for pixel sources that hold a MemoryManager as their format and derive byte sizes from the
 * subclass's bytes per pixel. A row is bytes per pixel times width, and a region is a row times
 * height.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelSource;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

public abstract class AbstractPixelSource implements PixelSource {

    private MemoryManager format;

    /**
     * Leaves the format null until setFormat is called.
     */
    protected AbstractPixelSource() {
    }

    protected AbstractPixelSource(MemoryManager memoryManager) {
        format = memoryManager;
    }

    @Override
    public final MemoryManager getFormat() {
        return format;
    }

    @Override
    public final void setFormat(MemoryManager memoryManager) {
        format = memoryManager;
    }

    @Override
    public abstract void loadRegion(Rectangle2 rectangle);

    @Override
    public abstract long getBytesPerPixel();

    @Override
    public final long getRowBytes(Rectangle2 bounds) {
        // At 4 bytes per pixel, a 10 by 5 rectangle gives 40 here and 200 from getRegionBytes.
        return getBytesPerPixel() * bounds.getWidth();
    }

    @Override
    public final long getRegionBytes(Rectangle2 bounds) {
        return getRowBytes(bounds) * bounds.getHeight();
    }
}
