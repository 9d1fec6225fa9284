/*
 * Carries the state of one page through PrintEngine.printPages: the canvas returned by the
 * engine's onStartPage, a content box inside the margins, the clip box of full page bounds, and
 * the page settings. While printing a page, the visitor sets the finished and more-pages flags,
 * and printPages reads them to decide whether to stop or continue.
 */
package com.belvovio.signature.internal.c.a.pd.internal.printing;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ContextBase;

public class PageContext extends ContextBase {

    private PageSettings pageInfo;
    private GraphicsContext canvas;
    private Rectangle3 contentBox = new Rectangle3();
    private Rectangle3 clipBox = new Rectangle3();
    private boolean finished;
    private boolean morePages;

    /**
     * The rectangles are copied into boxes this object owns, so later changes to the caller's
     * rectangles do not affect the page.
     */
    public PageContext(GraphicsContext canvas, Rectangle3 contentRect, Rectangle3 clipRect, PageSettings pageInfo) {
        this.canvas = canvas;
        contentRect.copyTo(contentBox);
        clipRect.copyTo(this.clipBox);
        this.pageInfo = pageInfo;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public GraphicsContext getCanvas() {
        return canvas;
    }

    /**
     * Package-private so that only printPages can install the canvas returned by onStartPage.
     */
    void setCanvas(GraphicsContext value) {
        canvas = value;
    }

    public Rectangle3 getContentBox() {
        return contentBox;
    }

    public Rectangle3 getClipBox() {
        return clipBox;
    }

    public PageSettings getPageInfo() {
        return pageInfo;
    }

    public boolean hasMorePages() {
        return morePages;
    }

    public void setMorePages(boolean morePages) {
        this.morePages = morePages;
    }

    /**
     * Disposes whatever canvas was installed, and printPages calls it after each page, even when
     * printPage throws.
     */
    void releaseCanvas() {
        canvas.dispose();
    }
}
