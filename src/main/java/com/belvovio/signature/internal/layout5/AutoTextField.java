/*
 * Expands a field that names an AutoText entry. It looks up a building block by the entry name and
 * hands the block's sections to FieldRangeReplacer, with the field end as the anchor. fromField
 * uses the field itself as the entry provider, then resolve runs every step. An entry name that
 * fails the non-empty check gives an ErrorResult, and an unknown name gives null. Otherwise the
 * replacement runs under a lock and a FieldResultUpdater2 is returned. insertAncestor then carries
 * formatting onto the field's paragraph.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DisposableLock;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class AutoTextField {
    private Field field;
    private EntryProvider entryProvider;

    private AutoTextField(Field field, EntryProvider entryProvider) {
        this.field = field;
        this.entryProvider = entryProvider;
    }

    static FieldTask fromField(Field field) throws Exception {
        AutoTextField autoTextField;
        // The cast means the field must also implement EntryProvider, or a ClassCastException is
        // thrown.
        return (autoTextField = new AutoTextField(field, (EntryProvider)field)).resolve();
    }

    private FieldTask resolve() throws Exception {
        if (!StringUtil2.isNotEmpty(this.entryProvider.getEntryName())) {
            return new ErrorResult(this.field, "Error! No AutoText entry specified.");
        } else {
            BuildingBlock block;
            if ((block = this.field.zz2y().zzCL().zzcI(this.entryProvider.getEntryName())) == null) {
                // A missing building block yields a null task rather than an error result, so
                // callers must handle null.
                return null;
            } else {
                // The lock is released in the finally block, so it is disposed even when building
                // or replacing the range throws.
                DisposableLock lock = this.field.zzWFy().acquireLock();

                try {
                    NodeRange3 range = DateFieldKind.createRange(block.getFirstSection(), block.getLastSection());
                    Field currentField;
                    FieldUpdater3 updater = new FieldUpdater3(range.getDocument(), (currentField = this.field).getStart().zzWzc(), 0);
                    FieldRangeReplacer.replace(range, this.field.getEnd(), updater, null, 5);
                    // Runs after the replacement and with the same updater, so the source
                    // paragraph is mapped the same way as the inserted content.
                    this.insertAncestor(range, updater);
                } finally {
                    lock.dispose();
                }

                return new FieldResultUpdater2(this.field);
            }
        }
    }

    // Copies the paragraph and run formatting of the inserted entry's paragraph onto the field's paragraph.
    private void insertAncestor(NodeRange3 range, NodeTransformer transformer) throws Exception {
        // Nothing is copied when the range reports flag 8 or when its node has no ancestor of type
        // 8.
        if (!range.checkFlag(8)) {
            Paragraph ancestor;
            if ((ancestor = (Paragraph)range.getRange().getNode().getAncestor(8)) != null) {
                // The transformed paragraph, not the source one, supplies the properties copied
                // below.
                Paragraph paragraph = (Paragraph)transformer.transform(ancestor, ancestor, false, null);
                Paragraph parentParagraph;
                ParagraphProperties paragraphProperties;
                (parentParagraph = this.field.getStart().getParentParagraph()).zzX54((ParagraphProperties)(paragraphProperties = paragraph.zzWQN()).deepClone());
                PropertyCollection3 runProperties;
                parentParagraph.zzWtd((PropertyCollection3)(runProperties = paragraph.zzXlE()).deepClone());
            }

        }
    }
}
