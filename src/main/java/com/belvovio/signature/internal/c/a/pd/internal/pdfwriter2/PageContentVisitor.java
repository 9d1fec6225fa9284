/*
 * Walks a render tree and writes each node into a PdfDocument: pages, canvases, glyph runs, paths,
 * images, bookmarks, outline items and form fields each go to the writer's content or forms
 * writer. Callers pass a root to renderNode and then call flush to close the writer. Two fields
 * carry state across visits. pageIndex numbers pages, and pathsEnabled is decided at each path
 * start so that a rejected path's figures and segments are skipped until its end resets it. Glyph
 * runs with a non-zero fill or outline style, or with spans, are written as an outline path plus a
 * transparent text copy. Other runs have their location folded into the transform for the duration
 * of the write and are then restored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.PageOutput;
import com.belvovio.signature.internal.c.a.pd.internal.metafile.FillPatternCache;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.PatternBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.Bookmark;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CanvasResource;
import com.belvovio.signature.internal.foundation.rendering.CheckboxField2;
import com.belvovio.signature.internal.foundation.rendering.ElementNode;
import com.belvovio.signature.internal.foundation.rendering.FormComboBox;
import com.belvovio.signature.internal.foundation.rendering.FormTextField;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.OutlineItem;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.foundation.rendering.RenderAbortException;
import com.belvovio.signature.internal.foundation.rendering.RenderVisitor;

public class PageContentVisitor extends RenderVisitor {

    /**
     * Pre-incremented in visitPageStart, so the first page is written with index 1, the second
     * with 2.
     */
    private int pageIndex = 0;
    private final PdfDocument writer;
    /**
     * One cache lives as long as the visitor and is handed to every image render call.
     */
    private final FillPatternCache resources = new FillPatternCache();
    /**
     * Decided per path in visitPathStart and reset to true in visitPathEnd; while false, figure
     * and segment visits add nothing.
     */
    private boolean pathsEnabled = true; // enabled by default



    public PageContentVisitor(Stream pdf) {
        this(pdf, new PdfWriterOptions());
    }

    public PageContentVisitor(Stream pdf, PdfWriterOptions pdfWriterOptions) {
        this(new PdfDocument(pdf, pdfWriterOptions));
    }

    public PageContentVisitor(PdfDocument writer) {
        this.writer = writer;
    }



    /**
     * A RenderAbortException thrown anywhere in the traversal ends the walk here without
     * propagating; nothing added before the throw is removed by this method.
     */
    public void renderNode(ApsNode node) {
        try {
            node.accept(this);
        } catch (RenderAbortException ex) {
            // rendering was aborted; stop quietly
        }
    }

    /**
     * Closes the underlying PdfDocument, so it belongs after the last renderNode call.
     */
    public void flush() {
        writer.close();
    }



    @Override
    public void visitPageStart(Page2 page) {
        writer.beginPage(page.getPageInfo().getResources(), ++pageIndex);
    }

    @Override
    public void visitPageEnd(Page2 page) {
        writer.endPage();
    }

    @Override
    public void visitCanvasStart(Canvas canvas) {
        writer.getContent().addElement((ElementNode) canvas);
    }

    @Override
    public void visitCanvasEnd(Canvas canvas) {
        writer.getContent().endCanvas(canvas);
    }

    @Override
    public void visitGlyphs(GlyphRun glyphRun) {

        // The outline branch runs when the fill style, the outline brush style or spans call for
        // it; e.g. a run whose fill and outline brushes both have style 0 and has no spans goes to
        // the direct text path below.
        if (glyphRun.getFill() != null && glyphRun.getFill().getStyle() != 0
                || glyphRun.getOutlineBrush() != null && glyphRun.getOutlineBrush().getBrush() != null && glyphRun.getOutlineBrush().getBrush().getStyle() != 0
                || glyphRun.hasSpans()) {

            // The flag is true when a font style bit (2 or 1) is set but the same bit is missing
            // from the descriptor flags; e.g. style 3 with descriptor flags 1 gives true through
            // the first clause.
            final ApsPath path = glyphRun.buildPath((glyphRun.getFont().getStyle() & 2) == 2
                    && (glyphRun.getFont().getDescriptor().getFlags() & 2) != 2
                    || (glyphRun.getFont().getStyle() & 1) == 1
                    && (glyphRun.getFont().getDescriptor().getFlags() & 1) != 1);
            path.setPen((glyphRun.getPath() == null ? null : glyphRun.getPath().getPen()));

            // Identity or absent canvases skip this block, leaving path geometry and pattern
            // transforms untouched.
            if (glyphRun.getCanvas() != null && !glyphRun.getCanvas().isIdentity()) {
                path.transformSegments(glyphRun.getCanvas());

                // bake the glyph transform into the outline geometry
                if (path.getPath() != null) {
                    // The canvas is appended to the outline's drawing matrix, applied to its
                    // segments, and the matrix is then cleared so it is not kept on the
                    // already-transformed outline.
                    path.getPath().setDrawing((path.getPath().getDrawing() != null ? path.getPath().getDrawing() : new Matrix2()));
                    path.getPath().getDrawing().append(glyphRun.getCanvas(), 1);
                    path.getPath().transformSegments(path.getPath().getDrawing());
                    path.getPath().setDrawing((Matrix2) null);
                }

                // This mutates the brush object held by the run, so the canvas is appended onto
                // its existing pattern transform.
                if (glyphRun.getFill() instanceof PatternBrush) {
                    PatternBrush brush = (PatternBrush) glyphRun.getFill();
                    brush.setTransform((brush.getTransform() != null ? brush.getTransform() : new Matrix2()));
                    brush.getTransform().append(glyphRun.getCanvas(), 1);
                }
                if (glyphRun.getOutlineBrush() != null && glyphRun.getOutlineBrush().getBrush() instanceof PatternBrush) {
                    PatternBrush brush = (PatternBrush) glyphRun.getOutlineBrush().getBrush();
                    brush.setTransform((brush.getTransform() != null ? brush.getTransform() : new Matrix2()));
                    brush.getTransform().append(glyphRun.getCanvas(), 1);
                }
            }
            path.setPattern(glyphRun.getTextDecoration());

            path.setId(glyphRun.getId());

            // Visiting with this same visitor sends the path through visitPathStart, so the
            // pathsEnabled filter applies to it too.
            path.accept(this);

            // The copy carries the font, text, location, size and scale but has a transparent
            // solid fill and no outline brush, so it adds the text without painting over the path.
            GlyphRun copyRun = new GlyphRun(glyphRun.getFont(),
                    new SolidBrush2(DrColor.TRANSPARENT),
                    null,
                    glyphRun.getLocation(),
                    glyphRun.getText(),
                    glyphRun.getSize(),
                    glyphRun.getScale());
            copyRun.setLevel(glyphRun.getRenderFlags());
            copyRun.setPen((glyphRun.getPath() == null ? null : glyphRun.getPath().getPen()));
            copyRun.setPattern(glyphRun.getTextDecoration());
            copyRun.setId(glyphRun.getId());
            // A copy of the canvas is used so later changes to the original run's matrix do not
            // reach the copy.
            copyRun.setCanvas(glyphRun.getCanvas() == null
                    ? new Matrix2(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.1F)
                    : glyphRun.getCanvas().getCopy());
            writer.getContent().addElement(copyRun);
            return;
        }

        // Snapshot taken before canvas, outline drawing, location and decoration are changed
        // below; restore() puts them back after the element is added.
        TransformRestorer restore = new TransformRestorer(glyphRun);

        // Folds the location into the canvas: location (10,20) with no canvas gives a fresh matrix
        // translated by (10,20), and the location becomes (0,0) further down.
        glyphRun.setCanvas((glyphRun.getCanvas() != null ? glyphRun.getCanvas() : new Matrix2()));
        glyphRun.getCanvas().translate(
                glyphRun.getLocation().getX(),
                glyphRun.getLocation().getY(),
                0);

        // The opposite translation keeps the outline at its place once the canvas has moved by the
        // location.
        if (glyphRun.getPath() != null) {
            glyphRun.getPath().setDrawing((glyphRun.getPath().getDrawing() != null ? glyphRun.getPath().getDrawing() : new Matrix2()));
            glyphRun.getPath().getDrawing().translate(
                    -glyphRun.getLocation().getX(),
                    -glyphRun.getLocation().getY(),
                    0);
        }

        // The decoration rectangle is made relative to the new origin: left 15, top 30 with
        // location (10,20) becomes (5,10) with the same width and height.
        if (glyphRun.getTextDecoration() != null) {
            CanvasResource resource = glyphRun.getTextDecoration();
            // A new CanvasResource replaces the old one rather than editing it, so the snapshot's
            // reference still points at the original.
            glyphRun.setPattern(new CanvasResource(
                resource,
                new Rectangle2(
                    /*x*/resource.getRect().getLeft() - glyphRun.getLocation().getX(),
                    /*y*/resource.getRect().getTop() - glyphRun.getLocation().getY(),
                    /*w*/resource.getRect().getWidth(),
                    /*h*/resource.getRect().getHeight()))
            );
        }

        // A copy of EMPTY is set so the shared constant itself is never attached to the run.
        glyphRun.setLocation(FloatPoint.EMPTY.copy());
        writer.getContent().addElement(glyphRun);

        restore.restore();
    }

    @Override
    public void visitPathStart(ApsPath path) {
        // Once a path is rejected, further path starts return here until visitPathEnd resets the
        // flag.
        if (!pathsEnabled) {
            return;
        }
        pathsEnabled = isPathRenderable(path);
        if (pathsEnabled) {
            // In tagged output a zero-width pen, or a style-0 pen with alpha 0, is removed from
            // the path before PathRasterizer applies its state; the local pen still refers to the
            // original stroke.
            if (writer.getContext().isTagged()) {
                StrokeStyle pen = path.getPen();
                if (pen != null) {
                    if (pen.getWidth() == 0f) {
                        path.setPen((StrokeStyle) null);
                    }
                    switch (pen.getBrush().getStyle()) {
                        case 0:
                            if (((SolidBrush2) pen.getBrush()).getColor().getA() == 0) {
                                path.setPen((StrokeStyle) null);
                            }
                            break;
                        default:
                            break;
                    }
                }
                new PathRasterizer().applyPathState(path);
            }
            // The path is added even when its pen was dropped above, so a fill-only path still
            // reaches the content.
            writer.getContent().addElement(path);
        }
    }

    @Override
    public void visitPathEnd(ApsPath path) {
        // Only closes the element when its start was added; the reset lets the next path be judged
        // on its own.
        if (pathsEnabled) {
            writer.getContent().endElement(path);
        }
        pathsEnabled = true;
    }

    @Override
    public void visitPathFigureStart(PathFigure pathFigure) {
        if (pathsEnabled) {
            writer.getContent().addElement(pathFigure);
        }
    }

    @Override
    public void visitPathFigureEnd(PathFigure pathFigure) {
        if (pathsEnabled) {
            writer.getContent().endElement(pathFigure);
        }
    }

    @Override
    public void visitPolyLineSegment(PolyLineSegment segment) {
        if (pathsEnabled) {
            writer.getContent().addElement(segment);
        }
    }

    @Override
    public void visitBezierSegment(BezierSegment2 segment) {
        if (pathsEnabled) {
            writer.getContent().addElement(segment);
        }
    }

    @Override
    public void visitImage(ImageNode image) {

        // In tagged output an image that passes isImageRenderable is replaced by the
        // PathRasterizer result before being rendered.
        if (writer.getContext().isTagged() && isImageRenderable(image)) {
            image = new PathRasterizer().drawImage(image);
        }

        // A null result from render adds nothing to the content.
        ImageNode result = image.render(this, resources, true, getWriter().getContext().getSettings().isKeepTrailer());
        if (result != null) {
            writer.getContent().addElement(result);
        }
    }

    /**
     * True only when the image page's flags pass hasBit18 and rendering its output yields content;
     * the PageOutput is disposed in both outcomes.
     */
    private static boolean isImageRenderable(ImageNode image) {
        final PageOutput output = new PageOutput(image.getImageData());
        try {
            if (!ImageBase.hasBit18(output.getPage().getFlags()))
                return false;

            return output.renderOutput(false, false).hasContent();
        } finally {
            if (output != null)
                output.dispose();
        }
    }

    @Override
    public void visitBookmark(Bookmark bookmark) {
        writer.getContent().addElement(bookmark);
    }

    @Override
    public void visitOutlineItem(OutlineItem outline) {
        writer.getContent().addElement(outline);
    }



    @Override
    public void visitFormFieldText(FormTextField field) {
        // Each form field kind is passed with the current content to the shared forms writer.
        writer.getForms().writeField(field, writer.getContent());
    }

    @Override
    public void visitFormComboBox(FormComboBox field) {
        writer.getForms().writeField(field, writer.getContent());
    }

    @Override
    public void visitFormFieldCheckbox(CheckboxField2 field) {
        writer.getForms().writeField(field, writer.getContent());
    }





    /**
     * Rejects only stroke-only paths (pen, no brush) in tagged output at security level 1 whose
     * pen has width 0 or is style 0 with alpha 0; e.g. width 0 there gives false and the whole
     * path is skipped.
     */
    private boolean isPathRenderable(ApsPath path) {
        if (writer.getContext().isTagged()
                && writer.getContext().getSettings().getSecurity().getLevel() == 1
                && path.getPen() != null && path.getBrush() == null) {

            StrokeStyle pen = path.getPen();
            if (pen.getWidth() == 0f) {
                return false;
            }
            switch (pen.getBrush().getStyle()) {
                case 0:
                    if (((SolidBrush2) pen.getBrush()).getColor().getA() == 0) {
                        return false;
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }



    /**
     * Holds the four glyph-run values that visitGlyphs changes, so a single restore() call undoes
     * all of them.
     */
    private class TransformRestorer {
        private GlyphRun glyphRun;
        private Matrix2 matrix;
        private Matrix2 outlineMatrix;
        private FloatPoint origin;
        private CanvasResource resource;

        TransformRestorer(GlyphRun glyphRun) {
            this.glyphRun = glyphRun;

            if (glyphRun.getCanvas() != null) {
                // A copy is stored so the later translate on the run's canvas does not change the
                // snapshot; a null canvas stays null and is restored as null.
                this.matrix = glyphRun.getCanvas().getCopy();
            }
            if (glyphRun.getPath() != null && glyphRun.getPath().getDrawing() != null) {
                this.outlineMatrix = glyphRun.getPath().getDrawing().getCopy();
            }
            this.origin = glyphRun.getLocation().copy();
            // A reference suffices because visitGlyphs replaces the decoration rather than editing
            // it.
            this.resource = (glyphRun.getTextDecoration());
        }

        void restore() {
            glyphRun.setCanvas(this.matrix);
            if (glyphRun.getPath() != null) {
                glyphRun.getPath().setDrawing(this.outlineMatrix);
            }
            glyphRun.setLocation(this.origin);
            glyphRun.setPattern(this.resource);
        }
    }

    public PdfDocument getWriter() {
        return writer;
    }
}
