/*
 * Base for DICOM region loaders. It holds the stream, image info and frame source given at
 * construction and turns the photometric interpretation name into a numeric code. loadRegion
 * rejects empty sizes and negative offsets, then calls loadRegionUnchecked with a clone of the
 * rectangle. That call runs while holding the lock of the image's data stream container, so region
 * loads on one container run one at a time. Subclasses can call the static buffer check and the
 * bounds check from their own loading code.
 */
package com.belvovio.signature.internal.c.a.i.internal.dicomloader;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.dicom.DicomImage;
import com.belvovio.signature.internal.c.a.i.fileformats.dicom.DicomImageInfo;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.dicom.frames.DicomFrameSource;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

abstract class AbstractDicomRegionLoader implements DicomRegionLoader {
    protected final Stream stream;
    protected final DicomImageInfo imageInfo;
    protected final DicomFrameSource dataSource;
    private static final String RECTANGLE_PARAM = "rectangle";
    protected int photoInterpretation;
    /**
     * Codes follow list position: MONOCHROME1 is 0, MONOCHROME2 is 1, PALETTE COLOR is 2 and RGB
     * is 3.
     */
    private static final StringIndexMap PHOTOMETRIC_NAMES = new StringIndexMap(
            "MONOCHROME1",
            "MONOCHROME2",
            "PALETTE COLOR",
            "RGB"
    );

    protected AbstractDicomRegionLoader(Stream stream, DicomImageInfo imageInfo, DicomFrameSource frameSource) {
        this.stream = stream;
        this.imageInfo = imageInfo;
        this.dataSource = frameSource;
        // Unknown photometric interpretations leave the field at its default value.
        switch (PHOTOMETRIC_NAMES.indexOf(imageInfo.getPhotoInterpretation())) {
            case 0:
                this.photoInterpretation = 0;
                break;

            case 1:
                this.photoInterpretation = 1;
                break;

            case 2:
                this.photoInterpretation = 2;
                break;

            case 3:
                this.photoInterpretation = 3;
                break;
        }

    }

    @Override
    public final void loadRegion(DicomImage image, Rectangle rectangle, int frame, IPartialArgb32PixelLoader pixelLoader) {
        // Checks run in order and stop at the first failure; a rectangle with zero width and a
        // negative left reports the width error.
        if (rectangle.getWidth() <= 0) {
            throw new ArgumentOutOfRangeException("rectangle", "The rectangle width must be positive and more than 0.");
        } else if (rectangle.getHeight() <= 0) {
            throw new ArgumentOutOfRangeException("rectangle", "The rectangle height must be positive and more than 0.");
        } else if (rectangle.getLeft() < 0) {
            throw new ArgumentOutOfRangeException("rectangle", "The rectangle left must be positive.");
        } else if (rectangle.getTop() < 0) {
            throw new ArgumentOutOfRangeException("rectangle", "The rectangle top must be positive.");
        } else {
            synchronized (image.getDataStreamContainer().getSyncRoot()) {
                // The subclass runs inside the lock, and synchronized releases it even if the
                // subclass throws.
                this.loadRegionUnchecked(image, rectangle.Clone(), frame, pixelLoader);
            }

        }
    }

    protected abstract void loadRegionUnchecked(DicomImage image, Rectangle rectangle, int frame, IPartialArgb32PixelLoader pixelLoader);

    /**
     * Width × height × 4 bytes may not exceed 67108864. At 4096 x 4096 the size equals the limit
     * and passes, while 4097 x 4096 throws. The size check runs before the zero-size and
     * empty-data check.
     */
    protected static void validateBufferSize(int imgWidth, int imgHeight, byte[] imageData) {
        // Refuse ARGB buffers larger than 64 MB.
        if (imgHeight * imgWidth * 4 > 67108864) {
            throw new OutOfMemoryError("Out of memory.");
        } else if (imgWidth == 0 || imgHeight == 0 || imageData.length < 1) {
            throw new ArgumentOutOfRangeException("Arguments imgWidth or imgHeight equals 0 or imageData array length is less than 1.");
        }
    }

    /**
     * Compares only width and height with the image size; left, top and frame are not used.
     */
    protected final void validateRegionBounds(Rectangle rectangle, int frame) {
        if (rectangle.getWidth() > this.imageInfo.getWidth() || rectangle.getHeight() > this.imageInfo.getHeight()) {
            throw new ArgumentOutOfRangeException("rectangle", "Rectangle width and height must be less than or equal to image width and height.");
        }
    }
}
