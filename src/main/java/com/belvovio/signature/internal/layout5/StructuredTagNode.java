/*
 * Composite node built around one structured document tag, starting with a run for the tag's
 * title. It accepts only StructuredTagBase children and reports the tag as its last node.
 */
package com.belvovio.signature.internal.layout5;

final class StructuredTagNode extends BaseCompositeNode {
    StructuredTagNode(Document doc, StructuredDocumentTag tag) {
        super(doc);
        // The tag must be stored before appendTitle reads its title.
        this.tag = tag;
        appendTitle(doc);
    }

    private void appendTitle(Document doc) {
        appendChild(new StructuredTagRun(doc, tag.getTitle()));
    }

    @Override
    final boolean accepts(Node child) {
        return child instanceof StructuredTagBase;
    }

    @Override
    final void setChildNode(Node value) {
        tag = (StructuredDocumentTag) value;
    }

    @Override
    final Node getLastNode() {
        return tag;
    }

    @Override
    final int getChildCount() {
        return 4;
    }

    private StructuredDocumentTag tag;
}
