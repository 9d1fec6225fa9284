/*
 * Strips field markup from a node range in one pass and returns the span of content lying outside
 * open fields, or null if there is none. Field characters accepted by the filter drive a stack of
 * open fields, and other nodes seen while the stack is empty widen the span. Tree edits are queued
 * during the walk and applied afterwards. A field still open at the end is joined through the last
 * visited node.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.Stack2;
import java.util.ArrayList;

/**
 * Removes field structure from a node range and returns the range of the
 * content that remains outside of open fields.
 */
final class FieldNodeCleaner {

    /**
     * One span to join: a FieldStart and the separator or FieldEnd that closed it.
     */
    static final class FieldPair {
        Node start;
        Node end;

        FieldPair(Node start, Node end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Entries are FieldStart nodes, except that a nested field that has passed its separator is
     * represented by that separator.
     */
    private Stack2<FieldChar> fieldStack = new Stack2<FieldChar>();
    private ArrayList<Node> nodesToRemove = new ArrayList<Node>();
    private ArrayList<FieldPair> fieldPairs = new ArrayList<FieldPair>();

    private FieldNodeCleaner() {
    }

    static ActionContext extractFieldRange(ActionContext range, FieldFilter filter) throws Exception {
        if (!range.getDocument().isIndexed()) {
            range.getDocument().buildIndex();
        }
        NodeIterator2 it = new NodeIterator2(range);
        try {
            FieldNodeCleaner cleaner = new FieldNodeCleaner();
            Node child = null;
            Node startChild = null;
            Node endChild = null;

            while (it.seekNext(true, true)) {
                child = it.getCurrentNode();
                switch (child.getNodeType()) {
                    case NodeType.FIELD_START: {
                        FieldStart fieldStart = (FieldStart)child;
                        // Field characters the filter rejects are skipped entirely: they neither
                        // touch the stack nor count as content.
                        if (filter.accept(fieldStart)) {
                            cleaner.pushStart(fieldStart);
                        }
                        break;
                    }
                    case NodeType.FIELD_SEPARATOR: {
                        FieldSeparator fieldSeparator = (FieldSeparator)child;
                        if (filter.accept(fieldSeparator)) {
                            cleaner.handleSeparator(fieldSeparator);
                        }
                        break;
                    }
                    case NodeType.FIELD_END: {
                        FieldEnd fieldEnd = (FieldEnd)child;
                        if (filter.accept(fieldEnd)) {
                            cleaner.handleEnd(fieldEnd);
                        }
                        break;
                    }
                    default: {
                        // Nodes inside an open field never enter the result; outside one, the
                        // first node fixes the start and each later one moves the end.
                        if (!cleaner.hasOpenField()) {
                            endChild = child;
                            if (startChild == null) {
                                startChild = child;
                            }
                        }
                    }
                }
            }
            // Edits wait until iteration ends so the tree does not change under the iterator;
            // child is now the last node visited.
            cleaner.applyChanges();
            cleaner.finishField(child);

            if (startChild != null) {
                return new ActionContext(startChild, endChild);
            }
            return null;
        } catch (Throwable e) {
            throw e;
        }
    }

    private void pushStart(FieldStart fieldStart) {
        fieldStack.push(fieldStart);
    }

    private void handleSeparator(FieldSeparator fieldSeparator) {
        if (hasOpenField()) {
            FieldChar fieldChar = fieldStack.pop();
            if (fieldChar.getNodeType() == NodeType.FIELD_START) {
                // In a nested field the start is swapped for its separator, so that field's end
                // later pops a non-start and records nothing.
                if (hasOpenField()) {
                    fieldStack.push(fieldSeparator);
                } else if (DateFieldKind.shouldKeepField((FieldStart) fieldChar, fieldSeparator)) {
                    fieldStack.push(fieldChar);
                } else {
                    // Top-level START code SEP result END: SEP pops START and, unless the field is
                    // kept, START..SEP is recorded; the result nodes then count as content, and
                    // END, finding no open field, is queued for removal.
                    ListUtil.add(
                            fieldPairs, new FieldPair(fieldChar, fieldSeparator));
                }
            } else {
                fieldStack.push(fieldChar);
            }
        } else {
            ListUtil.add(nodesToRemove, fieldSeparator);
        }
    }

    private void handleEnd(FieldEnd fieldEnd) {
        if (hasOpenField()) {
            FieldChar fieldChar = fieldStack.pop();
            // Only an outermost FieldStart yields a pair; ends of nested fields just close their
            // field.
            if (fieldChar.getNodeType() == NodeType.FIELD_START && !hasOpenField()) {
                ListUtil.add(
                        fieldPairs, new FieldPair(fieldChar, fieldEnd));
            }
        } else {
            ListUtil.add(nodesToRemove, fieldEnd);
        }
    }

    private void finishField(Node node) throws Exception {
        if (hasOpenField()) {
            FieldChar startNode;
            do {
                // Popping to empty leaves startNode as the outermost open field, so the join runs
                // from it through the last node.
                startNode = fieldStack.pop();
            } while (fieldStack.size() > 0);

            NodeRangeJoiner.mergeRangeInclusive(startNode, node);
        }
    }

    private void applyChanges() throws Exception {
        for (Node node : nodesToRemove) {
            node.remove();
        }

        for (FieldPair pair : fieldPairs) {
            NodeRangeJoiner.mergeRange(pair.start, true, pair.end, true, 2);
        }
    }

    private boolean hasOpenField() {
        return fieldStack.size() > 0;
    }
}
