/*
 * Prints a document through Java's printing API by recording every page into an in-memory image
 * and sending them all in one job at the end. beginStage checks the printer, creates the
 * PrinterJob with a pageable that reads the shared page list, builds the request attributes and
 * selects a print service. Each createPrinterPage call adds a raster or metafile page sized from
 * the margin bounds and returns a drawing context for it, which onPagePrinted releases. onStageEnd
 * then calls print, and the inner pageable scales each recorded page into its format's imageable
 * area. A failure flag shared by these steps turns print errors into exceptions.
 */
package com.belvovio.signature.internal.printing;

import com.belvovio.signature.internal.external.libs.imaging.internal.printservice.PrintRequestBuilder;
import com.belvovio.signature.internal.arrayutil.CultureContext;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.ImageBase;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.drawing4.Size2;
import com.belvovio.signature.internal.drawing4.SolidBrush2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.PrinterSettingsException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException2;
import com.belvovio.signature.internal.metafile.ppt.MemoryMetafile;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.event.PrintJobEvent;
import javax.print.event.PrintJobListener;

public class PrintJob extends PrintStage {

    /**
     * Recorded pages in print order; the pageable reads this list by index, so its size is the
     * job's page count.
     */
    private GenericList<PrintJob.PageEntry> pages;
    /**
     * Context for the page being recorded; set by createPrinterPage, then released and cleared by
     * onPagePrinted.
     */
    private RenderContext2 pageRecorder;
    /**
     * Read and set by beginStage, onPagePrinted and onStageEnd; nothing resets it, so once true it
     * stays true for this instance.
     */
    private boolean printFailed;
    private PrinterJob printerJob;
    private PrintRequestAttributeSet attributes;
    private PrintRequestBuilder formatProvider;
    /**
     * When true, pages are recorded into MemoryMetafile objects replayed onto the printer
     * graphics; otherwise into RasterImage2 bitmaps drawn as a BufferedImage.
     */
    private boolean metafileMode;

    public PrintJob() {
        this.pages = new GenericList();
        this.metafileMode = false;
    }

    public boolean isMetafileMode() {
        return this.metafileMode;
    }

    public void setMetafileMode(boolean value) {
        this.metafileMode = value;
    }

    /**
     * Runs once before any page is recorded and must precede createPrinterPage, which depends on
     * the job, the attributes and formatProvider set here.
     */
    @Override
    public void beginStage(PrintDocument document, IndexedValue state) {
        super.beginStage(document, state);
        // An unavailable printer fails at once with PrinterSettingsException, before any job or
        // attributes exist.
        if (!document.getPrinterSettings().isPrinterAvailable()) {
            throw new PrinterSettingsException(document.getPrinterSettings());
        } else {
            if (document.getPrinterSettings().getGrayscale()) {
            }

            PrinterSettings settings = document.getPrinterSettings();
            String printerName = settings.getPrinterName();
            this.printerJob = PrinterJob.getPrinterJob();
            PrintJob.PageablePrintable pageable = new PrintJob.PageablePrintable();
            // Registered while the page list is still empty; the pageable reads the list only when
            // printing, so pages added later are still printed.
            this.printerJob.setPageable(pageable);
            this.formatProvider = new PrintRequestBuilder(settings);
            // Kept for resolvePageFormat on each page and for the final print call.
            this.attributes = this.formatProvider.configure().getAttributes();
            this.addJobName(this.attributes, document);
            PrintService service = this.findPrintService(printerName);

            // A service the job rejects does not throw here; it sets the failure flag, and the
            // stage is cancelled through state below.
            try {
                this.printerJob.setPrintService(service);
            } catch (PrinterException e) {
                this.printFailed = true;
            }

            if (this.printFailed) {
                state.setCancel(true);
            }

        }
    }

    /**
     * Called once per page; each call appends a new page, so the page count equals the number of
     * calls.
     */
    @Override
    public RenderContext2 createPrinterPage(PrintDocument document, PrintPageEventArgs args) {
        super.createPrinterPage(document, args);
        PageSettings pageSettings = args.getPageSettings();
        this.printerState = document.getPrinterSettings().createPrintDevice(pageSettings);
        Size2 boundsSize = args.getMarginBounds().getSize();
        this.formatProvider.setOrientation(pageSettings);
        // For example, margin bounds 568 wide with left and right margins of 50 give 468, which
        // the next step turns into (int)(468 * 96 / 72) = 624 pixels; the cast drops any fraction.
        float width = boundsSize.getWidth() - (args.getPageSettings().getMargins().getLeft() + args.getPageSettings().getMargins().getRight());
        float height = boundsSize.getHeight() - (args.getPageSettings().getMargins().getBottom() + args.getPageSettings().getMargins().getTop());
        // points to pixels at 96 dpi
        Size2 pageSize = new Size2((int) (width * 96.0F / 72.0F), (int) (height * 96.0F / 72.0F));
        Object pageImage = null;
        // Both branches produce an ImageBase subtype, which the casts below rely on.
        if (this.metafileMode) {
            pageImage = new MemoryMetafile(pageSize.getWidth(), pageSize.getHeight(), true, (String) null);
        } else {
            pageImage = new RasterImage2(pageSize.getWidth(), pageSize.getHeight());
        }

        // Resolved per page from the shared attributes, so each entry keeps the format in effect
        // when it was recorded.
        PageFormat pageFormat = this.resolvePageFormat(this.attributes);
        this.pages.append(new PrintJob.PageEntry((ImageBase) pageImage, pageFormat));
        this.pageRecorder = RenderContext2.wrap((ImageBase) pageImage);
        this.pageRecorder.setFillRule(1);
        // Covers the full image rectangle with one solid brush before the caller draws anything.
        this.pageRecorder.fillText(new SolidBrush2(DrawingColor.predefinedColor164().copy()), new Rect2(new IntPoint(0, 0), new Size2(((ImageBase) pageImage).getWidth12(), ((ImageBase) pageImage).getHeight12())));
        // With hard margins, the document's left and top margins are passed to shear on the
        // context before it is returned, so all of the caller's drawing goes through that
        // adjustment.
        if (document.hasHardMargins()) {
            this.pageRecorder.shear(document.getPageSettings().getMargins().getLeft(), document.getPageSettings().getMargins().getTop());
        }

        return this.pageRecorder;
    }

    private PageFormat createDefaultPageFormat() {
        PageFormat defaultFormat = this.printerJob.defaultPage();
        PageFormat copy = (PageFormat) defaultFormat.clone();
        Paper paper = defaultFormat.getPaper();
        paper.setImageableArea(0.0D, 0.0D, defaultFormat.getWidth(), defaultFormat.getHeight());
        copy.setPaper(paper);
        return this.printerJob.validatePage(copy);
    }

    /**
     * Starts from the job's default page and overlays media size, printable area and orientation
     * from the set, each only if the current service supports that value; with no service, no set,
     * or none of the three attributes, the default page is returned unchanged.
     */
    public PageFormat resolvePageFormat(PrintRequestAttributeSet set) {
        PrintService printService = this.printerJob.getPrintService();
        PageFormat format = this.printerJob.defaultPage();
        if (printService != null && set != null) {
            Media media = (Media) set.get(Media.class);
            MediaPrintableArea area = (MediaPrintableArea) set.get(MediaPrintableArea.class);
            OrientationRequested requested = (OrientationRequested) set.get(OrientationRequested.class);
            if (media != null || area != null || requested != null) {
                // getPaper returns a copy, so the edits below take effect only through setPaper at
                // the end.
                Paper paper = format.getPaper();
                // With media but no explicit area, the first printable area the service lists for
                // this set is used.
                if (area == null && media != null && printService.isAttributeCategorySupported(MediaPrintableArea.class)) {
                    Object supportedValues = printService.getSupportedAttributeValues(MediaPrintableArea.class, null, set);
                    if (supportedValues instanceof MediaPrintableArea[] && ((MediaPrintableArea[]) supportedValues).length > 0) {
                        area = ((MediaPrintableArea[]) supportedValues)[0];
                    }
                }

                // A named media size sets the paper in points with a 5-point border; ISO A4, 210
                // by 297 mm, gives about 595 by 842 points and an imageable area of about 585 by
                // 832 starting at 5,5.
                if (media != null && printService.isAttributeValueSupported(media, null, set) && media instanceof MediaSizeName) {
                    MediaSize mediaSize = MediaSize.getMediaSizeForName((MediaSizeName) media);
                    if (mediaSize != null) {
                        double pointsPerInch = 72.0D;
                        // 25400 is the javax.print INCH unit, so getX and getY return inches,
                        // which are then turned into points.
                        double paperWidth = (double) mediaSize.getX(25400) * pointsPerInch;
                        double paperHeight = (double) mediaSize.getY(25400) * pointsPerInch;
                        paper.setSize(paperWidth, paperHeight);
                        paper.setImageableArea(5.0D, 5.0D, paperWidth - 10.0D, paperHeight - 10.0D);
                    }
                }

                // Applied after the media step, so a supported printable area replaces the 5-point
                // border.
                if (area != null && printService.isAttributeValueSupported(area, null, set)) {
                    float[] printableArea = area.getPrintableArea(25400);

                    // Converts inches to points in place; the array holds x, y, width and height,
                    // the same order setImageableArea takes.
                    for (int i = 0; i < printableArea.length; ++i) {
                        printableArea[i] *= 72.0F;
                    }

                    paper.setImageableArea((double) printableArea[0], (double) printableArea[1], (double) printableArea[2], (double) printableArea[3]);
                }

                if (requested != null && printService.isAttributeValueSupported(requested, null, set)) {
                    int orientation;
                    // Maps to PageFormat constants: REVERSE_LANDSCAPE is 2, LANDSCAPE 0 and
                    // anything else PORTRAIT 1.
                    if (requested.equals(OrientationRequested.REVERSE_LANDSCAPE)) {
                        orientation = 2;
                    } else if (requested.equals(OrientationRequested.LANDSCAPE)) {
                        orientation = 0;
                    } else {
                        orientation = 1;
                    }

                    format.setOrientation(orientation);
                }

                format.setPaper(paper);
            }

            return format;
        } else {
            return format;
        }
    }

    @Override
    public void onPagePrinted(PrintDocument document, PrintPageEventArgs args) {
        // The finally block releases and clears the page context even when a failure is thrown, so
        // no later page reuses it; the base handler runs only when no exception escapes.
        try {
            if (this.printFailed) {
                throw new SystemException2();
            }
        } finally {
            this.pageRecorder.release();
            this.pageRecorder = null;
        }

        super.onPagePrinted(document, args);
    }

    @Override
    public void onStageEnd(PrintDocument document, IndexedValue state) {
        // A cancelled stage, including one cancelled by beginStage after a rejected service, skips
        // printing and the base stage end.
        if (!state.isCancel()) {
            try {
                // Sends every recorded page in this one call; the job calls back into
                // PageablePrintable for each page.
                this.printerJob.print(this.attributes);
            } catch (Exception e) {
                // Print errors set the failure flag and are reported after the base stage end.
                this.printFailed = true;
            }

            super.onStageEnd(document, state);
            if (this.printFailed) {
                throw new PrinterSettingsException(document.getPrinterSettings());
            }
        }
    }

    private void addJobName(PrintRequestAttributeSet set, PrintDocument document) {
        set.add(new JobName(document.getDocumentName(), CultureContext.getCulture()));
    }

    /**
     * Compares names exactly, case included, and returns the first match; with no match it returns
     * the default service, which can be null when none is set.
     */
    private PrintService findPrintService(String printerName) {
        PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
        PrintService[] candidates = services;
        int count = services.length;

        for (int i = 0; i < count; ++i) {
            PrintService service = candidates[i];
            if (service.getName().equals(printerName)) {
                return service;
            }
        }

        return PrintServiceLookup.lookupDefaultPrintService();
    }

    /**
     * Pairs a recorded page image with the page format resolved when it was recorded.
     */
    private class PageEntry {
        private ImageBase graphic;
        private PageFormat pageFormat;

        public PageEntry(ImageBase graphic, PageFormat pageFormat) {
            this.graphic = graphic;
            this.pageFormat = pageFormat;
        }

        public ImageBase getGraphic() {
            return this.graphic;
        }

        public PageFormat getPageFormat2() {
            return this.pageFormat;
        }
    }

    private class PrintJobWatcher implements PrintJobListener {
        public void printDataTransferCompleted(PrintJobEvent event) {
        }

        public void printJobCompleted(PrintJobEvent event) {
        }

        public void printJobFailed(PrintJobEvent event) {
            PrintJob.this.printFailed = true;
        }

        public void printJobCanceled(PrintJobEvent event) {
        }

        public void printJobNoMoreEvents(PrintJobEvent event) {
        }

        public void printJobRequiresAttention(PrintJobEvent event) {
            PrintJob.this.printFailed = true;
        }
    }

    /**
     * Acts as both the Pageable and the Printable for every page, reading the outer page list by
     * index at print time.
     */
    public class PageablePrintable implements Pageable, Printable {
        public int print(Graphics graphics, PageFormat format, int pageIndex) throws PrinterException {
            // 1 is Printable.NO_SUCH_PAGE and 0 below is PAGE_EXISTS; an index past the recorded
            // pages ends the job.
            if (pageIndex >= PrintJob.this.pages.size()) {
                return 1;
            } else {
                // Translating before scaling keeps the imageable-area offset in unscaled units.
                graphics.translate((int) format.getImageableX(), (int) format.getImageableY());
                ImageBase image = ((PrintJob.PageEntry) PrintJob.this.pages.getItem(pageIndex)).getGraphic();
                this.configureRendering((Graphics2D) graphics);
                // Uses the smaller of the two imageable-area ratios, so the whole image fits. For
                // example, 468 by 648 points over a 624 by 864 pixel image gives 0.75.
                double scale = Math.min((double) format.getImageableHeight() / (double) image.getHeight12(), (double) format.getImageableWidth() / (double) image.getWidth12());
                ((Graphics2D) graphics).scale(scale, scale);
                // Metafile pages are replayed as records onto the printer graphics; raster pages
                // are drawn as one image at the translated origin.
                if (image instanceof MemoryMetafile) {
                    ((MemoryMetafile) image).renderRecord(RenderContext2.wrap((Graphics2D) graphics), null);
                } else {
                    graphics.drawImage(this.renderPage((RasterImage2) image, format), 0, 0, null);
                }

                return 0;
            }
        }

        private void configureRendering(Graphics2D graphics) {
            graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            graphics.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
            graphics.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        }

        private BufferedImage renderPage(RasterImage2 image, PageFormat format) {
            return image.getBufferedImage();
        }

        public int getNumberOfPages() {
            return PrintJob.this.pages.size();
        }

        /**
         * Each page keeps its own format, so pages with different paper or orientation can share
         * one job.
         */
        public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
            return ((PrintJob.PageEntry) PrintJob.this.pages.getItem(pageIndex)).getPageFormat2();
        }

        /**
         * The same object serves every index, since print looks up the page itself.
         */
        public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
            return this;
        }
    }
}
