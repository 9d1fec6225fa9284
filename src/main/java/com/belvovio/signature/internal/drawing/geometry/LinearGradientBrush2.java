/*
 * Builds a Java2D linear-gradient paint from a start color, an end color and either two points, a
 * rectangle with an angle, or a rectangle with a mode index. Each constructor derives a bounding
 * rectangle, an angle in degrees and a start/end pair lying along the rectangle's top edge.
 * updateTransform then rotates and scales the brush matrix so that this horizontal gradient is
 * turned to the angle. Preset blends (factor curves) are converted into color blends, and color
 * blends are validated and normalized before they are stored. When painting, createPaintContext
 * asks createBasePaint for a paint built from a deep copy, so stops, colors, cycle mode and
 * transform are read from the brush state at that moment.
 */
package com.belvovio.signature.internal.drawing.geometry;

import com.belvovio.signature.internal.vendor.lib.core.system.geometry.LineSegment;
import com.belvovio.signature.internal.vendor.lib.core.system.geometry.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.vendor.lib.core.system.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointI;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.TransformablePaint;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.awt.Color;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public final class LinearGradientBrush2 extends TransformablePaint
{

    /**
     * Last paint built by createBasePaint. It is set to null by setColors, by applyColorBlend, at
     * the end of the segment constructor and on each deep clone.
     */
    private com.belvovio.signature.internal.vendor.lib.core.system.paint.LinearGradient cachedPaint = null;

    @Override
    protected Paint createBasePaint()
    {
        // buildPaint overwrites scaleX, scaleY and _blendChanged on the brush it receives, so it
        // is handed the result of deepClone instead of this brush.
        this.cachedPaint = buildPaint((LinearGradientBrush2) this.deepClone());
        return this.cachedPaint;
    }

    /**
     * Chooses stops and colors from three sources, first match wins: a stored color blend with at
     * least one color, then a changed preset blend, and otherwise the two stops 0 and 1 carrying
     * the start and end colors. The cycle mode is derived from the mirrored flag and the wrap
     * mode, and the brush's matrix is passed along as the gradient transform.
     */
    private static com.belvovio.signature.internal.vendor.lib.core.system.paint.LinearGradient buildPaint(LinearGradientBrush2 brush)
    {
        float[] brightnesses = new float[]{0.0f, 1.0f};
        // Masking with 0xff keeps each channel in 0..255 whatever sign its getter returns, which
        // the Color constructor requires.
        Color[] sourceColors = new Color[]{
                new Color(brush._startColor.getRed() & 0xff, brush._startColor.getGreen() & 0xff, brush._startColor.getBlue() & 0xff, brush._startColor.getAlpha() & 0xff),
                new Color(brush._endColor.getRed() & 0xff, brush._endColor.getGreen() & 0xff, brush._endColor.getBlue() & 0xff, brush._endColor.getAlpha() & 0xff)};
        if (brush._hasColorBlend && brush._colorBlend.getColors() != null && brush._colorBlend.getColors().length > 0)
        {
            // The positions and colors lengths are read separately here; applyColorBlend rejects
            // any blend whose two lengths differ, so a stored blend has matching lengths.
            int positionsCount = brush._colorBlend.getPositions().length;
            brightnesses = new float[positionsCount];
            sourceColors = new Color[brush._colorBlend.getColors().length];
            for (int i = 0; i < positionsCount; i++)
            {
                brightnesses[i] = brush._colorBlend.getPositions()[i];
            }

            for (int i = 0; i < brush._colorBlend.getColors().length; i++)
            {
                ArgbColor argbColor;
                // Colors are taken unchanged when the blend came from a preset or gamma correction
                // is off. Otherwise each ARGB value is passed through DefaultValues.normalizeArgb
                // first.
                if (brush._blendChanged || !brush.isGammaCorrected())
                {
                    argbColor = brush._colorBlend.getColors()[i];
                }
                else
                {
                    int colorValue = com.belvovio.signature.internal.vendor.lib.core.system.imaging.DefaultValues
                            .normalizeArgb(brush._colorBlend.getColors()[i].getArgbInt());
                    argbColor = ArgbColor.fromInt(colorValue);
                }

                sourceColors[i] = new Color(argbColor.getRed() & 0xff, argbColor.getGreen() & 0xff,
                        argbColor.getBlue() & 0xff, argbColor.getAlpha() & 0xff
                );
            }

            // The color blend path puts the scale back to 1 and clears _blendChanged, but only on
            // the copy passed in.
            brush.scaleX = 1.0f;
            brush.scaleY = 1.0f;
            brush._blendChanged = false;
        }
        else if (brush._blendChanged && brush.getPresetBlend() != null)
        {
            int presetPositionsCount = brush.getPresetBlend().getPositions().length;
            brightnesses = new float[presetPositionsCount];
            sourceColors = new Color[brush.getPresetBlend().getValues().length];
            for (int i = 0; i < presetPositionsCount; i++)
            {
                brightnesses[i] = brush.getPresetBlend().getPositions()[i];
            }

            // Alternates between interpolating from the end color and from the start color, starting with the end color
            boolean isStartColor = false;
            // Channel spans are end minus start, and each preset factor scales them. Example:
            // start alpha 0, end alpha 200 and factor 0.25 give 0 + 200·0.25 = 50 on a start-based
            // step, and 200 − 200·0.75 = 50 on an end-based step.
            float alphaSpan = (brush._endColor.getAlpha() & 0xff) - (brush._startColor.getAlpha() & 0xff);
            float redSpan = (brush._endColor.getRed() & 0xff) - (brush._startColor.getRed() & 0xff);
            float greenSpan = (brush._endColor.getGreen() & 0xff) - (brush._startColor.getGreen() & 0xff);
            float blueSpan = (brush._endColor.getBlue() & 0xff) - (brush._startColor.getBlue() & 0xff);
            for (int i = 0; i < brush.getPresetBlend().getValues().length; i++)
            {
                float presetColorFactor = brush.getPresetBlend().getValues()[i];
                try
                {
                    sourceColors[i] = ArgbColor.toAwtColorOrNull(
                            isStartColor ?
                                    ArgbColor.fromArgb(
                                            (int)((brush._startColor.getAlpha() & 0xff) +
                                                    (alphaSpan * presetColorFactor)),
                                            (int)((brush._startColor.getRed() & 0xff) +
                                                    (redSpan * presetColorFactor)),
                                            (int)((brush._startColor.getGreen() & 0xff) +
                                                    (greenSpan * presetColorFactor)),
                                            (int)((brush._startColor.getBlue() & 0xff) +
                                                    (blueSpan * presetColorFactor))
                                    ) :
                                    ArgbColor.fromArgb(
                                            (int)((brush._endColor.getAlpha() & 0xff) -
                                                    (alphaSpan * (1 - presetColorFactor))),
                                            (int)((brush._endColor.getRed() & 0xff) -
                                                    (redSpan * (1 - presetColorFactor))),
                                            (int)((brush._endColor.getGreen() & 0xff) -
                                                    (greenSpan * (1 - presetColorFactor))),
                                            (int)((brush._endColor.getBlue() & 0xff) -
                                                    (blueSpan * (1 - presetColorFactor)))
                                    )
                    );
                }
                catch (Exception e)
                {
                    // ignored
                }

                isStartColor = !isStartColor;
            }

            brush.scaleX = 1.0f;
            brush.scaleY = 1.0f;
        }

        com.belvovio.signature.internal.vendor.lib.core.system.paint.CycleModes.CycleMode cycleMode =
                com.belvovio.signature.internal.vendor.lib.core.system.paint.CycleModes.CycleMode.REPEAT;
        // Wrap modes 1 and 3, or the mirrored flag, reflect the gradient at each end. Mode 4 stops
        // cycling, and 0, 2 or any other value repeats it.
        if (brush._mirrored || brush.wrapMode == 1 || brush.wrapMode == 3)
        {
            cycleMode = com.belvovio.signature.internal.vendor.lib.core.system.paint.CycleModes.CycleMode.REFLECT;
        }
        else if (brush.wrapMode == 4)
        {
            cycleMode = com.belvovio.signature.internal.vendor.lib.core.system.paint.CycleModes.CycleMode.NO_CYCLE;
        }

        // The start and end points lie on the rectangle's top edge; the brush matrix passed last
        // is what turns them to the brush angle.
        PointF2 startPoint = brush._startPoint.copy();
        PointF2 endPoint = brush._endPoint.copy();
        return new com.belvovio.signature.internal.vendor.lib.core.system.paint.LinearGradient(
                startPoint.getX(), startPoint.getY(),
                endPoint.getX(), endPoint.getY(),
                brightnesses, sourceColors, cycleMode,
                brush.scaleX, brush.scaleY,
                brush._gammaCorrected,
                brush.getTransform().getTransform());
    }

    @Override
    protected java.awt.PaintContext createPaintContext(ColorModel colorModel,
            Rectangle rectangle,
            Rectangle2D rectangle2D,
            AffineTransform affineTransform,
            RenderingHints renderingHints)
    {
        // A fresh paint is built on every call through createBasePaint, so the context reflects
        // any brush changes made since the previous call.
        return createBasePaint().createContext(colorModel,
                rectangle,
                rectangle2D,
                affineTransform,
                renderingHints);
    }

    public boolean isInverted()
    {
        return _inverted;
    }


    /**
     * Factor curve used for custom falloff. reset stores a single entry (factor 1 at position 1),
     * and setColorBlend sets it to null.
     */
    private BlendValues _presetBlend;
    private boolean _gammaCorrected = false;
    /**
     * Stops read by buildPaint while _hasColorBlend is set. reset stores an empty one.
     */
    private InterpolationColors _colorBlend;

    /**
     * Cycle selector read by buildPaint. It is package-visible and is assigned directly by both
     * setFrom methods, without going through setWrapMode's checks.
     */
    int wrapMode;

    private FloatRectangle rectangle = new FloatRectangle();

    /**
     * When true, updateTransform rebuilds the matrix from projected corners for any angle that is
     * off both axes.
     */
    private boolean _scaleAngle = false;
    private boolean _hasColorBlend = false;
    /**
     * Set by setPresetBlend when the preset has several positions. buildPaint then takes blend
     * colors without normalization, or takes the preset branch.
     */
    private boolean _blendChanged = false;
    /**
     * Gradient angle in degrees. setFromRectangle reduces it with %, and setFromPoints derives it
     * from the two points.
     */
    private double _angle = 45f;
    private boolean _mirrored = false;
    private boolean _inverted = false;

    /**
     * Both setFrom methods set these to the top-left and top-right corners of rectangle before
     * calling updateTransform.
     */
    private PointF2 _startPoint = new PointF2(0f, 0f);
    private PointF2 _endPoint = new PointF2(0f, 0f);

    private ArgbColor _startColor = new ArgbColor();
    private ArgbColor _endColor = new ArgbColor();

    /**
     * Passed to the LinearGradient as its scale. buildPaint sets both to 1 on the copy in either
     * blend path.
     */
    float scaleX = 1;
    float scaleY = 1;

    // Initializes the brush Preset blend
    private void initDefaults()
    {
        // The default preset is stored directly through the force methods, without the checks of
        // setPresetBlend. With a single position it never produces a color blend.
        this._presetBlend = new BlendValues(1);
        this._presetBlend.forceValues(new float[]{1.0f});
        this._presetBlend.forcePositions(new float[]{1.0f});
    }

    /**
     * Maps a mode index to degrees: 0 → 0, 1 → 90, 2 → 45, 3 → 135. Any other value gives 0,
     * although the mode constructor rejects values outside 0..3 before calling this.
     */
    private double angleForMode(int linearGradientMode)
    {
        switch (linearGradientMode)
        {
            case 2:
                return 45f;
            case 3:
                return 135f;
            case 0:
                return 0;
            case 1:
                return 90;
            default:
                return 0;
        }
    }

    /**
     * Restores geometry and blend defaults before a setFrom method fills in new values. Colors,
     * the mirrored and inverted flags, _hasColorBlend and _blendChanged are not touched here.
     */
    private void reset()
    {
        // Default values for those properties
        this.wrapMode = 0;
        this.setTransform6(new Matrix2());
        this.rectangle = new FloatRectangle();
        this._gammaCorrected = false;
        this._angle = 45f;
        this._scaleAngle = false;

        // Initializes the blend properties
        this._colorBlend = new InterpolationColors(0);
        this.initDefaults();
    }

    /**
     * Rotates the brush matrix about the rectangle center by _angle, and stretches each axis so
     * the rotated gradient still spans the rectangle's rotated bounding box. Width and height
     * serve as divisors, so a zero size gives non-finite scales.
     */
    private void updateTransform()
    {
        Point2D[] linePoints = new Point2D[]{new Point2D.Double(0, 0), new Point2D.Double(0, 0), new Point2D.Double(0, 0)};
        Rectangle2D rect = new Rectangle2D.Double(this.getRectangle().getX(),
                this.getRectangle().getY(),
                this.getRectangle().getWidth(),
                this.getRectangle().getHeight());
        double phi = Math.toRadians(_angle);
        double cosPhi = Math.cos(phi);
        double sinPhi = Math.sin(phi);
        // newWidth and newHeight are the bounding box of the rectangle rotated by phi. Example: a
        // 100×50 rectangle at 90° gives 50×100, so sw = 0.5 and sh = 2. At 45° both sides are
        // about 106.07, so sw ≈ 1.061 and sh ≈ 2.121.
        double newWidth = Math.abs(cosPhi) * rect.getWidth() + Math.abs(sinPhi) * rect.getHeight();
        double newHeight = Math.abs(sinPhi) * rect.getWidth() + Math.abs(cosPhi) * rect.getHeight();
        double xCenter = rect.getX() + rect.getWidth() / 2;
        double yCenter = rect.getY() + rect.getHeight() / 2;
        double sw = newWidth / rect.getWidth();
        double sh = newHeight / rect.getHeight();

        // The steps are appended to the current matrix. A point is therefore first moved so the
        // center is at the origin, then scaled, then rotated, then moved back, and only after that
        // is the existing matrix applied.
        final AffineTransform transform = getTransform().getTransform();
        transform.translate(xCenter, yCenter);
        transform.rotate(phi);
        transform.scale(sw, sh);
        transform.translate(-xCenter, -yCenter);
        this.setTransform6(new Matrix2(transform));

        // With a scaled angle, the corners of the rotated rectangle are projected back onto the
        // gradient's perpendicular lines and the transform is rebuilt from them
        if (_scaleAngle && !MathUtil.isNearZero(cosPhi) && !MathUtil.isNearZero(sinPhi))
        {
            final AffineTransform affineTransform = transform;
            double rectRightX = rect.getX() + rect.getWidth();
            double rectBottomY = rect.getY() + rect.getHeight();
            linePoints[0].setLocation(rect.getX(), rect.getY());
            linePoints[1].setLocation(rectRightX, rect.getY());
            linePoints[2].setLocation(rect.getX(), rectBottomY);
            // The top-left, top-right and bottom-left corners are pushed through the new
            // transform. Each quadrant branch then replaces one coordinate of each point so that
            // it lies on a line of slope perpendicularPhi through a corner of the original
            // rectangle.
            MathUtil.transformPoints(affineTransform, linePoints);
            double perpendicularPhi;
            if (sinPhi > 0 && cosPhi > 0)
            {
                // The slope is the negative reciprocal of (w/h)·tan(phi), i.e. perpendicular to
                // the angle's direction stretched by the aspect ratio. Example: a square rectangle
                // at 45° gives a slope of −1.
                perpendicularPhi = -1 / ((rect.getWidth() / rect.getHeight()) * Math.tan(phi));
                linePoints[0].setLocation(linePoints[0].getX(), perpendicularPhi * (linePoints[0].getX() - rect.getX()) + rect.getY());
                linePoints[1].setLocation(((linePoints[1].getY() - rectBottomY) / perpendicularPhi) + rectRightX, linePoints[1].getY());
                linePoints[2].setLocation(((linePoints[2].getY() - rect.getY()) / perpendicularPhi) + rect.getX(), linePoints[2].getY());
            }
            else if (sinPhi > 0 && cosPhi < 0)
            {
                // In the second quadrant the angle is shifted back by 90° before taking the
                // tangent. The final else shifts it by 270°, and it also covers sin < 0 with cos >
                // 0, for example negative angles.
                perpendicularPhi = -1 / ((rect.getWidth() / rect.getHeight()) * Math.tan(phi - Math.PI / 2));
                linePoints[0].setLocation(((linePoints[0].getY() - rectBottomY) / perpendicularPhi) + rectRightX, linePoints[0].getY());
                linePoints[1].setLocation(linePoints[1].getX(), perpendicularPhi * (linePoints[1].getX() - rectRightX) + rectBottomY);
                linePoints[2].setLocation(linePoints[2].getX(), perpendicularPhi * (linePoints[2].getX() - rect.getX()) + rect.getY());
            }
            else if (sinPhi < 0 && cosPhi < 0)
            {
                perpendicularPhi = -1 / ((rect.getWidth() / rect.getHeight()) * Math.tan(phi));
                linePoints[0].setLocation(linePoints[0].getX(), perpendicularPhi * (linePoints[0].getX() - rectRightX) + rectBottomY);
                linePoints[1].setLocation(((linePoints[1].getY() - rect.getY()) / perpendicularPhi) + rect.getX(), linePoints[1].getY());
                linePoints[2].setLocation(((linePoints[2].getY() - rectBottomY) / perpendicularPhi) + rectRightX, linePoints[2].getY());
            }
            else
            {
                perpendicularPhi = -1 / ((rect.getWidth() / rect.getHeight()) * Math.tan((phi - Math.PI * 3 / 2)));
                linePoints[0].setLocation(((linePoints[0].getY() - rect.getY()) / perpendicularPhi) + rect.getX(), linePoints[0].getY());
                linePoints[1].setLocation(linePoints[1].getX(), perpendicularPhi * (linePoints[1].getX() - rect.getX()) + rect.getY());
                linePoints[2].setLocation(linePoints[2].getX(), perpendicularPhi * (linePoints[2].getX() - rectRightX) + rectBottomY);
            }

            final FloatRectangle rectangle = new FloatRectangle((float)rect.getX(),
                    (float)rect.getY(), (float)rect.getWidth(), (float)rect.getHeight());
            final PointF2[] matrixExtraPoints = new PointF2[]
                    {
                            new PointF2((float)linePoints[0].getX(), (float)linePoints[0].getY()),
                            new PointF2((float)linePoints[1].getX(), (float)linePoints[1].getY()),
                            new PointF2((float)linePoints[2].getX(), (float)linePoints[2].getY())
                    };

            // The matrix set above is replaced by one built from the unrotated rectangle and the
            // three adjusted points.
            this.setTransform6(new Matrix2(rectangle, matrixExtraPoints));
        }
    }


    /**
     * Derives the rectangle and angle from two points. The rectangle spans both points; a negative
     * width or height is flipped to positive and the reversed axis is remembered, so the angle can
     * be mirrored into the correct quadrant.
     */
    private void setFromPoints(PointF2 point1, PointF2 point2, ArgbColor color1, ArgbColor color2, int wrapMode)
    {
        double epsilonX = 0.00001f;
        boolean xInverted = false;
        boolean yInverted = false;
        if (point1 == null || point2 == null)
        {
            // Checked before reset, so a null point leaves the brush unchanged.
            throw new com.belvovio.signature.internal.vendor.lib.core.system.exceptions.ArgumentException2("Argument of 'point1' or 'point2' is invalid");
        }

        this.reset();

        this.wrapMode = wrapMode;
        this._startColor = ArgbColor.fromInt(color1.getArgbInt());
        this._endColor = ArgbColor.fromInt(color2.getArgbInt());
        this._scaleAngle = false;

        this.rectangle.setWidth(point2.getX() - point1.getX());
        this.rectangle.setHeight(point2.getY() - point1.getY());
        this.rectangle.setX(this.rectangle.getWidth() < 0 ? point2.getX() : point1.getX());
        this.rectangle.setY(this.rectangle.getHeight() < 0 ? point2.getY() : point1.getY());
        if (this.rectangle.getWidth() < 0)
        {
            this.rectangle.setWidth(-this.rectangle.getWidth());
            xInverted = true;
        }

        if (this.rectangle.getHeight() < 0)
        {
            this.rectangle.setHeight(-this.rectangle.getHeight());
            yInverted = true;
        }

        // A horizontal line, with height within 1e-5 of zero, becomes a square of side width
        // centered vertically on the line. Example: (0,5)→(20,5) gives rectangle (0,−5,20,20) with
        // angle 0, and (20,5)→(0,5) gives angle 180.
        if (this.rectangle.getHeight() >= -epsilonX && this.rectangle.getHeight() <= epsilonX)
        {
            this.rectangle.setHeight(this.rectangle.getWidth());
            this.rectangle.setY(this.rectangle.getY() - (this.rectangle.getHeight() / 2));
            this._angle = (xInverted ? 180 : 0);
        }
        else if (this.rectangle.getWidth() >= -epsilonX && this.rectangle.getWidth() <= epsilonX)
        {
            this.rectangle.setWidth(this.rectangle.getHeight());
            this.rectangle.setX(this.rectangle.getX() - (this.rectangle.getWidth() / 2));
            this._angle = (yInverted ? 270 : 90);
        }
        else
        {
            // Examples from (0,0): to (10,10) gives 45; to (−10,10) gives 180 − 45 = 135; to
            // (10,−10) gives 360 − 45 = 315; to (−10,−10) gives 180 − 45 = 135, then 360 − 135 =
            // 225.
            double u = Math.toDegrees(Math.atan(this.rectangle.getHeight() / this.rectangle.getWidth()));
            if (xInverted)
            {
                u = 180 - u;
            }

            if (yInverted)
            {
                u = 360 - u;
            }

            this._angle = u;
        }

        // The gradient is laid along the top edge, and updateTransform turns it to _angle.
        this._startPoint.setX(this.rectangle.getX());
        this._startPoint.setY(this.rectangle.getY());
        this._endPoint.setX(this.rectangle.getX() + this.rectangle.getWidth());
        this._endPoint.setY(this.rectangle.getY());
        this.updateTransform();
    }


    /**
     * Fills the brush from a rectangle and an explicit angle. A NaN angle becomes 0. Java's %
     * keeps the sign of the operand, so 370 becomes 10 while −30 stays −30.
     */
    private void setFromRectangle(FloatRectangle rect, ArgbColor color1, ArgbColor color2, double angle,
            boolean isAngleScaleable, int wrapMode)
    {
        this.reset();

        this.wrapMode = wrapMode;
        this._startColor = ArgbColor.fromInt(color1.getArgbInt());
        this._endColor = ArgbColor.fromInt(color2.getArgbInt());
        this._angle = Double.isNaN(angle) ? 0 : angle % 360;
        this._scaleAngle = isAngleScaleable;

        this._startPoint.setX(rect.getX());
        this._startPoint.setY(rect.getY());
        this._endPoint.setX(rect.getX() + rect.getWidth());
        this._endPoint.setY(rect.getY());

        this.rectangle = rect.copy();

        this.updateTransform();
    }


    private void validateRectangle(FloatRectangle rect)
    {
        // Only an exact zero is rejected; negative widths or heights pass.
        if (rect.getWidth() == 0.0 || rect.getHeight() == 0.0)
        {
            throw new com.belvovio.signature.internal.vendor.lib.core.system.exceptions.ArgumentException2("rectangle cannot have width or " +
                    "height equal to 0");
        }
    }


    /**
     * Each color is copied and then rebuilt again from its ARGB int inside setFromPoints. Every
     * branch hands setFromPoints the float start points of line1 and line2 with wrap mode 0.
     */
    private LinearGradientBrush2(
            LineSegment line1,
            LineSegment line2,
            ArgbColor startColor, ArgbColor endColor)
    {

        PointI line1Start = LineSegment.getStartPointI(line1);
        PointI line2Start = LineSegment.getStartPointI(line2);

        PointI line1End = LineSegment.getEndPointI(line1);
        PointI line2End = LineSegment.getEndPointI(line2);

        PointF2 line1StartFp = LineSegment.getStartPointF(line1);
        PointF2 line2StartFp = LineSegment.getStartPointF(line2);

        if (!line1Start.equals(line2Start))
        {
            setFromPoints(line1StartFp, line2StartFp, startColor.copy(), endColor.copy(), 0);
        }
        else if (!line1End.equals(line2End))
        {
            setFromPoints(line1StartFp, line2StartFp, startColor.copy(), endColor.copy(), 0);
        }
        else
        {
            setFromPoints(LineSegment.getStartPointF(line1), LineSegment.getStartPointF(line2),
                    startColor.copy(), endColor.copy(), 0);
        }
        cachedPaint = null;
    }

    // Creates a brush whose gradient runs between the two given points with the given colors.
    public LinearGradientBrush2(PointF2 point1,
            PointF2 point2,
            ArgbColor color1,
            ArgbColor color2)
    {
        // Each point is wrapped as a LineSegment, and the private constructor reads back the start
        // point of each segment.
        this(LineSegment.fromPoint(point1),
                LineSegment.fromPoint(point2),
                color1.copy(),
                color2.copy());
    }


    public LinearGradientBrush2(FloatRectangle rect, ArgbColor color1, ArgbColor color2, float angle,
            boolean isAngleScaleable)
    {
        // Validation runs first, so a zero-sized rectangle never reaches updateTransform, where
        // width and height are divisors. The float angle is widened to double.
        this.validateRectangle(rect);
        setFromRectangle(rect, color1, color2, angle, isAngleScaleable, 0);
    }

    // Creates a brush for the given bounds, colors and linear gradient mode.
    public static LinearGradientBrush2 create(FloatRectangle rect, ArgbColor color1, ArgbColor color2,
            int linearGradientMode)
    {
        return new LinearGradientBrush2(rect, color1, color2, linearGradientMode);
    }

    private LinearGradientBrush2(FloatRectangle rect, ArgbColor color1, ArgbColor color2, int linearGradientMode)
    {
        // The mode is checked before the rectangle, so a bad mode reports the enum error even when
        // the rectangle is also invalid.
        if (linearGradientMode < 0
                || linearGradientMode > 3)
        {
            throw new com.belvovio.signature.internal.vendor.lib.core.system.exceptions.ExceptionHelper.InvalidEnumArgumentException2("linearGradientMode");
        }

        this.validateRectangle(rect);
        setFromRectangle(rect, color1, color2, this.angleForMode(linearGradientMode), false, 0);
    }

    // Gets a copy of the blend that specifies positions and factors that define a custom
    // falloff for the gradient.
    public BlendValues getPresetBlend()
    {
        // The arrays are cloned, so edits by a caller do not reach the brush. buildPaint and
        // presetToColorBlend call this getter and work on such copies.
        if (this._presetBlend == null)
        {
            return null;
        }

        BlendValues blendValues = new BlendValues();
        blendValues.forceValues(this._presetBlend.getValues().clone());
        blendValues.forcePositions(this._presetBlend.getPositions().clone());
        return blendValues;
    }

    // Sets a blend that specifies positions and factors that define a custom falloff for the
    // gradient.
    public void setPresetBlend(BlendValues value)
    {
        // Rules: the value is not null and has equal-length arrays. With more than one entry, the
        // first position must be within 1e-7 of 0 and the last within 1e-7 of 1 after rounding to
        // 7 digits. A single entry is stored as given and changes nothing else.
        if (value == null)
        {
            throw new com.belvovio.signature.internal.vendor.lib.core.system.exceptions.InvalidStateException("Value of 'value' cannot be null");
        }

        if (value.getPositions().length != value.getValues().length)
        {
            throw new com.belvovio.signature.internal.vendor.lib.core.system.exceptions.ArgumentOutOfRangeException2("Requested diapason " +
                    "exceeds array size");
        }


        if (value.getPositions().length > 1 && (MathHelper.roundDigits(MathHelper.abs(value.getPositions()[0] - 0.0f),
                7) > 1.0e-7f || MathHelper.roundDigits(
                MathHelper.abs(value.getPositions()[value.getPositions().length - 1] - 1.0f),
                7) > 1.0e-7f))
        {
            throw new com.belvovio.signature.internal.vendor.lib.core.system.exceptions.ArgumentException2("Parameter's value is invalid");
        }

        BlendValues blendValues = new BlendValues();
        blendValues.forceValues(value.getValues().clone());
        blendValues.forcePositions(value.getPositions().clone());
        this._presetBlend = blendValues;
        // With several positions, _blendChanged is set before the conversion. The factors are then
        // turned into color stops, which applyColorBlend validates and normalizes. An exception
        // from either step leaves the new preset and the flag in place.
        if (this._presetBlend.getPositions().length > 1)
        {
            this._blendChanged = true;
            this.applyColorBlend(this.presetToColorBlend());
        }
    }

    // Converts the preset blend factors into a color blend between the start and end colors.
    private InterpolationColors presetToColorBlend()
    {
        BlendValues blend = this.getPresetBlend();
        ArgbColor color1 = this.getColors()[0];
        ArgbColor color2 = this.getColors()[1];
        float[] positions = blend.getPositions();
        float[] values = blend.getValues();
        InterpolationColors blend2 = new InterpolationColors();
        ItemList2<ArgbColor> colors = new ItemList2<ArgbColor>();
        ItemList2<Float> posList = new ItemList2<Float>();
        int aDif = (color2.getAlpha() & 0xff) - (color1.getAlpha() & 0xff);
        int rDif = (color2.getRed() & 0xff) - (color1.getRed() & 0xff);
        int gDif = (color2.getGreen() & 0xff) - (color1.getGreen() & 0xff);
        int bDif = (color2.getBlue() & 0xff) - (color1.getBlue() & 0xff);
        for (int f = 1; f < values.length; f++)
        {
            float pos1 = positions[f - 1];
            float pos2 = positions[f];
            float val1 = values[f - 1];
            float val2 = values[f];
            // Negative factors are rejected for the whole blend, even if only one segment has one.
            if ((val1 < 0) || (val2 < 0))
            {
                throw new com.belvovio.signature.internal.vendor.lib.core.system.exceptions.NotSupportedException2("Support for factors < 0 is not implemented now");
            }

            // Fractional part of each factor. Example: 0.5 between alphas 0 and 200 gives 0 +
            // (int)(200·0.5) = 100.
            float colorDelta1 = val1 - (int)val1;
            float colorDelta2 = val2 - (int)val2;
            if (colorDelta1 > 0)
            {
                posList.add(pos1);
                colors.add(ArgbColor.fromArgb(
                        (color1.getAlpha() & 0xff) + (int)(aDif * colorDelta1),
                        (color1.getRed() & 0xff) + (int)(rDif * colorDelta1),
                        (color1.getGreen() & 0xff) + (int)(gDif * colorDelta1),
                        (color1.getBlue() & 0xff) + (int)(bDif * colorDelta1)
                ));
            }
            else
            {
                posList.add(pos1);
                // A whole factor maps to color1 when the segment rises and to color2 otherwise, so
                // equal whole factors such as 1 → 1 give color2.
                colors.add(val1 < val2 ? color1 : color2);
            }

            float valDif = val2 - val1;
            float posDif = pos2 - pos1;
            float posCurr = pos1;
            // posFact is the position distance per unit of factor. When the start factor has a
            // fraction, posCurr is first moved back so that each added posFact lands where the
            // factor reaches a whole number. Example: factors 0.5→2.5 over positions 0..1 give
            // posFact 0.5 and a start at −0.25, so the steps fall at 0.25 and 0.75.
            if (MathHelper.abs(valDif) >= 1)
            {
                float posFact = posDif / Math.abs(valDif);
                float posAdd = 0;
                if (colorDelta1 > 0)
                {
                    if (valDif > 0)
                    {
                        posCurr -= posFact * colorDelta1;
                    }
                    else
                    {
                        posCurr -= posFact * (1 - colorDelta1);
                    }
                }

                for (int i = 0; i < (int)Math.abs(valDif); i++)
                {
                    posCurr = posCurr + posFact;
                    posList.add(posCurr);
                    colors.add(valDif > 0 ? color2 : color1);
                    posList.add(posCurr);
                    colors.add(valDif > 0 ? color1 : color2);
                }
            }
            else if (val1 != 0 && val1 != 1 && (int)val1 != (int)val2)
            {
                float posFact = posDif / Math.abs(valDif);
                float posAdd = 0;
                if (colorDelta1 > 0)
                {
                    if (valDif > 0)
                    {
                        posCurr -= posFact * colorDelta1;
                    }
                    else
                    {
                        posCurr -= posFact * (1 - colorDelta1);
                    }
                }

                posCurr = posCurr + posFact;
                posList.add(posCurr);
                colors.add(valDif > 0 ? color2 : color1);
                posList.add(posCurr);
                colors.add(valDif > 0 ? color1 : color2);
            }

            if (colorDelta2 > 0)
            {
                posList.add(pos2);
                colors.add(ArgbColor.fromArgb(
                        (color1.getAlpha() & 0xff) + (int)(aDif * colorDelta2),
                        (color1.getRed() & 0xff) + (int)(rDif * colorDelta2),
                        (color1.getGreen() & 0xff) + (int)(gDif * colorDelta2),
                        (color1.getBlue() & 0xff) + (int)(bDif * colorDelta2)
                ));
            }
            else
            {
                posList.add(pos2);
                colors.add(val1 < val2 ? color2 : color1);
            }
        }

        // The boxed positions are unboxed into a plain array for setPositions.
        float[] posArray = new float[posList.size()];
        for (int f = 0; f < posArray.length; f++)
        {
            posArray[f] = posList.get_Item(f);
        }

        blend2.setPositions(posArray);
        blend2.setColors(colors.toArray(new ArgbColor[0]));
        return blend2;
    }

    // Indicates whether gamma correction is enabled for this brush. The default is false.
    public boolean isGammaCorrected()
    {
        // Read by buildPaint, both to choose color normalization and as the gradient's own gamma
        // flag.
        return this._gammaCorrected;
    }

    // Specifies whether gamma correction is enabled for this brush.
    public void setGammaCorrected(boolean value)
    {
        this._gammaCorrected = value;
    }

    // Sets a color blend that defines a multicolor linear gradient and clears the preset blend.
    public void setColorBlend(InterpolationColors value)
    {
        // The preset is cleared only after applyColorBlend returns, so invalid input leaves the
        // previous preset in place.
        this.applyColorBlend(value);
        this._presetBlend = null;
    }

    /**
     * Requires a non-null value, at least two colors, equal array lengths, and a first position
     * within 1e-7 of 0 and a last within 1e-7 of 1 after rounding to 7 digits. Example: a last
     * position of 0.99 fails, while one that rounds to 1.0 at 7 digits passes.
     */
    private void applyColorBlend(InterpolationColors value)
    {
        if (value == null)
        {
            throw new com.belvovio.signature.internal.vendor.lib.core.system.exceptions.ArgumentException2("ColorBlend value can not be null");
        }

        if (value.getColors().length < 2)
        {
            throw new com.belvovio.signature.internal.vendor.lib.core.system.exceptions.ArgumentException2("ColorBlend's colors array length " +
                    "can not be less than 2");
        }

        if (value.getColors().length != value.getPositions().length)
        {
            throw new com.belvovio.signature.internal.vendor.lib.core.system.exceptions.ArgumentException2("ColorBlend's positions and " +
                    "colors arrays must have the same length");
        }

        if (MathHelper.roundDigits(MathHelper.abs(value.getPositions()[0] - 0), 7) > 1.0e-7f)
        {
            throw new com.belvovio.signature.internal.vendor.lib.core.system.exceptions.ArgumentException2("The ColorBlend's first position" +
                    " value must be equal to 0.0 (but have " + value.getPositions()[0] + ")");
        }

        if (MathHelper.roundDigits(MathHelper.abs(value.getPositions()[value.getPositions().length - 1] - 1),
                7) > 1.0e-7f)
        {
            throw new com.belvovio.signature.internal.vendor.lib.core.system.exceptions.ArgumentException2("The ColorBlend's last position" +
                    " value must be equal to 1.0");
        }

        // The stored blend is the normalized copy, and the cache is cleared so the next paint
        // picks it up.
        this._colorBlend = this.normalizeColorBlend(value);
        this._hasColorBlend = true;
        this.cachedPaint = null;
    }

    // Drops positions that go backwards and clips the blend at position 1.0, interpolating the
    // colors at the cut points.
    private InterpolationColors normalizeColorBlend(InterpolationColors value)
    {
        ArgbColor[] colors = value.getColors();
        float[] positions = value.getPositions();
        ArgbColor[] tempColors = new ArgbColor[colors.length];
        float[] tempPositions = new float[positions.length];
        tempColors[0] = colors[0];
        tempPositions[0] = positions[0];
        int n = 1;
        float maxPos = positions[0];
        for (int i = 1; i < colors.length; i++)
        {
            // Entries after the first position above 1 are discarded.
            if (positions[i] > 1.0f)
            {
                tempColors[n] = colors[i];
                tempPositions[n] = positions[i];
                n++;
                break;
            }

            if (positions[i] > maxPos)
            {
                maxPos = positions[i];
            }

            // An entry below the running maximum is dropped when the next entry is also below it,
            // so only the last entry of a backward run survives.
            if (positions[i] < maxPos && (i + 1 < colors.length && positions[i + 1] < maxPos))
            {
                continue;
            }

            tempColors[n] = colors[i];
            tempPositions[n] = positions[i];
            n++;
        }

        colors = tempColors;
        positions = tempPositions;
        tempColors = new ArgbColor[n];
        tempPositions = new float[n];
        int realN = 0;
        for (int i = 0; i < n; i++)
        {
            if (i == 0)
            {
                tempPositions[realN] = positions[i];
                tempColors[realN] = colors[i];
                realN++;
                continue;
            }

            // Example: positions 0, 0.6, 0.4, 1.0 reach this point with i = 2. The next position
            // above 0.6 is 1.0, so qFact = (0.6 − 0.4)/(1.0 − 0.4) ≈ 0.333, and a red going from 0
            // to 255 gives 85 at position 0.6. The result is 0, 0.6, 0.6, 1.0, a hard step at 0.6.
            if (positions[i] < positions[i - 1])
            {
                float q = 1.0f;
                // If no later position exceeds the previous one, interpolation runs toward the
                // last entry with q taken as 1.0.
                int qi = n - 1;
                for (int j = i; j < n; j++)
                {
                    if (positions[j] > positions[i - 1])
                    {
                        q = positions[j];
                        qi = j;
                        break;
                    }
                }

                float qFact = (positions[i - 1] - positions[i]) / (q - positions[i]);
                int aDif = (colors[qi].getAlpha() & 0xff) - (colors[i].getAlpha() & 0xff);
                int rDif = (colors[qi].getRed() & 0xff) - (colors[i].getRed() & 0xff);
                int gDif = (colors[qi].getGreen() & 0xff) - (colors[i].getGreen() & 0xff);
                int bDif = (colors[qi].getBlue() & 0xff) - (colors[i].getBlue() & 0xff);
                tempPositions[realN] = positions[i - 1];
                tempColors[realN] = ArgbColor.fromArgb(
                        (colors[i].getAlpha() & 0xff) + (int)(aDif * qFact),
                        (colors[i].getRed() & 0xff) + (int)(rDif * qFact),
                        (colors[i].getGreen() & 0xff) + (int)(gDif * qFact),
                        (colors[i].getBlue() & 0xff) + (int)(bDif * qFact)
                );
                realN++;
            }
            else
            {
                // Example: positions 0, 0.5, 1.5 give factor (1 − 0.5)/(1.5 − 0.5) = 0.5, so the
                // final stop sits at 1.0, halfway between the last two colors.
                if (positions[i] > 1.0f)
                {
                    tempPositions[realN] = 1.0f;
                    ArgbColor color1 = colors[i - 1].copy();
                    ArgbColor color2 = colors[i].copy();
                    float pos1 = positions[i - 1];
                    float pos2 = positions[i];
                    int aDif = (color2.getAlpha() & 0xff) - (color1.getAlpha() & 0xff);
                    int rDif = (color2.getRed() & 0xff) - (color1.getRed() & 0xff);
                    int gDif = (color2.getGreen() & 0xff) - (color1.getGreen() & 0xff);
                    int bDif = (color2.getBlue() & 0xff) - (color1.getBlue() & 0xff);
                    tempPositions[realN] = 1.0f;
                    float factor = (1.0f - pos1) / (pos2 - pos1);
                    tempColors[realN] = ArgbColor.fromArgb(
                            (color1.getAlpha() & 0xff) + (int)(aDif * factor),
                            (color1.getRed() & 0xff) + (int)(rDif * factor),
                            (color1.getGreen() & 0xff) + (int)(gDif * factor),
                                    (color1.getBlue() & 0xff) + (int)(bDif * factor)
                    );
                    realN++;
                    break;
                }

                tempPositions[realN] = positions[i];
                tempColors[realN] = colors[i];
                realN++;
            }
        }

        InterpolationColors blend = new InterpolationColors(realN);
        ArgbColor[] normColors = new ArgbColor[realN];
        float[] normPositions = new float[realN];
        // Only the first realN entries of both temporary arrays become the stored blend.
        SystemArray.cloneInto(tempColors, normColors, realN);
        System.arraycopy(tempPositions, 0, normPositions, 0, realN);
        blend.setColors(normColors);
        blend.setPositions(normPositions);
        return blend;
    }

    public ArgbColor[] getColors()
    {
        // Returns new color objects, so changing them does not alter the brush.
        ArgbColor[] colors = new ArgbColor[]{new ArgbColor(), new ArgbColor()};
        this._startColor.copyTo(colors[0]);
        this._endColor.copyTo(colors[1]);
        return colors;
    }

    public void setColors(ArgbColor[] value)
    {
        if (value == null)
        {
            throw new com.belvovio.signature.internal.vendor.lib.core.system.exceptions.ArgumentNullException2("colors");
        }

        // Only the first two entries are read; a shorter array fails with an index error.
        this._startColor = ArgbColor.fromInt(value[0].getArgbInt());
        this._endColor = ArgbColor.fromInt(value[1].getArgbInt());
        this.cachedPaint = null;
    }

    // Gets the rectangular region that defines the starting and ending points of the gradient.
    public FloatRectangle getRectangle()
    {
        // Returns the stored instance itself. Changes made through it alter the brush rectangle
        // but do not rerun updateTransform.
        return this.rectangle;
    }

    // Gets the transformation for this brush.
    public Matrix2 getTransform()
    {
        return this.getMatrix();
    }

    // Sets the transformation for this brush.
    public void setTransform6(Matrix2 value)
    {
        this.setMatrix(value);
    }

    // Sets the wrap mode for this brush.
    public void setWrapMode(int value)
    {
        // Mode 4 is rejected first with an argument error, and the range check then rejects values
        // outside 0..4, so only 0..3 are accepted here.
        if (value == 4)
        {
            throw new com.belvovio.signature.internal.vendor.lib.core.system.exceptions.ArgumentException2("Argument 'value' is invalid");
        }

        if (value < 0 || value > 4)
        {
            throw new com.belvovio.signature.internal.vendor.lib.core.system.exceptions.ExceptionHelper.InvalidEnumArgumentException2("value");
        }

        this.wrapMode = value;
    }

    @Override
    public Object deepClone()
    {
        // After copyPaint, the blend arrays, colors, geometry and flags listed below are assigned
        // explicitly on the copy. The blend arrays are cloned, so the two brushes do not share
        // them.
        LinearGradientBrush2 brush = (LinearGradientBrush2)this.copyPaint();
        if (brush.cachedPaint != null)
        {
            brush.cachedPaint = null;
        }

        if (this._colorBlend != null)
        {
            brush._colorBlend = new InterpolationColors();
            if (this._colorBlend.getColors() != null)
            {
                brush._colorBlend.setColors(this._colorBlend.getColors().clone());
            }

            if (this._colorBlend.getPositions() != null)
            {
                brush._colorBlend.setPositions(this._colorBlend.getPositions().clone());
            }
        }

        if (this._presetBlend != null)
        {
            brush._presetBlend = new BlendValues();
            if (this._presetBlend.getValues() != null)
            {
                brush._presetBlend.forceValues(this._presetBlend.getValues().clone());
            }

            if (this._presetBlend.getPositions() != null)
            {
                brush._presetBlend.forcePositions(this._presetBlend.getPositions().clone());
            }
        }

        // setColors also clears the copy's cached paint.
        brush.setColors(this.getColors().clone());
        brush._angle = this._angle;
        brush._scaleAngle = this._scaleAngle;
        brush.rectangle = this.rectangle.copy();
        brush._hasColorBlend = this._hasColorBlend;
        brush.scaleX = this.scaleX;
        brush.scaleY = this.scaleY;
        brush._gammaCorrected = this._gammaCorrected;
        brush.wrapMode = this.wrapMode;
        brush._startPoint = this._startPoint.copy();
        brush._endPoint = this._endPoint.copy();

        return brush;
    }
}
