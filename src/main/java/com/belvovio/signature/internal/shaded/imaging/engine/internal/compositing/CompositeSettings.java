package com.belvovio.signature.internal.shaded.imaging.engine.internal.compositing;

import com.belvovio.signature.internal.drawing4.RenderContext2;

import java.awt.AlphaComposite;
import java.awt.Composite;

/**
 * Keeps the composite rule and color mode and applies the matching composite
 * to the graphics of a rendering context.
 */
public class CompositeSettings {
    private final RenderContext2 graphics;
    private int rule;
    private int colorMode;

    /**
     * Constructs the CompositeSettings.
     * 
     * @param graphics
     *            rendering context whose graphics receive the composite
     * @param rule
     *            Composite Rule
     * @param mode
     *            Color Rendering Mode
     */
    public CompositeSettings(RenderContext2 graphics, int rule, int mode) {
        this.graphics = graphics;
        this.rule = rule;
        this.colorMode = mode;

        // Applied at construction so the graphics matches the stored rule and mode from the start.
        applyComposite(this.rule, this.colorMode);
    }

    /**
     * Returns composite rule
     * 
     * @return rule
     */
    public int getRule() {
        return rule;
    }

    /**
     * Sets composite rule
     * 
     * @param rule
     *            New compositing rule
     */
    public void setRule(int rule) {
        // Each setter reapplies with the current value of the other setting, and a new composite
        // object replaces the one on the graphics every time.
        this.rule = rule;
        applyComposite(this.rule, this.colorMode);
    }

    /**
     * Returns color mode
     * 
     * @return color mode
     */
    public int getColorMode() {
        return colorMode;
    }

    /**
     * Sets new color mode
     * 
     * @param colorMode
     *            New color mode
     */
    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        applyComposite(this.rule, this.colorMode);
    }

    private void applyComposite(int rule, int colorMode) {
        Composite composite;

        if (needsGamma(colorMode)) {
            composite = new GammaComposite(toAwtComposite(rule));
        } else {
            composite = toAwtComposite(rule);
        }

        // Set new composite onto graphics
        this.graphics.getGraphics3().setComposite(composite);
    }

    private Composite toAwtComposite(int rule) {
        // Rule 1 gives Src, where the source replaces the destination. Every other value,
        // including unknown ones, gives SrcOver.
        return rule == 1 ? AlphaComposite.Src : AlphaComposite.SrcOver;
    }

    private boolean needsGamma(int colorMode) {
        // Only color modes 2 and 3 blend through GammaComposite; all other modes use the plain AWT
        // composite.
        return colorMode == 3 || colorMode == 2;
    }
}
