/*
 * Declares an event-handler type for address changes: subclasses supply invoke(sender, e), and
 * beginInvoke and endInvoke run that same call through DelegateHelper. beginInvoke wraps the
 * arguments in a DelegatingProxy whose beginInvoke calls back into this handler's invoke.
 * DelegateHelper decides when that proxy runs, and endInvoke expects the IAsyncResult that
 * beginInvoke returned.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

import com.belvovio.signature.internal.c.a.ms.System.AsyncCallback;
import com.belvovio.signature.internal.c.a.ms.System.EventArgs;
import com.belvovio.signature.internal.c.a.ms.System.IAsyncResult;
import com.belvovio.signature.internal.c.a.ms.System.MulticastDelegate;
import com.belvovio.signature.internal.c.a.ms.core.System.Remoting.DelegateHelper;
import com.belvovio.signature.internal.c.a.ms.core.System.Remoting.DelegatingProxy;

public abstract class NetworkAddressChangedEventHandler extends MulticastDelegate
{
    public abstract void invoke(Object sender, EventArgs e);

    /**
     * sender and e are final because the anonymous proxy captures them; callback and object go to
     * the proxy unchanged.
     */
    public final IAsyncResult beginInvoke(final Object sender, final EventArgs e, AsyncCallback callback, Object object)
    {
        return DelegateHelper.beginInvoke(new DelegatingProxy(this, callback, object)
                {
                    @Override
                    public void beginInvoke()
                    {
                        NetworkAddressChangedEventHandler.this.invoke(sender, e);
                    }
                }
        );
    }

    public final void endInvoke(IAsyncResult result)
    {
        DelegateHelper.endInvoke(this, result);
    }
}
