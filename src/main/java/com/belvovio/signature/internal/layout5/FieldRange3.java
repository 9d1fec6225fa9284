/*
 * Adapts a Field to ISourceFormatProvider by picking the inline node whose formatting the field
 * result should follow and the action that applies the field's stored format.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class FieldRange3 implements ISourceFormatProvider {
    private Field field;

    FieldRange3(Field field) {
        this.field = field;
    }

    @Override
    public final Inline getSourceNode() {
        // Preference order: the first range node of type 21, then an Inline directly before the
        // field start, then the field end.
        for (Node node : this.field.getRangeNodes(1)) {
            Node node1 = node;
            if (node1.getNodeType() == 21) {
                return (Inline) node1;
            }
        }

        Inline inline;
        if ((inline = ObjectUtil.safeCast(this.field.getStart().getPreviousSibling(), Inline.class)) != null) {
            return inline;
        }

        return this.field.getEnd();
    }

    @Override
    public final ElementAction getFormatApplier() {
        if (FieldTypes.getFormatKind(field.getType()) != 0) {
            // The field is marked on every call that returns an applier, before the kind of
            // applier is chosen.
            field.setFormatApplied(true);
            if (FieldTypes.usesShapeFormat(field.getType())) {
                return new ShapeSizeCopier(field.getFormatTarget());
            }
            return new ParagraphRangeWriter(field.getFormatTarget(), field.getFormatStart(), field.getFormatEnd());
        }
        return null;
    }
}
