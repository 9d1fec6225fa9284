/*
 * Produces the bytes of a raster image region in one of two ways: as raw pixels in a requested
 * PixelDataFormat, or as the output of an IImageExporter. The raw path loads ARGB32 pixels, packs
 * them into 3-byte RGB triples and hands those to a PixelConverter that writes the target format.
 * The exporter path writes into an in-memory stream. When the image sits in a multipage container,
 * that container's page exporting action is cleared for the export and put back afterwards.
 */
package com.belvovio.signature.internal.c.a.i.internal.dicom;

import com.belvovio.signature.internal.c.a.i.IImageExporter;
import com.belvovio.signature.internal.c.a.i.IMultipageImage;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.PageExportingAction;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.delegates.actions.ExportAction;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.PixelConverter;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.PixelConverters;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public final class RasterExportHelper {
    private RasterExportHelper() {
    }

    /**
     * Alpha is dropped before conversion, because the converter's source is always 24-bit RGB.
     */
    public static byte[] exportRawPixels(RasterImage image, Rectangle area, PixelDataFormat pixelDataFormat) {
        return readPixelData(image, area, pixelDataFormat, argbToRgb24(image.loadArgb32Pixels(area)));
    }

    public static byte[] exportWithExporter(final RasterImage image, final IImageExporter exporter, final ImageOptionsBase options, final Rectangle area) {
        // The stream is disposed in the finally block, so its bytes must be copied out with
        // toArray before that.
        final MemoryStream stream = new MemoryStream();
        try {
            runExportAction(image, new ExportAction() {
                @Override
                public void invoke() {
                    exporter.export(image, stream.toOutputStream(), options, area);
                }
            });

            return stream.toArray();
        } finally {
            stream.dispose();
        }
    }

    private static void runExportAction(RasterImage image, ExportAction action) {
        // Images not held in a multipage container run the action directly.
        IMultipageImage multipageImage = TypeHelper.as(image.getContainer(), IMultipageImage.class);
        if (multipageImage == null) {
            action.invoke();
        } else {
            runWithoutPageExporting(multipageImage, action);
        }
    }

    // Temporarily detaches the page exporting action so it is not triggered by this export.
    private static void runWithoutPageExporting(IMultipageImage image, ExportAction action) {
        PageExportingAction pageExportingAction = image.getPageExportingAction();
        if (pageExportingAction != null) {
            image.setPageExportingAction(null);
        }

        action.invoke();

        // Puts back the same action object that was detached, once the export has returned.
        if (pageExportingAction != null) {
            image.setPageExportingAction(pageExportingAction);
        }
    }

    private static byte[] argbToRgb24(int[] argb) {
        // RGB24 gives 24 / 8 = 3 bytes per pixel, so an area of 2 pixels yields a 6-byte array.
        int bytesPerPixel = getBytesPerPixel(PixelDataFormat.getRgb24Bpp());
        byte[] rgb24 = new byte[argb.length * bytesPerPixel];

        for (int i = 0; i < argb.length; i++) {
            int index = i * bytesPerPixel;
            int color = argb[i];
            // Bytes go in red, green, blue order: for 0xFF102030 they are 0x10, 0x20, 0x30, and
            // the top alpha byte is discarded.
            rgb24[index] = (byte) ((color >> 16) & 255);
            rgb24[index + 1] = (byte) ((color >> 8) & 255);
            rgb24[index + 2] = (byte) (color & 255);
        }

        return rgb24;
    }

    private static byte[] readPixelData(RasterImage image, Rectangle area, PixelDataFormat pixelDataFormat, byte[] sourcePixels) {
        // Size is width times height times bytes per pixel with no row padding; for example, 4 x 2
        // at 32 bits per pixel gives 32 bytes.
        byte[] destPixels = new byte[area.getWidth() * area.getHeight() * getBytesPerPixel(pixelDataFormat)];

        PixelConverter copier = createPixelCopier(image, area, pixelDataFormat);
        copier.convert(area, sourcePixels, 0, destPixels, 0);

        return destPixels;
    }

    private static PixelConverter createPixelCopier(RasterImage image, Rectangle area, PixelDataFormat pixelDataFormat) {
        // Source stride is width × 3 and destination stride is width × target bytes per pixel,
        // matching the packed buffers built above; the image's converter settings and context id
        // are passed through.
        return PixelConverters.convert(area.getWidth(), area.getHeight(), area.getWidth() * getBytesPerPixel(PixelDataFormat.getRgb24Bpp()), null, PixelDataFormat.getRgb24Bpp(), area, null, pixelDataFormat, area.getWidth() * getBytesPerPixel(pixelDataFormat), 0, null, null, 0, image.getConverterSettings(), image.getContextId());
    }

    private static int getBytesPerPixel(PixelDataFormat pixelDataFormat) {
        // Uses integer division, so a format with fewer than 8 bits per pixel gives 0 bytes per
        // pixel.
        return pixelDataFormat.getBitsPerPixel() / 8;
    }
}
