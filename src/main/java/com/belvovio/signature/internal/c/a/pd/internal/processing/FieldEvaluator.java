/*
 * Lets a subclass decide a yes-or-no result for a field, either directly through evaluateField or
 * asynchronously. scheduleField wraps evaluateField in an action that pushes its result onto the
 * inherited result stack. executeBoolean must then be given the AsyncResult from scheduleField: it
 * runs that work through AsyncRunner.runSync and reads the stored result back as a boolean.
 */
package com.belvovio.signature.internal.c.a.pd.internal.processing;

import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncCallback;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;

public abstract class FieldEvaluator extends ResultStackBase {
    public abstract boolean evaluateField(Field field);

    // Starts evaluateField asynchronously; its result is pushed onto the result stack.
    public final AsyncResult scheduleField(final Field field, AsyncCallback callback, Object state) {
        return AsyncRunner.startAsync(new AsyncAction(this, callback, state) {
            @Override
            public void execute() {
                FieldEvaluator.this.pushResult(FieldEvaluator.this.evaluateField(field));
            }
        });
    }

    // Waits for the scheduled evaluation and returns its result.
    public final boolean executeBoolean(AsyncResult asyncResult) {
        AsyncRunner.runSync(this, asyncResult);
        // The stored result is converted back to a primitive boolean through TypeConverter.
        return TypeConverter.convert(peekResult(), Boolean.TYPE).booleanValue();
    }
}
