/*
 * During saving, places the result node of type-49 fields right after the field end for five save
 * formats, visits it, and records it so removeInserted can detach every inserted node once the
 * caller is done.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class FieldResultInserter {
    private SaveContext converter;
    private DocumentSaveVisitor visitor;
    private ArrayList<Node> nodesToRemove = new ArrayList<Node>();

    FieldResultInserter(DocumentSaveVisitor visitor, SaveContext converter) {
        this.converter = converter;
        this.visitor = visitor;
    }

    final void insertResult(Field characterField) throws Exception {
        // Any other field type, or any save format outside 50 to 54, leaves the document
        // untouched.
        if (characterField.getStart().getFieldType() != 49) {
            return;
        }
        switch (this.converter.saveOptions.getSaveFormat()) {
            case 50:
            case 51:
            case 52:
            case 53:
            case 54: {
                Node resultNode = getResultNode(characterField);
                this.insertNodeAfter(resultNode, characterField.getEnd());
                break;
            }
        }
    }

    final void removeInserted() {
        for (Node node : nodesToRemove) {
            node.remove();
        }
    }

    private static Node getResultNode(Field characterField) throws Exception {
        ActionContext fieldResultLocation = characterField.getActionContext();
        return fieldResultLocation.getNodeHolder().getNode();
    }

    private void insertNodeAfter(Node node, Node refNode) throws Exception {
        Run run = ObjectUtil.castTo(node, Run.class);
        // A run with empty text is skipped: it is not inserted, recorded or visited.
        if (run != null && "".equals(run.getText())) {
            return;
        }
        // Inserted before visiting so the visitor sees the node in place in the tree, and recorded
        // so it can be detached later.
        refNode.getParentNode().insertAfter(node, refNode);
        ListUtil.addItem(this.nodesToRemove, node);
        node.accept(this.visitor);
    }
}
