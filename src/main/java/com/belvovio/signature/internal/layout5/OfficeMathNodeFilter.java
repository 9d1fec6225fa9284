/*
 * Widens the inherited containment check to nodes of type 35 whose math object has type 14, and
 * reports type 13.
 */
package com.belvovio.signature.internal.layout5;

final class OfficeMathNodeFilter extends ChildNode 
{
    @Override
    final boolean canContain(final Node type) 
    {
        return super.canContain(type) || (type.getNodeType() == 35 && ((OfficeMath)type).getMathObject().getMathObjectType() == 14);
    }
    
    @Override
    final int getMathObjectType() 
    {
        return 13;
    }
}
