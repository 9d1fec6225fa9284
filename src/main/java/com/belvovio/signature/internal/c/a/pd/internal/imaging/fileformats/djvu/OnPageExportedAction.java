/*
 * Defines the callback run when a DjVu page is exported, with beginInvoke and endInvoke for
 * running it asynchronously.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.djvu;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.async.AsyncDelegateSupport;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.async.AsyncInvocation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.AsyncCallback;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.IAsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.MulticastDelegate;

public abstract class OnPageExportedAction extends MulticastDelegate {
    public abstract void invoke(DjvuPage pageInfo);

    public final IAsyncResult beginInvoke(final DjvuPage pageInfo, AsyncCallback callback, Object state) {
        // Wraps a call to invoke in an AsyncInvocation that carries the callback and state, and
        // hands it to AsyncDelegateSupport. The returned result is what endInvoke expects.
        return AsyncDelegateSupport.beginAsync(new AsyncInvocation<Object>(this, callback, state) {
            @Override
            public void execute() {
                OnPageExportedAction.this.invoke(pageInfo);
            }
        });
    }

    public final void endInvoke(IAsyncResult result) {
        AsyncDelegateSupport.endAsync(this, result);
    }
}
