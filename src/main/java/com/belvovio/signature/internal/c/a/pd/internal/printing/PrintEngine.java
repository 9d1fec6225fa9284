/*
 * Drives one print run through overridable hooks. print2 starts the run through the visitor, calls
 * onStartPrint, loops over pages in printPages (onStartPage, visitor.printPage, onEndPage), and
 * finally calls visitor.endPrint and onEndPrint. The document field is shared state: onStartPrint
 * sets it, subclasses replace it per page, createPage reads it for page bounds, and onEndPrint
 * clears it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.printing;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.rendering.PrintSource;

public abstract class PrintEngine {

    PrintSource document;

    protected PrintEngine() {
        super();
    }

    public boolean isPreview() {
        return false;
    }

    private PageContext createPage(PageSettings ret) {
        // The content rectangle is the page bounds inset by the margins. For example, bounds of
        // 850 by 1100 with margins of 100 on every side give a content box at (100, 100) of size
        // 650 by 900. The canvas starts null until printPages installs one.
        Rectangle3 compute = ret.getBounds(document);
        return new PageContext(null, new Rectangle3(ret.getMargins().getLeft(), ret.getMargins().getTop(), compute.getWidth() - (ret.getMargins().getLeft() + ret.getMargins().getRight()), compute.getHeight() - (ret.getMargins().getTop() + ret.getMargins().getBottom())), compute, ret);
    }

    public void onEndPage(PdfVisitor visitor, PageContext ctx) {
    }

    public void onEndPrint(PdfVisitor visitor, PrintState ps) {
        this.document = null;
    }

    public GraphicsContext onStartPage(PdfVisitor visitor, PageContext ctx) {
        return null;
    }

    public void onStartPrint(PdfVisitor visitor, PrintState ps) {
        this.document = visitor.getPrinterSettings().createPrintContext(visitor.getDefaultPageSettings());
    }

    void print2(PdfVisitor visitor) {
        // The margin policy is 1 for preview. Otherwise it is 0 when margins are ignored and 2
        // when they are not.
        int ignoreMarginsPol = 0;
        if (isPreview()) {
            ignoreMarginsPol = 1;
        } else {
            ignoreMarginsPol = visitor.getPrinterSettings().getIgnoreMargins() ? 0 : 2;
        }
        PrintState ps = new PrintState(ignoreMarginsPol);
        visitor.beginPrint(ps);
        // A cancel from beginPrint ends the run through the visitor only, without calling any
        // engine hook.
        if (ps.isCancelled()) {
            visitor.endPrint(ps);
        } else {
            onStartPrint(visitor, ps);
            if (ps.isCancelled()) {
                visitor.endPrint(ps);
                onEndPrint(visitor, ps);
            } else {
                // aborted starts as true, so if printPages throws, the run is still marked
                // cancelled before onEndPrint runs. The inner finally makes sure onEndPrint runs
                // even when visitor.endPrint throws.
                boolean aborted = true;
                try {
                    aborted = printPages(visitor);
                } finally {
                    try {
                        visitor.endPrint(ps);
                        // The non-short-circuit OR keeps an earlier cancel and adds an abort from
                        // the page loop.
                        ps.setCancelled(aborted | ps.isCancelled());
                    } finally {
                        onEndPrint(visitor, ps);
                    }
                }
            }
        }
    }

    boolean printPages(PdfVisitor visitor) {
        // The default page settings are deep-cloned once, so changes the visitor makes through
        // queryPageSettings carry over from page to page without touching the defaults.
        PageIterator customIterator = new PageIterator((PageSettings) visitor.getDefaultPageSettings().deepClone());
        PageContext iterator;
        do {
            visitor.queryPageSettings(customIterator);
            // A cancel during the query ends the loop and reports the run as aborted.
            if (customIterator.isCancelled()) {
                return true;
            }
            iterator = createPage(customIterator.getPageSettings());
            iterator.setCanvas(onStartPage(visitor, iterator));
            try {
                // If printPage throws, onEndPage is skipped but the canvas is still released.
                visitor.printPage(iterator);
                onEndPage(visitor, iterator);
            } finally {
                iterator.releaseCanvas();
            }
            // A page marked finished also returns true, so print2 marks the run as cancelled.
            // Returning false requires the visitor to clear more-pages without finishing.
            if (iterator.isFinished()) {
                return true;
            }
        } while (iterator.hasMorePages());
        return false;
    }
}
