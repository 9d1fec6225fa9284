package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.Parameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.cad.engine.core.system.collections.Generic.List;

/**
 * Pair of entries.
 */
public class Pair extends ObjectBaseList {
    /**
     * Initializes a new instance of the Pair class.
     */
    public Pair() {
        // Unlike the other list objects here, Pair derives from ObjectBaseList.
        setFlags(2);

        // Both lists start empty and are independent, and nothing keeps them the same length.
        // Either setter may replace its list, null included.
        first = new List<Parameter>();
        second = new List<Parameter>();
    }

    private List<Parameter> first;

    /**
     * Gets the collection of first type entries.
     *
     * @return The first type entries.
     */
    public final List<Parameter> getFirst() {
        return first;
    }

    /**
     * Sets the collection of first type entries.
     *
     * @param value The first type values.
     */
    public final void setFirst(List<Parameter> value) {
        first = value;
    }

    private List<Parameter> second;

    /**
     * Gets the collection of second type entries.
     *
     * @return The second type entries.
     */
    public final List<Parameter> getSecond() {
        return second;
    }

    /**
     * Sets the collection of second type entries.
     *
     * @param value The second type values.
     */
    public final void setSecond(List<Parameter> value) {
        second = value;
    }

    /**
     * Accepts the specified visitor.
     *
     * @param visitor Visitor.
     */
    @Override
    public void accept(DocumentVisitor visitor) {
        // Passing this selects the visit overload matching Pair.
        visitor.visit(this);
    }
}
