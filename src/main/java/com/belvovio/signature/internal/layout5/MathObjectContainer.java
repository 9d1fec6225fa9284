/*
 * Child node that accepts whatever its base class accepts, plus office-math nodes whose math
 * object type is 24 or 25. It reports its own math object type as 28 and stores a display flag
 * under attribute 15550.
 */
package com.belvovio.signature.internal.layout5;

final class MathObjectContainer extends ChildNode {
    final boolean accepts(Node node) {
        if (super.accepts(node)) {
            return true;
        }
        if (node.getNodeType() == 35) {
            int mathObjectType;
            // The cast relies on node type 35 being an OfficeMath node.
            mathObjectType = ((OfficeMath) node).getMathObject().getMathObjectType();
            if (mathObjectType == 24 || mathObjectType == 25) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    final int getMathObjectType() {
        return 28;
    }

    final void setDisplayFlag(boolean value) {
        setAttributeValue(15550, Boolean.valueOf(value), value);
    }
}
