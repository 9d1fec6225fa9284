/*
 * Prints pages through Java's PrinterJob. beginJob sets up the job, the print service and the
 * attribute set. Each beginPage allocates an off-screen buffer (Metafile or Bitmap2), records it
 * with a PageFormat derived from the attributes, and returns a canvas for drawing. endJob hands
 * all collected pages to PrinterJob.print, where the inner PrintablePages reads the shared pages
 * list and scales each buffer into the imageable area. beginJob must run before beginPage, since
 * printerJob and attributes are set there, and the failed flag carries errors across calls.
 */
package com.belvovio.signature.internal.printing3;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.Drawing.Printing.InvalidPrinterException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.SystemException;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.Color2;
import com.belvovio.signature.internal.graphics.RasterImage2;
import com.belvovio.signature.internal.graphics.IntPoint;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.graphics.Dimensions;
import com.belvovio.signature.internal.graphics.PaintSource;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.Metafile;
import com.belvovio.signature.internal.c.a.i.internal.printsettings.SettingsAdapter;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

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

public class PrintRenderer extends BasePrintController {

    /**
     * Holds one entry per beginPage call, in order. PrintablePages reads it by page index when the
     * job prints.
     */
    private final List<PageEntry> pages = new List<PageEntry>();

    /**
     * When true, each page is recorded into a Metafile and replayed as drawing commands at print
     * time; otherwise it goes into a Bitmap2 that is drawn as an image.
     */
    private boolean rasterize = false;
    public boolean getRasterize() {
        return rasterize;
    }
    public void setRasterize(boolean value) { rasterize = value; }

    /**
     * The canvas for the current page; endPage disposes it and sets it to null.
     */
    private GraphicsCanvas graphics;
    /**
     * Set when the print service cannot be assigned or when printing throws. endPage and endJob
     * turn it into exceptions.
     */
    private boolean failed;
    private PrinterJob printerJob;
    /**
     * Attribute set taken from SettingsAdapter. The job name is added to it, toPageFormat reads it
     * for each page, and print receives it.
     */
    private PrintRequestAttributeSet attributes;
    private SettingsAdapter pageSetup;

    @Override
    public void beginJob(PreviewContext context, PrintEventArgs e) {
        super.beginJob(context, e);

        if (!context.getPrinterSettings().isValidPrinter()) {
            throw new InvalidPrinterException(context.getPrinterSettings());
        }

        PrinterSettings settings = context.getPrinterSettings();
        String printerName = settings.getPrinterName();
        printerJob = PrinterJob.getPrinterJob();

        // The same PrintablePages object answers both the page count and the drawing of each page.
        PrintablePages ps = new PrintablePages();
        printerJob.setPageable(ps);
        pageSetup = new SettingsAdapter(settings);
        attributes = pageSetup.getSettings().getAttributes();

        addJobName(attributes, context);

        PrintService service = findPrintService(printerName);

        // A PrinterException sets failed and cancels the job instead of propagating.
        try {
            printerJob.setPrintService(service);
        } catch (PrinterException ex) {
            failed = true;
        }

        if (failed)
            e.setCancel(true);
    }

    @Override
    public GraphicsCanvas beginPage(PreviewContext context, FrameEventArgs e) {
        super.beginPage(context, e);

        PageSettings ps = e.getHandler();
        printer = context.getPrinterSettings().createPrinterHandle(ps);
        Dimensions pageSize = e.getSecondBuffer().getPageSize();
        // Binds this page's settings into the adapter before the page format is computed below.
        pageSetup.bind(ps);

        float width = pageSize.getWidth() - (e.getHandler().getMargins().getLeft() + e.getHandler().getMargins().getRight());
        float height = pageSize.getHeight() - (e.getHandler().getMargins().getBottom() + e.getHandler().getMargins().getTop());
        // Subtracts the horizontal and vertical margins and scales by 96/72. A page 612 wide with
        // 36 on each side gives 540, then 720 pixels.
        Dimensions dpi = new Dimensions((int) (width * 96 / 72.0f), (int) (height * 96 / 72.0f));

        RasterImage2 buffer = null;
        if (rasterize)
            buffer = new Metafile(dpi.getWidth(), dpi.getHeight(), true, (String) null);
        else
            buffer = new Bitmap2(dpi.getWidth(), dpi.getHeight());

        // The format is computed now and stored with its buffer, so each collected page keeps the
        // format it had when it began.
        PageFormat pf = toPageFormat(attributes);
        pages.addItem(new PageEntry(buffer, pf));

        graphics = GraphicsCanvas.createForCompat(buffer);
        graphics.setStrokeCap(1);
        // Fills the entire buffer with white before the caller draws.
        graphics.clearColor(new PaintSource(Color2.getWhite().copy()), new IntRect(new IntPoint(0, 0), new Dimensions(buffer.getWidth(), buffer.getHeight())));

        // Passes the default page settings' left and top margins to the canvas, but only when the
        // context asks for the origin at the margins.
        if (context.isOriginAtMargins()) {
            graphics.setSize(
                    context
                            .getDefaultPageSettings()
                            .getMargins()
                            .getLeft(),
                    context
                            .getDefaultPageSettings()
                            .getMargins()
                            .getTop()
            );
        }

        return graphics;
    }


    /**
     * Starts from the job's default page and returns it unchanged when there is no service, no
     * attribute set, or none of media, printable area and orientation among the attributes.
     * Otherwise, media sets the paper size, a printable area sets the imageable area, and
     * orientation sets the PageFormat orientation.
     */
    public PageFormat toPageFormat(PrintRequestAttributeSet attributes) {

        PrintService svc = this.printerJob.getPrintService();
        if (svc == null) {
            return printerJob.defaultPage();
        }

        PageFormat pf = this.printerJob.defaultPage();
        if (attributes == null) {
            return pf;
        }

        Media m = (Media) attributes.get(Media.class);
        MediaPrintableArea mpa = (MediaPrintableArea) attributes.get(MediaPrintableArea.class);
        OrientationRequested orientation = (OrientationRequested) attributes.get(OrientationRequested.class);

        if ((m == null) && (mpa == null) && (orientation == null)) {
            return pf;
        }

        Paper paper = pf.getPaper();

        // Without an explicit printable area, the first area the service reports for these
        // attributes is used, if there is one.
        if ((mpa == null) && (m != null) && (svc.isAttributeCategorySupported(MediaPrintableArea.class))) {

            Object o = svc.getSupportedAttributeValues(MediaPrintableArea.class, null, attributes);

            if ((o instanceof MediaPrintableArea[]) && (((MediaPrintableArea[]) o).length > 0)) {
                mpa = ((MediaPrintableArea[]) o)[0];
            }
        }

        if ((m != null) && (svc.isAttributeValueSupported(m, null, attributes)) && ((m instanceof MediaSizeName))) {
            MediaSizeName msn = (MediaSizeName) m;
            MediaSize mediaSize = MediaSize.getMediaSizeForName(msn);
            if (mediaSize != null) {
                // MediaSize gives inches at 25400 units, and times 72 gives points. A 210 by 297
                // mm sheet becomes about 595 by 842, with a 5 point inset on every side as the
                // first imageable area.
                double width = mediaSize.getX(25400) * 72.0D;
                double height = mediaSize.getY(25400) * 72.0D;
                paper.setSize(width, height);
                paper.setImageableArea(5.0D, 5.0D, width - 10.0D, height - 10.0D);
            }

        }

        // Runs after the media step, so a supported printable area replaces the 5 point inset.
        if ((mpa != null) && (svc.isAttributeValueSupported(mpa, null, attributes))) {
            int units = 25400;
            float[] pgnt = mpa.getPrintableArea(units);
            for (int i = 0; i < pgnt.length; i++) {
                pgnt[i] *= 72.0F;
            }

            paper.setImageableArea(pgnt[0], pgnt[1], pgnt[2], pgnt[3]);
        }

        if ((orientation != null) && (svc.isAttributeValueSupported(orientation, null, attributes))) {
            int orient;
            // Maps to PageFormat's REVERSE_LANDSCAPE (2), LANDSCAPE (0) and PORTRAIT (1). Any
            // other requested value counts as portrait.
            if (orientation.equals(OrientationRequested.REVERSE_LANDSCAPE)) {
                orient = 2;
            } else if (orientation.equals(OrientationRequested.LANDSCAPE)) {
                orient = 0;
            } else {
                orient = 1;
            }
            pf.setOrientation(orient);
        }

        pf.setPaper(paper);

        return pf;
    }


    @Override
    public void endPage(PreviewContext context, FrameEventArgs e) {
        // The finally block disposes the canvas even when failed throws, but super.endPage is
        // skipped in that case.
        try {
            if (failed)
                throw new SystemException();
        } finally {
            graphics.dispose();
            graphics = null;
        }
        super.endPage(context, e);
    }

    @Override
    public void endJob(PreviewContext context, PrintEventArgs b) {
        // A cancelled job, including one cancelled by beginJob, returns without printing or
        // calling super.endJob.
        if (b.isCancel())
            return;

        // Every collected page is printed by this one call. Any exception it throws sets failed,
        // which is reported after super.endJob runs.
        try {
            printerJob.print(attributes);
        } catch (Exception e) {
            failed = true;
        }

        super.endJob(context, b);
        if (failed) {
            throw new InvalidPrinterException(context.getPrinterSettings());
        }
    }

    private void addJobName(PrintRequestAttributeSet attributes, PreviewContext context) {
        attributes.add(new JobName(context.getDocumentName(), Locale.getDefault()));
    }

    /**
     * Needs an exact name match; otherwise it returns the default service, which the platform
     * reports as null when none exists.
     */
    private PrintService findPrintService(String name) {
        PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);

        for (PrintService service : services) {
            if (service.getName().equals(name))
                return service;
        }

        return PrintServiceLookup.lookupDefaultPrintService();
    }

    /**
     * Acts as both the Pageable and the Printable. getPrintable returns this object for every
     * index, so print picks the buffer by pageIndex.
     */
    public class PrintablePages implements Pageable, Printable {

        @Override
        public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
            // Any index past the collected pages yields NO_SUCH_PAGE.
            if (pageIndex >= pages.size())
                return Printable.NO_SUCH_PAGE;

            // Moves the origin to the imageable area's corner, truncated to whole units, before
            // scaling.
            graphics.translate((int) pageFormat.getImageableX(), (int) pageFormat.getImageableY());

            PageEntry entry = pages.get_Item(pageIndex);
            RasterImage2 buffer = entry.getGraphics();

            setRenderingHints((Graphics2D) graphics);

            // The smaller of the two imageable-area ratios is used for both axes, so the whole
            // buffer fits. For example, an imageable height of 792 over a buffer 816 high gives
            // 0.97.
            double scaleY = pageFormat.getImageableHeight() / buffer.getHeight();
            double scaleX = pageFormat.getImageableWidth() / buffer.getWidth();
            double scale = Math.min(scaleY, scaleX);

            ((Graphics2D) graphics).scale(scale, scale);

            // A Metafile is replayed as drawing commands on a canvas that wraps the printer
            // graphics. A Bitmap2 is drawn as an image at the translated origin.
            if (buffer instanceof Metafile) {
                ((Metafile) buffer).playRecordTransformed(GraphicsCanvas.create((Graphics2D) graphics), null);
            } else {
                graphics.drawImage(toBufferedImage((Bitmap2) buffer, pageFormat), 0, 0, null);
            }

            return Printable.PAGE_EXISTS;
        }

        private void setRenderingHints(Graphics2D g2) {
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
            g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        }

        private BufferedImage toBufferedImage(Bitmap2 b, PageFormat pf) {
            return b.getSupportedDimensions();
        }

        @Override
        public int getNumberOfPages() {
            return pages.size();
        }

        /**
         * Returns the format computed in beginPage for that page.
         */
        @Override
        public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
            return pages.get_Item(pageIndex).getFormat();
        }

        @Override
        public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
            return this;
        }
    }

    /**
     * Pairs a page's buffer with the PageFormat computed for it in beginPage.
     */
    private static class PageEntry {
        private final RasterImage2 graphics;
        private final PageFormat format;

        public PageEntry(RasterImage2 graphics, PageFormat format) {
            this.graphics = graphics;
            this.format = format;
        }

        public RasterImage2 getGraphics() {
            return graphics;
        }

        public PageFormat getFormat() {
            return format;
        }
    }
}
