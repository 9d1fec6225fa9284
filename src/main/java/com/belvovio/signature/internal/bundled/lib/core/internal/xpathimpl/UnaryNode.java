/*
 * Holds a single XPathNode operand, fixed at construction, and reports kind 5 and return type 3;
 * it does no evaluation itself.
 */
package com.belvovio.signature.internal.bundled.lib.core.internal.xpathimpl;

public class UnaryNode extends XPathNode {

    private XPathNode operand;

    public UnaryNode(XPathNode operand) {
        super();
        this.operand = operand;
    }

    @Override
    public int getKind() {
        return 5;
    }

    @Override
    public int getReturnType() {
        return 3;
    }

    public final XPathNode getOperand() {
        return this.operand;
    }
}
