/*
 * Copies an inline element's attributes onto each run and structured document tag that the action
 * context yields. For each such node, the inline's attribute set is deep-cloned, copyAttrs is
 * called on the node's current set with that clone and the id list, and the clone replaces the
 * node's attributes. Other node types are left as they are.
 */
package com.belvovio.signature.internal.layout5;

import java.util.Iterator;

final class InlineStyleAction implements Action {
    private Inline inline;
    private int[] attrIds;

    InlineStyleAction(Inline inline, int[] attrIds) {
        this.inline = inline;
        this.attrIds = attrIds;
    }

    @Override
    public final void apply(ActionContext actionContext) {
        // A null inline returns before iteration, so buildAttrs never dereferences it.
        switch (inline == null ? 1 : 0) {
            case 1:
                return;
            default:
                Iterator iterator = actionContext.iterator();
                while (iterator.hasNext()) {
                    Node node;
                    switch ((node = (Node) iterator.next()).getNodeType()) {
                        case 21:
                            Run run = (Run) node;
                            run.setAttrs(buildAttrs(run.getAttrs()));
                            break;
                        case 28:
                            StructuredDocumentTag tag = (StructuredDocumentTag) node;
                            tag.setAttrs(buildAttrs(tag.getAttrs()));
                    }
                }
        }
    }

    private AttrSet buildAttrs(AttrSet source) {
        AttrSet inlineAttrs;
        AttrSet result = (AttrSet) (inlineAttrs = inline.getAttrs()).deepClone();
        source.copyAttrs(result, attrIds);
        return result;
    }
}
