package com.belvovio.signature.internal.c.a.pd.internal.rendering3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.RenderingOptions;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * Rendering options for pages.
 */
public class PageSettings extends RenderingOptions {
    /**
     * New pages default to PageMode.PS.
     */
    private PageMode pageMode = PageMode.PS;
    /**
     * Each instance starts at A4 portrait. The getter returns this same mutable Dimension, so a
     * caller that changes it changes this page's size.
     */
    private Dimension pageSize = com.belvovio.signature.internal.c.a.pd.internal.pagesetup.PageSetup2.getPageSize("A4", "Portrait");
    /**
     * Null until set; there is no default margin.
     */
    private Insets margins;
    private String name;
    private boolean visible = true;
    private boolean transparent;
    /**
     * Null until set, meaning no background color has been chosen. This is kept apart from the
     * transparent flag.
     */
    private java.awt.Color background;

    public PageSettings() {
    }

    /**
     * Only the anti-aliasing choice is passed to the base options; every field here keeps its
     * default.
     */
    public PageSettings(boolean useAntiAliase) {
        super(useAntiAliase);
    }

    /**
     * Gets the page size.
     *
     * @return The page size.
     */
    public Dimension getPageSize2() {
        return pageSize;
    }

    /**
     * Sets the page size.
     *
     * @param pageSize The page size.
     */
    public void setPageSize2(Dimension pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Gets the margins.
     *
     * @return The margins.
     */
    public Insets getMargins() {
        return margins;
    }

    /**
     * Sets the margins.
     *
     * @param margins The margins.
     */
    public void setMargins(Insets margins) {
        this.margins = margins;
    }

    /**
     * Get background color.
     *
     * @return background color.
     */
    public java.awt.Color getBackground() {
        return background;
    }

    /**
     * Set background color.
     *
     * @param newBackground background color.
     */
    public void setBackground(java.awt.Color newBackground) {
        background = newBackground;
    }

    /**
     * Gets if page is transparent.
     *
     * @return if page is transparent.
     */
    public boolean isTransparent() {
        return transparent;
    }

    /**
     * Sets if page is transparent.
     *
     * @param transparent if page is transparent.
     */
    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    /**
     * If page is visible.
     *
     * @return True if page is visible.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * If page is visible.
     *
     * @param visible True if page is visible.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Page name.
     *
     * @return Page name.
     */
    public java.lang.String getName() {
        return name;
    }

    /**
     * Page name.
     *
     * @param name Page name.
     */
    public void setName(java.lang.String name) {
        this.name = name;
    }

    public PageMode getPageMode() {
        return pageMode;
    }

    public void setPageMode(PageMode pageMode) {
        this.pageMode = pageMode;
    }
}
