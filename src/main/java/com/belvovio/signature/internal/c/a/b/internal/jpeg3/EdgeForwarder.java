/*
 * Relays a rows-done event to the handlers in the owning rows-done listener collection, passing
 * the event and original sender unchanged to each one in iteration order.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg3;

import com.belvovio.signature.internal.core.imaging.engine.internal.arrayutil.BitPatternCode;

class EdgeForwarder extends BitPatternCode<JpegProgressiveDecoder.RowsDoneEvent> {
    final JpegProgressiveDecoder.RowsDoneListeners owner;

    EdgeForwarder(JpegProgressiveDecoder.RowsDoneListeners rowsDoneListeners) {
        super();
        owner = rowsDoneListeners;
    }

    @Override
    public void accept(Object sender, JpegProgressiveDecoder.RowsDoneEvent e) {
        // The owner's handlers are read on each call rather than captured when the forwarder is
        // built.
        for (BitPatternCode handler : owner.handlers) {
            handler.accept(sender, e);
        }
    }
}
