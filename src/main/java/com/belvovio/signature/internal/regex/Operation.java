/*
 * Runs getValue for a RegexMatch as a deferred asynchronous operation. schedule hands a
 * DeferredOperation to AsyncCompletion.begin, and its execute stores the value as this object's
 * result. convertResult passes the returned handle to AsyncCompletion.end before reading that
 * result back as a String.
 */
package com.belvovio.signature.internal.regex;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.core.common.impl.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.core.common.impl.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.core.common.impl.internal.async.DeferredOperation;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public abstract class Operation extends AsyncBase {
    abstract public String getValue(RegexMatch match);

    public final AsyncOperation schedule(final RegexMatch match, AsyncAction callback, Object state) {
        return AsyncCompletion.begin(new DeferredOperation(this, callback, state) {
            @Override
            public void execute() {
                Operation.this.setResult(Operation.this.getValue(match));
            }
        });
    }

    /**
     * Call with the handle returned by schedule; the value read here is the one that execute
     * stored through setResult.
     */
    public final String convertResult(AsyncOperation asyncOperation) {
        AsyncCompletion.end(this, asyncOperation);
        return TypeHelper.castTo(getResult(), String.class);
    }
}
