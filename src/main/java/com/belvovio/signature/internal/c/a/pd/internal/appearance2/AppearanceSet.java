/*
 * Groups four appearance parts, each created empty on first access: settings, a shape source,
 * brush settings and a chain step. Only two of them take part in rendering here. createFill builds
 * a line format from the step, and createStyle builds a fill color source from the shape, both
 * from the same shading context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.appearance2;

import com.belvovio.signature.internal.c.a.pd.internal.appearance.brush.ColorSource;
import com.belvovio.signature.internal.c.a.pd.internal.appearance.brush.ShadingContext;
import com.belvovio.signature.internal.c.a.pd.internal.line.LineFormat;

public class AppearanceSet {
    private AppearanceSettings settings;
    private ShapeSource shape;
    private BrushSettings brush;
    private ChainStep step;

    public LineFormat createFill(ShadingContext shadingContext) {
        // The line format comes from the chain step, not from the brush settings.
        return getStep().createStep(shadingContext);
    }

    public ColorSource createStyle(ShadingContext shadingContext) {
        // The color source comes from the shape source, which falls back to NoFill for modes it
        // cannot resolve.
        return getShape().createShape(shadingContext);
    }

    public AppearanceSettings getSettings() {
        if (settings == null) {
            settings = new AppearanceSettings();
        }
        return settings;
    }

    public void setSettings(AppearanceSettings value) {
        settings = value;
    }

    public ShapeSource getShape() {
        if (shape == null) {
            shape = new ShapeSource();
        }
        return shape;
    }

    public void setShape(ShapeSource value) {
        shape = value;
    }

    public BrushSettings getBrush() {
        if (brush == null) {
            brush = new BrushSettings();
        }
        return brush;
    }

    public void setBrush(BrushSettings value) {
        brush = value;
    }

    public ChainStep getStep() {
        if (step == null) {
            step = new ChainStep();
        }
        return step;
    }

    public void setStep(ChainStep value) {
        step = value;
    }
}
