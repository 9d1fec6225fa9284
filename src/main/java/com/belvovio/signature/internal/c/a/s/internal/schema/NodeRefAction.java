/*
 * Expression whose evaluation ends event nodeIndex on the context and returns the result of that
 * endEvent call.
 */
package com.belvovio.signature.internal.c.a.s.internal.schema;

public class NodeRefAction extends Expression
{
    private int nodeIndex;
    
    public NodeRefAction(final int nodeIndex) {
        this.nodeIndex = nodeIndex;
    }
    
    @Override
    public boolean evaluate(final ValidationContext validationContext, final ParticleState particleState) {
        return validationContext.endEvent(this.nodeIndex);
    }
}
