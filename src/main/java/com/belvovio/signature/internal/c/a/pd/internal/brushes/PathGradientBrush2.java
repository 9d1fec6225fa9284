/*
 * Path gradient brush that adds a center colour, a list of surround colours and a colour blend to
 * PathGradientBase. Each constructor passes its arguments to the base and then sets the same
 * defaults: a white center, one white surround colour and a uniform blend from GradientHelper.
 * Surround colours are replaced as a whole by setSurroundColors and read back as an array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.brushes;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.ArrayConversions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gradients.GradientHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GraphicsPath3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GradientStops;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ColorBlend2;
import com.belvovio.signature.internal.c.a.pd.internal.generic.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.Attribute2;

@Attribute2
public final class PathGradientBrush2 extends PathGradientBase {
    /**
     * Starts with a single white entry. setSurroundColors clears the list and refills it.
     */
    private final ObjectList<Color2> surroundColors;
    /**
     * Final object filled by setCenterColor through CloneTo rather than replaced.
     */
    private final Color2 centerColor;
    /**
     * Defaults to the uniform blend. setPathTransform validates a new value before replacing this
     * one.
     */
    private ColorBlend2 pathTransform;

    public PathGradientBrush2(PointF2[] points) {
        super(points);
        surroundColors = new ObjectList<Color2>();
        centerColor = Color2.getWhite();
        pathTransform = GradientHelper.createUniformBlend();
        surroundColors.addItem(Color2.getWhite());
    }

    public PathGradientBrush2(PointF2[] points, int wrapMode) {
        super(points, wrapMode);
        surroundColors = new ObjectList<Color2>();
        centerColor = Color2.getWhite();
        pathTransform = GradientHelper.createUniformBlend();
        surroundColors.addItem(Color2.getWhite());
    }

    public PathGradientBrush2(Point2[] points) {
        super(points);
        surroundColors = new ObjectList<Color2>();
        centerColor = Color2.getWhite();
        pathTransform = GradientHelper.createUniformBlend();
        surroundColors.addItem(Color2.getWhite());
    }

    public PathGradientBrush2(Point2[] points, int wrapMode) {
        super(points, wrapMode);
        surroundColors = new ObjectList<Color2>();
        centerColor = Color2.getWhite();
        pathTransform = GradientHelper.createUniformBlend();
        surroundColors.addItem(Color2.getWhite());
    }

    public PathGradientBrush2(GraphicsPath3 path) {
        super(path);
        surroundColors = new ObjectList<Color2>();
        centerColor = Color2.getWhite();
        pathTransform = GradientHelper.createUniformBlend();
        surroundColors.addItem(Color2.getWhite());
    }

    /**
     * Not Properly implemented
     */
    @Deprecated
    public GradientStops getBlend() {
        throw new NotImplementedException();
    }

    /**
     * Not Properly implemented
     */
    @Deprecated
    public void setBlend(GradientStops value) {
        throw new NotImplementedException();
    }

    public Color2 getCenterColor() {
        return centerColor;
    }

    public void setCenterColor(Color2 color) {
        color.CloneTo(centerColor);
    }

    public Color2[] getSurroundColors() {
        // Builds an array from the list, which holds one white entry until setSurroundColors is
        // called.
        return surroundColors.toArray(new Color2[0]);
    }

    public void setSurroundColors(Color2[] colors) {
        // A null array is rejected before the list is cleared, so a failed call keeps the old
        // colours.
        if (colors == null) {
            throw new ArgumentNullException("value");
        }

        // An empty array is accepted and leaves the list empty. Elements are not checked for null.
        surroundColors.clear();
        surroundColors.addRange(ArrayConversions.<Color2>asList(colors));
    }

    public ColorBlend2 getPathTransform() {
        return pathTransform;
    }

    public void setPathTransform(ColorBlend2 value) {
        // If validateBlend throws, the assignment is skipped and the previous blend stays.
        GradientHelper.validateBlend(value, "value");
        pathTransform = value;
    }

    /**
     * Not Properly implemented
     */
    public void rotate(float angle) {
        throw new NotImplementedException();
    }

    /**
     * Not Properly implemented
     */
    public void translate(float dx, float dy) {
        throw new NotImplementedException();
    }

    /**
     * Not Properly implemented
     */
    public void scale(float sx) {
        throw new NotImplementedException();
    }

    /**
     * Not Properly implemented
     */
    public void scaleXY(float sx, float sy) {
        throw new NotImplementedException();
    }
}
