/*
 * Adapts multi-page TIFF data to the javax.imageio ImageReader contract. setInput turns the input
 * into a ColorSpace2 stream, and loadTiff parses it lazily on the first size, type, metadata or
 * read call, fixing pageCount until the next setInput. Every public query runs loadTiff and then
 * checkPageIndex before it touches a frame. read fills the destination chosen from the cached
 * image types in one of two ways: for separated pages while CMYK output is on, it copies four
 * 8-bit components per pixel straight into the byte raster; otherwise it uses ImagePixelConverter.
 * applyTiffMetadata then attaches resolution and pixel-format properties.
 */
package com.belvovio.signature.internal.c.a.a.g.tiff;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.tiff2.TiffFrame2;
import com.belvovio.signature.internal.c.a.a.g.tiff2.TiffImage2;
import com.belvovio.signature.internal.c.a.a.g.tiff2.ImageDataDecoder;
import com.belvovio.signature.internal.imaging.engine.common.codecs.tiffloader.TiffImageLoader;
import com.belvovio.signature.internal.imaging.codec2.LookupTables;
import com.belvovio.signature.internal.c.a.a.g.pixelconvert.ImagePixelConverter;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.options.TiffIfd;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;

public class TiffImageReader extends ImageReader {

    /**
     * Set only by setInput(Object) and read only by loadTiff.
     */
    private ColorSpace2 imageStream = null;
    /**
     * Cleared by every setInput(Object) so that the next query parses the new input; it is set
     * only after a successful load, so a failed load is tried again on the next call.
     */
    private boolean initialized = false;

    private TiffImage2 tiffImage = null;
    /**
     * Copy of the frame count, used by checkPageIndex and read; it is meaningful only once
     * initialized is true.
     */
    private int pageCount = 0;
    private boolean decoded = false;

    /**
     * Image type lists keyed by page index, filled lazily by getImageTypes and cleared by
     * setInput(Object) because they describe the previous input's pages.
     */
    private Map<Integer, List<ImageTypeSpecifier>> typesCache = new HashMap<Integer, List<ImageTypeSpecifier>>();

    public TiffImageReader(ImageReaderSpi originatingProvider) {
        super(originatingProvider);
    }

    @Override
    public void setInput(Object input, boolean seekForwardOnly, boolean ignoreMetadata) {
        // The superclass records the input and the seek and metadata flags; a null input goes only
        // there, so imageStream and the cache keep their values.
        super.setInput(input, seekForwardOnly, ignoreMetadata);
        if (input != null) {
            setInput(input);
        }
    }

    @Override
    public void setInput(Object input) {
        initialized = false;
        typesCache.clear();
        // A ColorSpace2 is used as is, an ImageInputStream is wrapped through
        // LookupTables.createStream, and a failed wrap leaves imageStream null so that the check
        // below throws.
        if (input instanceof ColorSpace2) {
            imageStream = (ColorSpace2) input;
        } else if (input instanceof ImageInputStream) {
            try {
                imageStream = LookupTables.createStream((ImageInputStream) input);
            } catch (IOException e) {
                imageStream = null;
            }
        }

        if (imageStream == null)
            throw new IllegalArgumentException("Incorrect input type!");
    }

    @Override
    public int getNumImages(boolean allowSearch) throws IOException {
        loadTiff();

        return tiffImage.getFrames().length;
    }

    /**
     * Loads once per input. pageCount is then fixed until setInput is called again.
     */
    private void loadTiff() throws IOException {
        if (!initialized) {
            if (imageStream == null)
                throw new IllegalArgumentException("input object was not set");

            tiffImage = TiffImageLoader.load(imageStream);
            // The loader signals unreadable data with null, which becomes an IOException here;
            // initialized stays false.
            if (tiffImage == null) {
                throw new IOException("Unable to read tiff Image");
            }

            pageCount = tiffImage.getFrames().length;
            initialized = true;
        }
    }

    @Override
    public int getWidth(int imageIndex) throws IOException {
        loadTiff();

        checkPageIndex(imageIndex, false);

        return tiffImage.getFrames()[imageIndex].getWidth();
    }

    /**
     * Negative indexes always throw. With stPlusOneOk false the index must be below pageCount;
     * with it true any non-negative index passes, so for pageCount 3, index 3 throws from getWidth
     * but reaches the null return in read.
     */
    private void checkPageIndex(int imageIndex, boolean stPlusOneOk) {
        if ((imageIndex < 0) || !((imageIndex <= (pageCount - 1)) || stPlusOneOk))
            throw new IndexOutOfBoundsException("imageIndex < 0");
    }

    @Override
    public int getHeight(int imageIndex) throws IOException {
        loadTiff();

        checkPageIndex(imageIndex, false);

        return tiffImage.getFrames()[imageIndex].getHeight();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex)
            throws IOException {
        loadTiff();
        checkPageIndex(imageIndex, false);
        List<ImageTypeSpecifier> typeSpecifiers;
        Integer pageKey = imageIndex;
        // The list is built once per page; later calls return a fresh iterator over the same
        // cached list.
        if (typesCache.containsKey(pageKey)) {
            typeSpecifiers = typesCache.get(pageKey);
        } else {
            typeSpecifiers = new ArrayList<ImageTypeSpecifier>(1);
            loadTiff();
            TiffIfd ifd = tiffImage.getFrames()[imageIndex].getOptions();
            // A single specifier is derived from the page's IFD options, so the destination layout
            // follows that frame's own tags.
            TiffImageTypeBuilder wrapper = new TiffImageTypeBuilder(ifd);
            typeSpecifiers.add(wrapper.build());
            typesCache.put(pageKey, typeSpecifiers);
        }

        return typeSpecifiers.iterator();
    }

    @Override
    public IIOMetadata getStreamMetadata() throws IOException {
        return null;
    }

    @Override
    public IIOMetadata getImageMetadata(int imageIndex) throws IOException {
        loadTiff();

        checkPageIndex(imageIndex, false);

        return new TiffMetadata(tiffImage, imageIndex);
    }

    @Override
    public BufferedImage read(int imageIndex, ImageReadParam param)
            throws IOException {
        loadTiff();

        checkPageIndex(imageIndex, true);

        // An index at or past pageCount returns null instead of an image.
        if (imageIndex >= pageCount) {
            return null;
        }

        // Source page
        TiffFrame2 fr = tiffImage.getFrames()[imageIndex];

        int w = getWidth(imageIndex);
        int h = getHeight(imageIndex);

        // getDestination uses the destination or type given in param, otherwise the first cached
        // type, and throws IIOException if w times h overflows an int.
        BufferedImage dest = getDestination(param, getImageTypes(imageIndex),
                w, h);

        if (!decoded) {
            if (isSeparated(fr)) {
                try {
                    ImageDataDecoder decoder = (ImageDataDecoder) fr.getDecoder();
                    // The mode is set to -1 only around this pixel fetch; the finally block sets
                    // it to 5, so the frame's decoder is left in that mode even when the fetch or
                    // the copy throws.
                    decoder.getSettings().setMode(-1);
                    // each pixel's four 8-bit components are copied into the byte raster
                    int[] argb = fr.getArgbPixels(new ColorModel3(0, 0, w, h));

                    // The cast requires a byte-backed raster with four bytes per pixel. Each int
                    // is written from its highest byte down, so 0x11223344 becomes 0x11, 0x22,
                    // 0x33, 0x44, and a 2 by 1 image fills 8 bytes.
                    DataBufferByte db = (DataBufferByte) dest.getRaster()
                            .getDataBuffer();
                    byte[] bytes = db.getData();
                    int i = 0;
                    int idx = 0;
                    for (int row = 0; row < h; row++) {
                        for (int col = 0; col < w; col++) {
                            int argbValue = argb[i++];
                            bytes[idx++] = (byte) ((argbValue >> 24) & 0xFF);
                            bytes[idx++] = (byte) ((argbValue >> 16) & 0xFF);
                            bytes[idx++] = (byte) ((argbValue >> 8) & 0xFF);
                            bytes[idx++] = (byte) ((argbValue >> 0) & 0xFF);
                        }
                    }
                } finally {
                    ImageDataDecoder decoder = (ImageDataDecoder) fr.getDecoder();
                    decoder.getSettings().setMode(5);
                }
            } else {
                int[] argb = fr.getArgbPixels(new ColorModel3(0, 0, w, h));
                ImagePixelConverter.writeArgb(argb, dest);
            }
        }

        return applyTiffMetadata(dest, fr);
    }

    private boolean isSeparated(TiffFrame2 fr) {
        // photometric interpretation 5: separated
        return LookupTables.isCmykOutput()
                && fr.getOptions().getPhotometric() == 5;
    }

    private BufferedImage applyTiffMetadata(BufferedImage dest, TiffFrame2 fr) {
        float xDpi = getHorizontalDpi(fr.getOptions());
        float yDpi = getVerticalDpi(fr.getOptions());
        // A resolution missing on one axis is copied from the other, so x 0 and y 300 give 300 on
        // both; when both are 0, neither key is set.
        if ((xDpi == 0) && (yDpi != 0))
            xDpi = yDpi;
        if ((yDpi == 0) && (xDpi != 0))
            yDpi = xDpi;

        Hashtable<String, Object> properties = new Hashtable<String, Object>();
        if ((xDpi * yDpi) != 0) {
            properties.put("dpiX", xDpi);
            properties.put("dpiY", yDpi);
        }

        if (isSeparated(fr))
            properties.put("pixelFormat", 8207);

        // Properties already on dest are copied after the computed ones, so a same-named property
        // on dest overrides them.
        if (dest.getPropertyNames() != null) {
            for (String name : dest.getPropertyNames())
                properties.put(name, dest.getProperty(name));
        }

        // With nothing to attach, dest is returned unchanged; otherwise the new image shares
        // dest's color model and raster and only adds the properties.
        if (properties.isEmpty()) {
            return dest;
        }

        return new BufferedImage(dest.getColorModel(), dest.getRaster(),
                dest.isAlphaPremultiplied(), properties);
    }

    private float getHorizontalDpi(TiffIfd ifd) {
        // A missing tag or a zero denominator yields 0, which applyTiffMetadata treats as no
        // resolution on that axis.
        if ((ifd.getXResolution() == null) || (ifd.getXResolution().getDenominator() == 0))
            return 0;

        return ifd.getXResolution().floatValue();
    }

    private float getVerticalDpi(TiffIfd ifd) {
        if ((ifd.getYResolution() == null) || (ifd.getYResolution().getDenominator() == 0))
            return 0;

        return ifd.getYResolution().floatValue();
    }
}
