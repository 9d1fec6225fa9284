// Stand-in for the embedded .NET-style runtime's System.EventArgs, plain Java.
package com.belvovio.signature.internal.c.a.ms.System;

/** Base of the data classes passed to event handlers; carries nothing itself. */
public class EventArgs {
    public EventArgs() {
    }
}
