/*
 * Sends a document to a physical printer through the Java print API by rendering every page
 * off-screen first and printing them all at the end. onStartPrint picks the print service and
 * builds the attribute set. Each onStartPage call creates a page image, records it together with a
 * PageFormat, and returns a canvas that the visitor draws on. onEndPrint then calls
 * PrinterJob.print, which calls back into PageablePrintable to draw the stored images in order.
 * printFailed is shared by all of these steps: once it is set, onEndPage aborts the run and
 * onEndPrint throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.printing;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SolidBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.Metafile;
import com.belvovio.signature.internal.c.a.pd.internal.printsupport.PrintConfig;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AbortException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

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
import java.util.Locale;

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

public class JavaPrinter extends PrintEngine {

    /**
     * One entry is added per started page, in print order, and the list index is the page index
     * that PageablePrintable uses.
     */
    private GenericList<PageEntry> pages = new GenericList<PageEntry>();
    /**
     * Graphics for the page currently being drawn; onEndPage sets it back to null.
     */
    private GraphicsContext canvas;
    /**
     * Set when the print service cannot be assigned, when printing throws, or when a job listener
     * reports failure or a need for attention.
     */
    private boolean printFailed;
    private PrinterJob printerJob;
    /**
     * Built from the printer settings in onStartPrint, holds the job name, and is used both for
     * every page format and for the final print call.
     */
    private PrintRequestAttributeSet attributes;
    private PrintConfig settings;
    private boolean rasterMode = false;

    public boolean isRasterMode() {
        return rasterMode;
    }

    public void setRasterMode(boolean rasterMode) {
        this.rasterMode = rasterMode;
    }

    @Override
    public void onStartPrint(PdfVisitor visitor, PrintState ps) {
        super.onStartPrint(visitor, ps);
        if (!visitor.getPrinterSettings().isValid()) {
            throw new PrinterException2(visitor.getPrinterSettings());
        }
        if (visitor.getPrinterSettings().getIgnoreMargins()) {
        }
        PrinterSettings pts = visitor.getPrinterSettings();
        String printerName = pts.getPrinterName();
        printerJob = PrinterJob.getPrinterJob();
        PageablePrintable printable = new PageablePrintable();

        printerJob.setPageable(printable);
        settings = new PrintConfig(pts);
        attributes = settings.getPrintRequest().getAttributeSet();
        addJobName(attributes, visitor);
        // Lookup falls back to the default service when no printer name matches.
        PrintService service = findPrintService(printerName);

        try {
            printerJob.setPrintService(service);
        } catch (java.awt.print.PrinterException e) {
            printFailed = true;
        }
        if (printFailed) {
            ps.setCancelled(true);
        }
    }

    @Override
    public GraphicsContext onStartPage(PdfVisitor visitor, PageContext ctx) {
        super.onStartPage(visitor, ctx);
        PageSettings pageInfo = ctx.getPageInfo();
        document = visitor.getPrinterSettings().createPrintContext(pageInfo);
        Size2 compute = ctx.getClipBox().getSize();

        // This runs before toPageFormat, so the format stored for the page is derived from the
        // shared attribute set after it has been applied for this page.
        settings.applyPageSettings(pageInfo);

        float valueWidth = compute.getWidth() - (ctx.getPageInfo().getMargins().getLeft() + ctx.getPageInfo().getMargins().getRight());
        float valueHeight = compute.getHeight() - (ctx.getPageInfo().getMargins().getBottom() + ctx.getPageInfo().getMargins().getTop());
        int dpix = ctx.getPageInfo().getPrinterResolution().getX();
        int dpiy = ctx.getPageInfo().getPrinterResolution().getY();
        Size2 size2 = new Size2((int) (valueWidth * dpix / 72f), (int) (valueHeight * dpiy / 72f));
        ImageBase bm = null;

        // When rasterMode is true the page is captured in a Metafile and later replayed as drawing
        // commands. Otherwise it is drawn into a Bitmap2.
        if (rasterMode) {
            bm = new Metafile(size2.getWidth(), size2.getHeight(), true, null);
        } else {
            bm = new Bitmap2(size2.getWidth(), size2.getHeight());
        }
        bm.setResolution(dpiy, dpix);
        PageFormat pageFormat = toPageFormat(attributes);
        PageEntry entry = new PageEntry(bm, pageFormat);

        pages.addItem(entry);
        canvas = GraphicsContext.createLayered(bm);
        canvas.setCapStyle(1);
        // The whole image is filled with the background colour before the visitor draws, so any
        // area left undrawn prints as background.
        canvas.fillRectangle(new SolidBrush2(Color3.getBackground().copy()), new Rectangle3(new Point2(0, 0), new Size2(bm.getWidth29(), bm.getHeight27())));

        // The origin is shifted by the default page settings' left and top margins, not by this
        // page's own margins.
        if (visitor.isOriginAtMargins()) {
            canvas.translateTransform(visitor.getDefaultPageSettings().getMargins().getLeft(), visitor.getDefaultPageSettings().getMargins().getTop());
        }
        return canvas;
    }

    /**
     * Copies the job's default page and makes the imageable area cover the full sheet, then lets
     * validatePage fit that area to what the printer accepts.
     */
    private PageFormat createDefaultPageFormat() {
        PageFormat pageFormat = printerJob.defaultPage();
        PageFormat copy = (PageFormat) pageFormat.clone();
        Paper paper = pageFormat.getPaper();

        paper.setImageableArea(0, 0, pageFormat.getWidth(), pageFormat.getHeight());
        copy.setPaper(paper);

        return printerJob.validatePage(copy);
    }

    /**
     * Builds a PageFormat in points from the media, printable area and orientation attributes,
     * starting from the job's default page. It returns that default unchanged when there is no
     * service or attribute set, or when none of the three attributes is present.
     */
    public PageFormat toPageFormat(PrintRequestAttributeSet attrTge) {
        PrintService service = printerJob.getPrintService();
        PageFormat pageFormat = printerJob.defaultPage();

        if (service == null || attrTge == null) {
            return pageFormat;
        }

        Media media = (Media) attrTge.get(Media.class);
        MediaPrintableArea mpa = (MediaPrintableArea) attrTge.get(MediaPrintableArea.class);
        OrientationRequested orientationRequested = (OrientationRequested) attrTge.get(OrientationRequested.class);

        if (media == null && mpa == null && orientationRequested == null) {
            return pageFormat;
        }

        Paper paper = pageFormat.getPaper();

        // When only a media is requested, the first printable area that the service supports for
        // these attributes is used instead.
        if (mpa == null && media != null && service.isAttributeCategorySupported(MediaPrintableArea.class)) {
            Object tmp = service.getSupportedAttributeValues(MediaPrintableArea.class, null, attrTge);

            if (tmp instanceof MediaPrintableArea[] && ((MediaPrintableArea[]) tmp).length > 0) {
                mpa = ((MediaPrintableArea[]) tmp)[0];
            }
        }

        // The unit of 25400 makes MediaSize and MediaPrintableArea report inches, and multiplying
        // by 72 turns inches into points.
        final int MM1016THS = 25400;

        if (media != null && service.isAttributeValueSupported(media, null, attrTge) && media instanceof MediaSizeName) {
            MediaSize msize = MediaSize.getMediaSizeForName((MediaSizeName) media);

            if (msize != null) {
                double inch = 72.0D;
                // For example, a media of 8.5 by 11 inches gives a 612 by 792 point paper, with an
                // imageable area inset by 5 points on each side, 602 by 782. A supported printable
                // area checked below replaces that inset.
                double wid = inch * msize.getX(MM1016THS);
                double hgt = inch * msize.getY(MM1016THS);

                paper.setSize(wid, hgt);
                paper.setImageableArea(5, 5, wid - 10, hgt - 10);
            }
        }

        if (mpa != null && service.isAttributeValueSupported(mpa, null, attrTge)) {
            // The array holds x, y, width and height in inches, and each value is converted to
            // points in place.
            float[] imageablePrintableArea = mpa.getPrintableArea(MM1016THS);

            for (int i = 0; i < imageablePrintableArea.length; i++) {
                imageablePrintableArea[i] = imageablePrintableArea[i] * 72.0F;
            }
            paper.setImageableArea(imageablePrintableArea[0], imageablePrintableArea[1], imageablePrintableArea[2], imageablePrintableArea[3]);
        }

        if (orientationRequested != null && service.isAttributeValueSupported(orientationRequested, null, attrTge)) {
            // Reverse landscape and landscape map to their PageFormat constants. Every other
            // requested orientation becomes portrait.
            int orientation = PageFormat.LANDSCAPE;

            if (orientationRequested.equals(OrientationRequested.REVERSE_LANDSCAPE)) {
                orientation = PageFormat.REVERSE_LANDSCAPE;

            } else {
                if (orientationRequested.equals(OrientationRequested.LANDSCAPE)) {
                    orientation = PageFormat.LANDSCAPE;

                } else {
                    orientation = PageFormat.PORTRAIT;
                }
            }
            pageFormat.setOrientation(orientation);
        }
        // The paper is set after the orientation, so the sizes stay in portrait terms and the
        // PageFormat applies the rotation.
        pageFormat.setPaper(paper);
        return pageFormat;
    }

    @Override
    public void onEndPage(PdfVisitor visitor, PageContext ctx) {
        // The canvas is disposed even when the run is being aborted, and the base hook is reached
        // only when no AbortException is thrown.
        try {
            if (printFailed) {
                throw new AbortException();
            }
        } finally {
            canvas.dispose();
            canvas = null;
        }
        super.onEndPage(visitor, ctx);
    }

    @Override
    public void onEndPrint(PdfVisitor visitor, PrintState ps) {
        // A cancelled run returns here, so nothing is sent to the printer and the base hook does
        // not clear the document.
        if (ps.isCancelled()) {
            return;
        }

        try {
            // Any print failure is recorded in printFailed and reported after the base hook runs.
            printerJob.print(attributes);
        } catch (Exception e) {
            printFailed = true;
        }

        // The base hook runs before a failure is reported, so the document is cleared even when
        // printing failed.
        super.onEndPrint(visitor, ps);
        if (printFailed) {
            throw new PrinterException2(visitor.getPrinterSettings());
        }
    }

    private void addJobName(PrintRequestAttributeSet attributes, PdfVisitor visitor) {
        String jobName = visitor.getDocumentName();

        attributes.add(new JobName(jobName, Locale.getDefault()));
    }

    /**
     * Matches the service name exactly and is case-sensitive. A null name never matches, and in
     * that case the result is the system default service, which can be null when no default
     * exists.
     */
    private PrintService findPrintService(String wantedPrinter) {
        PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);

        for (PrintService service : services) {
            String serviceName = service.getName();

            if (serviceName.equals(wantedPrinter)) {
                return service;
            }
        }
        return PrintServiceLookup.lookupDefaultPrintService();
    }

    /**
     * Failed and needs-attention events set printFailed, which is checked in onEndPage and
     * onEndPrint. All other events are ignored.
     */
    private class JobListener implements PrintJobListener {

        @Override
        public void printDataTransferCompleted(PrintJobEvent pje) {
        }

        @Override
        public void printJobCompleted(PrintJobEvent pje) {
        }

        @Override
        public void printJobFailed(PrintJobEvent pje) {
            printFailed = true;
        }

        @Override
        public void printJobCanceled(PrintJobEvent pje) {
        }

        @Override
        public void printJobNoMoreEvents(PrintJobEvent pje) {
        }

        @Override
        public void printJobRequiresAttention(PrintJobEvent pje) {
            printFailed = true;
        }
    }

    /**
     * Pairs a rendered page image with the PageFormat computed when that page started, so each
     * printed page can keep its own size and orientation.
     */
    private class PageEntry {

        private ImageBase page;
        private PageFormat format;

        public PageEntry(ImageBase pimg, PageFormat pf) {
            this.page = pimg;
            this.format = pf;
        }

        public ImageBase getPage() {
            return this.page;
        }

        public PageFormat getFormat() {
            return format;
        }
    }

    /**
     * Acts as both the page list and the renderer for PrinterJob: the page count and page formats
     * come from pages, and print draws the image at the requested index.
     */
    public class PageablePrintable implements Pageable, Printable {

        @Override
        public int print(Graphics graphics, PageFormat pf, int pi) throws
                java.awt.print.PrinterException {
            // The printing system signals the end of the document through NO_SUCH_PAGE, so any
            // index at or past the number of stored pages stops the job.
            if (pi >= pages.size()) {
                return NO_SUCH_PAGE;
            }
            // Drawing starts at the imageable origin, truncated to whole units, so the margins the
            // printer cannot reach are skipped.
            graphics.translate((int) pf.getImageableX(), (int) pf.getImageableY());

            ImageBase img = pages.get_Item(pi).getPage();

            applyRenderingHints((Graphics2D) graphics);

            // scale the page image to the page format
            double scale1 = pf.getImageableHeight() / img.getHeight27();
            double scale2 = pf.getImageableWidth() / img.getWidth29();
            // Uses the smaller of the two imageable-area-to-image ratios so the whole image fits.
            // For example, 792/1100 = 0.72.
            double scale = Math.min(scale1, scale2);

            ((java.awt.Graphics2D) graphics).scale(scale, scale);

            // A Metafile page is replayed as drawing commands onto the printer graphics, while a
            // bitmap page is converted to a BufferedImage and drawn at the scaled origin.
            if (img instanceof Metafile) {
                ((Metafile) img).getNativeMetafile().renderTo((Graphics2D) graphics);
            } else {
                graphics.drawImage(renderPage((Bitmap2) img, pf), 0, 0, null);
            }

            return Printable.PAGE_EXISTS;
        }

        /**
         * Asks for quality interpolation, color and rendering, turns shape and text antialiasing
         * off, and enables fractional metrics.
         */
        private void applyRenderingHints(Graphics2D g2d) {
            g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
            g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        }

        private BufferedImage renderPage(Bitmap2 bitmap, PageFormat pf) {
            BufferedImage bi = bitmap.toBufferedImage();

            return bi;
        }

        @Override
        public int getNumberOfPages() {
            return pages.size();
        }

        @Override
        public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
            return pages.get_Item(pageIndex).getFormat();
        }

        @Override
        public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
            return this;
        }
    }
}
