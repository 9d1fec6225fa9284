/*
 * Resolves a member from an object and a member source, either directly through the abstract
 * resolveMember or in the background. invokeAsync runs resolveMember through AsyncRunner and
 * pushes the result onto the inherited result stack. getResult must then be called with the
 * returned AsyncResult; it waits, rethrows any failure and peeks at that stack.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MemberSource;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;

public abstract class MemberResolver extends ResultStackBase {
    public abstract MemberInfo2 resolveMember(Object obj, MemberSource memberSource);

    public final AsyncResult invokeAsync(final Object target, final MemberSource resolver, FileMode asyncCallback,
                                         Object asyncState) {
        return AsyncRunner.startAsync(new AsyncAction(this, asyncCallback, asyncState) {
            @Override
            public void run() {
                MemberResolver.this.pushResult(MemberResolver.this.resolveMember(target, resolver));
            }
        });
    }

    public final MemberInfo2 getResult(AsyncResult ar) {
        AsyncRunner.waitAndRethrow(this, ar);
        return (MemberInfo2) peekResult();
    }
}
