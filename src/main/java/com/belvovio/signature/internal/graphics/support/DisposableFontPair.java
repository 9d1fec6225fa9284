/*
 * Holds an original ql and a replaceable current one, and disposes the current value when it is
 * replaced. At dispose, it disposes the current value only when qu.ql(original, current) returns
 * false.
 */
package com.belvovio.signature.internal.graphics.support;

import com.belvovio.signature.internal.drawing8.ql;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.qu;

public class DisposableFontPair implements IDisposable {
    private final ql original;
    private ql current;

    public DisposableFontPair(ql original, ql current) {
        this.original = original;
        this.current = current;
    }

    public final ql getCurrent() {
        return current;
    }

    public final void setCurrent(ql value) {
        // The outgoing value is disposed before the new one is stored, so callers must not keep
        // using it once setCurrent returns.
        current.dispose();
        current = value;
    }

    @Override
    public final void dispose() {
        // dispose never disposes original itself; it stays with whoever supplied it.
        if (!qu.ql(original, current))
            current.dispose();
    }
}
