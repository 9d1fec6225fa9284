/*
 * Walks a tree of content nodes and paints them into pages through a ContentWriter. dispatch calls
 * accept on a node, which calls back the matching process method here. Simple elements go straight
 * to the writer's current target, and paired begin/end callbacks push and pop state on it. Shapes,
 * lines, curves, shadings and marked content are dropped when the current clip is not visible;
 * otherwise ClipHandler clips them and the result is visited again. Masked images are rebuilt as a
 * new canvas and visited again. The resource cache is shared with the writer, and flush finishes
 * the writer before getPages reads the result.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.CanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ColorSpaceConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContainerElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContentVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.CurveSegment;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.NamedShape;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ScaledElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.TextBlock;
import com.belvovio.signature.internal.c.a.pd.internal.collections.PageList;

/**
* Paints the current document content stream into a set of pages.
*/
public class ContentStreamPainter extends ContentVisitor {

    /**
     * Keeps the graphics state.
     */
    private final com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmfrecords.GraphicsState graphicsState = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmfrecords.GraphicsState();

    /**
     * Keeps internalized resources.
     */
    private final com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources.ResourceCache resourceCache = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources.ResourceCache();

    /**
     * Handles target pages.
     */
    private final ContentWriter contentWriter;

    /**
     * Handles clipping.
     */
    private final ClipHandler clipHandler;
    /**
     * Held only for getLabel and setLabel; no painting method reads it.
     */
    private String label;

    //#region Lifecycle.

    /**
     * Initializes a new instance of the <see cref="ContentStreamPainter"/> class.
     *
     * @param document A <see cref="com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.model.SourceDocument"/> object.
     * @param pageContext A <see cref="PageContext"/> object.
     */
    public ContentStreamPainter(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.model.SourceDocument document, PageContext pageContext) {
        // Field initializers run before the constructor body, so resourceCache already exists here
        // and the painter and writer share one cache.
        this.contentWriter = new ContentWriter(resourceCache);
        this.contentWriter.setDocument(document);
        this.contentWriter.setPageContext(pageContext);
        // The clip handler receives the same page context as the writer.
        this.clipHandler = new ClipHandler(pageContext);
    }

    //#endregion

    //#region ContentVisitor members.

    /**
     * Transfers the source to the target.
     *
     * @param source The source.
     */
    public void dispatch(ContentNode source) {
        // Double dispatch: the node's accept picks which process method of this painter runs.
        source.accept(this);
    }

    /**
     * Finalizes the content.
     */
    public void flush() {
        // Completes output in the writer; the pages returned by getPages come from that same
        // writer.
        contentWriter.finish();
    }

    @Override
    public void processTextFont(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas text) {
        // Text is opened with the font and size first, then given its matrix; processTextEnd
        // closes it through endText.
        contentWriter.beginText(text.getFont(), text.getFontSize());
        contentWriter.setTextMatrix(text.getTextState().getTextMatrix());
    }

    @Override
    public void processTextEnd(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas text) {
        contentWriter.endText();
    }

    @Override
    public void processColor(CanvasElement content) {
        // Pushes a canvas on the current target, and processColorEnd pops it, so the two calls
        // must stay balanced.
        this.contentWriter.getCurrentTarget().pushCanvas(content);
    }

    @Override
    public void processColorEnd(CanvasElement content) {
        this.contentWriter.getCurrentTarget().popCanvas();
    }

    @Override
    public void processImage(ContainerElement elementContainer) {
        // A soft mask counts only when it has content with a nonzero count, and a mask only when
        // its count is nonzero.
        boolean hasSmask = (elementContainer.getSoftMask() != null) && (elementContainer.getSoftMask().getContent() != null) && (elementContainer.getSoftMask().getContent().getCount() != 0);
        boolean hasMask = (elementContainer.getMask() != null) && (elementContainer.getMask().getCount() != 0);
        // Precedence makes this hasSmask || hasMask || (the last four conditions together). For
        // example, with no mask and soft-mask content of count 0 but a non-empty soft-mask color,
        // the third part holds and the branch is taken. With neither mask nor soft mask, the image
        // goes to the else branch unchanged.
        if (hasSmask || hasMask
                || ((elementContainer.getMask() == null) || (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.Color.areEqual(elementContainer.getMaskColor(), com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.Color.EMPTY)))
                        && (elementContainer.getSoftMask() != null) && (elementContainer.getSoftMask().getContent() != null)
                        && (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.Color.areNotEqual(elementContainer.getSoftMaskColor(), com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.Color.EMPTY))) {
            // Move the masked content out into a separate canvas.
            CanvasElement rootElement = new CanvasElement();
            // Builds the list of elements for the masked image from its source, bounds, mask and
            // soft mask.
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2 resultMaskedElement = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2.create(elementContainer.getSource(), elementContainer.getBounds(), elementContainer.getMask(), elementContainer.getSoftMask());
            rootElement.setName(elementContainer.getName());
            // The translate below changes this matrix in place, so a new or copied matrix is set
            // rather than the container's own.
            if (elementContainer.getTransform() == null) {
                rootElement.setTransform(new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.Matrix());
            } else {
                rootElement.setTransform(elementContainer.getTransform().copy());
            }

            // The vertical offset is page height minus the bounds' bottom. For example, a page
            // height of 792 and a bottom of 700 give 92.
            rootElement.getTransform().translate(elementContainer.getOffset().getX(), elementContainer.getPageBounds().getHeight() - elementContainer.getBounds().getBottom(), 1);

            // Clipping path and opacity carry over so the new canvas is painted under the same
            // conditions as the original container.
            rootElement.setClippingPath(elementContainer.getClippingPath());
            rootElement.setOpacity(elementContainer.getOpacity());
            for (int i = 0; i < resultMaskedElement.size(); i++) {
                rootElement.add(resultMaskedElement.get(i));
            }

            // Re-enters this visitor so the new canvas and its children go through the same
            // callbacks; the original container itself is never added.
            rootElement.accept(this);
        } else {
            // Images without masks are added to the current target as they are.
            this.contentWriter.getCurrentTarget().addContainer(elementContainer);
        }
    }

    @Override
    public void processOperand(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2 elementList) {
        // Pushes a list on the current target; processOperandEnd pops it, keeping the nesting
        // balanced.
        this.contentWriter.getCurrentTarget().pushList(elementList);
    }

    @Override
    public void processOperandEnd(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2 elementList) {
        this.contentWriter.getCurrentTarget().popList();
    }

    @Override
    public void processForm(ColorSpaceConverter form) {
        // Conversion receives this painter, the shared graphics state, a false flag and the
        // current target context; when it returns null, nothing is added.
        ColorSpaceConverter newImage = form.convert(this, this.graphicsState, false, this.contentWriter.getCurrentState().getTargetContext());
        if (newImage != null) {
            this.contentWriter.getCurrentTarget().addForm(newImage);
        }
    }

    @Override
    public void processExternalObject(NamedShape externalObject) {
        // External objects and paths are handed to the writer without the clip-visibility check
        // used below.
        this.contentWriter.addExternalObject(externalObject);
    }

    @Override
    public void processPath(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.IndexedNamedElement lineEl) {
        this.contentWriter.addPath(lineEl);
    }

    @Override
    public void processShading(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.RectangleElement shading) {
        // When the current clip is not visible, the shading is skipped entirely and never reaches
        // the clip handler.
        if (this.contentWriter.getCurrentState().getClip().isVisible() != true) {
            return;
        }

        // The clipped result is visited again, so it is painted through whichever callback its own
        // accept selects.
        this.clipHandler.clipShading(shading).accept(this);
    }

    @Override
    public void processLine(ScaledElement lineElement) {
        // The same visibility check and clip-then-visit steps apply to lines, curves, rectangles
        // and marked content.
        if (this.contentWriter.getCurrentState().getClip().isVisible() != true) {
            return;
        }

        this.clipHandler.clipLine(lineElement).accept(this);
    }

    @Override
    public void processCurve(CurveSegment curveEl) {
        if (this.contentWriter.getCurrentState().getClip().isVisible() != true) {
            return;
        }

        this.clipHandler.clipCurve(curveEl).accept(this);
    }

    @Override
    public void processRectangle(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.PolygonElement rectangle) {
        if (this.contentWriter.getCurrentState().getClip().isVisible() != true) {
            return;
        }

        this.clipHandler.clipRectangle(rectangle).accept(this);
    }

    @Override
    public void processMarkedContent(TextBlock markedContent) {

        if (this.contentWriter.getCurrentState().getClip().isVisible() != true) {
            return;
        }

        this.clipHandler.clipMarkedContent(markedContent).accept(this);
    }

    //#endregion

    /**
     * Gets the internalized resource cache.
     */
    public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources.ResourceCache getResourceCache() {
        // The same cache instance that was handed to the ContentWriter in the constructor.
        return this.resourceCache;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public PageList<com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.model.PageContent> getPages() {
        // Pages are held by the writer, not by this painter.
        return contentWriter.getPages();
    }
}
