/*
 * Holds a mutable set of drawing values (a short of flags, two ColorInfo values, a LayoutInfo and
 * a Metrics) behind plain getters and setters that do no validation. Each getter returns whatever
 * was last stored, including null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.rendering2;

import com.belvovio.signature.internal.c.a.pd.internal.geometry3.ColorInfo;
import com.belvovio.signature.internal.c.a.pd.internal.geometry3.LayoutInfo;
import com.belvovio.signature.internal.c.a.pd.internal.geometry3.Metrics;

public class DrawingState extends ManagedDisposable {

    /**
     * Kept as a 16-bit short and stored exactly as passed to setFlags, with no masking or range
     * check.
     */
    private short flags;

    private ColorInfo primary;

    private ColorInfo secondary;

    private LayoutInfo resource;

    private Metrics handle;

    public final short getFlags() {
        return flags;
    }

    public final void setFlags(short value) {
        flags = value;
    }

    public final ColorInfo getPrimary() {
        return primary;
    }

    public final void setPrimary(ColorInfo value) {
        primary = value;
    }

    public final ColorInfo getSecondary() {
        return secondary;
    }

    public final void setSecondary(ColorInfo value) {
        secondary = value;
    }

    public final LayoutInfo getResource() {
        return resource;
    }

    public final void setResource(LayoutInfo value) {
        resource = value;
    }

    public final Metrics getHandle() {
        return handle;
    }

    public final void setHandle(Metrics value) {
        handle = value;
    }

    /**
     * Only the resource and handle references are cleared here. The flags and both colors keep
     * their values, so their getters still return them after release.
     */
    @Override
    protected void releaseManagedResources() {
        resource = null;
        handle = null;
    }
}
