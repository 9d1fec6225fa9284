/*
 * Writes one image as JPEG through the javax.imageio writer API using the library's own JpegCodec.
 * write requires a Stream output and an image. buildJpegImage then either reuses a decoded
 * JpegImage2 carried in JpegMetadata or builds a new one from the image's pixels, and attaches a
 * JFIF header with density taken from the dpiX and dpiY properties. Encoder options come from the
 * image's own info when it has any. An encoderParameters property may override quality. Encoding
 * runs through a JpegWriter that is disposed even when encoding fails.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageio;

import com.belvovio.signature.internal.vendor.bundled.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.vendor.bundled.imaging.internal.bitmaps.BufferedImageFormatter;
import com.belvovio.signature.internal.vendor.bundled.imaging.internal.colorspace.CmykColorSpace2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.vendor.bundled.imaging.internal.helpers.ColorMath;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JfifHeader;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegImage2;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegWriter;
import com.belvovio.signature.internal.c.a.i.internal.options.JpegOptions2;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.RenderedImage;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageWriterSpi;

public class JpegStreamWriter extends ImageWriter
{
    /**
     * Compared with the first element of each encoderParameters entry; only a matching entry's
     * second element is used as quality.
     */
    private final String encoderKey = "1d5be4b5-fa4a-452d-9cdd-5db35105e7eb";
    /**
     * Null until setOutput receives a Stream, and write refuses to run while it is null.
     */
    private Stream output;

    public JpegStreamWriter(ImageWriterSpi originatingProvider)
    {
        super(originatingProvider);
    }

    @Override
    public void setOutput(Object output)
    {
        // A Stream or null always replaces the current output. Any other value is ignored while no
        // output is set and rejected once one is.
        if (output instanceof Stream || output == null)
        {
            this.output = (Stream)output;
            // The superclass field is kept in step, so the standard getOutput reports the same
            // value.
            super.output = output;
        }
        else if (this.output != null)
            throw new IllegalArgumentException("Illegal output type!");
    }

    @Override
    public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param)
    {
        return null;
    }

    @Override
    public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier imageType, ImageWriteParam param)
    {
        // Default metadata is a JpegMetadata created with no decoded image.
        return new JpegMetadata(null);
    }

    @Override
    public IIOMetadata convertStreamMetadata(IIOMetadata inData, ImageWriteParam param)
    {
        return null;
    }

    @Override
    public IIOMetadata convertImageMetadata(IIOMetadata inData, ImageTypeSpecifier imageType, ImageWriteParam param)
    {
        return null;
    }

    @Override
    public void write(IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param) throws IOException
    {
        // Both checks run before any conversion, so a missing output or image fails before
        // anything touches the stream.
        if (output == null)
        {
            throw new InvalidOperationException("output == null!");
        }
        if (image == null)
        {
            throw new IllegalArgumentException("image == null!");
        }

        JpegImage2 jpegImage = buildJpegImage(image);

        // dispose in the finally block runs whether begin, option setup or encoding throws.
        JpegWriter jpegWriter = new JpegWriter(output);
        try
        {
            jpegWriter.begin();

            JpegOptions2 opts = null;
            // With no info, default options are used. Otherwise the image's own info object is
            // used and receives its secondary and primary info as chrominance and luminance
            // tables, so that image's info is changed too.
            if (jpegImage.getInfo() == null)
            {
                opts = new JpegOptions2();
            }
            else
            {
                opts = jpegImage.getInfo();
                opts.setChrominanceTable(jpegImage.getSecondaryInfo());
                opts.setLuminanceTable(jpegImage.getPrimaryInfo());
            }

            // Quality from encoderParameters is applied last, so it overrides both the defaults
            // and any decoded info.
            applyEncoderParams(image.getRenderedImage(), opts);

            JpegCodec.encode(jpegImage, jpegWriter.getStream(), jpegImage.getJfif(), jpegImage.getExif(), opts);
        }
        finally
        {
            jpegWriter.dispose();
        }
    }

    /**
     * The rendered image must be a BufferedImage, because both branches cast it.
     */
    private JpegImage2 buildJpegImage(IIOImage image)
    {
        RenderedImage inputImage = image.getRenderedImage();
        IIOMetadata metadata = image.getMetadata();

        int width = inputImage.getWidth();
        int height = inputImage.getHeight();
        int pixels[] = null;

        JpegImage2 result = null;

        // With JpegMetadata carrying a decoded image, that image is reused and its whole pixel
        // region is replaced. Otherwise a new image is built from the read pixels.
        if (metadata != null && metadata instanceof JpegMetadata && ((JpegMetadata)metadata).getJpegImage() != null)
        {
            result = ((JpegMetadata)metadata).getJpegImage();
            // Pixels are extracted according to the reused image's sampling mode, so CMYK and YCCK
            // byte data is turned back into packed ints before replacing the full region.
            pixels = extractPixels((BufferedImage)inputImage, result);
            result.setPixelsRegion(new Rectangle2(0, 0, width, height), pixels);
        }
        else
        {
            pixels = BufferedImageFormatter.readPixels((BufferedImage)inputImage);
            result = new JpegImage2(width, height, pixels);
        }

        // This runs on both branches, so a reused image keeps its JFIF header with updated density
        // fields, and a new image gets a fresh header.
        result.setJfif(buildMetadata(result, inputImage));
        return result;
    }

    private void applyEncoderParams(RenderedImage inputImage, JpegOptions2 opts)
    {
        // UndefinedProperty means no parameters. Any other value must be an array of Object
        // arrays, each holding a key and an Integer; when several entries match, the last one
        // wins.
        Object encoderParameters = inputImage.getProperty("encoderParameters");
        if (!encoderParameters.equals(BufferedImage.UndefinedProperty))
        {
            for (Object quality : (Object[])encoderParameters)
            {
                Object[] q = (Object[])quality;
                if (q[0].toString().equals(encoderKey))
                {
                    opts.setQuality((Integer)q[1]);
                }
            }
        }
    }

    /**
     * Starts from the image's existing JFIF header or a new one. Each density comes from a Float
     * property truncated to short; for example, 299.7 becomes 299. The units byte becomes 1, which
     * JFIF defines as dots per inch, when either property exists.
     */
    private JfifHeader buildMetadata(JpegImage2 result, RenderedImage inputImage)
    {
        JfifHeader jfifExh = result.getJfif();
        if (jfifExh == null)
        {
            jfifExh = new JfifHeader();
        }
        Object dpix = inputImage.getProperty("dpiX");
        Object dpiy = inputImage.getProperty("dpiY");
        if (dpix != BufferedImage.UndefinedProperty)
        {
            jfifExh.setXDensity(((Float)dpix).shortValue());
        }
        if (dpiy != BufferedImage.UndefinedProperty)
        {
            jfifExh.setYDensity(((Float)dpiy).shortValue());
        }
        if (dpix != BufferedImage.UndefinedProperty || dpiy != BufferedImage.UndefinedProperty)
        {
            jfifExh.setDensityUnits((byte)1);
        }
        return jfifExh;
    }

    /**
     * For CMYK, each pixel's four bytes are inverted as 255 minus the value and packed first byte
     * highest; for example, bytes 0x00, 0xFF, 0x7F, 0xEF give 0xFF008010, which undoes the
     * inversion done on read. The buffer must be a DataBufferByte of at least w*h*4 bytes.
     */
    private int[] extractPixels(BufferedImage img, JpegImage2 result)
    {
        int w = img.getWidth();
        int h = img.getHeight();
        int pixels[] = null;

        if (isCmyk(result))
        {
            pixels = new int[w * h];
            byte pixelsbyte[] = ((DataBufferByte)img.getRaster().getDataBuffer()).getData();
            int p = 0; int indx = 0;
            for (int i = 0; i < h; i++)
            {
                for (int j = 0; j < w; j++)
                {
                    int a = 0xff - (pixelsbyte[indx++] & 0xff);
                    int r = 0xff - (pixelsbyte[indx++] & 0xff);
                    int g = 0xff - (pixelsbyte[indx++] & 0xff);
                    int b = 0xff - (pixelsbyte[indx++] & 0xff);
                    pixels[p++] = a << 24 | r << 16 | g << 8 | b;
                }
            }
        }
        else if (isYcck(result))
        {
            // For YCCK, the four inverted bytes go through CmykColorSpace2.convert and the four
            // output bytes are packed the same way. The image's sampling is set to 2, so it is
            // then treated as CMYK, both by isCmyk and in the info the encoder receives.
            CmykColorSpace2 cmykCS = new CmykColorSpace2();
            pixels = new int[w * h];
            byte pixelsbyte[] = ((DataBufferByte)img.getRaster().getDataBuffer()).getData();
            int p = 0; int indx = 0;
            // Both component arrays are reused for every pixel rather than allocated inside the
            // loop.
            byte cmykComp[] = new byte[4]; byte rgbComp[] = new byte[4];
            for (int i = 0; i < h; i++)
            {
                for (int j = 0; j < w; j++)
                {
                    cmykComp[0] = (byte)(0xff - ((int)pixelsbyte[indx++] & 0xff));
                    cmykComp[1] = (byte)(0xff - ((int)pixelsbyte[indx++] & 0xff));
                    cmykComp[2] = (byte)(0xff - ((int)pixelsbyte[indx++] & 0xff));
                    cmykComp[3] = (byte)(0xff - ((int)pixelsbyte[indx++] & 0xff));
                    cmykCS.convert(cmykComp, 0, rgbComp, 0);
                    pixels[p++] = ((int)rgbComp[0] & 0xff) << 24 | ((int)rgbComp[1] & 0xff) << 16 | ((int)rgbComp[2] & 0xff) << 8 | ((int)rgbComp[3] & 0xff);
                    result.getInfo().setSampling(2);
                }
            }
        }
        else
        {
            pixels = BufferedImageFormatter.readPixels(img);
        }
        return pixels;
    }

    /**
     * Both checks also require ColorMath.isCmykSupported, so without that support CMYK and YCCK
     * images take the plain readPixels path.
     */
    protected static boolean isCmyk(JpegImage2 image)
    {
        return ColorMath.isCmykSupported() && image.getInfo().getSampling() == 2/*CMYK*/;
    }

    protected static boolean isYcck(JpegImage2 image)
    {
        return ColorMath.isCmykSupported() && image.getInfo().getSampling() == 3/*YCCK*/;
    }
}
