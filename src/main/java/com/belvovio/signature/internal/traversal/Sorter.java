/*
 * Declares int comparisons against an XmlEntity or an XmlTreeNode, and a long size.
 */
package com.belvovio.signature.internal.traversal;

import com.belvovio.signature.internal.core.port.lib.internal.dom.XmlEntity;
import com.belvovio.signature.internal.core.api.impl.internal.xml.XmlTreeNode;

public interface Sorter
{
    int compareTo(XmlEntity entity);

    int compareValue(XmlTreeNode node);

    long getSize();
}
