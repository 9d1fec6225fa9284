/*
 * Implements an ImageIO reader that serves a single PNG image at index 0. Setting the input only
 * stores it. The first call that needs image data builds a PngReader from it, reads the leading
 * chunks, and caches the metadata and a flag saying whether the output needs alpha. getImageTypes
 * offers destination types from the color type, the bit depth and that flag. read fills the chosen
 * BufferedImage through a ScanlineConverter picked by color type, then rebuilds the image with a
 * property table holding resolution, bits per pixel and, for alpha output, a pixel format code.
 */
package com.belvovio.signature.internal.c.a.pd.internal.png4;

import com.belvovio.signature.internal.c.a.pd.internal.chunks.PngMetadata;
import com.belvovio.signature.internal.c.a.pd.internal.colormodels.ColorModelHelper;
import com.belvovio.signature.internal.c.a.pd.internal.geometry4.PngReader;
import com.belvovio.signature.internal.c.a.pd.internal.geometry4.ReadingStoppedException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.imageio.IIOException;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;

public class PngImageReader extends ImageReader {
    /**
     * PNG header color type codes; codes 1 and 5 are absent, so images with them are rejected.
     */
    final static int COLOR_TYPE_GRAY = 0;
    final static int COLOR_TYPE_RGB = 2;
    final static int COLOR_TYPE_PALETTE = 3;
    final static int COLOR_TYPE_GRAY_ALPHA = 4;
    final static int COLOR_TYPE_RGBA = 6;

    /**
     * decoder, metadata and needsAlpha are valid only after ensureInitialized has set this flag;
     * setInput clears it so the next access rebuilds them.
     */
    private boolean initialized = false;
    private PngReader decoder = null;
    private PngMetadata metadata = null;
    private boolean needsAlpha = false;

    public PngImageReader(ImageReaderSpi originatingProvider) {
        super(originatingProvider);
    }

    @Override
    public void setInput(Object input) {
        // This stores the input and discards any earlier decoder; ensureInitialized builds the
        // decoder from it later.
        this.input = input;
        initialized = false;
    }

    /**
     * Must run before any use of decoder, metadata or needsAlpha.
     */
    private void ensureInitialized() {
        if (!initialized) {
            checkInputSet();

            if (input instanceof Stream) {
                decoder = new PngReader(((Stream) input).toInputStream(), "pnginput");
            } else {
                // Any input that is not a Stream is cast to ImageInputStream, so other input types
                // fail with ClassCastException. The stream is first copied whole into memory.
                decoder = new PngReader(toByteArrayStream((ImageInputStream) input), "pnginput");
            }

            // The leading chunks are read before the metadata is fetched and needsAlpha is
            // computed, because both depend on the header and transparency data.
            decoder.readFirstChunks();
            decoder.setShouldCloseStream(true);
            metadata = decoder.getMetadata();
            needsAlpha = checkNeedsAlpha();

            initialized = true;
        }
    }

    /**
     * Decides whether decoding must target the alpha-capable ARGB types instead of a type matched
     * to the source. More than 32 bits per pixel, or the gray-with-alpha type, always gives true.
     * RGBA at 32 bits or less gives false even with a transparency chunk. Gray with bits per pixel
     * other than 1 gives true, and so does a palette of bit depth 2. Every other case depends on
     * whether a transparency chunk exists. For example, 8-bit gray gives true, while 1-bit gray
     * without transparency gives false.
     */
    private boolean checkNeedsAlpha() {
        // Bit depth for png (1, 2, 4, 8, 16). We need to support 32bit too
        if (decoder.imageInfo.bitsPerPixel > 32) {
            return true;
        }

        switch (metadata.getHeader().getColorType()) {
            case COLOR_TYPE_GRAY:
                if (decoder.imageInfo.bitsPerPixel != 1) {
                    return true;
                }
                break;

            case COLOR_TYPE_PALETTE:
                if (metadata.getHeader().getBitDepth() == 2) {
                    return true;
                }
                break;

            case COLOR_TYPE_GRAY_ALPHA:
                return true;
            case COLOR_TYPE_RGBA:
                return false;
            default:
                break;
        }

        if (metadata.getTransparency() != null) {
            return true;
        }

        return false;
    }

    @Override
    public int getNumImages(boolean allowSearch) throws IOException {
        // Reports 1 for any input once one is set, without decoding anything.
        checkInputSet();

        // only 1 image available
        return 1;
    }

    @Override
    public int getWidth(int imageIndex) throws IOException {
        // The index is checked before initialization, so a bad index fails without reading the
        // stream.
        checkImageIndex(imageIndex);
        ensureInitialized();

        return metadata.getHeader().getWidth();
    }

    @Override
    public int getHeight(int imageIndex) throws IOException {
        checkImageIndex(imageIndex);
        ensureInitialized();

        return metadata.getHeader().getHeight();
    }

    @Override
    public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex) throws IOException {
        checkImageIndex(imageIndex);
        ensureInitialized();

        // Step 1: read bit depth
        int bitDepth = metadata.getHeader().getBitDepth();

        // Step 2: read color type
        int colorType = metadata.getHeader().getColorType();

        // Step 3: calculate image types that can be applied
        List<ImageTypeSpecifier> result = new ArrayList<ImageTypeSpecifier>(1);

        switch (colorType) {
            case COLOR_TYPE_GRAY:
                addGrayTypes(result, bitDepth);
                break;
            case COLOR_TYPE_GRAY_ALPHA:
                addGrayAlphaTypes(result, bitDepth);
                break;
            case COLOR_TYPE_PALETTE:
                addPaletteTypes(result, bitDepth);
                break;
            case COLOR_TYPE_RGB:
                addRgbTypes(result, bitDepth);
                break;
            case COLOR_TYPE_RGBA:
                addRgbaTypes(result, bitDepth);
                break;
            default:
                // Any other color type code, such as 1 or 5, ends here.
                throw new ArgumentOutOfRangeException2(
                    "PNG image type should be on of (0 - Greyscale, 2 - Truecolour, 3 - Indexed-colour, 4 - Greyscale with alpha, 6 - Truecolour with alpha) but got " + colorType);
        }

        // List order is preference order. decodeImage passes this iterator to getDestination,
        // which uses the first entry unless the param names a destination or a type.
        return result.iterator();
    }

    /**
     * Depths other than 1, 2, 4, 8 and 16 are rejected. When needsAlpha is set, the ARGB types
     * replace the single gray type.
     */
    private void addGrayTypes(List<ImageTypeSpecifier> out, int bitDepth) {
        if ((bitDepth != 1) && (bitDepth != 2) && (bitDepth != 4) && (bitDepth != 8) && (bitDepth != 16)) {
            throw new ArgumentOutOfRangeException2(
                "BitDepth for Greyscale PNG image should be one of (1, 2, 4, 8, 16) but got " + bitDepth);
        }

        if (needsAlpha) {
            addTrueColorTypes(out);
        } else {
            out.add(ColorModelHelper.createGrayType(bitDepth));
        }
    }

    private void addGrayAlphaTypes(List<ImageTypeSpecifier> out, int bitDepth) {
        if ((bitDepth != 8) && (bitDepth != 16)) {
            throw new ArgumentOutOfRangeException2(
                "BitDepth for Greyscale with alpha PNG image should be one of (8, 16) but got " + bitDepth);
        }
        addTrueColorTypes(out);
    }

    /**
     * Only palette images that need no alpha get an indexed type, built from the first three of
     * the palette's color component arrays, so a palette must exist in that case.
     */
    private void addPaletteTypes(List<ImageTypeSpecifier> out, int bitDepth) {
        if ((bitDepth != 1) && (bitDepth != 2) && (bitDepth != 4) && (bitDepth != 8)) {
            throw new ArgumentOutOfRangeException2("BitDepth for Indexed-colour PNG image should be one of (1, 2, 4, 8) but got " + bitDepth);
        }

        if (needsAlpha) {
            addTrueColorTypes(out);
        } else {
            out.add(ColorModelHelper.createIndexedType(
                bitDepth,
                metadata.getPalette().getColorComponents()[0],
                metadata.getPalette().getColorComponents()[1],
                metadata.getPalette().getColorComponents()[2]
            ));
        }
    }

    private void addRgbTypes(List<ImageTypeSpecifier> out, int bitDepth) {

        if ((bitDepth != 8) && (bitDepth != 16)) {
            throw new ArgumentOutOfRangeException2("BitDepth for Truecolour PNG image should be one of (8, 16) but got " + bitDepth);
        }

        // Without alpha, three opaque types are offered, and the 3-byte BGR type is the default
        // pick.
        if (needsAlpha) {
            addTrueColorTypes(out);
        } else {
            // note: order of adding is important!
            out.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_3BYTE_BGR));
            out.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_INT_RGB));
            out.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_INT_BGR));
        }
    }

    private void addRgbaTypes(List<ImageTypeSpecifier> out, int bitDepth) {

        if ((bitDepth != 8) && (bitDepth != 16)) {
            throw new ArgumentOutOfRangeException2(
                "BitDepth for Truecolour with alpha PNG image should be one of (8, 16) but got " + bitDepth);
        }

        addTrueColorTypes(out);
    }

    /**
     * Shared alpha-capable choice used by every branch that needs alpha: 4-byte ABGR first, then
     * packed int ARGB.
     */
    private void addTrueColorTypes(List<ImageTypeSpecifier> out) {
        out.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_4BYTE_ABGR));
        out.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_INT_ARGB));
    }

    @Override
    public IIOMetadata getStreamMetadata() throws IOException {
        // We do not need stream metadata
        return null;
    }

    @Override
    public IIOMetadata getImageMetadata(int imageIndex) throws IIOException {
        checkImageIndex(imageIndex);
        ensureInitialized();

        // Returns the metadata object fetched from the decoder during initialization.
        return metadata;
    }

    @Override
    public BufferedImage read(int imageIndex, ImageReadParam param) throws IOException {
        checkImageIndex(imageIndex);

        // The image types are computed again inside decodeImage for index 0, after this index
        // check.
        return createImageWithMetadata(decodeImage(param), imageIndex);
    }

    private BufferedImage decodeImage(ImageReadParam param) throws IOException {
        ensureInitialized();

        int width = decoder.imageInfo.columns;
        int height = decoder.imageInfo.rows;

        // getDestination throws IIOException when width times height exceeds the int range.
        BufferedImage bufferedImage = getDestination(param, getImageTypes(0), width, height);

        try {
            // The converter is chosen by header color type and writes rows straight into
            // bufferedImage.
            ScanlineConverter converter = createScanlineConverter(metadata.getHeader().getColorType(), bufferedImage);
            converter.renderRows();
        } catch (ReadingStoppedException ex) {

            // reading stopped, the image is either fully or partly decoded
        }

        // end runs both after a full decode and after a ReadingStoppedException. Any other
        // exception propagates before this line.
        decoder.end();

        return bufferedImage;
    }

    /**
     * getImageTypes runs earlier in decodeImage and already rejects the codes that would reach the
     * default case.
     */
    private ScanlineConverter createScanlineConverter(int colorModel, BufferedImage bufferedImage) {
        switch (colorModel) {
            case COLOR_TYPE_GRAY:
                return new GrayScanlineConverter(decoder, bufferedImage);
            case COLOR_TYPE_PALETTE:
                return new IndexedScanlineConverter(decoder, bufferedImage);
            case COLOR_TYPE_GRAY_ALPHA:
                return new GrayAlphaScanlineConverter(decoder, bufferedImage);
            case COLOR_TYPE_RGB:
                return new RgbScanlineConverter(decoder, bufferedImage);
            case COLOR_TYPE_RGBA:
                return new RgbaScanlineConverter(decoder, bufferedImage);
            default:
                throw new ArgumentOutOfRangeException2("colorModel", "should be Gray(0), GrayAlpha(4), Palette(3), Rgb(2), Rgba(6)");
        }
    }

    /**
     * Rebuilds the image around the same color model and raster, so the pixel data is shared and
     * only the property table is new.
     */
    private BufferedImage createImageWithMetadata(BufferedImage image, int imageIndex) throws IIOException {
        Hashtable<String, Object> table = new Hashtable<String, Object>();

        int bitDepth = decoder.imageInfo.bitsPerPixel;

        double[] dimensions = metadata.getDpi();
        // Resolution is stored only when both values are positive; zero or a negative value on
        // either axis drops both.
        if (dimensions[0] > 0 && dimensions[1] > 0) {
            table.put("dpiX", (float) dimensions[0]);
            table.put("dpiY", (float) dimensions[1]);
        }

        // additional information read back by the image writer
        table.put("bitspPixel", bitDepth);

        // For alpha output, the pixel format code is added and bitspPixel is overwritten with 32,
        // matching the four-channel ARGB types offered in that case.
        if (needsAlpha) {
            int pixelFormat = 2498570;
            table.put("pixelFormat", pixelFormat);
            table.put("bitspPixel", 32); // bit per pixel
        }

        // build new image with additional data
        return new BufferedImage(image.getColorModel(),
            image.getRaster(),
            image.isAlphaPremultiplied(),
            table);
    }

    //region Validation

    private void checkInputSet() {
        // Called by getNumImages and by every lazy initialization.
        if (input == null) {
            throw new InvalidOperationException2("No input source set!");
        }
    }

    private void checkImageIndex(int imageIndex) {
        // Only index 0 exists.
        if (imageIndex != 0) {
            throw new IndexOutOfBoundsException("imageIndex != 0!");
        }
    }

    //endregion Validation

    //region Helpers

    /**
     * This method copies all bytes of an ImageInputStream into a
     * ByteArrayInputStream and resets the source stream.
     *
     * @param stream
     *            Input stream (as a source of bytes).
     * @return Byte array stream which will store all bytes from stream param,
     *         or null if the stream is null or cannot be read.
     */
    private static InputStream toByteArrayStream(ImageInputStream stream) {
        // Reads the rest of the stream in 1024-byte chunks until read returns -1. The mark before
        // the loop and the reset after it put the source back at its starting position. A null
        // stream or a read failure yields null, and that null becomes the decoder's input.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (stream == null)
                return null;
            stream.mark();
            byte[] buf = new byte[1024];
            int c;
            while ((c = stream.read(buf)) > -1) {
                baos.write(buf, 0, c);
            }
            baos.flush();
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            stream.reset();
            return bais;
        } catch (IOException e) {
            return null;
        }
    }

    //endregion Helpers
}
