/*
 * Implements TitleView by holding a font transform, a color that follows the owner's color scheme
 * until set, one LineSegment2 returned as both effects and fill settings, four effect toggles that
 * start on, and a collection of shape formats. The font and default color come from the owning
 * Chart on demand. refresh resets the effects and pins a grayscale copy of the current color, and
 * dispose frees the font and held shape formats once.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.SizeF2;
import java.util.Iterator;

class ChartFormat2 implements TitleView {
    private Chart owner;
    private Font2 transform;
    /**
     * While true, getColor reads the owner's scheme instead of the color field; setColor clears it
     * and no code here sets it back.
     */
    private boolean useDefaultColor;
    private Color color;
    private LineSegment2 effects;
    private boolean shadowEnabled;
    private boolean glowEnabled;
    private boolean softEdgesEnabled;
    private boolean reflectionEnabled;
    PlotArea style;
    private ShapeCollection3 fillFormats;
    private SizeF2 lighting = SizeF2.getEmpty();
    private int rotation = 0;
    private int spacing = 0;
    /**
     * Guards release so its work runs once; later dispose or finalize calls do nothing.
     */
    private boolean disposed = false;


    ChartFormat2(Chart parent) {
        this.owner = parent;
        this.useDefaultColor = true;
        this.color = parent.getDataSource().getColorScheme().getColor("dk1");
        this.effects = new LineSegment2(parent, 13);
        this.shadowEnabled = true;
        this.glowEnabled = true;
        this.softEdgesEnabled = true;
        this.reflectionEnabled = true;
        style = PlotArea.getEmpty();
        fillFormats = new ShapeCollection3(parent);
    }

    Chart getOwner() {
        return this.owner;
    }

    public Font2 getTransform() {
        if (transform == null) {
            // On first call a font is built from the drawing bounds, then replaced by the owner's
            // fill formats drawing font, which is what gets cached.
            transform = MathUtils2.createFont(owner.getDrawingBounds());
            setTransform(getOwner().getFillFormats().getDrawingFont());
        }
        return transform;
    }

    @Override
    public void setTransform(Font2 transform) {
        this.transform = transform;
    }

    public Color getColor() {
        if (useDefaultColor) {
            // Style indexes above 40 take lt1 and others dk1; e.g. 41 gives lt1 and 40 gives dk1,
            // looked up again on each call.
            if (getOwner().getStyleIndex() > 40)
                return getOwner().getDataSource().getColorScheme().getColor("lt1");
            return getOwner().getDataSource().getColorScheme().getColor("dk1");
        }
        return color;
    }

    /**
     * Sets the color and stops using the default one
     */
    @Override
    public void setColor(Color color) {
        useDefaultColor = false;
        this.color = color;
    }

    LineSegment2 getEffects() {
        return effects;
    }

    @Override
    public FillSettings getFillSettings() {
        return effects;
    }

    public boolean isShadowEnabled() {
        return this.shadowEnabled;
    }

    @Override
    public void setShadowEnabled(boolean value) {
        this.shadowEnabled = value;
    }

    @Override
    public boolean isGlowEnabled() {
        return this.glowEnabled;
    }

    @Override
    public void setGlowEnabled(boolean value) {
        this.glowEnabled = value;
    }

    public boolean isSoftEdgesEnabled() {
        return this.softEdgesEnabled;
    }

    @Override
    public void setSoftEdgesEnabled(boolean value) {
        this.softEdgesEnabled = value;
    }

    public boolean isReflectionEnabled() {
        return this.reflectionEnabled;
    }

    @Override
    public void setReflectionEnabled(boolean value) {
        this.reflectionEnabled = value;
    }

    ShapeCollection3 getFillFormats() {
        return this.fillFormats;
    }

    SizeF2 getLighting() {
        return this.lighting;
    }

    void setLighting(SizeF2 value) {
        lighting = value;
    }

    int getRotation() {
        return this.rotation;
    }

    void setRotation(int value) {
        this.rotation = value;
    }

    int getSpacing() {
        return this.spacing;
    }

    void setSpacing(int value) {
        this.spacing = value;
    }

    /// <summary>
    /// Synchronizes colors
    /// </summary>
    void refresh() {
        getEffects().reset();
        // getColor runs before setColor clears useDefaultColor, so the current default color is
        // converted and then pinned as an explicit color.
        setColor(ValueRenderer.toGrayscale(getColor()));
    }

    @Override
    protected void finalize() throws Exception {
        release(false);
    }

    @Override
    public void dispose() {
        release(true);
        com.belvovio.signature.internal.system.GcUtil.suppressFinalize(this);
    }

    protected void release(boolean disposing) {
        if (!disposed) {
            // Only dispose frees the font and shape formats; the finalizer path just marks the
            // object disposed. Each element must be a ShapeFormat3 or the cast fails.
            if (disposing) {
                if (transform != null)
                    transform.dispose();
                if (fillFormats != null) {
                    Iterator iterator = fillFormats.iterator();
                    while (iterator.hasNext()) {
                        ShapeFormat3 s = (ShapeFormat3) iterator.next();
                        s.dispose();
                    }
                }
            }
            disposed = true;
        }
    }
}
