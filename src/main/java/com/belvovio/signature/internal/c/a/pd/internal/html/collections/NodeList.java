/*
 * Defines the abstract node collection whose subclasses supply indexed access, a length and
 * enumeration. It adds an array conversion that is built by enumerating the list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.collections;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMIndexerAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericEnumerator;

/**
 * Represents an ordered collection of Node objects.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "NodeList")
@DOMIndexerAttribute(indexerType = "Node")
public abstract class NodeList extends DOMObject implements IDOMCollectionIndexer<Node>, IGenericEnumerable<Node> {
    @Override
    @DOMNameAttribute(name = "item")
    public abstract Node get_Item(int index);

    @DOMNameAttribute(name = "length")
    public abstract int getLength();

    @Override
    public abstract IGenericEnumerator<Node> iterator();

    public Node[] toArray() {
        // The GenericList is filled from this collection as an enumerable, so lazy subclasses walk
        // their tree here. The empty array passed to toArray only supplies the element type.
        GenericList<Node> list = new GenericList<Node>(this);
        return list.toArray(new Node[0]);
    }
}
