/*
 * Adapts a StructuredDocumentTag to InlineRunHolder by forwarding run-attribute reads, writes,
 * removals and clears to the AttrSet from tag.zzWef(). Inherited and expanded lookups go through
 * MergeUtil with this adapter as the source.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class StructuredTagRuns implements InlineRunHolder {
    private StructuredDocumentTag tag;

    StructuredTagRuns(final StructuredDocumentTag value) {
        tag = value;
    }

    @Override
    public final Object getDirectRunAttr(final int attrId) {
        // The single-argument form passes 0 as the base attribute id.
        return getDirectRunAttr(attrId, 0);
    }

    @Override
    public final Object getDirectRunAttr(final int attrId, final int baseAttrId) {
        return tag.zzWef().getAttr(attrId, baseAttrId);
    }

    @Override
    public final Object fetchInheritedRunAttr(final int attrId) {
        return MergeUtil.fetchInheritedAttr(this, attrId);
    }

    @Override
    public final void setRunAttr(final int attrId, final Object value) {
        tag.zzWef().setAttr(attrId, value);
    }

    @Override
    public final void removeRunAttr(final int attrId) {
        tag.zzWef().remove(attrId);
    }

    @Override
    public final void clearRunAttrs() {
        tag.zzWef().clear();
    }

    @Override
    public final Paragraph getParentParagraph_IInline() {
        // Gives null unless the tag's parent node is a Paragraph.
        return ObjectUtil.safeCast(tag.getParentNode(), Paragraph.class);
    }

    @Override
    public final void setRunPr_IInline(final AttrSet props) {
    }

    @Override
    public final DocumentBase getDocument_IInline() {
        return tag.getDocument();
    }

    @Override
    public final AttrSet getExpandedRunPr_IInline(final int paraId) {
        return MergeUtil.expandRunPr(this, paraId);
    }

    @Override
    public final AttrSet getRunPr_IInline() {
        return tag.zzWef();
    }
}
