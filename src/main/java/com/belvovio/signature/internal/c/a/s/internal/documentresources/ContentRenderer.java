/*
 * Walks a diagram tree and turns its nodes into drawing calls on an output reached through a
 * CssCallback, which wraps this renderer's own DeviceContext. draw starts the walk from a root
 * node, and flush passes straight through to the render context. Enter and leave callbacks push
 * state on entry and pop it on leave, so offsets, transforms and styles set for a node are removed
 * when the walk leaves it. Text, shape, list, line and group nodes are first converted by an
 * AppearanceBuilder and the result is walked again. Text that needs brush or outline effects is
 * rebuilt as glyph outlines.
 */
package com.belvovio.signature.internal.c.a.s.internal.documentresources;

import com.belvovio.signature.internal.c.a.s.internal.common.DocumentInfo2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramNode;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramWalker;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Drawable;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingStyle;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.IndexedText;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.NamedElement;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.PathPoint;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Segment;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextBlock;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextElement;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextElement2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextShape2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextShape3;
import com.belvovio.signature.internal.pathbuild.ImageNodeCache;
import com.belvovio.signature.internal.c.a.s.internal.rendering.DeviceContext;
import com.belvovio.signature.internal.text2.ArgbColor;

public class ContentRenderer extends DiagramWalker {

    private final DeviceContext graphicsState;
    /**
     * All state pushes and drawing calls go through this callback, which is built around
     * graphicsState.
     */
    private final CssCallback renderContext;
    private AppearanceBuilder brushConverter;

    /**
     * Shared by every Drawable transform this renderer performs, for its whole lifetime.
     */
    private final ImageNodeCache resourceCache = new ImageNodeCache();

    /**
     * Each renderer gets a fresh DeviceContext. The same RenderState object is handed to both the
     * callback and the AppearanceBuilder.
     */
    public ContentRenderer(DocumentInfo2 documentInfo, RenderState renderState) {
        this.graphicsState = new DeviceContext();
        this.renderContext = new CssCallback(graphicsState);
        this.renderContext.setDocumentInfo(documentInfo);
        this.renderContext.setRenderState(renderState);
        this.brushConverter = new AppearanceBuilder(renderState);
    }

    /// Renders the specified <see cref="DiagramNode"/>.
    public final void draw(DiagramNode diagramNode) {
        visit(diagramNode);
    }

    /// Flushes the renderer.
    public final void flush() {
        this.renderContext.flush();
    }

    public final DeviceContext getGraphicsState() {
        return this.graphicsState;
    }

    @Override
    public void onEnter(PathPoint pathPoint) {
        // Entry pushes two things, the point's offset and its location transform, while onLeave
        // calls popState once, so change these two methods together.
        this.renderContext.pushOffset(pathPoint.getX(), pathPoint.getY());
        this.renderContext.pushTransform(pathPoint.getLocation().getTransform());
    }

    @Override
    public void onLeave(PathPoint pathPoint) {
        this.renderContext.popState();
    }

    @Override
    public void onEnter(DrawingStyle drawingStyle) {
        // pushStyle here and popStyle in onLeave must stay paired so the style applies only while
        // this node and its children are walked.
        this.renderContext.getOutput().pushStyle(drawingStyle);
    }

    @Override
    public void onLeave(DrawingStyle drawingStyle) {
        this.renderContext.getOutput().popStyle();
    }


    @Override
    public void onVisit(TextElement2 paragraph) {
        // && binds tighter than ||, so this is true in three cases. First, the pen's brush has a
        // nonzero kind. Second, the paragraph's brush has a nonzero kind. Third, there is no
        // visible fill (no brush, or a transparent color) while the pen has a brush and a
        // non-transparent pen color. Example: a null brush, a pen brush of kind 0 and an opaque
        // pen color give true through the third case.
        boolean drawEmulatedBold =
                paragraph.getPen() != null && paragraph.getPen().getBrush() != null && paragraph.getPen().getBrush().getKind() != 0
                || paragraph.getBrush() != null && paragraph.getBrush().getKind() != 0
                || (paragraph.getBrush() == null
                        || ArgbColor.opEquality(paragraph.getColor(), ArgbColor.Transparent))
                        && paragraph.getPen() != null && paragraph.getPen().getBrush() != null
                        && ArgbColor.opInequality(paragraph.getPenColor(), ArgbColor.Transparent);
        // When none of the cases holds, the paragraph goes to the output as text in one call.
        if (!drawEmulatedBold) {
            this.renderContext.getOutput().drawText(paragraph);
        } else {
            // Otherwise the text becomes glyph outlines held in a new DrawingStyle that carries
            // the paragraph's bounds, matrix, fill and stroke.
            DrawingStyle ds = new DrawingStyle();
            GlyphPath glyphPath = GlyphPath.fromText(paragraph);
            ds.setBounds(paragraph.getBounds());
            if (paragraph.getTransform() == null) {
                ds.setMatrix(new Matrix2());
            } else {
                ds.setMatrix(paragraph.getTransform().getMatrix());
            }
            // Moves the origin to the text's x and to the baseline minus the font ascent. Example:
            // a baseline y of 100 with an ascent of 12 gives a y offset of 88.
            ds.getMatrix().translate(paragraph.getPosition().getX(),
                    paragraph.getBaseline().getY() - paragraph.getFont().getAscent(), 1);
            ds.setFillStyle(paragraph.getFillStyle());
            ds.setStrokeStyle(paragraph.getStrokeStyle());
            for (int i = 0; i < glyphPath.getCount(); i++) {
                ds.addChild(glyphPath.get(i));
            }
            // The DrawingStyle is walked by this same renderer, so the style push and the
            // GlyphPath handlers below do the actual drawing.
            visit(ds);
        }
    }

    /**
     * beginPath on entry and drawPath on leave bracket whatever is visited in between, so the pair
     * must stay matched.
     */
    @Override
    public void onLeave(GlyphPath path) {
        this.renderContext.getOutput().drawPath(path);
    }

    @Override
    public void onEnter(GlyphPath path) {
        this.renderContext.getOutput().beginPath();
    }

    @Override
    public void onVisit(Drawable drawable) {
        // The transform receives this renderer, the shared cache, false and the current options. A
        // null result means nothing is drawn.
        drawable = drawable.transform(this, resourceCache, false, this.renderContext.getState().getOptions());
        if (drawable != null) {
            this.renderContext.getOutput().drawElement(drawable);
        }
    }

    @Override
    public void onVisit(NamedElement element) {
        // Named elements and indexed text only change render context state, and no drawing call is
        // made for them here.
        this.renderContext.applyElement(element);
    }

    @Override
    public void onVisit(IndexedText element) {
        this.renderContext.applyText(element);
    }

    @Override
    public void onVisit(TextShape3 textNode) {
        if (!this.renderContext.getState().getVisibility().isVisible()) {
            //the object is invisible, doesn't need further processing
            return;
        }
        // The AppearanceBuilder converts the node, and the result is walked in turn, so it reaches
        // the handlers in this class.
        visit(this.brushConverter.renderText(textNode));
    }

    @Override
    public void onVisit(Segment lineNode) {
        if (!this.renderContext.getState().getVisibility().isVisible()) {
            //the object is invisible, doesn't need further processing
            return;
        }
        // Line nodes are converted with renderPlaceholder before being walked.
        visit(this.brushConverter.renderPlaceholder(lineNode));
    }

    @Override
    public void onVisit(TextShape2 cellNode) {
        if (!this.renderContext.getState().getVisibility().isVisible()) {
            //the object is invisible, doesn't need further processing
            return;
        }
        // Cell nodes are converted with renderListItem before being walked.
        visit(this.brushConverter.renderListItem(cellNode));
    }

    @Override
    public void onVisit(TextElement shapeNode) {
        if (!this.renderContext.getState().getVisibility().isVisible()) {
            //the object is invisible, doesn't need further processing
            return;
        }
        // Shape nodes are converted with createShapeBase before being walked.
        visit(this.brushConverter.createShapeBase(shapeNode));
    }

    @Override
    public void onVisit(TextBlock groupNode) {
        if (!this.renderContext.getState().getVisibility().isVisible()) {
            //the object is invisible, doesn't need further processing
            return;
        }
        // Group nodes are converted with renderComboBox before being walked.
        visit(this.brushConverter.renderComboBox(groupNode));
    }
}
