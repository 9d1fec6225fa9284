/*
 * Abstract delegate for completion-event handlers: a subclass supplies invoke, and the
 * beginInvoke/endInvoke pair hands that same call to DelegateHelper. beginInvoke wraps the call in
 * a DelegatingProxy that also carries the callback and state object, and endInvoke passes the
 * IAsyncResult from that call back to DelegateHelper along with this handler.
 */
package com.belvovio.signature.handler.events;

import com.belvovio.signature.Signature;
import com.belvovio.signature.internal.c.a.ms.System.AsyncCallback;
import com.belvovio.signature.internal.c.a.ms.System.IAsyncResult;
import com.belvovio.signature.internal.c.a.ms.System.MulticastDelegate;
import com.belvovio.signature.internal.c.a.ms.core.System.Remoting.DelegateHelper;
import com.belvovio.signature.internal.c.a.ms.core.System.Remoting.DelegatingProxy;
import com.belvovio.signature.utils.common.Public;

public abstract class ProcessCompleteEventHandler
        extends MulticastDelegate
{
    /**
     * Receives the Signature that raised the event and its completion arguments; this is the one
     * method a subclass must implement.
     */
    @Public
    public abstract void invoke(Signature sender, ProcessCompleteEventArgs e);

    @Public
    public final IAsyncResult beginInvoke(final Signature sender, final ProcessCompleteEventArgs e,
            AsyncCallback callback, Object asyncState) {
        // sender and e are final so the anonymous proxy can capture them; the proxy's beginInvoke runs this handler's
        // invoke with those arguments.
        return DelegateHelper.beginInvoke(new DelegatingProxy(this, callback, asyncState) {
            @Override
            public void beginInvoke() {
                ProcessCompleteEventHandler.this.invoke(sender, e);
            }
        });
    }

    @Public
    public final void endInvoke(IAsyncResult result) {
        // Expects the IAsyncResult returned by beginInvoke on this same handler.
        DelegateHelper.endInvoke(this, result);
    }
}
