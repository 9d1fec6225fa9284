// Stand-in for the embedded PDF engine's devices.ImageDevice: renders a page with PDFBox's PDFRenderer and writes it with javax.imageio.
package com.belvovio.signature.internal.c.a.pd.devices;

import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.PageSize;
import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;

import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.rendering.RenderDestination;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Renders pages to raster images. The image is PageSize in pixels; without one it is the page's
 * displayed size in points, converted to pixels at the Resolution: pixels = points * dpi / 72. The
 * page is scaled to fill it.
 */
public abstract class ImageDevice {
    private final PageSize pageSize;
    private final Resolution resolution;

    protected ImageDevice(PageSize pageSize, Resolution resolution) {
        this.pageSize = pageSize;
        this.resolution = resolution != null ? resolution : new Resolution(150);
    }

    public Resolution getResolution() {
        return resolution;
    }

    /** Renders the page and writes the image to the stream. */
    public void process(Page page, OutputStream output) {
        try {
            write(render(page), output);
            output.flush();
        } catch (IOException e) {
            throw new PdfException("Page " + page.getNumber() + " could not be rendered: " + e.getMessage(), e);
        }
    }

    /** Writes the rendered image in the device's format. */
    protected abstract void write(BufferedImage image, OutputStream output) throws IOException;

    /** Renders the page (annotations included) on a white background. */
    protected BufferedImage render(Page page) throws IOException {
        Document document = page.getDocument();
        page.prepareForRendering();
        double pageWidth = page.getPageInfo().getWidth();
        double pageHeight = page.getPageInfo().getHeight();
        double targetWidth = pageSize != null && pageSize.getWidth() > 0 ? pageSize.getWidth() : pageWidth * resolution.getX() / 72.0;
        double targetHeight = pageSize != null && pageSize.getHeight() > 0 ? pageSize.getHeight() : pageHeight * resolution.getY() / 72.0;
        int pixelWidth = Math.max(1, (int) Math.round(targetWidth));
        int pixelHeight = Math.max(1, (int) Math.round(targetHeight));
        BufferedImage image = new BufferedImage(pixelWidth, pixelHeight, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        try {
            graphics.setBackground(java.awt.Color.WHITE);
            graphics.clearRect(0, 0, pixelWidth, pixelHeight);
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            PDFRenderer renderer = new PDFRenderer(document.getPdDocument());
            renderer.renderPageToGraphics(page.getNumber() - 1, graphics, (float) (pixelWidth / pageWidth),
                    (float) (pixelHeight / pageHeight), RenderDestination.VIEW);
        } finally {
            graphics.dispose();
        }
        return image;
    }
}
