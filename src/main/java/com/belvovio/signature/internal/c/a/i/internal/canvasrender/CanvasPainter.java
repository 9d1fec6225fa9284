/*
 * Walks a Page2 as a Verification visitor and turns each visit into CanvasDrawer calls, so the
 * page's containers, paths, text and rasters become commands gathered in one JavaScriptBody.
 * render drives the walk, may add a final background pass, and returns the built script text. Each
 * visit that pushes a transform through setPaint has a later visit that pops it through setShadow.
 * Path output follows the visit order: a path begins, each figure resets the point state, segments
 * add points, figures close, and finishPath closes, fills, strokes and restores.
 */
package com.belvovio.signature.internal.c.a.i.internal.canvasrender;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RuntimeEnvironment;
import com.belvovio.signature.internal.c.a.i.internal.pixels.LicenseState;
import com.belvovio.signature.internal.c.a.i.internal.drawing6.RasterSizeHelper;
import com.belvovio.signature.internal.c.a.i.internal.licensing.ObjectIds;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.text2.PolyLineSegment;
import com.belvovio.signature.internal.c.a.i.internal.text2.BezierData;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Verification;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRun;
import com.belvovio.signature.internal.c.a.i.internal.text2.Raster2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.script.JavaScriptBody;

public class CanvasPainter extends Verification {
    private final Page2 page;
    private final JavaScriptBody scriptBody;
    private final CanvasDrawer scriptDrawer;

    public CanvasPainter(Page2 apsPage, String canvasId) {
        if (apsPage == null) {
            throw new ArgumentNullException("apsPage");
        }
        if (StringFormatter.isNullOrEmpty(canvasId)) {
            throw new ArgumentException("canvasId");
        }

        this.page = apsPage;
        // Each painter owns a fresh script body that the drawer writes into, and render returns
        // what has collected there.
        this.scriptBody = new JavaScriptBody();
        this.scriptDrawer = new CanvasDrawer(this.scriptBody, canvasId);
    }

    public final String render(Image image) {
        // The page visit comes first because it fills the script body; flush may add one more
        // command, and only then is the script built.
        this.page.accept(this);
        this.flush(image);
        return this.scriptBody.buildScript();
    }

    @Override
    public void beginPage(Page2 apsPage) {
        // Sets the base transform that every later setPaint builds on, so the page visit has to
        // begin here.
        this.scriptDrawer.setTransform(apsPage.getSize());
    }

    @Override
    public void visitContainer(DrawingContainer container) {
        this.scriptDrawer.setPaint(container);
        // fillShape visits the container's children with this painter, so the whole subtree is
        // drawn between this container's transform push and the pop in endContainer.
        this.scriptDrawer.fillShape(container, this);
    }

    @Override
    public void endContainer(DrawingContainer container) {
        this.scriptDrawer.setShadow(container);
        this.scriptDrawer.strokeShape(container);
    }

    @Override
    public void visitText(TextRun text) {
        this.scriptDrawer.setPaint(text);
        // Text has no children, so its transform is pushed, used for the one draw call and popped
        // within this single visit.
        this.scriptDrawer.drawText(text);
        this.scriptDrawer.setShadow(text);
    }

    @Override
    public void visitPath(StyledPath path) {
        this.scriptDrawer.setPaint(path);
        // The transform is pushed before the new path starts and stays in effect until finishPath
        // pops it.
        this.scriptDrawer.endPath();
    }

    @Override
    public void finishPath(StyledPath path) {
        // Closing comes before fill and stroke so both act on the closed outline, and the
        // transform is popped last.
        this.scriptDrawer.beginImage(path);
        this.scriptDrawer.drawImage(path);
        this.scriptDrawer.drawPattern(path);
        this.scriptDrawer.setShadow(path);
    }

    @Override
    public void beginFigure(PathFigure figure) {
        this.scriptDrawer.resetState();
    }

    @Override
    public void endFigure(PathFigure figure) {
        this.scriptDrawer.setClip(figure);
    }

    @Override
    public void visitPolyLine(PolyLineSegment segment) {
        this.scriptDrawer.drawPathCommands(segment.getPoints());
    }

    @Override
    public void visitBezier(BezierData bezier) {
        this.scriptDrawer.drawGlyphs(bezier.getBezierPoints());
    }

    @Override
    public void visitRaster(Raster2 raster) {
        // The drawn size comes from the raster's graphics state, and the raster's render context
        // value is passed as the position.
        SizeF2 size = RasterSizeHelper.getSize(raster.getGraphicsState());
        this.scriptDrawer.drawStream(raster.getRenderContext(), size, raster.getStream());
    }

    @Override
    public void endPage(Page2 apsPage) {
        // Ends the page by writing an identity matrix through the drawer.
        this.scriptDrawer.pushState();
    }

    // Only for unlicensed default images, image kind 1 or context 2.
    private void flush(Image image) {
        int type = ObjectIds.getImageKind(image);
        int contextId = image.getContextId();
        // Since && binds tighter than ||, the first line forms one group that needs kind 0,
        // context 0 and an unlicensed runtime. Kind 1 or context 2 each suffice alone, so kind 0
        // with context 2 flushes even when licensed.
        if (type == 0 && contextId == 0 && RuntimeEnvironment.getSettings() != LicenseState.Licensed ||
                type == 1 ||
                contextId == 2) {
            this.scriptDrawer.flushCommands();
        }
    }
}
