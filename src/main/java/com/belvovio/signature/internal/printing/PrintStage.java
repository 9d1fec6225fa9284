/*
 * Runs one print job for a PrintDocument. run fires the begin event, then beginStage creates the
 * print device. printPages then loops: firePrint, page layout, createPrinterPage, firePage and
 * onPagePrinted, until a handler cancels or no more pages remain. The end event and onStageEnd run
 * in finally blocks once beginStage has been reached. Subclasses customise the job by overriding
 * the hooks.
 */
package com.belvovio.signature.internal.printing;

import com.belvovio.signature.internal.codec.core.imaging.internal.printing.PrintServiceHolder;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.RenderContext2;

public abstract class PrintStage {

    PrintServiceHolder printerState;

    protected PrintStage() {
        super();
    }

    private PrintPageEventArgs createPageInfo(PageSettings pageSettings) {
        Rect2 bounds = pageSettings.getBounds(printerState);
        // The content rectangle starts at the left and top margins and shrinks by both margins on
        // each axis. For example, width 100 with left 10 and right 10 gives width 80 at x = 10.
        return new PrintPageEventArgs(null, new Rect2(pageSettings.getMargins().getLeft()
                , pageSettings.getMargins().getTop()
                , bounds.getWidth() - (pageSettings.getMargins().getLeft() + pageSettings.getMargins().getRight())
                , bounds.getHeight() - (pageSettings.getMargins().getTop() + pageSettings.getMargins().getBottom()))
                , bounds, pageSettings);
    }

    public void onPagePrinted(PrintDocument document, PrintPageEventArgs args) {
    }

    public void onStageEnd(PrintDocument document, IndexedValue e) {
        // Drops the device created by beginStage. An override should call super to keep that
        // reset.
        printerState = null;
    }

    public RenderContext2 createPrinterPage(PrintDocument document, PrintPageEventArgs pageInfo) {
        return null;
    }

    public void beginStage(PrintDocument document, IndexedValue e) {

        printerState = document.getPrinterSettings().createPrintDevice(document.getPageSettings());

    }

    void run(PrintDocument document) {

        // The event code is 1 if the stage is skipped, otherwise 0 for grayscale and 2 for colour.
        // With the default isSkipped and grayscale off, it is 2.
        IndexedValue e = new IndexedValue(isSkipped() ? 1 : (document.getPrinterSettings().getGrayscale() ? 0 : 2));
        document.fireBeginStage(e);

        // If a begin handler cancels, beginStage and onStageEnd are not called, but the end event
        // still fires.
        if (e.getCancel()) {
            document.fireEndStage(e);
        } else {
            beginStage(document, e);
            if (e.getCancel()) {
                document.fireEndStage(e);
                onStageEnd(document, e);
            } else {
                // Starts as true, so if printPages throws, the finally blocks still fire the end
                // event and mark the event cancelled before the exception propagates.
                boolean cancelled = true;
                try {
                    cancelled = printPages(document);
                } finally {
                    try {
                        document.fireEndStage(e);
                        // Combines both sources of cancellation: a page handler's cancel (returned
                        // by printPages) or a cancel already set on the event.
                        e.setCancel(cancelled | e.getCancel());
                    } finally {
                        onStageEnd(document, e);
                    }
                }
            }
        }
    }

    boolean printPages(PrintDocument document) {

        // one settings query object is reused for every page
        PrintPageEvent e = new PrintPageEvent((PageSettings) document.getPageSettings().deepClone());
        PrintPageEventArgs pe;

        do {
            document.firePrint(e);
            if (e.getCancel()) {
                return true;
            }
            // The layout uses the settings in e after print handlers ran, so a handler that swaps
            // the page settings changes this page's geometry.
            pe = createPageInfo(e.getPage());
            pe.setGraphics(createPrinterPage(document,pe));
            try {
                document.firePage(pe);
                onPagePrinted(document, pe);
            } finally {
                // Graphics are disposed even if a page handler or onPagePrinted throws.
                pe.disposeGraphics();
            }

            // A cancel on the page event ends the loop before hasMorePages is read.
            if (pe.getCancel()) {
                return true;
            }

        } while (pe.getHasMorePages());

        // false means every page ran without a cancel.
        return false;
    }

    public boolean isSkipped() {
        return false;
    }
}
