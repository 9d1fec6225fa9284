/*
 * Turns Graphics-style drawing calls into metafile records through an EmfRecorder. It remembers
 * which pen, brush, font, fill mode, background mode, world transform and clip were last written,
 * so repeated state is not recorded again. initialize must run first to supply the recorder and
 * the ShapeState, which turns Pen, Brush and Font values into MetaObjects and maps fill modes.
 * Most drawing methods call applyTransform, which writes the transform if it changed and then the
 * clip, select the pen and brush the shape needs, and then emit the shape record. Transform
 * changes only mark state as changed, to be written by the next drawing call. Subclasses supply
 * the size, the finishing step and any reaction in onScale.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.emf.graphics;

import com.belvovio.signature.internal.c.a.i.Brush;
import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Font;
import com.belvovio.signature.internal.c.a.i.GraphicsPath;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.Pen;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.Region;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.core.api.imaging.brushes.HatchBrush;
import com.belvovio.signature.internal.core.api.imaging.fileformats.emf.MetaImage;
import com.belvovio.signature.internal.core.api.imaging.fileformats.emf.MetaObject;
import com.belvovio.signature.internal.core.api.imaging.fileformats.wmf.objects.WmfDeviceIndependentBitmap;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.api.imaging.internal.geometry.MatrixHelper;
import com.belvovio.signature.internal.emf.recording.EmfRecorder;
import com.belvovio.signature.internal.core.api.imaging.internal.recording.ShapeState;
import com.belvovio.signature.internal.c.a.i.internal.region.BitmapConverter;
import com.belvovio.signature.internal.c.a.i.internal.region.RegionConverter;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.io.InputStream;

public abstract class MetafileRecorderGraphics2D {
    private EmfRecorder recorder;

    /**
     * Converts Pen, Brush and Font arguments to MetaObjects and maps fill modes; also supplies the
     * null pen and null brush indices read in initialize.
     */
    private ShapeState shapeState;
    private int nullPenIndex;
    private int nullBrushIndex;
    /**
     * Null until a transform method or setTransform runs; applyTransform passes it to
     * setWorldTransform as it is, null included.
     */
    private Matrix transform;
    /**
     * Kept in untransformed coordinates, and applyClip transforms a copy when a non-identity
     * transform is set. Null means no clip.
     */
    private Region clip;
    /**
     * Final, so setBackgroundColor and reset copy into it with CloneTo instead of replacing it;
     * getBackgroundColor hands out this same object.
     */
    private final Color backgroundColor = Color.getEmpty();
    /**
     * Stored mode, written to the recorder only by applyHatchBrush; -1 until a subclass sets it.
     */
    private int backgroundMode = -1;
    /**
     * Last mode sent with setBkMode, so applyHatchBrush writes the mode only when it changes;
     * reset returns this to -1.
     */
    private int lastBkMode = -1;
    /**
     * Handles last passed to selectObject for pens, brushes and fonts; a select record is written
     * only when a new handle differs from the cached one.
     */
    private int penHandle = -1;
    private int brushHandle = -1;
    private int fontHandle = -1;
    /**
     * When transformApplied is false, the next applyTransform writes the world transform; when
     * clipApplied is false, the clip is considered again. A transform change clears both, because
     * the clip is transformed by it.
     */
    private boolean transformApplied = false;
    private boolean clipApplied = false;
    /**
     * Last value sent with setPolyFillMode; emitPath compares against it to skip repeated records.
     */
    private int fillMode = -1;
    private Object tag;

    /**
     * Must be called before any drawing or clip method, since those use recorder and shapeState.
     */
    public void initialize(EmfRecorder recorder, ShapeState shapeState) {
        this.recorder = recorder;
        this.shapeState = shapeState;
        this.nullPenIndex = shapeState.getNullPenIndex();
        this.nullBrushIndex = shapeState.getNullBrushIndex();
    }

    /**
     * Returns a deep clone so callers cannot change the stored clip; null when no clip is set.
     */
    public Region getClip() {
        return this.clip != null ? this.clip.deepClone() : null;
    }

    /**
     * A null value behaves like resetClip. Otherwise the region is recorded right away and a deep
     * clone is stored, and the invalidation makes the next drawing call select it again with the
     * current transform applied.
     */
    public void setClip(Region value) {
        if (value == null) {
            this.resetClip();
            return;
        }
        this.recorder.selectClipRegion(value);
        this.clip = value.deepClone();
        this.invalidateClip();
    }

    public RectangleF getClipBounds() {
        if (this.clip == null) {
            // With no clip set, the bounds span from -Float.MAX_VALUE / 2 to Float.MAX_VALUE / 2 on
            // both axes, effectively unbounded.
            return new RectangleF(-Float.MAX_VALUE / 2, -Float.MAX_VALUE / 2, Float.MAX_VALUE, Float.MAX_VALUE);
        }
        return RegionConverter.getRegionBounds(this.clip);
    }

    public Color getBackgroundColor() {
        return this.backgroundColor;
    }

    public void setBackgroundColor(Color value) {
        // Records setBkColor only when the color differs, but copies the value into the field on
        // every call.
        if (Color.op_Inequality(this.backgroundColor, value)) {
            this.recorder.setBkColor(value.toArgb());
        }
        value.CloneTo(this.backgroundColor);
    }

    public Object getTag() {
        return this.tag;
    }

    public void setTag(Object value) {
        this.tag = value;
    }

    public EmfRecorder getRecorder() {
        return this.recorder;
    }

    public abstract Size getSize();

    protected int getBackgroundMode() {
        return this.backgroundMode;
    }

    protected void setBackgroundMode(int value) {
        this.backgroundMode = value;
    }

    /**
     * Drops transform, clip, background color and all cached handles, then resets the recorder.
     */
    public void clear() {
        this.reset();
    }

    /**
     * Outline only, because the null brush is selected. sweepAngle is passed to onScale before the
     * arc is recorded, so a subclass can react to the sweep direction.
     */
    public void drawArc(Pen pen, Rectangle bounds, float startAngle, float sweepAngle) {
        this.applyTransform();
        this.selectNullBrush();
        this.selectPen(pen);
        this.onScale(sweepAngle);
        this.recorder.arc(bounds, startAngle, sweepAngle);
    }

    public void drawCubicBezier(Pen pen, Point p1, Point p2, Point p3, Point p4) {
        this.applyTransform();
        this.selectNullBrush();
        this.selectPen(pen);
        this.recorder.polyBezier(new Point[]{p1, p2, p3, p4});
    }

    public void drawPolyCubicBezier(Pen pen, Point[] points) {
        // Example: 7 points gives 7 % 3 == 1 and records two joined curves; 6 points gives 0 and
        // throws before any state is recorded.
        if (points.length % 3 != 1) {
            throw new ArgumentOutOfRangeException(
                    "The number of points in the array should be a multiple of 3 plus 1, such as 4, 7, or 10.");
        }
        this.applyTransform();
        this.selectNullBrush();
        this.selectPen(pen);
        this.recorder.polyBezier(points);
    }

    public void drawEllipse(Pen pen, Rectangle rect) {
        this.applyTransform();
        this.selectNullBrush();
        this.selectPen(pen);
        this.recorder.ellipse(rect);
    }

    /**
     * Fill only: the null pen suppresses the outline, the reverse of drawEllipse.
     */
    public void fillEllipse(Brush brush, Rectangle rect) {
        this.applyTransform();
        this.selectBrush(brush);
        this.selectNullPen();
        this.recorder.ellipse(rect);
    }

    /**
     * Draws the whole image at its own pixel size with its top-left corner at point, using unit 2,
     * the only unit the four-argument overload accepts.
     */
    public void drawImage(RasterImage image, Point point) {
        Rectangle srcRect = new Rectangle(0, 0, image.getWidth(), image.getHeight());
        this.drawImage(image, new Rectangle(point.getX(), point.getY(), image.getWidth(), image.getHeight()), srcRect,
                2);
    }

    /**
     * The recorder is offered the raw bytes first. If it declines, the buffer is rewound, because
     * the recorder may have read from it, then decoded as a RasterImage and drawn from its full
     * bounds. A decoded image that is not a RasterImage fails the cast with ClassCastException.
     * The decoded image and the stream wrapper are disposed in finally blocks.
     */
    public final void drawImage(byte[] imageData, Rectangle rect, int srcUnit) {
        MemoryStream ms = new MemoryStream(imageData);
        try {
            if (this.recorder.drawImage(ms, rect)) {
                return;
            }
            ms.setPosition(0L);
            RasterImage rasterImage = (RasterImage) (Image.loadImageFromStream(ms));
            try {
                this.drawImage(rasterImage, rect, rasterImage.getBounds(), srcUnit);
            } finally {
                rasterImage.dispose();
            }
        } finally {
            ms.dispose();
        }
    }

    public final void drawImage(InputStream imageStream, Rectangle rect, int srcUnit) {
        this.drawImage(Stream.fromJava(imageStream), rect, srcUnit);
    }

    /**
     * Same fallback as the byte-array overload, but the stream is left open for the caller. It is
     * rewound with setPosition to position 0.
     */
    public final void drawImage(Stream imageStream, Rectangle rect, int srcUnit) {
        if (this.recorder.drawImage(imageStream, rect)) {
            return;
        }
        imageStream.setPosition(0L);

        RasterImage rasterImage = (RasterImage) (Image.loadImageFromStream(imageStream));
        try {
            this.drawImage(rasterImage, rect, rasterImage.getBounds(), srcUnit);
        } finally {
            rasterImage.close();
        }
    }

    /**
     * The unit check runs before the null check, so a null image with a unit other than 2 still
     * throws. No pen or brush is selected: only transform and clip are applied before the bitmap
     * is stretched from srcRect to destRect.
     */
    public void drawImage(RasterImage image, Rectangle destRect, Rectangle srcRect, int srcUnit) {
        if (srcUnit != 2) {
            throw new ArgumentOutOfRangeException("srcUnit", "Support only Pixel unit");
        }

        if (image == null) {
            return;
        }

        WmfDeviceIndependentBitmap bitmap = BitmapConverter.toBitmap(image);
        this.applyTransform();
        this.recorder.stretchBlt(bitmap, srcRect, destRect);
    }

    public void drawLine(Pen pen, int x1, int y1, int x2, int y2) {
        this.applyTransform();
        this.selectNullBrush();
        this.selectPen(pen);
        // A move record followed by a line record forms the segment from (x1, y1) to (x2, y2).
        this.recorder.moveScaled(x1, y1);
        this.recorder.lineScaled(x2, y2);
    }

    public void drawLine(Pen pen, Point pt1, Point pt2) {
        this.drawLine(pen, pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY());
    }

    public void drawPolyline(Pen pen, Point[] points) {
        this.applyTransform();
        this.selectNullBrush();
        this.selectPen(pen);
        this.recorder.polyline(points, Rectangle.getEmpty());
    }

    public void drawPath(Pen pen, GraphicsPath path) {
        this.applyTransform();
        this.selectNullBrush();
        this.selectPen(pen);
        this.emitPath(path);
        this.recorder.strokePath();
    }

    /**
     * A null pen makes selectPen select the null pen, so only the fill is recorded around the
     * path.
     */
    public void fillPath(Pen pen, Brush brush, GraphicsPath path) {
        this.applyTransform();
        this.selectBrush(brush);
        this.selectPen(pen);
        this.emitPath(path);
        this.recorder.strokeAndFillPath();
    }

    public void drawPie(Pen pen, Rectangle rect, float startAngle, float sweepAngle) {
        this.applyTransform();
        this.selectNullBrush();
        this.selectPen(pen);
        this.onScale(sweepAngle);
        this.recorder.pie(rect, startAngle, sweepAngle);
    }

    public void fillPie(Brush brush, Rectangle rect, float startAngle, float sweepAngle) {
        this.applyTransform();
        this.selectBrush(brush);
        this.selectNullPen();
        this.onScale(sweepAngle);
        this.recorder.pie(rect, startAngle, sweepAngle);
    }

    public void drawPolygon(Pen pen, Point[] points) {
        this.applyTransform();
        this.selectNullBrush();
        this.selectPen(pen);
        this.recorder.polygon(points, Rectangle.getEmpty());
    }

    public void fillPolygon(Brush brush, Point[] points) {
        // Uses fill mode 0, which shapeState.mapFillMode turns into the recorded value.
        this.fillPolygon(brush, points, 0);
    }

    public void fillPolygon(Brush brush, Point[] points, int fillMode) {
        this.applyTransform();
        this.selectBrush(brush);
        this.selectNullPen();
        // The mapped fill mode is written on every call and kept in the emitPath cache.
        this.fillMode = this.shapeState.mapFillMode(fillMode);
        this.recorder.setPolyFillMode(this.fillMode);
        this.recorder.polygon(points, Rectangle.getEmpty());
    }

    public void drawRectangle(Pen pen, int x, int y, int width, int height) {
        this.applyTransform();
        this.selectNullBrush();
        this.selectPen(pen);
        this.recorder.rectangle(new Rectangle(x, y, width, height));
    }

    public void drawRectangle(Pen pen, Rectangle rect) {
        this.applyTransform();
        this.selectNullBrush();
        this.selectPen(pen);
        this.recorder.rectangle(rect);
    }

    public void fillRectangle(Brush brush, Rectangle rect) {
        this.applyTransform();
        this.selectBrush(brush);
        this.selectNullPen();
        this.recorder.rectangle(rect);
    }

    public void drawString(String text, Font font, Color brushColor, int x, int y) {
        this.drawString(text, font, brushColor, x, y, 0.0f);
    }

    /**
     * Text color is written on every call, unlike pens and brushes. The font is added through
     * shapeState and selected only when its handle changed, and the current pen and brush are left
     * as they are.
     */
    public void drawString(String text, Font font, Color brushColor, int x, int y, float angle) {
        this.applyTransform();
        this.recorder.setTextColor(brushColor.toArgb());
        MetaObject fontObject = this.shapeState.getFontObject(font);
        this.selectFont(this.recorder.addObject(fontObject));
        this.recorder.textOut(text, new Point(x, y), angle);
    }

    public void excludeClip(Rectangle rect) {
        // When there is no clip yet, a new Region is created first and the rectangle is excluded
        // from it; the result is written by the next drawing call.
        if (this.clip == null) {
            this.clip = new Region();
        }
        this.clip.exclude(rect);
        this.invalidateClip();
    }

    public void excludeClip(Region region) {
        if (this.clip == null) {
            this.clip = new Region();
        }
        this.clip.exclude(region);
        this.invalidateClip();
    }

    public void intersectClip(RectangleF rect) {
        // When there is no clip yet, the rectangle itself becomes the clip.
        if (this.clip == null) {
            this.clip = new Region(rect);
        } else {
            this.clip.intersect(rect);
        }
        this.invalidateClip();
    }

    public void intersectClip(Region region) {
        if (this.clip == null) {
            this.clip = region;
        } else {
            this.clip.intersect(region);
        }
        this.invalidateClip();
    }

    public void resetClip() {
        this.clip = null;
        this.invalidateClip();
    }

    public void multiplyTransform(Matrix matrix) {
        this.multiplyTransform(matrix, 0);
    }

    /**
     * A null matrix returns without invalidating anything. When there is no transform yet, the
     * stored matrix is MatrixHelper.cloneMatrix of the argument; otherwise the argument is
     * combined into the existing matrix in the given order.
     */
    public void multiplyTransform(Matrix matrix, int order) {
        if (matrix == null) {
            return;
        }
        if (this.transform != null) {
            this.transform.multiply(matrix, order);
        } else {
            this.transform = MatrixHelper.cloneMatrix(matrix);
        }
        this.invalidateTransform();
    }

    public void translateTransform(float offsetX, float offsetY) {
        // Creates a Matrix on first use, so a translation can be applied before any transform was
        // set.
        if (this.transform == null) {
            this.transform = new Matrix();
        }
        this.transform.translate(offsetX, offsetY);
        this.invalidateTransform();
    }

    public void translateTransform(float offsetX, float offsetY, int order) {
        if (this.transform != null) {
            this.transform.translate(offsetX, offsetY, order);
        } else {
            this.transform = new Matrix();
            this.transform.translate(offsetX, offsetY, order);
        }
        this.invalidateTransform();
    }

    public void rotateTransform(float angle) {
        if (this.transform == null) {
            this.transform = new Matrix();
        }
        this.transform.rotate(angle);
        this.invalidateTransform();
    }

    public void rotateTransform(float angle, PointF center, int order) {
        if (this.transform == null) {
            this.transform = new Matrix();
        }
        this.transform.rotateAt(angle, center, order);
        this.invalidateTransform();
    }

    public void scaleTransform(float sx, float sy) {
        if (this.transform == null) {
            this.transform = new Matrix();
        }
        this.transform.scale(sx, sy);
        this.invalidateTransform();
    }

    public void scaleTransform(float sx, float sy, int order) {
        if (this.transform == null) {
            this.transform = new Matrix();
        }
        this.transform.scale(sx, sy, order);
        this.invalidateTransform();
    }

    /**
     * Null when no transform has been set; otherwise the result of cloneMatrix on the stored
     * matrix.
     */
    public Matrix getTransform() {
        return this.transform != null ? MatrixHelper.cloneMatrix(this.transform) : null;
    }

    /**
     * Null clears the transform, so the next drawing call passes null to setWorldTransform.
     */
    public void setTransform(Matrix value) {
        this.transform = value != null ? MatrixHelper.cloneMatrix(value) : null;
        this.invalidateTransform();
    }

    /**
     * Receives sweep angles from the arc and pie methods and scale values from subclasses; does
     * nothing in this class.
     */
    public void onScale(float scaleY) {
    }

    public abstract MetaImage finish();

    private void selectBrushHandle(int handle) {
        if (this.brushHandle != handle) {
            this.brushHandle = handle;
            this.recorder.selectObject(handle);
        }
    }

    private void deleteObject(int handle) {
        // Negative handles, such as the -1 and -2 values used for the cached handles, are never
        // passed to deleteObject.
        if (handle > -1) {
            this.recorder.deleteObject(handle);
        }
    }

    /**
     * addObject returns the handle for the brush's MetaObject, and selectObject is recorded only
     * when that handle differs from the cached one. A hatch brush then also brings background
     * color and mode up to date.
     */
    private void selectBrush(Brush brush) {
        MetaObject brushObject = this.shapeState.getBrushObject(brush);
        int handle = this.recorder.addObject(brushObject);
        if (this.brushHandle != handle) {
            this.brushHandle = handle;
            this.recorder.selectObject(handle);
        }

        this.applyHatchBrush(brush);
    }

    /**
     * Looks up the brush's handle the same way selectBrush does, and deletes it only while it is
     * not the selected brush.
     */
    private void deleteBrush(Brush brush) {
        MetaObject brushObject = this.shapeState.getBrushObject(brush);
        int handle = this.recorder.addObject(brushObject);
        if (this.brushHandle != handle) {
            this.recorder.deleteObject(handle);
        }
    }

    private void selectNullBrush() {
        // The early return keeps repeated outline-only draws from recording the same null-brush
        // select.
        if (this.brushHandle == this.nullBrushIndex) {
            return;
        }
        this.brushHandle = this.nullBrushIndex;
        this.recorder.selectObject(this.nullBrushIndex);
    }

    private void selectPenHandle(int handle) {
        if (this.penHandle != handle) {
            this.penHandle = handle;
            this.recorder.selectObject(handle);
        }
    }

    private void deletePen(int handle) {
        if (handle > -1) {
            this.recorder.deleteObject(handle);
        }
    }

    /**
     * A null pen selects the null pen. For a pen whose brush is a HatchBrush, applyHatchBrush also
     * brings background color and mode up to date.
     */
    private void selectPen(Pen pen) {
        if (pen != null) {
            MetaObject penObject = this.shapeState.getPenObject(pen);
            int handle = this.recorder.addObject(penObject);
            if (this.penHandle != handle) {
                this.penHandle = handle;
                this.recorder.selectObject(handle);
            }

            this.applyHatchBrush(pen.getBrush());
        } else {
            this.selectNullPen();
        }
    }

    private void selectNullPen() {
        if (this.penHandle == this.nullPenIndex) {
            return;
        }
        this.penHandle = this.nullPenIndex;
        this.recorder.selectObject(this.nullPenIndex);
    }

    private void selectFont(int handle) {
        if (this.fontHandle != handle) {
            this.recorder.selectObject(handle);
            this.fontHandle = handle;
        }
    }

    private void deleteFont(int handle) {
        if (handle > -1) {
            this.recorder.deleteObject(handle);
        }
    }

    private void applyHatchBrush(Brush brush) {
        // Returns early unless castTo yields a HatchBrush. The hatch's background color goes
        // through setBackgroundColor, so setBkColor is written only on change. The stored
        // background mode is written only if it differs from the last one sent, so after
        // construction or reset the first hatch writes it, as long as backgroundMode is not -1.
        HatchBrush hatchBrush = TypeHelper.castTo(brush, HatchBrush.class);
        if (hatchBrush == null) {
            return;
        }

        if (Color.op_Inequality(this.backgroundColor, hatchBrush.getBackgroundColor())) {
            this.setBackgroundColor(hatchBrush.getBackgroundColor());
        }
        if (this.lastBkMode != this.backgroundMode) {
            this.lastBkMode = this.backgroundMode;
            this.recorder.setBkMode(this.backgroundMode);
        }
    }

    private void emitPath(GraphicsPath path) {
        // The path's own fill mode is mapped and written only when it differs from the last value
        // sent, including a value written by fillPolygon.
        int fillModeValue = this.shapeState.mapFillMode(path.getFillMode());
        if (fillModeValue != this.fillMode) {
            this.recorder.setPolyFillMode(fillModeValue);
            this.fillMode = fillModeValue;
        }

        this.recorder.drawPath(path);
    }

    private void applyTransform() {
        // Writing the world transform marks the clip as unapplied, since applyClip transforms the
        // clip by the current matrix.
        if (!this.transformApplied) {
            this.recorder.setWorldTransform(this.transform);
            this.transformApplied = true;
            this.clipApplied = false;
        }

        this.applyClip(this.transform);
    }

    private void applyClip(Matrix matrix) {
        if (!this.clipApplied) {
            if (this.clip == null) {
                // With no clip, an empty clip region selection is recorded.
                this.recorder.selectEmptyClipRegion();
                this.clipApplied = true;
            } else {
                Region clipRegion;
                // The clip is transformed on a deep clone so the stored clip stays in
                // untransformed coordinates and repeated calls do not compound the transform. With
                // no transform or an identity transform, the stored region is used directly.
                boolean clone = (matrix != null && !MatrixHelper.isIdentity(matrix));
                if (clone) {
                    clipRegion = this.clip.deepClone();
                    clipRegion.transform(matrix);
                } else {
                    clipRegion = this.clip;
                }
                this.recorder.selectClipRegion(clipRegion);
            }
        }
    }

    private void invalidateClip() {
        this.clipApplied = false;
    }

    private void invalidateTransform() {
        this.transformApplied = false;
        this.clipApplied = false;
    }

    private void reset() {
        this.transform = null;
        this.clip = null;
        Color.getEmpty().CloneTo(this.backgroundColor);
        // backgroundMode itself is kept; clearing lastBkMode makes the next hatch selection write
        // it again.
        this.lastBkMode = -1;
        // Cached handles become -2, unlike the initial -1, and each later select compares the
        // returned handle against -2.
        this.penHandle = this.brushHandle = this.fontHandle = -2;
        this.transformApplied = false;
        this.clipApplied = false;
        this.fillMode = -1;
        this.recorder.reset();
    }
}
