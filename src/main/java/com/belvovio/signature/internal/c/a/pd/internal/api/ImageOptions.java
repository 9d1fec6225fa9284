/*
 * Holds mutable settings for image output: aspect preservation, a target page size, font names,
 * lossless and JPEG quality flags, and a font-embedding switch that only package code can reach.
 * Each constructor sets only the values it takes, and the rest keep their field defaults: aspect
 * is preserved, quality is 100, and lossless and embedding are off. The exception list starts
 * empty and is handed out by reference, so callers add to and read the same list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.api;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

public class ImageOptions {

    private boolean preserveAspect = true;
    /**
     * Stays null unless a Dimension constructor or the setter supplies one.
     */
    private Dimension pageSize;
    private List<Exception> exceptions = new ArrayList();
    private String[] fontNames;
    private boolean lossless = false;
    private int jpegQuality = 100;
    private boolean embedFonts = false;

    public ImageOptions(boolean preserveAspect) {
        this.preserveAspect = preserveAspect;
    }

    public ImageOptions(Dimension pageSize) {
        this.pageSize = pageSize;
    }

    public ImageOptions(boolean preserveAspect, Dimension pageSize) {
        this.preserveAspect = preserveAspect;
        this.pageSize = pageSize;
    }

    public boolean isPreserveAspect() {
        return preserveAspect;
    }

    public void setPreserveAspect(boolean preserveAspect) {
        this.preserveAspect = preserveAspect;
    }

    public Dimension getPageSize() {
        return this.pageSize;
    }

    public void setPageSize(Dimension pageSize) {
        this.pageSize = pageSize;
    }

    public List<Exception> getExceptions() {
        return this.exceptions;
    }

    public boolean isLossless() {
        return this.lossless;
    }

    public void setLossless(boolean lossless) {
        this.lossless = lossless;
    }

    public String[] getFontNames() {
        return this.fontNames;
    }

    public void setFontNames(String[] fontNames) {
        this.fontNames = fontNames;
    }

    public int getJpegQuality() {
        return this.jpegQuality;
    }

    public void setJpegQuality(int jpegQuality) {
        // Accepts 0 through 100 inclusive; for example 101 or -1 throws and leaves the previous
        // quality in place.
        if (jpegQuality < 0 || jpegQuality > 100) {
            throw new ArgumentException3("Invalid value for JpegQualityLevel option.");
        }
        this.jpegQuality = jpegQuality;
    }

    public ImageOptions() {
    }

    /**
     * Package-private, so code outside the package reaches this flag through LicenseHelper's
     * isEmbedFonts and setEmbedFonts.
     */
    boolean isEmbedFonts() {
        return this.embedFonts;
    }

    void setEmbedFonts(boolean embedFonts) {
        this.embedFonts = embedFonts;
    }
}
