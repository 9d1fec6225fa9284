/*
 * Opens and closes nested div and blockquote elements around paragraphs, so that a chain of linked
 * block nodes is mirrored in the HTML. Each paragraph's block id is expanded through the registry
 * into its ancestor chain. That chain is compared with the blocks already open: blocks past the
 * shared prefix are closed, and the missing ones are opened. Open blocks live in a stack of
 * levels. writeTable pushes a fresh level so that endTable closes only the table's blocks, and the
 * bottom level is never popped.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Stack2;

final class HtmlBlockWriter {
    private FieldContext htmlWriter;
    private StyleRegistry nodeLookup;
    private Stack2<ElementStack> containerStack;
    private boolean includeBorders;

    HtmlBlockWriter(FieldContext htmlWriter, StyleRegistry nodeLookup, boolean includeBorders) {
        this.htmlWriter = htmlWriter;
        this.nodeLookup = nodeLookup;
        this.containerStack = new Stack2<ElementStack>();
        this.containerStack.push(new ElementStack());
        this.includeBorders = includeBorders;
    }

    final void writeParagraph(Paragraph paragraph) throws Exception {
        // The paragraph's block id alone decides which blocks must be open around it.
        writeNodeById(paragraph.getParagraphAttributes().getBlockId());
    }

    final void endSection(Paragraph paragraph) {
        if (paragraph.isEndOfSection()) {
            popAllBlocks();
        }
    }

    final void writeTable(Table table) throws Exception {
        // The table's blocks come from the first paragraph of its first cell. They are written
        // into the enclosing level before the table's own level is pushed.
        if (table.getFirstRow() != null) {
            writeNodeById(table.getFirstRow().getFirstCell().getFirstParagraphAttributes().getBlockId());
        }

        containerStack.push(new ElementStack());
    }

    final void endTable(Table table) {
        containerStack.size();
        currentContainer().getCount();

        popAllBlocks();
        popContainer();
    }

    final void closeCurrentBlock() {
        popAllBlocks();
    }

    final void closeLastBlock() {
        popAllBlocks();
    }

    final void close() {
        containerStack.size();
        currentContainer().getCount();

        // Each pass closes the blocks of the top level and then drops that level; popContainer
        // leaves the bottom level in place.
        for (int i = 0; i < containerStack.size(); i++) {
            popAllBlocks();
            popContainer();
        }
    }

    private void popContainer() {
        // Keeping the bottom level means currentContainer always has a stack to peek.
        if (containerStack.size() > 1) {
            containerStack.pop();
        }
    }

    private void writeNodeById(int id) throws Exception {
        // Nothing changes when the innermost open block already has this id.
        if (isCurrentId(id)) {
            return;
        }

        BorderSettings2 node = nodeLookup.findById(id);
        if (node != null) {
            ElementStack newContainer = buildContainer(node);
            newContainer.getCount();

            // Example: open chain A,B,C and new chain A,B,D give a prefix of 2, so C is closed and
            // D is opened. An id the registry does not know closes every block in the current
            // level instead.
            int prefixLength = currentContainer().commonPrefixLength(newContainer);
            currentContainer().getCount();
            popBlocks(currentContainer().getCount() - prefixLength);

            for (int i = prefixLength; i < newContainer.getCount(); i++) {
                BorderSettings2 nodeToWrite = newContainer.get(i);

                // A node already open in any level, including levels outside a table, is not
                // opened a second time.
                if (!isNodeWritten(nodeToWrite)) {
                    writeNode(nodeToWrite);
                }
            }
            return;
        }

        popAllBlocks();
    }

    private boolean isNodeWritten(BorderSettings2 node) {
        for (ElementStack i : containerStack) {
            if (i.contains(node)) {
                return true;
            }
        }

        return false;
    }

    private void writeNode(BorderSettings2 node) throws Exception {
        // Every node is pushed so it can be popped later, but only nodes with properties produce a
        // start tag. closeBlockElement applies the same test, so start and end tags stay balanced.
        currentContainer().push(node);

        if (hasChildren(node)) {
            openBlockElement(node);
        }
    }

    // Collects the node and all of its ancestors, outermost first.
    private ElementStack buildContainer(BorderSettings2 docNode2) {
        ElementStack container = new ElementStack();

        container.insertAtBottom(docNode2);

        // A style value above 0 is taken as the parent node's id, and the walk stops at a value of
        // 0 or below.
        while (docNode2.getStyle() > 0) {
            docNode2 = nodeLookup.findById(docNode2.getStyle());
            container.insertAtBottom(docNode2);
        }

        return container;
    }

    private boolean isCurrentId(int id) {
        if (currentContainer().getCount() == 0) {
            return false;
        }

        return currentContainer().peek().getId() == id;
    }

    private static boolean hasChildren(BorderSettings2 style) {
        return style.getProperties().getCount() > 0;
    }

    private void popBlocks(int count) {
        currentContainer().getCount();

        for (int i = 0; i < count; i++) {
            BorderSettings2 style = currentContainer().pop();
            closeBlockElement(style);
        }
    }

    private void openBlockElement(BorderSettings2 style) throws Exception {
        // Spacing 0 or 2 gives a div and 1 gives a blockquote. Any other value writes neither a
        // tag nor a style, and closeBlockElement likewise writes no end tag for it.
        switch (style.getSpacing()) {
            case 0:
            case 2:
                this.htmlWriter.getBuilder().writeStartTag("div", 0);
                break;
            case 1:
                this.htmlWriter.getBuilder().writeStartTag("blockquote", 0);
                break;
            default:
                return;
        }

        CssDeclarations css = createBlockStyle(style, includeBorders);
        this.htmlWriter.getCursor().writeStyle(css);
    }

    private void closeBlockElement(BorderSettings2 style) {
        if (hasChildren(style)) {
            switch (style.getSpacing()) {
                case 0:
                case 2:
                    this.htmlWriter.getBuilder().writeEndTag("div");
                    break;
                case 1:
                    this.htmlWriter.getBuilder().writeEndTag("blockquote");
                    break;
            }
        }
    }

    private static CssDeclarations createBlockStyle(BorderSettings2 style, boolean includeBorders) throws Exception {
        // Borders are read through a ParagraphFormat built over the node's properties, and
        // includeBorders is passed on to BorderStyler2.
        ParagraphFormat pf = new ParagraphFormat(style.getProperties(), null);
        CssDeclarations css = new CssDeclarations();

        BorderStyler2.writeBorders(css, pf.getBorders(), false, false, includeBorders);

        applyMargins(style, css);
        return css;
    }

    // Margins are stored in twips; 20 twips per point.
    private static void applyMargins(BorderSettings2 style, CssDeclarations css) {
        int marginTop = style.getProperties().getTopMargin();
        // Example: 240 twips become a margin-top of 12.0 points.
        css.addLength("margin-top", (double) marginTop / 20.0, 4);

        int marginBottom = style.getProperties().getBottomMargin();
        css.addLength("margin-bottom", (double) marginBottom / 20.0, 4);

        int marginRight = style.getProperties().getRightMargin();
        css.addLength("margin-right", (double) marginRight / 20.0, 4);

        int marginLeft = style.getProperties().getLeftMargin();
        css.addLength("margin-left", (double) marginLeft / 20.0, 4);
    }

    private void popAllBlocks() {
        // Only the blocks of the current level are closed; outer levels stay open.
        popBlocks(currentContainer().getCount());
    }

    private ElementStack currentContainer() {
        return containerStack.peek();
    }
}
