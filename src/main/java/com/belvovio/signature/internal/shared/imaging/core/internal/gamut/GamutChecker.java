/*
 * Abstract in-gamut test on a float array that can also run asynchronously. createCheckTask starts
 * a deferred call to isInGamut through AsyncCompletion, and that call stores its boolean with
 * setResult on this checker. runTask then ends that operation with endInvoke before it unboxes the
 * stored result. Pass runTask the operation that createCheckTask returned.
 */
package com.belvovio.signature.internal.shared.imaging.core.internal.gamut;

import com.belvovio.signature.internal.shared.imaging.core.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.shared.imaging.core.internal.async.DeferredOperation;
import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.shared.imaging.core.internal.system.AsyncBase;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public abstract class GamutChecker extends AsyncBase {
    /**
     * Package-private, so only classes in this package can subclass it.
     */
    GamutChecker() {
    }

    public abstract boolean isInGamut(final float[] data);

    public final AsyncOperation createCheckTask(final float[] data, final AsyncAction method, final Object o) {
        return AsyncCompletion.beginInvoke(new DeferredOperation(this, method, o) {
            @Override
            public void invoke() {
                GamutChecker.this.setResult(GamutChecker.this.isInGamut(data));
            }
        });
    }

    public final boolean runTask(AsyncOperation asyncOperation) {
        AsyncCompletion.endInvoke(this, asyncOperation);
        return TypeHelper.unbox(getResult(), boolean.class).booleanValue();
    }
}
