/*
 * Holds a binary-format EPS image: its PostScript text, optional WMF and TIFF preview bytes, and
 * the section offsets and lengths that place those pieces after a fixed 32-byte start. The
 * PostScript is always set through load, and the previews through setPreviewData. setPreviewData
 * also recomputes the offsets, discards any decoded previews and rebuilds the header. The
 * getTiffPreview and getWmfPreview getters decode the stored bytes lazily and cache the result
 * until the next setPreviewData or disposal. Export through a chooses the TIFF, WMF or Photoshop
 * thumbnail preview, or the image itself, and falls back to exportFallback when the chosen preview
 * is absent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.eps;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.IImageExporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Image;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.jpeg.JpegImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.tiff.TiffImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.WmfImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions.EpsRasterizationOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p206.z2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p206.z3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p206.z5;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p38.z14;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p558.z126;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p558.z48;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p652.z12;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p71.z79;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p826.z4;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.io.MemoryStream;

/**
 * Binary EPS variant: previews are kept both as raw bytes, which drive the section layout, and as
 * decoded images built on demand from those bytes.
 */
public class EpsBinaryImage extends EpsImage {
    /**
     * Decoded TIFF preview cached by getTiffPreview; it is disposed and nulled whenever the
     * preview bytes are replaced.
     */
    private TiffImage tiffPreview;
    private WmfImage wmfPreview;
    private byte[] postScriptData;
    private String postScriptText;
    private byte[] wmfPreviewData;
    private byte[] tiffPreviewData;
    /**
     * Offsets and lengths are held in long fields but are always masked to 32 unsigned bits before
     * use.
     */
    private long postScriptOffset;
    private long tiffPreviewOffset;
    private long wmfPreviewOffset;
    private long tiffPreviewLength;
    private long postScriptLength;
    private long wmfPreviewLength;

    /**
     * The base constructor may apply defaults first; initialize then loads the starting PostScript
     * text with no previews, so the offsets are consistent from the outset.
     */
    EpsBinaryImage(boolean z) {
        super(z);
        this.tiffPreview = null;
        this.wmfPreview = null;
        initialize();
    }

    public static EpsBinaryImage create(boolean setDefaults) {
        return new EpsBinaryImage(setDefaults);
    }

    @Override
    public int getEpsType() {
        return 0;
    }

    @Override
    public boolean hasRasterPreview() {
        // Tests that the data is present, not its length, so a non-null but empty preview array
        // still counts as a raster preview.
        return getWmfPreviewData() != null || getTiffPreviewData() != null || getPhotoshopThumbnail() != null;
    }

    public WmfImage getWmfPreview() {
        // Decodes only when nothing is cached and the stored length is above zero; an empty or
        // missing WMF section leaves this returning null.
        if (this.wmfPreview == null && (this.wmfPreviewLength & 4294967295L) > 0)
            this.wmfPreview = z4.m1(Image.e(new MemoryStream(getWmfPreviewData())), WmfImage.class);
        return this.wmfPreview;
    }

    public TiffImage getTiffPreview() {
        // Same lazy decode as the WMF getter, but for the TIFF bytes; the decoded image is reused
        // until setPreviewData or dk_ disposes it.
        if (this.tiffPreview == null && (this.tiffPreviewLength & 4294967295L) > 0)
            this.tiffPreview = z4.m1(Image.e(new MemoryStream(getTiffPreviewData())), TiffImage.class);
        return this.tiffPreview;
    }

    public byte[] getFileData() {
        return this.postScriptData;
    }

    public byte[] getWmfPreviewData() {
        return this.wmfPreviewData;
    }

    public byte[] getTiffPreviewData() {
        return this.tiffPreviewData;
    }

    public static EpsBinaryImage to_EpsBinaryImage(EpsInterchangeImage epsInterchangeImage) {
        // Conversion in both directions is delegated to helper code; this class only forwards the
        // instance.
        return z3.m1(epsInterchangeImage);
    }

    public EpsInterchangeImage convertToInterchange() {
        return EpsInterchangeImage.to_EpsInterchangeImage(this);
    }

    @Override
    protected void buildPreviewFrom(Image image) {
        // The image is encoded as a TIFF into memory, and load is called with the current
        // PostScript text, no WMF bytes and these TIFF bytes, so any earlier WMF preview is
        // dropped.
        MemoryStream memoryStream = new MemoryStream();
        try {
            image.a(memoryStream, new TiffOptions(8), Rectangle.getEmpty());
            // toArray must run before the finally block disposes the stream.
            load(this.postScriptText, null, memoryStream.toArray());
        } finally {
            memoryStream.dispose();
        }
    }

    @Override
    protected void dk_() {
        // Only the decoded previews are released here; the raw byte arrays remain, and the base
        // class then releases the Photoshop thumbnail.
        if (this.wmfPreview != null)
            this.wmfPreview.dispose();
        if (this.tiffPreview != null)
            this.tiffPreview.dispose();
        super.dk_();
    }

    /**
     * The first argument is the PostScript text, the second the WMF bytes and the third the TIFF
     * bytes. The PostScript section always starts at offset 32, and every preview offset is
     * computed from that.
     */
    public void load(String str, byte[] bArr, byte[] bArr2) {
        this.postScriptOffset = 32L;
        this.postScriptText = str;
        // When the z48 check fails the text is encoded through z12 and its byte count becomes the
        // length; otherwise an empty array with length 0 is stored.
        if (!z48.m2(str)) {
            this.postScriptData = z12.m20().m3(str);
            this.postScriptLength = this.postScriptData.length & 4294967295L;
        } else {
            this.postScriptLength = 0L;
            this.postScriptData = new byte[0];
        }
        // This runs last so the preview offsets are computed from the PostScript length just set.
        setPreviewData(bArr, bArr2);
    }

    @Override
    public List<Image> getPreviewImages2() {
        // The order (TIFF, then WMF, then thumbnail) matters: exportFallback returns the first
        // image of the winning width in this order.
        List<Image> list = new List<>();
        if (!hasRasterPreview())
            return list;
        if (getTiffPreview() != null)
            list.addItem(getTiffPreview());
        if (getWmfPreview() != null)
            list.addItem(getWmfPreview());
        if (getPhotoshopThumbnail() != null)
            list.addItem(getPhotoshopThumbnail());
        return list;
    }

    @Override
    protected void resizeRasterPreviews(int i, int i2, int i3) {
        // Only the decoded preview objects are resized; the stored preview bytes stay as they
        // were.
        if (!hasRasterPreview())
            return;
        TiffImage tiffPreview = getTiffPreview();
        if (tiffPreview != null) {
            tiffPreview.resize(i, i2, i3);
        }
        WmfImage wmfPreview = getWmfPreview();
        if (wmfPreview != null) {
            wmfPreview.resize(i, i2, i3);
        }
        JpegImage photoshopThumbnail = getPhotoshopThumbnail();
        if (photoshopThumbnail != null) {
            photoshopThumbnail.resize(i, i2, i3);
        }
    }

    @Override
    protected void clearResources() {
        // Re-applies the current preview bytes so the offsets are recomputed after the Photoshop
        // data length changes, as it does in createPhotoshopThumbnail; this also drops any cached
        // decoded previews.
        setPreviewData(getWmfPreviewData(), getTiffPreviewData());
    }

    @Override
    protected Image lI(ImageOptionsBase imageOptionsBase, Rectangle rectangle, IImageExporter iImageExporter) {
        // Always throws; export of this type goes through the a override below, which never calls
        // this.
        throw new UnsupportedOperationException("Method must be not called");
    }

    @Override
    public z79 a(ImageOptionsBase imageOptionsBase, Rectangle rectangle, IImageExporter iImageExporter) {
        // Without any raster preview the image itself is returned, whatever the options request.
        if (!hasRasterPreview())
            return z79.m1(this);
        int i = 0;
        // A non-zero preview choice from EPS rasterization options wins; a zero choice, other
        // option types or null options fall back to this image's own setting.
        int previewToExport2 = getPreviewToExport();
        if (imageOptionsBase != null) {
            EpsRasterizationOptions epsRasterizationOptions = z4.m1(imageOptionsBase.getVectorRasterizationOptions(), EpsRasterizationOptions.class);
            if (epsRasterizationOptions != null && epsRasterizationOptions.getPreviewToExport() != 0)
                i = epsRasterizationOptions.getPreviewToExport();
            else
                i = previewToExport2;
        } else
            i = previewToExport2;
        // Cases 1 to 3 pick the TIFF, WMF or thumbnail preview and fall back to exportFallback if
        // it is missing. For example, a choice of 2 with no WMF bytes ends in exportFallback.
        switch (i) {
            case 0:
                // With choice 0 the image itself is returned only for an exporter of type z14; any
                // other exporter gets the fallback preview.
                if (z4.m2(iImageExporter, z14.class))
                    return z79.m1(this);
                return exportFallback();
            case 1:
                TiffImage tiffPreview = getTiffPreview();
                if (tiffPreview == null)
                    return exportFallback();
                return z79.m1(tiffPreview);
            case 2:
                WmfImage wmfPreview = getWmfPreview();
                if (wmfPreview == null)
                    return exportFallback();
                return z79.m1(wmfPreview);
            case 3:
                JpegImage photoshopThumbnail = getPhotoshopThumbnail();
                if (photoshopThumbnail == null)
                    return exportFallback();
                return z79.m1(photoshopThumbnail);
            case 4:
                return z79.m1(this);
            default:
                return exportFallback();
        }
    }

    // Builds the binary EPS header and its checksum; the result is not stored.
    private void computeHeaderChecksum() {
        // Header layout: 4 bytes copied from z2.m19, then six 32-bit values at byte offsets 4 to
        // 24, giving the PostScript, WMF and TIFF offset and length pairs.
        byte[] bArr = new byte[28];
        System.arraycopy(z2.m19, 0, bArr, 0, 4);
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p601.z3.m10.m1(this.postScriptOffset, bArr, 4);
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p601.z3.m10.m1(this.postScriptLength, bArr, 8);
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p601.z3.m10.m1(this.wmfPreviewOffset, bArr, 12);
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p601.z3.m10.m1(this.wmfPreviewLength, bArr, 16);
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p601.z3.m10.m1(this.tiffPreviewOffset, bArr, 20);
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p601.z3.m10.m1(this.tiffPreviewLength, bArr, 24);
        int i = 0;
        // XORs the 16-bit words at byte offsets 0, 2, up to 12, which is seven words covering
        // bytes 0 to 13.
        for (int i2 = 0; i2 < 14; i2 += 2) {
            i = (i & 0xffff ^ z126.m1(bArr, i2) & 0xffff) & 0xffff;
        }
    }

    // Previews are laid out after the PostScript section and the Photoshop data.
    private void setPreviewData(byte[] bArr, byte[] bArr2) {
        // The Photoshop length is refreshed from the current Photoshop data first, because both
        // preview offsets depend on it.
        this.wmfPreviewData = bArr;
        setPhotoshopDataLength(0L);
        if (getPhotoshopData() != null)
            setPhotoshopDataLength(getPhotoshopData().length & 4294967295L);
        if (bArr == null || bArr.length <= 0) {
            this.wmfPreviewOffset = 0L;
            this.wmfPreviewLength = 0L;
        } else {
            this.wmfPreviewLength = bArr.length & 4294967295L;
            // WMF follows the PostScript and Photoshop sections. Example: PostScript length 1000
            // and Photoshop length 200 give 32 + 1000 + 200 = 1232.
            this.wmfPreviewOffset = (((this.postScriptOffset & 4294967295L) + (this.postScriptLength & 4294967295L)) & 4294967295L) + (getPhotoshopDataLength() & 4294967295L) & 4294967295L;
        }
        this.tiffPreviewData = bArr2;
        if (bArr2 == null || bArr2.length <= 0) {
            this.tiffPreviewLength = 0L;
            this.tiffPreviewOffset = 0L;
        } else {
            this.tiffPreviewLength = bArr2.length & 4294967295L;
            // TIFF follows the WMF section. Continuing the example, a 500-byte WMF puts the TIFF
            // at 1232 + 500 = 1732; with no WMF, the length is 0 and the TIFF sits at 1232.
            this.tiffPreviewOffset = (((((this.postScriptOffset & 4294967295L) + (this.postScriptLength & 4294967295L)) & 4294967295L) + (getPhotoshopDataLength() & 4294967295L)) & 4294967295L) + (this.wmfPreviewLength & 4294967295L) & 4294967295L;
        }
        // Cached decoded previews no longer match the new bytes, so they are disposed and nulled,
        // and the getters decode afresh next time.
        if (this.tiffPreview != null) {
            this.tiffPreview.dispose();
            this.tiffPreview = null;
        }
        if (this.wmfPreview != null) {
            this.wmfPreview.dispose();
            this.wmfPreview = null;
        }
        computeHeaderChecksum();
    }

    private void initialize() {
        z2 m1 = z5.m1();
        try {
            // The text comes from a z2 instance obtained from z5.m1, and the finally block hands
            // that instance back to z5 even if load throws.
            load(m1.m1(this), null, null);
        } finally {
            z5.m1(m1);
        }
    }
}
