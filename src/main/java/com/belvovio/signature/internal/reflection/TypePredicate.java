package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.core.platform.runtime.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.core.platform.runtime.internal.threading.AsyncCompletion;
import com.belvovio.signature.internal.core.platform.runtime.internal.threading.DeferredOperation;

/**
 * Container for a function that maps a {@link ManagedType} to a boolean
 * value.
 * 
 */
public abstract class TypePredicate extends AsyncBase {

    /**
     * Determines whether the type satisfies a criterion.
     * 
     * @param value
     *            The type to be tested.
     * @param filterCriteria
     *            The value against which the type is tested.
     */
    public abstract boolean test(ManagedType value, Object filterCriteria);

    /**
     * Asynchronously determines whether the type satisfies a criterion.
     * 
     * @param value
     *            The type to be tested.
     * @param filterCriteria
     *            The value against which the type is tested.
     * @param completionCallback
     *            The callback that receives notification on completion.
     * @param completionState
     *            User-defined state passed along with the operation.
     */
    public final AsyncOperation testLater(final ManagedType value, final Object filterCriteria,
                                          AsyncAction completionCallback, Object completionState) {
        // The boolean result is boxed and stored on this predicate through setResult, not on the
        // returned operation.
        return AsyncCompletion.start(new DeferredOperation(this, completionCallback, completionState) {
            @Override
            public void run() {
                // Runs when the deferred operation executes, using value and filterCriteria as
                // they were captured at the call.
                TypePredicate.this.setResult(Boolean.valueOf(TypePredicate.this.test(value, filterCriteria)));
            }
        });
    }


    /**
     * Waits for the given operation and returns its result.
     */
    public final boolean awaitTest(AsyncOperation asyncResult) {
        AsyncCompletion.await(this, asyncResult);
        // The result is read from this instance, so the operation must be one started by this
        // predicate's testLater.
        return TypeHelper.cast(getResult(), boolean.class).booleanValue();
    }
}
