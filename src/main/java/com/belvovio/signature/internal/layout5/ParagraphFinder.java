package com.belvovio.signature.internal.layout5;

/**
 * Field paragraph locator.
 */
abstract class ParagraphFinder {
    /**
     * Finds paragraph.
     *
     * @param field Field.
     * @return Found paragraph.
     */
    protected final Paragraph findParagraph(Field field) throws Exception {
        // The context is updated before the locator is queried.
        field.getFieldContext().ensureUpdated();
        Paragraph p;

        if ((p = field.getFieldContext().getLocator().locate(field.getStart(), this)) == null) {
            // As a fallback, the subclass is notified first. The search then runs forward from the
            // field start's ancestor at level 2, including that node itself.
            this.onParagraphMissing();
            p = locateParagraph(field.getStart().getAncestor(2), true, true);
        }

        return p;
    }

    /**
     * Finishes processing.
     */
    final void finish() {
        this.onFinish();
    }

    /**
     * Finishes processing. base class does nothing.
     */
    protected void onFinish() {
    }

    /**
     * Called when the locator finds no paragraph for the field.
     */
    protected void onParagraphMissing() {
    }

    /**
     * Locates paragraph.
     *
     * @param root     Root.
     * @param forward  Moving forward flag.
     * @param includeSelf Inclusive flag.
     * @return Located paragraph.
     */
    protected final Paragraph locateParagraph(Node root, boolean forward, boolean includeSelf) throws Exception {
        // The cursor starts at startOf when forward and includeSelf agree, otherwise at endOf.
        // With includeSelf, the first pass checks the current node without moving.
        NodeCursor it = forward ^ includeSelf ? NodeCursor.endOf(root) : NodeCursor.startOf(root);
        boolean first = includeSelf;

        Paragraph result;

        while (first || it.move(null, forward, true, true, false, true)) {
            first = false;

            if ((result = this.toParagraph(it.getNode())) != null) {
                return result;
            }
        }

        return null;
    }

    /**
     * Locates paragraph.
     *
     * @param node Root node.
     * @return Located paragraph.
     */
    final Paragraph toParagraph(Node node) throws Exception {
        // Null or non-paragraph nodes give null, so the search keeps moving.
        if (node == null || node.getNodeType() != NodeType.PARAGRAPH) {
            return null;
        }

        return this.processParagraph((Paragraph) node);
    }

    /**
     * Processes paragraph.
     *
     * @param paragraph Paragraph.
     * @return Processed paragraph.
     */
    abstract Paragraph processParagraph(Paragraph paragraph) throws Exception;

    /**
     * @return Finished flag.
     */
    abstract boolean isFinished();

    /**
     * Checks given paragraph. Default implementation always returns false.
     *
     * @param paragraph The paragraph.
     * @return {@code true} if given paragraph is accepted.
     */
    boolean accept(Paragraph paragraph) {
        return false;
    }
}
