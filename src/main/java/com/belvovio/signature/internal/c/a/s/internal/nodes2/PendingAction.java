/*
 * Holds an event's name, two flags, a timestamp and the node currently handling it, and passes
 * finish and abort on to its router. EventRouter sets the target during dispatch. finish marks the
 * router completed, and abort makes the router's visit return false, which ends dispatch.
 */
package com.belvovio.signature.internal.c.a.s.internal.nodes2;

import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.InsertionMode;
import com.belvovio.signature.internal.visitor.Marker;
import com.belvovio.signature.internal.visitor.Named;

public class PendingAction implements Named {
    private EventRouter router;
    private String name;
    private Marker target;
    private Marker owner;
    private boolean _enabled;
    private boolean _visible;
    private long timestamp;
    private int stage;

    public final boolean isEnabled() {
        return _enabled;
    }

    public final boolean isVisible() {
        return _visible;
    }

    final void setTarget(Marker value) {
        target = value;
    }

    public final int getStage() {
        return stage;
    }

    public final Marker getOwner() {
        return owner;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    @Override
    public final String getName() {
        return name;
    }

    /**
     * The cancelable and bubbles arguments are stored as _enabled and _visible and read through
     * isEnabled and isVisible. The timestamp is taken at the moment start is called.
     */
    public final void start(String name, boolean cancelable, boolean bubbles) {
        this.name = name;
        this._enabled = cancelable;
        this._visible = bubbles;
        timestamp = Base64Util.toLong(InsertionMode.current().ticks());
    }

    public final void finish() {
        router.complete();
    }

    public final void abort() {
        router.stop();
    }
}
