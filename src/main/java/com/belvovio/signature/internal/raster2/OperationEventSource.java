/*
 * Constructing this event source installs a ListDispatcher bound to it as BitPatternCode.handler,
 * which open passes offsets to.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.engine.core.base.internal.lang.EventSource;

final class OperationEventSource extends EventSource<BitPatternCode.Operation>
{
    OperationEventSource()
    {
        BitPatternCode.handler = new ListDispatcher(this);
    }
}
