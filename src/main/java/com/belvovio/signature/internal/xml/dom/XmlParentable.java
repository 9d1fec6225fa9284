/*
 * Get and set access to an object's parent XmlContainerNode.
 */
package com.belvovio.signature.internal.xml.dom;

interface XmlParentable {
    XmlContainerNode getParentNode();

    void setParentNode(XmlContainerNode value);
}
