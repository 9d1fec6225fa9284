package com.belvovio.signature.internal.c.a.pd.internal.graphics9;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.MatrixHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.GraphicsRecorder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.WmfDeviceCapabilities;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.ImageConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.PathGeometry;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GraphicsPath3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Region2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.dib.DataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.vectorimage.VectorImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.vectorimage.VectorObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.HatchBrush2;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

/// <summary>
/// Base class for graphics.
/// </summary>
public abstract class GraphicsBase
{
    /**
     * ID caches the object last selected through the brush or default path, currentPen the one
     * selected through the pen or device path, and fillState the font. Each select is emitted only
     * when its cache differs, and -1 or -2 mean nothing selected yet.
     */
    private GraphicsRecorder target;
    private WmfDeviceCapabilities capabilities;
    private int deviceIndex;
    private int defaultIndex;
    private ClipPath transform;
    private Region2 clipRegion;

    private Object tag;

    private final Color2 background;
    private int backgroundIndex;

    private int currentPen;

    private int ID;

    private int currentFillMode;

    private int fillState;

    private int state_mode;
    /**
     * Transform and clip are sent lazily: setters only clear these flags and the next drawing call
     * flushes them.
     */
    private boolean transformApplied;
    private boolean clipApplied;

    /// <summary>
    /// Default constructor.
    /// </summary>
    public GraphicsBase()
    {
        // The -1 starting values match no real object index, so the first selection of each kind
        // is always emitted.
        this.background = Color2.getEmpty();
        this.backgroundIndex = -1;
        this.currentPen = -1;
        this.ID = -1;
        this.currentFillMode = -1;
        this.fillState = -1;
        this.state_mode = -1;
    }

    /// <summary>
    /// Initializes the graphics.
    /// </summary>
    public void initialize(GraphicsRecorder imageRecorder, WmfDeviceCapabilities capabilities)
    {
        // Must be called before any drawing or clip call, since those use target and capabilities
        // directly.
        this.target = imageRecorder;
        this.capabilities = capabilities;
        this.deviceIndex = capabilities.getDeviceIndex();
        this.defaultIndex = capabilities.getDefaultIndex();
    }

    /// <summary>
    /// Gets the clipping region of this drawing context.
    /// </summary>
    public Region2 getClipRegion()
    {
        // A deep clone is returned so callers cannot change the stored clip. Null means no clip.
        return (this.clipRegion != null) ? this.clipRegion.deepClone() : null;
    }

    /// <summary>
    /// Sets the clipping region of this drawing context.
    /// </summary>
    public void setClip(Region2 region)
    {
        // The region is passed to the target immediately and a deep clone is stored; it must not
        // be null. Invalidation makes the next draw re-send it under the current transform.
        this.target.setBrush(region);
        this.clipRegion = (Region2)region.deepClone();
        this.invalidateClip();
    }

    /// <summary>
    /// Gets the bounding rectangle of the visible clipping region of this drawing context.
    /// </summary>
    public RectangleF2 getClipBounds()
    {
        if (this.clipRegion == null)
            return new RectangleF2(-3.4028235E38f, -3.4028235E38f, Float.MAX_VALUE, Float.MAX_VALUE);
        
        return PathGeometry.computeBounds(this.clipRegion);
    }

    /// <summary>
    /// Gets the background color.
    /// </summary>
    public Color2 getBackground()
    {
        return this.background;
    }

    /// <summary>
    /// Sets the background color.
    /// </summary>
    public void setBackground(Color2 value)
    {
        // The target is notified only on a real change. The value is copied into the existing
        // field, so the object returned by getBackground follows later changes.
        if (Color2.op_Inequality(this.background, value))
        {
            this.target.setBackgroundArgb(value.toArgb());
        }
        value.CloneTo(this.background);
    }

    /// <summary>
    /// Gets or sets an object used for holding user data.
    /// </summary>
    public Object getTag()
    {
        return this.tag;
    }

    public void setTag(Object object)
    {
        this.tag = object;
    }

    /// <summary>
    /// The image recorder for the current target of the graphics contained.
    /// </summary>
    public GraphicsRecorder getTarget()
    {
        return this.target;
    }

    /// <summary>
    /// Gets the size of the canvas we are drawing.
    /// </summary>
    public abstract Size2 getCanvasSize();

    /**
     * state_mode also becomes the background index sent for hatch brushes in applyBrushState.
     */
    protected int getState()
    {
        return this.state_mode;
    }

    protected void setMode(int value)
    {
        this.state_mode = value;
    }

    public void reset()
    {
        this.resetState();
    }

    /**
     * Order matters: transform and clip first, then object selection, then the sweep sign is
     * reported through onScaleChanged before the arc is recorded.
     */
    public void drawArc(Pen2 pen, Rectangle2 oval, float startDegrees, float sweepDegrees)
    {
        this.syncTransform();
        this.selectDefaultObject();
        this.applyPen(pen);
        this.onScaleChanged(sweepDegrees);
        this.target.addArc(oval, startDegrees, sweepDegrees);
    }

    /// <summary>
    /// Draws a Bezier spline.
    /// </summary>
    public void drawBezier(Pen2 pen, Point2 pt1, Point2 pt2, Point2 pt3, Point2 pt4)
    {
        this.syncTransform();
        this.selectDefaultObject();
        this.applyPen(pen);
        this.target.drawPolyline(new Point2[] { pt1, pt2, pt3, pt4 });
    }

    /// <summary>
    /// Draws a Bezier spline.
    /// </summary>
    public void drawBezier(Pen2 pen, Point2[] points)
    {
        // Valid counts are 4, 7, 10 and so on. An empty array is rejected, since 0 % 3 is 0.
        if ((points.length % 3) != 1)
            throw new ArgumentOutOfRangeException("The number of points in the array should be a multiple of 3 plus 1, such as 4, 7, or 10.");
        
        this.syncTransform();
        this.selectDefaultObject();
        this.applyPen(pen);
        this.target.drawPolyline(points);
    }

    /// <summary>
    /// Fills the interior of a rectangle using the specified pen.
    /// </summary>
    public void fillRectangle(Pen2 pen, Rectangle2 rectangle)
    {
        this.syncTransform();
        this.selectDefaultObject();
        this.applyPen(pen);
        // The pen overload passes a clone of the rectangle; the brush overload below passes the
        // caller's rectangle.
        this.target.clipToRect(rectangle.Clone());
    }

    /// <summary>
    /// Fills the interior of a rectangle with a Brush.
    /// </summary>
    public void fillRectangle(Annotation2 brush, Rectangle2 rectangle)
    {
        this.syncTransform();
        this.selectBrush(brush);
        // Brush fills switch the pen slot to the device object, so no stale pen stays selected.
        this.selectDeviceObject();
        this.target.clipToRect(rectangle);
    }

    /// <summary>
    /// Draws the specified image.
    /// </summary>
    public void drawImage(RasterImage3 image, Point2 location)
    {
        Rectangle2 srcRect = new Rectangle2(0, 0, image.getWidth(), image.getHeight());
        Rectangle2 destRect = new Rectangle2(location.getX(), location.getY(), image.getWidth(), image.getHeight());
        // 2 is the only source unit drawImageRegion accepts.
        this.drawImageRegion(image, destRect, srcRect, 2);
    }

    /// <summary>
    /// Draws the specified encoded image.
    /// </summary>
    public final void drawEncodedImage(byte[] image, Rectangle2 destRect, int srcUnit)
    {
        // If the target consumes the encoded bytes itself, nothing is decoded. Otherwise the image
        // is decoded, drawn and then disposed before its stream.
        if (this.target.drawEncodedImage(image, destRect))
            return;
        
        MemoryStream2 stream = new MemoryStream2(image);
        try
        {
            RasterImage3 image3 = (RasterImage3)Image2.load(stream);
            try
            {
                this.drawImageRegion(image3, destRect, image3.getBounds(), srcUnit);
            }
            finally
            {
                image3.dispose();
            }
        }
        finally
        {
            stream.dispose();
        }
    }

    /// <summary>
    /// Draws the specified portion of the specified <see cref="RasterImage3"/> at the specified location and with the specified size.
    /// </summary>
    public void drawImageRegion(RasterImage3 image, Rectangle2 destRect, Rectangle2 srcRect, int srcUnit)
    {
        // The unit is checked before the null test, so a wrong unit throws even for a null image;
        // a null image with unit 2 is silently skipped.
        if (srcUnit != 2)
            throw new ArgumentOutOfRangeException("srcUnit", "Support only Pixel unit");
        
        if (image == null)
            return;
        
        DataBlock data = ImageConverter.createRasterData(image);
        // Image drawing syncs transform and clip but selects no pen or brush.
        this.syncTransform();
        this.target.drawImage(data, srcRect, destRect);
    }

    /// <summary>
    /// Draws a line connecting two points specified by the coordinate pairs.
    /// </summary>
    public void drawLine(Pen2 pen, int x1, int y1, int x2, int y2)
    {
        this.syncTransform();
        this.selectDefaultObject();
        this.applyPen(pen);
        this.target.moveToTracked(x1, y1);
        this.target.lineToTracked(x2, y2);
    }

    /// <summary>
    /// Draws a line connecting two points specified by the coordinate pairs.
    /// </summary>
    public void drawLine(Pen2 pen, Point2 pt1, Point2 pt2)
    {
        this.drawLine(pen, pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY());
    }

    /// <summary>
    /// Draws a polygon defined by an array of points.
    /// </summary>
    public void drawPolygon(Pen2 pen, Point2[] points)
    {
        this.syncTransform();
        this.selectDefaultObject();
        this.applyPen(pen);
        this.target.strokePolygon(points, Rectangle2.getEmpty());
    }

    /// <summary>
    /// Draws perimetre of a path.
    /// </summary>
    public void drawPath(Pen2 pen, GraphicsPath3 path)
    {
        this.syncTransform();
        this.selectDefaultObject();
        this.applyPen(pen);
        this.applyPath(path);
        this.target.saveState();
    }

    /// <summary>
    /// Draws and fills a path.
    /// </summary>
    public void drawAndFillPath(Pen2 pen, Annotation2 brush, GraphicsPath3 path)
    {
        this.syncTransform();
        this.selectBrush(brush);
        this.applyPen(pen);
        this.applyPath(path);
        this.target.restoreState();
    }

    /// <summary>
    /// Draws the perimeter of a pie slice defined by an ellipse.
    /// </summary>
    public void drawPie(Pen2 pen, Rectangle2 oval, float startDegrees, float sweepDegrees)
    {
        this.syncTransform();
        this.selectDefaultObject();
        this.applyPen(pen);
        this.onScaleChanged(sweepDegrees);
        this.target.addPie(oval, startDegrees, sweepDegrees);
    }

    /// <summary>
    /// Fills the interior of a pie section defined by an ellipse.
    /// </summary>
    public void fillPie(Annotation2 brush, Rectangle2 oval, float startDegrees, float sweepDegrees)
    {
        this.syncTransform();
        this.selectBrush(brush);
        this.selectDeviceObject();
        this.onScaleChanged(sweepDegrees);
        this.target.addPie(oval, startDegrees, sweepDegrees);
    }

    /// <summary>
    /// Fills a polygon defined by an array of points.
    /// </summary>
    public void fillPolygon(Pen2 pen, Point2[] points)
    {
        this.syncTransform();
        this.selectDefaultObject();
        this.applyPen(pen);
        this.target.fillPolygon(points, Rectangle2.getEmpty());
    }

    /// <summary>
    /// Fills an array of points.
    /// </summary>
    public void fillPolygon(Annotation2 brush, Point2[] points)
    {
        this.fillPolygon(brush, points, 0);
    }

    /// <summary>
    /// Fills an array of points specifying whether to draw the shape by using alternate mode (<see cref="FillMode"/>)
    /// </summary>
    public void fillPolygon(Annotation2 brush, Point2[] points, int fillMode)
    {
        this.syncTransform();
        this.selectBrush(brush);
        this.selectDeviceObject();
        int nativeFillMode = this.capabilities.toNativeFillMode(fillMode);
        this.target.setFillMode(nativeFillMode);
        this.currentFillMode = nativeFillMode;
        this.target.fillPolygon(points, Rectangle2.getEmpty());
    }

    /// <summary>
    /// Draws a rectangle specified by a coordinate pair, a width, and a height.
    /// </summary>
    public void drawRectangle(Pen2 pen, int x, int y, int width, int height)
    {
        this.syncTransform();
        this.selectDefaultObject();
        this.applyPen(pen);
        this.target.addRectangle(new Rectangle2(x, y, width, height));
    }

    /// <summary>
    /// Draws a rectangle specified by a Rectangle structure.
    /// </summary>
    public void drawRectangle(Pen2 pen, Rectangle2 rector)
    {
        this.syncTransform();
        this.selectDefaultObject();
        this.applyPen(pen);
        this.target.addRectangle(rector);
    }

    /// <summary>
    /// Fills the interior of a rectangle specified by a Rectangle structure.
    /// </summary>
    public void addRectangle(Annotation2 brush, Rectangle2 rector)
    {
        this.syncTransform();
        this.selectBrush(brush);
        this.selectDeviceObject();
        this.target.addRectangle(rector);
    }

    /// <summary>
    /// Draws the specified text string at the specified location with the specified Brush and Font objects.
    /// </summary>
    public void drawString(String s, Font2 font, Color2 color, int x, int y)
    {
        this.drawString(s, font, color, x, y, 0f);
    }

    /// <summary>
    /// Draws the specified text string at the specified location with the specified Brush and Font objects.
    /// </summary>
    public void drawString(String s, Font2 font, Color2 color, int x, int y, float angle)
    {
        // The font goes through the fillState cache, which is separate from the pen and brush
        // caches.
        this.syncTransform();
        this.target.setTextArgb(color.toArgb());
        VectorObject obj2 = this.capabilities.createFontObject(font);
        this.setFillState(this.target.getOrAddObject(obj2));
        this.target.drawText(s, new Point2(x, y), angle);
    }

    /// <summary>
    /// Updates the clip region of this drawing context by excluding a rectangle from the current clip region.
    /// </summary>
    public void excludeClip(Rectangle2 region)
    {
        if (this.clipRegion == null)
            this.clipRegion = new Region2();
        
        this.clipRegion.exclude(region.Clone());
        this.invalidateClip();
    }

    /// <summary>
    /// Updates the clip region of this drawing context by excluding a region from the current clip region.
    /// </summary>
    public void excludeClip(Region2 region)
    {
        if (this.clipRegion == null)
            this.clipRegion = new Region2();
        
        this.clipRegion.exclude(region);
        this.invalidateClip();
    }

    /// <summary>
    /// Updates the clip region of this drawing context to the intersection of the current clip region and a rectangle.
    /// </summary>
    public void intersectClip(RectangleF2 region)
    {
        // With no clip yet, the rectangle alone becomes the clip; otherwise the clip is narrowed
        // to the intersection.
        if (this.clipRegion == null)
            this.clipRegion = new Region2(region.Clone());
        else
            this.clipRegion.intersect(region.Clone());
        
        this.invalidateClip();
    }

    /// <summary>
    /// Updates the clip region of this drawing context to the intersection of the current clip region and a region.
    /// </summary>
    public void intersectClip(Region2 region)
    {
        if (this.clipRegion == null)
        {
            // A deep clone of the caller's region is stored, so the caller's object and the stored
            // clip stay independent.
            this.clipRegion = (Region2)region.deepClone();
        }
        else
        {
            this.clipRegion.intersect(region);
        }
        this.invalidateClip();
    }

    /// <summary>
    /// Resets the clip region of this drawing context to the infinite region.
    /// </summary>
    public void resetClip()
    {
        this.clipRegion = null;
        this.invalidateClip();
    }

    /// <summary>
    /// Multiplies the world transformation matrix of this drawing context by a specified matrix.
    /// </summary>
    public void multiplyTransform(ClipPath matrix)
    {
        this.multiplyTransform(matrix, 0);
    }

    /// <summary>
    /// Multiplies the world transformation matrix of this drawing context by a specified matrix in a specified order.
    /// </summary>
    public void multiplyTransform(ClipPath matrix, int order)
    {
        // A null matrix is ignored, and the cached transform stays valid.
        if (matrix == null)
            return;
        
        if (this.transform != null)
            this.transform.multiply(matrix, order);
        else
            this.transform = MatrixHelper.cloneMatrix(matrix);
        
        this.invalidateTransform();
    }

    /// <summary>
    /// Applies the specified translation to the transformation matrix of this drawing context.
    /// </summary>
    public void translateTransform(float dx, float dy)
    {
        if (this.transform == null)
            this.transform = new ClipPath();
        
        this.transform.translate(dx, dy);
        this.invalidateTransform();
    }

    /// <summary>
    /// Applies the specified translation to the transformation matrix of this drawing context in the specified order.
    /// </summary>
    public void translateTransform(float dx, float dy, int order)
    {
        if (this.transform != null)
        {
            this.transform.translate(dx, dy, order);
        }
        else
        {
            this.transform = new ClipPath();
            this.transform.translate(dx, dy, order);
        }

        this.invalidateTransform();
    }

    /// <summary>
    /// Applies the specified rotation to the transformation matrix of this drawing context.
    /// </summary>
    public void rotateTransform(float angle)
    {
        if (this.transform == null)
            this.transform = new ClipPath();
        
        this.transform.rotate(angle);
        this.invalidateTransform();
    }

    /// <summary>
    /// Applies the specified rotation to the transformation matrix of this drawing context.
    /// </summary>
    public void rotateTransformAt(float angle, PointF2 center, int order)
    {
        if (this.transform == null)
            this.transform = new ClipPath();
        
        this.transform.rotateAt(angle, center, order);
        this.invalidateTransform();
    }

    /// <summary>
    /// Applies the specified scaling to the transformation matrix of this <see cref="GraphicsBase"/>.
    /// </summary>
    public void scaleTransform(float sx, float sy)
    {
        if (this.transform == null)
            this.transform = new ClipPath();
        
        this.transform.scale(sx, sy);
        this.invalidateTransform();
    }

    /// <summary>
    /// Applies the specified scaling to the transformation matrix of this <see cref="GraphicsBase"/>.
    /// </summary>
    public void scaleTransform(float sx, float sy, int order)
    {
        if (this.transform == null)
            this.transform = new ClipPath();
        
        this.transform.scale(sx, sy, order);
        this.invalidateTransform();
    }

    /// <summary>
    /// Gets the world transformation matrix of this drawing context.
    /// </summary>
    public ClipPath getTransform()
    {
        // A clone is returned; null means no transform has been set.
        return (this.transform != null) ? MatrixHelper.cloneMatrix(this.transform) : null;
    }

    /// <summary>
    /// Sets the world transformation matrix of this drawing context.
    /// </summary>
    public void setTransform(ClipPath matrix)
    {
        // Null clears the transform, and a copy is stored otherwise.
        this.transform = (matrix != null) ? MatrixHelper.cloneMatrix(matrix) : null;
        this.invalidateTransform();
    }

    /// <summary>
    /// Called with the sweep angle before arcs and pies are recorded; does nothing by default.
    /// </summary>
    public void onScaleChanged(float opacity)
    {
    }

    /// <summary>
    /// Creates the native <see cref="VectorImageBase"/> with recorded operations. 
    /// </summary>
    public abstract VectorImageBase createPath();

    private void selectIndex(int index)
    {
        if (this.ID != index)
        {
            this.ID = index;
            this.target.selectObject(index);
        }
    }

    private void applyObjectIndex(int index)
    {
        if (index > -1)
        {
            this.target.selectObjectIndex(index);
        }
    }

    /**
     * ID is shared with selectDefaultObject, so alternating brush and default drawing re-emits a
     * select each time.
     */
    private void selectBrush(Annotation2 brush)
    {
        VectorObject obj2 = this.capabilities.createBrushObject(brush);
        int orAddObject = this.target.getOrAddObject(obj2);
        if (this.ID != orAddObject)
        {
            this.ID = orAddObject;
            this.target.selectObject(orAddObject);
        }

        this.applyBrushState(brush);
    }

    private void selectBrushIndex(Annotation2 brush)
    {
        VectorObject obj2 = this.capabilities.createBrushObject(brush);
        int orAddObject = this.target.getOrAddObject(obj2);
        if (this.ID != orAddObject)
        {
            this.target.selectObjectIndex(orAddObject);
        }
    }

    private void selectDefaultObject()
    {
        if (this.ID == this.defaultIndex)
            return;
        
        this.ID = this.defaultIndex;
        this.target.selectObject(this.defaultIndex);
    }

    private void setPenIndex(int index)
    {
        if (this.currentPen != index)
        {
            this.currentPen = index;
            this.target.selectObject(index);
        }
    }

    /**
     * A null pen falls back to the device object. Pens and the device object share the currentPen
     * cache.
     */
    private void applyPen(Pen2 pen)
    {
        if (pen != null)
        {
            VectorObject newObject = this.capabilities.createPenObject(pen);
            int orAddObject = this.target.getOrAddObject(newObject);
            if (this.currentPen != orAddObject)
            {
                this.currentPen = orAddObject;
                this.target.selectObject(orAddObject);
            }
            this.applyBrushState(pen.getBrush());
        }
        else
        {
            this.selectDeviceObject();
        }
    }

    private void selectDeviceObject()
    {
        if (this.currentPen == this.deviceIndex)
            return;
        
        this.currentPen = this.deviceIndex;
        this.target.selectObject(this.deviceIndex);
    }

    /**
     * The select is emitted before the cache is updated, and only when the font index changes.
     */
    private void setFillState(int objectIndex)
    {
        if (this.fillState != objectIndex)
        {
            this.target.selectObject(objectIndex);
            this.fillState = objectIndex;
        }
    }

    private void applyPath(GraphicsPath3 path)
    {
        // Fill mode is emitted only when it changes; the initial -1 forces it on first use.
        int nativeFillMode = this.capabilities.toNativeFillMode(path.getFillMode());
        if (nativeFillMode != this.currentFillMode)
        {
            this.target.setFillMode(nativeFillMode);
            this.currentFillMode = nativeFillMode;
        }
        this.target.applyShading(path);
    }

    /**
     * Only hatch brushes change background state: the background colour first, then the background
     * index taken from state_mode.
     */
    private void applyBrushState(Annotation2 brush)
    {
        HatchBrush2 brush2 = TypeHelper.tryCast(brush, HatchBrush2.class);
        if (brush2 != null)
        {
            if (Color2.op_Inequality(this.background, brush2.getBackgroundColor()))
            {
                this.setBackground(brush2.getBackgroundColor());
            }

            if (this.backgroundIndex != this.state_mode)
            {
                this.backgroundIndex = this.state_mode;
                this.target.setBackgroundIndex(this.state_mode);
            }
        }
    }

    private void syncTransform()
    {
        // Appending a new transform block clears clipApplied, because the clip has to be re-sent
        // in the new coordinate space.
        if (!this.transformApplied)
        {
            this.target.appendImageBlock(this.transform);
            this.transformApplied = true;
            this.clipApplied = false;
        }
        this.applyClipRegion(this.transform);
    }

    private void applyClipRegion(ClipPath matrix)
    {
        if (!this.clipApplied)
        {
            if (this.clipRegion == null)
            {
                this.target.resetClip();
                this.clipApplied = true;
            }
            else
            {
                Region2 region = this.clipRegion;
                // The clip is transformed on a copy, so the stored clipRegion stays in
                // untransformed coordinates.
                if ((matrix != null) && !MatrixHelper.isIdentity(matrix))
                {
                    region = (Region2)region.deepClone();
                    region.transform(matrix);
                }
                this.target.setBrush(region);
            }
        }
    }

    private void invalidateClip()
    {
        this.clipApplied = false;
    }

    /**
     * A transform change also invalidates the clip, since the clip sent to the target depends on
     * the matrix.
     */
    private void invalidateTransform()
    {
        this.transformApplied = false;
        this.clipApplied = false;
    }

    /**
     * Caches are reset to -2, which matches no real index, so the next pen, brush and font
     * selections are all emitted again. The target is reset last.
     */
    private void resetState()
    {
        this.transform = null;
        this.clipRegion = null;
        Color2.getEmpty().CloneTo(this.background);
        this.backgroundIndex = -1;
        this.currentPen = -2;
        this.ID = -2;
        this.fillState = -2;
        this.transformApplied = false;
        this.clipApplied = false;
        this.currentFillMode = -1;
        this.target.reset();
    }

    private void applyPenObjectIndex(int index)
    {
        if (index > -1)
        {
            this.target.selectObjectIndex(index);
        }
    }

    private void applyFontObjectIndex(int index)
    {
        if (index > -1)
        {
            this.target.selectObjectIndex(index);
        }
    }
}
