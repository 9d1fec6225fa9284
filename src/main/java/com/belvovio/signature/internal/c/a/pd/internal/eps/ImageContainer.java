/*
 * Models a binary EPS container holding a path string plus two optional byte blocks: the primary
 * block is decoded on demand as a WMF image and the secondary block as a TIFF image, alongside a
 * JPEG image from the base class. The constructor renders the container to PostScript text and
 * stores that as the path. loadPath encodes the path and then calls setData, which lays the blocks
 * out after a 32-byte header, recomputes their offsets and lengths, drops any decoded images and
 * rebuilds the header. getFrameList, applyResize and rasterize all go through the caching getters,
 * so each block is decoded at most once until setData runs again.
 */
package com.belvovio.signature.internal.c.a.pd.internal.eps;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.components.bundled.pd.internal.imaging.internal.exporters.TransformBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ByteReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.components.bundled.pd.internal.imaging.internal.binary.Int64Encoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ToggleLayer;
import com.belvovio.signature.internal.components.bundled.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.postscript.EpsBinaryParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.postscript.EpsConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.postscript.ResourcePool;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Exportable;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.VectorRasterizationOptions2;
import com.belvovio.signature.internal.components.bundled.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg.JpegImage2;
import com.belvovio.signature.internal.c.a.pd.internal.wmf.WmfImage2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffImage2;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

public class ImageContainer extends EpsImageBase {
    /**
     * TIFF decoded from secondaryData; it stays null until computeBitsPerPixel needs it, and
     * setData disposes and clears it.
     */
    private TiffImage2 vectorCache = null;
    /**
     * WMF decoded from primaryData; it is filled and cleared on the same terms as vectorCache.
     */
    private WmfImage2 rasterCache = null;
    private long headerSize;
    private long pathLength;
    /**
     * Offsets count from the start of the container: header, then path bytes, then image data,
     * then the primary block, then the secondary block.
     */
    private long primaryOffset;
    private long primaryLength;
    private long secondaryOffset;
    private long secondaryLength;
    private byte[] pathBytes;
    private String path;
    private byte[] primaryData;
    private byte[] secondaryData;

    ImageContainer(boolean cacheMetadata) {
        super(cacheMetadata);
        init();
    }

    public static ImageContainer create(boolean cacheMetadata) {
        return new ImageContainer(cacheMetadata);
    }

    @Override
    public int getChannelCount() {
        return 0;
    }


    @Override
    public boolean hasPreview() {
        return getPrimaryData() != null || getSecondaryData() != null || getJpegImage() != null;
    }


    public WmfImage2 getRasterCache() {
        // The mask reads the length as an unsigned 32-bit value; when it is zero the method
        // returns null without decoding.
        if (this.rasterCache == null && (this.primaryLength & 4294967295L) > 0L) {
            this.rasterCache = TypeHelper.cast(Image2.load(new MemoryStream2(this.getPrimaryData())), WmfImage2.class);
        }

        return this.rasterCache;
    }


    /**
     * Despite its name, this decodes and caches the secondary block as a TIFF and returns it, or
     * null when the secondary length is zero.
     */
    public TiffImage2 computeBitsPerPixel() {
        if (this.vectorCache == null && (this.secondaryLength & 4294967295L) > 0L) {
            this.vectorCache = TypeHelper.cast(Image2.load(new MemoryStream2(this.getSecondaryData())), TiffImage2.class);
        }

        return this.vectorCache;
    }


    /**
     * Returns the encoded path bytes; loadPath takes pathLength from this array's length.
     */
    public byte[] computeSize() {
        return this.pathBytes;
    }


    public byte[] getPrimaryData() {
        return this.primaryData;
    }


    public byte[] getSecondaryData() {
        return this.secondaryData;
    }

    public static ImageContainer fromOptions(EpsRasterImage options) {
        return EpsConverter.fromEpsBinary(options);
    }

    public EpsRasterImage toOptions() {
        return EpsRasterImage.fromSource(this);
    }


    @Override
    protected void loadFrame(Image2 frame) {
        MemoryStream2 ms = new MemoryStream2();

        try {
            // The frame is re-encoded as TIFF into memory and becomes the secondary block, the
            // current path is kept and the primary block is cleared to null.
            frame.save(ms, new TiffOptions2(8), Rectangle2.getEmpty());
            this.loadPath(this.path, null, ms.toArray());
        } finally {
            // Disposed in finally so the stream is released even when saving or loading throws.
            ms.dispose();
        }

    }


    @Override
    protected void releaseManagedResources() {
        // Decoded images are disposed before the base class releases its own resources.
        if (this.rasterCache != null) {
            this.rasterCache.dispose();
        }

        if (this.vectorCache != null) {
            this.vectorCache.dispose();
        }

        super.releaseManagedResources();
    }

    public void loadPath(String path, byte[] primaryData, byte[] secondaryData) {
        // headerSize must be set before setData, because every block offset is computed from it.
        this.headerSize = 32L;
        this.path = path;
        if (!StringUtils.isNullOrEmpty(path)) {
            this.pathBytes = Encoding2.getDefault().getBytes(path);
            // For example, if the default encoding turns the path into 3 bytes, pathLength is 3
            // and the primary block starts 3 bytes later than it would with no path.
            this.pathLength = this.computeSize().length & 4294967295L;
        } else {
            this.pathLength = 0L;
            this.pathBytes = new byte[0];
        }

        // setData runs last, because its offsets need the new pathLength.
        this.setData(primaryData, secondaryData);
    }

    @Override
    public ObjectList<Image2> getFrameList() {
        ObjectList<Image2> images = new ObjectList<>();
        // Without any preview data the list is empty; otherwise it holds the TIFF, then the WMF,
        // then the JPEG, each only when present.
        if (!this.hasPreview()) {
            return images;
        } else {
            if (this.computeBitsPerPixel() != null) {
                images.addItem(this.computeBitsPerPixel());
            }

            if (this.getRasterCache() != null) {
                images.addItem(this.getRasterCache());
            }

            if (this.getJpegImage() != null) {
                images.addItem(this.getJpegImage());
            }

            return images;
        }
    }


    @Override
    protected void applyResize(int newWidth, int newHeight, int zoom) {
        if (!this.hasPreview()) {
        } else {
            TiffImage2 tiff = this.computeBitsPerPixel();
            if (tiff != null) {
                tiff.resize(newWidth, newHeight, zoom);
            }

            WmfImage2 wmf = this.getRasterCache();
            if (wmf != null) {
                wmf.resize(newWidth, newHeight, zoom);
            }

            JpegImage2 jpeg = this.getJpegImage();
            if (jpeg != null) {
                jpeg.resize(newWidth, newHeight, zoom);
            }

        }
    }


    @Override
    protected void finishLoad() {
        // Re-running setData with the current blocks recomputes offsets from the current image
        // data length and discards stale decoded images.
        this.setData(this.getPrimaryData(), this.getSecondaryData());
    }


    @Override
    protected Image2 getImage2Export(ImageOptions exportOptions, Rectangle2 rectangle, Exportable exportable) {
        // Export goes through rasterize instead, so reaching this method is treated as an error.
        throw new UnsupportedOperationException("Method must be not called");
    }


    @Override
    public ToggleLayer rasterize(ImageOptions exportOptions, Rectangle2 rectangle, Exportable exportable) {
        if (!this.hasPreview()) {
            return ToggleLayer.createDisabled(this);
        } else {
            // The mode comes from getFlags, but a nonzero render mode in the export's vector
            // options overrides it.
            int render = this.getFlags();
            if (exportOptions != null) {
                VectorRasterizationOptions2 vector = TypeHelper.cast(exportOptions.getVectorRasterizationOptions(), VectorRasterizationOptions2.class);
                if (vector != null && vector.getRenderMode() != 0) {
                    render = vector.getRenderMode();
                }
            }

            // The case values match EmbeddedImageType's codes: 1 picks the TIFF, 2 the WMF and 3
            // the JPEG, each falling back to the largest frame when absent; 4 keeps this
            // container, and 0 uses the largest frame except for a TransformBlock exportable.
            switch (render) {
                case 0:
                    return !TypeHelper.isInstance(exportable, TransformBlock.class) ? this.getLargestFrame() : ToggleLayer.createDisabled(this);
                case 1:
                    TiffImage2 frame = this.computeBitsPerPixel();
                    return frame == null ? this.getLargestFrame() : ToggleLayer.createDisabled(frame);
                case 2:
                    WmfImage2 frame2 = this.getRasterCache();
                    return frame2 == null ? this.getLargestFrame() : ToggleLayer.createDisabled(frame2);
                case 3:
                    JpegImage2 frame3 = this.getJpegImage();
                    return frame3 == null ? this.getLargestFrame() : ToggleLayer.createDisabled(frame3);
                case 4:
                    return ToggleLayer.createDisabled(this);
                default:
                    return this.getLargestFrame();
            }
        }
    }

    // Builds the binary EPS header and its checksum.
    private void writeHeader() {
        // The magic takes bytes 0 to 3, and the six values are written at offsets 4, 8, 12, 16, 20
        // and 24.
        byte[] buffer = new byte[28];
        System.arraycopy(EpsBinaryParser.MAGIC, 0, buffer, 0, 4);
        Int64Encoder.encoder.write(this.headerSize, buffer, 4);
        Int64Encoder.encoder.write(this.pathLength, buffer, 8);
        Int64Encoder.encoder.write(this.primaryOffset, buffer, 12);
        Int64Encoder.encoder.write(this.primaryLength, buffer, 16);
        Int64Encoder.encoder.write(this.secondaryOffset, buffer, 20);
        Int64Encoder.encoder.write(this.secondaryLength, buffer, 24);
        int num = 0;

        // Seven 16-bit words covering bytes 0 to 13 are XORed together; masking with 0xFFFF keeps
        // the running value within 16 bits.
        for (int i = 0; i < 14; i += 2) {
            num = ((num & '\uffff') ^ ByteReader.readUInt16(buffer, i) & '\uffff') & '\uffff';
        }

    }

    private void setData(byte[] primaryData, byte[] secondaryData) {
        this.primaryData = primaryData;
        // The data length is reset first, so a null image data array counts as zero bytes.
        this.setDataLength(0L);
        if (this.getImageData() != null) {
            this.setDataLength(this.getImageData().length & 4294967295L);
        }

        if (primaryData != null && primaryData.length > 0) {
            this.primaryLength = primaryData.length & 4294967295L;
            // Worked example: header 32, path 3 and image data 100 give a primary offset of 135;
            // with a 50-byte primary block, the secondary offset becomes 185. The masks wrap each
            // sum to unsigned 32 bits.
            this.primaryOffset = ((this.headerSize & 4294967295L) + (this.pathLength & 4294967295L) & 4294967295L) + (this.getDataLength() & 4294967295L) & 4294967295L;
        } else {
            // A null or empty block gets offset and length zero, which also stops the getters from
            // decoding it.
            this.primaryOffset = 0L;
            this.primaryLength = 0L;
        }

        this.secondaryData = secondaryData;
        if (secondaryData != null && secondaryData.length > 0) {
            this.secondaryLength = secondaryData.length & 4294967295L;
            this.secondaryOffset = (((this.headerSize & 4294967295L) + (this.pathLength & 4294967295L) & 4294967295L) + (this.getDataLength() & 4294967295L) & 4294967295L) + (this.primaryLength & 4294967295L) & 4294967295L;
        } else {
            this.secondaryLength = 0L;
            this.secondaryOffset = 0L;
        }

        // The cached images were decoded from the old bytes, so they are disposed and cleared to
        // be decoded again on demand.
        if (this.vectorCache != null) {
            this.vectorCache.dispose();
            this.vectorCache = null;
        }

        if (this.rasterCache != null) {
            this.rasterCache.dispose();
            this.rasterCache = null;
        }

        this.writeHeader();
    }

    private void init() {
        // The parser comes from a shared pool and is returned in finally, so an exception while
        // rendering still releases it.
        EpsBinaryParser binary = ResourcePool.acquire();

        try {
            this.loadPath(binary.toPostScript(this), null, null);
        } finally {
            ResourcePool.release(binary);
        }

    }
}
