/*
 * Builds a PDF image XObject from one or more encoded bitmaps whose heights are added into a
 * single image. The constructors first pass each buffer through decodeIfNeeded. They then fix a
 * compression code, taken from settings, overridden by a node, or chosen by chooseCompression when
 * it is zero. writeTo opens each part, encodes its pixels through the filter returned by
 * createFilter and gathers alpha into a soft mask. It then writes this stream, the palette stream
 * and the mask. createFilter and writeDictionary read the shared fields dimensions, colorModel and
 * bitsPerComponent, so those must be set before either runs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.image;

import com.belvovio.signature.internal.c.a.pd.internal.bitonal.ColorRange;
import com.belvovio.signature.internal.c.a.pd.internal.bitonal.ImageHelper;
import com.belvovio.signature.internal.c.a.pd.internal.bitonal.ImageRect;
import com.belvovio.signature.internal.c.a.pd.internal.bitonal.RectTransform;
import com.belvovio.signature.internal.c.a.pd.internal.contentstream.ColorSpace2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.PageOutput;
import com.belvovio.signature.internal.c.a.pd.internal.filters.CcittFilter;
import com.belvovio.signature.internal.c.a.pd.internal.filters.ContentFilter;
import com.belvovio.signature.internal.c.a.pd.internal.filters.DctFilter;
import com.belvovio.signature.internal.c.a.pd.internal.filters.FlateFilter;
import com.belvovio.signature.internal.c.a.pd.internal.filters.LzwFilter;
import com.belvovio.signature.internal.c.a.pd.internal.filters.RleFilter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DecodedPixels;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfContext;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfStream;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriter;
import java.util.Arrays;

public class ImageXObject extends PdfStream {
    /**
     * One buffer per part; writeImageObject sums their heights and uses the last part's width for
     * the whole image.
     */
    private byte[][] imageData;
    private ImageRect dimensions;
    /**
     * Compression code as interpreted by createFilter; zero after the settings/node lookup means
     * "not chosen yet" and triggers chooseCompression.
     */
    private int compressionFilter;
    /**
     * When non-null, writeDictionary emits a /Mask array of the low and high R, G and B bounds.
     */
    private ColorRange colorKeyMask = null;
    private SoftMaskImage smaskImage;
    /**
     * Alpha bytes of the part being encoded; reset to null before each part so a part without
     * alpha stays null.
     */
    private byte[] partAlpha;
    /**
     * Holds three bytes (R, G, B) per palette entry; filled by setPalette and written after this
     * object.
     */
    private ContentStream paletteStream;
    private ColorSpace2 colorModel;
    private int bitsPerComponent;
    /**
     * When non-null and hasPositive() is true, openImage decodes through renderTransformed instead
     * of a plain PageOutput.
     */
    private RectTransform decoderFactory;
    /**
     * Number of palette entries; writeDictionary writes colorCount - 1 as the indexed space's
     * highest index.
     */
    private int colorCount;

    /**
     * Same as the five-argument constructor with no node, so the settings code or
     * chooseCompression decides the filter.
     */
    public ImageXObject(PdfContext context, byte[] bitmap, RectTransform decodeFactory, ColorRange colorKeyMask) {
        this(context, bitmap, decodeFactory, colorKeyMask, null);
    }

    public ImageXObject(PdfContext context, byte[] bitmap, RectTransform decodeFactory, ColorRange colorKeyMask, ImageNode node) {
        super(context);
        imageData = new byte[1][];
        imageData[0] = bitmap;
        // Replaces the buffer with its decodeIfNeeded result before anything opens it.
        // decoderFactory is assigned on the next line, before chooseCompression, because openImage
        // reads it there.
        imageData = decodeAll(imageData);
        this.decoderFactory = decodeFactory;
        compressionFilter = this.context.getSettings().getCompressionFilter();
        this.colorKeyMask = colorKeyMask;
        // A non-null node's getOrientation() value replaces the settings code; only if the result
        // is still 0 is a filter measured.
        if (node != null) {
            compressionFilter = node.getOrientation();
        }

        if (compressionFilter == 0) {

            compressionFilter = chooseCompression();
        }

    }

    /**
     * Multi-part form; chooseCompression measures only the first part, and the chosen code applies
     * to every part.
     */
    public ImageXObject(PdfContext context, byte[][] imageData, RectTransform decodeFactory, ColorRange colorKeyMask, ImageNode node) {
        super(context);
        this.imageData = decodeAll(imageData);
        this.decoderFactory = decodeFactory;
        compressionFilter = this.context.getSettings().getCompressionFilter();
        this.colorKeyMask = colorKeyMask;
        if (node != null) {
            compressionFilter = node.getOrientation();
        }

        if (compressionFilter == 0) {
            compressionFilter = chooseCompression();
        }

    }

    /**
     * Only acts when settings report encryption and supply a key. The bytes are then opened with
     * that key and rewritten with writeImage using mode 4 when the pixel format is 4, otherwise
     * mode 5. In every other case the same array is returned.
     */
    private byte[] decodeIfNeeded(byte[] b) {
        if (getContext().getSettings().isEncrypted() && getContext().getSettings().getEncryptionKey() != null) {
            PageOutput induct = new PageOutput(b);
            try {
                induct.setKey(getContext().getSettings().getEncryptionKey());
                MemoryStream2 outputstream = new MemoryStream2();
                try {
                    if (induct.getPixelFormat() == 4) {
                        induct.writeImage(outputstream, 4);
                    } else {
                        induct.writeImage(outputstream, 5);
                    }

                    b = outputstream.toArray();
                } finally {
                    if (outputstream != null) {
                        outputstream.dispose();
                    }

                }
            } finally {
                if (induct != null) {
                    induct.dispose();
                }

            }
        }

        return b;
    }

    /**
     * Builds a new outer array; the caller's array is not modified.
     */
    private byte[][] decodeAll(byte[][] replace) {
        byte[][] temp = new byte[replace.length][];

        for (int i = 0; i < replace.length; ++i) {
            temp[i] = this.decodeIfNeeded(replace[i]);
        }

        return temp;
    }

    // Picks the filter that gives the smallest output for the first image.
    private int chooseCompression() {
        byte[] image = this.imageData[0];
        // Tagged contexts skip measuring: code 6 when detectImageType returns 4, otherwise 3.
        if (this.context.isTagged()) {
            return ImageHelper.detectImageType(image) == 4 ? 6 : 3;
        } else {
            PageOutput source = this.openImage(image);

            int method;
            try {
                // measureLength calls createFilter, which for LZW reads dimensions, colorModel and
                // bitsPerComponent. These are set from the first image for measuring and put back
                // afterwards.
                ImageRect imgDims = this.dimensions;
                ColorSpace2 imgModel = this.colorModel;
                int imgBpc = this.bitsPerComponent;
                this.dimensions = ImageRect.ofResolution(source.getWidth(), source.getHeight(), source.getXRes(), source.getYRes());
                DecodedPixels rawPixels = source.decodeImage(false, false);
                this.colorModel = ColorSpace2.forBitmapType(rawPixels.getBitmapType());
                this.bitsPerComponent = rawPixels.getBitsPerComponent();
                // DCT (6) is measured on the bitmap from writeBitmap, and Flate (3) and LZW (4) on
                // the raw pixels. A later candidate wins only when strictly shorter. For example,
                // DCT 5000, Flate 6000 and LZW 4500 bytes give 4, while DCT 5000, Flate 4000 and
                // LZW 4200 give 3.
                method = 6;
                long minLength;
                MemoryStream2 ms = new MemoryStream2();

                try {
                    source.writeBitmap(ms, this.context.getSettings().getDpi());
                    minLength = this.measureLength(ms.toArray(), method);
                } finally {
                    if (ms != null) {
                        ms.dispose();
                    }

                }

                long curLength = this.measureLength(rawPixels.getData(), 3);
                if (curLength < minLength) {
                    minLength = curLength;
                    method = 3;
                }

                // LZW is the last candidate, so minLength no longer needs updating.
                curLength = this.measureLength(rawPixels.getData(), 4);
                if (curLength < minLength) {
                    method = 4;
                }

                this.dimensions = imgDims;
                this.colorModel = imgModel;
                this.bitsPerComponent = imgBpc;
            } finally {
                if (source != null) {
                    source.dispose();
                }

            }

            return method;
        }
    }

    /**
     * Temporarily sets compressionFilter to the candidate so createFilter builds that filter. It
     * writes all the data through it and returns the filter stream's length. The finally block
     * restores the previous code even if encoding throws.
     */
    private long measureLength(byte[] data, int method) {
        int prev = this.compressionFilter;
        this.compressionFilter = method;
        ContentFilter filter = this.createFilter();

        long length;
        try {
            MemoryStream2 ms = new MemoryStream2();

            try {
                Stream stream = filter.createStream(ms);

                try {
                    stream.write(data, 0, data.length);
                    length = stream.getLength();
                } finally {
                    if (stream != null) {
                        stream.dispose();
                    }

                }
            } finally {
                if (ms != null) {
                    ms.dispose();
                }

            }
        } finally {
            this.compressionFilter = prev;
        }

        return length;
    }

    /**
     * On CssException the first part is replaced by BitTest.fallbackBytes() and decoderFactory is
     * cleared so openImage uses a plain PageOutput. The write is then tried once more; a second
     * failure propagates, and other parts are retried unchanged.
     */
    @Override
    public void writeTo(PdfWriter writer) {
        try {
            this.writeImageObject(writer);
        } catch (CssException e) {
            this.imageData[0] = BitTest.fallbackBytes();
            this.decoderFactory = null;
            this.writeImageObject(writer);
        }

    }

    private void writeImageObject(PdfWriter writer) {
        int totalHeight = 0;
        byte[][] alphaParts = new byte[this.imageData.length][];
        int[] partSizes = new int[this.imageData.length];

        // dimensions is set per part before encoding because LZW and CCITT filters read its width.
        for (int i = 0; i < this.imageData.length; ++i) {
            PageOutput source = this.openImage(this.imageData[i]);

            try {
                totalHeight += source.getHeight();
                this.dimensions = ImageRect.ofResolution(source.getWidth(), source.getHeight(), source.getXRes(), source.getYRes());
                // A palette part (colour model 1) stores its palette and switches code 6 to Flate,
                // which also keeps it out of encodeRaw, where model 1 throws.
                if (source.getColorModel() == 1) {
                    this.setPalette(source.getPalette());
                    if (this.compressionFilter == 6) {
                        this.compressionFilter = 3;
                    }
                }

                this.partAlpha = null;
                this.encodeImage(source);
                alphaParts[i] = this.partAlpha;
                partSizes[i] = source.getWidth() * source.getHeight();
            } finally {
                if (source != null) {
                    source.dispose();
                }

            }
        }

        // Rebuilds dimensions from the last part's width and the summed height. For example, parts
        // of 100x40 and 100x60 give 100x100.
        this.dimensions = ImageRect.ofResolution(this.dimensions.getWidth(), totalHeight, this.dimensions.getXRes(), this.dimensions.getYRes());
        this.smaskImage = this.buildSoftMask(alphaParts, partSizes, totalHeight);
        // Called only after dimensions, colorModel and smaskImage hold their final values, since
        // writeDictionary reads them.
        super.writeTo(writer);
        // The palette and soft mask are written as separate objects after this one and then
        // dropped, so a later write does not emit them again.
        if (this.paletteStream != null) {
            this.paletteStream.writeObject(writer);
            this.paletteStream = null;
        }

        if (this.smaskImage != null) {
            this.smaskImage.writeTo(writer);
            this.smaskImage = null;
        }

    }

    /**
     * Returns null unless at least one part has alpha. Otherwise it concatenates the parts' alpha,
     * and a part without alpha contributes width*height bytes of 0xFF. For example, 4000 alpha
     * bytes plus an opaque 6000-pixel part give 10000 bytes, the last 6000 being 0xFF.
     */
    private SoftMaskImage buildSoftMask(byte[][] parts, int[] sizes, int height) {
        int total = 0;
        boolean any = false;
        for (int i = 0; i < parts.length; ++i) {
            any |= parts[i] != null;
            total += parts[i] != null ? parts[i].length : sizes[i];
        }
        if (!any) {
            return null;
        }
        byte[] alpha = new byte[total];
        int pos = 0;
        for (int i = 0; i < parts.length; ++i) {
            if (parts[i] != null) {
                System.arraycopy(parts[i], 0, alpha, pos, parts[i].length);
                pos += parts[i].length;
            } else {
                Arrays.fill(alpha, pos, pos + sizes[i], (byte) 0xFF);
                pos += sizes[i];
            }
        }
        return new SoftMaskImage(this.context, alpha, this.dimensions.getWidth(), height);
    }

    private PageOutput openImage(byte[] data) {
        return this.decoderFactory == null || !this.decoderFactory.hasPositive() ? new PageOutput(data) : this.decoderFactory.renderTransformed(data);
    }

    /**
     * Code 6 writes the bitmap itself; 7 and 8 decode with the first decodeImage flag set; all
     * other codes decode with it cleared.
     */
    private void encodeImage(PageOutput source) {
        switch (this.compressionFilter) {
            case 6:
                this.encodeRaw(source);
                break;
            case 7:
            case 8:
                this.encodeFiltered(source, true);
                break;
            default:
                this.encodeFiltered(source, false);
        }

    }

    /**
     * The stream receives writeBitmap output at the settings DPI; decodeImage is used here only to
     * collect alpha.
     */
    private void encodeRaw(PageOutput source) {
        source.writeBitmap(this.getStream(), this.context.getSettings().getDpi());
        // Alpha is split into the soft mask only when the context is not tagged; decodeImage gets
        // the negated flag.
        boolean removeBackground = !this.context.isTagged();
        DecodedPixels rawImage = source.decodeImage(false, !removeBackground);
        if (rawImage.hasAlpha() && removeBackground) {
            this.partAlpha = rawImage.getAlphaData();
        }

        // Only models 0 (DeviceRGB) and 2 (DeviceGray) are accepted, each at 8 bits per component.
        switch (source.getColorModel()) {
            case 0:
                this.colorModel = ColorSpace2.getDeviceRgb();
                this.bitsPerComponent = 8;
                break;
            case 2:
                this.colorModel = ColorSpace2.getDeviceGray();
                this.bitsPerComponent = 8;
                break;
            default:
                throw new InvalidOperationException2("Unexpected color model.");
        }

    }

    /**
     * Writes the decoded pixel bytes through writeBytes and takes the colour space and bit depth
     * from the decoder's result.
     */
    private void encodeFiltered(PageOutput source, boolean raw) {
        boolean removeBackground = !this.context.isTagged();
        DecodedPixels out = source.decodeImage(raw, !removeBackground);
        this.writeBytes(out.getData(), 0, out.getData().length);
        this.colorModel = ColorSpace2.forBitmapType(out.getBitmapType());
        this.bitsPerComponent = out.getBitsPerComponent();
        if (out.hasAlpha() && removeBackground) {
            this.partAlpha = out.getAlphaData();
        }

    }

    /**
     * Code 1 returns no filter, and codes 4 and 5 both give LZW, with early change only for 4. LZW
     * needs bitsPerComponent, dimensions and colorModel already set. Any code outside 1 to 8
     * throws.
     */
    @Override
    public ContentFilter createFilter() {
        switch (this.compressionFilter) {
            case 1:
                return null;
            case 2:
                return new RleFilter();
            case 3:
                return new FlateFilter();
            case 4:
            case 5:
                LzwFilter filter = new LzwFilter();
                filter.setBitsPerComponent(this.bitsPerComponent);
                filter.setColumns(this.dimensions.getWidth());
                filter.setColors(this.colorModel.getComponentCount());
                filter.setEarlyChange(this.compressionFilter == 4);
                return filter;
            case 6:
                return new DctFilter();
            case 7:
            case 8:
                return new CcittFilter(this.compressionFilter, this.dimensions);
            default:
                throw new InvalidOperationException2("Unknown image compression filter type.");
        }
    }

    @Override
    public void writeDictionary(PdfWriter writer) {
        writer.writeEntry("/Type", "/XObject");
        writer.writeEntry("/Subtype", "/Image");
        writer.writeEntry("/Width", this.dimensions.getWidth());
        writer.writeEntry("/Height", this.dimensions.getHeight());
        if (colorKeyMask != null) {
            // The bounds are written in the order R low, R high, G low, G high, B low, B high; for
            // example, low (250,250,250) and high (255,255,255) give [250 255 250 255 250 255].
            int array[] = new int[6];
            array[0] = colorKeyMask.getLow().getR();
            array[1] = colorKeyMask.getHigh().getR();
            array[2] = colorKeyMask.getLow().getG();
            array[3] = colorKeyMask.getHigh().getG();
            array[4] = colorKeyMask.getLow().getB();
            array[5] = colorKeyMask.getHigh().getB();
            writer.writeEntry("/Mask", array);
        }

        // The indexed space is written inline as [/Name /DeviceRGB hival <palette>]; for 16
        // colours hival is 15. This branch reads paletteStream, which setPalette must have filled.
        if (this.colorModel == ColorSpace2.getIndexed()) {
            writer.writeEntry("/ColorSpace", StringHelper.format("[/{0}/DeviceRGB {1} {2}]", new Object[]{this.colorModel.getName(), this.colorCount - 1, this.paletteStream.toHexString()}));
        } else {
            writer.writeEntry("/ColorSpace", StringHelper.format("/{0}", new Object[]{this.colorModel.getName()}));
        }

        writer.writeEntry("/BitsPerComponent", this.bitsPerComponent);
        // Present only when buildSoftMask found alpha in at least one part.
        if (this.smaskImage != null) {
            writer.writeEntry("/SMask", this.smaskImage.getReference());
        }

    }

    /**
     * Each colour adds three bytes, each component cast to byte (low 8 bits); 16 colours give 48
     * bytes.
     */
    private void setPalette(DrColor[] palette) {
        this.paletteStream = new ContentStream(this.context);
        this.colorCount = palette.length;

        for (int i = 0; i < this.colorCount; ++i) {
            this.paletteStream.writeByte((byte) palette[i].getR());
            this.paletteStream.writeByte((byte) palette[i].getG());
            this.paletteStream.writeByte((byte) palette[i].getB());
        }

    }

    /**
     * Reports the current code, which writeImageObject may have changed from 6 to 3 for palette
     * parts.
     */
    public int getFilterType() {
        return this.compressionFilter;
    }
}
