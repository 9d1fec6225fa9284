package com.belvovio.signature.internal.c.a.b.internal.tiff3;

import com.belvovio.signature.internal.codecs.imaging.engine.internal.images.DeferredImage;

import java.awt.image.BufferedImage;

/**
 * This class wraps the rendering of a page (image frame) in Gif Image File.
 * <p>
 * The frame itself is rendered by {@code loadImage}.
 */
class PageImage extends DeferredImage {

    /**
     * The renderer.
     */
    private final PageRenderer renderer;

    /**
     * The page index.
     */
    private final int pageIndex;

    /**
     * Instantiates a new page image.
     *
     * @param width     the width
     * @param height    the height
     * @param bgcolor   the background
     * @param pageIndex the pageIndex
     * @param rddr      the rddr
     */
    PageImage(int width, int height, int bgcolor, int pageIndex, PageRenderer rddr) {
        // Nothing is rendered here; the frame is drawn in loadImage.
        super(width, height, bgcolor);
        this.pageIndex = pageIndex;
        this.renderer = rddr;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected BufferedImage loadImage() {
        return renderer.renderPage(pageIndex);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DeferredImage withBackground(int backgroundColor) {
        // Keeps the same page index and renderer, so only the background changes and the frame
        // data is reused.
        return new PageImage(width, height, backgroundColor, pageIndex, renderer);
    }

}
