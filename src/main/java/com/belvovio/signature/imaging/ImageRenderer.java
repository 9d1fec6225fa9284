package com.belvovio.signature.imaging;

import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.devices.PngDevice;
import com.belvovio.signature.internal.c.a.pd.devices.Resolution;
import com.belvovio.signature.internal.shapes4.ImageOrPrintOptions;
import com.belvovio.signature.internal.shapes4.SheetRender;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.internal.slides.Presentation;
import com.belvovio.signature.options.saveoptions.ExportImageSaveOptions;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/**
 * Renders the pages of a document (PDF pages, worksheets, word-processing pages, slides) into one
 * image, for saving a signed document as an image (ExportImageSaveOptions).
 */
public class ImageRenderer {
    /**
     * Resolution the pages are rendered at, in dots per inch.
     */
    private static final int RESOLUTION = 96;

    /**
     * Renders the given pages of a PDF document and lays them out on one sheet, row by row, with
     * the options' count of page columns (at least one); each cell is as large as the largest
     * page, and the options' border, when visible, frames each page. The sheet is returned as PNG.
     *
     * @param document The PDF document
     * @param saveOptions The export options
     * @param pages The numbers of the pages to render, starting with 1
     * @return The PNG bytes of the sheet
     */
    public static byte[] renderPages(Document document, ExportImageSaveOptions saveOptions, java.util.List pages) {
        java.util.List<BufferedImage> images = new ArrayList<BufferedImage>();
        try {
            PngDevice device = new PngDevice(null, new Resolution(RESOLUTION));
            for (Object number : pages) {
                ByteArrayOutputStream pageImage = new ByteArrayOutputStream();
                device.process(document.getPages().get_Item(((Number) number).intValue()), pageImage);
                images.add(ImageIO.read(new ByteArrayInputStream(pageImage.toByteArray())));
            }
            return layOut(images, saveOptions);
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Renders the given worksheets of a workbook, each as one page (SheetRender, one page per
     * sheet, at 96 dpi), and lays them out on one sheet as renderPages does. The sheet is returned
     * as PNG.
     *
     * @param workbook The workbook
     * @param saveOptions The export options
     * @param pages The numbers of the worksheets to render, starting with 1
     * @return The PNG bytes of the sheet
     */
    public static byte[] render(Workbook workbook, ExportImageSaveOptions saveOptions, java.util.List pages) {
        java.util.List<BufferedImage> images = new ArrayList<BufferedImage>();
        try {
            ImageOrPrintOptions options = new ImageOrPrintOptions();
            options.setOnePagePerSheet(true);
            options.setHorizontalResolution(RESOLUTION);
            options.setVerticalResolution(RESOLUTION);
            for (Object number : pages) {
                ByteArrayOutputStream pageImage = new ByteArrayOutputStream();
                new SheetRender(workbook.getWorksheets().get(((Number) number).intValue() - 1), options).toImage(0, pageImage);
                images.add(ImageIO.read(new ByteArrayInputStream(pageImage.toByteArray())));
            }
            return layOut(images, saveOptions);
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Renders the given pages of a word-processing document, each saved by the engine as a PNG
     * picture of the page at 96 dpi, and lays them out on one sheet as renderPages does. The sheet
     * is returned as PNG.
     *
     * @param document The word-processing document
     * @param saveOptions The export options
     * @param pages The numbers of the pages to render, starting with 1
     * @return The PNG bytes of the sheet
     */
    public static byte[] render(com.belvovio.signature.internal.layout5.Document document, ExportImageSaveOptions saveOptions, java.util.List pages) {
        java.util.List<BufferedImage> images = new ArrayList<BufferedImage>();
        try {
            for (Object number : pages) {
                com.belvovio.signature.internal.layout5.ImageSaveOptions options = new com.belvovio.signature.internal.layout5.ImageSaveOptions(101);
                options.setPageSet(new com.belvovio.signature.internal.layout5.PageSet(((Number) number).intValue() - 1));
                options.setHorizontalResolution(RESOLUTION);
                options.setVerticalResolution(RESOLUTION);
                ByteArrayOutputStream pageImage = new ByteArrayOutputStream();
                document.save(pageImage, options);
                images.add(ImageIO.read(new ByteArrayInputStream(pageImage.toByteArray())));
            }
            return layOut(images, saveOptions);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Draws the given slides of a presentation (Slide.getThumbnail at full scale) and lays them out
     * on one sheet as renderPages does. The sheet is returned as PNG.
     *
     * @param presentation The presentation
     * @param saveOptions The export options
     * @param pages The numbers of the slides to render, starting with 1
     * @return The PNG bytes of the sheet
     */
    public static byte[] render(Presentation presentation, ExportImageSaveOptions saveOptions, java.util.List pages) {
        java.util.List<BufferedImage> images = new ArrayList<BufferedImage>();
        try {
            for (Object number : pages) {
                images.add(presentation.getSlides().get_Item(((Number) number).intValue() - 1).getThumbnail(1f, 1f));
            }
            return layOut(images, saveOptions);
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Lays the page images out on one sheet, row by row, with the options' count of page columns
     * (at least one); each cell is as large as the largest page, and the options' border, when
     * visible, frames each page.
     */
    private static byte[] layOut(java.util.List<BufferedImage> images, ExportImageSaveOptions saveOptions) throws IOException {
        int columns = Math.max(1, Math.min(saveOptions.getPageColumns(), Math.max(1, images.size())));
        int rows = Math.max(1, (images.size() + columns - 1) / columns);
        int cellWidth = 1;
        int cellHeight = 1;
        for (BufferedImage image : images) {
            cellWidth = Math.max(cellWidth, image.getWidth());
            cellHeight = Math.max(cellHeight, image.getHeight());
        }
        BufferedImage sheet = new BufferedImage(cellWidth * columns, cellHeight * rows, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = sheet.createGraphics();
        try {
            graphics.setColor(java.awt.Color.WHITE);
            graphics.fillRect(0, 0, sheet.getWidth(), sheet.getHeight());
            for (int index = 0; index < images.size(); index++) {
                BufferedImage image = images.get(index);
                int x = (index % columns) * cellWidth;
                int y = (index / columns) * cellHeight;
                graphics.drawImage(image, x, y, null);
                if (saveOptions.hasVisibleBorder()) {
                    int weight = Math.max(1, saveOptions.getBorderWeight());
                    graphics.setColor(saveOptions.getBorderColor());
                    graphics.setStroke(new BasicStroke(weight));
                    graphics.drawRect(x + weight / 2, y + weight / 2, image.getWidth() - weight, image.getHeight() - weight);
                }
            }
        } finally {
            graphics.dispose();
        }
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        ImageIO.write(sheet, "png", result);
        return result.toByteArray();
    }
}
