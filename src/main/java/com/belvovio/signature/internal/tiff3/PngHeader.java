/*
 * PNG encoding options covering color type, bit depth, compression level, filter method and
 * interlacing, plus an XMP palette. The defaults are color type 2 (RGB), 8 bits, compression 6 and
 * filter 0, and validateBitDepth accepts that pair. setCompressionLevel enforces 0 to 9, while bit
 * depth and color type are checked only when validateBitDepth is called. createClone copies
 * through the copy constructor.
 */
package com.belvovio.signature.internal.tiff3;

import com.belvovio.signature.internal.imaging.engine.core.exceptions.ImagingException;
import com.belvovio.signature.internal.imaging.engine.core.impl.errors.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpMetadata;

public class PngHeader extends ImageOptionsBase2 {

    private int compressionLevel;
    private int colorType;
    private int filterMethod;
    private boolean interlaced;
    private byte bitDepth;

    public PngHeader() {
        this.colorType = 2;
        this.filterMethod = 0;
        this.compressionLevel = 6;
        this.bitDepth = (byte) 8;
    }

    public PngHeader(PngHeader another) {
        super(another);
        this.colorType = 2;
        this.filterMethod = 0;
        this.compressionLevel = 6;
        this.bitDepth = (byte) 8;
        // The defaults set above are overwritten here; the source and palette are shared by
        // reference.
        this.compressionLevel = another.compressionLevel;
        this.colorType = another.colorType;
        this.filterMethod = another.filterMethod;
        this.interlaced = another.interlaced;
        this.setSource(another.getSource());
        this.bitDepth = another.bitDepth;
        this.palette = another.palette;

    }

    @Override
    public XmpMetadata getPalette() {
        return this.palette;
    }


    @Override
    protected Object createClone() {
        return new PngHeader(this);
    }


    @Override
    public void setPalette(XmpMetadata value) {
        this.palette = value;
    }

    public int getColorType() {
        return this.colorType;
    }

    /**
     * Not checked here; an unsupported type shows up only when validateBitDepth runs.
     */
    public void setColorType(int value) {
        this.colorType = value;
    }

    public boolean isInterlaced() {
        return this.interlaced;
    }

    public void setInterlaced(boolean interlaced) {
        this.interlaced = interlaced;
    }

    public int getFilterMethod() {
        return this.filterMethod;
    }

    public int getCompressionLevel() {
        return this.compressionLevel;
    }

    /**
     * Values from 0 to 9 inclusive are kept; any other value throws and leaves the level
     * unchanged.
     */
    public void setCompressionLevel(int value) {
        if (value <= 9 && value >= 0) {
            this.compressionLevel = value;
        } else {
            throw new ArgumentOutOfRangeException2("value", "Compresion must be in 0-9 range.");
        }
    }

    /**
     * There is no setter, so bitDepth is 8 unless it was copied from another instance.
     */
    public byte getBitDepth() {
        return this.bitDepth;
    }

    /**
     * Checks bitDepth against the PNG color type. Grayscale (0) and palette (3) allow 1, 2, 4 or
     * 8, while RGB (2), gray with alpha (4) and RGBA (6) allow only 8. Types 1 and 5, and any
     * other value, throw ArgumentOutOfRangeException2. A depth of 16 fails for every type.
     */
    public void validateBitDepth() {
        switch (this.colorType) {
            case 0:
                // The & 255 reads the byte as unsigned, so (byte) 200 compares as 200 rather than
                // -56.
                if ((this.bitDepth & 255) != 1 && (this.bitDepth & 255) != 2 && (this.bitDepth & 255) != 4 && (this.bitDepth & 255) != 8) {
                    throw new ImagingException("Bit depth of 1, 2, 4 or 8 bits are supported for grayscale images.");
                }
                break;
            case 2:
                if ((this.bitDepth & 255) != 8) {
                    throw new ImagingException("Bit depth of 8 bits are supported for RGB images.");
                }
                break;
            case 3:
                if ((this.bitDepth & 255) != 1 && (this.bitDepth & 255) != 2 && (this.bitDepth & 255) != 4 && (this.bitDepth & 255) != 8) {
                    throw new ImagingException("Bit depth of 1, 2, 4 or 8 bits are supported for palette images.");
                }
                break;
            case 4:
                if ((this.bitDepth & 255) != 8) {
                    throw new ImagingException("Bit depth of 8 bits are supported for grayscale images with alpha channel.");
                }
                break;
            case 6:
                if ((this.bitDepth & 255) != 8) {
                    throw new ImagingException("Bit depth of 8 bits are supported for RGBA images.");
                }
                break;
            case 1:
            case 5:
            default:
                throw new ArgumentOutOfRangeException2();
        }
    }
}
