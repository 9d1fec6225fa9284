/*
 * A statement node that holds an ordered list of child nodes and sends a visitor to its ListNode
 * overload.
 */
package com.belvovio.signature.internal.compat.dotnet.runtime.internal.javascript;

import com.belvovio.signature.internal.compat.dotnet.runtime.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.compat.dotnet.runtime.Collections.Generic.List;

public class ListNode extends Statement {
    private IGenericList<Node> items = new List<Node>();

    /**
     * Returns the list itself, so callers add or remove children through it.
     */
    public final IGenericList<Node> getItems() {
        return this.items;
    }

    @Override
    public void accept(NodeVisitor visitor) {
        visitor.visit(this);
    }
}
