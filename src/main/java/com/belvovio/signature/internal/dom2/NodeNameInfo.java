/*
 * Reports naming details of one wrapped node, chosen by the node's type code. Type 2 yields
 * "attribute" and type 1 yields "element", and for any other code both getters return null.
 */
package com.belvovio.signature.internal.dom2;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Flag;

public class NodeNameInfo implements Flag {
    private XmlNode node;

    /**
     * The constructor is package-private, so instances are made inside the package, as
     * ElementNode.getNameInfo does.
     */
    NodeNameInfo(XmlNode node) {
        this.node = node;
    }

    public final String getNodeTypeName() {
        if (node.getNodeType() == 2) {
            return "attribute";
        } else if (node.getNodeType() == 1) {
            return "element";
        }

        return null;
    }

    public final String getLocalName() {
        // The node type is read again on each call, so the answer follows the wrapped node's
        // current type.
        if (node.getNodeType() == 2 || node.getNodeType() == 1) {
            return node.getNamespaceUri();
        }

        return null;
    }

    public final boolean check(String testNamespace, String testLocalName, byte testOperation) {
        throw new NotImplementedException();
    }
}
