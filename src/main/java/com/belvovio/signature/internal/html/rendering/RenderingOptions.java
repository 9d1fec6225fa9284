/*
 * Holds the settings used when rendering a layout: horizontal and vertical resolution, CSS
 * options, page setup and background color. The constructor fills every field with a fresh
 * default. deepClone starts from a shallow copy and then replaces the page setup, resolutions and
 * CSS options with independent copies.
 */
package com.belvovio.signature.internal.html.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Resolution;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.validation.ArgumentValidator;

/**
 * Represents options for rendering document layout.
 */
public class RenderingOptions implements Cloneable {
    /**
     * Both resolutions default to 300, built through Resolution.to_Resolution.
     */
    private Resolution horizontalResolution = Resolution.to_Resolution(300.0F);
    private Resolution verticalResolution = Resolution.to_Resolution(300.0F);

    private CssOptions css;
    private PageSetup pageSetup;
    private Color3 backgroundColor = new Color3();

    public RenderingOptions() {
        setPageSetup(new PageSetup());
        setCss(new CssOptions());
        // The constructor replaces the initial color with a copy of Color3.defaultColor(), so the
        // shared default is never held directly.
        setBackgroundColor(Color3.defaultColor().copy());
    }

    /**
     Gets CSS layout options.
     */
    public CssOptions getCss() {
        return css;
    }

    /**
     * Private, so the CSS options object is set only by the constructor and by deepClone.
     */
    private void setCss(CssOptions value) {
        css = value;
    }

    /**
     Gets document paging.
     */
    public PageSetup getPageSetup() {
        return pageSetup;
    }

    public void setPageSetup(PageSetup value) {
        pageSetup = value;
    }

    /**
     Gets horizontal image resolution.
     */
    public Resolution getHorizontalResolution() {
        return horizontalResolution;
    }

    public void setHorizontalResolution(Resolution value) {
        ArgumentValidator.checkNotNull(value, "value");
        horizontalResolution = value;
    }

    /**
     Gets background color of target image.
     */
    public Color3 getBackgroundColor() {
        // Returns a copy, so changing the returned color does not change these options.
        return backgroundColor.copy();
    }

    public void setBackgroundColor(Color3 value) {
        // Stores a copy, so later changes to the caller's color do not reach these options; a null
        // value throws when copy() is called.
        backgroundColor = value.copy();
    }

    /**
     Gets vertical image resolution.
     */
    public Resolution getVerticalResolution() {
        return verticalResolution;
    }

    public void setVerticalResolution(Resolution value) {
        ArgumentValidator.checkNotNull(value, "value");
        verticalResolution = value;
    }

    /**
     Creates a copy of current rendering options.
     */
    public RenderingOptions deepClone() {
        // The shallow copy still shares every reference field until the lines below replace them.
        // backgroundColor stays shared, but its copying getter and setter mean neither object can
        // change it through the other.
        RenderingOptions copy = ((RenderingOptions) memberwiseClone());
        copy.setPageSetup(this.getPageSetup().deepClone());
        // Each resolution is rebuilt from its value read in DPI, so the copy has its own
        // Resolution object with the same value.
        copy.setHorizontalResolution(new Resolution(this.horizontalResolution.getValue(UnitType.DPI), UnitType.DPI));
        copy.setVerticalResolution(new Resolution(this.verticalResolution.getValue(UnitType.DPI), UnitType.DPI));
        copy.setCss(this.getCss().deepClone());
        return copy;
    }

    protected Object memberwiseClone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable in practice because the class implements Cloneable; the checked
            // exception is wrapped in an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
