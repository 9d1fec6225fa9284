/*
 * Fans each writeBlock call out to every listener held by the outer object, passing the same block
 * and stream to each in iteration order.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;

import java.util.Iterator;

class ForwardingListener extends ManagedStream.AsyncOperation
{
    ForwardingListener(ManagedStream$1 outer)
    {
        this.outer = outer;
    }

    final ManagedStream$1 outer;

    @Override
    public void writeBlock(long[] block, AsyncStream stream)
    {
        for(Iterator iterator=outer.listeners.iterator();iterator.hasNext();)
        {
            ManagedStream.AsyncOperation listener=(ManagedStream.AsyncOperation)iterator.next();
            listener.writeBlock(block, stream);
        }
    }
}
