/*
 * Runs the given callback at most once, when the action finishes, whether or not it completed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.callbacks;

import com.belvovio.signature.internal.c.a.pd.internal.diagnostics.Debug2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import java.util.concurrent.atomic.AtomicReference;

public class OneShotCallback extends AbstractAction {
    private AtomicReference<Action> callback = new AtomicReference<>();

    public OneShotCallback(Action completedCallback) {
        Debug2.assertTrue(completedCallback != null);
        callback.set(completedCallback);
    }

    @Override
    protected void onFinished(boolean completed) {
        // Swapping in null atomically means a second or concurrent finish finds null and skips the
        // call.
        Action func = callback.getAndSet(null);
        if (func != null) func.invoke(this);
    }
}
