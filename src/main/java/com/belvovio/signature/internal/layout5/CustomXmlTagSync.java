/*
 * Reconciles pairs of matched structured document tags during a comparison. For a pair of the same
 * type and level, it compares three things: the text from DocumentComparer2 views, the tags' own
 * text, and their XML mapping store item ids. Any mismatch makes both tags get prepared and
 * merged. If the merged tag is mapped, a missing custom XML part is added and the mapping value is
 * set from the merged text. When all three match and the type is 12, the runs' collections move
 * onto one tag.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import java.util.Iterator;

final class CustomXmlTagSync extends FieldHandler2 {
    private ComparisonSettings context;

    CustomXmlTagSync(ComparisonSettings context) {
        this.context = context;
    }

    @Override
    protected final void visitPair(Node node, Node node1) throws Exception {
        // The log is written before any cast, so it appears even when a cast below fails.
        SpecialCharEscaper.log(StringUtil.format("{{Sdt}} '{0}' -> '{1}'", new Object[]{node, node1}));
        // Both nodes must be StructuredDocumentTag instances; any other node throws
        // ClassCastException.
        StructuredDocumentTag tag = (StructuredDocumentTag)node;
        StructuredDocumentTag tag1 = (StructuredDocumentTag)node1;
        // Pairs that differ in type or level are left unchanged.
        if (sameKind(tag, tag1)) {
            DocumentComparer2 comparer = new DocumentComparer2(tag, this.context);
            DocumentComparer2 comparer1 = new DocumentComparer2(tag1, this.context);
            // A merge happens if any one of the three comparisons differs, for example when only
            // the store item ids differ.
            if (!StringUtil.equalsString(comparer.getText().getValue(), comparer1.getText().getValue()) || !StringUtil.equalsString(tag.getText(), tag1.getText()) || !StringUtil.equalsString(tag.getXmlMapping().getStoreItemId(), tag1.getXmlMapping().getStoreItemId())) {
                TableUtil.prepare(tag);
                TableUtil.prepare(tag1);
                StructuredDocumentTag merged = (StructuredDocumentTag)TableUtil.merge(tag, tag1, this.context);
                if (merged.getXmlMapping().isMapped()) {
                    CustomXmlPartCollection customXmlParts = this.context.getProperties().getCustomXmlParts();
                    String storeItemId = tag.getXmlMapping().getStoreItemId();
                    String mergedStoreItemId = merged.getXmlMapping().getStoreItemId();
                    // Carries the custom XML part over when the merged tag maps to a part that is not in the document yet.
                    if (!StringUtil.equalsString(storeItemId, mergedStoreItemId) && customXmlParts.getById(mergedStoreItemId) == null && tag1.getXmlMapping().getCustomXmlPart() != null) {
                        customXmlParts.add(tag1.getXmlMapping().getCustomXmlPart().deepClone());
                    }

                    if (merged.getXmlMapping().getCustomXmlPart() != null) {
                        // The mapping value is set only when the merged tag has a custom XML part.
                        merged.getXmlMapping().setValue(merged.getText());
                    }
                }
            } else if (tag.getSdtType() == 12) {
                // Collects descendants of node type 21 at any depth, and each is cast to Run.
                Iterator iterator = tag.getChildNodes(21, true).iterator();

                while(iterator.hasNext()) {
                    Run run = (Run)iterator.next();
                    StructuredDocumentTag target;
                    (target = this.context.source.getTarget() == 1 ? tag1 : tag).zzWef().addAll(run.zzYWC());
                    run.zzYWC().clear();
                }
            }
        }

    }

    /**
     * Two tags count as the same kind only when both the SDT type and the level match.
     */
    private static boolean sameKind(StructuredDocumentTag tag, StructuredDocumentTag tag1) {
        if (tag.getSdtType() != tag1.getSdtType()) {
            return false;
        } else {
            return tag.getLevel() != tag1.getLevel() ? false : true;
        }
    }
}
