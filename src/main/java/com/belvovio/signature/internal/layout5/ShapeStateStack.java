/*
 * Keeps the stack of field items that enclose a current run part, outermost first, together with a
 * state taken from the innermost field. setCurrent adjusts the stack step by step by field kinds
 * 1, 2 and 3 while the state is known, and rebuilds it from the node's ancestors otherwise.
 * hasPrevious and canPopAll walk the stack from the innermost field outwards, so setCurrent must
 * run first to create nodeStack.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;
import java.util.Collections;

final class ShapeStateStack {
    private RunPart currentNode;
    private ArrayList<RunPart> nodeStack;
    // Integer.MIN_VALUE means the stack has to be rebuilt from the next node.
    private int state = Integer.MIN_VALUE;

    final void setCurrent(RunPart node) {
        if (this.state != Integer.MIN_VALUE) {
            boolean currentIsField = this.currentNode instanceof FieldItem;
            boolean nodeIsField = node instanceof FieldItem;

            // Leaving a field of kind 2 pushes it as the new innermost entry.
            if (currentIsField && this.currentNode.getKind() == 2) {
                pushCurrent();
            }

            // Kind 3 pops the innermost entry, and the stack is rebuilt unless the previous
            // current node was a field equal to node.getNext().
            if (nodeIsField && node.getKind() == 3) {
                popTop();
                if (!currentIsField || node.getNext() != this.currentNode) {
                    this.state = Integer.MIN_VALUE;
                }
            } else if (nodeIsField && node.getKind() == 1) {
                this.state = 1;
            } else if (currentIsField && this.currentNode.getKind() == 1) {
                this.state = 2;
            } else if (currentIsField && this.currentNode.getKind() == 2) {
                this.state = 1;
            }
        }
        if (this.state == Integer.MIN_VALUE) {
            buildStack(node);
        }
        this.currentNode = node;
    }

    final boolean hasPrevious() {
        return checkStack(this.currentNode, this.nodeStack.size(), false);
    }

    final boolean canPopAll() {
        return checkStack(this.currentNode, this.nodeStack.size(), true);
    }

    /**
     * Returns 0 without a field, 2 when the field's parent contains node according to
     * ShapeUtil.isChildOf, and 1 otherwise, including for top-level fields.
     */
    private static int computeState(FieldItem field, RunPart node) {
        if (field == null) {
            return 0;
        }
        FieldItem parent = field.getParent();
        if (parent == null) {
            return 1;
        }
        if (ShapeUtil.isChildOf(parent, node)) {
            return 2;
        }
        return 1;
    }

    private void buildStack(RunPart node) {
        // Ancestors are collected again on every build, and the state is computed from the
        // rebuilt stack.
        if (this.nodeStack == null) {
            this.nodeStack = new ArrayList<RunPart>();
        }
        this.nodeStack.clear();
        RunPart current = node;
        while (current != null) {
            // Each step climbs one parent until findParent returns null, and reversing afterwards
            // puts the innermost ancestor last, where peekTop reads it.
            current = current.findParent(true, new int[0]);
            if (current != null) {
                ListUtil.add(this.nodeStack, current);
            }
        }
        Collections.reverse(this.nodeStack);
        this.state = computeState(peekTop(), node);
    }

    private FieldItem peekTop() {
        if (0 >= this.nodeStack.size()) {
            return null;
        }
        // The cast assumes every stacked part is a FieldItem.
        return (FieldItem) this.nodeStack.get(this.nodeStack.size() - 1);
    }

    private void popTop() {
        this.nodeStack.size();
        this.nodeStack.remove(this.nodeStack.size() - 1);
    }

    private void pushCurrent() {
        if (this.currentNode instanceof FieldItem) {
            this.currentNode.getKind();
        }
        ListUtil.add(this.nodeStack, this.currentNode);
    }

    private boolean checkStack(RunPart node, int count, boolean flag) {
        if (count != this.nodeStack.size()) {
            this.nodeStack.size();
        }
        // Only the innermost field sees the caller's flag; further out, flag is false and node
        // becomes the field just checked.
        for (int index = count - 1; index >= 0; index--) {
            FieldItem field;
            int stateValue = computeState(field = (FieldItem) this.nodeStack.get(index), node);
            if (checkState(field, stateValue, flag)) {
                return true;
            }
            flag = false;
            node = field;
        }
        return false;
    }

    private static boolean checkState(FieldItem field, int stateValue, boolean flag) {
        switch (stateValue) {
            case 1:
                if (!flag) {
                    return true;
                }
                return false;
            case 2:
                // State 2 is true unless the field has no result and DateFieldKind gives its type
                // a nonzero kind; state 1 is true only when flag is false.
                if (!field.hasResult() && DateFieldKind.kindOf(field.getFieldType()) != 0) {
                    return false;
                }
                return true;
            default:
                return false;
        }
    }
}
