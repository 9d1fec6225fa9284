/*
 * Implements a two-colour linear gradient brush that also acts as its own java.awt Paint.
 * Constructors take either a rectangle with an angle (or one of four mode codes), or two points
 * from which a rectangle and angle are derived. Both routes reset state, store the colours and
 * call updateTransform, which turns the rectangle and angle into the brush matrix held by Brush2.
 * Colour spread is shaped either by a blend of position and factor pairs (set directly or built as
 * triangular or bell curves) or by explicit colour stops, which validateColorBlend checks and
 * normalizeColorBlend cleans before storing. Painting hands the brush and the device transform to
 * GradientPaintFactory.
 */
package com.belvovio.signature.internal.imaging.engine.core.internal.gradient;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.Brush2;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.imaging.engine.core.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidEnumArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NullReferenceException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.OutOfMemoryException2;
import com.belvovio.signature.internal.imaging.engine.core.internal.geometry.GradientPointHelper;
import com.belvovio.signature.internal.imaging.engine.core.internal.geometry.MatrixUtils;
import com.belvovio.signature.internal.c.a.b.internal.gradient2.GradientPaintFactory;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * Each constructor initialises every field itself instead of chaining, so a new field needs a
 * default in all five constructors that do not delegate with this(...).
 */
public final class Gs1Code128Symbology extends Brush2 {

    /**
     * Gradient bounds in user space. For point-based construction it is the box spanned by the two
     * points, made positive and widened to a square when one side is near zero. getRectangle hands
     * out this instance directly.
     */
    private RectangleF2 rectangle;
    /**
     * Direction in degrees. setRectangleAngle reduces it with %, so it lies in (-360, 360);
     * setLinePoints always yields a value in [0, 360).
     */
    private double angle;
    /**
     * When true, and neither sine nor cosine of the angle is zero, updateTransform replaces the
     * rotate-and-scale matrix with a corner-corrected one.
     */
    private boolean isAngleScalable;
    /**
     * Validated, normalised colour stops. reset empties it, and the triangular and bell builders
     * null its arrays.
     */
    private GradientStops colorBlend;
    /**
     * Blend as paired arrays: first values are positions and second values are factors between the
     * start and end colour, as buildColorBlend reads them. It is null after setColorBlend.
     */
    private FloatPairBuffer blend;
    /**
     * True only after validateColorBlend has stored stops; getColorBlend throws while it is false.
     */
    private boolean colorBlendSet;
    /**
     * Reported by isBlendSet. It is set by setBlend with more than one entry and by the triangular
     * and bell setters, and only the constructors ever assign it false.
     */
    private boolean interpolationSet;
    /**
     * Both points lie on the rectangle's top edge, from its left to its right corner, whatever the
     * angle or the points given.
     */
    private PointF2 startPoint;
    private PointF2 endPoint;
    /**
     * Endpoint colours are always replaced by colours rebuilt from packed ARGB values, not by the
     * caller's objects.
     */
    private DrawingColor startColor;
    private DrawingColor endColor;
    private static final double DEFAULT_ANGLE = 45.0d;
    private boolean gammaCorrected;
    /**
     * Wrap mode code. setWrapMode accepts 0 to 3, and every constructor stores 0.
     */
    private int wrapMode;

    @Override
    public Paint asPaint() {
        // The brush itself is the Paint, so later changes to the brush affect anything holding the
        // result.
        return this;
    }

    @Override
    public PaintContext createContext(ColorModel colorModel, Rectangle rectangle, Rectangle2D r3d, AffineTransform affineTransform, RenderingHints renderingHints) {
        // Only the device transform is used. The colour model, device and user bounds, and
        // rendering hints are ignored, and a new factory is built on each call.
        return new GradientPaintFactory(this).createContext2(affineTransform);
    }

    @Override
    public int getTransparency() {
        return isFrozen() ? Transparency.OPAQUE : Transparency.TRANSLUCENT;
    }

    /**
     * Integer-point form. The points go through GradientPointHelper and the colours are copied
     * before the private point constructor derives the rectangle and angle.
     */
    public Gs1Code128Symbology(IntPoint intPoint, IntPoint intPoint2, DrawingColor drawingColor, DrawingColor drawingColor2) {
        this(GradientPointHelper.fromIntPoint(intPoint), GradientPointHelper.fromIntPoint(intPoint2), (DrawingColor) drawingColor.copy(), (DrawingColor) drawingColor2.copy());
    }

    /**
     * Float-point form. It follows the same path as the integer-point form.
     */
    public Gs1Code128Symbology(PointF2 pointF2, PointF2 pointF22, DrawingColor drawingColor, DrawingColor drawingColor2) {
        this(GradientPointHelper.fromPointF(pointF2), GradientPointHelper.fromPointF(pointF22), (DrawingColor) drawingColor.copy(), (DrawingColor) drawingColor2.copy());
    }

    /**
     * Angle form with angle scaling off. The colours are copied here before the call is delegated.
     */
    public Gs1Code128Symbology(Rect2 rect2, DrawingColor drawingColor, DrawingColor drawingColor2, float angle) {
        this(rect2, (DrawingColor) drawingColor.copy(), (DrawingColor) drawingColor2.copy(), angle, false);
    }

    public Gs1Code128Symbology(RectangleF2 rectangleF2, DrawingColor drawingColor, DrawingColor drawingColor2, float angle) {
        this(rectangleF2, (DrawingColor) drawingColor.copy(), (DrawingColor) drawingColor2.copy(), angle, false);
    }

    /**
     * The converted rectangle is rejected for a zero width or height before any geometry is
     * applied. setRectangleAngle resets and then stores its own copy, so the assignment just
     * before it is replaced.
     */
    public Gs1Code128Symbology(Rect2 rect2, DrawingColor drawingColor, DrawingColor drawingColor2, float angle, boolean z) {
        this.rectangle = new RectangleF2();
        this.isAngleScalable = false;
        this.colorBlendSet = false;
        this.interpolationSet = false;
        this.angle = DEFAULT_ANGLE;
        this.startPoint = new PointF2(0.0f, 0.0f);
        this.endPoint = new PointF2(0.0f, 0.0f);
        this.startColor = new DrawingColor();
        this.endColor = new DrawingColor();
        this.gammaCorrected = false;
        RectangleF2 rectangleF2 = RectangleF2.fromRect(rect2);
        validateRectangle(rectangleF2);
        this.rectangle = rectangleF2;
        setRectangleAngle(rectangleF2, drawingColor, drawingColor2, angle, z, 0);
    }

    /**
     * The caller's rectangle is validated directly. setRectangleAngle stores a copy of it, not
     * this instance.
     */
    public Gs1Code128Symbology(RectangleF2 rectangleF2, DrawingColor drawingColor, DrawingColor drawingColor2, float angle, boolean z) {
        this.rectangle = new RectangleF2();
        this.isAngleScalable = false;
        this.colorBlendSet = false;
        this.interpolationSet = false;
        this.angle = DEFAULT_ANGLE;
        this.startPoint = new PointF2(0.0f, 0.0f);
        this.endPoint = new PointF2(0.0f, 0.0f);
        this.startColor = new DrawingColor();
        this.endColor = new DrawingColor();
        this.gammaCorrected = false;
        validateRectangle(rectangleF2);
        setRectangleAngle(rectangleF2, drawingColor, drawingColor2, angle, z, 0);
    }

    /**
     * Because i is an int, overload resolution picks the private mode constructor (an exact match)
     * over the public float-angle one. So i is a mode code from 0 to 3, not degrees: create(r, a,
     * b, 1) gives a 90 degree gradient, not a 1 degree one.
     */
    public static Gs1Code128Symbology create(Rect2 rect2, DrawingColor drawingColor, DrawingColor drawingColor2, int i) {
        return new Gs1Code128Symbology(rect2, drawingColor, drawingColor2, i);
    }

    public static Gs1Code128Symbology create(RectangleF2 rectangleF2, DrawingColor drawingColor, DrawingColor drawingColor2, int i) {
        return new Gs1Code128Symbology(rectangleF2, drawingColor, drawingColor2, i);
    }

    /**
     * Mode constructor. Codes outside 0 to 3 throw before the rectangle is checked; angleForMode
     * then turns the code into degrees, with angle scaling off.
     */
    private Gs1Code128Symbology(Rect2 rect2, DrawingColor drawingColor, DrawingColor drawingColor2, int i) {
        this.rectangle = new RectangleF2();
        this.isAngleScalable = false;
        this.colorBlendSet = false;
        this.interpolationSet = false;
        this.angle = DEFAULT_ANGLE;
        this.startPoint = new PointF2(0.0f, 0.0f);
        this.endPoint = new PointF2(0.0f, 0.0f);
        this.startColor = new DrawingColor();
        this.endColor = new DrawingColor();
        this.gammaCorrected = false;
        if (i < 0 || i > 3) {
            throw new InvalidEnumArgumentException2("linearGradientMode");
        }
        validateRectangle(RectangleF2.fromRect(rect2));
        this.rectangle = RectangleF2.fromRect(rect2);
        setRectangleAngle(this.rectangle, drawingColor.copy(), drawingColor2.copy(), angleForMode(i), false, 0);
    }

    /**
     * Same as the Rect2 mode form, except that the float rectangle is copied before it is passed
     * to setRectangleAngle.
     */
    private Gs1Code128Symbology(RectangleF2 rectangleF2, DrawingColor drawingColor, DrawingColor drawingColor2, int i) {
        this.rectangle = new RectangleF2();
        this.isAngleScalable = false;
        this.colorBlendSet = false;
        this.interpolationSet = false;
        this.angle = DEFAULT_ANGLE;
        this.startPoint = new PointF2(0.0f, 0.0f);
        this.endPoint = new PointF2(0.0f, 0.0f);
        this.startColor = new DrawingColor();
        this.endColor = new DrawingColor();
        this.gammaCorrected = false;
        if (i < 0 || i > 3) {
            throw new InvalidEnumArgumentException2("linearGradientMode");
        }
        validateRectangle(rectangleF2);
        setRectangleAngle(rectangleF2.copy(), drawingColor.copy(), drawingColor2.copy(), angleForMode(i), false, 0);
    }

    /**
     * Point constructor. It converts both helpers to float points and lets setLinePoints compute
     * the rectangle and angle, with wrap mode 0.
     */
    private Gs1Code128Symbology(GradientPointHelper gradientPointHelper, GradientPointHelper gradientPointHelper2, DrawingColor drawingColor, DrawingColor drawingColor2) {
        this.rectangle = new RectangleF2();
        this.isAngleScalable = false;
        this.colorBlendSet = false;
        this.interpolationSet = false;
        this.angle = DEFAULT_ANGLE;
        this.startPoint = new PointF2(0.0f, 0.0f);
        this.endPoint = new PointF2(0.0f, 0.0f);
        this.startColor = new DrawingColor();
        this.endColor = new DrawingColor();
        this.gammaCorrected = false;
        IntPoint intPoint = GradientPointHelper.toIntPoint(gradientPointHelper);
        IntPoint intPoint2 = GradientPointHelper.toIntPoint(gradientPointHelper2);
        IntPoint intPointAlt = GradientPointHelper.toIntPointAlt(gradientPointHelper);
        IntPoint intPointAlt2 = GradientPointHelper.toIntPointAlt(gradientPointHelper2);
        PointF2 pointF = GradientPointHelper.toPointF(gradientPointHelper);
        PointF2 pointF2 = GradientPointHelper.toPointF(gradientPointHelper2);
        if (!intPoint.equals(intPoint2)) {
            setLinePoints(pointF, pointF2, (DrawingColor) drawingColor.copy(), (DrawingColor) drawingColor2.copy(), 0);
        } else if (!intPointAlt.equals(intPointAlt2)) {
            setLinePoints(pointF, pointF2, (DrawingColor) drawingColor.copy(), (DrawingColor) drawingColor2.copy(), 0);
        } else {
            setLinePoints(GradientPointHelper.toPointF(gradientPointHelper), GradientPointHelper.toPointF(gradientPointHelper2), (DrawingColor) drawingColor.copy(), (DrawingColor) drawingColor2.copy(), 0);
        }
    }

    /**
     * Default blend with one entry: position 1 with factor 1. setBlend only expands a blend into
     * colour stops when it has more than one entry.
     */
    private void resetBlend() {
        this.blend = new FloatPairBuffer(1);
        this.blend.forceSecondValues(new float[]{1.0f});
        this.blend.forceFirstValues(new float[]{1.0f});
    }

    /**
     * Mode codes map to degrees as 0 to 0, 1 to 90, 2 to the 45 degree default and 3 to 135. The
     * constructors reject other codes before calling this.
     */
    private double angleForMode(int i) {
        switch (i) {
            case 0:
                return 0.0d;
            case 1:
                return 90.0d;
            case 2:
                return DEFAULT_ANGLE;
            case 3:
                return 135.0d;
            default:
                return 0.0d;
        }
    }

    /**
     * Returns the geometry, matrix, stops and blend to their defaults before new values are
     * applied. The colorBlendSet and interpolationSet flags are left as they are, and the callers
     * set the colours afterwards.
     */
    private void reset() {
        this.wrapMode = 0;
        setTransform10(new AffineMatrix());
        this.rectangle = new RectangleF2();
        this.gammaCorrected = false;
        this.angle = DEFAULT_ANGLE;
        this.isAngleScalable = false;
        this.colorBlend = new GradientStops(0);
        resetBlend();
    }

    /**
     * Builds the brush matrix from the rectangle and angle, composed onto getTransform (a fresh
     * matrix right after reset). It moves the rectangle centre to the origin, rotates, scales and
     * moves back, so rotation happens about the centre. Each axis is scaled to the rotated
     * rectangle's bounding extent divided by that side. For a 100 by 50 rectangle at 90 degrees, x
     * scales by (0*100+1*50)/100 = 0.5 and y by (1*100+0*50)/50 = 2; at 0 degrees both factors are
     * 1.
     */
    private void updateTransform() {
        Point2D.Double[] doubleArr = {new Point2D.Double(0.0d, 0.0d), new Point2D.Double(0.0d, 0.0d), new Point2D.Double(0.0d, 0.0d)};
        Rectangle2D.Double r0 = new Rectangle2D.Double(getRectangle().getX(), getRectangle().getY(), (double)getRectangle().getWidth(), (double)getRectangle().getHeight());
        double radians = Math.toRadians(this.angle);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        double abs = Math.abs(cos);
        double abs2 = Math.abs(sin);
        double x = r0.getX() + (r0.getWidth() / 2.0d);
        double y = r0.getY() + (r0.getHeight() / 2.0d);
        // At 45 degrees on a 100 by 50 rectangle both numerators are about 106.07, giving an x
        // scale of about 1.06 and a y scale of about 2.12. A zero width or height would divide by
        // zero here, which validateRectangle rules out for the rectangle constructors.
        double width = ((abs * r0.getWidth()) + (abs2 * r0.getHeight())) / r0.getWidth();
        double width2 = ((abs2 * r0.getWidth()) + (abs * r0.getHeight())) / r0.getHeight();
        AffineTransform transform = getTransform().getTransform();
        transform.translate(x, y);
        transform.rotate(radians);
        transform.scale(width, width2);
        transform.translate(-x, -y);
        setTransform10(new AffineMatrix(transform));
        // The correction is skipped unless angle scaling is on and neither sine nor cosine is
        // zero. At multiples of 90 degrees the slope -1/tan used below would need a division by
        // zero or by an infinite value.
        if (!this.isAngleScalable || MatrixUtils.isZero(cos) || MatrixUtils.isZero(sin)) {
            return;
        }
        // Correct the transformed corners per quadrant so the gradient keeps its angle under scaling.
        double x2 = r0.getX() + r0.getWidth();
        double y2 = r0.getY() + r0.getHeight();
        // Maps the top-left, top-right and bottom-left corners through the matrix. These three
        // points define the replacement matrix built at the end.
        doubleArr[0].setLocation(r0.getX(), r0.getY());
        doubleArr[1].setLocation(x2, r0.getY());
        doubleArr[2].setLocation(r0.getX(), y2);
        MatrixUtils.transformPoints(transform, doubleArr);
        // Each quadrant branch brings the angle into the first quarter turn, subtracting a quarter
        // or three quarters of a turn where needed (the third quadrant relies on the tangent's
        // half-turn period). It scales the tangent by the aspect ratio and slides each mapped
        // corner along one axis onto the line of slope d through a rectangle corner. At 45 degrees
        // on a 100 by 50 rectangle, tan is 1*2 = 2 and d is -0.5, so the first corner's y becomes
        // top - 0.5*(x - left).
        if (sin > 0.0d && cos > 0.0d) {
            double tan = Math.tan(radians) * (r0.getWidth() / r0.getHeight());
            double d = -1.0d / tan;
            doubleArr[0].setLocation(doubleArr[0].getX(), (d * (doubleArr[0].getX() - r0.getX())) + r0.getY());
            doubleArr[1].setLocation(((doubleArr[1].getY() - y2) / d) + x2, doubleArr[1].getY());
            doubleArr[2].setLocation(((doubleArr[2].getY() - r0.getY()) / d) + r0.getX(), doubleArr[2].getY());
        } else if (sin > 0.0d && cos < 0.0d) {
            double tan2 = Math.tan(radians - 1.5707963267948966d) * (r0.getWidth() / r0.getHeight());
            double d2 = -1.0d / tan2;
            doubleArr[0].setLocation(((doubleArr[0].getY() - y2) / d2) + x2, doubleArr[0].getY());
            doubleArr[1].setLocation(doubleArr[1].getX(), (d2 * (doubleArr[1].getX() - x2)) + y2);
            doubleArr[2].setLocation(doubleArr[2].getX(), (d2 * (doubleArr[2].getX() - r0.getX())) + r0.getY());
        } else if (sin < 0.0d && cos < 0.0d) {
            double tan4 = Math.tan(radians) * (r0.getWidth() / r0.getHeight());
            double d4 = -1.0d / tan4;
            doubleArr[0].setLocation(doubleArr[0].getX(), (d4 * (doubleArr[0].getX() - x2)) + y2);
            doubleArr[1].setLocation(((doubleArr[1].getY() - r0.getY()) / d4) + r0.getX(), doubleArr[1].getY());
            doubleArr[2].setLocation(((doubleArr[2].getY() - y2) / d4) + x2, doubleArr[2].getY());
        } else {
            double tan3 = Math.tan(radians - 4.71238898038469d) * (r0.getWidth() / r0.getHeight());
            double d3 = -1.0d / tan3;
            doubleArr[0].setLocation(((doubleArr[0].getY() - r0.getY()) / d3) + r0.getX(), doubleArr[0].getY());
            doubleArr[1].setLocation(doubleArr[1].getX(), (d3 * (doubleArr[1].getX() - r0.getX())) + r0.getY());
            doubleArr[2].setLocation(doubleArr[2].getX(), (d3 * (doubleArr[2].getX() - x2)) + y2);
        }
        // Replaces the rotate-and-scale matrix with one built from the unrotated rectangle and the
        // three corrected points.
        setTransform10(new AffineMatrix(new RectangleF2((float) r0.getX(), (float) r0.getY(), (float) r0.getWidth(), (float) r0.getHeight()), new PointF2[]{new PointF2((float)doubleArr[0].getX(), (float) doubleArr[0].getY()), new PointF2((float)doubleArr[1].getX(), (float) doubleArr[1].getY()), new PointF2((float)doubleArr[2].getX(), (float) doubleArr[2].getY())}));
    }

    /**
     * Derives the gradient box and angle from two points. The box is made positive, with flags for
     * reversed axes. A near-zero height turns it into a square of side width centred on the line,
     * with angle 0 or 180; a near-zero width does the same vertically, with 90 or 270. Otherwise
     * the angle is atan(height/width), mirrored for each reversed axis. Example: (10,20) to (0,0)
     * gives box (0,0,10,20) and atan(2) of about 63.43; 180 minus that is 116.57, and 360 minus
     * that is 243.43 degrees.
     */
    private void setLinePoints(PointF2 pointF2, PointF2 pointF22, DrawingColor drawingColor, DrawingColor drawingColor2, int i) {
        boolean z = false;
        boolean z2 = false;
        // Checked before reset, so a rejected call leaves the brush as it was.
        if (pointF2 == null || pointF22 == null) {
            throw new ArgumentException2("Argument of 'point1' or 'point2' is invalid");
        }
        reset();
        // Tolerance of about 1e-5 for treating a side as zero.
        double error = 9.999999747378752e-06;
        this.wrapMode = i;
        this.startColor = DrawingColor.fromArgbInt(drawingColor.getArgbInt());
        this.endColor = DrawingColor.fromArgbInt(drawingColor2.getArgbInt());
        this.isAngleScalable = false;
        this.rectangle.setWidth(pointF22.getX() - pointF2.getX());
        this.rectangle.setHeight(pointF22.getY() - pointF2.getY());
        // The origin takes the smaller coordinate on each axis, chosen while the sizes still carry
        // their sign.
        this.rectangle.setX(this.rectangle.getWidth() < 0.0f ? pointF22.getX() : pointF2.getX());
        this.rectangle.setY(this.rectangle.getHeight() < 0.0f ? pointF22.getY() : pointF2.getY());
        if (this.rectangle.getWidth() < 0.0f) {
            this.rectangle.setWidth(-this.rectangle.getWidth());
            z = true;
        }
        if (this.rectangle.getHeight() < 0.0f) {
            this.rectangle.setHeight(-this.rectangle.getHeight());
            z2 = true;
        }
        // Horizontal example: (0,5) to (10,5) has height 0, so the height becomes 10 and y moves
        // up by 5 to 0. That gives box (0,0,10,10) with angle 0.
        if (this.rectangle.getHeight() >= -error && this.rectangle.getHeight() <= error) {
            this.rectangle.setHeight(this.rectangle.getWidth());
            this.rectangle.setY(this.rectangle.getY() - (this.rectangle.getHeight() / 2.0f));
            this.angle = z ? 180.0d : 0.0d;
        } else if (this.rectangle.getWidth() < -error || this.rectangle.getWidth() > error) {
            double degrees = Math.toDegrees(Math.atan(this.rectangle.getHeight() / this.rectangle.getWidth()));
            if (z) {
                degrees = 180.0d - degrees;
            }
            if (z2) {
                degrees = 360.0d - degrees;
            }
            this.angle = degrees;
        } else {
            this.rectangle.setWidth(this.rectangle.getHeight());
            this.rectangle.setX(this.rectangle.getX() - (this.rectangle.getWidth() / 2.0f));
            this.angle = z2 ? 270.0d : 90.0d;
        }
        // The start and end points follow the box's top edge after any square widening, not the
        // points passed in.
        this.startPoint.setX(this.rectangle.getX());
        this.startPoint.setY(this.rectangle.getY());
        this.endPoint.setX(this.rectangle.getX() + this.rectangle.getWidth());
        this.endPoint.setY(this.rectangle.getY());
        updateTransform();
    }

    /**
     * Shared by all rectangle constructors. It resets, stores the wrap mode, rebuilds both colours
     * from their ARGB values, and sets the angle and scaling flag. It then keeps a copy of the
     * rectangle and builds the matrix.
     */
    private void setRectangleAngle(RectangleF2 rectangleF2, DrawingColor drawingColor, DrawingColor drawingColor2, double angle, boolean z, int i) {
        reset();
        this.wrapMode = i;
        this.startColor = DrawingColor.fromArgbInt(drawingColor.getArgbInt());
        this.endColor = DrawingColor.fromArgbInt(drawingColor2.getArgbInt());
        // NaN becomes 0. Otherwise Java's remainder keeps the sign, so 400 becomes 40 and -30
        // stays -30; updateTransform picks its quadrant from sine and cosine, not from this range.
        this.angle = !Double.isNaN(angle) ? angle % 360.0d : 0.0d;
        this.isAngleScalable = z;
        this.startPoint.setX(rectangleF2.getX());
        this.startPoint.setY(rectangleF2.getY());
        this.endPoint.setX(rectangleF2.getX() + rectangleF2.getWidth());
        this.endPoint.setY(rectangleF2.getY());
        this.rectangle = rectangleF2.copy();
        updateTransform();
    }

    /**
     * Only an exact zero width or height is rejected, and the check runs before any state is
     * changed.
     */
    private void validateRectangle(RectangleF2 rectangleF2) {
        if (rectangleF2.getWidth() == 0.0d || rectangleF2.getHeight() == 0.0d) {
            throw new ArgumentException2("rectangle cannot have width or height equal to 0");
        }
    }

    /**
     * Returns a new buffer holding clones of both arrays, or null after setColorBlend, so changes
     * to the result never reach the brush. buildColorBlend relies on this when it adjusts factors.
     */
    public FloatPairBuffer getBlend() {
        if (this.blend == null) {
            return null;
        }
        FloatPairBuffer floatPairBuffer = new FloatPairBuffer();
        floatPairBuffer.forceSecondValues((float[])this.blend.getSecondValues().clone());
        floatPairBuffer.forceFirstValues((float[])this.blend.getFirstValues().clone());
        return floatPairBuffer;
    }

    /**
     * Takes a blend whose position and factor arrays have equal length. With more than one entry,
     * the first position must be within 1e-7 of 0 and the last within 1e-7 of 1, after the
     * difference is rounded to seven decimals. The arrays are cloned, then the blend is expanded
     * into colour stops, which are validated and stored, so hasColorBlend becomes true. A
     * single-entry blend is stored without touching interpolationSet or the stops.
     */
    public void setBlend(FloatPairBuffer floatPairBuffer) {
        if (floatPairBuffer == null) {
            throw new NullReferenceException2("Value of 'value' cannot be null");
        }
        if (floatPairBuffer.getFirstValues().length != floatPairBuffer.getSecondValues().length) {
            throw new ArgumentOutOfRangeException2("Requested diapason exceeds array size");
        }
        if (floatPairBuffer.getFirstValues().length > 1 && (MathUtil.round(MathUtil.abs(floatPairBuffer.getFirstValues()[0] - 0.0f), 7) > 1.0000000116860974e-07 || MathUtil.round(MathUtil.abs(floatPairBuffer.getFirstValues()[floatPairBuffer.getFirstValues().length - 1] - 1.0f), 7) > 1.0000000116860974e-07)) {
            throw new ArgumentException2("Parameter's value is invalid");
        }
        FloatPairBuffer floatPairBuffer2 = new FloatPairBuffer();
        floatPairBuffer2.forceSecondValues((float[])floatPairBuffer.getSecondValues().clone());
        floatPairBuffer2.forceFirstValues((float[])floatPairBuffer.getFirstValues().clone());
        this.blend = floatPairBuffer2;
        if (this.blend.getFirstValues().length > 1) {
            this.interpolationSet = true;
            validateColorBlend(buildColorBlend());
        }
    }

    // Converts the blend factors into explicit color stops between the two endpoint colors.
    private GradientStops buildColorBlend() {
        // Works on copies from getBlend and getEndpointColors, so the factor adjustment below
        // never alters the stored blend. Each channel is interpolated as start + (int)(difference
        // * fraction), which truncates toward zero.
        FloatPairBuffer blend = getBlend();
        DrawingColor drawingColor = getEndpointColors()[0];
        DrawingColor drawingColor2 = getEndpointColors()[1];
        float[] firstValues = blend.getFirstValues();
        float[] secondValues = blend.getSecondValues();
        GradientStops gradientStops = new GradientStops();
        GenericList genericList = new GenericList();
        GenericList genericList2 = new GenericList();
        // Per-channel differences, end minus start, each between -255 and 255 after masking to
        // unsigned bytes.
        int alpha = (drawingColor2.getAlpha() & 255) - (drawingColor.getAlpha() & 255);
        int red = (drawingColor2.getRed() & 255) - (drawingColor.getRed() & 255);
        int green = (drawingColor2.getGreen() & 255) - (drawingColor.getGreen() & 255);
        int blue = (drawingColor2.getBlue() & 255) - (drawingColor.getBlue() & 255);
        // Interior factors of exactly 1 are lowered by 1e-5, so their fractional part is 0.99999
        // and they yield an interpolated near-end colour. Left at 1, they would take the
        // whole-number path, which picks a pure endpoint colour by comparing neighbours. The first
        // and last factors are left as given.
        for (int i = 1; i < secondValues.length - 1; i++) {
            if (secondValues[i] == 1.0f) {
                secondValues[i] -= 1.0e-5f;
            }
        }
        // Walks each segment between neighbouring blend entries: f2 and f3 are its positions, f4
        // and f5 its factors, and f6 and f7 their fractional parts. Each segment adds a stop at
        // its start, paired stops where the factor crosses a whole number, and a stop at its end.
        // Example: positions [0,1] with factors [0.5,0.5] give two stops, both the colour halfway
        // between start and end, so the fill is flat.
        for (int i2 = 1; i2 < secondValues.length; i2++) {
            float f2 = firstValues[i2 - 1];
            float f3 = firstValues[i2];
            float f4 = secondValues[i2 - 1];
            float f5 = secondValues[i2];
            // Negative factors are rejected before any stop of this segment is added.
            if (f4 < 0.0f || f5 < 0.0f) {
                throw new NotImplementedException2("Support for factors < 0 is not implemented now");
            }
            float f6 = f4 - ((int) f4);
            float f7 = f5 - ((int) f5);
            // A fractional factor gives an interpolated colour. A whole factor gives the start
            // colour when the segment rises and the end colour otherwise.
            if (f6 > 0.0f) {
                genericList2.add(Float.valueOf(f2));
                genericList.add(DrawingColor.fromArgb((drawingColor.getAlpha() & 255) + ((int) (alpha * f6)), (drawingColor.getRed() & 255) + ((int) (red * f6)), (drawingColor.getGreen() & 255) + ((int) (green * f6)), (drawingColor.getBlue() & 255) + ((int) (blue * f6))));
            } else {
                genericList2.add(Float.valueOf(f2));
                genericList.add(f4 < f5 ? drawingColor : drawingColor2);
            }
            // f9 is the change in factor across the segment and f10 its width in position units.
            // The division below gives the position distance per whole unit of factor.
            float f8 = f2;
            float f9 = f5 - f4;
            float f10 = f3 - f2;
            // A change of at least 1 adds two stops at the same position for each whole unit
            // crossed, making a hard switch between the end and start colours. The starting point
            // is pulled back by the fractional part so that each crossing lands where the factor
            // reaches a whole number. Example: positions [0,1] with factors [0,1] give start at 0,
            // then end, start and end all at 1.
            if (MathUtil.abs(f9) >= 1.0f) {
                float abs = f10 / Math.abs(f9);
                if (f6 > 0.0f) {
                    if (f9 > 0.0f) {
                        f8 -= abs * f6;
                    } else {
                        f8 -= abs * (1.0f - f6);
                    }
                }
                int i3 = 0;
                while (i3 < ((int) Math.abs(f9))) {
                    f8 += abs;
                    genericList2.add(Float.valueOf(f8));
                    genericList.add(f9 > 0.0f ? drawingColor2 : drawingColor);
                    genericList2.add(Float.valueOf(f8));
                    genericList.add(f9 > 0.0f ? drawingColor : drawingColor2);
                    i3++;
                }
            } else if (f4 != 0.0f && f4 != 1.0f && ((int) f4) != ((int) f5)) {
                float abs2 = f10 / Math.abs(f9);
                if (f6 > 0.0f) {
                    if (f9 > 0.0f) {
                        f8 -= abs2 * f6;
                    } else {
                        f8 -= abs2 * (1.0f - f6);
                    }
                }
                float f11 = f8 + abs2;
                genericList2.add(Float.valueOf(f11));
                genericList.add(f9 > 0.0f ? drawingColor2 : drawingColor);
                genericList2.add(Float.valueOf(f11));
                genericList.add(f9 > 0.0f ? drawingColor : drawingColor2);
            }
            // The segment end mirrors its start: an interpolated colour for a fractional factor,
            // otherwise the end colour when rising and the start colour when not.
            if (f7 > 0.0f) {
                genericList2.add(Float.valueOf(f3));
                genericList.add(DrawingColor.fromArgb((drawingColor.getAlpha() & 255) + ((int) (alpha * f7)), (drawingColor.getRed() & 255) + ((int) (red * f7)), (drawingColor.getGreen() & 255) + ((int) (green * f7)), (drawingColor.getBlue() & 255) + ((int) (blue * f7))));
            } else {
                genericList2.add(Float.valueOf(f3));
                genericList.add(f4 < f5 ? drawingColor2 : drawingColor);
            }
        }
        // Colours and positions are always added in pairs, so the two arrays come out the same
        // length.
        float[] fArr = new float[genericList2.size()];
        for (int i4 = 0; i4 < genericList2.size(); i4++) {
            fArr[i4] = (Float) genericList2.getItem(i4);
        }
        gradientStops.setPositions(fArr);
        gradientStops.setColors((DrawingColor[])genericList.toArray(new DrawingColor[0]));
        return gradientStops;
    }

    public boolean isGammaCorrected() {
        return this.gammaCorrected;
    }

    public void setGammaCorrected(boolean z) {
        this.gammaCorrected = z;
    }

    /**
     * Returns the stored stops themselves, not a copy, so changes made through the result alter
     * the brush.
     */
    public GradientStops getColorBlend() {
        if (!this.colorBlendSet) {
            throw new ArgumentException2("Property must be set to a valid ColorBlend object to use interpolation colors. ColorBlend objects must be constructed with the same number of positions and color values. Positions must be between 0.0 and 1.0, 1.0 indicating the last element in the array.");
        }
        return this.colorBlend;
    }

    /**
     * Stores validated, normalised stops, then drops the blend so that getBlend returns null.
     * interpolationSet is not changed.
     */
    public void setColorBlend(GradientStops gradientStops) {
        validateColorBlend(gradientStops);
        this.blend = null;
    }

    /**
     * Requires at least two stops, equal array lengths, a first position within 1e-7 of 0 and a
     * last within 1e-7 of 1. Interior positions are not checked here; normalizeColorBlend cleans
     * them. On any failure neither the stops nor the flag change.
     */
    private void validateColorBlend(GradientStops gradientStops) {
        if (gradientStops == null) {
            throw new ArgumentException2("ColorBlend value can not be null");
        }
        if (gradientStops.getColors().length < 2) {
            throw new ArgumentException2("ColorBlend's colors array length can not be less than 2");
        }
        if (gradientStops.getColors().length != gradientStops.getPositions().length) {
            throw new ArgumentException2("ColorBlend's positions and colors arrays must have the same length");
        }
        if (MathUtil.round(MathUtil.abs(gradientStops.getPositions()[0] - 0.0f), 7) > 1.0000000116860974e-07) {
            throw new ArgumentException2("The ColorBlend's first position value must be equal to 0.0 (but have " + gradientStops.getPositions()[0] + ")");
        }
        if (MathUtil.round(MathUtil.abs(gradientStops.getPositions()[gradientStops.getPositions().length - 1] - 1.0f), 7) > 1.0000000116860974e-07) {
            throw new ArgumentException2("The ColorBlend's last position value must be equal to 1.0");
        }
        this.colorBlend = normalizeColorBlend(gradientStops);
        this.colorBlendSet = true;
    }

    /**
     * Makes two passes over the stops. The first copies stops up to and including the first
     * position above 1, and skips a stop that dips below the running maximum when the next one
     * also does. The second turns each remaining dip into a stop at the previous position with an
     * interpolated colour. It also clamps the first position above 1 to exactly 1, with a colour
     * interpolated toward it, and drops every stop after it.
     */
    private GradientStops normalizeColorBlend(GradientStops value) {
        DrawingColor[] colors = value.getColors();
        float[] dist = value.getPositions();
        // Ensure that positions belong to the diapason [0.0, 1.0].
        DrawingColor[] tempColors = new DrawingColor[colors.length];
        float[] tempDist = new float[dist.length];
        tempColors[0] = colors[0];
        tempDist[0] = dist[0];
        // Counts the stops kept by the first pass; the first stop is always kept.
        int nonExcessIndex = 1;
        {
            float maxDist = dist[0];
            // Example: positions [0, 0.6, 0.4, 1] keep all four stops, because the dip at 0.4 is
            // followed by 1, which is above the maximum of 0.6.
            for (int i = 1; i < colors.length; i++) {
                // Excess.
                if (dist[i] > 1) {
                    // Copy current.
                    tempColors[nonExcessIndex] = colors[i];
                    tempDist[nonExcessIndex] = dist[i];
                    nonExcessIndex++;
                    break;
                }

                if (dist[i] > maxDist) {
                    maxDist = dist[i];
                } else if (dist[i] < maxDist) {
                    // Check for the next non-decreased color index.
                    if (i + 1 < colors.length && dist[i + 1] < maxDist) {
                        // Decreasing distance sequence, don't copy.
                        continue;
                    }
                }

                // Copy current.
                tempColors[nonExcessIndex] = colors[i];
                tempDist[nonExcessIndex] = dist[i];
                nonExcessIndex++;
            }
        }

        DrawingColor[] tempColors2 = tempColors;

        float[] tempDist2 = tempDist;
        colors = new DrawingColor[nonExcessIndex];
        dist = new float[nonExcessIndex];

        // Ensure that if distance is decreased then color is replaced with interpolated one.
        int dist2Index = 0;
        // The second pass writes through dist2Index, which ends at most at nonExcessIndex and
        // below it when a clamp stops the loop early.
        for (int i2 = 0; i2 < nonExcessIndex; i2++) {
            if (i2 == 0) {
                dist[dist2Index] = tempDist2[i2];
                colors[dist2Index] = tempColors2[i2];
                dist2Index++;
            } else if (tempDist2[i2] < tempDist2[i2 - 1]) {
                // When no later position exceeds the previous one, the range ends at the last kept
                // stop, with position 1.
                int decreasedColorsRangeEndIndex = nonExcessIndex - 1;
                float decreasedColorsRangeEndPosition = 1.0f;
                //Find range end (where distance becomes greater than its previous value).
                for (int rangeEndIndex = i2; rangeEndIndex < nonExcessIndex; rangeEndIndex++) {
                    if (tempDist2[rangeEndIndex] > tempDist2[i2 - 1]) {
                        decreasedColorsRangeEndIndex = rangeEndIndex;
                        decreasedColorsRangeEndPosition = tempDist2[rangeEndIndex];
                        break;
                    }
                }

                //Replace interpolated color.
                float interpolationPosition =
                    (tempDist2[i2 - 1] - tempDist2[i2]) /
                        (decreasedColorsRangeEndPosition - tempDist2[i2]);

                int aDiff = (tempColors2[decreasedColorsRangeEndIndex].getAlpha() & 255) - (tempColors2[i2].getAlpha() & 255);
                int rDiff = (tempColors2[decreasedColorsRangeEndIndex].getRed() & 255) - (tempColors2[i2].getRed() & 255);
                int gDiff = (tempColors2[decreasedColorsRangeEndIndex].getGreen() & 255) - (tempColors2[i2].getGreen() & 255);
                int bDiff = (tempColors2[decreasedColorsRangeEndIndex].getBlue() & 255) - (tempColors2[i2].getBlue() & 255);
                // Example from [0, 0.6, 0.4, 1]: the range ends at position 1, so the fraction is
                // (0.6-0.4)/(1-0.4) = 0.333. The stop goes to 0.6 with a colour one third of the
                // way from the 0.4 colour to the 1 colour, giving positions [0, 0.6, 0.6, 1].
                dist[dist2Index] = tempDist2[i2 - 1];
                colors[dist2Index] = DrawingColor.fromArgb(
                    (tempColors2[i2].getAlpha() & 255) + (int) (aDiff * interpolationPosition),
                    (tempColors2[i2].getRed() & 255) + (int) (rDiff * interpolationPosition),
                    (tempColors2[i2].getGreen() & 255) + (int) (gDiff * interpolationPosition),
                    (tempColors2[i2].getBlue() & 255) + (int) (bDiff * interpolationPosition));
                dist2Index++;
                // Go to the next position.
            } else if (tempDist2[i2] > 1) {
                //Found positive overshoot.
                dist[dist2Index] = 1.0f;
                //Should make interpolation between current color and previous one.
                DrawingColor previousColor = tempColors2[i2 - 1].copy();
                DrawingColor currentColor = tempColors2[i2].copy();
                // Example: positions [0, 0.5, 2, 1] are cut to [0, 0.5, 2] by the first pass. Here
                // the stop at 2 becomes position 1 with a colour one third ((1-0.5)/(2-0.5)) of
                // the way from the 0.5 colour to the 2 colour, and the loop ends.
                float previousPosition = tempDist2[i2 - 1];
                float currentPosition = tempDist2[i2];
                int aDiff2 = (currentColor.getAlpha() & 255) - (previousColor.getAlpha() & 255);
                int rDiff2 = (currentColor.getRed() & 255) - (previousColor.getRed() & 255);
                int gDiff2 = (currentColor.getGreen() & 255) - (previousColor.getGreen() & 255);
                int bDiff2 = (currentColor.getBlue() & 255) - (previousColor.getBlue() & 255);
                dist[dist2Index] = 1.0f;

                float resultPosition = 1.0f - previousPosition;
                resultPosition /= currentPosition - previousPosition;
                colors[dist2Index] = DrawingColor.fromArgb(
                    (previousColor.getAlpha() & 255) + (int) (aDiff2 * resultPosition),
                    (previousColor.getRed() & 255) + (int) (rDiff2 * resultPosition),
                    (previousColor.getGreen() & 255) + (int) (gDiff2 * resultPosition),
                    (previousColor.getBlue() & 255) + (int) (bDiff2 * resultPosition));
                dist2Index++;
                // Ignore all the rest colors.
                break;
            } else {
                dist[dist2Index] = tempDist2[i2];
                colors[dist2Index] = tempColors2[i2];
                dist2Index++;
            }
        }

        // Trims the working arrays to the stops actually written.
        GradientStops result = new GradientStops(dist2Index);
        DrawingColor[] resultColors = new DrawingColor[dist2Index];
        float[] resultDist = new float[dist2Index];
        DotNetArray.copy(colors, resultColors, dist2Index);
        DotNetArray.copy(dist, resultDist, dist2Index);
        result.setColors(resultColors);
        result.setPositions(resultDist);
        return result;
    }

    /**
     * Returns two new DrawingColor objects that startColor and endColor are copied into;
     * buildColorBlend and deepClone read the colours this way.
     */
    public DrawingColor[] getEndpointColors() {
        DrawingColor[] drawingColorArr = {new DrawingColor(), new DrawingColor()};
        this.startColor.copyTo(drawingColorArr[0]);
        this.endColor.copyTo(drawingColorArr[1]);
        return drawingColorArr;
    }

    /**
     * Reads only the first two entries, so the array needs at least two. The brush keeps colours
     * rebuilt from their packed ARGB values, and the matrix, blend and stops are left unchanged.
     */
    public void setEndpointColors(DrawingColor[] colors) {
        if (colors == null) {
            throw new ArgumentNullException2("colors");
        }
        this.startColor = DrawingColor.fromArgbInt(colors[0].getArgbInt());
        this.endColor = DrawingColor.fromArgbInt(colors[1].getArgbInt());
    }

    /**
     * Returns the live field, not a copy. Changing it does not rebuild the matrix; only
     * updateTransform does that.
     */
    public RectangleF2 getRectangle() {
        return this.rectangle;
    }

    /**
     * The brush matrix is held by Brush2; updateTransform reads it through here and writes it
     * through setTransform10.
     */
    public AffineMatrix getTransform() {
        return getMatrix();
    }

    public void setTransform10(AffineMatrix affineMatrix) {
        setMatrix(affineMatrix);
    }

    public int getWrapMode() {
        return this.wrapMode;
    }

    /**
     * 4 is singled out with ArgumentException2, and any other value outside 0 to 4 gets
     * InvalidEnumArgumentException2, so stored codes are 0 to 3.
     */
    public void setWrapMode(int i) {
        if (i == 4) {
            throw new ArgumentException2("Argument 'value' is invalid");
        }
        if (i < 0 || i > 4) {
            throw new InvalidEnumArgumentException2("value");
        }
        this.wrapMode = i;
    }

    /**
     * The transform helpers here forward to Brush2 matrix operations. The forms without an order
     * argument pass 1 for multiply and 0 for translate and scale.
     */
    public void multiplyTransform(AffineMatrix affineMatrix) {
        setMatrixWithOrder(affineMatrix, 1);
    }

    public void multiplyTransformOrder(AffineMatrix affineMatrix, int i) {
        setMatrixWithOrder(affineMatrix, i);
    }

    public void resetTransform() {
        resetMatrix();
    }

    public void translateTransform(float f) {
        translateWithOrder(f, 0);
    }

    public void translateTransformOrder(float f, int i) {
        translateWithOrder(f, i);
    }

    public void scaleTransform(float f, float f2) {
        shearMatrixWithOrder(f, f2, 0);
    }

    public void scaleTransformOrder(float f, float f2, int i) {
        shearMatrixWithOrder(f, f2, i);
    }

    /**
     * Forwards to setTriangularBlend with the value as focus and a scale of 1, so it rebuilds the
     * blend and clears the colour stops.
     */
    public void setRotation(float f) {
        setTriangularBlend(f, 1.0f);
    }

    /**
     * Builds a piecewise-linear blend. Focus 0 gives positions [0,1] with factors [scale,0], and
     * focus 1 gives [0,1] with [0,scale]. Any other focus gives [0,focus,1] with [0,scale,0]; for
     * example, focus 0.3 and scale 0.8 rise to 0.8 at 0.3 and fall back to 0 at 1. It clears the
     * colour stops and colorBlendSet but does not rebuild stops from the new blend.
     */
    private boolean buildTriangularBlend(float f, float f2) {
        float[] fArr = null;
        float[] fArr2 = null;
        int i = 3;
        if (f == 0.0f || f == 1.0f) {
            i = 2;
        }
        // After setColorBlend the blend is null, so a default one is created before its length is
        // checked.
        if (this.blend == null) {
            resetBlend();
        }
        // New arrays are installed only when the entry count changes; otherwise the existing ones
        // are reused and overwritten below.
        if (getBlend().getFirstValues().length != i) {
            float[] fArr3 = new float[i];
            if (fArr3 == null) {
                throw new OutOfMemoryException2();
            }
            fArr2 = new float[i];
            if (fArr2 == null) {
                throw new OutOfMemoryException2();
            }
            if (getBlend().getFirstValues().length != 0) {
                this.blend.forceSecondValues((float[]) null);
                this.blend.forceFirstValues((float[]) null);
            }
            this.blend.forceSecondValues(fArr3);
            this.blend.forceFirstValues(fArr2);
        }
        if (this.colorBlend.getColors().length != 0) {
            this.colorBlend.setColors((DrawingColor[])null);
            this.colorBlend.setPositions((float[])null);
            this.colorBlendSet = false;
        }
        if (f == 0.0f) {
            this.blend.getFirstValues()[0] = f;
            this.blend.getSecondValues()[0] = f2;
            this.blend.getFirstValues()[1] = 1.0f;
            this.blend.getSecondValues()[1] = 0.0f;
        } else if (f == 1.0f) {
            this.blend.getFirstValues()[0] = 0.0f;
            this.blend.getSecondValues()[0] = 0.0f;
            this.blend.getFirstValues()[1] = f;
            this.blend.getSecondValues()[1] = f2;
        } else {
            this.blend.getFirstValues()[0] = 0.0f;
            this.blend.getSecondValues()[0] = 0.0f;
            this.blend.getFirstValues()[1] = f;
            this.blend.getSecondValues()[1] = f2;
            this.blend.getFirstValues()[2] = 1.0f;
            this.blend.getSecondValues()[2] = 0.0f;
        }
        return true;
    }

    /**
     * Both focus and scale must be in [0,1], and they are checked before any state changes.
     */
    public void setTriangularBlend(float f, float f2) {
        if (f < 0.0f || f > 1.0f || f2 < 0.0f || f2 > 1.0f) {
            throw new ArgumentException2("Parameter is invalid");
        }
        buildTriangularBlend(f, f2);
        this.interpolationSet = true;
    }

    /**
     * Forwards to setBellBlend with a scale of 1.
     */
    public void setTriangularBlendFocus(float f) {
        setBellBlend(f, 1.0f);
    }

    /**
     * Same range checks as setTriangularBlend, followed by the bell-shaped build.
     */
    public void setBellBlend(float f, float f2) {
        if (f < 0.0f || f > 1.0f || f2 < 0.0f || f2 > 1.0f) {
            throw new ArgumentException2("Parameter is invalid");
        }
        buildBellBlend(f, f2);
        this.interpolationSet = true;
    }

    /**
     * Both forward to Brush2 scaling helpers; the first uses the helper's default order.
     */
    public void setBlendPresetOrder(float f, float f2) {
        scaleMatrix(f, f2);
    }

    public void setBlendPresetWithOrder(float f, float f2, int i) {
        scaleMatrixWithOrder(f, f2, i);
    }

    @Override
    public Object deepClone() {
        // memberClone gives a field-by-field copy. The blend and stop arrays, rectangle, points
        // and colours are then replaced with new arrays or copy() results, so the clone does not
        // share them with this brush. Stop colours are cloned as an array, so the clone's array
        // holds the same DrawingColor references.
        Gs1Code128Symbology brush = (Gs1Code128Symbology) memberClone();
        if (this.colorBlend != null) {
            brush.colorBlend = new GradientStops();
            if (this.colorBlend.getColors() != null) {
                brush.colorBlend.setColors((DrawingColor[]) this.colorBlend.getColors().clone());
            }
            if (this.colorBlend.getPositions() != null) {
                brush.colorBlend.setPositions((float[]) this.colorBlend.getPositions().clone());
            }
        }
        if (this.blend != null) {
            brush.blend = new FloatPairBuffer();
            if (this.blend.getSecondValues() != null) {
                brush.blend.forceSecondValues((float[]) this.blend.getSecondValues().clone());
            }
            if (this.blend.getFirstValues() != null) {
                brush.blend.forceFirstValues((float[]) this.blend.getFirstValues().clone());
            }
        }
        // Goes through setEndpointColors, so the clone's colours are rebuilt from their ARGB
        // values.
        brush.setEndpointColors(getEndpointColors().clone());
        brush.angle = this.angle;
        brush.isAngleScalable = this.isAngleScalable;
        brush.rectangle = this.rectangle.copy();
        brush.colorBlendSet = this.colorBlendSet;
        brush.gammaCorrected = this.gammaCorrected;
        brush.wrapMode = this.wrapMode;
        brush.startPoint = this.startPoint.copy();
        brush.endPoint = this.endPoint.copy();
        return brush;
    }

    // Series approximation of the error function for a normal distribution with the given sigma and mean.
    private float erfApproximation(float f, float f2, float f3) {
        // The series is in z = (x - mean) / (sigma * sqrt 2), with f the position, f2 sigma and f3
        // the mean, and it stops at the eleventh power. The callers in buildBellBlend keep |z| at
        // most about 1.41 for an interior focus and about 0.71 for focus 0 or 1.
        float pi = (float) (2.0d / Math.sqrt(3.141592653589793d));
        float sqrt = (float) ((f - f3) / f2 / Math.sqrt(2.0d));
        return pi * ((float) (((((sqrt - (Math.pow(sqrt, 3.0d) / 3.0d)) + (Math.pow(sqrt, 5.0d) / 10.0d)) - (Math.pow(sqrt, 7.0d) / 42.0d)) + (Math.pow(sqrt, 9.0d) / 216.0d)) - (Math.pow(sqrt, 11.0d) / 1420.0d)));
    }

    /**
     * Builds a smooth blend from normal-distribution CDF values. An interior focus gives 511
     * entries: a rising half that ends at the focus with the full scale, then a falling half.
     * Focus 0 or 1 gives 256 entries, a single falling or rising curve. Each curve is offset and
     * divided so that it runs exactly from 0 at one end to the scale at the other. Like
     * buildTriangularBlend, it clears the colour stops and colorBlendSet.
     */
    private boolean buildBellBlend(float f, float f2) {
        float[] fArr = null;
        float[] fArr2 = null;
        float f3 = 0.0f;
        int i = 511;
        float f4 = 2.0f;
        if (f == 0.0f || f == 1.0f) {
            i = 256;
        }
        if (this.blend == null) {
            resetBlend();
        }
        if (getBlend().getFirstValues().length != i) {
            float[] fArr3 = new float[i];
            if (fArr3 == null) {
                throw new OutOfMemoryException2();
            }
            fArr2 = new float[i];
            if (fArr2 == null) {
                throw new OutOfMemoryException2();
            }
            if (getBlend().getFirstValues().length != 0) {
                this.blend.forceSecondValues((float[]) null);
                this.blend.forceFirstValues((float[]) null);
            }
            this.blend.forceSecondValues(fArr3);
            this.blend.forceFirstValues(fArr2);
        }
        if (this.colorBlend.getColors().length != 0) {
            this.colorBlend.setColors((DrawingColor[])null);
            this.colorBlend.setPositions((float[])null);
            this.colorBlendSet = false;
        }
        // Focus 0 uses a falling curve with sigma 0.5 and mean 0.5, starting at the full scale at
        // position 0. Steps of 0.003921569 (1/255) fill 254 interior positions, and the last entry
        // is position 1 with factor 0.
        if (f == 0.0f) {
            float f5 = 1.0f / f4;
            float f6 = 0.5f;
            float f7 = 0.003921569f;
            // erf is the curve value at 1 and erf2 the span from 0 to 1. Each factor is scale *
            // (value - value at 1) / span, which is exactly scale at position 0.
            float erf = 0.5f * (1.0f - erfApproximation(1.0f, f5, f6));
            float erf2 = (0.5f * (1.0f - erfApproximation(f, f5, f6))) - erf;
            this.blend.getFirstValues()[0] = f;
            this.blend.getSecondValues()[0] = f2;
            int i2 = 1;
            float f8 = f7;
            while (i2 < 255) {
                this.blend.getFirstValues()[i2] = f8;
                this.blend.getSecondValues()[i2] = (f2 / erf2) * ((0.5f * (1.0f - erfApproximation(f8, f5, f6))) - erf);
                i2++;
                f8 += f7;
            }
            this.blend.getFirstValues()[i - 1] = 1.0f;
            this.blend.getSecondValues()[i - 1] = 0.0f;
        } else if (f == 1.0f) {
            float f9 = 1.0f / f4;
            float f10 = 0.5f;
            float f11 = 0.003921569f;
            float erf3 = 0.5f * (1.0f + erfApproximation(0.0f, f9, f10));
            float erf4 = (0.5f * (1.0f + erfApproximation(f, f9, f10))) - erf3;
            this.blend.getFirstValues()[0] = 0.0f;
            this.blend.getSecondValues()[0] = 0.0f;
            int i3 = 1;
            float f12 = f11;
            while (i3 < 255) {
                this.blend.getFirstValues()[i3] = f12;
                this.blend.getSecondValues()[i3] = (f2 / erf4) * ((0.5f * (1.0f + erfApproximation(f12, f9, f10))) - erf3);
                i3++;
                f12 += f11;
            }
            this.blend.getFirstValues()[i - 1] = f;
            this.blend.getSecondValues()[i - 1] = f2;
        } else {
            // Rising half of an interior focus: sigma focus/4, mean focus/2 and steps of
            // focus/255. For focus 0.5 that is sigma 0.125, mean 0.25 and a step of about 0.00196.
            float f13 = f / (2.0f * f4);
            float f14 = f / 2.0f;
            float f15 = f / 255.0f;
            this.blend.getFirstValues()[0] = 0.0f;
            this.blend.getSecondValues()[0] = 0.0f;
            float erf5 = 0.5f * (1.0f + erfApproximation(0.0f, f13, f14));
            float erf6 = (0.5f * (1.0f + erfApproximation(f, f13, f14))) - erf5;
            float f16 = f15;
            int i4 = 1;
            while (i4 < 255) {
                this.blend.getFirstValues()[i4] = f16;
                this.blend.getSecondValues()[i4] = (f2 / erf6) * ((0.5f * (1.0f + erfApproximation(f16, f13, f14))) - erf5);
                i4++;
                f16 += f15;
            }
            // i4 is 255 after the loop, so the peak (focus, scale) lands at index 255 and the
            // falling half fills indices 256 to 509.
            this.blend.getFirstValues()[i4] = f;
            this.blend.getSecondValues()[i4] = f2;
            // The falling half covers [focus, 1] with sigma (1-focus)/4, the mean at its centre
            // and steps of (1-focus)/255, ending at entry 510 with position 1 and factor 0.
            float f17 = (1.0f - f) / (2.0f * f4);
            float f18 = (1.0f + f) / 2.0f;
            float f19 = (1.0f - f) / 255.0f;
            float erf7 = 0.5f * (1.0f - erfApproximation(1.0f, f17, f18));
            float erf8 = (0.5f * (1.0f - erfApproximation(f, f17, f18))) - erf7;
            int i5 = i4 + 1;
            float f20 = f + f19;
            while (i5 < 510) {
                this.blend.getFirstValues()[i5] = f20;
                this.blend.getSecondValues()[i5] = (f2 / erf8) * ((0.5f * (1.0f - erfApproximation(f20, f17, f18))) - erf7);
                i5++;
                f20 += f19;
            }
            this.blend.getFirstValues()[i - 1] = 1.0f;
            this.blend.getSecondValues()[i - 1] = 0.0f;
        }
        return true;
    }

    /**
     * True once stops have been validated, whether they came from setColorBlend or from expanding
     * a blend in setBlend. The triangular and bell builders clear it.
     */
    public boolean hasColorBlend() {
        return this.colorBlendSet;
    }

    /**
     * True after any multi-entry setBlend or any triangular or bell setter; setColorBlend does not
     * clear it.
     */
    public boolean isBlendSet() {
        return this.interpolationSet;
    }

    /**
     * Both getters return copy() results, and the points always sit on the rectangle's top edge.
     */
    public PointF2 getStartPoint() {
        return this.startPoint.copy();
    }

    public PointF2 getEndPoint() {
        return this.endPoint.copy();
    }

}
