/*
 * Markdown element that carries a list of hash tokens along with its attributes; the list starts
 * empty and is filled by whoever holds the element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.HashToken;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;

public class ItemListElement extends MarkdownElement {
    /**
     * The field is final and getItems returns it directly, so callers add to and read this one
     * list rather than replacing it.
     */
    private final IGenericList<HashToken> items = new GenericList<HashToken>();

    public ItemListElement(NodeName name, Document2 document) {
        super(name, document);
    }

    public final IGenericList<HashToken> getItems() {
        return items;
    }
}
