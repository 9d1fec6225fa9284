/*
 * Base for parsed expressions that test an AttributeSet4; parse builds one with a new
 * ExpressionParser on each call, and toDisplayString parenthesizes unless a subclass overrides
 * needsParens.
 */
package com.belvovio.signature.internal.layout5;

abstract class Expression {
    protected boolean needsParens()
    {
        return true;
    }

    final String toDisplayString()
    {
        return needsParens() ? "(" + toString() + ")" : toString();
    }

    abstract boolean matches(AttributeSet4 attrs);
    static Expression parse(String text) throws Exception {
        ExpressionParser parser = new ExpressionParser();
        return parser.parse(text);
    }

}
