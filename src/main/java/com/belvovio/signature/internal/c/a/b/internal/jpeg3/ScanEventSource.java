/*
 * Event source for ScanEvent handlers. Its constructor installs a DirectionForwarder over this
 * source as the owning decoder's scanHandler, which notifyScanRows then invokes.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg3;

import com.belvovio.signature.internal.engine.core.base.internal.lang.EventSource;
import com.belvovio.signature.internal.arrayutil.AsyncConsumer;

class ScanEventSource extends EventSource<AsyncConsumer<JpegProgressiveDecoder.ScanEvent>> {
    final JpegProgressiveDecoder owner;

    ScanEventSource(JpegProgressiveDecoder owner) {
        super();
        this.owner = owner;
        this.owner.scanHandler = new DirectionForwarder(this);
    }
}
