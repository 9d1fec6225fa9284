/*
 * Abstract delegate type whose invoke receives a sender and plain EventArgs, with no extra data.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.system.EventArgs;
import com.belvovio.signature.internal.c.a.e.system.MulticastDelegate;

public abstract class TimeoutReachedHandler extends MulticastDelegate {
    public abstract void invoke(Object sender, EventArgs e);
}
