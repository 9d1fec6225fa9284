/*
 * An image adapter that writes its native bitmap to streams as JPEG, BMP, GIF or through an
 * encoder chosen by format code. Each save method wraps the native image, together with a copy
 * made when the source bytes were detected as compressed, in a DisposableFontPair. It then writes
 * through the pair's current image and disposes the pair in a finally block.
 */
package com.belvovio.signature.internal.graphics.support;

import com.belvovio.signature.internal.imaging.codec3.FormatDetector;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.drawing9.TextureBrushRecord;
import com.belvovio.signature.internal.paths.PathResolver;
import com.belvovio.signature.internal.io4.Stream2;

public class MetafileRenderer extends ImageAdapter {
    public MetafileRenderer(Bitmap2 image, byte[] bytes) {
        initialize(image);
        // This flag decides whether decompressIfNeeded makes a copy. The TextureBrushRecord
        // constructor leaves it to the superclass.
        compressedSource = FormatDetector.detect(bytes).isCompressed();
    }

    public MetafileRenderer(TextureBrushRecord image) {
        super(image);
    }

    @Override
    protected void releaseResources(boolean disposing) {
        // nothing to release
    }

    @Override
    public void saveJpeg(Stream2 stream, int quality) {
        DisposableFontPair container = new DisposableFontPair(nativeImage, decompressIfNeeded());
        try {
            // For this pixel format code the current image is replaced by a converted image before
            // it is encoded.
            if (nativeImage.getPixelFormatCode() == 0x200f) {
                container.setCurrent(createConvertedImage());
            }

            saveWithFormat(container.getCurrent(), stream, quality);
        }
        finally {
            if (container != null) {
                container.dispose();
            }
        }
    }

    @Override
    public void saveBmp(Stream2 stream) {
        DisposableFontPair container = new DisposableFontPair(nativeImage, decompressIfNeeded());
        try {
            // The BMP bytes come from nativeImage itself, while the resolution is read from the
            // pair's current image.
            encodeWithResolution(nativeImage, stream, PathResolver.getResolutionX(container.getCurrent()), PathResolver.getResolutionY(container.getCurrent()));
        }
        finally {
            if (container != null) {
                container.dispose();
            }
        }
    }

    @Override
    public void saveGif(Stream2 stream) {
        DisposableFontPair container = new DisposableFontPair(nativeImage, decompressIfNeeded());
        try {
            encodeAlternate(container.getCurrent(), stream);
        }
        finally {
            if (container != null) {
                container.dispose();
            }
        }
    }

    @Override
    public void saveWithEncoder(Stream2 stream, int format) {
        DisposableFontPair container = new DisposableFontPair(nativeImage, decompressIfNeeded());
        try {
            // The mapper is disposed in its own finally block, before the outer finally disposes
            // the container.
            FontMapper mapper = new FontMapper();
            try {
                mapper.loadFont(container.getCurrent(), stream, format, false);
            }
            finally {
                if (mapper != null) {
                    mapper.dispose();
                }
            }
        }
        finally {
            if (container != null) {
                container.dispose();
            }
        }
    }

    private Bitmap2 decompressIfNeeded() {
        // A compressed source gets a copy from createResolutionCopy; otherwise the native image is
        // used directly.
        return compressedSource ? createResolutionCopy() : nativeImage;
    }
}
