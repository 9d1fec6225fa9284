/*
 * Holds the decode flow shared by this package's pixel-format readers. decodeImage validates the
 * locked bitmap against the raster. It returns without work when the source is unsupported and the
 * formats differ, and otherwise dispatches to a subclass. Equal source and target formats select
 * decodeToBuffer, which writes samples into the raster's data buffer. Differing formats select
 * decodeToImage, which writes packed colors through the BufferedImage. Subclasses read their input
 * from getRawBytes.
 */
package com.belvovio.signature.internal.indexed;

import com.belvovio.signature.internal.imaging.engine.core.internal.Exceptions.AccessViolationException;
import com.belvovio.signature.internal.imaging.engine.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.imaging.engine.core.internal.conversion.ImageConverterBase;
import com.belvovio.signature.internal.imaging.engine.core.internal.conversion.PixelFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.pixel.convert2.PixelProcessor;

/**
 * Base class for the raster image decoders.
 */
public abstract class RasterDecoderBase extends ImageConverterBase implements PixelProcessor {

    /**
     * This lock's data supplies the raw bytes, and its width and height are checked against the
     * raster before decoding.
     */
    protected BitmapLock imageData;

    public RasterDecoderBase(Bitmap2 sourceImage, PixelFormat2 rasterImage, BitmapLock imageData) {
        super(sourceImage, rasterImage);
        this.imageData = imageData;
    }

    /**
     * An entry point to the raster decoding process.
     */
    @Override
    public void decodeImage() {
        checkFormat(imageData);
        if (!canDecode()) return;

        if (getSourceFormat() == getTargetFormat()) {
            decodeToBuffer();
        } else {
            decodeToImage();
        }
    }

    protected abstract void decodeToBuffer();

    protected abstract void decodeToImage();

    protected byte[] getRawBytes() {
        // The storage must hold a byte[]; any other type ends in a ClassCastException.
        return (byte[]) imageData.getData().getStorage().getBytes();
    }

    private void checkFormat(BitmapLock dib) {
        // Because && binds tighter than ||, the width test is skipped for raw pixel format 197634,
        // while the height test still applies. Both tests apply only to supported sources.
        if (isSupportedSource(getSourceImage())
                && (dib.getWidth() > rasterImage.getWidth19() && rasterImage.getRawPixelFormat() != 197634
                || dib.getHeight() > rasterImage.getHeight18())) {
            throw new AccessViolationException();
        }

        if (getTargetFormat() == 1052676 && getSourceFormat() != getTargetFormat() && isSupportedSource(getSourceImage())) {
            throw new ArgumentException("Parameter 'format' is not valid");
        }
    }

    private boolean canDecode() {
        return isSupportedSource(getSourceImage()) || getSourceFormat() == getTargetFormat();
    }
}
