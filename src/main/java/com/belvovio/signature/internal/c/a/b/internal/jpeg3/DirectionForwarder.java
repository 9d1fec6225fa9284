/*
 * Fans a scan event out to the handlers held by the owning scan-listener collection, passing the
 * original sender and event to each handler in turn.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg3;

import com.belvovio.signature.internal.core.imaging.engine.internal.arrayutil.BitPatternCode;

class DirectionForwarder extends BitPatternCode<JpegProgressiveDecoder.ScanEvent> {
    final JpegProgressiveDecoder.ScanListeners owner;

    DirectionForwarder(JpegProgressiveDecoder.ScanListeners scanListeners) {
        super();
        owner = scanListeners;
    }

    @Override
    public void accept(Object sender, JpegProgressiveDecoder.ScanEvent e) {
        // The owner's handlers are read at call time, so the loop sees whatever the collection
        // holds at that moment.
        for (BitPatternCode handler : owner.handlers) {
            handler.accept(sender, e);
        }
    }
}
