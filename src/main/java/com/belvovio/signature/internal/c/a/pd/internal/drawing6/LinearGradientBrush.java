/*
 * Builds a java.awt Paint for a two-colour linear gradient defined either by two points or by a
 * rectangle plus an angle or mode. The constructors run initLinear or initRect, which call reset
 * and then updateTransform, so that the rectangle, angle and the matrix held by AbstractPaint
 * agree. Interpolation comes from one of three sources: colour stops from setColorBlend or
 * setBlendFactors, blend-factor tables from setBlend or setBellShapedBlend, or the plain start and
 * end colours. The flags colorBlendSet and blendSet choose among them. getBasePaint reads that
 * state, maps wrapMode to a CycleMethod and builds a new GradientContext on every call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing6;

import com.belvovio.signature.internal.c.a.pd.internal.core.InvalidEnumValueException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.AbstractPaint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing9.GradientContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing9.GradientPaintBase.CycleMethod;
import com.belvovio.signature.internal.c.a.pd.internal.drawing9.MatrixHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing9.PathPoints;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayCreator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FrameworkException2;

import java.awt.Color;
import java.awt.Paint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public final class LinearGradientBrush extends AbstractPaint {

    /**
     * Colour stops: getFloats holds positions and getSegments holds the matching colours.
     * getBasePaint uses them only while colorBlendSet is true.
     */
    private SegmentCollection colorBlend;
    /**
     * Blend table: getYs holds positions along the gradient and getXs holds how far (0..1) the
     * colour has moved from start toward end at each position.
     */
    private PointBuffer blendFactors;
    private boolean gammaCorrected;
    /**
     * Bounds with width and height made non-negative by initLinear. updateTransform centres the
     * rotation on this rectangle and scales against it.
     */
    private Rectangle2 rectangle = new Rectangle2();
    /**
     * When true and the angle is not axis-aligned, updateTransform replaces the rotation with a
     * matrix built from three corrected corners.
     */
    private boolean scaleWithAngle = false;
    private boolean colorBlendSet = false;
    private boolean blendSet = false;
    private static final double DEFAULT_ANGLE = 45.0;
    /**
     * Gradient angle in degrees. initRect reduces it modulo 360, and initLinear derives it from
     * the direction between the two points.
     */
    private double angle = DEFAULT_ANGLE;

    /**
     * When true, getBasePaint uses REFLECT whatever wrapMode holds.
     */
    private boolean reflect = false;
    /**
     * Both points lie on the rectangle's top edge; the rotation stored in the transform turns that
     * edge into the real gradient direction.
     */
    private FloatPoint startPoint = new FloatPoint(0.0f, 0.0f);
    private FloatPoint endPoint = new FloatPoint(0.0f, 0.0f);
    private Color3 startColor = new Color3();
    private Color3 endColor = new Color3();
    /**
     * Passed through to GradientContext. getBasePaint forces it and blendFactor back to 1 whenever
     * it builds explicit stops.
     */
    float blendPosition = 1;
    float blendFactor = 1;
    /**
     * Most recent paint from getBasePaint; the setters null it so stale stops are not reused.
     */
    private GradientContext cachedPaint = null;
    /**
     * Values 1 and 3 map to REFLECT, 4 to NO_CYCLE and all others to REPEAT in getBasePaint.
     */
    int wrapMode;


    /**
     * Picks the stops in priority order: colour blend first, then a blend table with more than two
     * entries, else the two colours at fractions 0 and 1. Then it maps the wrap settings and
     * caches a new GradientContext.
     */
    @Override
    protected Paint getBasePaint() {

        float[] fractions = {0, 1.0f};
        // Masking each channel with 0xFF keeps only its low 8 bits, so java.awt.Color receives
        // values in 0..255.
        Color[] colors = {new Color(startColor.getRed() & 0x000000FF,
                startColor.getGreen() & 0x000000FF,
                startColor.getBlue() & 0x000000FF,
                startColor.getAlpha() & 0x000000FF),
                new Color(endColor.getRed() & 0x000000FF,
                endColor.getGreen() & 0x000000FF,
                endColor.getBlue() & 0x000000FF,
                endColor.getAlpha() & 0x000000FF)};

        if (colorBlendSet && colorBlend.getSegments() != null && colorBlend.getSegments().length > 0) {
            fractions = new float[colorBlend.getFloats().length];
            colors = new Color[colorBlend.getSegments().length];
            for (int i = 0; i < colorBlend.getFloats().length; i++) {
                fractions[i] = colorBlend.getFloats()[i];
            }
            for (int i = 0; i < colorBlend.getSegments().length; i++) {
                Color3 segment = colorBlend.getSegments()[i];
                colors[i] = new Color(segment.getRed() & 0x000000FF, segment.getGreen() & 0x000000FF, segment.getBlue() & 0x000000FF, segment.getAlpha() & 0x000000FF);
            }
            // The stops already carry the blend, so the position/factor shaping is neutralised and
            // blendSet is cleared, keeping the table branch off until a blend is set again.
            blendPosition = 1.0f;
            blendFactor = 1.0f;
            blendSet = false;
        } else if (blendSet && getBlendFactors() != null && getBlendFactors().getXs().length > 2) {
            fractions = new float[getBlendFactors().getYs().length];
            colors = new Color[getBlendFactors().getXs().length];
            for (int i = 0; i < getBlendFactors().getYs().length; i++) {
                fractions[i] = getBlendFactors().getYs()[i];
            }
            // Alternates between interpolating from the start color and from the end color, beginning with the end color.
            boolean fromStart = false;

            // Signed per-channel distance from start to end; for example, start red 0 and end red
            // 200 gives countR 200.
            float countA = (endColor.getAlpha() & 0x000000FF) - (startColor.getAlpha() & 0x000000FF);
            float countR = (endColor.getRed() & 0x000000FF) - (startColor.getRed() & 0x000000FF);
            float countG = (endColor.getGreen() & 0x000000FF) - (startColor.getGreen() & 0x000000FF);
            float countB = (endColor.getBlue() & 0x000000FF) - (startColor.getBlue() & 0x000000FF);
            for (int i = 0; i < getBlendFactors().getXs().length; i++) {
                float factor = getBlendFactors().getXs()[i];
                try {
                    // Both formulas equal start + delta * factor and differ only in the direction
                    // the int cast truncates. With red 0..200 and factor 0.5, either one yields
                    // 100. A slot whose fromArgb throws stays null.
                    colors[i] = Color3.fromColor(fromStart
                            ? Color3.fromArgb((int) ((startColor.getAlpha() & 0x000000FF) + countA * factor), (int) ((startColor.getRed() & 0x000000FF) + countR * factor), (int) ((startColor.getGreen() & 0x000000FF) + countG * factor), (int) ((startColor.getBlue() & 0x000000FF) + countB * factor))
                            : Color3.fromArgb((int) ((endColor.getAlpha() & 0x000000FF) - countA * (1.0f - factor)), (int) ((endColor.getRed() & 0x000000FF) - countR * (1.0f - factor)), (int) ((endColor.getGreen() & 0x000000FF) - countG * (1.0f - factor)), (int) ((endColor.getBlue() & 0x000000FF) - countB * (1.0f - factor))));
                } catch (Exception ignored) {
                }
                // Flips after every entry, so even indices use the end-based formula and odd ones
                // the start-based formula.
                fromStart = !fromStart;
            }
            blendPosition = 1.0f;
            blendFactor = 1.0f;
        }


        // REPEAT is the default when neither reflect nor a recognised wrapMode applies.
        CycleMethod cycEnd = CycleMethod.REPEAT;
        if (reflect ||
                wrapMode == 1 ||
                wrapMode == 3) {
            cycEnd = CycleMethod.REFLECT;
        } else if (wrapMode == 4) {
            cycEnd = CycleMethod.NO_CYCLE;
        }

        cachedPaint = new GradientContext(startPoint.getX(), startPoint.getY(), endPoint.getX(), endPoint.getY(), fractions, colors, cycEnd, blendPosition, blendFactor);
        return cachedPaint;
    }

    /**
     * Package-level switch; once set it cannot be cleared here, and every later getBasePaint
     * reflects.
     */
    void enableReflect() {
        this.reflect = true;
    }

    /**
     * One entry (position 1, factor 0). That is fewer than the three entries getBasePaint
     * requires, so a fresh brush paints just its two colours.
     */
    private void initBlendFactors() {
        blendFactors = new PointBuffer(1);
        blendFactors.setYs(new float[]{1.0f});
        blendFactors.setXs(new float[]{0.0f});
    }

    /**
     * Maps modes 0..3 to 0, 90, 45 and 135 degrees; any other value gives 0. The constructors
     * reject other modes before calling this.
     */
    private double angleForMode(int mode) {

        switch (mode) {
            case 0:
                return 0.0;
            case 1:
                return 90.0;
            case 2:
                return 45.0;
            case 3:
                return 135.0;
        }
        return 0.0;
    }

    /**
     * Returns the brush to defaults with an identity matrix. initLinear and initRect call it
     * first, so updateTransform composes onto a clean transform.
     */
    private void reset() {
        wrapMode = 0;
        this.setTransformation(new Matrix2());
        rectangle = new Rectangle2();
        gammaCorrected = false;
        angle = DEFAULT_ANGLE;
        this.scaleWithAngle = false;
        this.colorBlend = new SegmentCollection(0);
        initBlendFactors();
    }

    // Rotates and scales the transformation so that the gradient covers the rectangle at the current angle.
    private void updateTransform() {

        // Scratch points, filled only on the scaleWithAngle path.
        Point2D[] corners = {new java.awt.geom.Point2D.Double(0, 0),
                new java.awt.geom.Point2D.Double(0, 0),
                new java.awt.geom.Point2D.Double(0, 0)};


        Rectangle2D bounds = new java.awt.geom.Rectangle2D.Double(getRectangle().getX(), getRectangle().getY(), getRectangle().getWidth(), getRectangle().getHeight());

        // The scale factors stretch the rotated gradient axis to the rectangle's projected extent.
        // For a 100x100 square at 45 degrees, scaleX = (70.71 + 70.71) / 100 ≈ 1.414, which is the
        // diagonal; at 0 degrees both factors are 1.
        double radians = Math.toRadians(angle);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        double absCos = Math.abs(cos);
        double absSin = Math.abs(sin);
        double pX = bounds.getX() + bounds.getWidth() / 2.0;
        double pY = bounds.getY() + bounds.getHeight() / 2.0;
        double scaleX = (absCos * bounds.getWidth() + absSin * bounds.getHeight()) / bounds.getWidth();
        double scaleY = (absSin * bounds.getWidth() + absCos * bounds.getHeight()) / bounds.getHeight();
        // Translate to the centre, rotate, scale, then translate back, so rotation and scaling
        // pivot on the rectangle centre rather than the origin.
        AffineTransform affineTransform = getTransformation().getTransform();
        affineTransform.translate(pX, pY);
        affineTransform.rotate(radians);
        affineTransform.scale(scaleX, scaleY);
        affineTransform.translate(-pX, -pY);
        setTransformation(new Matrix2(affineTransform));

        if (scaleWithAngle) {
            // Skips angles whose sine or cosine is near zero (multiples of 90 degrees), where the
            // rotated transform already fits and tan would be zero or infinite.
            if (!MatrixHelper.isAlmostZero(cos) && !MatrixHelper.isAlmostZero(sin)) {
                AffineTransform rotated = affineTransform;
                double right = bounds.getX() + bounds.getWidth();
                double bottom = bounds.getY() + bounds.getHeight();
                // Takes the top-left, top-right and bottom-left corners through the rotated
                // transform; they later define the replacement matrix.
                corners[0].setLocation(bounds.getX(), bounds.getY());
                corners[1].setLocation(right, bounds.getY());
                corners[2].setLocation(bounds.getX(), bottom);
                MatrixHelper.transform(rotated, corners);
                // Branches on the quadrant given by the signs of sin and cos. Each branch slides
                // the three corners onto a line whose slope is -1 / (aspect * tan). For a square
                // at 45 degrees the slope is -1. Negative angles such as -45 fall into the last
                // branch.
                if (sin > 0.0 && cos > 0.0) {
                    double slope = -1.0 * (1.0 / ((bounds.getWidth() / bounds.getHeight()) * Math.tan(radians)));
                    corners[0].setLocation(corners[0].getX(), slope * (corners[0].getX() - bounds.getX()) + bounds.getY());
                    corners[1].setLocation((corners[1].getY() - bottom) / slope + right, corners[1].getY());
                    corners[2].setLocation((corners[2].getY() - bounds.getY()) / slope + bounds.getX(), corners[2].getY());
                } else if (sin > 0.0 && cos < 0.0) {
                    double slope = -1.0 * (1.0 / ((bounds.getWidth() / bounds.getHeight()) * Math.tan(radians - Math.PI / 2)));
                    corners[0].setLocation((corners[0].getY() - bottom) / slope + right, corners[0].getY());
                    corners[1].setLocation(corners[1].getX(), slope * (corners[1].getX() - right) + bottom);
                    corners[2].setLocation(corners[2].getX(), slope * (corners[2].getX() - bounds.getX()) + bounds.getY());
                } else if (sin < 0.0 && cos < 0.0) {
                    double slope = -1.0 * (1.0 / ((bounds.getWidth() / bounds.getHeight()) * Math.tan(radians)));
                    corners[0].setLocation(corners[0].getX(), slope * (corners[0].getX() - right) + bottom);
                    corners[1].setLocation((corners[1].getY() - bounds.getY()) / slope + bounds.getX(), corners[1].getY());
                    corners[2].setLocation((corners[2].getY() - bottom) / slope + right, corners[2].getY());
                } else {
                    double slope = -1.0 * (1.0 / ((bounds.getWidth() / bounds.getHeight()) * Math.tan(radians - 3.0 * Math.PI / 2.0)));
                    corners[0].setLocation((corners[0].getY() - bounds.getY()) / slope + bounds.getX(), corners[0].getY());
                    corners[1].setLocation(corners[1].getX(), slope * (corners[1].getX() - bounds.getX()) + bounds.getY());
                    corners[2].setLocation(corners[2].getX(), slope * (corners[2].getX() - right) + bottom);
                }

                // Replaces the rotated transform with one built from the rectangle and the three
                // adjusted corners.
                setTransformation(new Matrix2(new Rectangle2((float) bounds.getX(), (float) bounds.getY(), (float) bounds.getWidth(), (float) bounds.getHeight()), new FloatPoint[]{new FloatPoint((float) corners[0].getX(), (float) corners[0].getY()), new FloatPoint((float) corners[1].getX(), (float) corners[1].getY()), new FloatPoint((float) corners[2].getX(), (float) corners[2].getY())}));

            }
        }

    }


    /**
     * Sets up the brush from two points. The rectangle spans them, and the angle follows their
     * direction. Example: (0,0) to (100,100) gives 45 degrees; (100,0) to (0,100) flips X and
     * gives 135; (100,100) to (0,0) flips both and gives 225. Null points raise ArgumentException.
     */
    private void initLinear(FloatPoint startPt,
                            FloatPoint endPt,
                            Color3 startCol,
                            Color3 endCol,
                            int mode) {
        boolean flippedX = false;
        boolean flippedY = false;

        if (startPt != null && endPt != null) {
            this.reset();
            final double ZERO_TOLERANCE = 1e-05f;
            this.wrapMode = mode;

            // Rebuilding through toArgb gives the brush its own colour objects, separate from the
            // caller's.
            this.startColor = Color3.fromArgb(startCol.toArgb());
            this.endColor = Color3.fromArgb(endCol.toArgb());

            this.scaleWithAngle = false;
            this.rectangle.setWidth(endPt.getX() - startPt.getX());
            this.rectangle.setHeight(endPt.getY() - startPt.getY());
            this.rectangle.setX(this.rectangle.getWidth() < 0 ? endPt.getX() : startPt.getX());
            this.rectangle.setY(this.rectangle.getHeight() < 0 ? endPt.getY() : startPt.getY());

            if (this.rectangle.getWidth() < 0) {
                rectangle.setWidth(-rectangle.getWidth());
                flippedX = true;
            }

            if (rectangle.getHeight() < 0) {
                rectangle.setHeight(-rectangle.getHeight());
                flippedY = true;
            }

            // A horizontal pair becomes a square centred on the line. For (0,10) to (50,10), the
            // rectangle is (0,-15,50,50) at angle 0, or 180 when reversed.
            if (rectangle.getHeight() >= -ZERO_TOLERANCE && rectangle.getHeight() <= ZERO_TOLERANCE) {
                rectangle.setHeight(rectangle.getWidth());
                rectangle.setY(rectangle.getY() - rectangle.getHeight() / 2);
                angle = flippedX ? 180.0 : 0.0;
            } else if (rectangle.getWidth() >= -ZERO_TOLERANCE && rectangle.getWidth() <= ZERO_TOLERANCE) {
                rectangle.setWidth(rectangle.getHeight());
                rectangle.setX(rectangle.getX() - rectangle.getWidth() / 2);
                angle = flippedY ? 270.0 : 90.0;
            } else {
                double newAngle = Math.toDegrees(Math.atan(rectangle.getHeight() / rectangle.getWidth()));
                if (flippedX) {
                    newAngle = 180 - newAngle;
                }
                if (flippedY) {
                    newAngle = 360 - newAngle;
                }
                this.angle = newAngle;
            }

            // The points run along the top edge; updateTransform supplies the actual direction.
            startPoint.setX(rectangle.getX());
            startPoint.setY(rectangle.getY());
            endPoint.setX(rectangle.getX() + rectangle.getWidth());
            endPoint.setY(rectangle.getY());

            this.updateTransform();

        } else {
            throw new ArgumentException("Argument of 'point1' or 'point2' is invalid");
        }
    }

    /**
     * Example angles: 405 becomes 45, while -30 stays -30 because Java's % keeps the dividend's
     * sign. NaN becomes 0. The rectangle is copied, so later edits to rect1 do not reach the
     * brush.
     */
    private void initRect(Rectangle2 rect1, Color3 startCol,
                          Color3 endCol, double angle, boolean scale,
                          int mode) {
        this.reset();

        this.wrapMode = mode;
        this.startColor = Color3.fromArgb(startCol.toArgb());
        this.endColor = Color3.fromArgb(endCol.toArgb());
        this.angle = Double.isNaN(angle) ? 0.0 : (angle % 360.0);
        this.scaleWithAngle = scale;
        this.startPoint.setX(rect1.getX());
        this.startPoint.setY(rect1.getY());
        this.endPoint.setX(rect1.getX() + rect1.getWidth());
        this.endPoint.setY(rect1.getY());

        this.rectangle = rect1.copy();

        updateTransform();

    }

    /**
     * Only an exact zero is rejected; negative sizes pass.
     */
    private void validateRect(Rectangle2 rect) {
        if (rect.getWidth() == 0.0 || rect.getHeight() == 0.0) {
            throw new ArgumentException("rectangle cannot have width or height equal to 0");
        }

    }

    /**
     * Reduces each path to points. Every branch calls initLinear with the first float point of
     * each path and wrap mode 0. The cache is cleared afterwards.
     */
    private LinearGradientBrush(PathPoints path1, PathPoints path2,
                                Color3 startCol, Color3 endCol) {
        Point2 p1 = PathPoints.firstPoint(path1);
        Point2 p2 = PathPoints.firstPoint(path2);
        Point2 p3 = PathPoints.lastPoint(path1);
        Point2 p4 = PathPoints.lastPoint(path2);
        FloatPoint fp1 = PathPoints.firstFloatPoint(path1);
        FloatPoint fp2 = PathPoints.firstFloatPoint(path2);
        if (!p1.equals(p2)) {
            this.initLinear(fp1, fp2,
                    startCol.copy(),
                    endCol.copy(),
                    0);
        }
        else {
            if (!p3.equals(p4)) {

                this.initLinear(fp1,
                        fp2,
                        startCol.copy(),
                        endCol.copy(),
                        0);
            } else {
                this.initLinear(PathPoints.firstFloatPoint(path1),
                        PathPoints.firstFloatPoint(path2),
                        startCol.copy(),
                        endCol.copy(),
                        0);
            }
        }
        cachedPaint = null;
    }

    /**
     * Wraps each integer point as a path and hands it to the path constructor along with copies of
     * the colours.
     */
    public LinearGradientBrush(Point2 point1, Point2 point2,
                               Color3 startCol, Color3 endCol) {
        this(PathPoints.fromPoint(point1),
                PathPoints.fromPoint(point2),
                startCol.copy(),
                endCol.copy());
    }

    /**
     * Same as the integer version, for float points.
     */
    public LinearGradientBrush(FloatPoint point1, FloatPoint point2,
                               Color3 startCol, Color3 endCol) {
        this(PathPoints.fromFloatPoint(point1),
                PathPoints.fromFloatPoint(point2),
                startCol.copy(),
                endCol.copy());
    }

    /**
     * Angle without corner scaling; delegates with scale set to false.
     */
    public LinearGradientBrush(Rectangle3 rect, Color3 startCol,
                               Color3 endCol, float angle) {
        this(rect, startCol.copy(), endCol.copy(), angle, false);
    }

    public LinearGradientBrush(Rectangle2 rect, Color3 startCol,
                               Color3 endCol, float angle) {
        this(rect, startCol.copy(), endCol.copy(), angle, false);
    }

    /**
     * Converts to Rectangle2 and checks for zero size before initRect, which also copies the
     * rectangle.
     */
    public LinearGradientBrush(Rectangle3 rect, Color3 startCol, Color3 endCol,
                               float angle, boolean isblum) {
        Rectangle2 rect2 = Rectangle2.fromRectangle3(rect);
        this.validateRect(rect2);
        this.rectangle = rect2;
        this.initRect(rect2, startCol, endCol, angle, isblum, 0);
    }

    public LinearGradientBrush(Rectangle2 rect, Color3 startCol, Color3 endCol,
                               float angle, boolean isblum) {
        this.validateRect(rect);
        this.initRect(rect, startCol, endCol, angle, isblum, 0);
    }

    /**
     * Accepts modes 0..3 only, turns them into an angle through angleForMode, and always uses wrap
     * mode 0. Other values throw InvalidEnumValueException before any state is set.
     */
    public LinearGradientBrush(Rectangle3 rect, Color3 startCol,
                               Color3 endCol, int mode) {
        if (mode >= 0 && mode <= 3) {
            this.validateRect(Rectangle2.fromRectangle3(rect));
            this.rectangle = Rectangle2.fromRectangle3(rect);

            this.initRect(this.rectangle, startCol.copy(), endCol.copy(), angleForMode(mode), false, 0);
        } else {
            throw new InvalidEnumValueException("linearGradientMode");
        }
    }

    public LinearGradientBrush(Rectangle2 rect, Color3 startCol,
                               Color3 endCol, int mode) {
        if (mode >= 0 && mode <= 3) {
            this.validateRect(rect);
            this.initRect(rect.copy(), startCol.copy(),
                    endCol.copy(), angleForMode(mode), false,
                    0);
        } else {
            throw new InvalidEnumValueException("linearGradientMode");
        }
    }

    /**
     * Treats rectWidth and rectHeight as far-edge coordinates, because the spans are taken as
     * their difference from rectX and rectY. For (0,0,100,50) at 0 degrees, the centre is (50,25),
     * newW is 100, and the points are (0,25) and (100,25). At 90 degrees newW becomes 50 before
     * rotation about the centre.
     */
    FloatPoint[] computeGradientPoints(float rectX, float rectY,
                                     float rectWidth, float rectHeight,
                                     float angledegree) {
        float endx = rectWidth - rectX;
        float endy = rectHeight - rectY;

        FloatPoint center = new FloatPoint(rectX + endx / 2f, rectY + endy / 2f);

        float newW = (endx) * Math.abs((float) Math.cos(angledegree * Math.PI / 180.0)) + (endy) * Math.abs((float) Math.sin(angledegree * Math.PI / 180.0));

        FloatPoint[] points = new FloatPoint[]{new FloatPoint(center.getX() - newW / 2, center.getY()),
                new FloatPoint(center.getX() + newW / 2, center.getY())};

        Matrix2 matrix = new Matrix2();
        matrix.rotateAbout(angledegree, center.copy());
        matrix.transformPoints(points);

        return points;
    }

    /**
     * Like the angle overload, but the angle comes from the span: atan2(endX, endY) is measured
     * from the Y axis. For a 100x100 span that gives 45 degrees and a half-length of 70.71. The
     * angle is negated unless invertY is set, and the rotation replaces the brush transform.
     */
    FloatPoint[] computeGradientPoints(float rectX, float rectY,
                                     float rectWidth, float rectHeight,
                                     boolean invertY) {
        float endX = rectWidth - rectX;
        float endY = rectHeight - rectY;

        FloatPoint center = new FloatPoint(rectX + endX / 2f,
                rectY + endY / 2f);

        float angle = (float) Math.atan2(endX, endY);
        float yExtent = endX * (float) Math.cos(angle);
        if (!invertY) {
            angle = -angle;
        }

        FloatPoint[] points = {
                new FloatPoint(center.getX() - yExtent, center.getY()),
                new FloatPoint(center.getX() + yExtent, center.getY())
        };

        Matrix2 matrix = new Matrix2();
        // Radians to degrees.
        matrix.rotateAbout(angle * 57.29578f, center.copy());
        matrix.transformPoints(points);
        this.setTransformation(matrix);
        return points;
    }

    /**
     * Returns null while colour stops are active. The blend setters clear colorBlendSet before
     * calling this so they receive the buffer.
     */
    public PointBuffer getBlendFactors() {
        if (colorBlendSet) {
            return null;
        }
        return this.blendFactors;
    }

    /**
     * Needs equal-length arrays and, when there is more than one entry, positions starting at 0
     * and ending at 1. It then converts the table into colour stops by interpolating start + delta
     * * factor with int truncation. For red 0..255 at factor 0.5 this gives 127.
     */
    public void setBlendFactors(PointBuffer blendFactors) {
        if (blendFactors == null) {
            throw new ArgumentException2("Value of 'value' cannot be null");
        }
        if (blendFactors.getYs().length != blendFactors.getXs().length) {
            throw new ArgumentOutOfRangeException2("Requested diapason exceeds array size");
        }
        if (blendFactors.getYs().length > 1 && (blendFactors.getYs()[0] != 0 || blendFactors.getYs()[blendFactors.getYs().length - 1] != 1.0f)) {
            throw new ArgumentException("Parameter's value is invalid");
        }
        this.blendSet = true;

        this.blendFactors = blendFactors;


        SegmentCollection colorBlend = new SegmentCollection();
        colorBlend.setFloats( blendFactors.getYs());
        Color3[] colors = new Color3[blendFactors.getXs().length];

        // Reads the colours before setColorBlend overwrites them.
        Color3 first = getColors()[0];
        Color3 last = getColors()[1];


        int countA = (last.getAlpha() & 0x000000FF) - (first.getAlpha() & 0x000000FF);
        int countR = (last.getRed() & 0x000000FF) - (first.getRed() & 0x000000FF);
        int countG = (last.getGreen() & 0x000000FF) - (first.getGreen() & 0x000000FF);
        int countB = (last.getBlue() & 0x000000FF) - (first.getBlue() & 0x000000FF);
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color3.fromArgb((first.getAlpha() & 0x000000FF) + ((int) (countA * blendFactors.getXs()[i])), (first.getRed() & 0x000000FF) + ((int) (countR * blendFactors.getXs()[i])), (first.getGreen() & 0x000000FF) + ((int) (countG * blendFactors.getXs()[i])), (first.getBlue() & 0x000000FF) + ((int) (countB * blendFactors.getXs()[i])));
        }
        colorBlend.setSegments(colors);
        // setColorBlend copies the first and last stop into the start and end colours. A first
        // factor other than 0 therefore moves the start colour itself, and getBlendFactors returns
        // null from then on.
        this.setColorBlend(colorBlend);

    }

    public boolean isGammaCorrected() {
        return this.gammaCorrected;
    }

    public void setGammaCorrected(boolean gammaCorrected) {
        this.gammaCorrected = gammaCorrected;
    }

    /**
     * Throws unless a colour blend has been set through setColorBlend or setBlendFactors.
     */
    public SegmentCollection getColorBlend() {
        if (!colorBlendSet) {
            throw new ArgumentException("Property must be set to a valid ColorBlend object to use interpolation colors. ColorBlend objects must be constructed with the same number of positions and color values. Positions must be between 0.0 and 1.0, 1.0 indicating the last element in the array.");
        }
        return this.colorBlend;
    }

    /**
     * Segments must be non-null and non-empty; positions are not checked here. The first and last
     * colours become the start and end colours, so getColors reflects the blend ends.
     */
    public void setColorBlend(SegmentCollection colorBlend) {
        colorBlendSet = true;
        if (colorBlend == null) {
            throw new ArgumentNullException2("ColorBlend");
        }
        if (colorBlend.getSegments() != null) {
            if (colorBlend.getSegments().length == 0) {
                throw new ArgumentException("ColorBlend");
            }
        } else {
            throw new ArgumentException("ColorBlend");
        }


        this.colorBlend = colorBlend;
        colorBlend.getSegments()[0].copyTo(startColor);
        colorBlend.getSegments()[colorBlend.getSegments().length - 1].copyTo(endColor);
        cachedPaint = null;
    }

    /**
     * Start colour first, end colour second, filled through copyTo.
     */
    public Color3[] getColors() {

        Color3[] colors = ArrayCreator.createArray(Color3.class, 2);
        startColor.copyTo(colors[0]);
        endColor.copyTo(colors[1]);
        return colors;
    }

    /**
     * Only entries 0 and 1 are read; an array shorter than two throws
     * ArrayIndexOutOfBoundsException from Java itself.
     */
    public void setColors(Color3[] colors) {
        if (colors == null) {
            throw new ArgumentNullException2("colors");
        }
        this.startColor = Color3.fromArgb(colors[0].toArgb());
        this.endColor = Color3.fromArgb(colors[1].toArgb());
        cachedPaint = null;
    }

    public Rectangle2 getRectangle() {
        return this.rectangle;
    }

    /**
     * The transform lives in AbstractPaint's matrix; updateTransform and the rotate, scale and
     * translate methods all change that one matrix.
     */
    public Matrix2 getTransformation() {
        return getMatrix();
    }

    public void setTransformation(Matrix2 matrix) {
        setMatrix(matrix);
    }

    public int getWrapMode() {
        return this.wrapMode;
    }

    /**
     * Value 4 is refused with ArgumentException even though it lies within the accepted range.
     * Values below 0 or above 4 raise InvalidEnumValueException. Through this method, then, only
     * 0..3 can be stored.
     */
    public void setWrapMode(int value) {
        if (value == 4) {
            throw new ArgumentException("Argument 'value' is invalid");
        }
        if (value >= 0 && value <= 4) {
            this.wrapMode = value;
        } else {
            throw new InvalidEnumValueException("value");
        }

    }

    /**
     * Passes order 0 to multiplyMatrix.
     */
    public void multiplyTransform(Matrix2 matrix) {
        this.multiplyMatrix(matrix, 0);
    }

    public void multiplyTransform(Matrix2 matrix,
                                  int order) {
        this.multiplyMatrix(matrix, order);
    }

    public void resetTransform() {
        this.resetMatrix();
    }

    public void rotate(float angle) {
        this.rotateMatrix(angle, 0);
    }

    public void rotate(float angle,
                       int order) {
        this.rotateMatrix(angle, order);
    }

    public void scale(float sx,
                      float sy) {
        super.scaleMatrix(sx, sy, 0);
    }

    public void scale(float sx,
                      float sy, int order) {
        super.scaleMatrix(sx, sy, order);
    }

    /**
     * Linear blend with full factor, the same as setBlend(pos, 1).
     */
    public void setBlendPosition(float pos) {
        this.setBlend(pos, 1.0f);
    }

    /**
     * Writes a triangle-shaped table. For position 0.4 and factor 0.7, Ys = {0, 0.4, 1} and Xs =
     * {0, 0.7, 0}. For position 0, Ys = {0, 1} and Xs = {factor, 0}. For position 1, Ys = {0, 1}
     * and Xs = {0, factor}. Always returns true.
     */
    private boolean setLinearBlendValues(float position,
                                         float factor) {
        this.blendPosition = position;
        this.blendFactor = factor;


        float[] p1 =  null;
        float[] p2 = null;

        int dim = 3;

        if (position == 0.0f || position == 1.0f) {
            dim = 2;
        }

        // Must come before getBlendFactors, which returns null while colour stops are active.
        this.colorBlendSet = false;
        // Arrays are reallocated only when the size changes (3 entries, or 2 at the ends);
        // otherwise the existing ones are overwritten in place.
        if (this.getBlendFactors().getYs().length != dim) {

            p1 = new float[dim];
            if (p1 == null) {
                throw new FrameworkException2();
            }
            p2 = new float[dim];
            if (p2 == null) {
                throw new FrameworkException2();
            }
            if (this.getBlendFactors().getYs().length != 0) {
                this.getBlendFactors().setYs(null);
                this.getBlendFactors().setXs(null);
            }
            this.getBlendFactors().setYs(p1);
            this.getBlendFactors().setXs(p2);
        }

        // Drops the colour stops so this table, not the stops, describes the blend.
        if (this.colorBlend.getSegments().length != 0) {
            this.colorBlend.setSegments((Color3[])null);
            this.colorBlend.setFloats((float[])null);
            this.colorBlendSet = false;
        }

        if (position == 0.0f) {
            this.getBlendFactors().getYs()[0] = position;
            this.getBlendFactors().getXs()[0] = factor;
            this.getBlendFactors().getYs()[1] = 1f;
            this.getBlendFactors().getXs()[1] = 0f;
        } else if (position == 1.0f) {
            this.getBlendFactors().getYs()[0] = 0f;
            this.getBlendFactors().getXs()[0] = 0f;
            this.getBlendFactors().getYs()[1] = position;
            this.getBlendFactors().getXs()[1] = factor;
        } else {
            this.getBlendFactors().getYs()[0] = 0f;
            this.getBlendFactors().getXs()[0] = 0f;
            this.getBlendFactors().getYs()[1] = position;
            this.getBlendFactors().getXs()[1] = factor;
            this.getBlendFactors().getYs()[2] = 1f;
            this.getBlendFactors().getXs()[2] = 0f;
        }

        return true;
    }

    /**
     * Both arguments must lie in 0..1. Clearing blendSet keeps getBasePaint out of its table
     * branch, so this blend reaches GradientContext only through blendPosition and blendFactor.
     */
    public void setBlend(float position,
                         float factor) {
        if (position < 0.0f || position > 1.0f || factor < 0.0f || factor > 1.0f) {
            throw new ArgumentException("Parameter is invalid");
        }
        this.blendSet = false;

        this.setLinearBlendValues(position, factor);
        cachedPaint = null;
    }

    /**
     * Delegates to the bell-shaped blend with factor 1, not to the linear blend.
     */
    public void setBlend(float position) {
        this.setBellShapedBlend(position, 1.0f);
    }

    /**
     * Same range checks as setBlend. Setting blendSet lets getBasePaint turn the 256- or 511-entry
     * table into colour stops.
     */
    public void setBellShapedBlend(float position, float factor) {
        if (position < 0.0f || position > 1.0f || factor < 0.0f || factor > 1.0f) {
            throw new ArgumentException("Parameter is invalid");
        }

        blendSet = true;

        this.setBellBlendValues(position, factor);

        cachedPaint = null;
    }

    /**
     * Passes no order argument, unlike the three-argument overload.
     */
    public void translate(float dx, float dy) {
        super.translateMatrix(dx, dy);
    }

    public void translate(
            float dx, float dy, int order) {
        this.translateMatrix(dx, dy, order);
    }

    /**
     * Starts from copyPaint and then gives the clone its own stop and table containers. Cloning an
     * object array copies only references, so the Color3 elements of colorBlend stay shared with
     * this brush. setColors also clears the clone's cache.
     */
    @Override
    public Object deepClone() {
        LinearGradientBrush obj = (LinearGradientBrush) copyPaint();
        if (obj.cachedPaint != null) {
            obj.cachedPaint = null;
        }
        if (colorBlend != null) {
            obj.colorBlend = new SegmentCollection();
            if (colorBlend.getSegments() != null) {
                obj.colorBlend.setSegments((Color3[])colorBlend.getSegments().clone());
            }
            if (colorBlend.getFloats() != null) {
                obj.colorBlend.setFloats((float[])colorBlend.getFloats().clone());
            }
        }
        if (blendFactors != null) {
            obj.blendFactors = new PointBuffer();
            if (blendFactors.getXs() != null) {
                obj.blendFactors.setXs((float[])blendFactors.getXs().clone());
            }
            if (blendFactors.getYs() != null) {
                obj.blendFactors.setYs((float[])blendFactors.getYs().clone());
            }
        }

        obj.setColors((Color3[])this.getColors().clone());
        obj.angle = this.angle;
        obj.scaleWithAngle = this.scaleWithAngle;
        obj.rectangle = this.rectangle.copy();
        obj.colorBlendSet = colorBlendSet;
        obj.blendPosition = this.blendPosition;
        obj.blendFactor = this.blendFactor;
        obj.gammaCorrected = gammaCorrected;
        obj.wrapMode = wrapMode;
        obj.startPoint = this.startPoint.copy();
        obj.endPoint = endPoint.copy();
        return obj;
    }

    // Truncated series approximation of the error function of the normalized value.
    private float erfApprox(float x, float sd, float mean) {
        // 2/sqrt(pi) is the error-function prefactor. The input is normalised as (x - mean) / (sd
        // * sqrt 2), so the result is 0 at x == mean and odd around it.
        float sqrtPi = (float) (2.0 / Math.sqrt(Math.PI));
        float in = (float) ((x - mean) / sd / Math.sqrt(2.0));
        return sqrtPi * (float) (in - Math.pow(in, 3) / 3 + Math.pow(in, 5) / 10 - Math.pow(in, 7) / 42 + Math.pow(in, 9) / 216 - Math.pow(in, 11) / 1420);
    }


    /**
     * Fills a table that follows an error-function curve. It has 256 entries when position is 0 or
     * 1, and 511 when the peak lies inside, with a rising half, the peak at index 255 and a
     * falling half. Each half is scaled by kp or kb and ck, so its ends land exactly on 0 and
     * factor. Always returns true.
     */
    private boolean setBellBlendValues(float position,
                                       float factor) {
        float[] pArr1 = null;
        float[] pArr2 = null;
        this.blendPosition = position;
        this.blendFactor = factor;

        // 511 = 1 + 254 rising + 1 peak + 254 falling + 1 end; an edge position needs only one
        // side, giving 256.
        int diap = 511;
        if (position == 0 || position == 1.0f)
            diap = 256;

        // Cleared before getBlendFactors, which would otherwise return null.
        this.colorBlendSet = false;
        if ((this.getBlendFactors().getYs().length != diap)) {

            pArr1 = new float[diap];
            if (pArr1 == null) {
                throw new FrameworkException2();
            }

            pArr2 = new float[diap];
            if (pArr2 == null) {
                throw new FrameworkException2();
            }

            if ((this.getBlendFactors().getYs().length != 0)) {

                this.getBlendFactors().setYs(null);
                this.getBlendFactors().setXs(null);

            }

            this.getBlendFactors().setYs(pArr1);
            this.getBlendFactors().setXs(pArr2);
        }

        if ((this.colorBlend.getSegments().length != 0)) {

            this.colorBlend.setSegments((Color3[])null);
            this.colorBlend.setFloats((float[])null);
            this.colorBlendSet = false;
        }


        if ((position == 0.0f)) {

            float stdDev = 1.0f / 2.0f;
            float mean = 0.5f;
            // Roughly 1/255, so entries 1..254 sit at x ≈ i/255.
            float step = 0.003921569f;

            // kp is the curve value at x = 1 and ck the span down from x = 0. Entry values fall
            // from factor at 0 to 0 at 1.
            float kp = 0.5f * (1.0f - this.erfApprox(1.0f, stdDev, mean));

            float ck = 0.5f * (1.0f - this.erfApprox(position, stdDev, mean)) - kp;

            this.getBlendFactors().getYs()[0] = position;
            this.getBlendFactors().getXs()[0] = factor;

            int i = 1;
            float x = step;

            while ((i < 255)) {
                this.getBlendFactors().getYs()[i] = x;
                this.getBlendFactors().getXs()[i] = factor / ck * (0.5f * (1.0f - this.erfApprox(x, stdDev, mean)) - kp);
                i++;
                x += step;
            }

            // The end entry is written explicitly, so the last position is exactly 1 despite float
            // drift in x.
            this.getBlendFactors().getYs()[(diap - 1)] = 1.0f;
            this.getBlendFactors().getXs()[(diap - 1)] = 0.0f;


        } else if ((position == 1.0f)) {

            float sD = 1.0f / 2.0f;
            float m = 0.5f;
            float st = 0.003921569f;

            // Mirror of the position-0 case: kb anchors x = 0, so values rise from 0 to factor at
            // x = 1.
            float kb = 0.5f * (1.0f + this.erfApprox(0.0f, sD, m));
            float ck = 0.5f * (1.0f + this.erfApprox(position, sD, m)) - kb;

            this.getBlendFactors().getYs()[0] = 0.0f;
            this.getBlendFactors().getXs()[0] = 0.0f;

            int i = 1;
            float x = st;

            while ((i < 255)) {
                this.getBlendFactors().getYs()[i] = x;
                this.getBlendFactors().getXs()[i] = factor / ck * (0.5f * (1.0f + this.erfApprox(x, sD, m)) - kb);
                i++;
                x += st;
            }

            this.getBlendFactors().getYs()[(diap - 1)] = position;
            this.getBlendFactors().getXs()[(diap - 1)] = factor;


        } else {

            // The rising half covers 0..position with a quarter-width deviation centred mid-way.
            // For position 0.5, sd = 0.125, mean = 0.25 and step ≈ 0.00196.
            float sD = position / (2.0f * 2.0f);
            float m = position / 2.0f;
            float st = position / 255.0f;

            this.getBlendFactors().getYs()[0] = 0.0f;
            this.getBlendFactors().getXs()[0] = 0.0f;

            float kb = 0.5f * (1.0f + this.erfApprox(0.0f, sD, m));
            float ck = 0.5f * (1.0f + this.erfApprox(position, sD, m)) - kb;

            int i = 1;
            float x = st;

            while ((i < 255)) {
                this.getBlendFactors().getYs()[i] = x;
                this.getBlendFactors().getXs()[i] = factor / ck * (0.5f * (1.0f + this.erfApprox(x, sD, m)) - kb);
                i += 1;
                x += st;
            }

            // i is 255 here, so the peak entry is exactly (position, factor).
            this.getBlendFactors().getYs()[i] = position;
            this.getBlendFactors().getXs()[i] = factor;

            // The falling half mirrors the rising half over position..1 and is anchored so it
            // reaches 0 at x = 1.
            sD = (1.0f - position) / (2.0f * 2.0f);
            m = (1.0f + position) / 2.0f;
            st = (1.0f - position) / 255.0f;

            kb = 0.5f * (1.0f - this.erfApprox(1.0f, sD, m));
            ck = 0.5f * (1.0f - this.erfApprox(position, sD, m)) - kb;

            i += 1;
            x = position + st;

            // Fills indices 256..509; index 510 receives the exact end below.
            while ((i < 510)) {
                this.getBlendFactors().getYs()[i] = x;
                this.getBlendFactors().getXs()[i] = factor / ck * (0.5f * (1.0f - this.erfApprox(x, sD, m)) - kb);
                i += 1;
                x += st;
            }

            this.getBlendFactors().getYs()[(diap - 1)] = 1.0f;
            this.getBlendFactors().getXs()[(diap - 1)] = 0.0f;
        }
        return true;
    }

}
