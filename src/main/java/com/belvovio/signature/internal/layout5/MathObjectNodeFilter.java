/*
 * MathObjectNodeFilter accepts any node its parent filter accepts. Otherwise it accepts only
 * office-math nodes, node type 35, whose math object type is 24 or 25. It reports 26 as its own
 * math object type.
 */
package com.belvovio.signature.internal.layout5;

final class MathObjectNodeFilter extends ChildNode
{

    @Override
    final boolean matchesNode(Node node)
    {
      if ( super.matchesNode(node) ) return true;
        if (node.getNodeType() != 35)
            return false;

        // The cast is safe here because only nodes of type 35 reach this line.
        int mos = ((OfficeMath)node).getMath().getMathObjectType();
        if (mos == 24 || mos == 25)
            return true;
        return false;
    }


    @Override
    final int getMathObjectType()
    {
        return 26;
    }
}
