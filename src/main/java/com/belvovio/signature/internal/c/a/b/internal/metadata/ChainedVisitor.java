/*
 * Forwards each visit call to every visitor in the owner's visitors collection, in iteration
 * order, handing each one the same root and container.
 */
package com.belvovio.signature.internal.c.a.b.internal.metadata;

import java.util.Iterator;

class ChainedVisitor extends DecodeOptions {

    final VisitorRegistry$1 owner;

    ChainedVisitor(VisitorRegistry$1 __owner) {
        super();
        this.owner = __owner;
    }

    @Override
    public void visit(Object root, VisitContainer container) {
        for (Iterator iterator = owner.visitors.iterator(); iterator.hasNext(); ) {
            DecodeOptions next = (DecodeOptions) iterator.next();
            next.visit(root, container);
        }
    }
}
