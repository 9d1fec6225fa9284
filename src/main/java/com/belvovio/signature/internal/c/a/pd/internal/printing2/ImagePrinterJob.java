/*
 * Renders a document to image files instead of sending it to a printer. A Printable or Pageable is
 * stored first. print(attributes) then draws page after page onto new BufferedImages sized from
 * the paper of the stored page format, scales each image to the requested media and writes it to a
 * numbered file. Output directory, file prefix and extension come from the print service when it
 * implements OutputSettings and gives a non-null value, and from built-in defaults otherwise.
 * print needs setPrintable(printable, pageFormat) to have been called, because that overload is
 * the only place pageFormat is set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.printing2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

import java.awt.Graphics2D;
import java.awt.HeadlessException;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;

import javax.imageio.ImageIO;
import javax.print.PrintService;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.Size2DSyntax;
import javax.print.attribute.standard.Chromaticity;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;

/**
 * A printer job that renders the pages of a document to image files.
 */
public class ImagePrinterJob extends PrinterJob {

    //
    // Job values.
    //
    private static final String DEFAULT_OUTPUT_DIR = "src/test/resources/com/acme/ms/core/System/Drawing/Printing/Mock/";

    /**
     * Read only to look up output naming; when it is null or not an OutputSettings, the default
     * directory, prefix and extension are used.
     */
    private PrintService printService;
    private int copies;
    private String jobName;

    // A Pageable to be used to print the pages of the document.
    private Pageable pageable = new Book();

    //
    // Render values.
    //
    private PageFormat pageFormat;

    /**
     * Set a simple Printable.
     */
    @Override
    public void setPrintable(Printable printable) {
        // Wraps one Printable so that every page index gets the same printable and the same fresh
        // PageFormat, which defaultPage passes through unchanged.
        setPageable(new PrintableWrapper(defaultPage(new PageFormat()), printable));
    }

    @Override
    public void setPrintService(PrintService printService) {
        this.printService = printService;
    }

    /**
     * Not supported.
     */
    private Printable getPrintable2() {
        throw new NotSupportedException3();
    }

    /**
     * Sets the Printable and the PageFormat to be used.
     */
    @Override
    public void setPrintable(Printable printable, PageFormat pageFormat) {
        // The format is assigned after setPrintable because that call replaces the pageable but
        // leaves this field alone; this format, not the one inside the wrapper, sets the image
        // size in print.
        setPrintable(printable);
        this.pageFormat = pageFormat;
    }

    /**
     * Set a multiple-page Pageable.
     */
    @Override
    public void setPageable(Pageable pageable) throws NullPointerException {
        // Null is rejected, so the Book default or an earlier pageable stays in place.
        if (pageable != null) {
            this.pageable = pageable;
            return;
        } else
            throw new NullPointerException();
    }

    /**
     * Returns the Pageable describing the document to be printed.
     */
    private Pageable getPageable() {
        return pageable;
    }


    /**
     * Not supported.
     */
    @Override
    public boolean printDialog() throws HeadlessException {
        throw new NotSupportedException3();
    }

    /**
     * Not supported.
     */
    @Override
    public PageFormat pageDialog(PageFormat pageFormat) throws HeadlessException {
        throw new NotSupportedException3();
    }

    /**
     * Returns the given page format unchanged.
     *
     * @param pageFormat the page format.
     */
    @Override
    public PageFormat defaultPage(PageFormat pageFormat) {
        return pageFormat;
    }

    @Override
    public PageFormat validatePage(PageFormat page) {
        throw new NotSupportedException3();
    }

    /**
     * Not supported.
     */
    @Override
    public void print() throws PrinterException {
        throw new NotSupportedException3();
    }

    @Override
    public synchronized void print(PrintRequestAttributeSet attributes) {

        // The attribute set must hold a Chromaticity value and a Media value that is a
        // MediaSizeName: chromaticity is dereferenced before the try block, and the media is cast
        // inside it.
        int pageIndex = 0;
        OrientationRequested orientation = (OrientationRequested) attributes.get(OrientationRequested.class);
        Chromaticity chromaticity = (Chromaticity) attributes.get(Chromaticity.class);

        // With all defaults, page 0 is written as DEFAULT_OUTPUT_DIR + "image_" + "_" + "0" +
        // ".png", giving image__0.png.
        File file = new File(getOutputDirectory() + getFilePrefix() + "_" + pageIndex + getFileExtension());
        BufferedImage image = createImage((int) pageFormat.getPaper().getWidth(), (int) pageFormat.getPaper().getHeight(), chromaticity.equals(Chromaticity.COLOR));
        Graphics2D graphics = image.createGraphics();
        // Only index 0 is fetched; with PrintableWrapper the same printable serves every page, and
        // the page index goes to its print method instead.
        Printable printable = getPageable().getPrintable(0);

        try {
            // The loop ends when the printable returns NO_SUCH_PAGE, so the image made for that
            // last call is never written.
            while (printable.print(graphics, pageFormat, pageIndex) == Printable.PAGE_EXISTS) {
                // Data is written in PNG format whatever extension the file name carries.
                ImageIO.write(scaleToMedia(image, MediaSize.getMediaSizeForName((MediaSizeName) attributes.get(Media.class))), "PNG", file);
                pageIndex++;
                file = new File(getOutputDirectory() + getFilePrefix() + "_" + pageIndex + getFileExtension());

                // Each page gets a new image and graphics so that drawing from earlier pages does
                // not carry over.
                image = createImage((int) pageFormat.getPaper().getWidth(), (int) pageFormat.getPaper().getHeight(), chromaticity.equals(Chromaticity.COLOR));
                graphics = image.createGraphics();
            }
        } catch (Exception e) {
            // Any failure, such as an I/O error or a media value of the wrong type, is logged and
            // ends the job; files already written stay in place.
            com.belvovio.signature.internal.c.a.pd.internal.logging.ErrorLogger.log(e.toString(), e);
        }
    }

    private BufferedImage scaleToMedia(BufferedImage image, MediaSize mediaSize) {

        AffineTransform transform = new AffineTransform();
        // The media size in millimetres times 10 gives the target size in pixels. For A4 (210 by
        // 297 mm) that is 2100 by 2970, so a 612 by 792 image scales by about 3.43 across and
        // exactly 3.75 down.
        float xMediaSize = mediaSize.getX(Size2DSyntax.MM) * 10;
        float yMediaSize = mediaSize.getY(Size2DSyntax.MM) * 10;
        float xImageSize = image.getWidth();
        float yImageSize = image.getHeight();

        transform.scale(xMediaSize / xImageSize, yMediaSize / yImageSize);

        com.belvovio.signature.internal.c.a.pd.internal.imageops.ImageTransformer op =
                new com.belvovio.signature.internal.c.a.pd.internal.imageops.ImageTransformer(transform, 2);
        return op.filter(image, null);
    }

    private String getOutputDirectory() {
        // Each setting falls back on its own, so a service may override only some of the three.
        if (printService instanceof OutputSettings) {
            OutputSettings settings = (OutputSettings) printService;
            if (settings.getDirectory() != null) {
                return settings.getDirectory();
            }
        }
        return DEFAULT_OUTPUT_DIR;
    }

    private String getFilePrefix() {
        if (printService instanceof OutputSettings) {
            OutputSettings settings = (OutputSettings) printService;
            if (settings.getPrefix() != null) {
                return settings.getPrefix();
            }
        }
        return "image_";
    }

    /**
     * @return File extension.
     */
    public String getFileExtension() {
        if (printService instanceof OutputSettings) {
            OutputSettings settings = (OutputSettings) printService;
            if (settings.getExtension() != null) {
                return settings.getExtension();
            }
        }
        return ".png";
    }

    @Override
    public void setCopies(int copies) {
        this.copies = copies;
    }

    @Override
    public int getCopies() {
        throw new NotSupportedException3();
    }

    /**
     * Not supported.
     */
    @Override
    public String getUserName() {
        throw new NotSupportedException3();
    }

    /**
     * Sets the printing job name.  The name of a job can be used to identify it during
     * printing to assist users in finding their jobs.
     */
    @Override
    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    /**
     * Not supported.
     */
    @Override
    public String getJobName() {
        throw new NotSupportedException3();
    }

    /**
     * Not supported.
     */
    @Override
    public void cancel() {
        throw new NotSupportedException3();
    }

    /**
     * Not supported.
     */
    @Override
    public boolean isCancelled() {
        throw new NotSupportedException3();
    }

    private BufferedImage createImage(int width, int height, boolean color) {
        // Colour pages use packed 8-bit RGB without alpha, and other pages use 16-bit grayscale.
        int type = color ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_USHORT_GRAY;
        return new BufferedImage(width, height, type);
    }

    /**
     * The page count is reported as unknown, so only the printable's own NO_SUCH_PAGE result
     * bounds the pages in print.
     */
    private class PrintableWrapper implements Pageable {

        private PageFormat pageFormat;
        private Printable printable;

        PrintableWrapper(PageFormat pageFormat, Printable printable) {
            this.pageFormat = pageFormat;
            this.printable = printable;
        }

        @Override
        public int getNumberOfPages() {
            return Pageable.UNKNOWN_NUMBER_OF_PAGES;
        }

        @Override
        public PageFormat getPageFormat(int i) {
            return pageFormat;
        }

        @Override
        public Printable getPrintable(int i)
                throws IndexOutOfBoundsException {
            // The index is ignored and the same printable is returned for every page, so no
            // IndexOutOfBoundsException is thrown here.
            return printable;
        }
    }

}
