package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.Parameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.cad.engine.core.system.collections.Generic.List;

/**
 * Group entity.
 */
public class Group2 extends CadNonGraphicObject {
    /**
     * Initializes a new instance of the Group2 class.
     */
    public Group2() {
        setFlags(28);

        // Both lists start empty, not null. Per the getter docs, string entries go in entries and
        // all other types in otherEntries. A setter can still store null.
        otherEntries = new List<Parameter>();
        entries = new List<Parameter>();
    }

    private List<Parameter> otherEntries;

    /**
     * Gets the collection of other type entries.
     *
     * @return The other type entries.
     */
    public final List<Parameter> getOtherEntries() {
        return otherEntries;
    }

    /**
     * Sets the collection of other type entries.
     *
     * @param value The other type entries.
     */
    public final void setOtherEntries(List<Parameter> value) {
        otherEntries = value;
    }

    private List<Parameter> entries;

    /**
     * Gets the collection of string type entries.
     *
     * @return The string type entries.
     */
    public final List<Parameter> getEntries() {
        return entries;
    }

    /**
     * Sets the collection of string type entries.
     *
     * @param value The string type entries.
     */
    public final void setEntries(List<Parameter> value) {
        entries = value;
    }

    /**
     * Accepts the specified visitor.
     *
     * @param visitor The visitor.
     */
    @Override
    public void accept(DocumentVisitor visitor) {
        // Passing this picks, at compile time, the visit overload that best matches Group2, so
        // each subclass needs its own accept.
        visitor.visit(this);
    }
}
