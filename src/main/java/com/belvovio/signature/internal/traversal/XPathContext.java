/*
 * Declares an evaluation context with a namespace resolver, a settable Sorter position and reverse
 * and absolute flags. It also declares XmlElement lookup by traversal node or by name, node
 * selection from a context with an int type, and reset.
 */
package com.belvovio.signature.internal.traversal;

import com.belvovio.signature.internal.core.api.impl.internal.xml.NamespaceResolver;
import com.belvovio.signature.internal.core.port.lib.internal.dom.XmlElement;
import com.belvovio.signature.internal.core.api.impl.internal.xml.XmlTreeNode;

public interface XPathContext
{
    NamespaceResolver getNamespaceResolver();

    Sorter getPosition();

    void setPosition(Sorter position);

    boolean isReverse();

    boolean isAbsolute();

    XmlElement getNode(TraversalNode node);

    XmlElement getNodeByName(String name);

    XmlTreeNode selectNode(TraversalNode context, XmlTreeNode node, int type);

    void reset();
}
