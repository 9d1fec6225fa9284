/*
 * Syntax-tree node for an array literal that holds its element expressions in order and hands
 * itself to a visitor through visitArrayLiteral.
 */
package com.belvovio.signature.internal.scripting.pd.internal.builtins;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericCollection;

public class ArrayLiteral extends ScriptElement
{
    private GenericCollection<ScriptElement> elements;

    public ArrayLiteral()
    {
        elements = new GenericCollection<ScriptElement>();
    }

    public ArrayLiteral(GenericCollection<ScriptElement> elements)
    {
        // The given collection is stored by reference, so later changes to it show through
        // getElements.
        this.elements = elements;
    }

    public GenericCollection<ScriptElement> getElements()
    {
        return elements;
    }

    @Override
    public void accept(AstVisitor visitor)
    {
        visitor.visitArrayLiteral(this);
    }
}
