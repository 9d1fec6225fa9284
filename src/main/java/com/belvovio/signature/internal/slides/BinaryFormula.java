/*
 * Evaluates one arithmetic node: getValue computes both child providers against the same
 * ShapeBounds3, then combines the two floats with the stored operator character, and isOperator
 * reports which characters such a node can evaluate.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;

class BinaryFormula implements ValueProvider {

    public BinaryFormula(char operator, ValueProvider left, ValueProvider right) {
        this.operator = operator;
        this.left = left;
        this.right = right;
    }

    public static boolean isOperator(char ch) {
        switch (ch) {
            case '*':
            case '/':
            case '+':
            case '-':
                return true;
        }

        return false;
    }

    public final char operator;
    public final ValueProvider left;
    public final ValueProvider right;

    @Override
    public final float getValue(ShapeBounds3 shapeBounds) {
        float leftVal = left.getValue(shapeBounds);
        float rightVal = right.getValue(shapeBounds);
        switch (operator) {
            case '*': return leftVal * rightVal;
            // Float division by zero does not throw; it yields infinity or NaN.
            case '/': return leftVal / rightVal;
            case '+': return leftVal + rightVal;
            case '-': return leftVal - rightVal;
        }

        // Reached only when operator is none of the four characters accepted by isOperator, which
        // the constructor never checks.
        throw new NotImplementedException();
    }
}
