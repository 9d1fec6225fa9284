/*
 * Draws geometry trees onto a RenderTarget, and also produces such trees from an HTML document
 * through renderArtificial. applyCommand takes either a vertex tree, which this visitor walks, or
 * an SVG element, which it hands to an SVG renderer. Visiting a vertex first regroups the
 * styled-element begin/end markers among its children into nested elements. The visit/leave
 * callbacks then open and close rendering scopes, push transforms, opacity, pen and brush settings
 * into the target's graphics context, and emit path segments. State shared across callbacks is the
 * `first` flag for path figures, the stack of accumulated composite transforms and the resources
 * set on each vertex.
 */
package com.belvovio.signature.internal.c.a.pd.internal.artificial;

import com.belvovio.signature.internal.c.a.pd.internal.command.RenderCommand;
import com.belvovio.signature.internal.c.a.pd.internal.command.SvgCommand;
import com.belvovio.signature.internal.c.a.pd.internal.command.VertexCommand;
import com.belvovio.signature.internal.c.a.pd.internal.document.SourceDocument;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Brush;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Color;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Font;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.LinearGradientBrush;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.SolidBrush;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.TextureBrush;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlDocument;
import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGSVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.IBrush;
import com.belvovio.signature.internal.html.rendering.FormControlRenderer;
import com.belvovio.signature.internal.html.rendering.LinearGradientBrushWrapper;
import com.belvovio.signature.internal.html.rendering.RenderContext;
import com.belvovio.signature.internal.html.rendering.RenderContextFactory;
import com.belvovio.signature.internal.html.rendering.RenderSettings;
import com.belvovio.signature.internal.html.rendering.RenderTarget;
import com.belvovio.signature.internal.html.rendering.RenderingOptions;
import com.belvovio.signature.internal.html.rendering.SolidBrushWrapper;
import com.belvovio.signature.internal.html.rendering.SvgDocumentRenderer;
import com.belvovio.signature.internal.html.rendering.TextureBrushWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.MatrixFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.BezierShape2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.CompositeElement;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.CompositeNode;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.EmbeddedImage;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.FreeTextField;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.GlyphPath;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Marker2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.NodeVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.PathFigureElement;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.PathFlattener;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.PdfVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Polygon;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.RadioButton;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TableElement2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TextBlock;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Vertex;
import com.belvovio.signature.internal.c.a.pd.internal.htmlrender.DocumentRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.htmlrender.DocumentTreeBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.layout18.StyledElement;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.PathPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Console2;

/**
 * Applies render commands to a graphics context.
 */
public class ArtificialElementRenderer extends NodeVisitor {

    /**
     * Styled elements whose element matches this tag are not passed to renderElement or
     * finishElement, but their appearance font is still applied.
     */
    protected TagName artificialElementTag = TagName.of("ArtificialElement");
    private RenderTarget graphics;
    /**
     * True until the current path figure has emitted its starting moveTo. visitPathFigure sets it,
     * and the first polygon or Bezier segment clears it.
     */
    private boolean first = true;
    /**
     * When set, each vertex taken from a VertexCommand gets these resources before it is visited.
     */
    private TextRun resources;
    /**
     * Holds the accumulated composite-element transforms. A push in visitCompositeElement is
     * matched by a pop in leaveCompositeElement under the same pen test.
     */
    private Stack2<Matrix2> matrixStack = new Stack2<Matrix2>();

    public ArtificialElementRenderer(RenderTarget graphics) {
        this.graphics = graphics;
    }

    /**
     * Builds a render context from the settings, renders the HTML document into its source
     * document, and returns the vertices gathered for that document. The context, document, tree
     * builder and document renderer are disposed in the reverse order of creation, even if
     * rendering throws.
     */
    public static Vertex[] renderArtificial(RenderingOptions renderingOptions, RenderSettings renderSettings, Document2 document) {
        RenderContext artificialRenderContext = RenderContextFactory.createRenderContext(renderSettings);
        try {
            SourceDocument renderDocument = artificialRenderContext.getDocument();
            try {
                DocumentTreeBuilder renderBuilder = new DocumentTreeBuilder(renderDocument);
                try {
                    // The document's context is cast to HtmlBrowsingContext, so a document with
                    // another kind of context fails here with a ClassCastException.
                    DocumentRenderer documentRenderer = new DocumentRenderer((HtmlBrowsingContext) document.getContext(), renderBuilder, renderingOptions);
                    try {
                        // render document
                        documentRenderer.render(TypeConverter.as(document, HtmlDocument.class));
                        // The vertices are copied into an array before the finally blocks dispose
                        // the document they were gathered from.
                        return artificialRenderContext.getVertices(renderDocument).toArray(new Vertex[0]);
                    } finally {
                        if (documentRenderer != null) {
                            documentRenderer.dispose();
                        }
                    }
                } finally {
                    if (renderBuilder != null) {
                        renderBuilder.dispose();
                    }
                }
            } finally {
                if (renderDocument != null) {
                    renderDocument.dispose();
                }
            }
        } finally {
            if (artificialRenderContext != null) {
                artificialRenderContext.dispose();
            }
        }
    }

    /**
     * Looks through chains of single-child composites for a StyledElement. For example, a
     * composite whose only child is a composite wrapping a StyledElement yields that
     * StyledElement. A null node, or any level with zero or several children, yields null.
     */
    private static StyledElement unwrapElement(CompositeNode node) {
        if (node == null) {
            return null;
        }

        StyledElement styledElement = TypeConverter.as(node, StyledElement.class);
        if (styledElement != null) {
            return styledElement;
        }

        if (node.getChildCount() != 1) {
            return null;
        }

        return unwrapElement(TypeConverter.as(node.getChild(0), CompositeNode.class));
    }

    /**
     * Walks the children of each level and treats visible StyledElements as openers and invisible
     * ones as closers, matched by element identity against the top of a per-level stack. A closer
     * that doesn't match the top is only written to the console, and the stack is left as it is.
     * Children that unwrap to a StyledElement are replaced in place by it, and other children are
     * searched recursively with their own fresh stack.
     */
    private static void mergeSiblings(CompositeNode node) {
        if (node == null) {
            return;
        }

        Stack2<StyledElement> siblings = new Stack2<StyledElement>();
        for (int i = 0; i < node.getChildCount(); i++) {
            StyledElement styled = unwrapElement(TypeConverter.as(node.getChild(i), CompositeNode.class));
            if (styled != null) {
                if (styled.isVisible()) {
                    siblings.push(styled);
                } else if (siblings.size() > 0 && styled.getElement() == siblings.peek().getElement()) {
                    siblings.pop();
                } else {
                    Console2.writeLine("ERROR:{0}; hash:{1}", styled.getElement().getTagName(), styled.getElement().hashCode());
                }

                // Swapping the wrapper for the unwrapped element at the same index keeps the loop
                // index valid, because the child count does not change.
                if (styled != node.getChild(i)) {
                    node.removeChildAt(i, node.getChild(i));
                    node.insertChild(i, styled);
                }
            } else {
                mergeSiblings(TypeConverter.as(node.getChild(i), CompositeNode.class));
            }
        }
    }

    /**
     * Despite its name, returns bounds: a StyledElement's stored bounds, or otherwise the extent
     * that PathFlattener measures for the node.
     */
    private static Rectangle2 resolveColor(Node2 node) {
        StyledElement styled = TypeConverter.as(node, StyledElement.class);
        if (styled != null) {
            return styled.getBounds();
        }

        return new PathFlattener().measure(node);
    }

    /**
     * Folds each opener, plus everything up to its matching closer, into the opener itself, then
     * removes the closer. For example, children [A visible, X, A invisible] give: A is pushed, X
     * is handed to A and removed, and the closer pops A, sets its bounds and is removed, leaving
     * [A]. Each removal steps i and childCount back by one, so the next child, which shifted into
     * slot i, is not skipped.
     */
    private static void flattenElements(CompositeNode node) {
        if (node == null) {
            return;
        }

        Stack2<StyledElement> siblings = new Stack2<StyledElement>();
        for (int i = 0, childCount = node.getChildCount(); i < childCount; i++) {
            StyledElement styled = TypeConverter.as(node.getChild(i), StyledElement.class);
            if (styled != null) {
                if (styled.isVisible()) {
                    // push new element
                    if (siblings.size() > 0) {
                        siblings.peek().setElement(styled);

                        node.removeChildAt(i, styled);

                        i--;
                        childCount--;
                    }
                    siblings.push(styled);
                } else if (siblings.size() > 0 && siblings.peek().getElement() == styled.getElement()) {
                    // pop the top, remove the node
                    StyledElement previous = siblings.pop();

                    // The bounds become the union of the children's bounds. An empty running
                    // bounds is replaced by the next child's, and empty child bounds are skipped.
                    // So children measuring empty, then R1, then R2 give R1 combined with R2
                    // through Rectangle2.fromPoints.
                    if (previous.getChildCount() > 0) {
                        previous.setBounds(resolveColor(previous.getChild(0)).getBounds());

                        for (int j = 1; j < previous.getChildCount(); j++) {
                            Rectangle2 rc = resolveColor(previous.getChild(j)).getBounds();
                            if (previous.getBounds().isEmpty()) {
                                previous.setBounds(rc.getBounds());
                            } else if (!rc.isEmpty()) {
                                previous.setBounds(Rectangle2.fromPoints(previous.getBounds().getBounds(), rc.getBounds())
                                        .getBounds());
                            }
                        }
                    }

                    node.removeChildAt(i, styled);

                    i--;
                    childCount--;
                }
            } else {
                // A non-styled child inside an open element belongs to that element. It is handed
                // over and removed, and it is not searched recursively here.
                if (siblings.size() > 0) {
                    siblings.peek().setElement(node.getChild(i));

                    node.removeChildAt(i, node.getChild(i));

                    i--;
                    childCount--;
                    continue;
                }

                flattenElements(TypeConverter.as(node.getChild(i), CompositeNode.class));
            }
        }
    }

    /**
     * Perform the command
     */
    public void applyCommand(RenderCommand cmd) {
        // Type 0 carries a vertex tree, which is walked by this visitor starting from the vertex.
        // Type 1 carries an SVG root, which is drawn directly onto the same target. Any other type
        // is ignored.
        switch (cmd.getType()) {
            // we have the vertex or geometry object
            case 0: {
                Vertex element = ((VertexCommand) cmd).getVertex();

                if (resources != null) {
                    element.setResources(resources);
                }

                element.accept(this);
                break;
            }

            // we have the vector image
            case 1: {
                SVGSVGElement element = ((SvgCommand) cmd).getElement();

                new SvgDocumentRenderer().renderElements(graphics, false, element);
                break;
            }

            default:
                break;
        }
    }

    private void reset() {
    }

    public void setResources(TextRun value) {
        resources = value;
    }

    /**
     * The tree is regrouped before drawing, merging first and then flattening, so the visit
     * callbacks for the vertex's children see nested styled elements rather than flat
     * opener/closer markers.
     */
    @Override
    public void visitVertex(Vertex vertex) {
        mergeSiblings(vertex);
        flattenElements(vertex);
        graphics.renderBorder(new SizeF2(vertex.getX(), vertex.getY()));
    }

    @Override
    public void leaveVertex(Vertex vertex) {
        graphics.clearClip();
    }

    /**
     * Uses the same condition as leaveCompositeElement, so every beginRendering here has a
     * matching endRendering there.
     */
    @Override
    public void visitCompositeElement(CompositeElement element) {
        if ((element.getTransform() != null || (element.getPen() != null && !element.getPen().isIdentity()))) {
            graphics.beginRendering();
        }

        // apply transformation
        if ((element.getPen() != null && !element.getPen().isIdentity())) {
            new Matrix2();
            Matrix2 transform = MatrixFormatter.createMatrix(element.getPen());
            graphics.getGraphicContext().transform(transform);

            // The first matrix is pushed as a copy. Later ones are multiplied with the current
            // top, so the top always holds the combined transform of all open composites.
            if (matrixStack.size() == 0) {
                matrixStack.push(transform.copy());
            } else {
                transform.multiply(matrixStack.peek(), 1);
                matrixStack.push(transform);
            }
        }

        // then opacity
        if (element.getTransform() != null && element.getTransform().getChildCount() != 0) {
            Matrix2 matrix = new Matrix2();

            if ((element.getTransform().getPen() != null && !element.getTransform().getPen()
                                                                          .isIdentity())) {
                matrix = MatrixFormatter.createMatrix(element.getTransform().getPen());
                element.getTransform().setPen((AffineMatrix) null);
            }

            // process children transformation matrixes
            element.getTransform().accept(this);

            if (!matrix.isAffine()) {
                graphics.getGraphicContext().transform(matrix);
            }

            // Opacity comes from the group's level and is set after its children have been
            // visited.
            graphics.setOpacity(element.getTransform().getLevel());

            if (!matrix.isAffine()) {
                element.getTransform().setPen(MatrixFormatter.formatPair(matrix));
                if (matrixStack.size() > 0) {
                    graphics.getGraphicContext().setTransformationMatrix(matrixStack.peek());
                } else {
                    graphics.getGraphicContext().setTransformationMatrix(new Matrix2());
                }
            }
        }
    }

    @Override
    public void leaveCompositeElement(CompositeElement element) {
        // This repeats the visit-side tests, so the rendering scope and the matrix stack stay
        // balanced.
        if ((element.getTransform() != null || (element.getPen() != null && !element.getPen().isIdentity()))) {
            graphics.endRendering();
        }

        // pop transformation matrix
        if ((element.getPen() != null && !element.getPen().isIdentity())) {
            matrixStack.pop();
        }
    }

    @Override
    public boolean visitNode(PdfVisitor node) {
        // The return value decides whether the target accepts the element. Elements with the
        // artificial tag, and nodes that are not StyledElements, always return true.
        StyledElement styledElement = TypeConverter.as(node, StyledElement.class);
        if (styledElement != null) {
            if (styledElement.getAppearance() != null) {
                applyFont(styledElement.getAppearance());
            }

            if (!artificialElementTag.matches(styledElement.getElement())) {
                return graphics.renderElement(styledElement.getElement(), styledElement.getBounds().getBounds());
            }
        }

        return true;
    }

    @Override
    public void leaveNode(PdfVisitor node) {
        // Calls finishElement for the same elements that visitNode passed to renderElement.
        StyledElement styledElement = TypeConverter.as(node, StyledElement.class);
        if (styledElement != null && !artificialElementTag.matches(styledElement.getElement())) {
            graphics.finishElement(styledElement.getElement());
        }
    }

    /**
     * Brush types 0, 2 and 3 are wrapped as solid, texture and linear-gradient brushes. Every
     * other type, including 1, falls back to a transparent white solid brush.
     */
    private IBrush createBrush(Brush brush) {
        switch (brush.getType()) {
            case 0:
                return new SolidBrushWrapper((SolidBrush) brush);
            case 2:
                return new TextureBrushWrapper<>((TextureBrush) brush);
            case 3:
                return new LinearGradientBrushWrapper<>((LinearGradientBrush) brush);
            default:
                return new SolidBrushWrapper(new SolidBrush(Color.TransparentWhite));
        }
    }

    @Override
    public void visitGlyphPath(GlyphPath path) {
        // Uses the same condition as leaveGlyphPath, so the rendering scope opened here is closed
        // there.
        if ((path.getTransform() != null || (path.getClip() != null && !path.getClip().isIdentity()))) {
            graphics.beginRendering();
        }

        // apply transformation
        if ((path.getClip() != null && !path.getClip().isIdentity())) {
            // The clip matrix, when it is not identity, is applied as a transform on the graphics
            // context.
            graphics.getGraphicContext().transform(MatrixFormatter.createMatrix(path.getClip()));
        }

        // then opacity
        if (path.getTransform() != null && path.getTransform().getChildCount() != 0) {
            path.getTransform().accept(this);
            graphics.setOpacity(path.getTransform().getLevel());
        }

        // Every stroke attribute is copied from the pen before drawing. The stroke brush is
        // replaced only when the pen has a brush, so otherwise the previous stroke brush stays in
        // effect.
        if (path.getPen() != null) {
            // apply pen
            graphics.getGraphicContext().setLineWidth(path.getPen().getWidth());
            graphics.getGraphicContext().setLineJoin(path.getPen().getLineJoin());
            graphics.getGraphicContext().setMiterLimit(path.getPen().getMiterLimit());
            graphics.getGraphicContext().setLineCap(path.getPen().getLineCap());
            graphics.getGraphicContext().setLineDashStyle(path.getPen().getDashStyle());
            graphics.getGraphicContext().setLineDashOffset(path.getPen().getDashOffset());
            graphics.getGraphicContext().setLineDashCap(path.getPen().getDashCap());
            graphics.getGraphicContext().setLineDashPattern(path.getPen().getDashPattern());

            if (path.getPen().getBrush() != null) {
                graphics.getGraphicContext().setStrokeBrush(createBrush(path.getPen().getBrush()));
            }
        }

        if (path.getBrush() != null) {
            graphics.getGraphicContext().setFillBrush(createBrush(path.getBrush()));
        }
    }

    @Override
    public void leaveGlyphPath(GlyphPath path) {
        // With both a brush and a pen the box is filled and stroked, with a brush alone it is
        // filled, and with a pen alone only the path is stroked. A path with neither draws
        // nothing.
        if (path.getBrush() != null && path.getPen() != null) {
            graphics.renderBox(path.getLevel());
        } else if (path.getBrush() != null) {
            graphics.paintBox(path.getLevel());
        } else if (path.getPen() != null) {
            graphics.strokePath();
        }

        if ((path.getTransform() != null || (path.getClip() != null && !path.getClip().isIdentity()))) {
            graphics.endRendering();
        }
    }

    @Override
    public void visitPathFigure(PathFigureElement element) {
        // Makes the first polygon or Bezier segment of the figure start a new subpath with moveTo.
        first = true;
    }

    @Override
    public void leavePathFigure(PathFigureElement element) {
        if (element.isClosed()) {
            graphics.closePath();
        }
    }

    @Override
    public void visitPolygon(Polygon polygon) {
        if (polygon.getPoints().size() <= 0) {
            return;
        }

        // At figure start, point 0 becomes the moveTo and i = 0 skips it in the loop. Otherwise
        // every point is joined with lineTo. So P0, P1, P2 at figure start give moveTo P0, lineTo
        // P1, lineTo P2, while a later segment gives lineTo P0, P1 and P2.
        int i = 1;
        if (first) {
            graphics.moveTo(((PathPoint) polygon.getPoints().get_Item(0)).getPoint());
            first = false;
            i = 0;
        }
        for (int j = 0; j < polygon.getPoints().size(); j++) {
            if (i == 0 && j == 0) {
                continue;
            }

            graphics.lineTo(((PathPoint) polygon.getPoints().get_Item(j)).getPoint());
        }
    }

    @Override
    public void visitBezier(BezierShape2 shape) {
        // The Bezier's first point either starts the subpath or is joined to the previous segment.
        // The remaining three points go to renderBoxes in order.
        if (first) {
            graphics.moveTo(shape.getBezier().getPoint1().getPoint());
            first = false;
        } else {
            graphics.lineTo(shape.getBezier().getPoint1().getPoint());
        }

        graphics.renderBoxes(shape.getBezier().getPoint2().getPoint(),
                             shape.getBezier().getPoint3().getPoint(),
                             shape.getBezier().getPoint4().getPoint());
    }

    @Override
    public void visitImage(EmbeddedImage image) {
        int interpolationMode = 0;

        // map the image's interpolation to the render target's mode
        switch (image.getLength()) {
            case 1:
                interpolationMode = 2;
                break;
            case 2:
                interpolationMode = 8;
                break;
            case 3:
            case 5:
                interpolationMode = 6;
                break;
            case 4:
                interpolationMode = 5;
                break;
            case 6:
                interpolationMode = 1;
                break;
            case 7:
                interpolationMode = 3;
                break;
            case 8:
                interpolationMode = 7;
                break;
            default:
                break;
        }

        // The image is placed at the matrix's translation and sized by its dimensions.
        graphics.drawImage(image.getData(), interpolationMode,
                           new Rectangle2(image.getMatrix().getTx(), image.getDimensions().toSize()));
    }

    @Override
    public void visitTextRun(TextRun textRun) {
        // beginRendering and endRendering are always paired here, so the transform, font and
        // brushes set for this run are confined to it.
        graphics.beginRendering();

        if (textRun.getTransform() != null && !textRun.getTransform().isIdentity()) {
            graphics.getGraphicContext()
                    .transform(MatrixFormatter.createMatrix(textRun.getTransform()));
        }

        applyFont(textRun.getFont());
        graphics.getGraphicContext().setCharacterSpacing(textRun.getCharSpacing());
        graphics.getGraphicContext()
                .setFillBrush(createBrush(new SolidBrush(textRun.getColor())));
        // The text is filled first. A non-empty font-spec color then sets a stroke brush, and
        // drawText runs again at the same origin.
        graphics.drawTextAt(textRun.getText(), textRun.getOffset().getOrigin());

        if (!textRun.getFontSpec().isEmpty()) {
            graphics.getGraphicContext()
                    .setStrokeBrush(createBrush(new SolidBrush(textRun.getFontSpec())));
            graphics.drawText(textRun.getText(), textRun.getOffset().getOrigin());
        }

        graphics.endRendering();
    }

    /**
     * Sets the family, size and style on the graphics context. It is shared by visitNode for
     * element appearances and by visitTextRun.
     */
    protected void applyFont(Font font) {
        graphics.getGraphicContext().setFont(font.getFamilyName());
        graphics.getGraphicContext().setFontSize(font.getSize());
        graphics.getGraphicContext().setFontStyle(font.getStyle());
    }

    @Override
    public void visitTextBlock(TextBlock textBlock) {
        // A linked block is drawn through a temporary composite that uses the link as its group
        // and a pure translation to the block's position, so the linked content is offset by that
        // position.
        if (textBlock.getLink() != null) {
            CompositeElement element = new CompositeElement();
            element.setTransform(textBlock.getLink());
            element.setPen(new AffineMatrix(1.0F, 0.0F, 0.0F, 1.0F,
                                            textBlock.getPosition()
                                                     .getX(),
                                            textBlock.getPosition()
                                                     .getY()));

            element.accept(this);
        }

        // The block is then drawn by a form-control renderer that calls back into this visitor.
        FormControlRenderer.create(textBlock).render(this);
    }

    @Override
    public void visitTable(TableElement2 table) {
        // Tables are drawn by a form-control renderer that calls back into this visitor.
        FormControlRenderer.create(table).render(this);
    }

    @Override
    public void visitRadioButton(RadioButton radioButton) {
        // Radio buttons are drawn the same way, through a form-control renderer that calls back
        // into this visitor.
        FormControlRenderer.create(radioButton).render(this);
    }

    @Override
    public void visitMarker(Marker2 marker) {
        // Markers go through a form-control renderer as well, with this visitor passed in for the
        // callbacks.
        FormControlRenderer.create(marker).render(this);
    }

    @Override
    public void visitFreeTextField(FreeTextField field) {
        // Free-text fields likewise go through a form-control renderer that uses this visitor.
        FormControlRenderer.create(field).render(this);
    }
}
