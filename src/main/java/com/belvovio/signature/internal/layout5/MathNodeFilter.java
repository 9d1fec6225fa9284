package com.belvovio.signature.internal.layout5;

/**
 * Matches what the base filter matches, plus office math nodes whose inner
 * math object is of type 24.
 */
final class MathNodeFilter extends ChildNode
{
    @Override
    final boolean matches(Node child) {
        if (super.matches(child)) {
            return true;
        } else if (child.getNodeType() == 35) {
            OfficeMath omath = (OfficeMath) child;
            return (omath.getInnerMath().getMathObjectType() == 24);
        }
        return false;
    }

    @Override
    final int getMathObjectType() {
        return 27;
    }
}
