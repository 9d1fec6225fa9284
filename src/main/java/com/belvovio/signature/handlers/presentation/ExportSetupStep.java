package com.belvovio.signature.handlers.presentation;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.ExtractHandler;
import com.belvovio.signature.handlers.LoadResult;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.slides.Presentation;
import com.belvovio.signature.options.saveoptions.ExportImageSaveOptions;
import com.belvovio.signature.options.saveoptions.imagessaveoptions.ImageSaveOptions;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Exports the signed presentation as an image in the format taken from ExportImageSaveOptions:
 * the selected slides are drawn (Slide.getThumbnail) and laid out on one sheet, row by row, with
 * the options' count of page columns.
 */
public class ExportSetupStep extends InstanceRegistry<ExportSetupStep> implements ExtractHandler {

    @Override
    protected Class<ExportSetupStep> getClazz() {
        return ExportSetupStep.class;
    }

    public static ExportSetupStep create() {
        return getInstance(ExportSetupStep.class);
    }

    @Override
    public final Object save(SignatureProcessor2 processor) throws Exception {
        SignTask task = Operators.as(processor, SignTask.class);
        ExportImageSaveOptions saveOptions = task != null ? Operators.as(task.getSaveOptions(), ExportImageSaveOptions.class) : null;
        if (saveOptions != null && Operators.is(processor, PresentationHolder.class)) {
            String fileExtension = ImageSaveOptions.getExtension(saveOptions.getFileFormat(), "png");
            exportImage(task.getDocument2().getStream(fileExtension), task, saveOptions);
        }
        return null;
    }

    /**
     * Writes the image of the selected slides to the destination. The processor's document context
     * is returned unchanged.
     */
    public final Object exportImage(Stream destination, SignTask task, ExportImageSaveOptions saveOptions) throws Exception {
        LoadResult context = task.getDocumentContext();
        Presentation presentation = Operators.as(task, PresentationHolder.class).getPresentation();
        try {
            task.traceSaveStart();
            List<Integer> pages = saveOptions.getSelectedPages(presentation.getSlides().size());
            byte[] imageBytes = renderSheet(presentation, saveOptions, pages);
            // The sheet is loaded back as an Image so the load and save options shape the output.
            Image image = Image.load(new MemoryStream(imageBytes).toInputStream());
            ImageOptionsBase imageOptions = ImageSaveOptions.createOptions(task.getLoadOptions(), saveOptions, image);
            image.save(destination.toOutputStream(), imageOptions);
            image.dispose();
            task.getTracker().setDestinDocumentSize(destination.getLength());
        } catch (RuntimeException e) {
            task.traceSaveResult(e);
            throw e;
        }
        task.traceSaveResult(null);
        return context;
    }

    /**
     * Draws the slides of the given one-based numbers and lays them out on one PNG sheet; each cell
     * is as large as the largest slide, and the options' border, when visible, frames each slide.
     */
    static byte[] renderSheet(Presentation presentation, ExportImageSaveOptions saveOptions, java.util.List<Integer> pages) throws IOException {
        java.util.List<BufferedImage> images = new java.util.ArrayList<BufferedImage>();
        for (int number : pages) {
            images.add(presentation.getSlides().get_Item(number - 1).getThumbnail(1f, 1f));
        }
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
