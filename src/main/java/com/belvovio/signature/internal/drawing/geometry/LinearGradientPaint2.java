/*
 * Acts as its own AWT Paint for a gradient over a path. It keeps start and end points, a start
 * color, a color list, a blend and interpolation colors. Constructors and most setters go through
 * configure, which validates the path and wrap mode, stores the path and its bounds, and, by flag,
 * resets the interpolation colors, the blend, the colors or the start point. Each createContext
 * call hands this paint and its path to a new LinearGradientPaintContext. Setting interpolation
 * colors makes getBlend return null, and setStartColor and setColors reset the interpolation
 * colors, so the order of setter calls matters.
 */
package com.belvovio.signature.internal.drawing.geometry;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.bundled.engine.core.drawing.exceptions.ArgumentException2;
import com.belvovio.signature.internal.bundled.engine.core.drawing.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.bundled.engine.core.drawing.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.bundled.engine.core.drawing.exceptions.EncoderException;
import com.belvovio.signature.internal.bundled.engine.core.drawing.exceptions.InvalidStateException;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.componentmodel.InvalidEnumArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.bundled.engine.core.drawing.imaging.PointF2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.TransformablePaint;
import com.belvovio.signature.internal.bundled.engine.core.drawing.paint.LinearGradientPaintContext;
import com.belvovio.signature.internal.bundled.engine.core.lang.EnumBase;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public final class LinearGradientPaint2 extends TransformablePaint {

    private ArgbColor startColor = new ArgbColor();
    private ArgbColor[] colors;
    private PointF2 startPoint = new PointF2();
    private PointF2 endPoint = new PointF2();
    /**
     * Bounds of the current path, refreshed by every configure call.
     */
    private FloatRectangle transform = new FloatRectangle();

    private BlendValues blend;

    private GraphicsPath2 path;
    private InterpolationColors interpolationColors;
    /**
     * 4 is the Clamp constant registered in WrapMode.
     */
    private int wrapMode = 4;
    /**
     * Set by setInterpolationColors. While true, getBlend returns null and getInterpolationColors
     * returns the stored object instead of a fresh default.
     */
    private boolean interpolationSet = false;

    private boolean reversed = false;
    private boolean clipped = false;
    private float scaleX = 1f;
    private float scaleY = 1f;

    /**
     * @see com.belvovio.signature.internal.c.a.a.g.imaging.draw.TransformablePaint#createBasePaint()
     */
    @Override
    protected Paint createBasePaint() {
        // The gradient is its own base paint; createContext below supplies the rendering.
        return (this);
    }

    /**
     * @see java.awt.Paint#getTransparency()
     */
    @Override
    public int getTransparency() {
        if (this.isOpaque()) {
            return (Transparency.OPAQUE);
        }

        return (Transparency.TRANSLUCENT);
    }

    /**
     * @see java.awt.Paint#createContext(java.awt.image.ColorModel, Rectangle,
     *      Rectangle2D, AffineTransform, java.awt.RenderingHints)
     */
    @Override
    public PaintContext createContext(ColorModel model, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {
        // A new LinearGradientPaintContext is made on every call from this paint and the current
        // path, and that context's createPaintContext produces the result.
        return new LinearGradientPaintContext(this, path).createPaintContext(model, deviceBounds, userBounds, xform, hints);
    }

    private boolean blendSet = false;

    private void configure(GraphicsPath2 path, int wrapMode, boolean setColors, boolean setStartPoint, boolean setBlend, boolean setInterpolation) {
        // Defaults isLinePalette to true, which picks palette color B as the start color when
        // setColors is true.
        configure(path, wrapMode, setColors, setStartPoint, setBlend, setInterpolation, true);
    }

    private void configure(GraphicsPath2 path, int wrapMode, boolean setColors, boolean setStartPoint, boolean setBlend, boolean setInterpolation, boolean isLinePalette) {
        // Validation runs before any field here is assigned. A null path, a path with empty
        // bounds, and a wrap mode outside the WrapMode constants 0 to 4 are all refused.
        if (path == null) {
            throw new ArgumentNullException2("Argument path cannot be null");
        } else if (path.getBounds().isEmpty()) {
            throw new EncoderException("Argument path cannot be empty");
        } else if (!EnumBase.isDefined(WrapMode.class, wrapMode)) {
            throw new InvalidEnumArgumentException2("Argument value [" + wrapMode + "] is invalid for Enum type 'wrapMode'");
        }

        this.path = path;
        this.wrapMode = wrapMode;
        this.transform = path.getBounds6();

        // Resets the interpolation colors to a single stop at position 0 with the color
        // fromInt(0). interpolationSet is left as it is.
        if (setInterpolation) {
            interpolationColors = new InterpolationColors(1);
            interpolationColors.getColors()[0] = ArgbColor.fromInt(0);
            interpolationColors.getPositions()[0] = 0f;
        }
        // Installs a locked one-entry blend, value 1 at position 0, so setValues and setPositions
        // on the object getBlend returns have no effect.
        if (setBlend) {
            blend = new BlendValues(1);
            blend.forceValues(new float[]{1f});
            blend.forcePositions(new float[]{0f});
            blend.lock();
        }
        if (setColors) {
            if (isLinePalette) {
                ArgbColor.getPaletteColorB().copyTo(this.startColor);
            } else {
                ArgbColor.getPaletteColorD().copyTo(this.startColor);
            }
            this.colors = new ArgbColor[]{ArgbColor.getPaletteColorD()};
        }
        // Works on a flattened deep copy so the stored path keeps its curves. Its points feed the
        // start-point average.
        GraphicsPath2 cloneContext = (GraphicsPath2) path.deepClone();
        cloneContext.flatten();
        PointF2[] flattenPoints = cloneContext.getPoints();
        // Only the constructors pass setStartPoint true, while startPoint is still (0,0), so
        // dividing the sums by the count gives the mean of the flattened points. For example,
        // (0,0), (4,0) and (4,2) sum to (8,2) and yield about (2.67, 0.67).
        if (setStartPoint) {
            for (int flattenedPathPointIndex = 0; flattenedPathPointIndex < flattenPoints.length; flattenedPathPointIndex++) {
                this.startPoint.setX(this.startPoint.getX() + flattenPoints[flattenedPathPointIndex].getX());
                this.startPoint.setY(this.startPoint.getY() + flattenPoints[flattenedPathPointIndex].getY());
            }
            this.startPoint.setX(this.startPoint.getX() / flattenPoints.length);
            this.startPoint.setY(this.startPoint.getY() / flattenPoints.length);
        }
    }

    public LinearGradientPaint2(GraphicsPath2 path) {
        // The caller's path is deep-cloned so later changes to it do not reach this paint. A null
        // path passes through to configure, which throws ArgumentNullException2. isLinePalette
        // false selects palette color D as the start color.
        configure(path != null ? (GraphicsPath2) path.deepClone() : null, 4, true, true, true, true, false);
    }


    public LinearGradientPaint2(PointF2[] path) {
        this(path, 4);
    }

    public LinearGradientPaint2(PointF2[] path, int wrapMode) {
        if (path == null) {
            throw new ArgumentNullException2("Argument 'points' cannot be null");
        }
        // A polyline needs at least two points to form a segment.
        if (path.length < 2) {
            throw new EncoderException("Gradient points count must be 2 or more");
        }

        GraphicsPath2 lpath = new GraphicsPath2();
        lpath.addPolyline(path);
        configure(lpath, wrapMode, true, true, true, true);
    }

    public BlendValues getBlend() {
        // Returns null while interpolation colors are in use. Otherwise a missing blend is created
        // lazily as value 1 at position 0; unlike the one configure builds, this blend is not
        // locked.
        if (interpolationSet) {
            return null;
        }
        if (blend == null) {
            float[] values = {(float) 1};
            float[] positions = {(float) 0};
            BlendValues d = new BlendValues();
            d.forceValues(values);
            d.forcePositions(positions);
            this.blend = d;
        }

        return blend;
    }

    public void setBlend(BlendValues value) {
        // The argument must have arrays of equal length. With more than one entry, it must start
        // at position 0 and end at 1: positions {0, 0.5, 1} pass and {0.2, 1} fail. A single entry
        // is not range-checked.
        if (value == null) {
            throw new InvalidStateException("The blend value cannot be null");
        }

        if (value.getPositions().length != value.getValues().length) {
            throw new ArgumentOutOfRangeException2("Requested diapason exceeds array size");
        }

        if (value.getPositions().length > 1) {
            if (value.getPositions()[0] != 0f || value.getPositions()[value.getPositions().length - 1] != 1f) {
                throw new ArgumentException2("Parameter's value is invalid");
            }
        }

        // The caller's own object is stored and locked, so its public setters stop working for the
        // caller too. interpolationSet is not cleared here.
        blend = value;
        blend.lock();
        blendSet = true;
    }


    public ArgbColor getStartColor() {
        return startColor;
    }

    public void setStartColor(ArgbColor value) {
        // The value is copied into the existing color object, and then configure resets the
        // interpolation colors to their default stop.
        value.copyTo(startColor);
        configure(path, wrapMode, false, false, false, true);
    }

    public PointF2 getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(PointF2 value) {
        // configure runs with every flag false, so it only revalidates the path and refreshes
        // path, wrap mode and bounds; the copied start point is kept.
        value.copyTo(startPoint);
        configure(path, wrapMode, false, false, false, false);
    }

    public PointF2 getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(PointF2 value) {
        // Only copies the point; no reconfiguration follows.
        value.copyTo(this.endPoint);
    }

    public InterpolationColors getInterpolationColors() {
        // Until setInterpolationColors has run, each call builds and stores a new default with one
        // default color at position 0, so edits to a returned object are replaced on the next
        // call.
        if (this.interpolationSet == false) {
            float[] positions = new float[1];
            InterpolationColors d = new InterpolationColors();
            d.setColors(new ArgbColor[]{ArgbColor.DEFAULT.copy()});
            d.setPositions(positions);
            this.interpolationColors = d;
        }

        return this.interpolationColors;
    }

    public void setInterpolationColors(InterpolationColors value) {
        // Both flags change before the null check, so a null argument still leaves
        // interpolationSet true and blendSet false when the exception is thrown.
        this.interpolationSet = true;
        this.blendSet = false;
        if (value == null) {
            throw new NullPointerException("The InterpolationColors value cannot be null");
        }
        this.interpolationColors = value;
        // Passing setBlend true replaces the blend with the locked single-entry default.
        this.configure(path, wrapMode, false, false, true, false);
    }

    public ArgbColor[] getColors() {
        // Callers get copies of each color, so changing them does not alter this paint. Without
        // colors, a fresh array holding palette color D is returned.
        if (colors == null) {
            return new ArgbColor[]{ArgbColor.getPaletteColorD()};
        }
        ArgbColor[] clone = new ArgbColor[colors.length];
        for (int newArgbColorIndex = 0; newArgbColorIndex < colors.length; newArgbColorIndex++) {
            clone[newArgbColorIndex] = colors[newArgbColorIndex].copy();
        }
        return clone;
    }

    public void setColors(ArgbColor[] value) {
        if (value == null) {
            throw new InvalidStateException("Argument value cannot be null");
        } else if (value.length == 0) {
            throw new ArgumentException2("Argument value cannot be empty");
        } else if (value.length > path.getPointCount()) {
            throw new ArgumentException2("Parameter is not valid");
        }

        ItemList2<ArgbColor> list = new ItemList2<ArgbColor>(value.length);
        // startIndex marks where the current run of empty colors began and goes back to
        // value.length at each non-empty color, so after the loop it holds the start of the
        // trailing empty run. For [red, empty, empty, empty] it ends at 1, and the removal leaves
        // [red, empty].
        int startIndex = value.length;
        for (int lineColorIndex = 0; lineColorIndex < value.length; lineColorIndex++) {
            if (value[lineColorIndex].isEmpty()) {
                if (startIndex == value.length) {
                    startIndex = lineColorIndex;
                }
            } else {
                startIndex = value.length;
            }
            list.addItem(value[lineColorIndex].copy());
        }
        // drop the trailing run of empty colors, keeping its first entry
        for (int arrayIndex = value.length - 1; arrayIndex >= startIndex + 1; arrayIndex--) {
            // Removing from the end backward keeps the lower indices valid while the list shrinks.
            list.remove(arrayIndex);
        }
        this.colors = list.toArray(new ArgbColor[list.size()]);
        // The new colors also reset the interpolation colors through configure.
        configure(path, wrapMode, false, false, false, true);
    }

    public Matrix2 getTransform() {
        return getMatrix();
    }

    public void setTransform7(Matrix2 value) {
        setMatrix(value);
    }

    public int getWrapMode() {
        return wrapMode;
    }

    public void setWrapMode(int fillMode) {
        // Only the wrap mode changes here; unlike configure, this does not revalidate the path.
        if (!EnumBase.isDefined(WrapMode.class, fillMode)) {
            throw new InvalidEnumArgumentException2("The value of argument 'value' is invalid for Enum type 'WrapMode'");
        }
        wrapMode = fillMode;
    }

    @Override
    public Object deepClone() {
        // copyPaint supplies the new object. The code below then replaces the path, the
        // interpolation and blend arrays, the points, the start color and the bounds with copies.
        LinearGradientPaint2 tp = (LinearGradientPaint2) this.copyPaint();

        if (tp.colors != null) {
            SystemArray.copyRange(tp.colors, 0, tp.colors, 0, tp.colors.length);
        }

        if (tp.path != null) {
            tp.path = (GraphicsPath2) tp.path.deepClone();
        }

        if (this.interpolationColors != null) {
            tp.interpolationColors = new InterpolationColors();
            if (this.interpolationColors.getColors() != null) {
                // Array clone copies the array but not the ArgbColor objects in it, so both paints
                // reference the same color instances.
                tp.interpolationColors.setColors((ArgbColor[]) this.interpolationColors.getColors().clone());
            }

            if (this.interpolationColors.getPositions() != null) {
                tp.interpolationColors.setPositions((float[]) this.interpolationColors.getPositions().clone());
            }
        }

        if (this.blend != null) {
            tp.blend = new BlendValues();

            if (this.blend.getValues() != null) {
                tp.blend.forceValues((float[]) this.blend.getValues().clone());
            }

            if (this.blend.getPositions() != null) {
                tp.blend.forcePositions((float[]) this.blend.getPositions().clone());
            }
            // The lock state is carried over, so a locked blend stays locked in the clone.
            tp.blend.locked = this.blend.locked;
        }


        tp.startPoint = this.startPoint.copy();
        tp.startColor = this.startColor.copy();
        tp.transform = this.transform.copy();

        tp.clipped = this.clipped;
        tp.reversed = this.reversed;
        tp.scaleY = this.scaleY;
        tp.scaleX = this.scaleX;
        tp.interpolationSet = this.interpolationSet;
        tp.blendSet = this.blendSet;

        tp.endPoint = this.endPoint.copy();
        tp.wrapMode = this.wrapMode;

        return tp;
    }
}
