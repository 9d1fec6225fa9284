package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.graphics;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Brush;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Color;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Font;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.GraphicsPath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Image;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Matrix;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Pen;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.PointF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.RasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.RectangleF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Region;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Size;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.brushes.HatchBrush;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.MetaImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.MetaObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.FontSizeConversion;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.MatrixUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.recording.MetafileRecorder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.recording.MetaObjectMapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.BitmapConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.RegionHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.io.MemoryStream;

/**
 * Records drawing calls into a MetafileRecorder. The class keeps a local copy of pen, brush, font,
 * transform, clip and fill/background modes. Each item is sent to the recorder only when it
 * differs from what was last sent, and transform and clip are sent lazily right before a drawing
 * record.
 */
public abstract class MetafileRecorderGraphics2D {
    /**
     * This field is final. setBackgroundColor and resetState overwrite its contents through
     * CloneTo, and getBackgroundColor returns this same instance.
     */
    private final Color backgroundColor = Color.getEmpty();
    private MetafileRecorder recorder;
    private MetaObjectMapper objectMapper;

    private int defaultPen;
    private int defaultBrush;
    private Matrix transform;
    private Region clip;

    /**
     * backgroundMode is the requested value. sentBackgroundMode is what the recorder last
     * received, and -1 means nothing has been sent.
     */
    private int backgroundMode = -1;
    private int sentBackgroundMode = -1;

    /**
     * These are the handles last selected on the recorder. The -1 start, and the -2 set by
     * resetState, make the next selection always reach the recorder. Only handles above -1 are
     * treated as real objects when deleting.
     */
    private int currentPen = -1;
    private int currentBrush = -1;
    private int currentFont = -1;

    /**
     * Dirty flags for lazy sending. The clip is transformed by the current matrix before it is
     * sent, so any transform change also clears clipSent.
     */
    private boolean transformSent = false;
    private boolean clipSent = false;
    /**
     * Last poly fill mode sent by applyPath. -1 forces the first path to send it.
     */
    private int fillMode = -1;

    private Object tag;

    /**
     * This must run before any other member that uses the recorder or the object mapper. It
     * captures the mapper's default pen and brush handles, which the stroke-only and fill-only
     * calls fall back to.
     */
    public void initialize(MetafileRecorder recorder, MetaObjectMapper objectMapper) {
        this.recorder = recorder;
        this.objectMapper = objectMapper;
        defaultPen = objectMapper.getDefaultPen();
        defaultBrush = objectMapper.getDefaultBrush();
    }

    /// <summary>
    ///     Get a deep clone of current clip region.
    /// </summary>
    /// <value>A clone of the clip region.</value>
    public Region getClip() {
        // Returns a copy, so changing it does not affect recording. null means no clip is set.
        return clip != null ? clip.deepClone() : null;
    }

    /// <summary>
    ///     Set clip information.
    /// </summary>
    /// <value>The clip.</value>
    public void setClip(Region value) {
        // A null value resets the clip. Otherwise the clip goes to the recorder immediately and is
        // also marked dirty, so it is sent again, transformed, before the next drawing.
        if (value == null) {
            resetClip();
            return;
        }
        recorder.selectClip(value);

        clip = value.deepClone();
        invalidateClip();
    }

    /// <summary>
    ///     Gets the bounding rectangle of recorder.Clip
    /// </summary>
    /// <value>A rectangle in real world unit.</value>
    public RectangleF getClipBounds() {
        if (clip == null) {
            // With no clip, a rectangle from -Float.MAX_VALUE / 2 to Float.MAX_VALUE / 2 stands for
            // the unbounded area.
            return new RectangleF(-Float.MAX_VALUE / 2, -Float.MAX_VALUE / 2, Float.MAX_VALUE, Float.MAX_VALUE);
        }

        return RegionHelper.getBounds(clip);
    }

    /// <summary>
    ///     Gets the background color for hatched brushes, or calculating Enhanced Metafile fills.
    /// </summary>
    /// <value>The background color.</value>
    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color value) {
        // The recorder is told only about a different colour; the local copy is overwritten either
        // way.
        if (Color.op_Inequality(backgroundColor, value)) {
            recorder.setBackgroundColor(value.toArgb());
        }

        value.CloneTo(backgroundColor);
    }

    /// <summary>
    ///     Get or set a user define tag.
    /// </summary>
    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /// <summary>
    ///     Gets the recorder of this class.
    /// </summary>
    public MetafileRecorder getRecorder() {
        return recorder;
    }

    public abstract Size getPageSize();

    protected int getBackgroundMode() {
        return backgroundMode;
    }

    protected void setBackgroundMode(int value) {
        // This only records the value. applyHatchBrushColors sends it when a hatch brush is
        // applied and the value differs from the last one sent.
        if (backgroundMode != value) {
            backgroundMode = value;
        }
    }

    /// <summary>   Clear all drawing objects and reset all states. </summary>
    public void clear() {
        // Drops transform, clip and all cached selections, then clears the recorder.
        resetState();
    }

    /// <summary>
    ///     Draws an arc representing a portion of an ellipse specified by a System.Drawing.RectangleF structure.
    /// </summary>
    /// <param name="pen">The Pen that determines the color, width, and style of the arc.</param>
    /// <param name="bounds">
    ///     The System.Drawing.RectangleF structure that defines the boundaries of the
    ///     ellipse.
    /// </param>
    /// <param name="startAngle">
    ///     Starting angle of the arc measured in degrees clockwise from the x-axis
    ///     of the ellipse.
    /// </param>
    /// <param name="sweepAngle">Angle in degrees measured clockwise from the startAngle parameter to ending of the arc.</param>
    public void drawArc(Pen pen, Rectangle bounds, float startAngle, float sweepAngle) {
        // Every drawing call starts here so the recorder holds the current transform and clip
        // before the drawing record is written.
        flushTransform();

        // Stroke-only calls select the default brush, and fill-only calls select the default pen.
        // This keeps a brush or pen left from an earlier call from affecting this shape.
        selectDefaultBrush();

        applyPen(pen);
        // This runs after applyPen. The EMF subclass uses it to set the arc direction from the
        // sign of the sweep angle; the base version does nothing.
        setPenMode(sweepAngle);

        recorder.drawArc(bounds, startAngle, sweepAngle);
    }

    /// <summary>
    ///     Draws a Bezier spline defined by four ordered pairs which represent points.
    /// </summary>
    /// <param name="pen">The Pen that determines the color, width, and style of the Bezier spline.</param>
    /// <param name="startPoint">The starting point of the Bezier spline.</param>
    /// <param name="ctrlPoint1">The first control point for the Bezier spline.</param>
    /// <param name="ctrlPoint2">The second control point for the Bezier spline.</param>
    /// <param name="endPoint">The ending point of the Bezier spline.</param>
    public void drawCubicBezier(Pen pen, Point startPoint, Point ctrlPoint1, Point ctrlPoint2, Point endPoint) {
        flushTransform();

        selectDefaultBrush();

        applyPen(pen);
        recorder.drawBezier(new Point[] {startPoint, ctrlPoint1, ctrlPoint2, endPoint});
    }

    /// <summary>
    ///     Draws a cubic Bezier curve defined by a 3 * n + 1 ordered pairs which represent points, n >= 1.
    /// </summary>
    /// <param name="pen">The Pen that determines the color, width, and style of the curve.</param>
    /// <param name="points">The array of 3 * n + 1 Points that represent the points of the Bezier curve, n >= 1</param>
    public void drawPolyCubicBezier(Pen pen, Point[] points) {
        // Lengths of the form 3n+1 pass, such as 4, 7 or 10. An empty array throws, and a
        // single-point array also satisfies the check.
        if (points.length % 3 != 1) {
            throw new ArgumentOutOfRangeException(
                    "The number of points in the array should be a multiple of 3 plus 1, such as 4, 7, or 10.");
        }

        flushTransform();

        selectDefaultBrush();

        applyPen(pen);
        recorder.drawBezier(points);
    }

    /// <summary>
    ///     Draws an ellipse specified by a System.Drawing.RectangleF structure.
    /// </summary>
    /// <param name="pen">The Pen that determines the color, width, and style of the ellipse.</param>
    /// <param name="rect">The System.Drawing.RectangleF structure that contains the bounding rectangle that defines the ellipse.</param>
    public void drawEllipse(Pen pen, Rectangle rect) {
        flushTransform();

        selectDefaultBrush();

        applyPen(pen);
        recorder.drawEllipse(rect.Clone());
    }

    /// <summary>
    ///     Fills the interior of an ellipse defined by a bounding System.Drawing.RectangleF structure.
    /// </summary>
    /// <param name="brush">The Brush that determines the characteristics of the fill.</param>
    /// <param name="layoutRectangle">The System.Drawing.RectangleF structure that represents the bounding rectangle that defines the ellipse.</param>
    public void fillEllipse(Brush brush, Rectangle layoutRectangle) {
        flushTransform();

        applyBrush(brush);

        selectDefaultPen();

        recorder.drawEllipse(layoutRectangle);
    }

    /// <summary>
    ///     Draws an image at the specified location.
    /// </summary>
    /// <param name="point">Location of the upper left corner of the original image. The image is unscaled.</param>
    /// <param name="image">Image to draw.</param>
    public void drawImage(RasterImage image, Point point) {
        // The whole image is drawn unscaled at point, in pixel units (2).
        var srcBounds = new Rectangle(0, 0, image.getWidth(), image.getHeight());
        drawImage(image,
                new Rectangle(point.getX(), point.getY(), image.getWidth(), image.getHeight()),
                srcBounds,
                2);
    }

    /// <summary>
    ///     Draws an image using the specified arguments.
    /// </summary>
    /// <param name="pixelDataOriginalImage">
    ///     Byte array of the source image. Supported only 'bmp', 'gif', 'jpeg', 'png' and 'tiff'
    ///     image formats.
    /// </param>
    /// <param name="destRect">System.Drawing.RectangleF structure that specifies the location and size of the drawn image.</param>
    /// <param name="srcUnit">Member of the System.Drawing.GraphicsUnit enumeration that specifies the units of measure used by the source rectangle.</param>
    public final void drawImage(byte[] pixelDataOriginalImage, Rectangle destRect, int srcUnit) {
        // The recorder may take the encoded bytes directly. Only when it declines are the bytes
        // decoded into a RasterImage and drawn.
        if (recorder.tryDrawImage(pixelDataOriginalImage, destRect)) {
            return;
        }

        MemoryStream stream = new MemoryStream(pixelDataOriginalImage);
        try {
            RasterImage image = (RasterImage) Image.loadFromStream(stream);
            try {
                var srcRect = image.getBounds();
                drawImage(image, destRect, srcRect, srcUnit);
            } finally {
                // The decoded image and the stream are always disposed, including when drawing
                // throws.
                image.dispose();
            }
        } finally {
            stream.dispose();
        }
    }

    /// <summary>
    ///     Draws an image using the specified arguments.
    /// </summary>
    /// <param name="image">The image to draw.</param>
    /// <param name="destRect">System.Drawing.RectangleF structure that specifies the location and size of the drawn image.</param>
    /// <param name="srcRect">System.Drawing.RectangleF structure that specifies the portion of the source image to draw.</param>
    /// <param name="srcUnit">Member of the System.Drawing.GraphicsUnit enumeration that specifies the units of measure used by the source rectangle.</param>
    public void drawImage(RasterImage image, Rectangle destRect, Rectangle srcRect, int srcUnit) {
        // The unit is checked first, so a non-pixel unit throws even for a null image.
        if (srcUnit != 2) {
            // GraphicsUnit.Pixel
            throw new ArgumentOutOfRangeException("srcUnit", "Support only Pixel unit");
        }

        // A null image records nothing, not even a pending transform or clip.
        if (image == null) {
            return;
        }

        var bitmap = BitmapConverter.toBitmap(image);

        // Bitmap drawing does not touch the pen or brush selections, only transform and clip.
        flushTransform();

        recorder.drawBitmap(bitmap, srcRect, destRect);
    }

    /// <summary>
    ///     Draws a line connecting the two points specified by the coordinate pairs.
    /// </summary>
    /// <param name="pen">Pen that determines the color, width, and style of the line.</param>
    /// <param name="x1">The x-coordinate of the first point.</param>
    /// <param name="y1">The y-coordinate of the first point.</param>
    /// <param name="x2">The x-coordinate of the second point.</param>
    /// <param name="y2">The y-coordinate of the second point.</param>
    public void drawLine(Pen pen, int x1, int y1, int x2, int y2) {
        flushTransform();

        selectDefaultBrush();

        applyPen(pen);

        // A single segment is recorded as a move followed by a line.
        recorder.moveTo(x1, y1);
        recorder.lineTo(x2, y2);
    }

    /// <summary>
    ///     Draws a line connecting two System.Drawing.PointF structures.
    /// </summary>
    /// <param name="pen">System.Drawing.Pen that determines the Color, width, and style of the line.</param>
    /// <param name="pt1">System.Drawing.PointF structure that represents the first point to connect.</param>
    /// <param name="pt2">System.Drawing.PointF structure that represents the second point to connect.</param>
    public void drawLine(Pen pen, Point pt1, Point pt2) {
        drawLine(pen, pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY());
    }

    /// <summary> Draws a series of line segments that connect an array of System.Drawing.Point structures.</summary>
    /// <param name="pen"> System.Drawing.Pen that determines the color, width, and style of the line segments.</param>
    /// <param name="points"> Array of System.Drawing.Point structures that represent the points to connect.</param>
    public void drawPolyline(Pen pen, Point[] points) {
        flushTransform();

        selectDefaultBrush();

        applyPen(pen);

        recorder.drawPolyline(points, Rectangle.getEmpty());
    }

    /// <summary> Draws a System.Drawing.Drawing2D.GraphicsPath.</summary>
    /// <param name="pen">System.Drawing.Pen that determines the Color, width, and style of the path</param>
    /// <param name="path">System.Drawing.Drawing2D.GraphicsPath to draw</param>
    public void drawPath(Pen pen, GraphicsPath path) {
        flushTransform();

        selectDefaultBrush();

        applyPen(pen);
        applyPath(path);

        recorder.strokePath();
    }

    /// <summary> Fills the interior of a System.Drawing.Drawing2D.GraphicsPath.</summary>
    /// <param name="pen">System.Drawing.Pen that determines the Color, width, and style of the path</param>
    /// <param name="brush"> System.Drawing.Brush that determines the characteristics of the fill.</param>
    /// <param name="path"> System.Drawing.Drawing2D.GraphicsPath to fill</param>
    public void fillPath(Pen pen, Brush brush, GraphicsPath path) {
        // Both brush and pen are applied, so the path is filled and outlined. A null pen falls
        // back to the default pen.
        flushTransform();

        applyBrush(brush);
        applyPen(pen);
        applyPath(path);

        recorder.fillPath();
    }

    /// <summary>
    ///     Draws a pie shape defined by an ellipse specified by a System.Drawing.RectangleF structure and two radial lines.
    /// </summary>
    /// <param name="pen">The Pen that determines the color, width, and style of the pie shape.</param>
    /// <param name="rect">The System.Drawing.RectangleF structure that represents the bounding rectangle that defines the ellipse from which the pie shape comes.</param>
    /// <param name="startAngle">The angle measured in degrees clockwise from the x-axis to the first side of the pie shape.</param>
    /// <param name="sweepAngle">The angle measured in degrees clockwise from the startAngle parameter to the second side of the pie shape.</param>
    public void drawPie(Pen pen, Rectangle rect, float startAngle, float sweepAngle) {
        flushTransform();

        selectDefaultBrush();

        applyPen(pen);
        setPenMode(sweepAngle);

        recorder.drawPie(rect, startAngle, sweepAngle);
    }

    /// <summary>
    ///     Fills the interior of a pie section defined by an ellipse specified by a System.Drawing.RectangleF structure and two radial lines.
    /// </summary>
    /// <param name="brush">The Brush that determines the characteristics of the fill.</param>
    /// <param name="rect">The System.Drawing.RectangleF structure that represents the bounding rectangle that defines the ellipse from which the pie shape comes.</param>
    /// <param name="startAngle">The angle measured in degrees clockwise from the x-axis to the first side of the pie shape.</param>
    /// <param name="sweepAngle">The angle measured in degrees clockwise from the startAngle parameter to the second side of the pie shape.</param>
    public void fillPie(Brush brush, Rectangle rect, float startAngle, float sweepAngle) {
        flushTransform();

        applyBrush(brush);

        selectDefaultPen();
        // A filled pie also sets the arc direction from the sweep angle.
        setPenMode(sweepAngle);

        recorder.drawPie(rect, startAngle, sweepAngle);
    }

    /// <summary>
    ///     Draws a polygon defined by an array of System.Drawing.Point structures.
    /// </summary>
    /// <param name="pen">System.Drawing.Pen that determines the color, width, and style of the polygon.</param>
    /// <param name="points">
    ///     Array of System.Drawing.Point structures that represent the vertices of the polygon. The last
    ///     point in the array is implicitly connected to the first point in the array.
    /// </param>
    public void drawPolygon(Pen pen, Point[] points) {
        flushTransform();

        selectDefaultBrush();

        applyPen(pen);
        recorder.drawPolygon(points, Rectangle.getEmpty());
    }

    /// <summary> Fills the interior of a polygon defined by an array of points specified by System.Drawing.Point structures.</summary>
    /// <param name="brush">System.Drawing.Brush that determines the characteristics of the fill.</param>
    /// <param name="points">
    ///     Array of System.Drawing.Point structures that represent the vertices of the polygon to fill. The
    ///     last point in the array is implicitly connected to the first point in the array.
    /// </param>
    public void fillPolygon(Brush brush, Point[] points) {
        // Uses fill mode 0, which is passed through objectMapper.mapFillMode.
        fillPolygon(brush, points, 0);
    }

    /// <summary>
    ///     Fills the interior of a polygon defined by an array of points specified by System.Drawing.Point structures.
    /// </summary>
    /// <param name="brush">System.Drawing.Brush that determines the characteristics of the fill.</param>
    /// <param name="points">
    ///     Array of System.Drawing.Point structures that represent the vertices of the polygon to fill. The
    ///     last point in the array is implicitly connected to the first point in the array.
    /// </param>
    /// <param name="fillMode">Member of the System.Drawing.Drawing2D.FillMode enumeration that determines how the interior of this polygon is filled.</param>
    public void fillPolygon(Brush brush, Point[] points, int fillMode) {
        flushTransform();

        applyBrush(brush);

        selectDefaultPen();

        this.fillMode = objectMapper.mapFillMode(fillMode);
        recorder.setPolyFillMode(this.fillMode);
        recorder.drawPolygon(points, Rectangle.getEmpty());
    }

    /// <summary>
    ///     Draws a rectangle specified by a coordinate pair, a width, and a height.
    /// </summary>
    /// <param name="pen">System.Drawing.Pen that determines the color, width, and style of the rectangle.</param>
    /// <param name="x">The x-coordinate of the upper-left corner of the rectangle to draw.</param>
    /// <param name="y">The y-coordinate of the upper-left corner of the rectangle to draw.</param>
    /// <param name="width">The width of the rectangle to draw.</param>
    /// <param name="height">The height of the rectangle to draw.</param>
    public void drawRectangle(Pen pen, int x, int y, int width, int height) {
        flushTransform();

        selectDefaultBrush();

        applyPen(pen);

        recorder.drawRectangle(new Rectangle(x, y, width, height));
    }

    /// <summary>
    ///     Draws a rectangle specified by a System.Drawing.Rectangle structure.
    /// </summary>
    /// <param name="pen">System.Drawing.Pen that determines the color, width, and style of the rectangle.</param>
    /// <param name="rect">System.Drawing.Rectangle structure that represents the rectangle to draw.</param>
    public void drawRectangle(Pen pen, Rectangle rect) {
        flushTransform();

        selectDefaultBrush();

        applyPen(pen);

        recorder.drawRectangle(rect);
    }

    /// <summary>
    ///     Fills the interior of a rectangular region specified by a System.Drawing.RectangleF structure.
    /// </summary>
    /// <param name="brush">System.Drawing.Brush that determines the characteristics of the fill.</param>
    /// <param name="rect">System.Drawing.RectangleF structure that represents the rectangle to fill.</param>
    public void fillRectangle(Brush brush, Rectangle rect) {
        flushTransform();

        applyBrush(brush);

        selectDefaultPen();

        recorder.drawRectangle(rect);
    }

    /// <summary>
    ///     Draws the specified text string at the specified location with the specified color and System.Drawing.Font objects.
    /// </summary>
    /// <param name="str">String to draw.</param>
    /// <param name="font">System.Drawing.Font that defines the text format of the string.</param>
    /// <param name="brush">The color of the drawn text.</param>
    /// <param name="x">The x-coordinate of the upper-left corner of the drawn text.</param>
    /// <param name="y">The y-coordinate of the upper-left corner of the drawn text.</param>
    public void drawString(String str, Font font, Color brush, int x, int y) {
        // Draws with no rotation (angle 0).
        drawString(str, font, brush, x, y, 0.0f);
    }

    /// <summary>
    ///     Draws the specified text string at the specified location with the specified color and System.Drawing.Font objects.
    /// </summary>
    /// <param name="str">String to draw.</param>
    /// <param name="font">System.Drawing.Font that defines the text format of the string.</param>
    /// <param name="brush">The color of the drawn text.</param>
    /// <param name="x">The x-coordinate of the upper-left corner of the drawn text.</param>
    /// <param name="y">The y-coordinate of the upper-left corner of the drawn text.</param>
    public void drawString(String str, Font font, Color brush, int x, int y, float angle) {
        flushTransform();

        // The text colour is sent on every call; it is not cached like the pen and brush.
        recorder.setTextColor(brush.toArgb());

        // A font object is created on each call and is selected only when its handle differs from
        // the current font. Pen and brush selections are left untouched.
        MetaObject metaFont = objectMapper.mapFont(font);
        selectFont(recorder.createObject(metaFont));

        recorder.drawText(str, new Point(x, y), angle);
    }

    /// <summary>
    ///     Updates the clip to exclude the area specified by a System.Drawing.RectangleF structure.
    /// </summary>
    /// <param name="rect">A System.Drawing.Rectangle structure that represents the rectangle to exclude from the clip region.</param>
    public void excludeClip(Rectangle rect) {
        // With no clip, the exclusion starts from a new Region().
        if (clip == null) {
            clip = new Region();
        }

        clip.exclude(rect.Clone());
        invalidateClip();
    }

    /// <summary> Updates the clip region of this Graphics to exclude the area specified by a System.Drawing.Region.</summary>
    /// <param name="region">System.Drawing.Region to exclude from the clip region.</param>
    public void excludeClip(Region region) {
        if (clip == null) {
            clip = new Region();
        }

        // Unlike setClip, the region argument is used as is and is not deep-cloned here.
        clip.exclude(region);
        invalidateClip();
    }

    /// <summary>
    ///     Updates the clip region of this System.Drawing.Graphics object to the intersection of the current clip region and the specified System.Drawing.RectangleF structure.
    /// </summary>
    /// <param name="rect">The System.Drawing.RectangleF structure to intersect with the current region.</param>
    public void intersectClip(RectangleF rect) {
        if (clip == null) {
            // With no clip, the rectangle becomes the clip.
            clip = new Region(rect.Clone());
        } else {
            clip.intersect(rect.Clone());
        }

        invalidateClip();
    }

    /// <summary> Updates the clip region of this System.Drawing.Graphics object to the intersection of the current clip region and the specified System.Drawing.Region.</summary>
    /// <param name="region">System.Drawing.Region to intersect with the current region.</param>
    public void intersectClip(Region region) {
        if (clip == null) {
            // With no clip, the caller's Region is stored by reference, not deep-cloned as in
            // setClip. Later clip changes modify that object, so callers should not change it
            // afterwards.
            clip = region;
        } else {
            clip.intersect(region);
        }

        invalidateClip();
    }

    /// <summary>
    ///     Resets the clip region of this Graphics to an infinite region.
    /// </summary>
    public void resetClip() {
        // null means no clip. The next flushTransform sends recorder.resetClip().
        clip = null;
        invalidateClip();
    }

    /// <summary>
    ///     Multiplies the transform matrix of this System.Drawing.Graphics object by the specified System.Drawing.Drawing2D.Matrix object.
    /// </summary>
    /// <param name="matrix">System.Drawing.Drawing2D.Matrix object by which to multiply the Transform matrix.</param>
    public void multiplyTransform(Matrix matrix) {
        // Uses order 0, which is passed through to Matrix.multiply.
        multiplyTransform(matrix, 0);
    }

    /// <summary> Multiplies the transform matrix of this System.Drawing.Graphics object by the specified System.Drawing.Drawing2D.Matrix object in the specified order.</summary>
    /// <param name="matrix">System.Drawing.Drawing2D.Matrix object by which to multiply the transform matrix.</param>
    /// <param name="order">
    ///     System.Drawing.Drawing2D.MatrixOrder enumeration that specifies the order in which to multiply the two
    ///     matrices.
    /// </param>
    public void multiplyTransform(Matrix matrix, int order) {
        // A null matrix is ignored here. Use setTransform(null) to drop the transform.
        if (matrix == null) {
            return;
        }

        if (transform != null) {
            transform.multiply(matrix, order);
        } else {
            // With no transform yet, the result is the given matrix (via cloneMatrix) rather than
            // a product.
            transform = MatrixUtils.cloneMatrix(matrix);
        }

        invalidateTransform();
    }

    /// <summary> Applies the specified translation vector to the transformation matrix of this System.Drawing.Graphics object by prepending it to the transformation matrix.</summary>
    /// <param name="dx">X value by which to translate this System.Drawing.Graphics object.</param>
    /// <param name="dy">Y value by which to translate this System.Drawing.Graphics object.</param>
    public void translateTransform(float dx, float dy) {
        // A null transform is replaced by a new Matrix before the operation. The same pattern
        // applies in the other transform methods.
        if (transform == null) {
            transform = new Matrix();
        }

        transform.translate(dx, dy);
        invalidateTransform();
    }

    /// <summary> Applies the specified translation vector to the transformation matrix of this System.Drawing.Graphics object by prepending or appending it to the transformation matrix.</summary>
    /// <param name="dx">X value by which to translate this System.Drawing.Graphics object.</param>
    /// <param name="dy">Y value by which to translate this System.Drawing.Graphics object.</param>
    /// <param name="order">
    ///     Member of the System.Drawing.Drawing2D.MatrixOrder enumeration that specifies whether the translation
    ///     vector is prepended or appended to the transformation matrix.
    /// </param>
    public void translateTransform(float dx, float dy, int order) {
        if (transform != null) {
            transform.translate(dx, dy, order);
        } else {
            transform = new Matrix();
            transform.translate(dx, dy, order);
        }

        invalidateTransform();
    }

    /// <summary> Applies the specified rotation to the transformation matrix of this System.Drawing.Graphics object by prepending the rotation to the transformation matrix.</summary>
    /// <param name="angle">Angle of rotation in degrees. Positive values indicate clockwise rotation.</param>
    public void rotateTransform(float angle) {
        if (transform == null) {
            transform = new Matrix();
        }

        transform.rotate(angle);
        invalidateTransform();
    }

    /// <summary> Applies the specified rotation to the transformation matrix of this System.Drawing.Graphics object by prepending the rotation to the transformation matrix.</summary>
    /// <param name="angle">Angle of rotation in degrees. Positive values indicate clockwise rotation.</param>
    /// <param name="center">PointF value that represents the center of rotation</param>
    /// <param name="order">
    ///     System.Drawing.Drawing2D.MatrixOrder enumeration that specifies whether the rotation is prepended or
    ///     appended to the transformation matrix.
    /// </param>
    public void rotateTransform(float angle, PointF center, int order) {
        if (transform == null) {
            transform = new Matrix();
        }

        transform.rotateAt(angle, center, order);
        invalidateTransform();
    }

    /// <summary> Applies the specified scaling operation to the transformation matrix of this System.Drawing.Graphics object by prepending the scaling matrix to the transformation matrix.</summary>
    /// <param name="sx">Scale factor in the x direction.</param>
    /// <param name="sy">Scale factor in the y direction.</param>
    public void scaleTransform(float sx, float sy) {
        if (transform == null) {
            transform = new Matrix();
        }

        transform.scale(sx, sy);
        invalidateTransform();
    }

    /// <summary> Applies the specified scaling operation to the transformation matrix of this System.Drawing.Graphics object by prepending or appending the scaling matrix to the transformation  matrix in the specified order.</summary>
    /// <param name="sx">Scale factor in the x direction.</param>
    /// <param name="sy">Scale factor in the y direction.</param>
    /// <param name="order">
    ///     System.Drawing.Drawing2D.MatrixOrder enumeration that specifies whether the scaling matrix is prepended
    ///     or appended to the transformation matrix.
    /// </param>
    public void scaleTransform(float sx, float sy, int order) {
        if (transform == null) {
            transform = new Matrix();
        }

        transform.scale(sx, sy, order);
        invalidateTransform();
    }

    /// <summary> Gets or sets a System.Drawing.Drawing2D.Matrix object that represents the geometric world transformation for this System.Drawing.Graphics object.</summary>
    /// <value>The transform.</value>
    public Matrix getTransform() {
        // null means no transform has been set. A non-null transform is returned through
        // cloneMatrix, so callers do not get the stored instance.
        return transform != null ? MatrixUtils.cloneMatrix(transform) : null;
    }

    public void setTransform(Matrix matrix) {
        // Passing null drops the transform. The next drawing sends the null transform and resends
        // the clip.
        transform = matrix != null ? MatrixUtils.cloneMatrix(matrix) : null;
        invalidateTransform();
    }

    /**
     * Hook called with a sweep angle before arcs and pies. It does nothing here, and
     * EmfRecorderGraphics2D overrides it.
     */
    public void setPenMode(float width) {
    }

    public abstract MetaImage finishImage();

    private void selectBrush(int index) {
        if (currentBrush != index) {
            currentBrush = index;
            recorder.selectObject(index);
        }
    }

    private void releaseHandle(int obj) {
        if (obj > -1) {
            recorder.deleteObject(obj);
        }
    }

    /**
     * A recorder object is requested on every call. It is selected only when its handle differs
     * from the current brush.
     */
    private void applyBrush(Brush brush) {
        MetaObject metaBrush = objectMapper.mapBrush(brush);
        int mBrush = recorder.createObject(metaBrush);

        if (currentBrush != mBrush) {
            currentBrush = mBrush;
            recorder.selectObject(mBrush);
        }

        // Hatch brushes also need the background colour and mode sent; other brushes are
        // unaffected.
        applyHatchBrushColors(brush);
    }

    private void releaseBrush(Brush brush) {
        MetaObject metaBrush = objectMapper.mapBrush(brush);
        int mBrush = recorder.createObject(metaBrush);
        if (currentBrush != mBrush) {
            recorder.deleteObject(mBrush);
        }
    }

    /**
     * Skips the select when the default brush is already current.
     */
    private void selectDefaultBrush() {
        if (currentBrush == defaultBrush) {
            return;
        }

        currentBrush = defaultBrush;
        recorder.selectObject(defaultBrush);
    }

    private void selectPen(int index) {
        if (currentPen != index) {
            currentPen = index;
            recorder.selectObject(index);
        }
    }

    private void releaseTransientHandle(int index) {
        if (index > -1) {
            recorder.deleteObject(index);
        }
    }

    /**
     * A null pen selects the default pen. A pen's brush is checked for hatch colours just like a
     * fill brush.
     */
    private void applyPen(Pen pen) {
        if (pen != null) {
            var metaPen = objectMapper.mapPen(pen);
            int mPen = recorder.createObject(metaPen);
            if (currentPen != mPen) {
                currentPen = mPen;
                recorder.selectObject(mPen);
            }

            applyHatchBrushColors(pen.getBrush());
        } else {
            selectDefaultPen();
        }
    }

    private void selectDefaultPen() {
        if (currentPen == defaultPen) {
            return;
        }

        currentPen = defaultPen;
        recorder.selectObject(defaultPen);
    }

    /**
     * The font is selected only when its handle changes.
     */
    private void selectFont(int index) {
        if (currentFont != index) {
            recorder.selectObject(index);
            currentFont = index;
        }
    }

    private void resetObjectHandle(int index) {
        if (index > -1) {
            recorder.deleteObject(index);
        }
    }

    /**
     * This is the only place the background mode reaches the recorder, and only for hatch brushes.
     */
    private void applyHatchBrushColors(Brush brush) {
        final HatchBrush hBrush = FontSizeConversion.tryCast(brush, HatchBrush.class);
        if (hBrush != null) {
            if (Color.op_Inequality(backgroundColor, hBrush.getBackgroundColor())) {
                // setBackgroundColor updates the local copy and sends the colour only if it
                // changed.
                setBackgroundColor(hBrush.getBackgroundColor());
            }

            if (sentBackgroundMode != backgroundMode) {
                sentBackgroundMode = backgroundMode;
                recorder.setBackgroundMode(backgroundMode);
            }
        }
    }

    private void applyPath(GraphicsPath path) {
        // The path's fill mode is sent only when it differs from the last one sent; the path
        // itself is written every time.
        int pathFillMode = objectMapper.mapFillMode(path.getFillMode());
        if (pathFillMode != fillMode) {
            recorder.setPolyFillMode(pathFillMode);
            fillMode = pathFillMode;
        }

        recorder.writePath(path);
    }

    private void flushTransform() {
        // The transform is sent once per change. Sending it marks the clip unsent, because the
        // clip is sent in transformed coordinates.
        if (!this.transformSent) {
            this.recorder.setTransform(transform);
            this.transformSent = true;
            this.clipSent = false;
        }

        // This runs even when the transform was already sent, since the clip may be dirty on its
        // own.
        applyClip(transform);
    }

    private void applyClip(Matrix transformMatrix) {
        if (!clipSent) {
            // No clip: the recorder's clip is reset, and this is marked as sent.
            if (clip == null) {
                recorder.resetClip();
                clipSent = true;
            } else {
                // A non-identity transform is applied to a deep copy so the stored clip stays
                // untransformed. A null or identity transform sends the stored clip directly.
                boolean hitTransform = transformMatrix != null && !MatrixUtils.isIdentity(transformMatrix);

                Region value;
                if (hitTransform) {
                    value = clip.deepClone();
                    value.transform(transformMatrix);
                } else {
                    value = clip;
                }

                recorder.selectClip(value);
            }
        }
    }

    private void invalidateClip() {
        clipSent = false;
    }

    private void invalidateTransform() {
        // A transform change also invalidates the clip, because the clip is sent transformed.
        transformSent = false;
        clipSent = false;
    }

    private void resetState() {
        this.transform = null;
        this.clip = null;

        // Only the local colour is reset; nothing is sent to the recorder here.
        Color.getEmpty().CloneTo(this.backgroundColor);

        // This forces the background mode to be resent on the next hatch brush. backgroundMode
        // itself keeps its value.
        sentBackgroundMode = -1;

        // -2 never matches a real handle, so the next pen, brush and font selections always reach
        // the recorder.
        currentPen = -2;
        currentBrush = -2;
        currentFont = -2;

        transformSent = false;
        clipSent = false;

        // Forces the next path to resend its fill mode.
        fillMode = -1;

        // The local state is reset before the recorder is cleared.
        recorder.clear();
    }
}
