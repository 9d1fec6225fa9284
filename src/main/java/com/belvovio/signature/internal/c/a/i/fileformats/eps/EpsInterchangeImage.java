/*
 * Models an EPS file in its interchange form, whose raster preview is a 1-bit bitmap written into
 * the PostScript text between %%BeginPreview and %%EndPreview. setSpecificRasterPreview reduces
 * any image to that bitmap and sets width, height, bit depth, line count and the bitmap bytes. u()
 * later emits these through d.b(this), ahead of the prolog, setup, page line and the body from
 * eq.a.a(this). getRasterPreview builds a raster image from previewData on demand and caches it
 * until a new preview is set or the image is disposed. Export renders PostScript only when that
 * format is chosen; otherwise it returns this image or b(options).
 */
package com.belvovio.signature.internal.c.a.i.fileformats.eps;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.IImageExporter;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.jpeg.JpegImage;
import com.belvovio.signature.internal.c.a.i.imageoptions.EpsRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.JpegOptions;
import com.belvovio.signature.internal.c.a.i.internal.pixels.aL;
import com.belvovio.signature.internal.c.a.i.internal.imageexport2.S;
import com.belvovio.signature.internal.eps.d;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.m;
import com.belvovio.signature.internal.array.aV;
import com.belvovio.signature.internal.collections6.c;
import com.belvovio.signature.internal.encoding.z;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class EpsInterchangeImage extends EpsImage {

    private RasterImage rasterPreview = null;
    private int previewWidth;
    private int previewHeight;
    private int bitDepth;
    private int previewLineCount;
    /**
     * Field initializers run in order, so bitmapData is still null here and previewData starts out
     * null.
     */
    private byte[] previewData = getBitmapData();
    private byte[] bitmapData;
    private c bitmap;

    @Override
    public short getEpsType() {
        return 1;
    }

    @Override
    public boolean hasRasterPreview() {
        // An empty preview array counts as no preview, which leaves only the Photoshop thumbnail.
        if (getPreviewData() != null && getPreviewData().length > 0) {
            return true;
        }

        return getPhotoshopThumbnail() != null;
    }

    public RasterImage getRasterPreview() {
        // Built by d.a(this) on the first request; setSpecificRasterPreview clears it again when
        // it stores new data.
        if (getPreviewData() != null && getPreviewData().length > 0 && rasterPreview == null) {
            rasterPreview = d.a(this);
        }
        b(m.c());
        return rasterPreview;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public void setPreviewWidth(int value) {
        previewWidth = value;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public void setPreviewHeight(int value) {
        previewHeight = value;
    }

    public int getBitDepth() {
        return bitDepth;
    }

    public void setBitDepth(int value) {
        bitDepth = value;
    }

    public int getPreviewLineCount() {
        return previewLineCount;
    }

    public void setPreviewLineCount(int value) {
        previewLineCount = value;
    }

    public byte[] getPreviewData() {
        return previewData;
    }

    /**
     * hasRasterPreview and getRasterPreview read this array, but u() writes bitmapData, so setting
     * only this array does not change the emitted preview text.
     */
    public void setPreviewData(byte[] value) {
        previewData = value;
    }

    public byte[] getBitmapData() {
        return bitmapData;
    }

    public void setBitmapData(byte[] value) {
        bitmapData = value;
    }

    public c getBitmap() {
        return bitmap;
    }

    public void setBitmap(c value) {
        bitmap = value;
    }

    public static EpsInterchangeImage create() {
        return new EpsInterchangeImage();
    }

    EpsInterchangeImage() {

    }

    public static EpsInterchangeImage to_EpsInterchangeImage(EpsBinaryImage epsImage) {
        return com.belvovio.signature.internal.c.a.i.internal.eq.c.a(epsImage);
    }

    public EpsBinaryImage convertToBinary() {
        return EpsBinaryImage.to_EpsBinaryImage(this);
    }

    @Override
    public List<Image> t() {
        // The thumbnail comes first, then the raster preview, which may be built during this call.
        List<Image> images = new List<Image>();
        if (!hasRasterPreview()) {
            return images;
        }

        if (getPhotoshopThumbnail() != null) {
            images.addItem(getPhotoshopThumbnail());
        }

        if (getRasterPreview() != null) {
            images.addItem(getRasterPreview());
        }
        b(m.c());
        return images;
    }

    @Override
    protected void resizePreviewImages(int width, int height, int newArgumentInterleavedFlag) {
        if (!hasRasterPreview()) {
            return;
        }
        JpegImage thumbnail = getPhotoshopThumbnail();
        if (thumbnail != null) {
            thumbnail.resize(width, height, newArgumentInterleavedFlag);
        }
        // Resizes only the cached raster image; previewData and bitmapData keep the old size.
        RasterImage rasterPreview = getRasterPreview();
        if (rasterPreview != null) {
            rasterPreview.resize(width, height, newArgumentInterleavedFlag);
        }
    }

    @Override
    protected void setSpecificRasterPreview(Image value) {
        int previewWidth = value.getWidth();
        int previewHeight = value.getHeight();

        // width is rounded down to a multiple of 8 so each row fills whole bytes
        int resultWidth = previewWidth - previewWidth % 8;

        int rsWidth = resultWidth;
        // The height is scaled by the same ratio, here 200 / 203 × 100 ≈ 98.5, before qE.d.e
        // converts it to an int.
        int rsHeight = com.belvovio.signature.internal.c.a.i.internal.qE.d.e(
                (float) rsWidth / previewWidth * previewHeight);

        int bitmapLength = rsWidth * rsHeight;

        // When rsWidth / 4 exceeds 0xFE, the line count is rsHeight × rsWidth / 4 split into
        // chunks of 0xFE, rounded up. For 1200×100 that is 30000 / 254, which is 118 remainder 28,
        // so 119 lines. Otherwise each row counts as one line.
        int previewScanLength = rsWidth / 4;
        if (previewScanLength > 0xFE) {
            int previewDataLength = rsHeight * previewScanLength;
            this.previewLineCount = previewDataLength / 0xFE + (previewDataLength % 0xFE > 0 ? 1 : 0);
        } else {
            this.previewLineCount = rsHeight;
        }

        this.previewHeight = rsHeight;
        this.previewWidth = rsWidth;

        this.bitDepth = 1;

        Color[] pixels;
        // A raster image already at the target size is read directly. Anything else is encoded to
        // JPEG in memory, reloaded, resized if needed and read from there.
        if (com.belvovio.signature.internal.c.a.i.internal.qE.d.b(value, RasterImage.class)
                && value.getWidth() == rsWidth && value.getHeight() == rsHeight) {

            pixels = (com.belvovio.signature.internal.c.a.i.internal.qE.d.a(value, RasterImage.class))
                    .loadPixels(value.getBounds());
        } else {
            MemoryStream stream = new MemoryStream();
            try {
                value.a(stream, new JpegOptions(), Rectangle.getEmpty());
                // Rewinds so Image.c reads the JPEG from its start.
                stream.setPosition(0);

                final LoadOptions opts = new LoadOptions();
                opts.a(true);
                opts.b(true);

                JpegImage tJpgImage = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(Image.c(stream, opts),
                        JpegImage.class);
                try {
                    if (value.getWidth() != rsWidth || value.getHeight() != rsHeight) {
                        tJpgImage.resize(rsWidth, rsHeight);
                    }
                    pixels = tJpgImage.loadPixels(tJpgImage.getBounds());
                } finally {
                    if (tJpgImage != null) {
                        tJpgImage.close();
                    }
                }
            } finally {
                stream.dispose();
            }
        }

        c bitmap = new c(bitmapLength);
        for (int x = 0; x < rsWidth; x++) {
            for (int y = 0; y < rsHeight; y++) {
                // Uses a row-major bit index. A pixel with brightness at most 0.5 sets its bit;
                // brighter pixels leave it clear.
                bitmap.a(x + y * rsWidth, pixels[x + y * rsWidth].getBrightness() <= 0.5F);
            }
        }

        // rsWidth is a multiple of 8, so bitmapLength / 8 loses no bits.
        byte[] bitmapData = new byte[bitmapLength / 8];
        this.bitmap = bitmap;
        this.bitmapData = bitmapData;

        this.bitmap.a(this.bitmapData, 0);
        // previewData and bitmapData now share one array.
        this.previewData = getBitmapData();

        // The cached raster image still holds the old data, so it is disposed and rebuilt on the
        // next request.
        if (rasterPreview != null) {
            rasterPreview.dispose();
            rasterPreview = null;
        }
    }

    @Override
    protected void releaseManagedResources() {
        if (rasterPreview != null) {
            rasterPreview.dispose();
        }
        super.releaseManagedResources();
    }

    @Override
    protected Image getImage2Export(ImageOptionsBase options, Rectangle bounds, IImageExporter exporter) {
        throw new UnsupportedOperationException("This method must not be called!");
    }

    @Override
    public aL a(ImageOptionsBase options, Rectangle bounds, IImageExporter exporter) {
        // Unlike the binary form, nothing checks whether a preview exists. Only
        // PostScriptRendering renders; every other format goes to the S check and then to
        // b(options).
        int fmt = getPreviewToExport();
        if (options != null) {
            EpsRasterizationOptions epsOptions = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(
                    options.getVectorRasterizationOptions(), EpsRasterizationOptions.class);

            if (epsOptions != null && epsOptions.getPreviewToExport() != EpsPreviewFormat.Default) {
                fmt = epsOptions.getPreviewToExport();
            }
        }

        if (fmt == EpsPreviewFormat.PostScriptRendering) {
            return aL.b(renderPostScript(options));
        }

        if (com.belvovio.signature.internal.c.a.i.internal.qE.d.b(exporter, S.class)) {
            return aL.a(this);
        }

        return b(options);
    }


    @Override
    protected void finalizePhotoshopThumbnail() {
    }

    @Override
    public String u() {

        z stringBuilder = new z();
        stringBuilder.b(super.u());
        byte[] imageData = getBitmapData();

        // The preview block is written only when bitmapData is non-empty. Its header lists width,
        // height, a literal depth of 1 and previewLineCount, and d.b(this) supplies the lines in
        // between.
        if (imageData != null && imageData.length > 0) {
            stringBuilder.b(aV.a(aV.a(new String[] { "%%BeginPreview:", " {0} {1} {2} {3}" }),
                    new Object[] { previewWidth, previewHeight, 1, previewLineCount }));
            String[] lines = d.b(this);
            for (String line : lines) {
                stringBuilder.b(line);
            }
            stringBuilder.b("%%EndPreview");
        }

        stringBuilder.b("%%BeginProlog");
        stringBuilder.b("%%EndProlog");
        stringBuilder.b("%%BeginSetup");
        stringBuilder.b("%%EndSetup");

        Integer pageNumber = getPageNumber();

        if (pageNumber != null) {
            stringBuilder.b(aV.a(
                    new Object[] { "%%Page:", " ", pageNumber }));
        }

        // The body text from eq.a.a(this) comes after the page line and ends the output.
        stringBuilder.b(com.belvovio.signature.internal.c.a.i.internal.eq.a.a(this));
        return stringBuilder.toString();
    }
}
