/*
 * Serves as the shared front end for region decoders. loadRegion checks that the requested
 * rectangle has a positive size and a non-negative corner. It then calls the subclass's
 * decodeRegion while holding the lock of the image's data stream container. The constructor maps
 * the label in the image parameters to a photometric index that subclasses read. Two helpers let
 * subclasses check image dimensions and region size before decoding.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.dicom.DicomImage2;
import com.belvovio.signature.internal.c.a.pd.internal.dicom.ImageParams;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.FontFormatList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pages.PageDecoder;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

abstract class ImageDecoderBase implements RegionLoader {
    protected final BaseStream stream;
    protected final ImageParams params;
    protected final PageDecoder decoder;
    protected int photometric;
    private static final String RECTANGLE = "rectangle";
    /**
     * Lists the four DICOM photometric interpretation names, whose positions give the photometric
     * values 0 to 3.
     */
    private static final FontFormatList PHOTOMETRIC_NAMES
            = new FontFormatList("MONOCHROME1", "MONOCHROME2", "PALETTE COLOR", "RGB");

    protected ImageDecoderBase(BaseStream stream, ImageParams params, PageDecoder decoder) {
        this.stream = stream;
        this.params = params;
        this.decoder = decoder;

        // A label is matched by its position in the list, so "RGB" gives 3; any index other than 0
        // to 3 matches no case and photometric keeps its default of 0.
        switch (PHOTOMETRIC_NAMES.indexOf(params.getLabel())) {
            case 0:
                photometric = 0;
                break;
            case 1:
                photometric = 1;
                break;
            case 2:
                photometric = 2;
                break;
            case 3:
                photometric = 3;
                break;
        }
    }

    @Override
    public final void loadRegion(DicomImage2 image, Rectangle2 region, int page, PixelProcessor pixel) {
        // Width and height must be at least 1 while left and top may be 0, so a 1 by 1 region at
        // (0, 0) passes and a width of 0 throws.
        if (region.getWidth() <= 0) {
            throw new ArgumentOutOfRangeException(RECTANGLE,
                    "The rectangle widht must be positive and more than 0.");
        }

        if (region.getHeight() <= 0) {
            throw new ArgumentOutOfRangeException(RECTANGLE,
                    "The rectangle height must be positive and more than 0.");
        }

        if (region.getLeft() < 0) {
            throw new ArgumentOutOfRangeException(RECTANGLE, "The rectangle left must be positive.");
        }

        if (region.getTop() < 0) {
            throw new ArgumentOutOfRangeException(RECTANGLE, "The rectangle top must be positive.");
        }

        // Decoding runs under the container's sync root so that loads into the same image do not
        // interleave; decodeRegion receives region.Clone() rather than the caller's rectangle.
        synchronized (image.getDataStreamContainer().getSyncRoot()) {
            this.decodeRegion(image, region.Clone(), page, pixel);
        }
    }

    /**
     * Loads the specified rectangle region.
     *
     * @param image      Output image to analize.
     * @param region     The region.
     * @param page       The page.
     * @param pixel Pixel processor.
     */
    protected abstract void decodeRegion(DicomImage2 image, Rectangle2 region, int page, PixelProcessor pixel);

    protected static void validateDimensions(int imgWidth, int imgHeight, byte[] imageData) {
        // Counts 4 bytes per pixel against 0xffffff (16,777,215): 2047 by 2048 gives 16,769,024
        // and passes, while 2048 by 2048 gives 16,777,216 and throws.
        if (imgHeight * imgWidth * 4 > 0xffffff) {
            throw new OutOfMemoryException("Out of memory.");
        }

        // Runs after the size check, so a large image with an empty data array reports out of
        // memory rather than this error.
        if (imgWidth == 0 || imgHeight == 0 || imageData.length < 1) {
            throw new ArgumentOutOfRangeException(
                    "Arguments " + "imgWidth" + " or " + "imgHeight" + " equals" + " 0 " + "or length array " + "imageData" + " less " + 1 + ".");
        }
    }

    /**
     * Checks region parameters.
     *
     * @param region The region to check.
     * @param page   The page number.
     */
    protected final void validateRegion(Rectangle2 region, int page) {
        // Only width and height are compared with the image's, so a 512-wide region on a 512-wide
        // image passes and a 513-wide one throws.
        if (region.getWidth() > params.getWidth() || region.getHeight() > params.getHeight()) {
            throw new ArgumentOutOfRangeException("rectangle",
                    "Width and height rectangle must be less or equal width and height image.");
        }
    }
}
