/*
 * Base for style builders that keep a stack of styles. pushStyle asks the subclass for a new style
 * and falls back to the current top, so every push adds exactly one entry and can be undone by one
 * popStyle.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Stack2;

abstract class StyleStackBase
{
    protected StyleProperties shapeContext;
    protected Document document;
    protected CssFontApplier styleSource;
    protected ParagraphStyleApplier options;
    /**
     * The top of this stack is the current style; the stack starts empty.
     */
    private Stack2<Style> styles;
    
    protected StyleStackBase(final Document document, final StyleProperties shapeContext, final ParagraphStyleApplier options, final CssFontApplier styleSource) {
        super();
        this.styles = new Stack2<Style>();
        this.document = document;
        this.shapeContext = shapeContext;
        this.options = options;
        this.styleSource = styleSource;
    }
    
    abstract void prepareStyles() throws Exception;
    
    final void pushStyle() throws Exception {
        Style currentStyle;
        // A null from createStyle pushes the current top again, so push and pop calls stay
        // balanced.
        if ((currentStyle = this.createStyle(2)) == null) {
            currentStyle = this.getCurrentStyle();
        }
        this.styles.push(currentStyle);
    }
    
    final void popStyle() {
        this.styles.size();
        this.styles.pop();
    }
    
    /**
     * Called by pushStyle with the argument 2.
     */
    abstract Style createStyle(final int p0) throws Exception;
    
    abstract Style createDefaultStyle();
    
    /**
     * Returns null when nothing has been pushed.
     */
    protected final Style getCurrentStyle() {
        if (this.styles.size() > 0) {
            return this.styles.peek();
        }
        return null;
    }
}
