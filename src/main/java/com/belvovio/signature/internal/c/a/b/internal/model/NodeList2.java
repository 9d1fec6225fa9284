/*
 * Ordered list of child nodes, passing node type 2 to Node2, that allows duplicates but rejects
 * null on add. remove deletes an entry only when it is present and returns false otherwise, and
 * toArray returns a new array in list order.
 */
package com.belvovio.signature.internal.c.a.b.internal.model;

import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;

class NodeList2 extends Node2 {
    private final GenericList<Node2> nodes = new GenericList<Node2>();
    
    public NodeList2() {
        super(2);
    }
    
    public final void add(Node2 element) {
        if (element == null)
        {
            throw new ArgumentNullException2("element");
        }
        this.nodes.append(element);
    }
    
    public final boolean remove(Node2 element) {
        // Checks membership first, so a node not in the list yields false without reaching
        // removeItem.
        if (this.nodes.containsItem(element))
            { return this.nodes.removeItem(element); }
        return false;
    }
    
    public final void clear() {
        this.nodes.clear();
    }
    
    public final Node2[] toArray() {
        return this.nodes.<Node2>toArray(new Node2[0]);
    }
    
    public final int size() {
        return this.nodes.size();
    }
}
