// Stand-in for the word-processing engine's LayoutCollector (internal.layout5): the page a node lies on, from the document's explicit page and section breaks (no layout engine).
package com.belvovio.signature.internal.layout5;

/**
 * Tells on which page a node starts. Pages are those the document's explicit breaks make (page
 * breaks, "page break before" and section breaks that start a new page); text is not flowed, so a
 * long page without breaks counts as one. Header and footer content counts as page 1; a shape's
 * text lies on the shape's page.
 */
public class LayoutCollector {
    private final Document document;
    private PageLayout layout;

    public LayoutCollector(Document doc) {
        this.document = doc;
        this.layout = PageLayout.of(doc);
    }

    public Document getDocument() {
        return document;
    }

    /** The 1-based page the node starts on. */
    public int getStartPageIndex(Node node) {
        if (node == null || node.element == null) {
            return 0;
        }
        if (!layout.knows(node.element) && document.isInBody(node.element)) {
            // the node was added after the collector was made
            layout = PageLayout.of(document);
        }
        return layout.pageIndexOf(node.element) + 1;
    }

    /** The 1-based page the node ends on (the same page: nodes are not split by the stand-in). */
    public int getEndPageIndex(Node node) {
        return getStartPageIndex(node);
    }

    /** Forgets what was collected; the next question reads the document again. */
    public void clear() {
        layout = PageLayout.of(document);
    }
}
