// Stand-in for the word-processing engine's PageInfo (internal.layout5): size and orientation of a page, from its section's page setup (pages come from explicit breaks; see LayoutCollector).
package com.belvovio.signature.internal.layout5;

/**
 * The size of one page in points, from the section it belongs to.
 */
public class PageInfo {
    private final double width;
    private final double height;
    private final boolean landscape;

    PageInfo(double width, double height, boolean landscape) {
        this.width = width;
        this.height = height;
        this.landscape = landscape;
    }

    public float getWidthInPoints() {
        return (float) width;
    }

    public float getHeightInPoints() {
        return (float) height;
    }

    public boolean getLandscape() {
        return landscape;
    }
}
