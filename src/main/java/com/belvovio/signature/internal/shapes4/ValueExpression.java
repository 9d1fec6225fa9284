/*
 * Expression base whose subclasses supply their value as a ValueHolder.
 */
package com.belvovio.signature.internal.shapes4;

abstract class ValueExpression extends ExpressionBase {
    public abstract ValueHolder getValue();
}
