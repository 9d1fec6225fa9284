/*
 * A math node of kind 5 that holds a child list and a pre flag. write emits the vadjust tag,
 * followed by " pre " when the flag is set, and copy builds a new node from copyAll of the
 * children with the same flag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

class VAdjustNode extends MathNode {
    private GenericList<MathNode> children = new GenericList<MathNode>();
    private boolean pre = false;

    VAdjustNode() {
        super(5);
    }

    GenericList<MathNode> getChildren() {
        return children;
    }

    void setChildren(GenericList<MathNode> value) {
        children = value;
    }

    @Override
    void write(ContentWriter writer) {
        writer.appendTag("vadjust");
        if (pre) {
            writer.append(" pre ");
        }
    }

    boolean isPre() {
        return pre;
    }

    void setPre(boolean value) {
        pre = value;
    }

    /**
     * After dispose, getChildren returns null and a later copy passes null to copyAll.
     */
    @Override
    public void dispose() {
        children = null;
    }

    @Override
    MathNode copy() {
        VAdjustNode t = new VAdjustNode();
        t.children = copyAll(this.children);
        t.pre = this.pre;
        return t;
    }
}
