package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.cad.engine.core.system.collections.Generic.List;

/**
 * Entity list
 */
public class EntityList extends CadNonGraphicObject {
    /**
     * Initializes a new instance of the EntityList class.
     */
    public EntityList() {
        setFlags(11);

        // Starts as an empty list. setEntries may replace it, and getEntries returns whatever was
        // stored, null included.
        entries = new List<TypedValue>();
    }

    private List<TypedValue> entries;

    /**
     * Gets the collection of entries.
     *
     * @return The collection of entries.
     */
    public final List<TypedValue> getEntries() {
        return entries;
    }

    public final void setEntries(List<TypedValue> value) {
        entries = value;
    }

    /**
     * Accepts the specified visitor.
     *
     * @param visitor The {@link DocumentVisitor} interface.
     */
    @Override
    public void accept(DocumentVisitor visitor) {
        // Passing this selects the visit overload matching EntityList.
        visitor.visit(this);
    }
}
