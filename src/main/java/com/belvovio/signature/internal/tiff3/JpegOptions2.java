/*
 * JPEG encoding options covering quality with a derived scale factor, color model, precision,
 * header, comment, metadata, restart settings, chroma and luma handles, and embedded byte
 * payloads. setQuality is the only way to change quality, and it keeps scaleFactor in step through
 * qualityToScale. The copy constructor duplicates every field, mostly by reference, and
 * createClone relies on it, so a clone shares arrays and header objects with its source.
 */
package com.belvovio.signature.internal.tiff3;

import com.belvovio.signature.internal.shared.lib.core.options.CompressionParams;
import com.belvovio.signature.internal.c.a.a.e.colorspace.ColorSpace2;
import com.belvovio.signature.internal.imaging.engine.core.handles.ColorSpaceHandle;
import com.belvovio.signature.internal.imaging.engine.core.impl.errors.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.imaging.engine.core.impl.exif.ExifData2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.imaging.engine.core.impl.jpeg3.JfifHeader;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.ScanParams;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpMetadata;

public class JpegOptions2 extends ImageOptionsBase2 {

    private CompressionParams filter;
    private int scaleFactor;
    private int quality;
    private byte precision;
    private ExifData2 sampling;
    private ColorSpace2 colorModel;
    private int smoothing;
    private JfifHeader header;
    private String comment;
    private byte version;

    private int maxMemory;
    private byte[] iccProfile;
    private ScanParams metadata;
    private byte[] thumbnail;

    private boolean optimize;
    private int restartIndex;

    private int restartInterval;
    private int restartCount;
    private ColorSpaceHandle chromaTable;
    private ColorSpaceHandle lumaTable;

    public JpegOptions2() {
        this.smoothing = 0;
        this.colorModel = ColorSpace2.YCbCr;
        this.precision = (byte) 8;
        // 100 * 1024 * 1024 = 104,857,600, which fits easily in an int.
        this.maxMemory = 100 * 1024 * 1024;
        this.restartIndex = 0;
        this.optimize = true;

        this.version = 1;

        // Set through setQuality so that scaleFactor is derived as well: 75 gives 200 - 150 = 50.
        this.setQuality(75);
    }

    /**
     * Defaults are assigned first and then each is overwritten with the source's value, so the
     * defaults have no effect on the result.
     */
    public JpegOptions2(JpegOptions2 jpegOptions) {
        super(jpegOptions);
        this.smoothing = 0;
        this.colorModel = ColorSpace2.YCbCr;
        this.precision = (byte) 8;
        this.maxMemory = 100 * 1024 * 1024;
        this.restartIndex = 0;
        this.optimize = true;

        this.version = 1;

        this.precision = jpegOptions.precision;
        this.lumaTable = jpegOptions.lumaTable;
        this.colorModel = jpegOptions.colorModel;
        this.comment = jpegOptions.comment;
        this.smoothing = jpegOptions.smoothing;
        this.maxMemory = jpegOptions.maxMemory;
        this.sampling = jpegOptions.sampling;
        // The thumbnail and iccProfile arrays are shared with the source, so editing the contents
        // of either array shows in both objects.
        this.thumbnail = jpegOptions.thumbnail;
        this.header = jpegOptions.header;
        this.restartInterval = jpegOptions.restartInterval;
        this.restartCount = jpegOptions.restartCount;
        this.metadata = jpegOptions.metadata;
        this.optimize = jpegOptions.optimize;
        // quality and scaleFactor are copied as they are, not through setQuality, so the pair
        // stays exactly what the source held.
        this.quality = jpegOptions.quality;
        this.chromaTable = jpegOptions.chromaTable;
        this.restartIndex = jpegOptions.restartIndex;
        this.scaleFactor = jpegOptions.scaleFactor;
        this.iccProfile = jpegOptions.iccProfile;
        this.version = jpegOptions.version;
        // filter has no setter, so copying from another instance is the only way it gets a value
        // here.
        this.filter = jpegOptions.filter;
        this.setContainer(jpegOptions.getContainer());
        this.palette = jpegOptions.palette;

    }


    @Override
    public XmpMetadata getPalette() {
        return this.palette;
    }

    @Override
    public void setPalette(XmpMetadata value) {
        this.palette = value;
    }

    public JfifHeader getHeader() {
        return this.header;
    }

    public void setHeader(JfifHeader value) {
        this.header = value;
    }

    public String getComment() {
        return this.comment;
    }

    public void setComment(String value) {
        this.comment = value;
    }

    public ExifData2 getSampling() {
        return this.sampling;
    }

    public void setSampling(ExifData2 value) {
        this.sampling = value;
    }

    public int getSmoothing() {
        return this.smoothing;
    }

    public void setSmoothing(int value) {
        this.smoothing = value;
    }

    public ColorSpace2 getColorModel() {
        return this.colorModel;
    }

    public void setColorModel(ColorSpace2 value) {
        this.colorModel = value;
    }

    /**
     * Defaults to 8; the setter accepts any byte.
     */
    public byte getPrecision() {
        return this.precision;
    }

    public void setPrecision(byte value) {
        this.precision = value;
    }

    /**
     * Accepts 1 to 100 inclusive; anything else throws ArgumentOutOfRangeException2 and leaves
     * both quality and scaleFactor unchanged.
     */
    public void setQuality(int value) {
        if (value <= 100 && value >= 1) {
            this.quality = value;
            this.scaleFactor = qualityToScale(value);
        } else {
            throw new ArgumentOutOfRangeException2("Quality must be between 1 and 100.");
        }
    }

    /**
     * Read-only; it changes only through setQuality.
     */
    public int getScaleFactor() {
        return this.scaleFactor;
    }

    public CompressionParams getFilter() {
        return this.filter;
    }

    public ColorSpaceHandle getChromaTable() {
        return this.chromaTable;
    }

    public void setChromaTable(ColorSpaceHandle value) {
        this.chromaTable = value;
    }

    public ColorSpaceHandle getLumaTable() {
        return this.lumaTable;
    }

    public void setLumaTable(ColorSpaceHandle value) {
        this.lumaTable = value;
    }

    public int getRestartInterval() {
        return this.restartInterval;
    }

    /**
     * Restart interval and count are stored without checks, so negative values are accepted here.
     */
    public void setRestartInterval(int value) {
        this.restartInterval = value;
    }

    public int getRestartCount() {
        return this.restartCount;
    }

    public void setRestartCount(int value) {
        this.restartCount = value;
    }

    public ScanParams getMetadata() {
        return this.metadata;
    }

    public void setMetadata(ScanParams value) {
        this.metadata = value;
    }

    public byte[] getThumbnail() {
        return this.thumbnail;
    }

    public void setThumbnail(byte[] value) {
        this.thumbnail = value;
    }

    public byte[] getIccProfile() {
        return this.iccProfile;
    }

    public void setIccProfile(byte[] value) {
        this.iccProfile = value;
    }

    /**
     * Starts at 0 and has no setter.
     */
    public int getRestartIndex() {
        return this.restartIndex;
    }

    /**
     * Starts true and has no setter; only the copy constructor carries a different value across.
     */
    public boolean isOptimize() {
        return this.optimize;
    }

    @Override
    protected Object createClone() {
        return new JpegOptions2(this);
    }

    public final byte getVersion() {
        return this.version;
    }

    /**
     * Clamps the input to 1..100, so 0 is treated as 1 and cannot divide by zero. Below 50 it
     * returns 5000 / value using integer division, and otherwise 200 - 2 * value. Examples: 1
     * gives 5000, 30 gives 166, 50 gives 100, 75 gives 50 and 100 gives 0.
     */
    private static int qualityToScale(int value) {
        if (value <= 0) {
            value = 1;
        }

        if (value > 100) {
            value = 100;
        }

        return value < 50 ? 5000 / value : 200 - value * 2;
    }
}
