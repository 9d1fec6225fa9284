package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.vendor.lib.core.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.vendor.lib.core.internal.async.DeferredOperation;
import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.vendor.lib.core.internal.runtime.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.arrayutil.NamedToken;

/**
 * Allows Resolve asynchronously.
 */
public abstract class AsyncInvoker extends AsyncBase {
    /**
     * Resolves the specified token.
     *
     * @param contextCookie The context cookie.
     * @param token         The token.
     * @return The Resolved MemberInfo
     */
    public abstract MemberInfo resolve(Object contextCookie, final NamedToken token);

    /**
     * Begins the resolve.
     *
     * @param contextCookie     The context cookie.
     * @param token             The token.
     * @param completionHandler The completion handler.
     * @param state             The state.
     * @return An async operation.
     */
    public final AsyncOperation beginResolve(final Object contextCookie, final NamedToken token, final AsyncAction completionHandler, Object state) {
        // contextCookie and token are captured by the anonymous class, hence final. The resolved
        // member is stored on this invoker with setResult rather than returned from execute.
        return AsyncCompletion.begin(new DeferredOperation(this, completionHandler, state) {
            @Override
            public void execute() {
                AsyncInvoker.this.setResult(AsyncInvoker.this.resolve(contextCookie, token));
            }
        });
    }

    /**
     * Ends the resolve.
     *
     * @param asyncResult The result of the asynchronous operation.
     * @return The Resolved MemberInfo.
     */
    public final MemberInfo endResolve(AsyncOperation asyncResult) {
        // The result is read only after AsyncCompletion.end returns. It is cast to MemberInfo, so
        // any other stored result throws ClassCastException.
        AsyncCompletion.end(this, asyncResult);
        return (MemberInfo) getResult();
    }
}
