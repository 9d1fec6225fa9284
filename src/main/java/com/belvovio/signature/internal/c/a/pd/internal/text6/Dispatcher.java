/*
 * Holds four paint lists, named pending, active, completed and cancelled, together with ready and
 * locked flags; nothing here moves paints between the lists, so code in this package works on the
 * fields directly.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text6;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class Dispatcher {

    final GenericList<PaintSource.Paint> pending = new GenericList<PaintSource.Paint>();
    final GenericList<PaintSource.Paint> active = new GenericList<PaintSource.Paint>();
    final GenericList<PaintSource.Paint> completed = new GenericList<PaintSource.Paint>();
    final GenericList<PaintSource.Paint> cancelled = new GenericList<PaintSource.Paint>();


    private boolean ready;

    /**
     * The flag getters are package-private while the setters are public, so code outside the
     * package can set the flags but not read them.
     */
    final boolean isReady() {
        return ready;
    }

    public final void setReady(boolean b) {
        ready = b;
    }

    private boolean locked;

    final boolean isLocked() {
        return locked;
    }

    public final void setLocked(boolean value) {
        locked = value;
    }
}
