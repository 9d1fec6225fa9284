/*
 * Models an EPS file in its binary form, where a header records where the PostScript text, an
 * optional WMF preview and an optional TIFF preview sit. load turns the PostScript string into
 * fileData. setPreviews then stores the preview bytes, places their offsets after the header and
 * text, and drops any decoded preview objects. The TIFF and WMF getters decode those bytes on
 * first request and cache the result until the next setPreviews or disposal. Export chooses among
 * the previews, the Photoshop thumbnail and PostScript rendering, using a preview format taken
 * from the image or from the rasterization options.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.eps;

import com.belvovio.signature.internal.c.a.i.IImageExporter;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.jpeg.JpegImage;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffImage;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.WmfImage;
import com.belvovio.signature.internal.c.a.i.imageoptions.EpsRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.internal.pixels.aL;
import com.belvovio.signature.internal.c.a.i.internal.imageexport2.S;
import com.belvovio.signature.internal.eps.c;
import com.belvovio.signature.internal.array.aV;
import com.belvovio.signature.internal.array.t;
import com.belvovio.signature.internal.encoding.l;
import com.belvovio.signature.internal.encoding.z;
import com.belvovio.signature.internal.c.a.i.internal.hashing.d;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class EpsBinaryImage extends EpsImage {
    /**
     * Header layout fields. They hold unsigned 32-bit values, so each sum written to them is
     * masked with 0xFFFFFFFFL.
     */
    private long headerLength;
    private long wmfOffset;
    private long wmfLength;

    private long tiffOffset;
    private long tiffLength;
    private long dataLength;

    /**
     * Decoded previews cached by the getters; setPreviews and releaseManagedResources dispose
     * them.
     */
    private TiffImage tiffPreview = null;
    private WmfImage wmfPreview = null;

    private String fileName;
    private byte[] fileData;
    private byte[] wmfData;
    private byte[] tiffData;

    @Override
    public short getEpsType() {
        return 0;
    }

    @Override
    public boolean hasRasterPreview() {
        // Tests the raw byte arrays, not the decoded previews, so it is true before any getter has
        // decoded anything.
        return (getWmfData() != null || getTiffData() != null) || getPhotoshopThumbnail() != null;
    }

    public WmfImage getWmfPreview() {
        // Decodes only on the first request, and only when setPreviews recorded a non-empty WMF
        // block; a null or empty wmfData keeps this returning null.
        if (wmfPreview == null && (wmfLength & 0xFFFFFFFFL) > 0) {
            final LoadOptions opts = new LoadOptions();
            opts.c(true);
            wmfPreview =
                    d.a(Image.c(new MemoryStream(getWmfData()), opts), WmfImage.class);
        }
        return wmfPreview;
    }

    public TiffImage getTiffPreview() {
        // Same on-demand decode as the WMF getter, keyed on tiffLength.
        if (tiffPreview == null && (tiffLength & 0xFFFFFFFFL) > 0) {
            final LoadOptions opts = new LoadOptions();
            opts.c(true);
            tiffPreview =
                    d.a(Image.c(new MemoryStream(getTiffData()), opts), TiffImage.class);
        }
        return tiffPreview;
    }

    public byte[] getFileData() {
        return fileData;
    }

    public byte[] getWmfData() {
        return wmfData;
    }

    public byte[] getTiffData() {
        return tiffData;
    }

    private int previewFlags;

    public final int getPreviewFlags() {
        return previewFlags;
    }

    /**
     * Packs a start offset in the high 32 bits and a length in the low 32 bits; zero means no
     * range.
     */
    private long binaryRange;

    public final long getBinaryRange() {
        return binaryRange;
    }

    public final void setBinaryRange(long value) {
        binaryRange = value;
    }

    private Stream decodedStream;

    @Override
    public Stream s() {
        // Without a range the inherited stream is used unchanged.
        if (getBinaryRange() == 0) {
            return super.s();
        }
        // The sliced copy is built once and reused on later calls.
        if (decodedStream != null) {
            return decodedStream;
        }

        {
            // the high 32 bits hold the start offset, the low 32 bits the length
            int startIndex = (int) (getBinaryRange() >> 32);
            // Example: a range of 0x0000001000000020 gives startIndex 16 and length 32, so bytes
            // 16 to 47 are copied.
            int length = (int) (getBinaryRange());

            Stream baseStream = super.s();

            long position = baseStream.getPosition();
            baseStream.setPosition(startIndex);
            byte[] bytes = new byte[length];
            baseStream.read(bytes, 0, length);
            // Restoring the saved position leaves the base stream where other readers expect it.
            baseStream.setPosition(position);
            decodedStream = new MemoryStream(bytes);
        }
        return decodedStream;
    }

    public static EpsBinaryImage create() {
        return new EpsBinaryImage();
    }

    EpsBinaryImage() {
        // Starts from the header text produced by u() with no previews, so a new image holds only
        // its PostScript part.
        load(u(), (byte[]) null, (byte[]) null);
    }

    public static EpsBinaryImage to_EpsBinaryImage(EpsInterchangeImage epsImage) {
        return c.a(epsImage);
    }

    public EpsInterchangeImage convertToInterchange() {
        return EpsInterchangeImage.to_EpsInterchangeImage(this);
    }

    @Override
    protected void setSpecificRasterPreview(Image value) {
        MemoryStream stream = new MemoryStream();
        try {
            // Encodes the given image as TIFF in memory and reloads with the current fileName; the
            // WMF argument is null, so setting a raster preview drops any WMF preview.
            value.a(stream, new TiffOptions(9), Rectangle.getEmpty());
            load(fileName, (byte[]) null, stream.toArray());
        } finally {
            stream.dispose();
        }
    }

    @Override
    protected void releaseManagedResources() {
        if (wmfPreview != null) {
            wmfPreview.dispose();
        }
        if (tiffPreview != null) {
            tiffPreview.dispose();
        }
        super.releaseManagedResources();
    }

    public void load(String fileName, byte[] wmfData, byte[] tiffData) {
        // The header size is fixed at 32, and each offset computed in setPreviews starts after it.
        headerLength = 32L;
        this.fileName = fileName;
        // When aV.b accepts the string, l.t().c converts it to fileData and its byte count becomes
        // dataLength; otherwise both are empty.
        if (!aV.b(fileName)) {
            fileData = l.t().c(fileName);
            dataLength = getFileData().length & 0xFFFFFFFFL;
        } else {
            dataLength = 0;
            fileData = new byte[0];
        }

        // Must follow the dataLength assignment, because the preview offsets are computed from it.
        setPreviews(wmfData, tiffData);
    }

    @Override
    public List<Image> t() {
        // Order is TIFF, then WMF, then the thumbnail; each getter may decode its preview during
        // this call.
        List<Image> imgs = new List<Image>();
        if (!hasRasterPreview()) {
            return imgs;
        }

        if (getTiffPreview() != null) {
            imgs.addItem(getTiffPreview());
        }

        if (getWmfPreview() != null) {
            imgs.addItem(getWmfPreview());
        }

        if (getPhotoshopThumbnail() != null) {
            imgs.addItem(getPhotoshopThumbnail());
        }

        return imgs;
    }

    @Override
    protected void resizePreviewImages(int width, int height, int newArgumentInterleavedFlag) {
        // Resizes the cached decoded previews, not wmfData or tiffData, so the stored bytes keep
        // the old size.
        if (!hasRasterPreview()) {
            return;
        }
        TiffImage tiffImage = getTiffPreview();
        if (tiffImage != null) {
            tiffImage.resize(width, height, newArgumentInterleavedFlag);
        }
        WmfImage wmfImage = getWmfPreview();
        if (wmfImage != null) {
            wmfImage.resize(width, height, newArgumentInterleavedFlag);
        }
        JpegImage thumbnail = getPhotoshopThumbnail();
        if (thumbnail != null) {
            thumbnail.resize(width, height, newArgumentInterleavedFlag);
        }
    }

    @Override
    protected void finalizePhotoshopThumbnail() {
        // Reruns the layout with the current bytes, so the offsets are recomputed with the current
        // x() and cached previews are dropped.
        setPreviews(getWmfData(), getTiffData());
    }

    @Override
    protected Image getImage2Export(ImageOptionsBase options, Rectangle bounds, IImageExporter exporter) {
        throw new UnsupportedOperationException("Method must be not called");
    }

    @Override
    public aL a(ImageOptionsBase options, Rectangle bounds, IImageExporter exporter) {
        if (!hasRasterPreview()) {
            return aL.a(this);
        }
        // A format set in EpsRasterizationOptions overrides the image's own choice unless it is
        // Default.
        int fmt = getPreviewToExport();
        if (options != null) {
            EpsRasterizationOptions epsOptions = d.a(options.getVectorRasterizationOptions(),
                    EpsRasterizationOptions.class);

            if (epsOptions != null && epsOptions.getPreviewToExport() != EpsPreviewFormat.Default) {
                fmt = epsOptions.getPreviewToExport();
            }
        }
        // A requested preview that is missing falls back to b(options), as does an unknown value;
        // PostScriptRendering always returns this image.
        switch (fmt) {
            case EpsPreviewFormat.Default:
                // With Default, an S exporter gets this image itself; any other exporter goes
                // through b(options).
                if (d.b(exporter, S.class)) {
                    return aL.a(this);
                }
                return b(options);
            case EpsPreviewFormat.TIFF: {
                TiffImage tiffImage = getTiffPreview();
                if (tiffImage == null) {
                    return b(options);
                }
                return aL.a(tiffImage);
            }
            case EpsPreviewFormat.WMF: {
                WmfImage wmfImage = getWmfPreview();
                if (wmfImage == null) {
                    return b(options);
                }
                return aL.a(wmfImage);
            }
            case EpsPreviewFormat.PhotoshopThumbnail: {
                JpegImage thumbnail = getPhotoshopThumbnail();
                if (thumbnail == null) {
                    return b(options);
                }
                return aL.a(thumbnail);
            }
            case EpsPreviewFormat.PostScriptRendering:
                return aL.a(this);
            default:
                return b(options);
        }
    }

    @Override
    public String u() {
        z stringBuilder = new z();
        stringBuilder.b(super.u());

        // Empty prolog and setup sections follow the inherited header text; a %%Page line is added
        // only when a page number is set.
        stringBuilder.b("%%BeginProlog");
        stringBuilder.b("%%EndProlog");
        stringBuilder.b("%%BeginSetup");
        stringBuilder.b("%%EndSetup");
        if (getPageNumber() != null) {
            stringBuilder.b(aV.a(
                    new Object[] { "%%Page:", " ", getPageNumber() }));
        }
        return stringBuilder.toString();
    }

    private void buildHeader() {
        // Builds 28 bytes: four bytes copied from ez.a.w, then headerLength, dataLength,
        // wmfOffset, wmfLength, tiffOffset and tiffLength at offsets 4 through 24, four bytes
        // apart.
        byte[] buffer = new byte[28];
        System.arraycopy(com.belvovio.signature.internal.c.a.i.internal.ez.a.w, 0, buffer, 0, 4);

        com.belvovio.signature.internal.c.a.i.internal.lr.c.j.a(headerLength, buffer, 4);
        com.belvovio.signature.internal.c.a.i.internal.lr.c.j.a(dataLength, buffer, 8);

        com.belvovio.signature.internal.c.a.i.internal.lr.c.j.a(wmfOffset, buffer, 12);
        com.belvovio.signature.internal.c.a.i.internal.lr.c.j.a(wmfLength, buffer, 16);

        com.belvovio.signature.internal.c.a.i.internal.lr.c.j.a(tiffOffset, buffer, 20);
        com.belvovio.signature.internal.c.a.i.internal.lr.c.j.a(tiffLength, buffer, 24);

        // XOR checksum over the first header words; the result is not written
        int crc = 0;
        // Folds seven values, each masked to 16 bits, read by t.a at even offsets 0 through 12.
        for (int x = 0; x < 14; x += 2) {
            crc = (crc & 0xFFFF) ^ (t.a(buffer, x) & 0xFFFF);
            crc &= 0xFFFF;
        }
    }

    private void setPreviews(byte[] wmfData, byte[] tiffData) {
        this.wmfData = wmfData;
        // b is called with 0, and then with the length of w() when w() is non-null; x() then
        // enters both offset sums.
        b(0L);

        if (w() != null) {
            b(w().length & 0xFFFFFFFFL);
        }

        if (wmfData != null && wmfData.length > 0) {
            wmfLength = wmfData.length & 0xFFFFFFFFL;
            // The WMF offset is the header length plus dataLength plus x(). Example: header 32,
            // dataLength 100 and x() 0 give wmfOffset 132.
            wmfOffset = ((headerLength & 0xFFFFFFFFL) + (dataLength & 0xFFFFFFFFL) & 0xFFFFFFFFL)
                    + (x() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        } else {
            wmfOffset = 0;
            wmfLength = 0;
        }

        this.tiffData = tiffData;
        if (tiffData != null && tiffData.length > 0) {
            tiffLength = tiffData.length & 0xFFFFFFFFL;
            // The TIFF block follows the WMF one. With the example above and wmfLength 50,
            // tiffOffset is 182; with no WMF data it would be 132.
            tiffOffset = (((headerLength & 0xFFFFFFFFL) + (dataLength & 0xFFFFFFFFL) & 0xFFFFFFFFL)
                    + (x() & 0xFFFFFFFFL) & 0xFFFFFFFFL) + (wmfLength & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        } else {
            tiffLength = 0;
            tiffOffset = 0;
        }

        // The cached previews were decoded from the old bytes, so they are disposed and rebuilt on
        // the next request.
        if (tiffPreview != null) {
            tiffPreview.dispose();
            tiffPreview = null;
        }

        if (wmfPreview != null) {
            wmfPreview.dispose();
            wmfPreview = null;
        }

        // Runs last so the header sees the final offsets and lengths.
        buildHeader();
    }
}
