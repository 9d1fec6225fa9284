/*
 * A math node kind of object type 1 that keeps its justification in attribute 15010 and treats
 * node-type-35 OfficeMath of math object type 0 as an attribute.
 */
package com.belvovio.signature.internal.c.a.w;

/**
 * Represents a justified mathematical node.
 */
class JustifiedMathNode extends ChildNode {

    @Override
    final boolean isAttribute(Node node) {
        if (node.getNodeType() == 35
                && ((OfficeMath) node).getMathProperties().getMathObjectType() == 0)
            return true;
        return false;
    }


    @Override
    final int getMathObjectType() {
        return 1;
    }

    final int getJustification() {
        return (Integer) getAttribute(15010);
    }

    final void setJustification(int value) {
        // The third argument is false only when value is 1.
        setAttribute(15010, value, value != 1);
    }
}
