package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.BlurEffect;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.ClipEffect;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.ColorRampEffect;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.CornerEffect;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.CropEffect;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.DrawBitmapOperation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.DrawEllipseOperation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.DrawImageOperation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.DrawLineOperation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.DrawPolygonOperation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.DrawRectangleOperation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.DrawTextOperation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.ImageBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.ImageFlagInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.ImageLayerInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.ImageNameInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.ImageRegion;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.ImageTileGroup;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.ImageTypeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.MaskEffect;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.OffsetEffect;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.PaletteEffect;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.ShadowEffect2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.SourceImageEffect;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ArgumentChecks;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.EffectBatch;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PartialRasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RecordedEffect;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.FontInstance;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.TextOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.threading.SyncLock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.RenderSession;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.callbacks.ReleaseCallback;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.CollectionSerializers;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.ColorConverter;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.FileHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.MatrixFactory;
import com.belvovio.signature.internal.c.a.pd.internal.converters3.PointConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters3.StringFormatConverter;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.pd.internal.io.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.collections.PageList;

/**
 * Provides the ability to paint recorded drawing objects in the underlying image.
 */
public final class RecordingGraphics
{
    /**
     * Width factor applied to measured italic text.
     */
    public static final float ITALIC_SCALE = 1.3f;
    /**
     * Width factor applied to measured bold text.
     */
    public static final float BOLD_SCALE = 1.05f;
    /**
     * Set once in the constructor and never null. All effects are drawn onto this image.
     */
    private final Image2 image;
    /**
     * Guards updating and recorder while effects are recorded and while an update starts or ends.
     */
    private final SyncLock updateLock = new SyncLock();
    private static final String SOURCE_IMAGE_PARAM = "sourceImage";
    private static final String POINTS_PARAM = "points";
    private static final String PEN_PARAM = "pen";
    private static final String BRUSH_PARAM = "brush";
    private static final String RECTS_PARAM = "rects";
    private static final String IMAGE_PARAM = "image";
    private static final String DEST_POINTS_PARAM = "destPoints";
    private int pageUnit;
    private float pageScale;
    private Region2 clip;
    /**
     * Null until setTransform is called. While it is null, every transform method below does
     * nothing, and effects are recorded without a transform.
     */
    private ClipPath transform;
    /**
     * True only between beginUpdate and endUpdate. recordEffect reads it once without the lock and
     * again with it.
     */
    private boolean updating;
    /**
     * Non-null exactly while updating is true.
     */
    private Recorder recorder;
    /**
     * These four settings start at 0 and are copied onto every effect when it is recorded or
     * applied.
     */
    private int compositingQuality = 0;
    private int interpolationMode = 0;
    private int smoothingMode = 0;
    private int textRenderingHint = 0;

    /**
     * Collects the effects recorded during one beginUpdate/endUpdate pair. One instance exists
     * only while an update is in progress.
     */
    private static interface Recorder extends Disposable
    {
        /**
         * Gets the recorded effects.
         */
        PageList<RecordedEffect> getEffects();

        /**
         * Adds the specified effect.
         */
        void addEffect(RecordedEffect effect);
    }

    /**
     * Recorder that keeps the effects in memory and flushes them to the image in chunks, so the
     * list never grows past BUFFER_LIMIT.
     */
    private static class ImmediateRecorder implements Recorder
    {
        private static final int BUFFER_LIMIT = 1024;
        private final PageList<RecordedEffect> buffer;
        private final RecordingGraphics owner;

        public ImmediateRecorder(RecordingGraphics owner)
        {
            this.buffer = new ObjectList<RecordedEffect>(BUFFER_LIMIT);
            this.owner = owner;
        }

        @Override
        public final PageList<RecordedEffect> getEffects()
        {
            return this.buffer;
        }

        @Override
        public final void addEffect(RecordedEffect effect)
        {
            // A full buffer is applied to the image and emptied before the new effect is added, so
            // at most BUFFER_LIMIT effects are ever held. With 2500 effects in one update, flushes
            // happen on the 1025th and 2049th add, and 452 are left for endUpdate to apply.
            if (this.buffer.size() >= BUFFER_LIMIT) this.owner.flushRecorder();
            this.buffer.addItem(effect);
        }

        @Override
        public final void dispose()
        {
        }
    }

    /**
     * Recorder used when the renderer has recording enabled. The effect list is written through a
     * DataWriter to a file created under a generated temporary name, and that file is removed when
     * the recorder is released.
     */
    private static class DisposableRecorder extends DisposableObject2 implements Recorder
    {
        private final String sessionId;
        private final FileStream2 sessionResource;
        private final PageList<RecordedEffect> effects;

        public DisposableRecorder(RecordingGraphics owner)
        {
            // The same generated name is used to open the stream and, later, to delete the file,
            // so the two must stay paired.
            this.sessionId = ColorConverter.createTempName();
            this.sessionResource = FileHelper.openFileStream(this.sessionId);
            this.effects = CollectionSerializers.create(RecordedEffect.class, ArrayUtils.box(new RecordedEffect[0]),
                new DataWriter(this.sessionResource));
        }

        @Override
        public final PageList<RecordedEffect> getEffects()
        {
            return this.effects;
        }

        @Override
        public final void addEffect(RecordedEffect effect)
        {
            this.effects.addItem(effect);
        }

        /**
         * Closes the stream before deleting the file. A RuntimeException from either step is
         * ignored so that the base class release still runs.
         */
        @Override
        protected void releaseUnmanagedResources()
        {
            try
            {
                this.sessionResource.dispose();
                FileHelper.deleteFile(this.sessionId);
            }
            catch (RuntimeException re)
            {
            }

            super.releaseUnmanagedResources();
        }

        private static final class ReleaseAction implements ReleaseCallback
        {
            private final String name;
            private final FileStream2 resource;

            public ReleaseAction(String name, FileStream2 resource)
            {
                this.name = name;
                this.resource = resource;
            }

            @Override
            public void release()
            {
                this.resource.close();
                FileHelper.deleteFile(this.name);
            }
        }
    }

    /**
     * Initializes a new instance of the RecordingGraphics class from the specified image.
     */
    public RecordingGraphics(Image2 image)
    {
        // An update is not in progress after construction, so drawing calls apply directly until
        // beginUpdate is called.
        this.pageUnit = 3;

        this.pageScale = 1F;

        // The image must not be null. Every effect is later processed against it and its bounds.
        if (image == null) throw new ArgumentNullException(SOURCE_IMAGE_PARAM);
        this.image = image;
        // The initial clip is the full image. For an 800 x 600 image it is the rectangle (0, 0,
        // 800, 600). It is never re-read from the image, so it does not follow later size changes.
        this.clip = new Region2(new Rectangle2(0, 0, this.image.getWidth(), this.image.getHeight()));
    }

    /**
     * Gets the horizontal resolution.
     */
    public float getDpiX()
    {
        // A render session is acquired for each call and closed in the finally block, even if
        // reading the resolution throws.
        RenderSession session = RenderSession.acquire();
        try
        {
            return session.getHorizontalDpi();
        }
        finally
        {
            session.close();
        }
    }

    /**
     * Gets the vertical resolution.
     */
    public float getDpiY()
    {
        RenderSession session = RenderSession.acquire();
        try
        {
            return session.getVerticalDpi();
        }
        finally
        {
            session.close();
        }
    }

    /**
     * Gets or sets the unit of measure used for the page coordinates.
     */
    public int getPageUnit()
    {
        return this.pageUnit;
    }

    public void setPageUnit(int value)
    {
        this.pageUnit = value;
    }

    /**
     * Gets or sets the scaling between world units and page units.
     */
    public float getPageScale()
    {
        return this.pageScale;
    }

    public void setPageScale(float value)
    {
        this.pageScale = value;
    }

    /**
     * Gets or sets the Region2 of this drawing.
     */
    public Region2 getClip()
    {
        return this.clip;
    }

    public void setClip(Region2 value)
    {
        this.clip = value;
    }

    /**
     * Gets or sets the ClipPath object for geometric transformations.
     */
    public ClipPath getTransform()
    {
        return this.transform;
    }

    public void setTransform(ClipPath value)
    {
        this.transform = value;
    }

    public boolean isInBeginUpdateCall()
    {
        return this.updating;
    }

    /**
     * Gets the image.
     */
    public Image2 getImage()
    {
        return this.image;
    }

    /**
     * Gets or sets the compositing quality.
     */
    public int getCompositingQuality()
    {
        return this.compositingQuality;
    }

    public void setCompositingQuality(int value)
    {
        this.compositingQuality = value;
    }

    /**
     * Gets or sets the interpolation mode.
     */
    public int getInterpolationMode()
    {
        return this.interpolationMode;
    }

    public void setInterpolationMode(int value)
    {
        this.interpolationMode = value;
    }

    /**
     * Gets or sets the smoothing mode.
     */
    public int getSmoothingMode()
    {
        return this.smoothingMode;
    }

    public void setSmoothingMode(int value)
    {
        this.smoothingMode = value;
    }

    /**
     * Gets or sets the text rendering hint.
     */
    public int getTextRenderingHint()
    {
        return this.textRenderingHint;
    }

    public void setTextRenderingHint(int value)
    {
        this.textRenderingHint = value;
    }

    /**
     * Resets the Transform to identity.
     */
    public void resetTransform()
    {
        // Like the other transform methods, this does nothing while no ClipPath has been set.
        if (this.transform != null) this.transform.reset();
    }

    /**
     * Multiplies the transform matrix by the specified Matrix.
     */
    public void multiplyTransform(ClipPath matrix)
    {
        if (this.transform != null) this.transform.multiply(matrix);
    }

    /**
     * Multiplies the transform matrix by the specified Matrix in the specified order.
     */
    public void multiplyTransform(ClipPath matrix, int order)
    {
        if (this.transform != null) this.transform.multiply(matrix, order);
    }

    /**
     * Applies the specified translation to the transformation matrix of this RecordingGraphics.
     */
    public void translateTransform(float dx, float dy)
    {
        if (this.transform != null) this.transform.translate(dx, dy);
    }

    /**
     * Applies the specified translation to the transformation matrix of this RecordingGraphics in the specified order.
     */
    public void translateTransform(float dx, float dy, int order)
    {
        if (this.transform != null) this.transform.translate(dx, dy, order);
    }

    /**
     * Applies the specified scaling to the transformation matrix of this RecordingGraphics.
     */
    public void scaleTransform(float sx, float sy)
    {
        if (this.transform != null) this.transform.scale(sx, sy);
    }

    /**
     * Applies the specified scaling to the transformation matrix of this RecordingGraphics in the specified order.
     */
    public void scaleTransform(float sx, float sy, int order)
    {
        if (this.transform != null) this.transform.scale(sx, sy, order);
    }

    /**
     * Applies the specified rotation to the transformation matrix of this RecordingGraphics.
     */
    public void rotateTransform(float angle)
    {
        if (this.transform != null) this.transform.rotate(angle);
    }

    /**
     * Applies the specified rotation to the transformation matrix of this RecordingGraphics in the specified order.
     */
    public void rotateTransform(float angle, int order)
    {
        if (this.transform != null) this.transform.rotate(angle, order);
    }

    /**
     * Starts graphics draw effects recording.
     */
    public void beginUpdate()
    {
        // Effects are recorded only between this call and endUpdate. The recorder is chosen once,
        // here, from the renderer's isRecordingEnabled flag and then kept for the whole update.
        this.updateLock.enter();
        try
        {
            // A second beginUpdate without an endUpdate first applies whatever the current update has
            // recorded, so those effects are not lost when the recorder is replaced.
            if (this.updating) endUpdate();
            this.updating = true;
            if (this.image.getRenderer().isRecordingEnabled())
                this.recorder = new RecordingGraphics.DisposableRecorder(this);
            else
                this.recorder = new RecordingGraphics.ImmediateRecorder(this);
        }
        finally
        {
            this.updateLock.exit();
        }
    }

    /**
     * Ends recording and applies the recorded effects to the image.
     */
    public void endUpdate()
    {
        // Calling this without a matching beginUpdate, or calling it twice, does nothing.
        this.updateLock.enter();
        try
        {
            if (!this.updating) return;
            this.updating = false;
            // Only a non-empty recorder is flushed, so an update that recorded nothing leaves the
            // image untouched and never calls endRecording.
            if (this.recorder.getEffects().size() > 0) flushRecorder();
            // The recorder is disposed only after its effects have been applied. For
            // DisposableRecorder this closes and deletes its backing file.
            this.recorder.dispose();
            // From here on, recordEffect sees updating as false and applies effects directly.
            this.recorder = null;
        }
        finally
        {
            this.updateLock.exit();
        }
    }

    /**
     * Clears the image background with the specified color.
     */
    public void clear(Color2 color)
    {
        ImageBlock op = new ImageBlock();
        op.setColor(color);
        recordEffect(op);
    }

    /**
     * Draws a line connecting the two points specified by the coordinate pairs.
     *
     * @param pen
     *            Pen2 that determines the color, width, and style to draw the line.
     * @param pt1
     *            The first point.
     * @param pt2
     *            The second point.
     */
    public void drawLine(Pen2 pen, Point2 pt1, Point2 pt2)
    {
        drawLine(pen, Point2.to_PointF(pt1), Point2.to_PointF(pt2));
    }

    /**
     * Draws a line connecting the two points specified by the coordinate pairs.
     *
     * @param pen
     *            Pen2 that determines the color, width, and style to draw the line.
     * @param pt1
     *            The first point.
     * @param pt2
     *            The second point.
     */
    public void drawLine(Pen2 pen, PointF2 pt1, PointF2 pt2)
    {
        if (pen == null) throw new ArgumentNullException(PEN_PARAM);
        DrawLineOperation op = new DrawLineOperation();
        op.setStartPoint(pt1);
        op.setEndPoint(pt2);
        op.setPen(pen);
        recordEffect(op);
    }

    /**
     * Draws a line connecting the two points specified by the coordinate pairs.
     *
     * @param pen
     *            Pen2 that determines the color, width, and style to draw the line.
     * @param x1
     *            The x-coordinate of the first point.
     * @param y1
     *            The y-coordinate of the first point.
     * @param x2
     *            The x-coordinate of the second point.
     * @param y2
     *            The y-coordinate of the second point.
     */
    public void drawLine(Pen2 pen, int x1, int y1, int x2, int y2)
    {
        drawLine(pen, new Point2(x1, y1), new Point2(x2, y2));
    }

    /**
     * Draws a line connecting the two points specified by the coordinate pairs.
     *
     * @param pen
     *            Pen2 that determines the color, width, and style to draw the line.
     * @param x1
     *            The x-coordinate of the first point.
     * @param y1
     *            The y-coordinate of the first point.
     * @param x2
     *            The x-coordinate of the second point.
     * @param y2
     *            The y-coordinate of the second point.
     */
    public void drawLine(Pen2 pen, float x1, float y1, float x2, float y2)
    {
        drawLine(pen, new PointF2(x1, y1), new PointF2(x2, y2));
    }

    /**
     * Draws a series of line segments that connect an array of Point2 structures.
     *
     * @param pen
     *            Pen2 that determines the color, width, and style to draw the line segments.
     * @param points
     *            An array of Point2 structures that represent the points to connect.
     */
    public void drawLines(Pen2 pen, Point2[] points)
    {
        if (pen == null) throw new ArgumentNullException(PEN_PARAM);
        if (points == null) throw new ArgumentNullException(POINTS_PARAM);
        // A single point is rejected rather than drawn as nothing.
        if (points.length < 2)
            throw new ArgumentException("The points array should contain at least 2 elements.");
        // n points produce n - 1 separate line effects. Neighbouring segments share an end point
        // but are not joined into one path.
        for (int i = 1; i < points.length; i++)
            drawLine(pen, points[i - 1], points[i]);
    }

    /**
     * Draws a series of line segments that connect an array of PointF2 structures.
     *
     * @param pen
     *            Pen2 that determines the color, width, and style to draw the line segments.
     * @param points
     *            An array of PointF2 structures that represent the points to connect.
     */
    public void drawLines(Pen2 pen, PointF2[] points)
    {
        if (pen == null) throw new ArgumentNullException(PEN_PARAM);
        if (points == null) throw new ArgumentNullException(POINTS_PARAM);
        if (points.length < 2)
            throw new ArgumentException("The points array should contain at least 2 elements.");
        for (int i = 1; i < points.length; i++)
            drawLine(pen, points[i - 1], points[i]);
    }

    /**
     * Fills the interior of a rectangle with a Brush.
     *
     * @param brush
     *            Brush that determines the characteristics of the fill.
     * @param rect
     *            Rectangle2 structure that represents the rectangle to fill.
     */
    public void fillRectangle(Annotation2 brush, Rectangle2 rect)
    {
        fillRectangle(brush, RectangleF2.to_RectangleF(rect));
    }

    /**
     * Fills the interior of a rectangle with a Brush.
     *
     * @param brush
     *            Brush that determines the characteristics of the fill.
     * @param rect
     *            RectangleF2 structure that represents the rectangle to fill.
     */
    public void fillRectangle(Annotation2 brush, RectangleF2 rect)
    {
        if (brush == null) throw new ArgumentNullException(BRUSH_PARAM);
        ImageTypeInfo op = new ImageTypeInfo();
        op.setBrush(brush);
        op.setRect(rect);
        recordEffect(op);
    }

    /**
     * Fills the interior of a rectangle with a Brush.
     *
     * @param brush
     *            Brush that determines the characteristics of the fill.
     */
    public void fillRectangle(Annotation2 brush, float x, float y, float width, float height)
    {
        fillRectangle(brush, new RectangleF2(x, y, width, height));
    }

    /**
     * Fills the interior of a rectangle with a Brush.
     *
     * @param brush
     *            Brush that determines the characteristics of the fill.
     * @param x
     *            The number of pixels from the left edge of the drawing surface to the left edge of the rectangle to
     *            fill.
     * @param y
     *            The number of pixels from the top edge of the drawing surface to the top edge of the rectangle to fill.
     * @param width
     *            The width of the rectangle to fill.
     * @param height
     *            The height of the rectangle to be filled.
     */
    public void fillRectangle(Annotation2 brush, int x, int y, int width, int height)
    {
        fillRectangle(brush, new RectangleF2(x, y, width, height));
    }

    /**
     * Fills the interiors of a series of rectangles with a Brush.
     *
     * @param brush
     *            Brush that determines the characteristics of the fill.
     * @param rects
     *            Array of Rectangle2 structures that represent the rectangles to fill.
     */
    public void fillRectangles(Annotation2 brush, Rectangle2[] rects)
    {
        // The brush is checked before the array, so a null brush throws even when rects is empty.
        // An empty array records nothing.
        if (brush == null) throw new ArgumentNullException(BRUSH_PARAM);
        if (rects == null) throw new ArgumentNullException("rects");
        for (Rectangle2 rect : rects)
            fillRectangle(brush, rect);
    }

    /**
     * Fills the interiors of a series of rectangles with a Brush.
     *
     * @param brush
     *            Brush that determines the characteristics of the fill.
     * @param rects
     *            Array of RectangleF2 structures that represent the rectangles to fill.
     */
    public void fillRectangles(Annotation2 brush, RectangleF2[] rects)
    {
        if (brush == null) throw new ArgumentNullException(BRUSH_PARAM);
        if (rects == null) throw new ArgumentNullException(RECTS_PARAM);
        for (RectangleF2 rect : rects)
            fillRectangle(brush, rect);
    }

    /**
     * Draws a rectangle specified by a RectangleF2 structure.
     *
     * @param pen
     *            Pen2 that determines the color, width, and style of the rectangle.
     * @param rect
     *            RectangleF2 structure that represents the rectangle to draw.
     */
    public void drawRectangle(Pen2 pen, RectangleF2 rect)
    {
        if (pen == null) throw new ArgumentNullException(PEN_PARAM);
        DrawRectangleOperation op = new DrawRectangleOperation();
        op.setRect(rect);
        op.setPen(pen);
        recordEffect(op);
    }

    /**
     * Draws a rectangle specified by a Rectangle2 structure.
     *
     * @param pen
     *            Pen2 that determines the color, width, and style of the rectangle.
     * @param rect
     *            Rectangle2 structure that represents the rectangle to draw.
     */
    public void drawRectangle(Pen2 pen, Rectangle2 rect)
    {
        drawRectangle(pen, RectangleF2.to_RectangleF(rect));
    }

    /**
     * Draws a rectangle specified by a coordinate pair, a width, and a height.
     *
     * @param pen
     *            Pen2 that determines the color, width, and style of the rectangle.
     * @param x
     *            The x-coordinate of the upper-left corner of the rectangle to draw.
     * @param y
     *            The y-coordinate of the upper-left corner of the rectangle to draw.
     * @param width
     *            The width of the rectangle to draw.
     * @param height
     *            The height of the rectangle to draw.
     */
    public void drawRectangle(Pen2 pen, float x, float y, float width, float height)
    {
        drawRectangle(pen, new RectangleF2(x, y, width, height));
    }

    /**
     * Draws a rectangle specified by a coordinate pair, a width, and a height.
     *
     * @param pen
     *            Pen2 that determines the color, width, and style of the rectangle.
     * @param x
     *            The x-coordinate of the upper-left corner of the rectangle to draw.
     * @param y
     *            The y-coordinate of the upper-left corner of the rectangle to draw.
     * @param width
     *            The width of the rectangle to draw.
     * @param height
     *            The height of the rectangle to draw.
     */
    public void drawRectangle(Pen2 pen, int x, int y, int width, int height)
    {
        drawRectangle(pen, new RectangleF2(x, y, width, height));
    }

    /**
     * Draws a series of rectangles specified by RectangleF2 structures.
     *
     * @param pen
     *            Pen2 that determines the color, width, and style of the rectangles.
     * @param rects
     *            Array of RectangleF2 structures that represent the rectangles to draw.
     */
    public void drawRectangles(Pen2 pen, RectangleF2[] rects)
    {
        // The pen is checked up front, so a null pen throws even for an empty array. An empty
        // array records nothing.
        if (pen == null) throw new ArgumentNullException(PEN_PARAM);
        if (rects == null) throw new ArgumentNullException(RECTS_PARAM);
        for (RectangleF2 rect : rects)
            drawRectangle(pen, rect);
    }

    /**
     * Draws a series of rectangles specified by Rectangle2 structures.
     *
     * @param pen
     *            Pen2 that determines the color, width, and style of the rectangles.
     * @param rects
     *            Array of Rectangle2 structures that represent the rectangles to draw.
     */
    public void drawRectangles(Pen2 pen, Rectangle2[] rects)
    {
        if (pen == null) throw new ArgumentNullException(PEN_PARAM);
        if (rects == null) throw new ArgumentNullException(RECTS_PARAM);
        for (Rectangle2 rect : rects)
            drawRectangle(pen, rect);
    }

    /**
     * Draws an ellipse specified by a bounding RectangleF2 structure.
     *
     * @param pen
     *            Pen2 that determines the color, width, and style of the ellipse.
     * @param rect
     *            RectangleF2 structure that represents the bounding rectangle that defines the ellipse.
     */
    public void drawEllipse(Pen2 pen, RectangleF2 rect)
    {
        if (pen == null) throw new ArgumentNullException(PEN_PARAM);
        ClipEffect op = new ClipEffect();
        op.setPen(pen);
        op.setClip(rect);
        recordEffect(op);
    }

    /**
     * Draws an ellipse specified by a bounding rectangle given by a coordinate pair, a width, and a height.
     *
     * @param pen
     *            Pen2 that determines the color, width, and style of the ellipse.
     * @param x
     *            The x-coordinate of the upper-left corner of the bounding rectangle that defines the ellipse.
     * @param y
     *            The y-coordinate of the upper-left corner of the bounding rectangle that defines the ellipse.
     * @param width
     *            Width of the bounding rectangle that defines the ellipse.
     * @param height
     *            Height of the bounding rectangle that defines the ellipse.
     */
    public void drawEllipse(Pen2 pen, float x, float y, float width, float height)
    {
        drawEllipse(pen, new RectangleF2(x, y, width, height));
    }

    /**
     * Draws an ellipse specified by a bounding Rectangle2 structure.
     *
     * @param pen
     *            Pen2 that determines the color, width, and style of the ellipse.
     * @param rect
     *            Rectangle2 structure that represents the bounding rectangle that defines the ellipse.
     */
    public void drawEllipse(Pen2 pen, Rectangle2 rect)
    {
        drawEllipse(pen, RectangleF2.to_RectangleF(rect));
    }

    /**
     * Draws an ellipse specified by a bounding rectangle given by a coordinate pair, a width, and a height.
     *
     * @param pen
     *            Pen2 that determines the color, width, and style of the ellipse.
     * @param x
     *            The x-coordinate of the upper-left corner of the bounding rectangle that defines the ellipse.
     * @param y
     *            The y-coordinate of the upper-left corner of the bounding rectangle that defines the ellipse.
     * @param width
     *            Width of the bounding rectangle that defines the ellipse.
     * @param height
     *            Height of the bounding rectangle that defines the ellipse.
     */
    public void drawEllipse(Pen2 pen, int x, int y, int width, int height)
    {
        drawEllipse(pen, new RectangleF2(x, y, width, height));
    }

    /**
     * Draws a polygon defined by an array of PointF2 structures.
     *
     * @param pen
     *            Pen2 that determines the color, width, and style of the polygon.
     * @param points
     *            Array of PointF2 structures that represent the vertices of the polygon.
     */
    public void drawPolygon(Pen2 pen, PointF2[] points)
    {
        if (pen == null) throw new ArgumentNullException(PEN_PARAM);
        if (points == null) throw new ArgumentNullException(POINTS_PARAM);
        DrawPolygonOperation op = new DrawPolygonOperation();
        op.setPen(pen);
        op.setPoints(points);
        recordEffect(op);
    }

    /**
     * Draws a polygon defined by an array of Point2 structures.
     *
     * @param pen
     *            Pen2 that determines the color, width, and style of the polygon.
     * @param points
     *            Array of Point2 structures that represent the vertices of the polygon.
     */
    public void drawPolygon(Pen2 pen, Point2[] points)
    {
        drawPolygon(pen, PointConverter.toPointFs(points));
    }

    /**
     * Draws the specified Image at the specified location.
     */
    public void drawImage(Image2 sourceImage, PointF2 sourcePoint)
    {
        if (sourceImage == null) throw new ArgumentNullException(SOURCE_IMAGE_PARAM);
        // With only a position given, the image is drawn at its own size.
        drawImage(sourceImage, new RectangleF2(sourcePoint, Size2.to_SizeF(sourceImage.getSize())));
    }

    /**
     * Draws the specified Image at the specified location.
     */
    public void drawImage(Image2 sourceImage, float xCoord, float yCoord)
    {
        if (sourceImage == null) throw new ArgumentNullException(SOURCE_IMAGE_PARAM);
        drawImage(sourceImage, new RectangleF2(new PointF2(xCoord, yCoord), Size2.to_SizeF(sourceImage.getSize())));
    }

    /**
     * Draws the specified Image at the location specified by a rectangle.
     */
    public void drawImage(Image2 sourceImage, RectangleF2 rect)
    {
        // Overloads that take no radius or mask pass a corner radius of 2 and no mask. The
        // parallelogram overloads use the same default.
        drawImage(sourceImage, rect, 2, null);
    }

    /**
     * Draws the specified Image at the location specified by a rectangle.
     */
    public void drawImage(Image2 sourceImage, Rectangle2 rect, int cornerRadius)
    {
        drawImage(sourceImage, rect, cornerRadius, null);
    }

    /**
     * Draws the whole specified Image at the location specified by a rectangle.
     */
    public void drawImage(Image2 sourceImage, RectangleF2 rect, int cornerRadius)
    {
        if (sourceImage == null) throw new ArgumentNullException(SOURCE_IMAGE_PARAM);
        // The source rectangle spans the whole source image. The caller's rectangle is only the
        // destination.
        drawImage(sourceImage,
            new RectangleF2(0F, 0F, sourceImage.getWidth(), sourceImage.getHeight()), rect, cornerRadius,
            null);
    }

    /**
     * Draws the whole specified Image at the location specified by a rectangle.
     */
    public void drawImage(Image2 sourceImage, Rectangle2 rect, int cornerRadius, ObjectRecord mask)
    {
        if (sourceImage == null) throw new ArgumentNullException(SOURCE_IMAGE_PARAM);
        drawImage(sourceImage,
            new RectangleF2(0F, 0F, sourceImage.getWidth(), sourceImage.getHeight()),
            RectangleF2.to_RectangleF(rect), cornerRadius, mask);
    }

    /**
     * Draws the whole specified Image at the location specified by a rectangle.
     */
    public void drawImage(Image2 sourceImage, RectangleF2 rect, int cornerRadius, ObjectRecord mask)
    {
        if (sourceImage == null) throw new ArgumentNullException(SOURCE_IMAGE_PARAM);
        drawImage(sourceImage, new RectangleF2(0F, 0F, sourceImage.getWidth(), sourceImage.getHeight()), rect,
            cornerRadius, mask);
    }

    /**
     * Draws the specified portion of the specified Image at the specified location.
     */
    public void drawImage(Image2 sourceImage, Rectangle2 destRect, Rectangle2 sourceRect, int cornerRadius)
    {
        drawImage(sourceImage, RectangleF2.to_RectangleF(destRect),
            RectangleF2.to_RectangleF(sourceRect), cornerRadius, null);
    }

    /**
     * Draws the specified portion of the specified Image at the specified location.
     */
    public void drawImage(Image2 sourceImage, RectangleF2 destRect, RectangleF2 sourceRect, int cornerRadius)
    {
        drawImage(sourceImage, destRect, sourceRect, cornerRadius, null);
    }

    /**
     * Draws the specified portion of the specified Image at the specified location.
     */
    public void drawImage(Image2 sourceImage, Rectangle2 destRect, Rectangle2 sourceRect, int cornerRadius,
        ObjectRecord mask)
    {
        drawImage(sourceImage, RectangleF2.to_RectangleF(destRect),
            RectangleF2.to_RectangleF(sourceRect), cornerRadius, mask);
    }

    /**
     * Draws the specified portion of the specified Image at the specified location.
     */
    public void drawImage(Image2 sourceImage, RectangleF2 destRect, RectangleF2 sourceRect, int cornerRadius,
        ObjectRecord mask)
    {
        if (sourceImage == null) throw new ArgumentNullException(SOURCE_IMAGE_PARAM);
        CropEffect op = new CropEffect();
        op.setSourceImage(sourceImage);
        // The source rectangle and the destination rectangle go into different setters here; they
        // must not be swapped when this is edited.
        op.setOuterRect(sourceRect);
        op.setInnerRect(destRect);
        op.setCornerRadius(cornerRadius);
        op.setMask(mask);
        recordEffect(op);
    }

    /**
     * Draws the specified image into the parallelogram given by three points.
     */
    public void drawImage(Image2 image, Point2[] destPoints)
    {
        if (image == null) throw new ArgumentNullException(IMAGE_PARAM);
        drawImage(image, destPoints, image.getBounds(), 2, null);
    }

    /**
     * Draws the specified portion of the image into the parallelogram given by three points.
     */
    public void drawImage(Image2 image, Point2[] destPoints, Rectangle2 sourceRect)
    {
        drawImage(image, destPoints, sourceRect, 2, null);
    }

    /**
     * Draws the specified portion of the image into the parallelogram given by three points.
     */
    public void drawImage(Image2 image, Point2[] destPoints, Rectangle2 sourceRect, int cornerRadius)
    {
        drawImage(image, destPoints, sourceRect, cornerRadius, null);
    }

    /**
     * Draws the specified portion of the image into the parallelogram given by three points.
     */
    public void drawImage(Image2 image, Point2[] destPoints, Rectangle2 sourceRect, int cornerRadius,
        ObjectRecord mask)
    {
        if (destPoints == null) throw new ArgumentNullException(DEST_POINTS_PARAM);
        // The three points are, in order, the upper-left, upper-right and lower-left corners. Any
        // other count is rejected before the image is looked at; a null image is caught by the
        // PointF2 overload this one calls.
        if (destPoints.length != 3)
            throw new ArgumentOutOfRangeException("destPoints",
                "The array must contain exactly 3 points and represent the upper-left, upper-right, and lower-left corners of the parallelogram.");
        drawImage(image, PointConverter.toPointFs(destPoints),
            RectangleF2.to_RectangleF(sourceRect), cornerRadius, mask);
    }

    /**
     * Draws the specified image into the parallelogram given by three points.
     */
    public void drawImage(Image2 image, PointF2[] destPoints)
    {
        if (image == null) throw new ArgumentNullException("image");
        // With no source rectangle given, the whole image is used, measured from its origin.
        drawImage(image, destPoints, new RectangleF2(0F, 0F, image.getWidth(), image.getHeight()), 2, null);
    }

    /**
     * Draws the specified portion of the image into the parallelogram given by three points.
     */
    public void drawImage(Image2 image, PointF2[] destPoints, RectangleF2 sourceRect)
    {
        drawImage(image, destPoints, sourceRect, 2, null);
    }

    /**
     * Draws the specified portion of the image into the parallelogram given by three points.
     */
    public void drawImage(Image2 image, PointF2[] destPoints, RectangleF2 sourceRect, int cornerRadius)
    {
        drawImage(image, destPoints, sourceRect, cornerRadius, null);
    }

    /**
     * Draws the specified portion of the image into the parallelogram given by three points.
     */
    public void drawImage(Image2 image, PointF2[] destPoints, RectangleF2 sourceRect, int cornerRadius,
        ObjectRecord mask)
    {
        if (image == null) throw new ArgumentNullException(IMAGE_PARAM);
        if (destPoints == null) throw new ArgumentNullException(DEST_POINTS_PARAM);
        if (destPoints.length != 3)
            throw new ArgumentOutOfRangeException("destPoints",
                "The array must contain exactly 3 points and represent the upper-left, upper-right, and lower-left corners of the parallelogram.");
        DrawImageOperation op = new DrawImageOperation();
        op.setColorSpace(image);
        op.setPoints(destPoints);
        op.setMatrix(sourceRect);
        op.setFillRule(cornerRadius);
        op.setShading(mask);
        recordEffect(op);
    }

    /**
     * Draws the specified Image2 at the specified location and with the specified size.
     */
    public void drawImage(Image2 image, float xCoord, float yCoord, float width, float height)
    {
        drawImage(image, new RectangleF2(xCoord, yCoord, width, height));
    }

    /**
     * Draws the specified Image at the specified location.
     */
    public void drawImage(Image2 sourceImage, Point2 sourcePoint)
    {
        if (sourceImage == null) throw new ArgumentNullException(SOURCE_IMAGE_PARAM);
        drawImage(sourceImage, new RectangleF2(Point2.to_PointF(sourcePoint), Size2
            .to_SizeF(sourceImage.getSize())));
    }

    /**
     * Draws the specified Image at the specified location.
     */
    public void drawImage(Image2 sourceImage, int xCoord, int yCoord)
    {
        if (sourceImage == null) throw new ArgumentNullException(SOURCE_IMAGE_PARAM);
        drawImage(sourceImage,
            new RectangleF2(xCoord, yCoord, sourceImage.getWidth(), sourceImage.getHeight()));
    }

    /**
     * Draws the specified Image2 at the specified location.
     */
    public void drawImage(Image2 sourceImage, Rectangle2 destRect)
    {
        drawImage(sourceImage, RectangleF2.to_RectangleF(destRect));
    }

    /**
     * Draws the specified Image at the specified location and with the specified size.
     */
    public void drawImage(Image2 sourceImage, int x, int y, int width, int height)
    {
        drawImage(sourceImage, new RectangleF2(x, y, width, height));
    }

    /**
     * Draws the specified Image at the specified location without scaling.
     */
    public void drawImageUnscaled(Image2 sourceImage, Point2 point)
    {
        if (sourceImage == null) throw new ArgumentNullException(SOURCE_IMAGE_PARAM);
        // The drawn area always has the size of the source image, whatever the current transform's
        // scale is.
        drawImageUnscaled(sourceImage, new Rectangle2(point, sourceImage.getSize()));
    }

    /**
     * Draws the specified Image at the specified location without scaling.
     */
    public void drawImageUnscaled(Image2 sourceImage, int x, int y)
    {
        if (sourceImage == null) throw new ArgumentNullException(SOURCE_IMAGE_PARAM);
        drawImageUnscaled(sourceImage,
            new Rectangle2(x, y, sourceImage.getWidth(), sourceImage.getHeight()));
    }

    /**
     * Draws the specified Image at the specified location without scaling.
     */
    public void drawImageUnscaled(Image2 sourceImage, Rectangle2 rect)
    {
        if (sourceImage == null) throw new ArgumentNullException(SOURCE_IMAGE_PARAM);
        ImageTileGroup op = new ImageTileGroup();
        op.setImage(sourceImage);
        op.setBounds(RectangleF2.to_RectangleF(rect));
        recordEffect(op);
    }

    /**
     * Draws the specified Image at the specified location without scaling.
     */
    public void drawImageUnscaled(Image2 sourceImage, int x, int y, int width, int height)
    {
        drawImageUnscaled(sourceImage, new Rectangle2(x, y, width, height));
    }

    /**
     * Draws the specified Image at the specified location without scaling and clips it, if necessary, to fit in the
     * specified rectangle.
     */
    public void drawImageUnscaledAndClipped(Image2 sourceImage, Rectangle2 rect)
    {
        // Recorded as a different operation from drawImageUnscaled, so clipping to the rectangle
        // applies only to this call.
        if (sourceImage == null) throw new ArgumentNullException(SOURCE_IMAGE_PARAM);
        ImageLayerInfo op = new ImageLayerInfo();
        op.setImage(sourceImage);
        op.setBounds(RectangleF2.to_RectangleF(rect));
        recordEffect(op);
    }

    /**
     * Draws an arc representing a portion of an ellipse specified by a pair of coordinates, a width, and a height.
     */
    public void drawArc(Pen2 pen, float x, float y, float width, float height, float startAngle,
        float sweepAngle)
    {
        drawArc(pen, new RectangleF2(x, y, width, height), startAngle, sweepAngle);
    }

    /**
     * Draws an arc representing a portion of an ellipse specified by a RectangleF2 structure.
     */
    public void drawArc(Pen2 pen, RectangleF2 rect, float startAngle, float sweepAngle)
    {
        if (pen == null) throw new ArgumentNullException(PEN_PARAM);
        BlurEffect op = new BlurEffect();
        op.setPen(pen);
        op.setBounds(rect);
        op.setSigmaX(startAngle);
        op.setSigmaY(sweepAngle);
        recordEffect(op);
    }

    /**
     * Draws an arc representing a portion of an ellipse specified by a pair of coordinates, a width, and a height.
     */
    public void drawArc(Pen2 pen, int x, int y, int width, int height, int startAngle,
        int sweepAngle)
    {
        drawArc(pen, new RectangleF2(x, y, width, height), startAngle, sweepAngle);
    }

    /**
     * Draws an arc representing a portion of an ellipse specified by a Rectangle2 structure.
     */
    public void drawArc(Pen2 pen, Rectangle2 rect, float startAngle, float sweepAngle)
    {
        drawArc(pen, RectangleF2.to_RectangleF(rect), startAngle, sweepAngle);
    }

    /**
     * Draws a pie shape defined by an ellipse specified by a RectangleF2 structure and two radial lines.
     */
    public void drawPie(Pen2 pen, RectangleF2 rect, float startAngle, float sweepAngle)
    {
        if (pen == null) throw new ArgumentNullException(PEN_PARAM);
        DrawEllipseOperation op = new DrawEllipseOperation();
        op.setPen(pen);
        op.setRect(rect);
        op.setRadiusX(startAngle);
        op.setRadiusY(sweepAngle);
        recordEffect(op);
    }

    /**
     * Draws a pie shape defined by an ellipse specified by a coordinate pair, a width, and a height and two radial
     * lines.
     */
    public void drawPie(Pen2 pen, float x, float y, float width, float height, float startAngle,
        float sweepAngle)
    {
        drawPie(pen, new RectangleF2(x, y, width, height), startAngle, sweepAngle);
    }

    /**
     * Draws a pie shape defined by an ellipse specified by a Rectangle2 structure and two radial lines.
     */
    public void drawPie(Pen2 pen, Rectangle2 rect, float startAngle, float sweepAngle)
    {
        drawPie(pen, RectangleF2.to_RectangleF(rect), startAngle, sweepAngle);
    }

    /**
     * Draws a pie shape defined by an ellipse specified by a coordinate pair, a width, and a height and two radial
     * lines.
     */
    public void drawPie(Pen2 pen, int x, int y, int width, int height, int startAngle, int sweepAngle)
    {
        drawPie(pen, new RectangleF2(x, y, width, height), startAngle, sweepAngle);
    }

    /**
     * Draws a cardinal spline through a specified array of PointF2 structures.
     */
    public void drawCurve(Pen2 pen, PointF2[] points)
    {
        // The same default tension, 0.5, is used by drawCurve and drawClosedCurve.
        drawCurve(pen, points, 0.5f);
    }

    /**
     * Draws a cardinal spline through a specified array of PointF2 structures using a specified tension.
     */
    public void drawCurve(Pen2 pen, PointF2[] points, float tension)
    {
        if (pen == null) throw new ArgumentNullException(PEN_PARAM);
        ArgumentChecks.checkArray(points, POINTS_PARAM);
        ColorRampEffect op = new ColorRampEffect();
        op.setPen(pen);
        op.setGradientStops(points);
        op.setGradientAngle(tension);
        recordEffect(op);
    }

    /**
     * Draws a cardinal spline through a specified array of PointF2 structures.
     */
    public void drawCurve(Pen2 pen, PointF2[] points, int offset, int numberOfSegments)
    {
        drawCurve(pen, points, offset, numberOfSegments, 0.5f);
    }

    /**
     * Draws a cardinal spline through a specified array of PointF2 structures using a specified tension.
     */
    public void drawCurve(Pen2 pen, PointF2[] points, int offset, int numberOfSegments, float tension)
    {
        if (pen == null) throw new ArgumentNullException(PEN_PARAM);
        ArgumentChecks.checkArrayRange(points, offset, numberOfSegments, POINTS_PARAM, "offset",
            "numberOfSegments");
        // The selected points are copied into a freshly created array, and the call that follows
        // receives that array.
        PointF2[] segmentPoints =
            (PointF2[]) ArrayUtils.unbox(ArrayUtils.createInstance(TypeHelper.getType(PointF2.class), numberOfSegments));
        System.arraycopy(points, offset, segmentPoints, 0,
            numberOfSegments);
        drawCurve(pen, segmentPoints, tension);
    }

    /**
     * Draws a cardinal spline through a specified array of Point2 structures.
     */
    public void drawCurve(Pen2 pen, Point2[] points)
    {
        drawCurve(pen, PointConverter.toPointFs(points));
    }

    /**
     * Draws a cardinal spline through a specified array of Point2 structures using a specified tension.
     */
    public void drawCurve(Pen2 pen, Point2[] points, float tension)
    {
        drawCurve(pen, PointConverter.toPointFs(points), tension);
    }

    /**
     * Draws a cardinal spline through a specified array of Point2 structures using a specified tension.
     */
    public void drawCurve(Pen2 pen, Point2[] points, int offset, int numberOfSegments, float tension)
    {
        drawCurve(pen, PointConverter.toPointFs(points), offset, numberOfSegments, tension);
    }

    /**
     * Draws a closed cardinal spline defined by an array of PointF2 structures.
     */
    public void drawClosedCurve(Pen2 pen, PointF2[] points)
    {
        drawClosedCurve(pen, points, 0.5f);
    }

    /**
     * Draws a closed cardinal spline defined by an array of PointF2 structures using a specified tension.
     */
    public void drawClosedCurve(Pen2 pen, PointF2[] points, float tension)
    {
        if (pen == null) throw new ArgumentNullException(PEN_PARAM);
        ArgumentChecks.checkArray(points, POINTS_PARAM);
        ImageRegion op = new ImageRegion();
        op.setPen(pen);
        op.setPoints(points);
        op.setTension(tension);
        recordEffect(op);
    }

    /**
     * Draws a closed cardinal spline defined by an array of Point2 structures.
     */
    public void drawClosedCurve(Pen2 pen, Point2[] points)
    {
        drawClosedCurve(pen, PointConverter.toPointFs(points));
    }

    /**
     * Draws a closed cardinal spline defined by an array of Point2 structures using a specified tension.
     */
    public void drawClosedCurve(Pen2 pen, Point2[] points, float tension)
    {
        drawClosedCurve(pen, PointConverter.toPointFs(points), tension);
    }

    /**
     * Draws a Bezier spline defined by four pairs of coordinates.
     */
    public void drawBezier(Pen2 pen, float x1, float y1, float x2, float y2, float x3, float y3,
        float x4, float y4)
    {
        drawBezier(pen, new PointF2(x1, y1), new PointF2(x2, y2), new PointF2(x3, y3), new PointF2(
            x4, y4));
    }

    /**
     * Draws a Bezier spline defined by four PointF2 structures.
     */
    public void drawBezier(Pen2 pen, PointF2 pt1, PointF2 pt2, PointF2 pt3, PointF2 pt4)
    {
        if (pen == null) throw new ArgumentNullException(PEN_PARAM);
        CornerEffect op = new CornerEffect();
        op.setPen(pen);
        op.setTopLeft(pt1);
        op.setBottomLeft(pt2);
        op.setBottomRight(pt3);
        op.setTopRight(pt4);
        recordEffect(op);
    }

    /**
     * Draws a Bezier spline defined by four Point2 structures.
     */
    public void drawBezier(Pen2 pen, Point2 pt1, Point2 pt2, Point2 pt3, Point2 pt4)
    {
        drawBezier(pen, Point2.to_PointF(pt1), Point2.to_PointF(pt2), Point2.to_PointF(pt3), Point2
            .to_PointF(pt4));
    }

    /**
     * Draws a series of Bezier splines from an array of Point2 structures.
     */
    public void drawBeziers(Pen2 pen, Point2[] points)
    {
        if (pen == null) throw new ArgumentNullException(PEN_PARAM);
        if (points == null) throw new ArgumentNullException(POINTS_PARAM);
        if (points.length < 4)
            throw new ArgumentOutOfRangeException(POINTS_PARAM,
                "The points array should contain at least 4 points.");
        // Valid lengths are 4, 7, 10 and so on: one start point plus three points per curve. A
        // length of 1 also gives a remainder of 0, which is why the length below 4 is rejected
        // first.
        if ((points.length - 1) % 3 != 0)
            throw new ArgumentOutOfRangeException(POINTS_PARAM,
                "The points array should be a multiple of 3 plus 1.");
        // Consecutive curves share an end point. With 7 points, the curves use indexes 0 to 3 and
        // 3 to 6.
        for (int i = 0; i + 3 < points.length; i += 3)
            drawBezier(pen, Point2.to_PointF(points[i]), Point2.to_PointF(points[i + 1]), Point2
                .to_PointF(points[i + 2]), Point2.to_PointF(points[i + 3]));
    }

    /**
     * Draws a series of Bezier splines from an array of PointF2 structures.
     */
    public void drawBeziers(Pen2 pen, PointF2[] points)
    {
        if (pen == null) throw new ArgumentNullException(PEN_PARAM);
        if (points == null) throw new ArgumentNullException(POINTS_PARAM);
        if (points.length < 4)
            throw new ArgumentOutOfRangeException(POINTS_PARAM,
                "The points array should contain at least 4 points.");
        if ((points.length - 1) % 3 != 0)
            throw new ArgumentOutOfRangeException(POINTS_PARAM,
                "The points array should be a multiple of 3 plus 1.");
        // Each curve is recorded as its own effect, so n curves add n effects.
        for (int i = 0; i + 3 < points.length; i += 3)
            drawBezier(pen, points[i], points[i + 1], points[i + 2], points[i + 3]);
    }

    /**
     * Draws the specified text string at the specified location with the specified Brush and Font2 objects.
     */
    public void drawString(String s, Font2 font, Annotation2 brush, float x, float y)
    {
        // A zero-size layout rectangle carries only the starting position of the text.
        drawString(s, font, brush, new RectangleF2(x, y, 0F, 0F), null);
    }

    /**
     * Draws the specified text string at the specified location with the specified Brush and Font2 objects.
     */
    public void drawString(String s, Font2 font, Annotation2 brush, PointF2 point)
    {
        drawString(s, font, brush, new RectangleF2(point, SizeF2.getEmpty()), null);
    }

    /**
     * Draws the specified text string at the specified location with the specified Brush and Font2 objects using the
     * specified StringFormat object.
     */
    public void drawString(String s, Font2 font, Annotation2 brush, float x, float y,
        ByteArrayRecord format)
    {
        drawString(s, font, brush, new RectangleF2(x, y, 0F, 0F), format);
    }

    /**
     * Draws the specified text string at the specified location with the specified Brush and Font2 objects using the
     * specified StringFormat object.
     */
    public void drawString(String s, Font2 font, Annotation2 brush, PointF2 point, ByteArrayRecord format)
    {
        drawString(s, font, brush, new RectangleF2(point, SizeF2.getEmpty()), format);
    }

    /**
     * Draws the specified text string in the specified rectangle with the specified Brush and Font2 objects.
     */
    public void drawString(String s, Font2 font, Annotation2 brush, RectangleF2 layoutRect)
    {
        drawString(s, font, brush, layoutRect, null);

    }

    /**
     * Draws the specified text string in the specified rectangle with the specified Brush and Font2 objects using the
     * specified StringFormat object.
     */
    public void drawString(String s, Font2 font, Annotation2 brush, RectangleF2 layoutRect,
        ByteArrayRecord format)
    {
        // Plain text and flagged text share drawTextInternal and differ only in the operation
        // class used.
        drawTextInternal(s, font, brush, layoutRect, format, false);
    }

    /**
     * Fills the interior of an ellipse defined by a bounding rectangle.
     *
     * @param brush
     *            Brush that determines the characteristics of the fill.
     * @param rect
     *            RectangleF2 structure that represents the bounding rectangle that defines the ellipse.
     */
    public void fillEllipse(Annotation2 brush, RectangleF2 rect)
    {
        if (brush == null) throw new ArgumentNullException(BRUSH_PARAM);
        ImageNameInfo op = new ImageNameInfo();
        op.setBrush(brush);
        op.setRect(rect);
        recordEffect(op);
    }

    /**
     * Fills the interior of an ellipse defined by a bounding rectangle.
     *
     * @param brush
     *            Brush that determines the characteristics of the fill.
     * @param x
     *            The x-coordinate of the upper-left corner of the bounding rectangle that defines the ellipse.
     * @param y
     *            The y-coordinate of the upper-left corner of the bounding rectangle that defines the ellipse.
     * @param width
     *            Width of the bounding rectangle that defines the ellipse.
     * @param height
     *            Height of the bounding rectangle that defines the ellipse.
     */
    public void fillEllipse(Annotation2 brush, float x, float y, float width, float height)
    {
        fillEllipse(brush, new RectangleF2(x, y, width, height));
    }

    /**
     * Fills the interior of an ellipse defined by a bounding rectangle.
     *
     * @param brush
     *            Brush that determines the characteristics of the fill.
     * @param rect
     *            Rectangle2 structure that represents the bounding rectangle that defines the ellipse.
     */
    public void fillEllipse(Annotation2 brush, Rectangle2 rect)
    {
        fillEllipse(brush, RectangleF2.to_RectangleF(rect));
    }

    /**
     * Fills the interior of an ellipse defined by a bounding rectangle.
     *
     * @param brush
     *            Brush that determines the characteristics of the fill.
     * @param x
     *            The x-coordinate of the upper-left corner of the bounding rectangle that defines the ellipse.
     * @param y
     *            The y-coordinate of the upper-left corner of the bounding rectangle that defines the ellipse.
     * @param width
     *            Width of the bounding rectangle that defines the ellipse.
     * @param height
     *            Height of the bounding rectangle that defines the ellipse.
     */
    public void fillEllipse(Annotation2 brush, int x, int y, int width, int height)
    {
        fillEllipse(brush, new RectangleF2(x, y, width, height));
    }

    /**
     * Fills the interior of a pie section defined by an ellipse specified by a Rectangle2 structure and two radial
     * lines.
     */
    public void fillPie(Annotation2 brush, Rectangle2 rect, float startAngle, float sweepAngle)
    {
        fillPie(brush, RectangleF2.to_RectangleF(rect), startAngle, sweepAngle);
    }

    /**
     * Fills the interior of a pie section defined by an ellipse specified by a RectangleF2 structure and two radial
     * lines.
     */
    public void fillPie(Annotation2 brush, RectangleF2 rect, float startAngle, float sweepAngle)
    {
        if (brush == null) throw new ArgumentNullException(BRUSH_PARAM);
        OffsetEffect op = new OffsetEffect();
        op.setBrush(brush);
        op.setShadowBounds(rect);
        op.setShiftX(startAngle);
        op.setShiftY(sweepAngle);
        recordEffect(op);
    }

    /**
     * Fills the interior of a pie section defined by an ellipse specified by a coordinate pair, a width, and a height
     * and two radial lines.
     */
    public void fillPie(Annotation2 brush, float x, float y, float width, float height, float startAngle,
        float sweepAngle)
    {
        fillPie(brush, new RectangleF2(x, y, width, height), startAngle, sweepAngle);
    }

    /**
     * Fills the interior of a pie section defined by an ellipse specified by a coordinate pair, a width, and a height
     * and two radial lines.
     */
    public void fillPie(Annotation2 brush, int x, int y, int width, int height, int startAngle, int sweepAngle)
    {
        fillPie(brush, new RectangleF2(x, y, width, height), startAngle, sweepAngle);
    }

    /**
     * Fills the interior of a polygon defined by an array of points specified by PointF2 structures.
     */
    public void fillPolygon(Annotation2 brush, PointF2[] points)
    {
        // With no fill mode given, the polygon overloads pass 0 and the closed-curve fills add a
        // tension of 0.5.
        fillPolygon(brush, points, 0);
    }

    /**
     * Fills the interior of a polygon defined by an array of points specified by PointF2 structures using the specified
     * fill mode.
     */
    public void fillPolygon(Annotation2 brush, PointF2[] points, int fillMode)
    {
        if (brush == null) throw new ArgumentNullException(BRUSH_PARAM);
        if (points == null) throw new ArgumentNullException(POINTS_PARAM);
        PaletteEffect op = new PaletteEffect();
        op.setBrush(brush);
        op.setPalette(points);
        op.setPaletteIndex(fillMode);
        recordEffect(op);
    }

    /**
     * Fills the interior of a polygon defined by an array of points specified by Point2 structures.
     */
    public void fillPolygon(Annotation2 brush, Point2[] points)
    {
        fillPolygon(brush, points, 0);
    }

    /**
     * Fills the interior of a polygon defined by an array of points specified by Point2 structures using the specified
     * fill mode.
     */
    public void fillPolygon(Annotation2 brush, Point2[] points, int fillMode)
    {
        // Points are checked here and the brush only in the PointF2 overload, so with both null
        // the error names points.
        if (points == null) throw new ArgumentNullException(POINTS_PARAM);
        PointF2[] pointsF = new PointF2[points.length];
        for (int i = 0; i < points.length; i++)
            pointsF[i] = Point2.to_PointF(points[i]);
        fillPolygon(brush, pointsF, fillMode);
    }

    /**
     * Fill the interior of a closed cardinal spline curve defined by an array of PointF2 structures.
     */
    public void fillClosedCurve(Annotation2 brush, PointF2[] points)
    {
        fillClosedCurve(brush, points, 0, 0.5f);
    }

    /**
     * Fill the interior of a closed cardinal spline curve defined by an array of PointF2 structures using the specified
     * fill mode.
     */
    public void fillClosedCurve(Annotation2 brush, PointF2[] points, int fillMode)
    {
        fillClosedCurve(brush, points, fillMode, 0.5f);
    }

    /**
     * Fill the interior of a closed cardinal spline curve defined by an array of PointF2 structures using the specified
     * fill mode and a specified tension.
     */
    public void fillClosedCurve(Annotation2 brush, PointF2[] points, int fillMode, float tension)
    {
        if (brush == null) throw new ArgumentNullException(BRUSH_PARAM);
        if (points == null) throw new ArgumentNullException(POINTS_PARAM);
        ShadowEffect2 op = new ShadowEffect2();
        op.setBrush(brush);
        op.setAmount(fillMode);
        op.setColors(points);
        op.setRadius(tension);
        recordEffect(op);
    }

    /**
     * Fill the interior of a closed cardinal spline curve defined by an array of Point2 structures.
     */
    public void fillClosedCurve(Annotation2 brush, Point2[] points)
    {
        fillClosedCurve(brush, points, 0, 0.5f);
    }

    /**
     * Fill the interior of a closed cardinal spline curve defined by an array of Point2 structures using the specified
     * fill mode.
     */
    public void fillClosedCurve(Annotation2 brush, Point2[] points, int fillMode)
    {
        fillClosedCurve(brush, points, fillMode, 0.5f);
    }

    /**
     * Fill the interior of a closed cardinal spline curve defined by an array of Point2 structures using the specified
     * fill mode and a specified tension.
     */
    public void fillClosedCurve(Annotation2 brush, Point2[] points, int fillMode, float tension)
    {
        if (points == null) throw new ArgumentNullException(POINTS_PARAM);
        PointF2[] pointsF = new PointF2[points.length];
        for (int i = 0; i < points.length; i++)
            pointsF[i] = Point2.to_PointF(points[i]);
        fillClosedCurve(brush, pointsF, fillMode, tension);
    }

    /**
     * Draws a GraphicsPath object.
     */
    public void drawPath(Pen2 pen, GraphicsPath3 path)
    {
        // The path is checked before the pen, so with both null the error names path.
        if (path == null) throw new ArgumentNullException("path");
        if (pen == null) throw new ArgumentNullException(PEN_PARAM);
        DrawBitmapOperation op = new DrawBitmapOperation();
        op.setImage(path);
        op.setPen(pen);
        recordEffect(op);
    }

    /**
     * Fills the interior of a GraphicsPath object.
     */
    public void fillPath(Annotation2 brush, GraphicsPath3 path)
    {
        if (path == null) throw new ArgumentNullException("path");
        if (brush == null) throw new ArgumentNullException(BRUSH_PARAM);
        MaskEffect op = new MaskEffect();
        op.setMask(path);
        op.setBrush(brush);
        recordEffect(op);
    }

    /**
     * Fills the interior of a Region2 object.
     */
    public void fillRegion(Annotation2 brush, Region2 region)
    {
        if (region == null) throw new ArgumentNullException("region");
        if (brush == null) throw new ArgumentNullException(BRUSH_PARAM);
        ImageFlagInfo op = new ImageFlagInfo();
        op.setBrush(brush);
        op.setRegion(region);
        recordEffect(op);
    }

    /**
     * Measures the specified string when drawn with the specified Font2 object.
     */
    public final SizeF2 measureString(String s, Font2 font, SizeF2 layoutSize, ByteArrayRecord format)
    {
        SizeF2 result;
        FontInstance fontInstance = MatrixFactory.createFontInstance(font);
        try
        {
            RenderSession session = RenderSession.acquire();
            try
            {
                TextOptions options = StringFormatConverter.convertStringFormat(format);
                // The public SizeF2 is turned into the bitmap package's SizeF2 for the session and
                // back again, so callers only ever see the public type.
                com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.SizeF2 size = session.measure(s, fontInstance, new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.SizeF2(
                    layoutSize.getWidth(), layoutSize.getHeight()), options);
                result = new SizeF2(size.getWidth(), size.getHeight());
            }
            finally
            {
                session.close();
            }
        }
        finally
        {
            fontInstance.dispose();
        }
        return result;
    }

    /**
     * Measures the specified text without a layout limit, widening the result for italic and bold fonts.
     */
    public static SizeF2 measureText(Font2 font, String value)
    {
        SizeF2 result;
        // Unlike measureString, this static method uses fixed font and session arguments, so it
        // does not depend on any instance's settings.
        FontInstance fontInstance = MatrixFactory.createFontInstance(font, 2);
        try
        {
            RenderSession session = RenderSession.acquire(2, 2, 2);
            try
            {
                TextOptions options = new TextOptions(TextOptions.getDefaultFlags());
                options.setFormatFlags(options.getFormatFlags()
                    | 0x800);
                com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.SizeF2 size = session.measure(value, fontInstance,
                    com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.SizeF2.UNBOUNDED.toSizeF(), options);
                SizeF2 textSize = new SizeF2(size.getWidth(), size.getHeight());
                // Both factors can apply to the same font. Because they are multiplied, the order
                // of these two checks does not change the result.
                if (font.getItalic())
                {
                    textSize.setWidth(textSize.getWidth() * ITALIC_SCALE);
                }
                if (font.getBold())
                {
                    textSize.setWidth(textSize.getWidth() * BOLD_SCALE);
                }
                result = textSize;
            }
            finally
            {
                session.close();
            }
        }
        finally
        {
            fontInstance.dispose();
        }
        return result;
    }

    /**
     * Draws the specified text string with the flagged text operation.
     */
    public void drawStringFlagged(String s, Font2 font, Annotation2 brush, float x, float y)
    {
        drawStringFlagged(s, font, brush, new RectangleF2(x, y, 0F, 0F), null);
    }

    /**
     * Draws the specified text string with the flagged text operation.
     */
    public void drawStringFlagged(String s, Font2 font, Annotation2 brush, RectangleF2 layoutRect,
        ByteArrayRecord format)
    {
        drawTextInternal(s, font, brush, layoutRect, format, true);
    }

    /**
     * Records or applies the specified effect.
     */
    public void applyEffect(RecordedEffect effect)
    {
        // A null effect is rejected here. Otherwise it takes the same path as the drawing methods,
        // recorded or applied directly depending on whether an update is in progress.
        if (effect == null) throw new ArgumentNullException("effect");
        recordEffect(effect);
    }

    /**
     * Each effect stores the drawing state that is current at the moment it is recorded: quality
     * and mode settings, transform and clip. Setters called later do not change effects already
     * recorded or applied.
     */
    private void recordEffect(RecordedEffect effect)
    {
        boolean recorded = false;
        // This first check of updating is made without the lock, so calls made outside
        // beginUpdate/endUpdate never take it.
        if (this.updating)
        {
            this.updateLock.enter();
            try
            {
                // The flag is checked again under the lock because endUpdate may have cleared it and
                // dropped the recorder after the first check. If that happened, the effect falls
                // through to applyEffectDirectly and is still drawn.
                if (this.updating)
                {
                    effect.setCompositingQuality(this.compositingQuality);
                    effect.setInterpolationMode(this.interpolationMode);
                    effect.setTextRenderingHint(this.textRenderingHint);
                    effect.setSmoothingMode(this.smoothingMode);
                    // The effect gets a new ClipPath built from the current transform, not the field
                    // itself, so later translate, scale or rotate calls on this object act on a
                    // different instance.
                    effect.setTransform(copyTransform());
                    // A null clip is allowed and is passed on as null. Otherwise the effect receives
                    // the result of deepClone rather than the shared field.
                    effect.setClip((clip != null) ? clip.deepClone() : null);

                    this.recorder.addEffect(effect);
                    // The image is marked modified as soon as an effect is recorded, even though its
                    // pixels only change at the next flush.
                    this.image.setModified(true);
                    recorded = true;
                }
            }
            finally
            {
                this.updateLock.exit();
            }
        }
        // This path is taken when no update is in progress, or when one ended between the two
        // checks above.
        if (!recorded) applyEffectDirectly(effect);
    }

    /**
     * Outside an update, every effect becomes its own one-element batch and is processed against
     * the full image bounds straight away.
     */
    private void applyEffectDirectly(RecordedEffect effect)
    {
        effect.setCompositingQuality(this.compositingQuality);
        effect.setInterpolationMode(this.interpolationMode);
        effect.setTextRenderingHint(this.textRenderingHint);
        effect.setSmoothingMode(this.smoothingMode);

        effect.setTransform(copyTransform());
        effect.setClip(this.clip == null ? null : this.clip.deepClone());

        EffectBatch effectsBatch = new EffectBatch(TypeHelper
            .castAs(image.getInnerImage(), RasterImage3.class),
            ArrayUtils.box(new RecordedEffect[] { effect }));
        PartialRasterLoader
            .process(image.getBounds(), effectsBatch, image);

        image.setModified(true);
    }

    /**
     * Applies every effect the recorder holds as one batch over the whole image bounds. It is
     * called from endUpdate, and also by ImmediateRecorder when its buffer is full, so it can run
     * several times within one update.
     */
    private void flushRecorder()
    {
        try
        {
            // The image itself is cast to RasterImage3 here, while applyEffectDirectly takes
            // image.getInnerImage(). Changing either target changes which object the effects are
            // processed against.
            EffectBatch effectsBatch = new EffectBatch((RasterImage3) this.image,
                this.recorder.getEffects());
            PartialRasterLoader
                .process(this.image.getBounds(), effectsBatch, image);
        }
        finally
        {
            // Runs even when processing throws. The held effects are dropped and recording is
            // ended either way, so a failed batch is never applied a second time by a later flush.
            this.recorder.getEffects().clear();
            this.image.getRenderer().endRecording();
        }
    }

    private ClipPath copyTransform()
    {
        return transform == null ? null : new ClipPath(transform);
    }

    private void drawTextInternal(String s, Font2 font, Annotation2 brush, RectangleF2 layoutRect,
        ByteArrayRecord format, boolean flagged)
    {
        // s, font and brush are checked in that order before any operation is built.
        if (s == null) throw new ArgumentNullException("s");
        if (font == null) throw new ArgumentNullException("font");
        if (brush == null) throw new ArgumentNullException(BRUSH_PARAM);
        DrawTextOperation op = null;
        // SourceImageEffect is a DrawTextOperation, so both kinds are filled in by the same
        // setters below.
        if (flagged) op = new SourceImageEffect(); else op = new DrawTextOperation();
        op.setBrush(brush);
        op.setBounds(layoutRect);
        op.setTextFormat(format);
        op.setFont(font);
        op.setText(s);
        recordEffect(op);
    }
}
