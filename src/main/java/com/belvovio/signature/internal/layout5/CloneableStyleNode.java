/*
 * Base for style nodes that a MathVisitor applies and that report an order; copy returns clone()
 * of the node and rethrows a CloneNotSupportedException as IllegalStateException.
 */
package com.belvovio.signature.internal.layout5;

abstract class CloneableStyleNode extends BaseNode implements Cloneable
{
    abstract void apply(MathVisitor visitor);
    
    abstract int getOrder();
    
    CloneableStyleNode copy()
    {
        return (CloneableStyleNode)memberwiseClone();
    }
    protected Object memberwiseClone() {
        try {
            return clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }

}
