/*
 * Operation error for an invalid state; the no-argument form leaves the message to
 * InvalidOperationException2, and the other passes the caller's text through.
 */
package com.belvovio.signature.internal.vendor.lib.core.system.exceptions.net;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.InvalidOperationException2;

@Metadata
public class StateException extends InvalidOperationException2
{
    public StateException()
    {
    }

    public StateException(String message)
    {
        super(message);
    }
}
