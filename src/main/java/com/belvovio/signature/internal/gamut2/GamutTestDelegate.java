package com.belvovio.signature.internal.gamut2;

import com.belvovio.signature.internal.ported.shared.imaging.internal.async.AsyncDispatcher;
import com.belvovio.signature.internal.ported.shared.imaging.internal.async.AsyncOperation;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.ported.shared.imaging.system.AsyncCallback;
import com.belvovio.signature.internal.ported.shared.imaging.system.IAsyncResult;
import com.belvovio.signature.internal.ported.shared.imaging.system.MulticastDelegate;

public abstract class GamutTestDelegate extends MulticastDelegate {
    /**
     * The constructor is package-private, so only classes in this package can subclass this
     * delegate.
     */
    GamutTestDelegate() {
    }

    /**
     * Is in gamut boolean.
     *
     * @param lab the lab
     * @return the boolean
     */
    public abstract boolean isInGamut(float[] lab);

    /**
     * Begin invoke iasync result.
     *
     * @param lab        the lab
     * @param callback   the callback
     * @param asyncState the async state
     * @return the iasync result
     */
    public final IAsyncResult beginInvoke(final float[] lab, AsyncCallback callback, Object asyncState) {
        // The lab array is captured by reference, not copied, so the test sees whatever the array
        // holds when invoke runs.
        return AsyncDispatcher.dispatch(new AsyncOperation<Object>(this, callback, asyncState) {
            @Override
            public void invoke() {
                GamutTestDelegate.this.pushResult(GamutTestDelegate.this.isInGamut(lab));
            }
        });
    }

    /**
     * End invoke boolean.
     *
     * @param result the result
     * @return the boolean
     */
    public final boolean endInvoke(IAsyncResult result) {
        // result must come from beginInvoke on this same delegate. This call waits for that
        // operation before reading the value it pushed.
        AsyncDispatcher.waitFor(this, result);
        return TypeHelper.cast(peekResult(), boolean.class).booleanValue();
    }
}
