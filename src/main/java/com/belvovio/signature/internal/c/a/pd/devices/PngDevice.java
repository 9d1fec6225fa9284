package com.belvovio.signature.internal.c.a.pd.devices;

import com.belvovio.signature.internal.c.a.pd.ImageFormat;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.PageSize;
import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;
import com.belvovio.signature.internal.c.a.pd.internal.bitmap2.ImageSaveOptions;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.ImageExporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.shading.GdiPresenter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Device to convert PDF pages to PNG format.
 */
public final class PngDevice extends ImageDevice {
    private static final Logger logger = DebugLog.getLogger(PageDevice.class.getName());
    /**
     * When true, and the canvas is a GdiPresenter, the PNG comes from a snapshot of the presenter
     * instead of the canvas image.
     */
    private boolean transparentBackground;

    public final boolean isTransparentBackground() {
        return transparentBackground;
    }

    public final void setTransparentBackground(boolean transparentBackground) {
        this.transparentBackground = transparentBackground;
    }

    /**
     * Create a new PNG device with default settings.
     */
    public PngDevice() {
    }

    /**
     * Create a new PNG device with the defined resolution.
     *
     * @param resolution Resolution to be used for the generated PNG images.
     */
    public PngDevice(Resolution resolution) {
        super(resolution);
    }

    /**
     * Create a new PNG devices with the defined image width and height.
     *
     * @param width      Width of the resulting PNG images in pixels.
     * @param height     Height of the resulting PNG images in pixels.
     * @param resolution Resolution of the resulting PNG images.
     */
    public PngDevice(int width, int height, Resolution resolution) {
        super(width, height, resolution);
    }

    /**
     * Create a new PNG device with the defined page size.
     *
     * @param pageSize   Size of the resulting PNG images.
     * @param resolution Resolution of the resulting PNG images.
     */
    public PngDevice(PageSize pageSize, Resolution resolution) {
        super(pageSize, resolution);
    }

    /**
     * Create a new PNG device with the defined image width and height.
     *
     * @param width  Width of the resulting PNG images in pixels.
     * @param height Height of the resulting PNG images in pixels.
     */
    public PngDevice(int width, int height) {
        super(width, height);
    }

    /**
     * Create a new PNG device with the defined page size.
     *
     * @param pageSize Size of the resulting PNG images.
     */
    public PngDevice(PageSize pageSize) {
        super(pageSize);
    }

    @Override
    public void processInternal(Page page, Stream output) {
        // Renders the page and encodes it as PNG into output. The canvas is released in every
        // case.
        GraphicsCanvas canvas = renderPage(page);
        try {
            // The snapshot path needs a GdiPresenter. Any other canvas falls back to getImage(),
            // even when transparency is requested.
            if (isTransparentBackground() && TypeConverter.isInstanceOf(canvas, GdiPresenter.class)) {
                ImageExporter exporter = new ImageExporter(((GdiPresenter) canvas).createSnapshot());
                exporter.save(output, new ImageSaveOptions(ImageFormat.Png));
                canvas.dispose();
            } else {
                // The exporter takes the canvas image before the canvas is disposed on the next
                // line, so this call must stay first.
                ImageExporter exporter = new ImageExporter(canvas.getImage());
                canvas.dispose();
                exporter.save(output, new ImageSaveOptions(ImageFormat.Png));
            }
        } finally {
            // This block runs after either branch, so dispose() is reached a second time and must
            // tolerate that. The cast requires renderPage to return a GdiPresenter.
            if (canvas != null) {
                ((GdiPresenter) canvas).disposeCachedImage();
                canvas.dispose();
            }
        }
    }

    @Override
    public void process(Page page, OutputStream output) {
        // This follows the same buffer-then-copy pattern as PageDevice.process, logging through
        // this class's logger.
        Stream outputStream = new MemoryStream2();
        processInternal(page, outputStream);
        try {
            // rewind to the start
            if (outputStream.canSeek()) {
                outputStream.seek(0L, 0);
            }
            byte[] buffer = new byte[outputStream.toInputStream().available()];
            outputStream.toInputStream().read(buffer);

            output.write(buffer);
        } catch (IOException e) {
            logger.log(Level.INFO, "Exception occur", e);
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    /**
     * Convert the contents of the PDF page to a buffered image.
     *
     * @param page PDF page to be converted to an image.
     * @return Rendered page image.
     */
    public BufferedImage processToBufferedImage(Page page) {
        GraphicsCanvas canvas = renderPage(page);
        try {
            // The bitmap is converted before the finally block disposes the canvas that owns it.
            return canvas.getImage().getBitmap().toBufferedImage();
        } finally {
            if (canvas != null) {
                canvas.dispose();
            }
        }
    }

    /**
     * Convert the contents of the PDF page to a Binarized buffered image.
     *
     * @param page  PDF page to be converted to an image.
     * @param level Binarization threshold. 0.0 to 1.0.
     * @return Rendered page image.
     */
    public BufferedImage processToBufferedImageBinarized(Page page, double level) {
        // The threshold is checked before any rendering. For example, 0.5 passes, while -0.1 or
        // 1.2 throws PdfException.
        if (level < 0.0 || level > 1.0) {
            throw new PdfException("Threshold value should be in range 0.0 and 1.0");
        }

        GraphicsCanvas canvas = renderPage(page);

        try {

            Bitmap2 bmp = canvas.getImage().getBitmap();

            // The bitmap is round-tripped through an in-memory PNG so it can be reloaded as a
            // RasterImage3 for binarization.
            MemoryStream2 stream = new MemoryStream2();
            bmp.saveWithFormat(stream, ImageFormat2.getPng());
            // The position is reset to 0 so Image2.load reads the PNG from its first byte.
            stream.setPosition(0L);
            // The source image is released once its PNG bytes are in the stream. The canvas itself
            // is disposed in the outer finally.
            canvas.getImage().dispose();

            RasterImage3 ri = TypeConverter.asType(Image2.load(stream.toInputStream()), RasterImage3.class);

            try {
                // Bradley adaptive thresholding is applied, using level as the threshold in
                // 0.0–1.0.
                ri.binarizeBradley(level);

                // The result is converted before the finally block disposes the raster image.
                return ri.toBitmap();
            } finally {
                if (ri != null)
                    ri.dispose();
            }
        } finally {
            if (canvas != null) {
                canvas.dispose();
            }
        }
    }
}
