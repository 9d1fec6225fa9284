/*
 * Holds a path gradient's settings (path, center, start and surround colors, a blend of position
 * and factor pairs, and interpolation stops) and hands itself to PaintContextFactory when AWT asks
 * for a paint context. Each constructor builds or clones its own path and ends in configure, which
 * validates, recomputes the bounds rectangle and resets the defaults its flags pick; several
 * setters call it again to reset what they invalidate. The interpolationSet and blendSet flags
 * record which color model was set last. The focus setters replace the blend with a short ramp or
 * a sampled curve.
 */
package com.belvovio.signature.internal.c.a.b.internal.gradient;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidEnumArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NullReferenceException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.OutOfMemoryException2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.Brush2;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.vendor.graphics.engine.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.paint.context.PaintContextFactory;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public final class PathGradientBrush2 extends Brush2 {
    /**
     * Owned by the brush: constructors clone or build it, and getPath hands out only deep clones.
     */
    private GraphicsPath2 path;
    /**
     * Written in place by copyStartColorTo and configure, so a reference from getStartColor sees
     * later changes.
     */
    private DrawingColor startColor;
    private DrawingColor[] surroundColors;
    /**
     * configure adds the flattened points into it only when setCenter is true, which only
     * constructors pass, so the average starts from the origin.
     */
    private PointF2 center = new PointF2();
    private PointF2 focusPoint = new PointF2();
    /**
     * Holds the path's bounding rectangle, taken again on every configure call.
     */
    private RectangleF2 transform = new RectangleF2();
    private GradientStops interpolationColors;
    /**
     * First values are positions from 0 to 1 and second values are factors, the layout setBlend
     * checks and buildFocusBlend fills.
     */
    private FloatPairBuffer blend;
    /**
     * A WrapMode code; constructors start with 4 (Clamp) before configure stores the validated
     * argument.
     */
    private int wrapMode;
    private float focus;
    private float scale;
    /**
     * Written only by setGammaFlags: true from setFocus and setFocusScales, false from the plain
     * focus setters; blendFlagSet becomes true on any of them.
     */
    private boolean gammaEnabled;
    private boolean blendFlagSet;
    /**
     * True while interpolation colors were set last; setBlend and the focus setters clear it, and
     * getBlend returns null while it holds.
     */
    private boolean interpolationSet;
    private boolean blendSet;

    public PathGradientBrush2(GraphicsPath2 graphicsPath) {
        this.focus = 1.0f;
        this.scale = 1.0f;
        this.interpolationSet = false;
        this.blendSet = false;
        this.wrapMode = 4;
        this.startColor = new DrawingColor();
        this.gammaEnabled = false;
        // Cloning keeps later edits of the caller's path away from the brush; a null path stays
        // null and configure throws ArgumentNullException2.
        GraphicsPath2 graphicsPath2 = graphicsPath != null ? (GraphicsPath2) graphicsPath.deepClone() : null;
        // False as the last flag makes the start color the default surround color, whereas the
        // point constructors use the default center color.
        this.configure(graphicsPath2, 4, true, true, true, true, false);
    }

    public PathGradientBrush2(IntPoint[] intPoint) {
        this(intPoint, 4);
    }

    public PathGradientBrush2(PointF2[] pointF) {
        this(pointF, 4);
    }

    public PathGradientBrush2(IntPoint[] intPoint, int wrapMode) {
        this.focus = 1.0f;
        this.scale = 1.0f;
        this.interpolationSet = false;
        this.blendSet = false;
        this.wrapMode = 4;
        this.startColor = new DrawingColor();
        this.gammaEnabled = false;
        // A null array throws ArgumentNullException2 and a single point throws
        // OutOfMemoryException2, before any path is built.
        if (intPoint == null) {
            throw new ArgumentNullException2("Argument 'points' cannot be null");
        }
        if (intPoint.length < 2) {
            throw new OutOfMemoryException2("Gradient points count must be 2 or more");
        }
        GraphicsPath2 graphicsPath = new GraphicsPath2();
        graphicsPath.addPolyline(intPoint);
        this.configure(graphicsPath, wrapMode, true, true, true, true);
    }

    public PathGradientBrush2(PointF2[] line, int wrapMode) {
        this.focus = 1.0f;
        this.scale = 1.0f;
        this.interpolationSet = false;
        this.blendSet = false;
        this.wrapMode = 4;
        this.startColor = new DrawingColor();
        this.gammaEnabled = false;
        if (line == null) {
            throw new ArgumentNullException2("Argument 'points' cannot be null");
        }
        if (line.length < 2) {
            throw new OutOfMemoryException2("Gradient points count must be 2 or more");
        }
        GraphicsPath2 graphicsPath = new GraphicsPath2();
        graphicsPath.addPolyline(line);
        this.configure(graphicsPath, wrapMode, true, true, true, true);
    }

    /**
     * Passes true for alfaSupport, so a surround-color reset takes the default center color as
     * start color.
     */
    private void configure(GraphicsPath2 path, int wrapMode, boolean defaultSurroundColors, boolean setCenter, boolean defaultBlend, boolean defaultInterpolationColors) {
        this.configure(path, wrapMode, defaultSurroundColors, setCenter, defaultBlend, defaultInterpolationColors, true);
    }

    /**
     * Validation comes first, so a failing call leaves every field unchanged; afterwards only the
     * parts its flags select are reset.
     */
    private void configure(GraphicsPath2 path, int wrapMode, boolean defaultSurroundColors, boolean setCenter, boolean defaultBlend, boolean defaultInterpolationColors, boolean alfaSupport) {
        if (path == null) {
            throw new ArgumentNullException2("Argument path cannot be null");
        }
        if (path.getBounds().isEmpty()) {
            throw new OutOfMemoryException2("Argument path cannot be empty");
        }
        // Only codes registered for WrapMode, 0 to 4, pass; 5 throws
        // InvalidEnumArgumentException2.
        if (!EnumBase.isDefined(WrapMode.class, wrapMode)) {
            throw new InvalidEnumArgumentException2("Argument value [" + wrapMode + "] is invalid for Enum type 'wrapMode'");
        }
        this.path = path;
        this.wrapMode = wrapMode;
        this.transform = path.getBoundsRectangle();
        // Default interpolation: one fully transparent stop (ARGB 0) at position 0.
        if (defaultInterpolationColors) {
            this.interpolationColors = new GradientStops(1);
            this.interpolationColors.getColors()[0] = DrawingColor.fromArgbInt(0);
            this.interpolationColors.getPositions()[0] = 0.0f;
        }
        // Default blend: one pair with position 0 and factor 1, locked after writing.
        if (defaultBlend) {
            this.blend = new FloatPairBuffer(1);
            this.blend.forceSecondValues(new float[]{1.0f});
            this.blend.forceFirstValues(new float[]{0.0f});
            this.blend.lock();
        }
        // Surround colors always become one default surround color; alfaSupport only picks which
        // default the start color copies.
        if (defaultSurroundColors) {
            if (alfaSupport) {
                DrawingColor.defaultCenterColor().copyTo(this.startColor);
            } else {
                DrawingColor.defaultSurroundColor().copyTo(this.startColor);
            }
            this.surroundColors = new DrawingColor[]{DrawingColor.defaultSurroundColor()};
        }
        // Averaging over a flattened clone lets curves count through their line points while the
        // stored path keeps its curves. For points (0,0), (4,0) and (2,6) the sums are 6 and 6,
        // giving center (2,2).
        final GraphicsPath2 originPath = (GraphicsPath2) path.deepClone();
        originPath.flatten();
        final PointF2[] flatteningPath = originPath.getPoints();
        if (setCenter) {
            for (int i = 0; i < flatteningPath.length; ++i) {
                this.center.setX(this.center.getX() + flatteningPath[i].getX());
                this.center.setY(this.center.getY() + flatteningPath[i].getY());
            }
            this.center.setX(this.center.getX() / flatteningPath.length);
            this.center.setY(this.center.getY() / flatteningPath.length);
        }
    }

    @Override
    public Paint toPaint() {
        return this;
    }

    @Override
    public PaintContext createContext(ColorModel colorModel, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {
        PaintContextFactory paintContextFactory = new PaintContextFactory(this);
        return paintContextFactory.createPaintContext(colorModel, deviceBounds, userBounds, xform, hints);
    }

    @Override
    public int getTransparency() {
        // java.awt.Transparency codes: OPAQUE (1) when isFrozen is true, TRANSLUCENT (3)
        // otherwise.
        return this.isFrozen() ? 1 : 3;
    }

    public GraphicsPath2 getPath() {
        return (GraphicsPath2) this.path.deepClone();
    }

    /**
     * Returns the stored buffer itself, so edits reach the brush; a missing buffer is replaced by
     * one pair of position 0 and factor 1.
     */
    public FloatPairBuffer getBlend() {
        if (this.interpolationSet) {
            return null;
        }
        if (this.blend == null) {
            final float[] second = {1.0f};
            final float[] first = {0.0f};
            final FloatPairBuffer list = new FloatPairBuffer();
            list.forceSecondValues(second);
            list.forceFirstValues(first);
            this.blend = list;
        }
        return this.blend;
    }

    public void setBlend(FloatPairBuffer value) {
        if (value == null) {
            throw new NullReferenceException2("The blend value cannot be null");
        }
        // With more than one pair the positions must start at 0 and end at 1: {0, 0.5, 1} passes,
        // {0.2, 1} throws, and a single pair may sit anywhere.
        if (value.getFirstValues().length != value.getSecondValues().length) {
            throw new ArgumentOutOfRangeException2("Requested diapason exceeds array size");
        }
        if (value.getFirstValues().length > 1 && (value.getFirstValues()[0] != 0.0f || value.getFirstValues()[value.getFirstValues().length - 1] != 1.0f)) {
            throw new ArgumentException2("Parameter's value is invalid");
        }
        (this.blend = value).lock();
        // The buffer is kept by reference and locked, and clearing interpolationSet makes the
        // blend the active model.
        this.blendSet = true;
        this.interpolationSet = false;
    }

    public DrawingColor getStartColor() {
        // The live object; changing it bypasses configure.
        return this.startColor;
    }

    public void copyStartColorTo(DrawingColor value) {
        // configure then resets the interpolation stops to one transparent stop.
        value.copyTo(this.startColor);
        this.configure(this.path, this.wrapMode, false, false, false, true);
    }

    public PointF2 getCenter() {
        return this.center;
    }

    public void copyCenterTo(PointF2 value) {
        value.copyTo(this.center);
        // Every flag false, so configure only revalidates and recomputes the bounds, keeping the
        // new center.
        this.configure(this.path, this.wrapMode, false, false, false, false);
    }

    public PointF2 getFocusPoint() {
        return this.focusPoint;
    }

    public void copyFocusPointTo(PointF2 value) {
        value.copyTo(this.focusPoint);
    }

    /**
     * Unless interpolation colors were set last, each call replaces the stored stops with one
     * empty color at position 0.
     */
    public GradientStops getInterpolationColors() {
        if (!this.interpolationSet) {
            final float[] positions = {0.0f};
            final GradientStops stops = new GradientStops();
            stops.setColors(new DrawingColor[]{DrawingColor.empty.copy()});
            stops.setPositions(positions);
            this.interpolationColors = stops;
        }
        return this.interpolationColors;
    }

    public void setInterpolationColors(GradientStops value) {
        // The flags change before the null check, so a null argument still switches the active
        // model before NullPointerException is thrown.
        this.interpolationSet = true;
        this.blendSet = false;
        if (value == null) {
            throw new NullPointerException("The InterpolationColors value cannot be null");
        }
        this.interpolationColors = value;
        // Resets the blend to its single locked pair; getBlend returns null until setBlend or a
        // focus setter runs.
        this.configure(this.path, this.wrapMode, false, false, true, false);
    }

    public RectangleF2 getTransform() {
        return this.transform;
    }

    public DrawingColor[] getSurroundColors() {
        // Copies each color, so callers cannot change the stored ones.
        if (surroundColors == null) {
            return new DrawingColor[]{DrawingColor.defaultSurroundColor()};
        }
        DrawingColor[] drawingColors = new DrawingColor[this.surroundColors.length];
        for (int i = 0; i < this.surroundColors.length; i++) {
            drawingColors[i] = this.surroundColors[i].copy();
        }
        return drawingColors;
    }

    public void setSurroundColors(DrawingColor[] value) {
        if (value == null) {
            throw new NullReferenceException2("Argument value cannot be null");
        }
        if (value.length == 0) {
            throw new ArgumentException2("Argument value cannot be empty");
        }
        // At most one color per path point: a four-point path accepts one to four colors.
        if (value.length > this.path.getPointCount()) {
            throw new ArgumentException2("Parameter is not valid");
        }
        final GenericList list = new GenericList(value.length);
        // Ends as the index of the first empty color in the trailing run of empty ones, or the
        // length when the last color is not empty.
        int newWidth = value.length;
        for (int i = 0; i < value.length; i++) {
            if (value[i].isEmpty()) {
                if (newWidth == value.length) {
                    newWidth = i;
                }
            } else {
                newWidth = value.length;
            }
            list.append(value[i].copy());
        }
        final int newLength = value.length - 1;
        // Removes backwards down to newWidth + 1, so one empty color of a trailing run stays. For
        // [red, empty, blue, empty, empty] newWidth is 3 and only index 4 goes; an all-empty array
        // keeps its first entry.
        for (int i2 = newLength; i2 >= newWidth + 1; --i2) {
            list.remove(i2);
        }
        this.surroundColors = (DrawingColor[]) list.toArray(new DrawingColor[list.size()]);
        this.configure(this.path, this.wrapMode, false, false, false, true);
    }

    public AffineMatrix getBrush() {
        return getMatrix();
    }

    public void setBrush(AffineMatrix value) {
        setTransform(value);
    }

    public int getWrapMode() {
        return this.wrapMode;
    }

    public void setWrapMode(int value) {
        // Same check as configure, but bounds and defaults stay as they are.
        if (!EnumBase.isDefined(WrapMode.class, value)) {
            throw new InvalidEnumArgumentException2("The value of argument 'value' is invalid for Enum type 'WrapMode'");
        }
        this.wrapMode = value;
    }

    /**
     * This and the rotate, translate and scale variants forward their arguments to inherited
     * Brush2 methods unchanged.
     */
    public void multiplyTransform(AffineMatrix matrix) {
        super.fillArea(matrix);
    }

    public void multiplyTransform(AffineMatrix matrix, int alpha) {
        super.fillAreaAlpha(matrix, alpha);
    }

    public void resetTransform() {
        super.reset();
    }

    public void rotateTransform(float angle) {
        super.rotate(angle);
    }

    public void rotateTransform(float angle, int matrix) {
        super.rotate(angle, matrix);
    }

    public void translateTransform(float dx, float dy) {
        super.translate(dx, dy);
    }

    public void translateTransform(float dx, float dy, int matrix) {
        super.translate(dx, dy, matrix);
    }

    public void setFocus(float scale) {
        this.setFocusScales(scale, 1.0f);
    }

    /**
     * Writes a linear ramp peaking at the focus: focus 0 gives positions {0, 1} with factors {s,
     * 0}, focus 1 gives {0, 1} with {0, s}, and focus 0.4, scale 0.8 gives {0, 0.4, 1} with {0,
     * 0.8, 0}. It also resets the stops to one transparent stop.
     */
    private boolean updateBlendArrays(float f, float s) {
        this.focus = f;
        this.scale = s;
        float[] fEl = null;
        float[] sEl = null;
        int size = 3;
        if (f == 0.0f || f == 1.0f) {
            size = 2;
        }
        // Reads through getBlend, so interpolationSet must already be false or getBlend returns
        // null.
        if (this.getBlend().getFirstValues().length != size) {
            sEl = new float[size];
            if (sEl == null) {
                throw new OutOfMemoryException2();
            }
            fEl = new float[size];
            if (fEl == null) {
                throw new OutOfMemoryException2();
            }
            // New arrays are made only when the pair count changes; clearing a non-empty buffer
            // also resets both flags.
            if (this.getBlend().getFirstValues().length != 0) {
                this.getBlend().forceSecondValues(null);
                this.getBlend().forceFirstValues(null);
                this.interpolationSet = false;
                this.blendSet = false;
            }
            this.getBlend().forceSecondValues(sEl);
            this.getBlend().forceFirstValues(fEl);
        }
        if (this.interpolationColors.getColors().length != 1) {
            this.interpolationColors.setColors(new DrawingColor[]{DrawingColor.fromArgbInt(0)});
            this.interpolationColors.setPositions(new float[]{0.0f});
        }
        this.interpolationColors.getColors()[0] = DrawingColor.fromArgb(0, 0, 0, 0);
        this.interpolationColors.getPositions()[0] = 0.0f;
        if (f == 0.0f) {
            this.getBlend().getFirstValues()[0] = f;
            this.getBlend().getSecondValues()[0] = s;
            this.getBlend().getFirstValues()[1] = 1.0f;
            this.getBlend().getSecondValues()[1] = 0.0f;
        } else if (f == 1.0f) {
            this.getBlend().getFirstValues()[0] = 0.0f;
            this.getBlend().getSecondValues()[0] = 0.0f;
            this.getBlend().getFirstValues()[1] = f;
            this.getBlend().getSecondValues()[1] = s;
        } else {
            this.getBlend().getFirstValues()[0] = 0.0f;
            this.getBlend().getSecondValues()[0] = 0.0f;
            this.getBlend().getFirstValues()[1] = f;
            this.getBlend().getSecondValues()[1] = s;
            this.getBlend().getFirstValues()[2] = 1.0f;
            this.getBlend().getSecondValues()[2] = 0.0f;
        }
        return true;
    }

    private void setGammaFlags(boolean value) {
        this.gammaEnabled = value;
        this.blendFlagSet = true;
    }

    public void setFocusScales(float focus, float scale) {
        this.applyFocusScales(focus, scale, true);
    }

    private void applyFocusScales(float focus, float scale, boolean fromMapping) {
        // Both arguments must lie in 0 to 1 inclusive; focus 1.2 throws before any field changes.
        if (focus > 1.0f || focus < 0.0f) {
            throw new ArgumentException2("Parameter 'focus' is not valid");
        }
        if (scale > 1.0f || scale < 0.0f) {
            throw new ArgumentException2("Parameter 'scale' is not valid");
        }
        this.setGammaFlags(fromMapping);
        this.focus = focus;
        this.scale = scale;
        // Resetting the blend to one pair means the ramp written next is always rebuilt with two
        // or three entries.
        this.configure(this.path, this.wrapMode, false, false, true, true);
        this.interpolationSet = false;
        this.updateBlendArrays(focus, scale);
    }

    public void setFocusPlain(float value) {
        // Scale 1 through the sampled-curve path rather than the short ramp.
        this.setFocusScalesNoGamma(value, 1.0f);
    }

    public void setFocusScalesNoGamma(float focus, float scale) {
        if (focus > 1.0f || focus < 0.0f) {
            throw new ArgumentException2("Parameter 'focus' is not valid");
        }
        if (scale > 1.0f || scale < 0.0f) {
            throw new ArgumentException2("Parameter 'scale' is not valid");
        }
        this.setGammaFlags(false);
        this.focus = focus;
        this.scale = scale;
        this.configure(this.path, this.wrapMode, false, false, true, true);
        this.buildFocusBlend(focus, scale);
    }

    /**
     * Builds 256 pairs when focus is 0 or 1, else 511: index 0 holds (0, 0), 1 to 254 the rising
     * half, 255 the peak (focus, scale), 256 to 509 the falling half, 510 holds (1, 0). Positions
     * climb from 0 to 1, so setBlend accepts them.
     */
    private void buildFocusBlend(float focus, float scale) {
        this.focus = focus;
        this.scale = scale;
        int arCount = (focus != 0.0f && focus != 1.0f) ? 511 : 256;
        float param = 2.0f;
        float[] blendPositions = new float[arCount];
        float[] blendFactors = new float[arCount];
        if (focus == 0.0f) {
            blendPositions[0] = focus;
            blendFactors[0] = scale;
            this.fillFocusBlendOffset(blendPositions, blendFactors, 0, focus, scale, 2.0f);
            blendPositions[arCount - 1] = 1.0f;
            blendFactors[arCount - 1] = 0.0f;
        } else if (focus == 1.0f) {
            blendPositions[0] = 0.0f;
            blendFactors[0] = 0.0f;
            this.fillFocusBlend(blendPositions, blendFactors, focus, scale, 2.0f);
            blendPositions[arCount - 1] = focus;
            blendFactors[arCount - 1] = scale;
        } else {
            blendPositions[0] = 0.0f;
            blendFactors[0] = 0.0f;
            this.fillFocusBlend(blendPositions, blendFactors, focus, scale, 2.0f);
            blendPositions[255] = focus;
            blendFactors[255] = scale;
            this.fillFocusBlendOffset(blendPositions, blendFactors, 255, focus, scale, 2.0f);
            blendPositions[arCount - 1] = 1.0f;
            blendFactors[arCount - 1] = 0.0f;
        }
        final FloatPairBuffer newBlend = new FloatPairBuffer();
        newBlend.setSecondValues(blendFactors);
        newBlend.setFirstValues(blendPositions);
        this.setBlend(newBlend);
    }

    /**
     * Fills indices 1 to 254 with positions focus/255 apart and factors rising on a normalized
     * S-curve from 0 to scale at focus, centered at focus/2 with sigma focus/(2a); the odd
     * polynomial makes it pass scale/2 at focus/2. Called only with focus above 0, so sigma is
     * positive.
     */
    private void fillFocusBlend(float[] blendPositions, float[] blendFactors, float focus, float scale, float a) {
        int i = 1;
        float sigma = focus / (2.0f * a);
        float x0 = focus / 2.0f;
        float x = focus / 255.0f;
        float subtractor = 0.5f * (1.0f + this.erf(0.0f, sigma, x0));
        float divisor = 0.5f * (1.0f + this.erf(focus, sigma, x0)) - subtractor;
        for (x = focus / 255.0f; i < 255; x += focus / 255.0f, ++i) {
            blendPositions[i] = x;
            blendFactors[i] = scale / divisor * (0.5f * (1.0f + this.erf(x, sigma, x0)) - subtractor);
        }
    }

    /**
     * Mirror on [focus, 1]: indices offset+1 to offset+254 get factors falling from scale toward
     * 0, centered at (1+focus)/2. Called only with focus below 1, so sigma is positive.
     */
    private void fillFocusBlendOffset(float[] blendPositions, float[] blendFactors, int offset, float focus, float scale, float a) {
        int i = 1;
        float sigma = (1.0f - focus) / (2.0f * a);
        float x0 = (1.0f + focus) / 2.0f;
        float subtractor = 0.5f * (1.0f - this.erf(1.0f, sigma, x0));
        float x = (1.0f - focus) / 255.0f;
        float divisor = 0.5f * (1.0f - this.erf(focus, sigma, x0)) - subtractor;
        for (x = focus + x; i < 255; x += (1.0f - focus) / 255.0f, ++i) {
            blendPositions[i + offset] = x;
            blendFactors[i + offset] = scale / divisor * (0.5f * (1.0f - this.erf(x, sigma, x0)) - subtractor);
        }
    }

    /**
     * 2/sqrt(pi) times an odd alternating polynomial up to a^11 in a = (z - x0)/(sigma*sqrt(2));
     * the focus helpers keep samples within 2 sigma of x0, so |a| stays near or below 1.414.
     */
    float erf(float z, float sigma, float x0) {
        float k = (float) (2.0 / Math.sqrt(3.141592653589793));
        float a = (float) ((z - x0) / sigma / Math.sqrt(2.0));
        float sum = (float) (a - Math.pow(a, 3.0) / 3.0 + Math.pow(a, 5.0) / 10.0 - Math.pow(a, 7.0) / 42.0 + Math.pow(a, 9.0) / 216.0 - Math.pow(a, 11.0) / 1420.0);
        return k * sum;
    }

    public void scaleTransform(float sx, float sy) {
        super.scale(sx, sy);
    }

    public void scaleTransform(float sx, float sy, int matrix) {
        super.scale(sx, sy, matrix);
    }

    /**
     * Copies path, stop arrays, blend arrays with their lock flag, center, focus point, start
     * color and transform. Array clone() is shallow, so the color objects in the stops stay shared.
     */
    @Override
    public Object deepClone() {
        // cloneShallow copies every field; the steps below give the clone its own path, stop and
        // blend arrays, and center, color and rectangle objects.
        final PathGradientBrush2 lb = (PathGradientBrush2) this.cloneShallow();
        if (lb.surroundColors != null) {
            DotNetArray.copy(lb.surroundColors, 0, lb.surroundColors, 0, lb.surroundColors.length);
        }
        if (lb.path != null) {
            lb.path = (GraphicsPath2) lb.path.deepClone();
        }
        if (this.interpolationColors != null) {
            lb.interpolationColors = new GradientStops();
            if (this.interpolationColors.getColors() != null) {
                lb.interpolationColors.setColors(this.interpolationColors.getColors().clone());
            }
            if (this.interpolationColors.getPositions() != null) {
                lb.interpolationColors.setPositions(this.interpolationColors.getPositions().clone());
            }
        }
        if (blend != null) {
            lb.blend = new FloatPairBuffer();
            if (blend.getSecondValues() != null) {
                lb.blend.forceSecondValues(blend.getSecondValues().clone());
            }
            if (blend.getFirstValues() != null) {
                lb.blend.forceFirstValues(blend.getFirstValues().clone());
            }
            // The lock state is copied as is, so a locked blend stays locked in the clone.
            lb.blend.locked = blend.locked;
        }
        lb.center = this.center.copy();
        lb.startColor = this.startColor.copy();
        lb.transform = this.transform.copy();
        lb.gammaEnabled = this.gammaEnabled;
        lb.blendFlagSet = this.blendFlagSet;
        lb.scale = this.scale;
        lb.focus = this.focus;
        lb.interpolationSet = this.interpolationSet;
        lb.blendSet = this.blendSet;
        lb.focusPoint = this.focusPoint.copy();
        lb.wrapMode = this.wrapMode;
        return lb;
    }
}
