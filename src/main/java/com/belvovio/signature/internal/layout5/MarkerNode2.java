/*
 * Document node of type 14 that hands visitors to visitMarkerNode and turns the visitor's returned
 * action into accept's boolean result.
 */
package com.belvovio.signature.internal.layout5;

class MarkerNode2 extends NodeBase
{
    MarkerNode2(final DocumentBase documentBase, final int n, final int n2) {
        super(documentBase, n, n2);
    }
    
    @Override
    public boolean accept(final DocumentVisitor documentVisitor) throws Exception {
        return this.visitorActionToBool(documentVisitor.visitMarkerNode(this));
    }
    
    @Override
    public int getNodeType() {
        return 14;
    }
}
