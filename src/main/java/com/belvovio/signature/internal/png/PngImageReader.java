/*
 * Reads a single-image PNG through a RenderContext2 decoder behind the javax.imageio ImageReader
 * contract. setInput only records the source. The first size, type, metadata or read call runs
 * initialize, which copies the whole ImageInputStream into memory, prepares the decoder, takes its
 * PngMetadata and decides convertPixels from bits per pixel, color type, bit depth and
 * transparency. convertPixels then steers which destination types getImageTypes offers (ARGB
 * instead of native gray, palette or BGR), which row writer createRowDecoder picks, and which
 * properties applyMetadata sets. read decodes into the destination, ends the decoder, and returns
 * a new BufferedImage over the same raster that carries resolution and bit-depth properties.
 */
package com.belvovio.signature.internal.png;

import com.belvovio.signature.internal.c.a.a.g.palette.BgraRowConverter;
import com.belvovio.signature.internal.c.a.a.g.palette.Bgr24Writer;
import com.belvovio.signature.internal.c.a.a.g.palette.GrayAlphaWriter;
import com.belvovio.signature.internal.c.a.a.g.palette.GrayPaletteWriter;
import com.belvovio.signature.internal.c.a.a.g.palette.GrayTransparentWriter;
import com.belvovio.signature.internal.c.a.a.g.palette.ImageWriter2;
import com.belvovio.signature.internal.c.a.a.g.palette.PaletteWriter;
import com.belvovio.signature.internal.c.a.a.g.palette.RawCopyWriter;
import com.belvovio.signature.internal.c.a.a.g.palette.RgbRowConverter;
import com.belvovio.signature.internal.c.a.a.g.palette.TransparentBgrConverter;
import com.belvovio.signature.internal.c.a.a.g.palette.TransparentRgbWriter;
import com.belvovio.signature.internal.imaging.engine.common.codecs.pngreader.RenderContext2;
import com.belvovio.signature.internal.imaging.engine.common.codecs.pngreader.PngReaderException;
import com.belvovio.signature.internal.imaging.engine.common.codecs.pngmetadata.PngMetadata;
import com.belvovio.signature.internal.imaging.engine.common.codecs.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.imaging.engine.common.codecs.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.a.g.imagetypes.ImageTypeFactory;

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
     * Cleared by setInput so that the next query rebuilds reader, metadata and convertPixels for
     * the new source.
     */
    private boolean initialized = false;

    /**
     * Created per input by initialize; decodeImage calls end on it after writing the pixels.
     */
    private RenderContext2 reader = null;
    private PngMetadata metadata = null;

    /**
     * Computed once per input; it must agree between getImageTypes and createRowDecoder, since the
     * writer fills a destination built from the listed types.
     */
    private boolean convertPixels = false;

    public PngImageReader(ImageReaderSpi originatingProvider) {
        super(originatingProvider);
    }

    @Override
    public void setInput(Object input) {
        // Records the source and drops any earlier decoder. Nothing is read until initialize runs
        // from a size, type, metadata or read call.
        this.input = input;
        initialized = false;
    }

    /**
     * Runs once per input. The whole input is copied into memory first. prepare must run before
     * getMetadata, and both imageInfo and metadata must exist before computeConversion.
     */
    private void initialize() {
        if (!initialized) {
            checkInput();
            // The cast requires an ImageInputStream input, and any other type throws
            // ClassCastException. The copy leaves the caller's stream at the position it had
            // before.
            reader = new RenderContext2(copyToInputStream((ImageInputStream) input), "pnginput");
            reader.prepare();
            reader.setEnabled(true);

            metadata = reader.getMetadata();

            convertPixels = computeConversion();

            initialized = true;
        }
    }

    /**
     * Any pixel wider than 32 bits converts, for example 16-bit truecolour with alpha at 64 bits.
     * Otherwise grey converts unless it is 1 bit per pixel, indexed converts only at bit depth 2,
     * grey with alpha always converts, and truecolour never does on its own. Truecolour with alpha
     * at 32 bits returns false at once and skips the transparency check. For the remaining types,
     * any transparency in the metadata forces conversion, so 8-bit indexed gives false without
     * transparency and true with it.
     */
    private boolean computeConversion() {
        boolean convectPixels = false;

        if (reader.imageInfo.bitsPerPixel > 32) {
            convectPixels = true;
        } else {
            switch (metadata.getHeader().getColorType()) {
                case 0: // Grey
                    if (reader.imageInfo.bitsPerPixel != 1) {
                        convectPixels = true;
                    }
                    break;
                case 2: // Truecolor
                    break;
                case 3: // Indexed-colour
                    if (metadata.getHeader().getBitDepth() == 2) {
                        convectPixels = true;
                    }
                    break;
                case 4: // Greyscale with alpha
                    convectPixels = true;
                    break;
                case 6: // Truecolour with alpha
                    return false;
            }

            if (metadata.getTransparency() != null) {
                convectPixels = true;
            }
        }
        return convectPixels;
    }

    @Override
    public int getNumImages(boolean allowSearch) throws IOException {
        // Checks only that an input is set; nothing is parsed, because a PNG here always holds
        // exactly one image.
        checkInput();

        return 1;
    }

    @Override
    public int getWidth(int imageIndex) throws IOException {
        // The index is checked before initialize, so a bad index throws without reading the input.
        checkImageIndex(imageIndex);
        initialize();

        return metadata.getHeader().getWidth();
    }

    @Override
    public int getHeight(int imageIndex) throws IOException {
        checkImageIndex(imageIndex);
        initialize();

        return metadata.getHeader().getHeight();
    }

    @Override
    public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex) throws IOException {
        checkImageIndex(imageIndex);
        initialize();

        int bitDepth = metadata.getHeader().getBitDepth();
        int colorType = metadata.getHeader().getColorType();

        List<ImageTypeSpecifier> list = new ArrayList<ImageTypeSpecifier>(1);

        // The color type read from the header picks the helper, and each helper rejects bit depths
        // that PNG does not define for that type.
        switch (colorType) {
            // Greyscale
            case 0: {
                addGrayscaleTypes(list, bitDepth);

                break;
            }

            // Indexed-colour
            case 3: {
                addIndexedTypes(list, bitDepth);

                break;
            }

            // Truecolour
            case 2: {
                addTruecolorTypes(list, bitDepth);

                break;
            }

            // Grey with Alpha
            case 4: {
                addGrayAlphaTypes(list, bitDepth);

                break;
            }

            // Truecolour with alpha
            case 6: {
                addTruecolorAlphaTypes(list, bitDepth);

                break;
            }

            default:
                // The spec defines no others, so this shouldn't occur
                throw new ArgumentOutOfRangeException2(
                        "PNG image type should be on of (0 - Greyscale, 2 - Truecolour, 3 - Indexed-colour, 4 - Greyscale with alpha, 6 - Truecolour with alpha) but got "
                                + colorType);
        }

        return list.iterator();
    }

    private void addGrayscaleTypes(List<ImageTypeSpecifier> list, int bitDepth) {
        if ((bitDepth != 1) && (bitDepth != 2) && (bitDepth != 4) && (bitDepth != 8) && (bitDepth != 16))
            throw new ArgumentOutOfRangeException2("BitDepth for Greyscale PNG image should be one of (1, 2, 4, 8, 16) but got " + bitDepth);

        // Grey of more than 1 bit per pixel, or grey with transparency, gets the ARGB types; plain
        // grey gets a gray indexed type at the file's own bit depth.
        if (convertPixels) {
            addAlphaTypes(list);
        } else {
            list.add(ImageTypeFactory.createGrayIndexedType(bitDepth));
        }
    }

    private void addGrayAlphaTypes(List<ImageTypeSpecifier> list, int bitDepth) {
        if ((bitDepth != 8) && (bitDepth != 16))
            throw new ArgumentOutOfRangeException2("BitDepth for Greyscale with alpha PNG image should be one of (8, 16) but got " + bitDepth);

        addAlphaTypes(list);
    }

    private void addIndexedTypes(List<ImageTypeSpecifier> list, int bitDepth) {
        if ((bitDepth != 1) && (bitDepth != 2) && (bitDepth != 4) && (bitDepth != 8))
            throw new ArgumentOutOfRangeException2("BitDepth for Indexed-colour PNG image should be one of (1, 2, 4, 8) but got " + bitDepth);

        if (convertPixels) {
            addAlphaTypes(list);
        } else {
            // Channels 0, 1 and 2 of the decoded palette are passed in that order as the three
            // component arrays of the indexed type.
            list.add(ImageTypeFactory.createIndexedPaletteType(bitDepth, metadata.getPalette().getChannels()[0],
                    metadata.getPalette().getChannels()[1], metadata.getPalette().getChannels()[2]));
        }
    }

    private void addTruecolorTypes(List<ImageTypeSpecifier> list, int bitDepth) {
        if ((bitDepth != 8) && (bitDepth != 16))
            throw new ArgumentOutOfRangeException2("BitDepth for Truecolour PNG image should be one of (8, 16) but got " + bitDepth);

        if (convertPixels) {
            addAlphaTypes(list);
        } else {
            // TYPE_3BYTE_BGR is listed first, so it is the destination chosen when param names
            // none.
            list.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_3BYTE_BGR));
            list.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_INT_RGB));
            list.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_INT_BGR));
        }
    }

    private void addTruecolorAlphaTypes(List<ImageTypeSpecifier> list, int bitDepth) {
        if ((bitDepth != 8) && (bitDepth != 16))
            throw new ArgumentOutOfRangeException2("BitDepth for Truecolour with alpha PNG image should be one of (8, 16) but got " + bitDepth);

        addAlphaTypes(list);
    }

    private void addAlphaTypes(List<ImageTypeSpecifier> list) {
        // TYPE_4BYTE_ABGR comes first and is the default destination for every converted image.
        list.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_4BYTE_ABGR));
        list.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_INT_ARGB));
    }

    @Override
    public IIOMetadata getStreamMetadata() throws IOException {
        return null;
    }

    @Override
    public IIOMetadata getImageMetadata(int imageIndex) throws IIOException {
        checkImageIndex(imageIndex);
        initialize();

        // Each call returns the same metadata object taken from the decoder during initialize.
        return metadata;
    }

    @Override
    public BufferedImage read(int imageIndex, ImageReadParam param) throws IOException {
        checkImageIndex(imageIndex);

        // Decoding happens before the properties are built, and applyMetadata reads bits per pixel
        // and resolution from the decoder and metadata set up by initialize.
        return applyMetadata(decodeImage(param), imageIndex);
    }

    private BufferedImage decodeImage(ImageReadParam param) throws IOException {
        initialize();

        int width = reader.imageInfo.width;
        int height = reader.imageInfo.height;

        // Passing getImageTypes(0) keeps the destination among the types that match convertPixels,
        // which the writer chosen below expects.
        BufferedImage bufferedImage = getDestination(param, getImageTypes(0), width, height);

        try {
            ImageWriter2 decoder = createRowDecoder(metadata.getHeader().getColorType(), bufferedImage);

            decoder.writeImage();
        } catch (PngReaderException e1) {
        }

        // Called after the writer has run whether or not it threw PngReaderException; initialized
        // stays true afterwards.
        reader.end();

        return bufferedImage;
    }

    /**
     * The choice mirrors computeConversion. For truecolour, more than 32 bits per pixel uses
     * TransparentRgbWriter, 8-bit with transparency uses TransparentBgrConverter, and plain 8-bit
     * uses Bgr24Writer. Grey splits only on 1 bit per pixel, indexed splits on convertPixels, and
     * alpha types split on the 32-bit limit.
     */
    private ImageWriter2 createRowDecoder(int colorModel, BufferedImage bufferedImage) {
        ImageWriter2 decoder;
        switch (colorModel) {
            case 2: // Truecolour
                if (reader.imageInfo.bitsPerPixel > 32)
                    decoder = new TransparentRgbWriter(reader, bufferedImage);
                else if (convertPixels)
                    decoder = new TransparentBgrConverter(reader, bufferedImage);
                else
                    decoder = new Bgr24Writer(reader, bufferedImage);
                break;
            case 0: // Greyscale
                if (reader.imageInfo.bitsPerPixel == 1)
                    decoder = new GrayPaletteWriter(reader, bufferedImage);
                else
                    decoder = new GrayTransparentWriter(reader, bufferedImage);
                break;

            case 3: // Indexed-colour
                if (convertPixels)
                    decoder = new PaletteWriter(reader, bufferedImage);
                else
                    decoder = new RawCopyWriter(reader, bufferedImage);
                break;

            case 6: // Truecolour with alpha
                if (reader.imageInfo.bitsPerPixel > 32)
                    decoder = new RgbRowConverter(reader, bufferedImage);
                else
                    decoder = new BgraRowConverter(reader, bufferedImage);
                break;

            case 4: // Greyscale with alpha
                decoder = new GrayAlphaWriter(reader, bufferedImage);
                break;
            default:
                // Color types outside 0, 2, 3, 4 and 6 stop here; getImageTypes would already have
                // rejected them with the same exception type.
                throw new ArgumentOutOfRangeException2("colorModel",
                        "should be Gray(0), GrayAlpha(4), Palette(3), Rgb(2), Rgba(6)");
        }
        return decoder;
    }

    private BufferedImage applyMetadata(BufferedImage image, int imageIndex) throws IIOException {
        Hashtable<String, Object> properties = new Hashtable<String, Object>();

        // Bits per pixel of the source data, for example 8 for 8-bit grey or 48 for 16-bit
        // truecolour.
        int bitDepth = reader.imageInfo.bitsPerPixel;

        double[] dpi = metadata.getDpi();

        // Resolution is attached only when both axes are positive; a single missing axis drops
        // both keys.
        if ((dpi[0] > 0) && (dpi[1] > 0)) {
            properties.put("dpiX", (float) dpi[0]);
            properties.put("dpiY", (float) dpi[1]);
        }

        properties.put("bitspPixel", bitDepth);

        // Converted images report 32 bits per pixel in place of the source value, so 8-bit grey
        // stored as ARGB reports 32 rather than 8.
        if (convertPixels) {
            properties.put("pixelFormat", 2498570);
            properties.put("bitspPixel", 32);
        }

        // bitspPixel is always set, so a new image sharing the decoded raster and color model is
        // returned on every call.
        return new BufferedImage(image.getColorModel(), image.getRaster(), image.isAlphaPremultiplied(), properties);
    }

    private void checkInput() {
        if (input == null)
            throw new InvalidOperationException2("No input source set!");
    }

    private void checkImageIndex(int imageIndex) {
        if (imageIndex != 0) {
            throw new IndexOutOfBoundsException("imageIndex != 0!");
        }
    }

    private static InputStream copyToInputStream(ImageInputStream fin) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // A null stream returns null before anything is marked.
            if (fin == null)
                return null;
            // mark and the later reset return the ImageInputStream to its starting position after
            // it has been read to the end.
            fin.mark();
            byte[] buf = new byte[1024];
            int len;
            // Reads in 1024-byte chunks until read returns -1; a read of 0 bytes keeps the loop
            // going.
            while ((len = fin.read(buf)) > -1) {
                baos.write(buf, 0, len);
            }
            baos.flush();
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            fin.reset();
            return bais;
        } catch (IOException e) {
            // An IOException while reading or resetting yields null instead of propagating.
            return null;
        }
    }
}
