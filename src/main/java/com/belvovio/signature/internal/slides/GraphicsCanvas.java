/*
 * Records drawing calls instead of rasterizing them. addClipPath stores a transformed clone of
 * each non-empty path, with its fill and line, as a ClipEntry. drawText turns text into glyph
 * outline paths moved by the current transform9 and appends the path, its bounds and its style to
 * three index-aligned lists. Point, rectangle, ellipse and picture drawing throw
 * NotImplementedException, so callers draw text and paths first and then read the collected lists
 * and toClipEntryArray.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing8.FontFamily;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.slides.internal.cssparse.MatrixConverter;

class GraphicsCanvas extends PageFrame {
    private List<ClipEntry> clipEntries;
    /**
     * paths, drawables and shapes run in parallel: each drawText call appends one item to all
     * three, so index i in each list refers to the same text run.
     */
    private List<GraphicsPath2> paths;
    private List<RectangleF2> drawables;
    private List<PortionStyle> shapes;

    public GraphicsCanvas(int width, int height, float scale, float dpi) {
        super(width, height, scale, dpi);
        setTransform9(new Matrix2());
        this.paths = new List<GraphicsPath2>();
        this.drawables = new List<RectangleF2>();
        this.shapes = new List<PortionStyle>();
        this.clipEntries = new List<ClipEntry>();
    }

    @Override
    public void addClipPath(GraphicsPath2 path, LineFormatData lineData, FillBrush fillBrush) {
        FillBrush brush = null;
        // A brush with fill type 0 is dropped and a line that is not visible is dropped, leaving
        // null in the entry.
        if ((fillBrush != null) && fillBrush.getFillType() != 0) {
            brush = fillBrush.copy();
        }
        LineFormatData lineCopy = null;
        if ((lineData != null) && lineData.isVisible()) {
            lineCopy = lineData.deepCopy();
        }
        // Nothing is recorded for a null path or one with no points, or when there is no brush and
        // lineData is null.
        if ((path == null) || (path.getPointCount() <= 0) || ((brush == null) && (lineData == null))) {
            return;
        }
        // The transform is applied to the clone, not to the caller's path.
        GraphicsPath2 pathCopy = (GraphicsPath2) path.deepClone();
        if (transform9 != null) {
            pathCopy.transform(MatrixConverter.convert(transform9));
        }
        this.clipEntries.addItem(new ClipEntry(pathCopy, brush, lineCopy));
    }

    @Override
    public void drawPoint(RasterImage2 canvas, int x, int y) {
        throw new NotImplementedException();
    }

    @Override
    public void drawRectangle(RasterImage2 canvas, int left, int top, int width, int height) {
        throw new NotImplementedException();
    }

    @Override
    public void drawEllipse(RasterImage2 canvas, float x, float y, float width, float height) {
        throw new NotImplementedException();
    }

    @Override
    public void drawText(String text, RectangleF2 bounds, PortionStyle shadow) {
        TextFont font = shadow.getFont().getTextFont();
        int style = font.getStyle();
        FontFamily family = font.getFamily();
        float em = shadow.getFontSize();
        float sUB = family.getCellAscent(style);
        // diff is the font's ascent in the current unit: ascent over em height, times the font
        // height. For ascent 1854, em height 2048 and height 20 it is about 18.1.
        float diff = (sUB / family.getEmHeight(style)) * font.getHeightInUnit(unit);
        // The top moves up by the ascent plus the escapement as a percent of the font size. With
        // size 20 and escapement 30 the shift is 18.1 + 6 = 24.1; a negative escapement reduces
        // the shift.
        bounds.setY(bounds.getY() - (diff + (em * shadow.getEscapement()) / 100));

        // Raised or lowered text is drawn at 66% size, so 20 becomes 13.2. This runs after the
        // shift above, so the shift uses the full size.
        if (shadow.getEscapement() != 0) {
            em *= 0.66f;
        }

        GraphicsPath2 path = new GraphicsPath2();
        path.addString(text, font.getFamily(), style, em, bounds.getLocation().getCharset(), substitution);

        if (transform9 != null) {
            path.transform(MatrixConverter.convert(transform9));
            transform9.transformBounds(bounds.copy()).setOrigin(bounds);
        }

        this.paths.addItem(path);
        this.drawables.addItem(bounds.copy());
        this.shapes.addItem(shadow);
    }

    @Override
    public void drawPicture(IPPImage picture, RectangleF2 targetRect, RectangleF2 cropRect, FontSubstitutionCallback substitution) {
        throw new NotImplementedException();
    }

    /**
     * Returns the text glyph paths from drawText, not the clip entries; those come from
     * toClipEntryArray.
     */
    public final List<GraphicsPath2> getClipEntries() {
        return paths;
    }

    /**
     * Returns the text bounds recorded by drawText.
     */
    public final List<RectangleF2> getPaths() {
        return drawables;
    }

    @Override
    RectangleF2 getOwner() {
        return new RectangleF2();
    }

    @Override
    void recordSegment(RectangleF2 bounds) {

    }

    public final List<PortionStyle> getShapes() {
        return this.shapes;
    }

    /**
     * Returns the recorded clip entries in the order addClipPath stored them.
     */
    public final ClipEntry[] toClipEntryArray() {
        return clipEntries.toArray(new ClipEntry[0]);
    }

    /**
     * One recorded path with an optional brush, stored in clipState, and optional line data,
     * stored in transform; only the path is required.
     */
    static class ClipEntry {
        private GraphicsPath2 path;
        private FillBrush clipState;
        private LineFormatData transform;

        public ClipEntry(GraphicsPath2 path, FillBrush clipState, LineFormatData transform) {
            if (path == null) {
                throw new ArgumentNullException("path");
            }
            setPath(path);
            setClipState(clipState);
            setTransform(transform);
        }

        public final GraphicsPath2 getPath() {
            return path;
        }

        private void setPath(GraphicsPath2 value) {
            path = value;
        }

        public final FillBrush getClipState() {
            return clipState;
        }

        private void setClipState(FillBrush value) {
            clipState = value;
        }

        public final LineFormatData getTransform() {
            return transform;
        }

        private void setTransform(LineFormatData value) {
            transform = value;
        }
    }
}
