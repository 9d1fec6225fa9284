/*
 * Draws content into an in-memory bitmap that starts at 1 by 1 pixels and grows as drawing
 * demands. Polyline, curve and text calls first grow the bitmap if needed. Every draw call then
 * opens a buffered GraphicsContext on the current bitmap and disposes it in a finally block.
 * Nested canvases are merged by encoding the child bitmap to bytes and drawing it at this one's
 * origin.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l27if;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.FontFactory;
import com.belvovio.signature.internal.c.a.pd.internal.bitonal.RectTransform;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SolidBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.AbstractPaint;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

import java.util.List;

public class RasterCanvas extends CanvasBuilder {
    private String label = "";
    private BookmarkInfo bookmark;

    private ImageBase bitmap = new Bitmap2(1, 1);
    /**
     * Background fill for the larger surface that ensureSize builds, so newly added area is white.
     */
    private AbstractPaint graphics = new SolidBrush2(Color3.getWhite().toAwtColor());
    /**
     * Default pen, black and 2.0 wide; ApsFileVisitor replaces it for paths that have a brush.
     */
    private Pen2 pen = new Pen2(Color3.getBlack().toAwtColor(), 2.0F);

    public ImageBase getBitmap() {
        return bitmap;
    }

    public AbstractPaint getGraphics() {
        return graphics;
    }

    public Pen2 getPen() {
        return pen;
    }

    public void setPen(Pen2 value) {
        pen = value;
    }

    /**
     * Truncates the float size; drawCanvas uses this to grow the parent to the child's extent.
     */
    public SizeF2 getSize() {
        return Size2.truncate(bitmap.getSizeF());
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        label = value;
    }

    public BookmarkInfo getBookmark() {
        return bookmark;
    }

    public void setBookmark(BookmarkInfo value) {
        bookmark = value;
    }

    public RasterCanvas(CanvasBuilder parent) {
        super(parent);
    }

    public byte[] getImageBytes() {
        return CanvasUtils.toByteArray(bitmap);
    }

    // Replaces the bitmap by a larger one (with a 5 pixel margin) when newSize does not fit; the old content is copied over.
    private void ensureSize(SizeF2 newSize) {
        if ((newSize.getWidth() > bitmap.getWidth()) || (newSize.getHeight() > bitmap.getHeight())) {
            // Each dimension takes the larger of the required and current sizes, then adds 5: a
            // 100x50 bitmap asked for 120x40 becomes 125x55. Requests that already fit change
            // nothing, so the bitmap never shrinks.
            Bitmap2 newSurface = new Bitmap2(ValueConverter.toInt(Float.valueOf((newSize.getWidth() > bitmap.getWidth()) ? newSize.getWidth() : bitmap.getWidth())) + 5, ValueConverter.toInt(Float.valueOf(newSize.getHeight() > bitmap.getHeight() ? newSize.getHeight() : bitmap.getHeight())) + 5);

            GraphicsContext ctx = GraphicsContext.createBuffered(newSurface);
            try {
                // Fill first, then draw the old bitmap at 0,0, so old content keeps its top-left
                // place and only the added area shows the background.
                ctx.fillTextImage(graphics, new Rectangle3(0, 0, newSurface.getWidth(), newSurface.getHeight()));
                ctx.drawPointTo(bitmap, 0, 0);
            } finally {
                ctx.dispose();
            }
            bitmap = newSurface;
        }
    }

    @Override
    public void drawPolyLine(List<FloatPoint> points) {
        // Growth is driven by the width and height of the points' bounding box.
        ensureSize(CanvasUtils.getBounds(points).getSize().duplicate());

        // The context is created after ensureSize so it targets the bitmap that ensureSize may
        // just have replaced.
        GraphicsContext ctx = GraphicsContext.createBuffered(bitmap);
        try {
            FloatPoint[] pathPoints = new FloatPoint[points.size()];
            // Copies each point's end point into an array, the form drawPolyline takes.
            for (int i = 0; i <= points.size() - 1; i++) {
                pathPoints[i] = points.get(i).getEndPoint();
            }
            ctx.drawPolyline(pen, pathPoints);
        } finally {
            ctx.dispose();
        }
    }

    @Override
    public void drawBezier(FloatPoint p0, FloatPoint p1, FloatPoint p2, FloatPoint p3) {
        ensureSize(CanvasUtils.getBounds(p0.getEndPoint(), p1.getEndPoint(), p2.getEndPoint(), p3.getEndPoint()).getSize().duplicate());

        GraphicsContext ctx = GraphicsContext.createBuffered(bitmap);
        try {
            ctx.drawCurve(pen, p0.getEndPoint(), p1.getEndPoint(), p2.getEndPoint(), p3.getEndPoint());
        } finally {
            ctx.dispose();
        }
    }

    @Override
    public void drawText(TextStyle textStyle, DrColor textColor, DrColor backColor, FloatPoint position, String text, SizeF2 textSize, float spaceAdjustment, String encodedCharacters) {
        // The required extent is the text size plus its position, so the far corner fits: text
        // 80x12 at (10, 20) needs 90x32.
        ensureSize(Size2.truncate(new Size2(ValueConverter.toInt(Float.valueOf(textSize.getWidth() + position.getX())), ValueConverter.toInt(Float.valueOf(textSize.getHeight() + position.getY())))));

        GraphicsContext ctx = GraphicsContext.createBuffered(bitmap);
        try {
            // Only the text color feeds the brush; the font comes from the style's family, size
            // and style.
            SolidBrush2 colorBrush = new SolidBrush2((textColor.toNativeColor().toAwtColor()));
            ctx.drawTextRect(text, FontFactory.createFont(textStyle.getFamily(), textStyle.getSize(), textStyle.getStyle()), colorBrush, position.getEndPoint());
        } finally {
            ctx.dispose();
        }
    }

    @Override
    public void addBookmark(FloatPoint position, String name) {
        // A fresh BookmarkInfo replaces any earlier one, so only the last bookmark on this canvas
        // is kept; the position is copied into it with copyTo.
        bookmark = new BookmarkInfo();
        bookmark.name = name;
        position.copyTo(bookmark.position);
    }

    @Override
    public void drawImage(SizeF2 size, FloatPoint location, byte[] bitmapBytes, RectTransform transformMatrix, String filter) {
        // There is no ensureSize here: the decoded image is drawn at its own pixel width and
        // height at location. Callers that need room grow the bitmap first, as drawCanvas does.
        GraphicsContext ctx = GraphicsContext.createBuffered(bitmap);
        try {
            ImageBase image = ImageBase.load(new MemoryStream2(bitmapBytes));

            ctx.drawImageAt(image, location.getX(), location.getY(), image.getWidth(), image.getHeight());
        } finally {
            ctx.dispose();
        }
    }

    @Override
    public void drawCanvas(RasterCanvas canvas) {
        // Grows this bitmap to the child's size, then round-trips the child through getImageBytes
        // and drawImage to paint it at the origin with no transform or filter.
        ensureSize(canvas.getSize().duplicate());
        drawImage(canvas.getSize().duplicate(), new FloatPoint(0.0F, 0.0F), canvas.getImageBytes(), null, null);
    }
}
