/*
 * Holds the state for one print job: a document name, printer settings, page settings and the
 * PrintStage controller. It also holds four event sources whose dispatch handlers the controller
 * calls back through the fire methods. print() hands the document to the controller's run method,
 * which drives the begin, page and end events. Page settings follow the printer's defaults until
 * setPageSettings is called explicitly.
 */
package com.belvovio.signature.internal.printing;

import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.EventSource;
import com.belvovio.signature.internal.tasks.Enabled;
import com.belvovio.signature.internal.tasks.Metadata;
import com.belvovio.signature.internal.tasks.Priority;

public class PrintDocument implements Releasable {

    /**
     * Replaced by the printer's default page settings on each setPrinterSettings call until
     * pageSettingsChanged becomes true.
     */
    private PageSettings pageSettingsSet;
    private PrinterSettings printerSettings;
    private PrintStage printController;
    private String documentName;
    private boolean hardMarginsSet;
    private boolean pageSettingsChanged;

    @Metadata(text = "document", type = String.class)
    public String getDocumentName() {
        return documentName;
    }

    @Metadata(text = "document", type = String.class)
    public void setDocumentName(String value) {
        // A null name is stored as an empty string, so getDocumentName never returns null once
        // this setter has run.
        if (value == null) {
            value = "";
        }

        documentName = value;
    }

    @Priority(priority = 0)
    @Enabled(enabled = false)
    public PrintStage getPrintController() {
        // A controller set to null is replaced by a new PrintJob here, so print() always has a
        // stage to run.
        if (printController == null) {
            printController = new PrintJob();
        }
        return printController;
    }

    @Priority(priority = 0)
    @Enabled(enabled = false)
    public void setPrintController(PrintStage value) {
        printController = value;
    }

    @Priority(priority = 0)
    @Enabled(enabled = false)
    public PrinterSettings getPrinterSettings() {
        return printerSettings;
    }

    @Priority(priority = 0)
    @Enabled(enabled = false)
    public void setPrinterSettings(PrinterSettings value) {
        if (value == null) {
            value = new PrinterSettings();
        }

        printerSettings = value;
        if (!pageSettingsChanged) {
            // For example, after new PrinterSettings are set, the page settings become those
            // settings' defaults. Once setPageSettings(p) has been called, p stays in place.
            pageSettingsSet = printerSettings.getDefaultPageSettings();
        }
    }

    @Priority(priority = 0)
    @Enabled(enabled = false)
    public PageSettings getPageSettings() {
            return pageSettingsSet;
    }

    @Priority(priority = 0)
    @Enabled(enabled = false)
    public void setPageSettings(PageSettings value) {
        if (value == null) {
            value = new PageSettings();
        }

        pageSettingsSet = value;
        pageSettingsChanged = true;
    }

    public PrintDocument() {
        documentName = "document";
        printerSettings = new PrinterSettings();
        // Page settings are built from the printer settings rather than taken from
        // getDefaultPageSettings. pageSettingsChanged stays false, so a later setPrinterSettings
        // call replaces them.
        pageSettingsSet = new PageSettings(printerSettings);
        printController = new PrintJob();
        hardMarginsSet = false;
    }

    public void release() {
    }

    public void print() {
        // The controller calls back into fireBeginStage, firePrint, firePage and fireEndStage in
        // the order that PrintStage.run sets.
        getPrintController().run(this);
    }

    @Override
    public String toString() {
        return StringHelper.concat(new String[]{"[PrintDocument ", getDocumentName(), "]"});
    }

    AsyncPrintAction beginHandler;

    // each event source installs the handler that forwards to its subscribers
    public final EventSource<AsyncPrintAction> beginEvent = new EventSource<AsyncPrintAction>() {
        {
            // Here this is the anonymous EventSource, not the document. Field initializers run
            // before the constructor body, so all four handler fields are already set when a
            // PrintDocument is constructed.
            beginHandler = new EventDispatcher(this);
        }
    };

    AsyncPrintAction endHandler;

    public final EventSource<AsyncPrintAction> endEvent = new EventSource<AsyncPrintAction>() {
        {
            endHandler = new CompositeEventHandler(this);
        }
    };

    PrintPageEventHandler pageHandler;

    public final EventSource<PrintPageEventHandler> pageEvent = new EventSource<PrintPageEventHandler>() {
        {
            pageHandler = new CompositePrintHandler(this);
        }
    };

    PrintPageHandler printHandler ;

    public final EventSource<PrintPageHandler> printEvent = new EventSource<PrintPageHandler>() {
        {
            printHandler = new CompositeHandler(this);
        }
    };

    protected void fireBeginStage(IndexedValue e) {
        if (beginHandler != null) {
            beginHandler.perform(this, e);
        }
    }

    protected void fireEndStage(IndexedValue e) {
        if (endHandler != null) {
            endHandler.perform(this, e);
        }
    }

    protected void firePage(PrintPageEventArgs e) {
        if (pageHandler != null) {
            pageHandler.invoke(this, e);
        }
    }

    protected void firePrint(PrintPageEvent e) {
        if (printHandler != null) {
            printHandler.firePrintPage(this, e);
        }
    }

    @Metadata(booleanValue = false, type = boolean.class)
    public boolean hasHardMargins() {
        // The flag is sticky. A positive top or left margin on the printer's default page settings
        // sets it to true, and nothing here sets it back to false. For example, top 0 and left 5
        // gives true. This reads the printer defaults, not pageSettingsSet.
        if (printerSettings.getDefaultPageSettings().getMargins().getTop() > 0 || printerSettings.getDefaultPageSettings().getMargins().getLeft() > 0) {
            hardMarginsSet = true;
        }

        return hardMarginsSet;
    }


    @Metadata(booleanValue = false, type = boolean.class)
    public void setHardMarginsSet(boolean hardMarginsSet) {
        // Clearing the flag lasts only until the next hasHardMargins call finds a positive top or
        // left margin again.
        this.hardMarginsSet = hardMarginsSet;
    }
}
