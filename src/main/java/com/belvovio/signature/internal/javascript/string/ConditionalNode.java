/*
 * Holds a condition expression, a consequent statement and an alternative branch through plain
 * getters and setters that neither check nor copy their values, so each field stays null until
 * set; accept hands the node to the visitor's overload for ConditionalNode.
 */
package com.belvovio.signature.internal.javascript.string;

public class ConditionalNode extends Expression
{
    private Expression condition;
    private Statement consequent;
    private AlternativeBranch alternative;
    
    public final Expression getCondition() {
        return this.condition;
    }
    
    public final void setCondition(final Expression value) {
        this.condition = value;
    }
    
    public final Statement getConsequent() {
        return this.consequent;
    }
    
    public final void setConsequent(final Statement value) {
        this.consequent = value;
    }
    
    public final AlternativeBranch getAlternative() {
        return this.alternative;
    }
    
    public final void setAlternative(final AlternativeBranch value) {
        this.alternative = value;
    }
    
    @Override
    public void accept(final NodeVisitor v) {
        v.visit(this);
    }
}
