/*
 * Writes an image or a rendered page to the output passed as colorSpace. writeImage handles a
 * whole image in one of two ways: an EmfRasterImage has its records serialised with RecordWriter,
 * and an EmfRasterBase has its content stream replayed through ElementRenderer into a
 * RecordingPainter whose recorded result is then rasterized. renderFrame renders a page size
 * through the same painter path. prepareExport must run before renderFrame, because it stores the
 * source image whose handle renderFrame copies onto the painter. When the options report
 * isChecked, both paths write to a temporary file first and then copy it into the real output as
 * an entry named image.emf.
 */
package com.belvovio.signature.internal.c.a.a.g.layers;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRasterBase;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRasterImage;
import com.belvovio.signature.internal.io.FileOperations;
import com.belvovio.signature.internal.pagecontent.RecordingPainter;
import com.belvovio.signature.internal.c.a.a.g.records2.RecordWriter;
import com.belvovio.signature.internal.c.a.a.g.render2.ElementRenderer;
import com.belvovio.signature.internal.imaging.lib.core.impl.streams.StreamHelper;

public class EmfExporter extends com.belvovio.signature.internal.c.a.a.g.layers.ImageCodecBase
{
    /**
     * Set by prepareExport and read only by renderFrame; it stays null until prepareExport runs,
     * so calling renderFrame first fails with a NullPointerException on getHandle.
     */
    private com.belvovio.signature.internal.c.a.a.g.imaging2.Image2 sourceImage;

    @Override
    protected String getFormatName()
    {
        return "Emf";
    }

    @Override
    protected boolean canExportImage(com.belvovio.signature.internal.c.a.a.g.imaging2.Image2 image, com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2 imageOptions)
    {
        // Accepts either EMF type, and writeImage has a branch for each, so any image accepted
        // here is written by one of them.
        return com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isOfType(image, com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRasterImage.class) || com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isOfType(image, com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRasterBase.class);
    }

    @Override
    protected boolean exportsWholeImage()
    {
        return true;
    }

    @Override
    protected void writeImage(com.belvovio.signature.internal.c.a.a.g.imaging2.Image2 image, com.belvovio.signature.internal.io2.ColorSpace2 colorSpace, com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2 imageOptions, com.belvovio.signature.internal.drawing.text.Rectangle2 bounds)
    {
        // Records that a temporary file stands in for the output, so the copy step near the end
        // runs only in that case.
        boolean released = false;
        // Stays empty unless a temporary file is made; deleteFile only sees it when colorSpace2
        // has been replaced.
        String tempPath = StringUtils.EMPTY;

        // Starts as the caller's output and differs from colorSpace only after the temporary
        // stream is created, which is what the cleanup test in finally relies on.
        com.belvovio.signature.internal.io2.ColorSpace2 colorSpace2 = colorSpace;
        try
        {
            // The cast requires imageOptions to implement Checkable; any other options type fails
            // here with a ClassCastException before anything is written.
            if (((com.belvovio.signature.internal.imaging.codec.core.graphics.checking.Checkable)imageOptions).isChecked())
            {
                released = true;
                tempPath = com.belvovio.signature.internal.io.PathUtils.getTempFileName();
                // From here on, all writes go to a new file stream at the temporary path instead
                // of the caller's output.
                colorSpace2 = new com.belvovio.signature.internal.io2.FileStream2(tempPath, 2);
            }
            // The EmfRasterImage test comes first, so an image that matches both types takes this
            // record-writing branch.
            if (com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isOfType(image, com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRasterImage.class))
            {
                // Rewinds to 0 so the records start at the beginning of the target.
                colorSpace2.setPosition(0);
                EmfRasterImage emfRasterImage = (EmfRasterImage)image;
                com.belvovio.signature.internal.drawing.text.StreamSlice streamSlice = new com.belvovio.signature.internal.drawing.text.StreamSlice(colorSpace2.toInputStream());
                try
                {
                    // Serialises the image's records into the slice; the slice is closed in
                    // finally even when writing throws.
                    new RecordWriter(streamSlice).write(emfRasterImage);
                }
                finally
                {
                    streamSlice.close();
                }
            }
            else if (com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isOfType(image, com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRasterBase.class))
            {
                // The painter covers the image's own bounds; the two sizes passed in are the same
                // for every export.
                RecordingPainter recordingPainter = new RecordingPainter(image.getBounds(), new com.belvovio.signature.internal.drawing.text.Size2(100, 100), new com.belvovio.signature.internal.drawing.text.Size2(1, 1));
                // Carries the source image's handle over to the painter before anything is
                // rendered.
                recordingPainter.setHandle(image.getHandle());
                // Builds the content stream from the options' format viewed as LegacyPageSettings
                // and replays it into the painter.
                new ElementRenderer(com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.<EmfRasterBase>asType(image, EmfRasterBase.class).buildContentStream(com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.<com.belvovio.signature.internal.tiff3.LegacyPageSettings>asType(imageOptions.getFormat(), com.belvovio.signature.internal.tiff3.LegacyPageSettings.class)), recordingPainter).render();
                // endTyped ends the recording and returns the drawing, which is rasterized into
                // colorSpace2 and then closed even if rasterizing throws.
                EmfRasterBase emfImage = recordingPainter.endTyped();
                try
                {
                    emfImage.rasterize(colorSpace2);
                }
                finally
                {
                    emfImage.close();
                }
            }
            // Only in temp-file mode: the temporary stream is rewound and its whole content copied
            // into the caller's output as the entry image.emf.
            if (released)
            {
                colorSpace2.setPosition(0);
                StreamHelper.copyAsEntry(colorSpace2, colorSpace, "image.emf");
            }
        }
        finally
        {
            try
            {
                // True only when a temporary stream replaced the output, so the caller's stream is
                // never released or disposed here. Any Throwable from this cleanup is swallowed,
                // so it cannot replace an exception thrown by the body.
                if (colorSpace2 != colorSpace)
                {
                    StreamHelper.release(colorSpace2);
                    colorSpace2.dispose();
                    FileOperations.deleteFile(tempPath);
                }
            }
            catch (Throwable e)
            {
            }
        }
    }

    @Override
    protected void prepareExport(com.belvovio.signature.internal.c.a.a.g.imaging2.Image2 image, com.belvovio.signature.internal.io2.ColorSpace2 colorSpace, com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2 imageOptions, ImageExporterBase.PageExportState pageExportState, com.belvovio.signature.internal.drawing.text.Rectangle2 imageBounds, boolean b)
    {
        // Only remembers the image for renderFrame; nothing is written here.
        sourceImage = image;
    }

    @Override
    protected void renderFrame(ImageExporterBase.PageExportState pageExportState, com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2 pageSize, com.belvovio.signature.internal.io2.ColorSpace2 colorSpace, com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2 imageOptions, com.belvovio.signature.internal.drawing.text.Rectangle2 bounds)
    {
        boolean released = false;
        String tempPath = StringUtils.EMPTY;

        com.belvovio.signature.internal.io2.ColorSpace2 colorSpace2 = colorSpace;
        try
        {
            if (((com.belvovio.signature.internal.imaging.codec.core.graphics.checking.Checkable)imageOptions).isChecked())
            {
                released = true;
                tempPath = com.belvovio.signature.internal.io.PathUtils.getTempFileName();
                colorSpace2 = new com.belvovio.signature.internal.io2.FileStream2(tempPath, 2);
            }
            // The target rectangle sits at the origin and uses the page's pixel size; for example,
            // 800 by 600 pixels gives (0, 0, 800, 600).
            com.belvovio.signature.internal.drawing.text.Rectangle2 outputFileSize = new com.belvovio.signature.internal.drawing.text.Rectangle2(0, 0, pageSize.getPixelWidth(), pageSize.getPixelHeight());
            RecordingPainter recordingPainter = new RecordingPainter(outputFileSize, new com.belvovio.signature.internal.drawing.text.Size2(100, 100), new com.belvovio.signature.internal.drawing.text.Size2(1, 1));
            recordingPainter.setHandle(sourceImage.getHandle());
            // Unlike writeImage, the renderer is driven by the page size itself rather than by a
            // built content stream.
            new ElementRenderer(pageSize, recordingPainter).render();
            EmfRasterBase emfImage = recordingPainter.endTyped();
            try
            {
                emfImage.rasterize(colorSpace2);
            }
            finally
            {
                emfImage.close();
            }
            // Same temp-file copy and cleanup as in writeImage.
            if (released)
            {
                colorSpace2.setPosition(0);
                StreamHelper.copyAsEntry(colorSpace2, colorSpace, "image.emf");
            }
        }
        finally
        {
            try
            {
                if (colorSpace2 != colorSpace)
                {
                    StreamHelper.release(colorSpace2);
                    colorSpace2.dispose();
                    FileOperations.deleteFile(tempPath);
                }
            }
            catch (Throwable e)
            {
            }
        }
    }
}
