/*
 * Declares a namespace context, a settable default namespace and a settable Cursor node set. It
 * also declares tests for whether an XmlTreeNode matches a range factory or a name, and string
 * evaluation of a node.
 */
package com.belvovio.signature.internal.traversal;

import com.belvovio.signature.internal.core.api.impl.internal.xml.NamespaceResolver;
import com.belvovio.signature.internal.core.api.impl.internal.xml.XmlTreeNode;

public interface Resolver
{
    NamespaceResolver getNamespaceContext();

    String getDefaultNamespace();

    void setDefaultNamespace(String namespace);

    Cursor getNodeSet();

    void setNodeSet(Cursor cursor);

    boolean matchesNode(XmlTreeNode node, RangeFactory range);

    boolean matchesName(XmlTreeNode node, String name);

    String evaluateString(XmlTreeNode node);
}
