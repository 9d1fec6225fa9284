/*
 * Represents one image as a PDF image XObject, turning raw image bytes into an encoded stream plus
 * its dictionary. The constructor can convert the bytes to a bitmap first. It then takes the
 * filter type from the document options, or, when that option is 0, trial-encodes the image with
 * several filters and keeps the shortest result. writeStream reads the image again, fills
 * imageParams, colorSpace and bitsPerComponent, writes the encoded bytes, and emits any palette
 * and soft mask as separate objects. createFilter and writeImageDictionary read the fields that
 * selectFilterType and writeEncoded assign.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imageobject;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.EncodedImage;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.ImageConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imagefilter.CcittFaxFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imagefilter.DctFilter;
import com.belvovio.signature.internal.c.a.pd.internal.filters2.FilterStream;
import com.belvovio.signature.internal.c.a.pd.internal.imagefilter.LzwDecodeFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imagefilter.LzwFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imagefilter.RunLengthFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging2.ImageFormatHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging2.ImageInfo;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfResourceObject;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.StreamObject;
import com.belvovio.signature.internal.c.a.pd.internal.shading3.ColorSpace2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ImageXObject extends PdfResourceObject
{
    /**
     * The image data.
     */
    private byte[] data;
    /**
     * The type of image compression filter.
     */
    private int filterType;
    /**
     * the image parameters;
     */
    private ImageInfo imageParams;
    /**
     * The color space.
     */
    private ColorSpace2 colorSpace;
    /**
     * The number of bits per component.
     */
    private int bitsPerComponent;
    /**
     * The transparency image maks.
     */
    private ImageSoftMask sMask;
    /**
     * The palette stream.
     */
    private StreamObject paletteStream;
    /**
     * The number of elements in the palette array.
     */
    private int paletteSize;
    /**
     * Whether image data or output was produced during the current write.
     */
    private boolean dataWritten;

    /**
     * Initializes a new instance of the {@link ImageXObject} class.
     *
     * @param document The PDF document containing the image.
     * @param data     The image data.
     */
    public ImageXObject(final PdfDocument document, final byte[] data)
    {
        super(document);

        this.data = preprocessData(data);
        // Zero means automatic selection. Any other value is used as given and is mapped to a
        // filter in createFilter, where an unknown value throws.
        this.filterType = this.document.getOptions().getCompressionType();
        // A compression type of 0 selects the filter automatically.
        if (this.filterType == 0)
        {
            this.filterType = this.selectFilterType();
        }
    }

    /**
     * Preprocess image data.
     *
     * @param data Image data.
     * @return Preprocessed image data.
     */
    private byte[] preprocessData(byte[] data)
    {
        // With preprocessing off the bytes are kept unchanged. Otherwise the image is drawn over
        // the configured background color and rewritten as a bitmap, using format argument 4 when
        // the reader reports image type 4 and 5 otherwise.
        if (this.getDocument().getOptions().isPreprocessEnabled())
        {
            ImageConverter imageReader = new ImageConverter(data);
            try
            {
                imageReader.setBackgroundColor(Color2.fromSystemColor(
                        this.getDocument().getOptions().getBackgroundColor().toSystemColor()));
                MemoryStream2 memoryStream = new MemoryStream2();
                try
                {
                    if (imageReader.getImageType() == 4)
                    {
                        imageReader.writeBitmap(memoryStream, 4);
                    }
                    else
                    {
                        imageReader.writeBitmap(memoryStream, 5);
                    }

                    // The data parameter is reassigned so that the converted bytes are returned;
                    // the finally blocks dispose the stream and the reader even if conversion
                    // throws.
                    data = memoryStream.toArray();
                }
                finally
                {
                    memoryStream.dispose();
                }
            }
            finally
            {
                imageReader.dispose();
            }
        }

        return data;
    }

    /**
     * Select the filter type that gives the smallest encoded image.
     *
     * @return Filter type.
     */
    private int selectFilterType()
    {
        // In as-is mode no trial encoding runs: data whose detected type is 4 gets filter 6
        // (DctFilter in createFilter) and all other data gets filter 3 (LzwDecodeFilter).
        if (this.document.isEncodeAsIs())
        {
            return ImageFormatHelper.detectImageType(this.data) == 4
                    ? 6
                    : 3;
        }

        ImageConverter imageReader = this.createImageReader();
        try
        {
            // Save image parameters.
            ImageInfo imageParams = this.imageParams;
            ColorSpace2 colorSpace = this.colorSpace;
            int bits = this.bitsPerComponent;

            // measureEncodedLength builds filters through createFilter, which reads imageParams,
            // colorSpace and bitsPerComponent, so these are set from the reader for the trial and
            // restored below.
            this.imageParams = ImageInfo.of(
                    imageReader.getWidth(),
                    imageReader.getHeight(),
                    imageReader.getHorizontalResolution(),
                    imageReader.getVerticalResolution());

            EncodedImage encodedImage = imageReader.encode(false, false);
            // The encoded image's width and height carry the component count and the bits per
            // component, the same way configureDeflate reads them.
            this.colorSpace = ColorSpace2.fromComponentCount(encodedImage.getWidth());
            this.bitsPerComponent = encodedImage.getHeight();
            // Filter 6 is measured on the DPI-adjusted bitmap, while filters 3 and 4 are measured
            // on the encoded header. A candidate wins only when it is strictly shorter, so ties
            // keep the earlier filter. Example: lengths 900, 700 and 700 select filter 3.
            int result = 6;
            long length;
            MemoryStream2 encodeStream = new MemoryStream2();
            try
            {
                imageReader.writeBitmapWithDpi(encodeStream, this.document.getOptions().getResolution());
                length = this.measureEncodedLength(encodeStream.toArray(), result);
            }
            finally
            {
                encodeStream.dispose();
            }

            long lzw3Lenght = this.measureEncodedLength(encodedImage.getHeader(), 3);
            if (lzw3Lenght < length)
            {
                length = lzw3Lenght;
                result = 3;
            }

            long lzw4Lenght = this.measureEncodedLength(encodedImage.getHeader(), 4);
            if (lzw4Lenght < length)
            {
                length = lzw4Lenght;
                result = 4;
            }

            // Restore image parameters.
            this.imageParams = imageParams;
            this.colorSpace = colorSpace;
            this.bitsPerComponent = bits;

            return result;
        }
        finally
        {
            imageReader.dispose();
        }
    }

    /**
     * Measure encoded image data length.
     *
     * @param data       Data to encode.
     * @param filterType Encoding filter type.
     * @return Encoded data length.
     */
    private long measureEncodedLength(final byte[] data, final int filterType)
    {
        // Set new filter type.
        int currentFilterType = this.filterType;
        // The filter type is swapped so that createFilter builds the candidate filter, and the
        // finally block restores it whether encoding succeeds or throws.
        this.filterType = filterType;

        // Create image filter.
        FilterStream filterStream = this.createFilter();
        try
        {
            MemoryStream2 outputStream = new MemoryStream2();
            try
            {
                // decode wraps the memory stream, so writing all of data through the wrapper
                // encodes it, and the wrapper's getLength, read before disposal, is the
                // candidate's size.
                Stream encodeStream = filterStream.decode(outputStream);
                try
                {
                    encodeStream.write(data, 0, data.length);
                    return encodeStream.getLength();
                }
                finally
                {
                    encodeStream.dispose();
                }
            }
            finally
            {
                outputStream.dispose();
            }
        }
        finally
        {
            this.filterType = currentFilterType;
        }
    }

    @Override
    public void writeStream(final PdfWriter writer)
    {
        // On a RuntimeException raised before any data was written, the write is tried once more,
        // and a second failure propagates.
        // State changed by the first try, such as filterType turned from 6 to 3 or a mask already
        // built, carries into the retry.
        this.dataWritten = false;
        try
        {
            this.writeEncoded(writer);
        }
        catch (RuntimeException ex)
        {
            // dataWritten is set in writeEncoded just before encoded output begins. Failures while
            // reading the image or building the palette therefore get a retry, and failures during
            // encoding or later writes are rethrown.
            if (this.dataWritten)
            {
                throw ex;
            }
            this.writeEncoded(writer);
        }
    }

    private void writeEncoded(final PdfWriter writer)
    {
        // Create image reader on the image data.
        ImageConverter imageReader = this.createImageReader();
        try
        {
            // Recomputed on every write from the current data, so the dictionary's /Width and
            // /Height come from this read; the constructor leaves the field as it found it.
            this.imageParams = ImageInfo.of(
                    imageReader.getWidth(),
                    imageReader.getHeight(),
                    imageReader.getHorizontalResolution(),
                    imageReader.getVerticalResolution());

            // Color model 1 uses a palette.
            if (imageReader.getColorModel() == 1)
            {
                this.buildPalette(imageReader.getPalette());

                // A paletted image is not given filter 6 but is switched to filter 3. The change
                // stays on the object, so getFilterType then reports 3.
                if (this.filterType == 6)
                {
                    this.filterType = 3;
                }
            }

            this.dataWritten = true;
            this.applyImageInfo(imageReader);
        }
        finally
        {
            imageReader.dispose();
        }

        // The body that applyImageInfo wrote is emitted first. The palette and the mask follow as
        // separate objects and are then cleared, so each write emits only what it built itself.
        super.writeStream(writer);

        // Write palette.
        if (this.paletteStream != null)
        {
            this.paletteStream.accept(writer);
            this.paletteStream = null;
        }

        // Write transparency mask.
        if (this.sMask != null)
        {
            this.sMask.accept(writer);
            this.sMask = null;
        }
    }

    /**
     * Create an image reader on the image data.
     *
     * @return Image reader.
     */
    private ImageConverter createImageReader()
    {
        return new ImageConverter(this.data);
    }

    /**
     * Apply image params from the image data.
     *
     * @param imageReader The image reader.
     */
    private void applyImageInfo(final ImageConverter imageReader)
    {
        // Filter 6 uses configureBitonal. Filters 7 and 8 encode the image with the indexed flag
        // set, and every other filter type encodes it without that flag.
        switch (this.filterType)
        {
            case 6:
                this.configureBitonal(imageReader);
                break;
            case 7:
            case 8:
                this.configureDeflate(imageReader, true);
                break;
            default:
                this.configureDeflate(imageReader, false);
                break;
        }
    }

    private void configureBitonal(final ImageConverter imageReader)
    {
        // The DPI-adjusted bitmap itself becomes the stream body; encode is called afterwards only
        // for its body, which may become the soft mask.
        imageReader.writeBitmapWithDpi(this.getDataStream(), this.document.getOptions().getResolution());

        boolean useTransparency = !this.document.isEncodeAsIs();

        EncodedImage encodedImage = imageReader.encode(false, !useTransparency);
        // Outside as-is mode, a body that encode reports as compressed becomes a soft mask sized
        // from the imageParams width and height.
        if (encodedImage.isCompressed() && useTransparency)
        {
            this.sMask = new ImageSoftMask(this.document, encodedImage.getBody(), this.imageParams.getWidth(), this.imageParams.getHeight());
        }

        // Only color models 0 and 2 are accepted here, each with 8 bits per component. Any other
        // model throws after the bitmap is already in the data stream, so writeStream rethrows
        // without a retry.
        switch (imageReader.getColorModel())
        {
            case 0:
                this.colorSpace = ColorSpace2.deviceGray();
                this.bitsPerComponent = 8;
                break;
            case 2:
                this.colorSpace = ColorSpace2.deviceRgb();
                this.bitsPerComponent = 8;
                break;
            default:
                throw new InvalidOperationException2("Unexpected color model.");
        }
    }

    private void configureDeflate(final ImageConverter imageReader, final boolean isIndexed)
    {
        boolean useTransparency = !this.document.isEncodeAsIs();

        EncodedImage encodedImage = imageReader.encode(isIndexed, !useTransparency);
        // Only the header bytes form the stream body; the encoded body is used solely for the soft
        // mask.
        this.writeBytes(encodedImage.getHeader(), 0, encodedImage.getHeader().length);

        this.colorSpace = ColorSpace2.fromComponentCount(encodedImage.getWidth());
        this.bitsPerComponent = encodedImage.getHeight();

        if (encodedImage.isCompressed() && useTransparency)
        {
            this.sMask = new ImageSoftMask(this.document, encodedImage.getBody(), this.imageParams.getWidth(), this.imageParams.getHeight());
        }
    }

    private void buildPalette(final Color2[] palettes)
    {
        this.paletteStream = new StreamObject(this.document);

        this.paletteSize = palettes.length;
        // Each palette entry adds three bytes, red, green and blue, each cast to a byte; for
        // example, 16 colors give a 48-byte stream and a paletteSize of 16.
        for (int i = 0; i < this.paletteSize; i++)
        {
            this.paletteStream.writeByte((byte) palettes[i].getRed());
            this.paletteStream.writeByte((byte) palettes[i].getGreen());
            this.paletteStream.writeByte((byte) palettes[i].getBlue());
        }
    }

    @Override
    public FilterStream createFilter()
    {
        // Filter type 1 returns null. Types 4 and 5 both build an LzwFilter that differs only in
        // early change, and types 7 and 8 both pass the type on as the CCITT compression code.
        switch (this.filterType)
        {
            case 1:
                return null;
            case 2:
                return new RunLengthFilter();
            case 3:
                return new LzwDecodeFilter();
            case 4:
            case 5:
                LzwFilter lzwFilter = new LzwFilter();
                // These setters read colorSpace, bitsPerComponent and imageParams, which must
                // already be assigned. With 3 or more components the LzwFilter predicts with Paeth
                // for type 4 and Optimum for type 5; with fewer it uses no prediction.
                lzwFilter.setBitsPerComponent(this.bitsPerComponent);
                lzwFilter.setColumns(this.imageParams.getWidth());
                lzwFilter.setColors(this.colorSpace.getComponentCount());
                lzwFilter.setEarlyChange(this.filterType == 4);
                return lzwFilter;
            case 6:
                return new DctFilter();
            case 7:
            case 8:
                return new CcittFaxFilter(this.filterType, this.imageParams);
            default:
                throw new InvalidOperationException2("Unknown image compression filter type.");
        }
    }

    @Override
    public void writeImageDictionary(final PdfWriter writer)
    {
        writer.writeEntry("/Type", "/XObject");
        writer.writeEntry("/Subtype", "/Image");
        writer.writeIntEntry("/Width", this.imageParams.getWidth());
        writer.writeIntEntry("/Height", this.imageParams.getHeight());

        if (this.colorSpace == ColorSpace2.indexed())
        {
            // The indexed entry is an array naming DeviceRGB, the highest palette index and a
            // reference to the palette stream. Example: paletteSize 16 gives 15. This requires
            // paletteStream to be non-null at this point.
            writer.writeEntry("/ColorSpace", StringHelper.format("[/{0}/DeviceRGB {1} {2}]",
                    new Object[]{this.colorSpace.getName(), Integer.valueOf(this.paletteSize - 1), this.paletteStream.getReference()}));
        }
        else
        {
            writer.writeEntry("/ColorSpace", StringHelper.format("/{0}", new Object[]{this.colorSpace.getName()}));
        }
        writer.writeIntEntry("/BitsPerComponent", this.bitsPerComponent);

        if (this.sMask != null)
        {
            // Written only when a mask was built during the current write and has not yet been
            // cleared.
            writer.writeEntry("/SMask", this.sMask.getReference());
        }
    }

    /**
     * Image compression filter type.
     *
     * @return Image compression filter type.
     */
    public int getFilterType()
    {
        return this.filterType;
    }
}
