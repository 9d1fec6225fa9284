/*
 * Broadcasts a tile event to the handlers registered in the owning tile-listener collection,
 * forwarding sender and event unchanged to each one in turn.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg3;

import com.belvovio.signature.internal.core.imaging.engine.internal.arrayutil.BitPatternCode;

class StrokeForwarder extends BitPatternCode<JpegProgressiveDecoder.TileEvent> {
    final JpegProgressiveDecoder.TileListeners owner;

    StrokeForwarder(JpegProgressiveDecoder.TileListeners tileListeners) {
        super();
        owner = tileListeners;
    }

    @Override
    public void accept(Object sender, JpegProgressiveDecoder.TileEvent e) {
        // The owner's handlers are read on each call, so handlers added to that collection later
        // are included.
        for (BitPatternCode handler : owner.handlers) {
            handler.accept(sender, e);
        }
    }
}
