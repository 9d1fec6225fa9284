/*
 * A chain of responsibility that gives an XML node an XMP kind code: each link asks its sample
 * entry whether it accepts the node, and otherwise passes the node to the next link.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmp3;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;

class NodeKindChain implements NodeKindHandler {

    private XmpPropertyEntry element;
    private NodeKindHandler nextHandler;

    public NodeKindChain(XmpPropertyEntry element) {
        if (element == null) {
            throw new ArgumentNullException2("element");
        }
        this.element = element;
    }

    @Override
    public NodeKindHandler getNext() {
        return nextHandler;
    }

    @Override
    public NodeKindHandler setNext(NodeKindHandler value) {
        nextHandler = value;
        // Returning this lets links be nested in one expression, as RdfXmpDocument.getKindResolver
        // does.
        return this;
    }

    @Override
    public int resolveKind(XmlNode node) {
        if (element != null && element.isValidNode(node)) {
            return element.getKind();
        }
        if (getNext() != null) {
            return getNext().resolveKind(node);
        }
        // no handler in the chain accepted the node
        return 4;
    }

}
