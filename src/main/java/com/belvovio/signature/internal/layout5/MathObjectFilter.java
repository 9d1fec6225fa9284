/*
 * Matches whatever the parent filter matches. It also matches OfficeMath nodes (type 35) whose
 * math object type is 25.
 */
package com.belvovio.signature.internal.layout5;

final class MathObjectFilter extends ChildNode {

    @Override
    final boolean matchesNode(Node node) {

        if (super.matchesNode(node))
        {
            return true;
        }

        if (node.getNodeType() == 35)
        {
            // The cast is safe because the node type was checked just above.
            if (((OfficeMath) node).getMathObject().getMathObjectType() == 25)
            {
                return true;
            }
        }

        return false;
    }

    @Override
    final int getMathObjectType() {
        return 29;
    }
}
