/*
 * Visitor that, on each ScopedStyleMap it visits, sets the entry level of a fixed name to a fixed
 * value given at construction.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class NamedIntAssignment extends ElementVisitor4
{
    private String name;
    
    private int value;
    
    NamedIntAssignment(String name, int value)
    {
        StringUtil2.isNotEmpty(name);
        this.name = name;
        this.value = value;
    }
    
    @Override
    final void visit(ScopedStyleMap node)
    {
        node.setEntryLevel(this.name, this.value);
    }
}
