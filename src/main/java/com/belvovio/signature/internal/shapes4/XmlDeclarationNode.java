/*
 * Represents an XML declaration at the root of a node tree: visit hands the declaration to the
 * visitor before visiting each child in order, and setArguments appends it to args[0] before the
 * children add their own text.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.Iterator;

class XmlDeclarationNode extends ElementNode2 {
    String declaration;

    XmlDeclarationNode(String declaration) {
        // The standard UTF-8 declaration is replaced at once by the argument, which is stored as
        // given.
        this.declaration = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        this.declaration = declaration;
    }

    XmlDeclarationNode() {
        this.declaration = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    }

    @Override
    void visit(Visitor visitor) throws Exception {
        visitor.declaration = this.declaration;
        Iterator iterator = this.children.iterator();
        while (iterator.hasNext()) {
            ((ElementNode2) iterator.next()).visit(visitor);
        }
    }

    @Override
    void setArguments(String[] args) {
        // The declaration is appended, never replacing what args[0] already holds.
        args[0] += this.declaration;
        Iterator iterator = this.children.iterator();
        while (iterator.hasNext()) {
            ((ElementNode2) iterator.next()).setArguments(args);
        }
    }
}
