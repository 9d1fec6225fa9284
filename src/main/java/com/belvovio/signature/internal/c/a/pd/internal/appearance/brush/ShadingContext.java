/*
 * Carries the inputs a shading needs while it builds a brush: four values given to the
 * constructor, resources and other values set later, and a bounds rectangle that callers fill
 * through applyBounds. AxialShading and ColorStop resolve colors against its pattern and
 * resources, the shading classes read its bounds, and ImageShading passes getShading to its
 * source.
 */
package com.belvovio.signature.internal.c.a.pd.internal.appearance.brush;

import com.belvovio.signature.internal.c.a.pd.internal.appearance2.AppearanceContext;
import com.belvovio.signature.internal.c.a.pd.internal.appearance2.AppearanceSet;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.c.a.pd.internal.layout10.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.layout10.LayoutSettings;
import com.belvovio.signature.internal.c.a.pd.internal.resources.Resources;

/**
 * The context for a shading object.
 */
public class ShadingContext {
    private LayoutContext shading;
    private LayoutSettings colorSpace;
    private Resources resources;
    private AppearanceContext pattern;
    /**
     * Created once and never replaced. applyBounds copies values into it, so a reference from
     * getBounds sees later changes, which is why readers copy it before transforming.
     */
    private Rectangle2 bounds = new Rectangle2();
    private double angle;
    private ApsPath function;
    private AppearanceSet matrix;

    /**
     * Creates an instance of shading context.
     */
    public ShadingContext(LayoutSettings colorSpace, AppearanceContext pattern,
                          LayoutContext shading, AppearanceSet transform) {
        // Resources, angle and function are not set here, so resources stays null until
        // setResources is called.
        this.shading = shading;
        this.matrix = transform;
        this.colorSpace = colorSpace;
        this.pattern = pattern;
    }

    /**
     * Gets the shading.
     */
    public LayoutContext getShading() {
        return shading;
    }

    /**
     * Gets the color space.
     */
    public LayoutSettings getColorSpace() {
        return colorSpace;
    }

    /**
     * Gets the pattern.
     */
    public AppearanceContext getPattern() {
        return pattern;
    }

    /**
     * Gets the resources.
     */
    public Resources getResources() {
        return resources;
    }

    /**
     * Sets the resources.
     */
    public void setResources(Resources resources) {
        this.resources = resources;
    }

    /**
     * Gets the bounds.
     */
    public Rectangle2 getBounds() {
        return bounds;
    }

    /**
     * Applies bounds.
     */
    public void applyBounds(Rectangle2 rect) {
        // Copies the values of rect into the held instance; rect itself is not kept.
        rect.copyTo(bounds);
    }

    /**
     * Gets the angle.
     */
    public double getAngle() {
        return angle;
    }

    /**
     * Sets the angle.
     */
    public void setAngle(double angle) {
        this.angle = angle;
    }

    /**
     * Gets the function.
     */
    public ApsPath getFunction() {
        return function;
    }

    /**
     * Sets the function.
     */
    public void setFunction(ApsPath function) {
        this.function = function;
    }

    /**
     * Gets the transform.
     */
    public AppearanceSet getMatrix() {
        return matrix;
    }
}
