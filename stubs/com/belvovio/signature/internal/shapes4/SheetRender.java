// Stand-in for the spreadsheet engine's SheetRender (internal.shapes4). The engine's sheet layout
// and rendering are not rebuilt: a page is the plainest honest picture of the worksheet drawn with
// java.awt — the cells' formatted values (with their font, alignment and solid fill) and the
// drawing objects (pictures, text boxes, text effects, simple shapes) at their places — on a page
// of the sheet's paper size (or larger, when one page per sheet must hold more). With one page per
// sheet there is one page; otherwise the pages are the cell ranges of getPrintingPageBreaks.
package com.belvovio.signature.internal.shapes4;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/** Draws the pages of a worksheet as images. */
public class SheetRender {
    private final Worksheet sheet;
    private final ImageOrPrintOptions options;
    /** Each page: {content x, content y, content width, content height, margin left, margin top, page width, page height} in pixels. */
    private final List<int[]> pages = new ArrayList<int[]>();

    public SheetRender(Worksheet worksheet, ImageOrPrintOptions options) {
        this.sheet = worksheet;
        this.options = options == null ? new ImageOrPrintOptions() : options;
        layOut();
    }

    private void layOut() {
        PageSetup setup = sheet.getPageSetup();
        double ppi = Cells.PIXELS_PER_INCH;
        int paperWidth = (int) Math.round(setup.getPaperWidth() * ppi);
        int paperHeight = (int) Math.round(setup.getPaperHeight() * ppi);
        int left = (int) Math.round(setup.getLeftMarginInch() * ppi);
        int right = (int) Math.round(setup.getRightMarginInch() * ppi);
        int top = (int) Math.round(setup.getTopMarginInch() * ppi);
        int bottom = (int) Math.round(setup.getBottomMarginInch() * ppi);
        Cells cells = sheet.getCells();
        if (options.isOnePagePerSheet()) {
            int contentWidth = cells.getMaxColumn() >= 0 ? cells.columnOffset(cells.getMaxColumn() + 1) : 0;
            int contentHeight = cells.getMaxRow() >= 0 ? cells.rowOffset(cells.getMaxRow() + 1) : 0;
            for (Shape shape : sheet.shapeList()) {
                contentWidth = Math.max(contentWidth, shape.getLeftToCorner() + shape.getWidth());
                contentHeight = Math.max(contentHeight, shape.getTopToCorner() + shape.getHeight());
            }
            int pageWidth = Math.max(paperWidth, contentWidth + left + right);
            int pageHeight = Math.max(paperHeight, contentHeight + top + bottom);
            pages.add(new int[]{0, 0, pageWidth - left - right, pageHeight - top - bottom, left, top, pageWidth, pageHeight});
            return;
        }
        for (CellArea area : sheet.getPrintingPageBreaks(options)) {
            int x = cells.columnOffset(area.StartColumn);
            int y = cells.rowOffset(area.StartRow);
            int width = cells.columnOffset(area.EndColumn + 1) - x;
            int height = cells.rowOffset(area.EndRow + 1) - y;
            pages.add(new int[]{x, y, width, height, left, top, paperWidth, paperHeight});
        }
        if (pages.isEmpty()) {
            pages.add(new int[]{0, 0, paperWidth - left - right, paperHeight - top - bottom, left, top, paperWidth, paperHeight});
        }
    }

    public int getPageCount() {
        return pages.size();
    }

    /** Width and height of the page in inches. */
    public float[] getPageSizeInch(int pageIndex) {
        int[] page = pages.get(pageIndex);
        return new float[]{(float) (page[6] / Cells.PIXELS_PER_INCH), (float) (page[7] / Cells.PIXELS_PER_INCH)};
    }

    /** Writes the page as a PNG image to the stream. */
    public void toImage(int pageIndex, OutputStream stream) {
        try {
            ImageIO.write(render(pageIndex), "png", stream);
        } catch (IOException ex) {
            throw new CellsException("The page image cannot be written: " + ex.getMessage(), ex);
        }
    }

    /** The page drawn at the options' resolution or desired size. */
    BufferedImage render(int pageIndex) {
        int[] page = pages.get(pageIndex);
        double scaleX = options.getHorizontalResolution() / Cells.PIXELS_PER_INCH;
        double scaleY = options.getVerticalResolution() / Cells.PIXELS_PER_INCH;
        if (options.getDesiredWidth() > 0 && options.getDesiredHeight() > 0) {
            scaleX = options.getDesiredWidth() / (double) page[6];
            scaleY = options.getDesiredHeight() / (double) page[7];
            if (options.isKeepAspectRatio()) {
                scaleX = scaleY = Math.min(scaleX, scaleY);
            }
        }
        int width = Math.max(1, (int) Math.round(page[6] * scaleX));
        int height = Math.max(1, (int) Math.round(page[7] * scaleY));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, width, height);
            g.scale(scaleX, scaleY);
            g.translate(page[4] - page[0], page[5] - page[1]);
            g.clipRect(page[0], page[1], page[2], page[3]);
            SheetImagePainter.paint(g, sheet, page[0], page[1], page[2], page[3]);
        } finally {
            g.dispose();
        }
        return image;
    }

    /** Every worksheet as one page, as a PDF document of page images (Apache PDFBox). */
    static void writePdf(Workbook workbook, OutputStream stream) throws IOException {
        try (PDDocument document = new PDDocument()) {
            for (BufferedImage image : sheetImages(workbook)) {
                PDPage page = new PDPage(new PDRectangle(image.getWidth() * 72f / 96f, image.getHeight() * 72f / 96f));
                document.addPage(page);
                PDImageXObject picture = LosslessFactory.createFromImage(document, image);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.drawImage(picture, 0, 0, page.getMediaBox().getWidth(), page.getMediaBox().getHeight());
                }
            }
            if (document.getNumberOfPages() == 0) {
                document.addPage(new PDPage(PDRectangle.LETTER));
            }
            document.save(stream);
        }
    }

    /** Every worksheet as one page, as a multi-page TIFF image (javax.imageio). */
    static void writeTiff(Workbook workbook, OutputStream stream) throws IOException {
        Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("tiff");
        if (!writers.hasNext()) {
            throw new CellsException("No TIFF image writer is available.");
        }
        ImageWriter writer = writers.next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(stream)) {
            writer.setOutput(out);
            ImageWriteParam param = writer.getDefaultWriteParam();
            if (param.canWriteCompressed()) {
                param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                param.setCompressionType("Deflate");
            }
            writer.prepareWriteSequence(null);
            for (BufferedImage image : sheetImages(workbook)) {
                writer.writeToSequence(new IIOImage(image, null, null), param);
            }
            writer.endWriteSequence();
        } finally {
            writer.dispose();
        }
    }

    private static List<BufferedImage> sheetImages(Workbook workbook) {
        List<BufferedImage> images = new ArrayList<BufferedImage>();
        ImageOrPrintOptions options = new ImageOrPrintOptions();
        options.setOnePagePerSheet(true);
        for (int i = 0; i < workbook.getWorksheets().getCount(); i++) {
            images.add(new SheetRender(workbook.getWorksheets().get(i), options).render(0));
        }
        return images;
    }
}
