/*
 * Adds a content check and a node kind to the node info it extends.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

public interface XmlNodeSource extends XmlNodeInfo {
    boolean hasContent();

    XmlNodeKind getNodeType();
}
