/*
 * A container box whose mode picks its layout node: auto gives a LayoutItem, and any other mode is
 * parsed as the integer order of a plain LayoutNode; either one is added as a child of the parent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout18;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;

public class StyledBox extends LayoutBox {
    private String mode = null;

    public StyledBox(String mode, Element element) {
        super(element);
        this.mode = mode;
    }

    @Override
    public boolean isContainer() {
        return true;
    }

    @Override
    public LayoutNode createLayoutNode(LayoutNode parent) {
        // Mode -2, for example, puts the node in the parent's negative children.
        LayoutNode node = "auto".equals(getMode()) ? new LayoutItem(this, parent, getStartTagLazy(), getEndTagLazy()) : new LayoutNode(IntParser.parse(getMode()), this, parent, getStartTagLazy(), getEndTagLazy());
        parent.addChild(node);
        return node;
    }

    public String getMode() {
        return mode;
    }
}
