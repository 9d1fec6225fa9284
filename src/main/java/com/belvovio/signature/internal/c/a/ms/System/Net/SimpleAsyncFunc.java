/*
 * Wraps a step that takes a SimpleAsyncResult and returns a boolean as a delegate that can also
 * run through the begin/end pattern. beginInvoke gives DelegateHelper a proxy that calls invoke
 * and pushes the boolean it returns. endInvoke waits on that call through DelegateHelper and reads
 * the pushed boolean back.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net;

import com.belvovio.signature.internal.c.a.ms.System.AsyncCallback;
import com.belvovio.signature.internal.c.a.ms.System.IAsyncResult;
import com.belvovio.signature.internal.c.a.ms.System.MulticastDelegate;
import com.belvovio.signature.internal.c.a.ms.core.System.Remoting.DelegateHelper;
import com.belvovio.signature.internal.c.a.ms.core.System.Remoting.DelegatingProxy;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

abstract class SimpleAsyncFunc extends MulticastDelegate {
    /**
     * In SimpleAsyncResult.run, false means the step finished at once and run completes the
     * result; true means the step has taken on completing the result itself later.
     */
    public abstract boolean invoke(SimpleAsyncResult ares);

    public final IAsyncResult beginInvoke(final SimpleAsyncResult result, AsyncCallback callback, Object state) {
        return DelegateHelper.beginInvoke(new DelegatingProxy(this, callback, state) {    
            @Override
            public void beginInvoke() {
                SimpleAsyncFunc.this.pushResult(SimpleAsyncFunc.this.invoke(result));
            }
        });
    }

    public final boolean endInvoke(IAsyncResult result) {
        DelegateHelper.endInvoke(this, result);
        return Operators.unboxing(peekResult(), boolean.class);
    }
}
