/*
 * Lays out one paragraph by visiting its nodes. The constructor builds a graphics context and a
 * page renderer that shares it, using the paragraph's section layout and default render options.
 * Each visit callback hands its node to that renderer, and leaving the bookmark finishes rendering
 * and captures the context's current result. getResult returns null until leaveBookmark has run.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ContainerNode;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;

final class DocumentLayoutVisitor extends NodeVisitor {
    private PageRenderer renderer;
    private GraphicsStateManager layoutContext;
    private RenderResult result;

    DocumentLayoutVisitor(ParagraphNode paragraph, boolean hasFixedText) {
        // The renderer built below shares this context, which is why leaveBookmark reads the
        // result from the context rather than from the renderer.
        layoutContext = BorderFactory.createContext(paragraph, new ContainerNode(0));
        RenderOptions options = new RenderOptions();
        PageInfo layout = paragraph.getSection().getLayout();
        renderer = new PageRenderer(layoutContext, options, layout, hasFixedText);
    }

    @Override
    final void visitBookmark(FieldRunVisitor bookmark) throws Exception {
        renderer.begin(bookmark);
    }

    @Override
    final void leaveBookmark(FieldRunVisitor bookmark) throws Exception {
        renderer.finish();
        result = layoutContext.getCurrent();
    }

    @Override
    final void visitTab(TabNode tab) throws Exception {
        renderer.renderImage(tab);
    }

    @Override
    final void visitImage(ImageNode image) {
        renderer.addRun(image);
    }

    @Override
    final void visitComment(CommentNode comment) throws Exception {
        renderer.renderLineEnd(comment);
    }

    @Override
    final void visitFigure(ShapeLayout5 figure) throws Exception {
        renderer.renderLink(figure);
    }

    @Override
    final void visitText(TextSpanNode textNode) {
        renderer.addRun(textNode);
    }

    @Override
    final void visitBreak(TextNode breakNode) {
        renderer.addRun(breakNode);
    }

    @Override
    final void visitRow(ProxyRecord row) throws Exception {
        renderer.renderAnnotation(row);
    }

    final RenderResult getResult() {
        return result;
    }
}
