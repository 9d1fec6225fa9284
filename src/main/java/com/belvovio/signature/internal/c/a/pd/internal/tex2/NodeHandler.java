/*
 * Supplies empty hooks that Packer.pack calls while it measures a node list: beginPass and
 * beforeScan before the scan, a visit method per node kind, then isAcceptable and finish once the
 * box is sized.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

abstract class NodeHandler {

    protected void beginPass() {
    }

    protected void beforeScan() {
    }

    protected void visitChar(CharNode cn, int[] sizes, int[] offsets, PackMode p) {
    }

    protected void visitWhatsit(ExtensionNode whatsit) {
    }

    protected void visitWhatsitVertical(ExtensionNode whatsit) {
    }

    protected void visitKern(KernNode kern) {
    }

    protected void visitMath(GenericList<MathNode> list, int pos) {
    }

    protected void visitLigature(MathNode ln, PackMode p) {
    }

    protected void visitOther(MathNode cur, PackMode p) {
    }

    /**
     * Returning true lets pack return on its first check.
     */
    protected boolean isAcceptable(GenericList<MathNode> nodes) {
        return true;
    }

    protected HBox finish(HBox result, int size, PackMode p) {
        return result;
    }
}
