/*
 * Expression that negates another one: matches returns the inverse of the inner expression's
 * result, and toString puts "!" in front of the inner expression's display string.
 */
package com.belvovio.signature.internal.layout5;

final class NotFilter extends Expression
{
    private Expression inner;

    NotFilter(Expression value)
    {
        this.inner = value;
    }

    @Override
    final boolean matches(AttributeSet4 attributes)
    {
        if (!inner.matches(attributes)) {
            return true;
        }
        return false;
    }

    @Override
    public final String toString()
    {
        return new StringBuilder("!").append(inner.toDisplayString()).toString();
    }
}
