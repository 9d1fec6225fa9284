/*
 * Fans each stream-processing call out to every processor on the wrapped event; Image2 creates one
 * as its static dispatcher.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.ext.imaging.core.system.EventBase;
import com.belvovio.signature.internal.io2.ColorSpace2;

class MulticastStreamHandler extends StreamProcessor
{
    final EventBase<StreamProcessor> events;

    MulticastStreamHandler(EventBase<StreamProcessor> events)
    {
        this.events = events;
    }

    @Override
    public void process(long[] data, ColorSpace2 container)
    {
        // Runs in invocation-list order, does nothing on an empty list, and passes the same data
        // array to every processor, so later processors see earlier writes.
        for (StreamProcessor streamProcessor : this.events.invocationList)
        {
            streamProcessor.process(data, container);
        }
    }
}
