/*
 * Holds a Wrapped4 instance in an EventDelegate subclass, so it can go wherever an EventDelegate
 * is accepted.
 */
package com.belvovio.signature.internal.net.web;

import com.belvovio.signature.internal.compat.dotnet.core.system.events.EventDelegate;

class Adapter4 extends EventDelegate
{
    final Wrapped4 wrapped;

    Adapter4(Wrapped4 wrapped)
    {
        this.wrapped = wrapped;
    }
}
