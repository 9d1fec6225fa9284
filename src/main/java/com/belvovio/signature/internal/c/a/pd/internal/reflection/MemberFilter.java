/*
 * Abstract member predicate that can also run asynchronously. invokeAsync hands an AsyncAction to
 * AsyncRunner, whose run evaluates matches and stores the boolean through this filter's
 * ResultStackBase storage. endInvoke waits on the AsyncResult, rethrows any failure and unboxes
 * the stored value. endInvoke therefore belongs after a matching invokeAsync on the same filter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;

public abstract class MemberFilter extends ResultStackBase {
    public abstract boolean matches(MemberInfo member, Object filterCriteria);

    public final AsyncResult invokeAsync(final MemberInfo member, final Object filterValue, FileMode binder, Object state) {
        return AsyncRunner.startAsync(new AsyncAction(this, binder, state) {
            @Override
            public void run() {
                // The result is stored on the filter rather than returned, because run() returns
                // void.
                MemberFilter.this.pushResult(matches(member, filterValue));
            }
        });
    }

    public final boolean endInvoke(AsyncResult result) {
        AsyncRunner.waitAndRethrow(this, result);
        // Reads the stored value only after waitAndRethrow returns, and converts it to a primitive
        // boolean.
        return TypeConverter.unbox(this.peekResult(), Boolean.TYPE);
    }
}
