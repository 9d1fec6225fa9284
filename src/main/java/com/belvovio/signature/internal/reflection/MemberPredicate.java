package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.core.platform.runtime.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.core.platform.runtime.internal.threading.AsyncCompletion;
import com.belvovio.signature.internal.core.platform.runtime.internal.threading.DeferredOperation;

/**
 * Container for a function that maps a {@link MemberInfo2} to a boolean
 * value.
 * 
 */
public abstract class MemberPredicate extends AsyncBase {
    /**
     * Determines whether the member satisfies a criterion.
     * 
     * @param value
     *            The member to be tested.
     * @param filterCriteria
     *            The value against which the member is tested.
     */
    public abstract boolean test(MemberInfo2 value, Object filterCriteria);

    /**
     * Asynchronously determines whether the member satisfies a criterion.
     * 
     * @param value
     *            The member to be tested.
     * @param filterCriteria
     *            The value against which the member is tested.
     * @param completionCallback
     *            The callback that receives notification on completion.
     * @param completionState
     *            User-defined state passed along with the operation.
     */
    public final AsyncOperation testLater(final MemberInfo2 value, final Object filterCriteria,
                                          AsyncAction completionCallback, Object completionState) {
        // The boolean result is boxed and stored on this predicate through setResult, not on the
        // returned operation.
        return AsyncCompletion.start(new DeferredOperation(this, completionCallback, completionState) {
            @Override
            public void run() {
                MemberPredicate.this.setResult(Boolean.valueOf(MemberPredicate.this.test(value, filterCriteria)));
            }
        });
    }


    /**
     * Blocks until the given operation completes, then unboxes the Boolean left by testLater. Pass
     * only an operation started by this predicate, since the result is read from this instance.
     */
    public final boolean awaitTest(AsyncOperation asyncResult) {
        AsyncCompletion.await(this, asyncResult);
        return TypeHelper.cast(getResult(), boolean.class).booleanValue();
    }

}
