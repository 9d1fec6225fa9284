/*
 * Queues one page-state command per drawn page. drawPage compares each page's size and rotation
 * with the last ones seen. On the first page or a size change it rebuilds the page descriptor
 * through createPage and adds offset and orientation; rotation is added only when it changes. The
 * constructor primes pageSize and the descriptor from A4 portrait, so both getters return values
 * before any page is drawn.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentstream2;

import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PageDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PageMetricsFactory;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PaperSize;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PaperSizes;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.Orientation;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PclFontMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.pagecommands.PageStateCommand;
import com.belvovio.signature.internal.foundation.rendering.Page2;

/**
 * This class marks boundaries of pages in PCL generated file.
 */
public class PclPageSetup extends ContentWriter
{
    /**
     * The default line width.
     */
    public static final float defaultLineWidth = 9.8f;

    private SizeF2 pageSize;
    private PageDescriptor pageDescriptor;
    /**
     * Starts at 0, so a first page with rotation 0 writes no rotation.
     */
    private int rotation;
    /**
     * Forces the size block on the first page even when the page matches the A4 defaults.
     */
    private boolean first = true;

    public PclPageSetup(RenderContext2 renderer)
    {
        super(renderer);
        PaperSize paperA4 = PaperSizes.getPaperSize("A4", Orientation.PORTRAIT.ordinal());
        float pightFloat = paperA4.getWidth();
        float rightFloat = paperA4.getHeight();
        this.pageSize = new SizeF2(pightFloat, rightFloat);
        createPage((int)(paperA4.getWidth()), (int)(paperA4.getHeight()));
    }

    public void drawPage(Page2 page) throws InterruptedException {
        PageStateCommand pageState = new PageStateCommand();
        // Sizes are truncated to whole units for the descriptor, so 595.3 becomes 595, while
        // pageSize keeps the exact size for the next comparison.
        if (!pageSize.equals(page.getSize()) || first)
        {
            createPage((int)page.getSize().getWidth(), (int)page.getSize().getHeight());
            pageState.setHorizontalPosition(pageDescriptor.getLayout().getOffset());
            // Orientation is 1 when the descriptor's layout is reversed, otherwise 0.
            if( pageDescriptor.getLayout().isReversed())
            {
                pageState.setOrientation(1);
            }
            else
            {
                pageState.setOrientation(0);
            }

            this.pageSize = page.getSize();
            if (first)
            {
                first = false;
            }
        }
        if (rotation != page.getRotation())
        {
            pageState.setRotation(page.getRotation());
            rotation = page.getRotation();
        }

        // Line spacing 0 is set on every page, so the command always carries a value and is queued
        // even when nothing else changed.
        pageState.setLineSpacing(0);
        pageState.hasValues = true;
        this.commands.put(pageState);
    }

    /**
     * Creates PCL descriptor for specified page size
     *
     * @param width The page width.
     * @param height The page height.
     */
    private void createPage(int width, int height) {

        // Each call assigns a new descriptor object, so references taken earlier through
        // getPageDescriptor keep the old metrics.
        PclFontMetrics metrics = PageMetricsFactory.create(width, height);
        this.pageDescriptor = new PageDescriptor(metrics);

    }

    public SizeF2 getPageSize() {
        return pageSize;
    }

    public PageDescriptor getPageDescriptor()
    {
        return pageDescriptor;
    }
}
