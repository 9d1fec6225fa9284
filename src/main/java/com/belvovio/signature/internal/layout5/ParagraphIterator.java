/*
 * Walks paragraph runs, tracks which paragraph attributes apply to the current text, and can be
 * frozen in place. Attributes are saved when a paragraph or table node starts, or when a character
 * break occurs. They move into pendingParagraph when the next paragraph starts.
 */
package com.belvovio.signature.internal.layout5;

final class ParagraphIterator extends ParagraphRunIterator
{
    private AttrSet pendingParagraph;
    private AttrSet savedParagraph;
    private boolean suspended;
    
    ParagraphIterator(final Iterable<Node> nodes, final Paragraph para) {
        super(nodes, para);
    }
    
    @Override
    final boolean moveNext() throws Exception {
        // while suspended the iterator stays where it is
        if (this.suspended) {
            // Returning true without calling super keeps the position unchanged, so a caller
            // looping on moveNext sees the same item until resume is called.
            return true;
        }
        return super.moveNext();
    }
    
    @Override
    protected final void onCharacter(final char ch) {
        // Fills the value only when the paragraph start left it null; later characters keep
        // whatever is already there.
        if (this.pendingParagraph == null) {
            this.pendingParagraph = this.getCurrentRun().getPendingParagraph();
        }
    }
    
    @Override
    protected final void onCharacterBreak(final char ch) {
        this.savedParagraph = this.getCurrentRun().getPendingParagraph();
    }
    
    @Override
    protected final void onNodeStart() {
        if (this.isParagraph() || this.isTable()) {
            this.savedParagraph = ((this.getCurrentParagraph() != null) ? this.getCurrentParagraph().getParaAttrs() : null);
        }
    }
    
    @Override
    protected final void onParagraphStart() {
        this.pendingParagraph = this.savedParagraph;
        this.savedParagraph = null;
    }
    
    @Override
    final boolean isSuspended() {
        return this.suspended;
    }
    
    final void suspend() {
        this.suspended = true;
    }
    
    final void resume() {
        this.suspended = false;
    }
    
    final AttrSet getPendingParagraph() {
        return this.pendingParagraph;
    }
}
