/*
 * Event data carrying one availability flag, fixed in the constructor; with no setter, isAvailable
 * keeps returning that value.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

import com.belvovio.signature.internal.c.a.ms.System.EventArgs;

public class NetworkAvailabilityEventArgs extends EventArgs
{

    public NetworkAvailabilityEventArgs(boolean isAvailable)
    {
        available = isAvailable;
    }

    public boolean isAvailable()
    {
        return available;
    }

    private boolean available;
}
