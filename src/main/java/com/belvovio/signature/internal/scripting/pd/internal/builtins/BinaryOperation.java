/*
 * Syntax-tree node for a two-operand expression. It keeps an integer operator code and left and
 * right operand expressions, each replaceable through its setter, and passes itself to a visitor's
 * visitBinaryOperation.
 */
package com.belvovio.signature.internal.scripting.pd.internal.builtins;

import com.belvovio.signature.internal.c.a.pd.internal.conversion2.TypeRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

@SerializableMarker
public class BinaryOperation extends Expression
{
    private Expression left;
    private Expression right;
    private int operator;

    public BinaryOperation(int _operator, Expression _left, Expression _right)
    {
        operator = _operator;
        left = _left;
        right = _right;
    }

    public Expression getLeft()
    {
        return left;
    }

    public void setLeft(Expression value)
    {
        left = value;
    }

    public Expression getRight()
    {
        return right;
    }

    public void setRight(Expression value)
    {
        right = value;
    }

    public int getOperator()
    {
        return operator;
    }

    public void setOperator(int value)
    {
        operator = value;
    }

    @Override
    public void accept(AstVisitor visitor)
    {
        visitor.visitBinaryOperation(this);
    }

    @Override
    public String toString()
    {
        // The text is the name the type registry holds for the operator code under IConvertible,
        // followed by both operands in parentheses, as in "Name (left, right)".
        return StringHelper.concat(
                new Object[] { TypeRegistry.forType(IConvertible.class).nameOf(getOperator()), " (", left, ", ", right, ")" });
    }
}
