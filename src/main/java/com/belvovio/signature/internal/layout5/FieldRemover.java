package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

/**
 * Removes visited fields and paragraphs; some removals are deferred until {@link #finish()}.
 */
class FieldRemover implements ParagraphVisitor {
    private ArrayList<Paragraph> paragraphsToRemove = new ArrayList<Paragraph>();
    private ArrayList<Field> fieldsToRemove = new ArrayList<Field>();

    @Override
    public final boolean matchesParagraph(Paragraph para) {
        // Paragraphs holding a type 9 or 10 node are deferred and give false; others are removed
        // at once and give true.
        if (isMarkupParagraph(para)) {
            paragraphsToRemove.add(para);
            return false;
        } else {
            para.remove();
            return true;
        }
    }

    @Override
    public final boolean visitNode(FieldListener field) throws Exception {
        return this.handleField(field);
    }

    @Override
    public final void finish() throws Exception {
        // Fields go first, then paragraphs; a deferred paragraph may have been detached meanwhile,
        // so only those still with a parent are removed.
        for (Field field : fieldsToRemove) {
            TableUtil.removeField(field);
        }

        // Now delete paragraphs that are still attached.
        for (Paragraph para : paragraphsToRemove) {
            Paragraph pr = (Paragraph) para;
            if (pr.getParentNode() != null)
                pr.remove();
        }
    }

    /**
     * Removes the field now, or defers its removal when {@link #keepField} returns true.
     */
    protected boolean handleField(FieldListener field) throws Exception {
        // Returns false when removal is deferred and true when the field is removed now.
        if (keepField(field)) {
            addFieldForRemoval(field.getField());
            return false;
        }

        TableUtil.removeField(field.getField());
        return true;
    }

    /**
     * Returns true if the paragraph contains a node of type 9 or 10; such paragraphs are removed in
     * {@link #finish()}.
     */
    protected boolean isMarkupParagraph(Paragraph para) {
        if (para.getChild(9, 0, true) != null)
            return true;

        if (para.getChild(10, 0, true) != null)
            return true;

        return false;
    }

    /**
     * Returns true to defer removal of the field until {@link #finish()}.
     */
    protected boolean keepField(FieldListener field) {
        // By default nothing is deferred, so every field is removed immediately.
        return false;
    }

    protected final void addFieldForRemoval(Field field) {
        fieldsToRemove.add(field);
    }
}
