package com.belvovio.signature.internal.codecs.lib.base.internal.gifreaders;

import com.belvovio.signature.internal.gif.Handler;
import com.belvovio.signature.internal.gif.ImageOpener;
import com.belvovio.signature.internal.libs.barcode.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;
import com.belvovio.signature.internal.callbacks.IndexedPalette;

/**
 * Represents GIF block reader.
 */
public abstract class GifBlockReader implements ImageOpener {

     /**
     * Checks stream can be opened as known block.
     *
     * @param streamContainer The stream container to check.
     * @return <c>true</c> when stream can be opened as supported
     */
    public abstract boolean canOpen(OffsetStream streamContainer);

    /**
     * Opens the GIF block from specified stream container.
     *
     * @param streamContainer The stream container to open block from.
     * @param palette         Current palette.
     * @return Returns specified block handler.
     */
    public abstract Handler open(OffsetStream streamContainer, IndexedPalette palette);
}
