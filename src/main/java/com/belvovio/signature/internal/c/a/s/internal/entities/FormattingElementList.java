package com.belvovio.signature.internal.c.a.s.internal.entities;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.enumeration.RecordListEnumerator;
import com.belvovio.signature.internal.dom2.ElementNode;

/**
 * <p>The list of active formatting elements.</p>
 */
class FormattingElementList extends List<ElementNode> {

    /**
     * Gets an object that can be used to iterate over the collection of {@link com.belvovio.signature.internal.c.a.s.internal.entities.FormattingElementList}.
     *
     * @return An object that can be used to iterate over the collection of {@link com.belvovio.signature.internal.c.a.s.internal.entities.FormattingElementList}.
     */
    public final IGenericEnumerator<ElementNode> getEnumerator() {
        // Each call returns a new enumerator over this list.
        return new RecordListEnumerator(this);
    }

    /**
     * Gets the last element in the list or <strong>null</strong> if list is empty.
     *
     * @return Last element in the list or <strong>null</strong> if list is empty.
     */
    public final ElementNode getLast() {
        // Guards against get_Item(-1) on an empty list. A null result cannot tell an empty list
        // from one whose last slot holds null.
        if (this.size() == 0) return null;
        return get_Item(this.size() - 1);
    }
}
