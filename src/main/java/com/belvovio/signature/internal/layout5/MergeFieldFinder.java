package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/**
 Finds a specific merge field.
 */
final class MergeFieldFinder extends DocumentVisitor {
    private String fieldName;
    private boolean isMergeField;

    private FieldStart fieldStart;
    private FieldSeparator fieldSeparator;
    private FieldMergeField mergeField;

    /**
     Finds the FieldMergeField with the specified name if possible, returns null if no match is found.
     @param container
     @param fieldName
     @return
     */
    static FieldMergeField findMergeField(Node container, String fieldName) throws Exception {
        // Matches names case-insensitively after prefix removal and returns the first match, or
        // null.
        MergeFieldFinder visitor = new MergeFieldFinder();
        visitor.fieldName = fieldName;
        container.accept(visitor);
        return visitor.mergeField;
    }

    /**
     Finds the FieldMergeField with the specified name in the siblings of this element and up the parent chain,
     then in the whole document.
     @param item
     @param fieldName
     @return
     */
    static FieldMergeField findMergeFieldUp(Node item, String fieldName) throws Exception {
        // A document pass runs only if the sibling walk found nothing. It starts from the top of
        // the document, so it can also return a field that comes before the item.
        MergeFieldFinder visitor = new MergeFieldFinder();
        visitor.fieldName = fieldName;
        visitor.visitSiblings(item);

        if (visitor.mergeField != null) {
            return visitor.mergeField;
        }

        if (item instanceof Document) {
            return null;
        }

        item.getDocument().accept(visitor);

        return visitor.mergeField;
    }

    /**
     * Visits the item and its following siblings, then continues from the parent's next sibling.
     * The climb stops at the first ancestor with no next sibling, and recursion depth grows with
     * nesting.
     */
    private boolean visitSiblings(Node item) throws Exception {
        // We visit all siblings before moving up branches.
        Node iChild = item;
        while (iChild != null) {
            // A false result from accept ends the walk early.
            if (!iChild.accept(this)) {
                return false;
            }

            iChild = iChild.getNextSibling();
        }

        if (item.getParentNode() != null && item.getParentNode().getNextSibling() != null) {
            return visitSiblings(item.getParentNode().getNextSibling());
        }

        return false; // go no further
    }

    @Override
    final boolean shouldStop() {
        // Stopping relies on the visit return codes instead.
        return false;
    }

    @Override
    public final int visitFieldStart(FieldStart start) {
        if (!start.canVisit(this)) {
            // Nodes the visitor cannot visit are skipped and visiting continues.
            return 0;
        }

        // Field type 59 marks a merge field. Any other field start, including a nested one, clears
        // the flag, so later separators and ends are ignored until the next merge field starts.
        isMergeField = start.getFieldType() == 59;
        if (isMergeField) {
            fieldStart = start;
        }

        return 0;
    }

    @Override
    public final int visitFieldSeparator(FieldSeparator separator) {
        if (!separator.canVisit(this)) {
            return 0;
        }

        if (isMergeField) {
            fieldSeparator = separator;
        }

        return 0;
    }

    @Override
    public final int visitFieldEnd(FieldEnd end) {
        if (!end.canVisit(this)) {
            return 0;
        }

        if (isMergeField) {
            FieldMergeField mergeField = (FieldMergeField)MergeUtil.getMergeField(fieldStart, fieldSeparator, end);
            if (StringUtil2.equalsIgnoreCase(mergeField.getFieldNameNoPrefix(), fieldName)) {
                this.mergeField = mergeField;
                // Found the merge field - stop visiting.
                return 2;
            }
        }

        return 0;
    }
}
