/*
 * Declares an event-handler type for availability changes, carrying a
 * NetworkAvailabilityEventArgs. Subclasses implement invoke, and beginInvoke routes that call
 * through a DelegatingProxy handed to DelegateHelper. The IAsyncResult returned by beginInvoke is
 * what endInvoke takes to complete the call.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

import com.belvovio.signature.internal.c.a.ms.System.AsyncCallback;
import com.belvovio.signature.internal.c.a.ms.System.IAsyncResult;
import com.belvovio.signature.internal.c.a.ms.System.MulticastDelegate;
import com.belvovio.signature.internal.c.a.ms.core.System.Remoting.DelegateHelper;
import com.belvovio.signature.internal.c.a.ms.core.System.Remoting.DelegatingProxy;

public abstract class NetworkAvailabilityChangedEventHandler extends MulticastDelegate
{
    public abstract void invoke(Object sender, NetworkAvailabilityEventArgs e);

    /**
     * The arguments are final so the anonymous proxy can capture them and pass them to invoke.
     */
    public final IAsyncResult beginInvoke(final Object sender, final NetworkAvailabilityEventArgs e, AsyncCallback callback, Object object)
    {
        return DelegateHelper.beginInvoke(new DelegatingProxy(this, callback, object)
                {
                    @Override
                    public void beginInvoke()
                    {
                        NetworkAvailabilityChangedEventHandler.this.invoke(sender, e);
                    }
                }
        );
    }

    public final void endInvoke(IAsyncResult result)
    {
        DelegateHelper.endInvoke(this, result);
    }
}
