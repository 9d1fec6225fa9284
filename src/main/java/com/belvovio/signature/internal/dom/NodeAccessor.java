/*
 * Declares access to the owning document map and the child node list, and whether any attributes
 * exist.
 */
package com.belvovio.signature.internal.dom;

public interface NodeAccessor
{
    NamedNodeMap2 getOwnerDocument();

    NodeList2 getChildNodes();

    boolean hasAttributes();
}
