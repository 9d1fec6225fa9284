package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.Parameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.cad.engine.core.system.collections.Generic.List;

/**
 * Mixed type entries list.
 */
public class SimpleList extends CadNonGraphicObject {
    /**
     * Initializes a new instance of the SimpleList class.
     */
    public SimpleList() {
        setFlags(1);

        // A single list holds entries of mixed types, unlike Group2, which splits them into two.
        // It starts empty, and a setter can still store null.
        entries = new List<Parameter>();
    }

    private List<Parameter> entries;

    /**
     * Gets the entries collection.
     *
     * @return The entries collection.
     */
    public final List<Parameter> getEntries() {
        return entries;
    }

    public final void setEntries(List<Parameter> value) {
        entries = value;
    }

    /**
     * Accepts the specified visitor.
     *
     * @param visitor Visitor.
     */
    @Override
    public void accept(DocumentVisitor visitor) {
        // Passing this selects the visit overload matching SimpleList.
        visitor.visit(this);
    }
}
