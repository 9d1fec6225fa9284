/*
 * Runs the abstract invoke asynchronously: beginInvoke wraps the call in an AsyncOperation handed
 * to AsyncDispatcher.begin, and endInvoke passes the matching IAsyncResult to AsyncDispatcher.end
 * before reading the result back.
 */
package com.belvovio.signature.internal.c.a.i.internal.reflection;

import com.belvovio.signature.internal.c.a.i.internal.array.CffSubrReader;
import com.belvovio.signature.internal.c.a.i.system.AsyncCallback;
import com.belvovio.signature.internal.c.a.i.system.IAsyncResult;
import com.belvovio.signature.internal.c.a.i.system.MulticastDelegate;
import com.belvovio.signature.internal.c.a.i.internal.async.AsyncDispatcher;
import com.belvovio.signature.internal.c.a.i.internal.async.AsyncOperation;

public abstract class AsyncDelegate extends MulticastDelegate {
    public abstract MemberInfo invoke(Object target, CffSubrReader args);

    public final IAsyncResult beginInvoke(final Object target, final CffSubrReader args, AsyncCallback callback, Object state) {
        return AsyncDispatcher.begin(new AsyncOperation(this, callback, state) {
            @Override
            public void run() {
                // The invoke result is stored with pushResult so that endInvoke can read it
                // through peekResult and cast it to MemberInfo.
                AsyncDelegate.this.pushResult(AsyncDelegate.this.invoke(target, args));
            }
        });
    }

    public final MemberInfo endInvoke(IAsyncResult result) {
        AsyncDispatcher.end(this, result);
        return (MemberInfo) peekResult();
    }
}
