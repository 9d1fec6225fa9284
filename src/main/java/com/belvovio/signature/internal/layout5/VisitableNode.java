/*
 * A document node of type 15 that passes all its construction arguments to AnnotationNode. When
 * visited, it calls the visitor's visit on itself and turns the returned action into a boolean
 * through visitorActionToBool.
 */
package com.belvovio.signature.internal.layout5;

class VisitableNode extends AnnotationNode
{
    VisitableNode(final DocumentBase documentBase, final int n, final String s, final String s2, final com.belvovio.signature.internal.document.layout.internal.RevisionDate revisionDate, final int n2) {
        super(documentBase, n, s, s2, revisionDate, n2);
    }

    @Override
    public int getNodeType() {
        return 15;
    }

    @Override
    public boolean accept(final DocumentVisitor documentVisitor) throws Exception {
        return visitorActionToBool(documentVisitor.visit(this));
    }
}
