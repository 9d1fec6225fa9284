/*
 * Turns the break, space and text callbacks of an element walk into HTML output. Text, spaces and
 * special characters go to the OutputWriter. Breaks become empty br elements opened and closed
 * through the FieldContext builder. Page and column breaks also attach CSS to the current cursor,
 * emit nothing when the options suppress breaks, and can be swallowed by a counter that
 * incrementSkip raises.
 */
package com.belvovio.signature.internal.layout5;

final class BreakHandler implements ElementVisitor
{
    private OutputWriter writer;
    private FieldContext context;
    private RenderOptions options;
    /**
     * Number of upcoming page or column breaks to drop; it is only raised by incrementSkip and
     * lowered one per skipped break, so it never goes negative.
     */
    private int skipCount;
    
    BreakHandler(final OutputWriter writer, final FieldContext context, final RenderOptions options) {
        super();
        this.writer = writer;
        this.context = context;
        this.options = options;
    }
    
    @Override
    public final void visitText(final Font font, final String text, final int n) throws Exception {
        this.writer.writeText(font, text, n);
    }
    
    @Override
    public final void visitLineBreak(final Font font) {
        // Every br path closes the element and then calls writer.resetState, in the same order as
        // the page and column break paths.
        this.context.getBuilder().startElement("br", 1);
        this.context.getBuilder().endElement("br");
        this.writer.resetState();
    }
    
    @Override
    public final void visitBreak(final Font font) {
        this.visitLineBreak(font);
    }
    
    @Override
    public final void visitPageBreak(final Font font) {
        if (!this.options.isSuppressBreaks()) {
            // Suppression is checked first, so skips are not used up while breaks are suppressed;
            // a skipped break lowers the counter by one and writes nothing.
            if (this.skipCount > 0) {
                --this.skipCount;
                return;
            }
            this.context.getBuilder().startElement("br", 1);
            final CssDeclarations css;
            (css = new CssDeclarations()).addText("page-break-before", "always");
            css.addText("clear", "both");
            this.context.getCursor().add(css);
            this.context.getBuilder().endElement("br");
            this.writer.resetState();
        }
    }
    
    @Override
    public final void visitColumnBreak(final Font font) {
        if (!this.options.isSuppressBreaks()) {
            if (this.skipCount > 0) {
                --this.skipCount;
                return;
            }
            this.context.getBuilder().startElement("br", 1);
            final CssDeclarations css;
            (css = new CssDeclarations()).addText("mso-column-break-before", "always");
            css.addText("clear", "both");
            this.context.getCursor().add(css);
            this.context.getBuilder().endElement("br");
            this.writer.resetState();
        }
    }
    
    @Override
    public final void visitSpace(final Font font) throws Exception {
        this.writer.writeSpace(font);
    }
    
    @Override
    public final void visitNonBreakingSpace(final Font font) throws Exception {
        this.writer.writeEntity(font, "&#xa0;");
    }
    
    @Override
    public final void visitNonBreakingHyphen(final Font font) throws Exception {
        this.writer.writeEntity(font, "&#x2011;");
    }
    
    @Override
    public final void visitSoftHyphen(final Font font) throws Exception {
        this.writer.writeEntity(font, "&#xad;");
    }
    
    @Override
    public final void visitDirectionMark(final Font font, final boolean rightToLeft) throws Exception {
        // Writes U+200F when rightToLeft is true and U+200E otherwise.
        this.writer.writeEntity(font, rightToLeft ? "&#x200f;" : "&#x200e;");
    }
    
    final void incrementSkip() {
        ++this.skipCount;
    }
    
    final int getSkipCount() {
        return this.skipCount;
    }
}
