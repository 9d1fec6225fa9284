/*
 * Event source for RowsDoneEvent handlers. Its constructor installs an EdgeForwarder over this
 * source as the owning decoder's endHandler, which notifyRowsDone then invokes.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg3;

import com.belvovio.signature.internal.engine.core.base.internal.lang.EventSource;
import com.belvovio.signature.internal.arrayutil.AsyncConsumer;

class EndEventSource extends EventSource<AsyncConsumer<JpegProgressiveDecoder.RowsDoneEvent>> {
    final JpegProgressiveDecoder owner;

    EndEventSource(JpegProgressiveDecoder owner) {
        super();
        this.owner = owner;
        this.owner.endHandler = new EdgeForwarder(this);
    }
}
