/*
 * Abstract base for EPS images. It holds the document metadata, the vector data used for rendering
 * and resizing, and a Photoshop thumbnail with its resource bytes. Subclasses supply the raster
 * previews and their layout through the abstract hooks. Width, height and bit depth are not
 * stored: each query picks a preview through exportFallback, or renders one from the vector data
 * when no preview exists. setPreviewImage calls buildPreviewFrom first and
 * createPhotoshopThumbnail second; createPhotoshopThumbnail then calls clearResources so the
 * subclass can recompute its layout with the new Photoshop data length. Saving, rotate-flip and
 * palette changes always throw.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.eps;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Color;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.IColorPalette;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Image;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageResizeSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Size;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.VectorImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.jpeg.JpegImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions.EpsRasterizationOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions.JpegOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p267.z1;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p267.z2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p269.z6;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p429.z3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p558.z17;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p558.z48;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p558.z9;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p566.z138;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p71.z79;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p826.z4;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.IDisposable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.io.Stream;

import java.util.Date;
import java.util.Iterator;

public abstract class EpsImage extends VectorImage {

    private JpegImage photoshopThumbnail;
    /**
     * Used by the subclass export to pick a preview when the export options leave the choice at 0.
     */
    private int previewToExport;
    /**
     * Vector data that resize, rendering and getVectorSize all read; nothing in this class sets it
     * except setVectorData.
     */
    private z1 vectorData;
    private String postScriptVersion;
    private String title;
    private String creator;
    private String creationDateString;
    private z17 creationDate = new z17();
    private String boundingBoxString;
    private Point boundingBoxBottomLeft = new Point();
    private Point boundingBoxTopRight = new Point();
    private Integer pagesCount = null;
    /**
     * Final and null, so getPageNumber always returns null.
     */
    private final Integer pageNumber = null;
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p207.z1 photoshopResource;
    private byte[] photoshopData;
    private long photoshopDataLength;

    public abstract int getEpsType();

    protected abstract void buildPreviewFrom(Image image);

    protected abstract void clearResources();

    public abstract boolean hasRasterPreview();

    protected abstract void resizeRasterPreviews(int i2, int i3, int i4);

    protected EpsImage(boolean z) {
        if (z) {
            setDefaults();
        }
    }

    @Override
    public long getFileFormat() {
        return 262144;
    }

    public JpegImage getPhotoshopThumbnail() {
        return this.photoshopThumbnail;
    }

    public void setPhotoshopThumbnail(JpegImage jpegImage) {
        this.photoshopThumbnail = jpegImage;
    }

    @Override
    public int getBitsPerPixel() {
        // Each call may render a fresh preview through computeBitsPerPixel, so repeated calls on
        // an image without previews are costly.
        return computeBitsPerPixel();
    }

    @Override
    public int getWidth() {
        return computeSize().getWidth();
    }

    @Override
    public int getHeight() {
        return computeSize().getHeight();
    }

    @Override
    public boolean isCached() {
        // Always reports cached, and cacheData does nothing, because the content is already held
        // in memory.
        return true;
    }

    @Deprecated
    public final int getPreviewToExport() {
        return this.previewToExport;
    }

    @Deprecated
    public final void setPreviewToExport(int i) {
        this.previewToExport = i;
    }

    public final void setVectorData(z1 z1Var) {
        this.vectorData = z1Var;
    }

    public String getPostScriptVersion() {
        return this.postScriptVersion;
    }

    public void setPostScriptVersion(String str) {
        this.postScriptVersion = str;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public String getCreator() {
        return this.creator;
    }

    public void setCreator(String str) {
        this.creator = str;
    }

    public String getCreationDateString() {
        return this.creationDateString;
    }

    public void setCreationDateString(String str) {
        this.creationDateString = str;
    }

    public Date getCreationDate() {
        return z17.m4(this.creationDate);
    }

    public void setCreationDate(z17 epsv) {
        this.creationDate = epsv.m34();
    }

    public String getBoundingBoxString() {
        return this.boundingBoxString;
    }

    public void setBoundingBoxString(String str) {
        this.boundingBoxString = str;
    }

    public Point getBoundingBoxBottomLeft() {
        return this.boundingBoxBottomLeft.Clone();
    }

    public void setBoundingBoxBottomLeft(Point point) {
        this.boundingBoxBottomLeft = point.Clone();
    }

    public Point getBoundingBoxTopRight() {
        return this.boundingBoxTopRight.Clone();
    }

    public void setBoundingBoxTopRight(Point point) {
        this.boundingBoxTopRight = point.Clone();
    }

    public Integer getPagesCount() {
        return this.pagesCount;
    }

    public void setPagesCount(Integer num) {
        this.pagesCount = num;
    }

    public Integer getPageNumber() {
        return this.pageNumber;
    }

    public void setPhotoshopResource(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p207.z1 z1Var) {
        this.photoshopResource = z1Var;
    }

    public byte[] getPhotoshopData() {
        return this.photoshopData;
    }

    public void setPhotoshopData(byte[] bArr) {
        this.photoshopData = bArr;
    }

    public long getPhotoshopDataLength() {
        return this.photoshopDataLength;
    }

    public void setPhotoshopDataLength(long j2) {
        this.photoshopDataLength = j2;
    }

    @Override
    public void cacheData() {
    }

    @Override
    public void resize(int i2, int i3, int i4) {
        // The vector data is rescaled by z6 and written back through z2 before the subclass
        // resizes its decoded raster previews with the same arguments.
        z138 resized = z6.m1(z2.m1(this.vectorData).m13(), i2, i3, i4);
        z2.m1(this.vectorData, resized);
        resizeRasterPreviews(i2, i3, i4);
    }

    @Override
    public void resize(int i2, int i3, ImageResizeSettings imageResizeSettings) {
        resize(i2, i3, imageResizeSettings.getMode());
    }

    @Override
    public void rotateFlip(int i2) {
        throw new NotSupportedException("Rotate flip is not supported for EPS image");
    }

    @Override
    public void setPalette(IColorPalette iColorPalette, boolean z) {
        throw new NotSupportedException("Not valid for vector images");
    }

    @Override
    public ImageOptionsBase getDefaultOptions(Object[] objArr) {
        // A three-element array is read as background color, page width and page height. Any other
        // size, or any element that fails conversion, falls back to the base options.
        if (objArr.length != 3) {
            return super.getDefaultOptions(objArr);
        }
        Color color = new Color();
        try {
            z4.m4(objArr[0], Color.class).CloneTo(color);
        } catch (RuntimeException e4) {
            return super.getDefaultOptions(objArr);
        }
        int m7;
        try {
            m7 = z9.m7(objArr[1]);
        } catch (RuntimeException e3) {
            return super.getDefaultOptions(objArr);
        }
        int m72;
        try {
            m72 = z9.m7(objArr[2]);
        } catch (RuntimeException e2) {
            return super.getDefaultOptions(objArr);
        }
        // Example: a color, 800 and 600 produce EPS rasterization options with that background and
        // an 800 by 600 page.
        EpsRasterizationOptions epsRasterizationOptions = new EpsRasterizationOptions();
        epsRasterizationOptions.setBackgroundColor(color);
        epsRasterizationOptions.setPageWidth(m7);
        epsRasterizationOptions.setPageHeight(m72);
        return epsRasterizationOptions;
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p524.z4 a(ImageOptionsBase imageOptionsBase, int i2, Rectangle rectangle) {
        // Rasterization always works from the vector data; the page index and rectangle are
        // ignored.
        return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p209.z6.m1(this.vectorData, imageOptionsBase);
    }

    public void setPreviewImage(Image image) {
        // The order matters: the subclass preview is built first, then the thumbnail step calls
        // clearResources so the offsets include the new Photoshop data length.
        buildPreviewFrom(image);
        createPhotoshopThumbnail(image);
    }

    // Prefers the widest preview that is not monochrome, otherwise the widest preview.
    public z79 exportFallback() {
        // With no previews at all, a default JPEG-options rendering of the vector data is returned
        // instead.
        List previewImages2 = getPreviewImages2();
        if (previewImages2.size() == 0) {
            return z79.m2(renderDefaultPreview());
        }
        int i2 = 0;
        List list = new List<>();
        Iterator it = previewImages2.iterator();
        try {
            while (it.hasNext()) {
                Image image = (Image) it.next();
                // Images of file format 32768 are never skipped, even at 1 bit per pixel. Skipped
                // images only raise the width target while no candidate has been kept yet.
                if (image.getFileFormat() != 32768L && image.getBitsPerPixel() <= 1) {
                    if (list.size() == 0 && i2 < image.getWidth()) {
                        i2 = image.getWidth();
                    }
                    continue;
                }
                // The first kept candidate resets the target, so skipped images stop affecting the
                // width. Example: a 1-bit TIFF of width 200, a WMF of width 100 and a thumbnail of
                // width 160 keep the WMF and thumbnail and return the thumbnail.
                if (list.size() == 0) {
                    i2 = 0;
                }
                list.addItem(image);
                if (i2 < image.getWidth()) {
                    i2 = image.getWidth();
                }
            }
        } finally {
            if (z4.m1(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }
        // A single candidate is returned directly. With several, the widest one is searched for;
        // with none, all previews are searched for the width recorded from the skipped images.
        if (list.size() == 1) {
            return new z79((Image) list.get_Item(0), false);
        }
        Iterator it2 = (list.size() > 1 ? list : previewImages2).iterator();
        try {
            while (it2.hasNext()) {
                Image image2 = (Image) it2.next();
                if (image2.getWidth() == i2) {
                    return new z79(image2, false);
                }
            }
            return null;
        } finally {
            if (z4.m1(it2, IDisposable.class)) {
                ((IDisposable) it2).dispose();
            }
        }
    }

    public java.util.List<Image> getPreviewImages() {
        return List.toJava(getPreviewImages2());
    }

    public abstract List<Image> getPreviewImages2();

    private void createPhotoshopThumbnail(Image image) {
        // z1 turns the image into thumbnail bytes (m9), which are decoded here as a JPEG, and into
        // resource content (m10), which is wrapped with id 1036.
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p207.z1 z1Var = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p207.z1(image);
        MemoryStream memoryStream = new MemoryStream(z1Var.m9());
        try {
            this.photoshopThumbnail = z4.m1(Image.e(memoryStream), JpegImage.class);
        } finally {
            memoryStream.dispose();
        }
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p429.z1 z1Var2 = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p429.z1((short) 1036, z1Var.m10());
        this.photoshopResource = z1Var;
        // The serialized resource becomes the Photoshop data, and its length is stored masked to
        // 32 unsigned bits.
        this.photoshopData = z3.m1(z1Var2);
        this.photoshopDataLength = getPhotoshopData().length & 0xffffffffL;
        // The subclass recomputes its section offsets from the new Photoshop length.
        clearResources();
    }

    @Override
    protected void dk_() {
        if (this.photoshopThumbnail != null) {
            this.photoshopThumbnail.dispose();
            this.photoshopThumbnail = null;
        }
        super.dk_();
    }

    public void setDefaults() {
        // Each field is filled only when z48 reports it as empty, so values already set are kept.
        // The creation date comes from z17.m15, and its text form is stored alongside it.
        if (z48.m2(this.creator)) {
            this.creator = "Aspose.Imaging (c) Aspose Pty Ltd.";
        }
        if (z48.m2(this.creationDateString)) {
            setCreationDate(z17.m15());
            this.creationDateString = this.creationDate.toString();
        }
        if (z48.m2(this.postScriptVersion)) {
            this.postScriptVersion = "PS-Adobe-3.0 EPSF-3.0";
        }
    }

    @Override
    public void a(Object obj) {
        super.a(obj);
        // The call is forwarded to the base class and to every preview image, in the same order
        // getPreviewImages2 returns them.
        Iterator it = getPreviewImages2().iterator();
        try {
            while (it.hasNext()) {
                ((Image) it.next()).a(obj);
            }
        } finally {
            if (z4.m1(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }
    }

    @Override
    public void saveData(Stream stream) {
        // Always throws, so no EPS output is produced from here.
        throw new NotImplementedException("Aspose.Imaging doesn't support export to EPS for now");
    }

    protected final Image renderDefaultPreview() {
        return renderPreview(null);
    }

    protected final Image renderPreview(ImageOptionsBase imageOptionsBase) {
        if (imageOptionsBase == null) {
            // Null options default to JPEG options, which is the path renderDefaultPreview takes.
            imageOptionsBase = new JpegOptions();
        }
        return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p208.z1.m1(this.vectorData, imageOptionsBase, h());
    }

    private Size getVectorSize() {
        z138 m1 = z2.m1(this.vectorData);
        // Width and height come from the vector data's m10 and m3 values, each converted to int
        // through z4.m5.
        return new Size(z4.m5(m1.m10()), z4.m5(m1.m3()));
    }

    private int computeBitsPerPixel() {
        // Recorded before exportFallback runs: with no previews, the image returned is newly
        // rendered and owned by this call. Otherwise it is a preview this object still holds.
        boolean rendered = getPreviewImages2().size() == 0;
        Image m3 = exportFallback().m3();
        try {
            // If no image is available the depth defaults to 24.
            return m3 == null ? 24 : m3.getBitsPerPixel();
        } finally {
            // Only a newly rendered image is disposed; disposing a returned preview would break
            // the object that still holds it.
            if (rendered && m3 != null) {
                m3.dispose();
            }
        }
    }

    private Size computeSize() {
        // Follows the same ownership rule as computeBitsPerPixel: only a newly rendered image is
        // disposed after its size is read.
        boolean rendered = getPreviewImages2().size() == 0;
        Image m3 = exportFallback().m3();
        try {
            // If no image is available, the size falls back to the size of the vector data.
            return m3 == null ? getVectorSize() : m3.getSize();
        } finally {
            if (rendered && m3 != null) {
                m3.dispose();
            }
        }
    }
}
