/*
 * Stack of FieldValue operands where popping an empty stack returns a new syntax-error value
 * instead of throwing, so a missing operand turns into a formula error.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Stack2;

final class ObjectStack
{
    private Stack2<FieldValue> items = new Stack2<FieldValue>();
    final void push(FieldValue x)
    {
        items.push(x);
    }

    final FieldValue pop()
    {
        if (items.size() == 0)
        {
            return FormulaError.createSyntaxError();
        }

        return items.pop();
    }

    final int getCount()
    {
        return items.size();
    }
}
