/*
 * Represents a header or footer story in the layout tree and keeps a paragraph's header and footer
 * rows in step with it. As a node it takes its first and last child from its head and tail, and it
 * installs a StoryCleaner as its processor on first request. getOrCreateStory resolves each row
 * first. syncHeaderFooter then detaches inactive rows and rebuilds the paragraph's leading and
 * trailing items against them, and closeStory marks a row's story inactive and refreshes it.
 */
package com.belvovio.signature.internal.layout5;

final class HeaderFooterStory extends ListNumberingBase
{
    private int storyType;
    private Paragraph owner;
    
    HeaderFooterStory(final DocumentLayout root, final int storyType) {
        super(root);
        this.storyType = storyType;
    }
    
    @Override
    final int getStoryType() {
        return this.storyType;
    }
    
    @Override
    final NodeBase getFirstChild() {
        // Children live under the head and tail nodes, so the setters below leave the story
        // unchanged.
        return this.getHead().getFirstChild();
    }
    
    @Override
    final void setFirstChild(final NodeBase value) {
    }
    
    @Override
    final NodeBase getLastChild() {
        return this.getTail().getLastChild();
    }
    
    @Override
    final void setLastChild(final NodeBase value) {
    }
    
    @Override
    final BoxNode getRenderer(final NodeBase child) {
        throw new IllegalStateException();
    }
    
    @Override
    final boolean isHeaderFooter() {
        return true;
    }
    
    final boolean isTextStory() {
        // Only story types 6, 7 and 10 count as text stories; every other type gives false.
        switch (this.storyType) {
            case 6:
            case 7:
            case 10: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    final CellFormat getContainer4() {
        return (this.owner == null) ? null : ((CellFormat)this.owner.getParentNode());
    }
    
    final Paragraph getOwner() {
        return this.owner;
    }
    
    final void setOwner(final Paragraph value) {
        this.owner = value;
    }
    
    // Lazily installs the processor for this story.
    @Override
    final NodeProcessor getProcessor() {
        if (super.getProcessor() == null) {
            super.setProcessor(new StoryCleaner(this));
        }
        return super.getProcessor();
    }
    
    // Rebuilds the header and footer rows of the paragraph when either of them had to be closed.
    static void syncHeaderFooter(final Paragraph paragraph) throws Exception {
        final LayoutRowHeader header = getOrCreateStory(paragraph, true);
        final LayoutRowHeader footer = getOrCreateStory(paragraph, false);
        final int startPosition = paragraph.getStartPosition();
        final int endPosition = paragraph.getEndPosition();
        // Both rows are checked before deciding, so an inactive header and an inactive footer are
        // each detached even when one alone would trigger the rebuild.
        final boolean headerClosed = closeIfOpen(header);
        final boolean footerClosed = closeIfOpen(footer);
        if (!headerClosed && !footerClosed) {
            return;
        }
        // The leading and trailing items are taken before reset so they can be appended again for
        // each row. They are then handed to restore along with the saved positions.
        final ElementList3 leadingItems = paragraph.getLeadingItems(true);
        final ElementList3 trailingItems = paragraph.getTrailingItems(true);
        paragraph.reset();
        paragraph.getLeadingItems(true).appendFrom(leadingItems, header);
        paragraph.getTrailingItems(true).appendFrom(trailingItems, header);
        closeStory(header);
        if (footer != null) {
            paragraph.getLeadingItems(true).appendFrom(leadingItems, footer);
            paragraph.getTrailingItems(true).appendFrom(trailingItems, footer);
            footer.setStartPosition(startPosition);
            closeStory(footer);
        }
        closeStory(header);
        if (footer != null) {
            footer.isActive();
        }
        paragraph.restore(startPosition, endPosition, leadingItems, trailingItems);
    }
    
    private static boolean closeIfOpen(final LayoutRowHeader story) throws Exception {
        // A row counts as changed only when it exists and is not active; a null row gives false
        // without any call on it.
        final boolean changed = story != null && !story.isActive();
        if (changed) {
            story.detach();
        }
        return changed;
    }
    
    static LayoutRowHeader getOrCreateStory(final Paragraph paragraph, final boolean header) throws Exception {
        LayoutRowHeader story = header ? paragraph.getHeaderRow() : paragraph.getFooterRow();
        // A cached row is kept only when its story type equals the key StoryCache computes. For
        // example, a cached type 6 against a key of 7 drops the row and resolves it again.
        if (story != null) {
            final int key = StoryCache.computeKey(paragraph, header);
            final int actual = story.getStory().getStoryType();
            if (key != actual) {
                final Object[] args = { header ? "header" : "footer", actual, key };
                story = null;
            }
        }
        if (story == null) {
            final HeaderFooterStory root = StoryCache.resolve(paragraph, header);
            if (root != null) {
                story = (LayoutRowHeader)root.getHead().getFirstChild();
            }
            // The resolved row, possibly null, is always stored back, so a paragraph whose story
            // cannot be resolved ends with no cached row.
            if (header) {
                paragraph.setHeaderRow(story);
            }
            else {
                paragraph.setFooterRow(story);
            }
            if (story != null) {
                final Object[] args = { paragraph, story.getStory().getStoryType(), story };
                // Only a newly resolved header, not a footer, invalidates the paragraph through
                // TableUtil.
                if (header) {
                    TableUtil.invalidate(paragraph);
                }
            }
        }
        return story;
    }
    
    private static void closeStory(final LayoutRowHeader story) throws Exception {
        // Acts only on an existing inactive row: its story is set inactive and the story root is
        // refreshed with a null argument.
        if (story == null || story.isActive()) {
            return;
        }
        story.getStory().setActive(false);
        final ListNumberingBase root = story.getStory();
        root.refresh(null);
    }
    
    static final class StoryCleaner extends NodeProcessor
    {
        StoryCleaner(final HeaderFooterStory owner) {
            super(owner);
        }
        
        @Override
        final void process(final NodeBase node) throws Exception {
            final LayoutRowHeader row = (LayoutRowHeader)node;
            if (row != null) {
                row.hasContext();
            }
            // An empty row needs no rebuild and is just marked active. Otherwise the row is
            // rebuilt between startUpdate and endUpdate, and its grandparent node is marked
            // active.
            if (row.isEmpty()) {
                row.setActive(true);
                return;
            }
            final Object[] args = { row };
            NodeBase.startUpdate(row);
            row.rebuild();
            row.getParentNode().getParentNode().setActive(true);
            final Object[] args2 = { row };
            NodeBase.endUpdate(row);
        }
    }
}
