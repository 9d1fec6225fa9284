/*
 * Event source for TileEvent handlers. Its constructor installs a StrokeForwarder over this source
 * as the owning decoder's tileHandler, which notifyTileReady then invokes.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg3;

import com.belvovio.signature.internal.engine.core.base.internal.lang.EventSource;
import com.belvovio.signature.internal.arrayutil.AsyncConsumer;

class TileEventSource extends EventSource<AsyncConsumer<JpegProgressiveDecoder.TileEvent>> {
    final JpegProgressiveDecoder owner;

    TileEventSource(JpegProgressiveDecoder owner) {
        super();
        this.owner = owner;
        this.owner.tileHandler = new StrokeForwarder(this);
    }
}
