package com.belvovio.signature.internal.layout;

import com.belvovio.signature.internal.drawing.text.Resolution2;

/**
 * Document page reader
 */
public class PageReader {


    /**
     * Get frame header instance
     */
    public FrameState getHeader() {
        return header;
    }

    /**
     * Set frame header instance
     */
    public void setHeader(FrameState value) {
        header = value;
    }

    /**
     * Get primary plane instance
     */
    public Plane getPrimaryPlane() {
        return primaryPlane;
    }

    /**
     * Set primary plane instance
     */
    public void setPrimaryPlane(Plane value) {
        primaryPlane = value;
    }

    /**
     * Get secondary plane instance
     */
    public Plane getSecondaryPlane() {
        return secondaryPlane;
    }

    /**
     * Set secondary plane instance
     */
    public void setSecondaryPlane(Plane value) {
        secondaryPlane = value;
    }

    /**
     * Get grid instance
     */
    public Grid getGrid() {
        return grid;
    }

    /**
     * Set grid instance
     */
    public void setGrid(Grid value) {
        grid = value;
    }

    /**
     * Get palette instance
     */
    public Palette2 getPalette() {
        return palette;
    }

    /**
     * Set palette instance
     */
    public void setPalette(Palette2 value) {
        palette = value;
    }

    /**
     * Get page index
     */
    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Set page index
     */
    public void setPageIndex(int value) {
        pageIndex = value;
    }

    /**
     * Get clip instance
     */
    public Clip2 getClip() {
        return clip;
    }

    /**
     * Set clip instance
     */
    public void setClip(Clip2 value) {
        clip = value;
    }

    /**
     * Get resolution; always null here
     */
    public Resolution2 getResolution() {
        return null;
    }

    /**
     * Get array of alternative font sources
     */
    public String[] getFontNames() {
        if (header != null && header.getPalette() != null && header.getPalette().getFontNames() != null)
            return header.getPalette().getFontNames();
        return null;
    }

    private FrameState header;
    private Plane primaryPlane;
    private Plane secondaryPlane;
    private Grid grid;
    private Palette2 palette;
    private int pageIndex;
    private Clip2 clip;
}
