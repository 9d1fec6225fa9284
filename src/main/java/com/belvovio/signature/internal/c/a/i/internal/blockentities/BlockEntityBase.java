/*
 * Abstract base that gives its subclasses two Parameter lists, items and extras. Both start empty,
 * so the getters return a usable list until a setter stores something else.
 */
package com.belvovio.signature.internal.c.a.i.internal.blockentities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.Parameter;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public abstract class BlockEntityBase extends BlockBase {
    private List<Parameter> items;
    private List<Parameter> extras;

    protected BlockEntityBase() {
        this.items = new List<Parameter>();
        this.extras = new List<Parameter>();
    }

    /**
     * Returns the live list rather than a copy, so callers can add to it in place without calling
     * the setter.
     */
    public final List<Parameter> getItems() {
        return this.items;
    }

    public final void setItems(final List<Parameter> items) {
        this.items = items;
    }

    public final List<Parameter> getExtras() {
        return this.extras;
    }

    public final void setExtras(final List<Parameter> extras) {
        this.extras = extras;
    }
}
