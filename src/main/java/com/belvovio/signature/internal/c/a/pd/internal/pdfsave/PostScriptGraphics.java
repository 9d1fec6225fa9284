/*
 * A graphics surface that writes pages as PostScript. Nearly every drawing, transform, text and
 * state call goes straight to a BitmapException object held in state, which collects the pages.
 * endPage flattens the collected page lists, writes them to the output stream and then empties
 * them. duplicate creates a child that copies the parent's state object but shares its output
 * stream, so every child writes into the same stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfsave;

import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.PathData;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.api.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.RenderingGraphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.OutputStream;
import java.util.List;

@Deprecated
public class PostScriptGraphics extends Os22xHeader implements RenderingGraphics {

    /**
     * Receives every delegated call. Each instance owns its own; a duplicate gets a copy built
     * from the parent's.
     */
    private BitmapException state;
    /**
     * Shared by an instance and all of its duplicates, so pages written by any of them land in one
     * stream.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.streams.PostScriptStream output;

    public PostScriptGraphics(OutputStream s) {
        // An existing PostScriptStream is used as is and any other stream is wrapped, so writes
        // always pass through a PostScriptStream.
        if (s instanceof com.belvovio.signature.internal.c.a.pd.internal.streams.PostScriptStream) {
            this.output = (com.belvovio.signature.internal.c.a.pd.internal.streams.PostScriptStream) s;
        } else {
            this.output = new com.belvovio.signature.internal.c.a.pd.internal.streams.PostScriptStream(s);
        }
        this.state = new BitmapException();
    }

    @Override
    public void flush() {
        this.state.flush();
    }

    /**
     * super(parent) copies the base class data first; then state is copied and output is shared
     * from the parent.
     */
    protected PostScriptGraphics(PostScriptGraphics parent) {
        super(parent);
        this.state = new BitmapException(parent.state);
        this.output = parent.output;
    }

    @Override
    public void setGraphicsState(ImageOptions newState) {
        // The new state goes both to the base class and to the delegate, which keeps the two views
        // in step.
        super.setGraphicsState(newState);
        this.state.setGraphicsState(newState);
    }

    @Override
    public Dimension getSize() {
        return this.state.getSize();
    }

    @Override
    public void setSize(Dimension value) {
        this.state.setSize(value);
    }

    @Override
    public Color getColor() {
        return this.state.getColor();
    }

    @Override
    public void setColor(Color c) {
        this.state.setColor(c);
    }

    @Override
    public float getLineWidth() {
        return this.state.getLineWidth();
    }

    @Override
    public void setLineWidth(float value) {
        this.state.setLineWidth(value);
    }

    @Override
    public Stroke getStroke() {
        return this.state.getStroke();
    }

    @Override
    public void setStroke(Stroke value) {
        this.state.setStroke(value);
    }

    @Override
    public Paint getStrokePaint() {
        return this.state.getStrokePaint();
    }

    @Override
    public void setStrokePaint(Paint value) {
        this.state.setStrokePaint(value);
    }

    @Override
    public Paint getFillPaint() {
        return this.state.getFillPaint();
    }

    @Override
    public void setFillPaint(Paint value) {
        this.state.setFillPaint(value);
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.api.TextFont getFont() {
        return this.state.getFont();
    }

    @Override
    public void setFont(com.belvovio.signature.internal.c.a.pd.internal.api.TextFont pdfFont) {
        this.state.setFont(pdfFont);
    }

    @Override
    public void reset() {
        this.state.reset();
    }

    @Override
    public void endPage() {
        this.state.endPage();
        // A null page list means nothing has been collected, so nothing is written.
        if (this.state.getPages() == null) {
            return;
        }
        // The cast of pageSettings sits inside the try, so a settings object of the wrong type is
        // wrapped in the RuntimeException just like any write failure.
        try {
            PostScriptGraphics.renderPages(this.state.getPages(), this.output, (com.belvovio.signature.internal.c.a.pd.internal.rendering3.PageSettings) this.pageSettings);
        } catch (Exception e) {
            throw new RuntimeException("Cannot render APS as PostScript: ", e);
        }
        // Each inner list is emptied and then the outer list, so the same pages are not written
        // again at the next endPage.
        for (List p : this.state.getPages()) {
            p.clear();
        }
        this.state.getPages().clear();
    }

    @Override
    public void saveState() {
        this.state.saveState();
    }

    @Override
    public void restoreState() {
        this.state.restoreState();
    }

    @Override
    public boolean hasGlyphs(String text) {
        return this.state.hasGlyphs(text);
    }

    @Override
    public boolean containsPoint(float x, float y) {
        return this.state.containsPoint(x, y);
    }

    @Override
    public void newline() {
        this.state.newline();
    }

    @Override
    public void copyFrom(com.belvovio.signature.internal.c.a.pd.internal.graphics.PdfDocument document) {
        // document must be a PostScriptGraphics, or a ClassCastException is thrown. Only the
        // delegate state is copied; the output stream stays unchanged.
        this.state.copyFrom(((PostScriptGraphics) document).state);
    }

    @Override
    public int getTextMode() {
        return this.state.getTextMode();
    }

    @Override
    public int getStackDepth() {
        return this.state.getStackDepth();
    }

    @Override
    public void fillPath() {
        this.state.fillPath();
    }

    @Override
    public void endPath() {
        this.state.endPath();
    }

    public void writeComment(String series) {
        this.state.writeComment(series);
    }

    public void setLineCap(int lineCap) {
        this.state.setLineCap(lineCap);
    }

    public void writeTextLabel(int param, String label) {
        this.state.writeTextLabel(param, label);
    }

    public void drawTextAt(Point2D p, int x, String y) {
        this.state.drawTextAt(p, x, y);
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.graphics.DibHeader duplicate() {
        // The child is built from the current state before the original's state is marked as
        // duplicated.
        PostScriptGraphics result = new PostScriptGraphics(this);
        this.state.markDuplicated();
        return result;
    }

    @Override
    public void dispose() {
        this.state.dispose();
    }

    @Override
    void renderPath(Matrix2 transform, VectorPath path) {
        this.state.renderPath(transform, path);
    }

    @Override
    public AffineTransform getTransform() {
        return this.state.getTransform();
    }

    @Override
    public void setTransform(AffineTransform value) {
        this.state.setTransform(value);
    }

    @Override
    public void concatTransform(AffineTransform value) {
        this.state.concatTransform(value);
    }

    @Override
    public void translate(double tx, double ty) {
        this.state.translate(tx, ty);
    }

    @Override
    public void rotate(double angle) {
        this.state.rotate(angle);
    }

    @Override
    public void scale(double sx, double sy) {
        this.state.scale(sx, sy);
    }

    @Override
    public void shear(double shx, double shy) {
        this.state.shear(shx, shy);
    }

    @Override
    public void clipShape(Shape path) {
        this.state.clipShape(path);
    }

    @Override
    public void drawShape(Shape path) {
        this.state.drawShape(path);
    }

    @Override
    public void fillShape(Shape path) {
        this.state.fillShape(path);
    }

    @Override
    public void showText(String text, float x, float y) {
        // The width passed on is the string width from the current font's metrics, and no path
        // data is given.
        this.showText(text, x, y, this.getFont().getMetrics().getStringWidth(text), null);
    }

    @Override
    void showText(String s, float x, float baseline, float width, PathData path) {
        this.state.showText(s, x, baseline, width, path);
    }

    @Override
    void showText(String s, float x, float baseline, float width, PathData spans, boolean glyphRun) {
        this.state.showText(s, x, baseline, width, spans, glyphRun);
    }

    @Override
    long getOutputPosition() {
        // Reports 0 when no stream is set.
        return this.output != null ? this.output.getPosition() : 0L;
    }

    /**
     * Flattens the nested page lists into one array, keeping list order, and writes it in a single
     * call. For lists of sizes 2 and 3 the array has 5 slots, with the first list's two pages at
     * the front.
     */
    private static void renderPages(List<List<Page2>> pages, OutputStream s, com.belvovio.signature.internal.c.a.pd.internal.rendering3.PageSettings settings) throws Exception {
        int i = 0;
        // This first pass counts the pages so the array can be sized exactly.
        for (List p : pages) {
            i += p.size();
        }
        int k = 0;
        Page2[] pagesArray = new Page2[i];
        for (List<Page2> p : pages) {
            for (Page2 rp : p) {
                pagesArray[k] = rp;
                ++k;
            }
        }
        com.belvovio.signature.internal.c.a.pd.internal.pagesetup.ShapeContext.writePages(pagesArray, s, settings, 255);
    }

    void setLabel(String value) {
        this.state.setLabel(value);
    }
}
