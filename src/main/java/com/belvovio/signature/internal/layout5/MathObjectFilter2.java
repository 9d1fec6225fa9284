/*
 * A filter for math object type 18 that accepts what its parent accepts, plus nodes of type 35
 * whose math object has type 16.
 */
package com.belvovio.signature.internal.layout5;

final class MathObjectFilter2 extends ChildNode {
    @Override
    final boolean accepts(Node node) {
        if (super.accepts(node))
            return true;

        if (node.getNodeType() == 35)
            return ((OfficeMath) node).getMathObject().getMathObjectType() == 16;
        else
            return false;
    }

    @Override
    final int getMathObjectType() {
        return 18;
    }
}
