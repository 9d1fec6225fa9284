/*
 * Groups child element nodes under a name and forwards a visitor to each child in list order,
 * ignoring any arguments given.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.Iterator;

class CompositeElement extends ElementNode2
{
    CompositeElement(String name) {
        this.text = name;
    }

    @Override
    void setArguments(String[] args) { }

    @Override
    void visit(Visitor visitor) throws Exception {
        Iterator iterator = children.iterator();
        while (iterator.hasNext()) { ((ElementNode2) iterator.next()).visit(visitor); }
    }
}
