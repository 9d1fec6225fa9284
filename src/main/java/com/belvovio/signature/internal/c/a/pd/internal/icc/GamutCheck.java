/*
 * Runs a subclass's isInGamut test as an AsyncRunner task and returns its answer through the
 * result stack inherited from ResultStackBase. The action built by createGamutTask pushes the
 * boolean for lab. runCheck passes the AsyncResult to AsyncRunner.runSync, then unboxes the top of
 * the stack, so both calls go through one instance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncCallback;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;

abstract class GamutCheck extends ResultStackBase {

    /**
     * Subclasses decide gamut membership; GamutMapper.mapGamut returns at once, leaving lab
     * untouched, when this returns true.
     */
    public abstract boolean isInGamut(float[] lab);

    public final AsyncResult createGamutTask(final float[] lab, AsyncCallback callback, Object state) {

        return AsyncRunner.startAsync(new AsyncAction(this, callback, state) {
            @Override
            public void invoke() {
                GamutCheck.this.pushResult(GamutCheck.this.isInGamut(lab));
            }
        });
    }

    public final boolean runCheck(AsyncResult asyncOp) {

        AsyncRunner.runSync(this, asyncOp);

        return TypeConverter.unbox(peekResult(), boolean.class).booleanValue();
    }
}
