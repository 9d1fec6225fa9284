/*
 * Reads one JPEG image through the javax.imageio reader API, decoding with the library's own
 * JpegDecoder. setInput accepts a library Stream, or an ImageInputStream converted to one, and
 * clears the loaded flag. Every query then calls ensureLoaded, which decodes the whole stream once
 * and caches the result in jpegImage. getImageTypes maps the decoded sampling mode to a single
 * ImageTypeSpecifier. read builds the destination from that type, installs a PixelSourceStage as
 * the image's delegate so pixels land in the destination, and finishes the image through
 * JpegTypeHelper. Input must be set before any query.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageio;

import com.belvovio.signature.internal.vendor.bundled.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.vendor.bundled.imaging.internal.bitmaps.BufferedImageFormatter;
import com.belvovio.signature.internal.imaging.cache.BoundedStream;
import com.belvovio.signature.internal.imaging.cache.IccProfiles;
import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.vendor.bundled.imaging.internal.helpers.ColorMath;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegImage2;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegImageHandler;
import com.belvovio.signature.internal.vendor.bundled.imaging.internal.jpeghelpers.JpegTypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.reader2.JpegDecoder;
import com.belvovio.signature.internal.core.api.imaging.internal.colormodels.ImageTypeSpecifiers;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;

public class JpegImageReader2 extends ImageReader
{
    /**
     * Holds the source for the next decode; setInput replaces it only when it is given a Stream or
     * an ImageInputStream.
     */
    private Stream stream = null;
    /**
     * Cached decode shared by getWidth, getHeight, getImageTypes, getImageMetadata and read; it is
     * valid only while loaded is true.
     */
    private JpegImage2 jpegImage = null;
    /**
     * Cleared by every non-null setInput so the next query decodes the new input, and set only
     * after a decode succeeds.
     */
    private boolean loaded = false;

    public JpegImageReader2(ImageReaderSpi originatingProvider)
    {
        super(originatingProvider);
    }

    @Override
    public void setInput(Object input, boolean seekForwardOnly, boolean ignoreMetadata)
    {
        // The superclass records the input and flags first; a null input is stored only there,
        // leaving stream and loaded as they were.
        super.setInput(input, seekForwardOnly, ignoreMetadata);
        if (input != null)
        {
            setInput(input);
        }
    }

    @Override
    public void setInput(Object input)
    {
        loaded = false;
        if (input instanceof Stream)
        {
            stream = (Stream)input;
        }
        else if (input instanceof ImageInputStream)
        {
            try
            {
                // If converting the ImageInputStream throws IOException, stream becomes null and
                // the check below rejects the input.
                stream = ColorMath.toStream((javax.imageio.stream.ImageInputStream)input);
            }
            catch (IOException e)
            {
                stream = null;
            }
        }

        // A value of any other type leaves stream untouched, so this throws only when no earlier
        // stream exists; otherwise the earlier stream is decoded again on next use.
        if (stream == null)
        {
            throw new IllegalArgumentException("Incorrect input type!");
        }
    }

    /**
     * Decodes at most once per input. If the decoder throws or returns null, loaded stays false
     * and the next call tries again.
     */
    private void ensureLoaded() throws IOException
    {
        if (!loaded)
        {
            if (stream == null)
            {
                throw new IllegalArgumentException("input object was not set");
            }

            BoundedStream boundedStream = new BoundedStream(stream);
            JpegDecoder jpegCodecInfo = new JpegDecoder();
            // The decoder reads through a BoundedStream wrapper, and its result is cast to
            // JpegImage2, so any other result type fails here with ClassCastException.
            jpegImage = (JpegImage2)jpegCodecInfo.load(boundedStream, null);
            if (jpegImage == null)
            {
                throw new IOException("Unable to read jpeg Image");
            }

            // If this image later reaches JpegStreamWriter inside JpegMetadata, this info object
            // becomes its encoder options there, so quality starts at 100 unless encoderParameters
            // override it.
            jpegImage.getInfo().setQuality(100);

            // For the CMYK mode, missing secondary and primary info are filled with the SWOP and
            // sRGB profiles, and getImageTypes later passes these to createComponentModel.
            if (jpegImage.getInfo().getSampling() == 2)
            {
                if (jpegImage.getSecondaryInfo() == null)
                {
                    jpegImage.setSecondaryInfo(IccProfiles.getSwopProfile());
                }
                if (jpegImage.getPrimaryInfo() == null)
                {
                    jpegImage.setPrimaryInfo(IccProfiles.getSrgbProfile());
                }
            }

            // Only the YCCK mode marks the image as modified; every other mode leaves that flag as
            // decoded.
            if(jpegImage.getInfo().getSampling()==3)
            {
                jpegImage.setModified(true);
            }

            loaded = true;
        }
    }


    @Override
    public int getNumImages(boolean allowSearch) throws IOException
    {
        // Decoding first makes a missing input fail here, even though the count itself is fixed at
        // one.
        ensureLoaded();
        return 1;
    }

    @Override
    public int getWidth(int imageIndex) throws IOException
    {
        checkImageIndex(imageIndex);
        ensureLoaded();
        return jpegImage.getWidth();
    }

    @Override
    public int getHeight(int imageIndex) throws IOException
    {
        checkImageIndex(imageIndex);
        ensureLoaded();
        return jpegImage.getHeight();
    }

    @Override
    public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex) throws IOException
    {
        checkImageIndex(imageIndex);
        ensureLoaded();

        // Exactly one type is offered, chosen by the sampling mode; for example, mode 1 or 4
        // yields TYPE_3BYTE_BGR.
        List<ImageTypeSpecifier> result = new ArrayList(1);

        switch (jpegImage.getInfo().getSampling())
        {
        case 0: //G8
            result.add(ImageTypeSpecifiers.createGrayIndexed(8));
            break;
        case 2://CMYK
            // Sampling 2 gets a component model built from the attached profiles only when
            // JpegTypeHelper.isCmyk agrees; otherwise it falls back to 3-byte BGR.
            if (JpegTypeHelper.isCmyk(jpegImage))
            {
                result.add(ImageTypeSpecifiers.createComponentModel(jpegImage.getSecondaryInfo(), jpegImage.getPrimaryInfo()));
            }
            else
            {
                result.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_3BYTE_BGR));
            }
            break;
        case 3://YCCK
            // Sampling 3 gets a custom component type only when JpegTypeHelper.isYcck agrees;
            // otherwise it falls back to 3-byte BGR.
            if (JpegTypeHelper.isYcck(jpegImage))
            {
                result.add(ImageTypeSpecifiers.createCustomComponent());
            }
            else
            {
                result.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_3BYTE_BGR));
            }
            break;
        case 1:
            result.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_3BYTE_BGR));
            break;
        case 4:
            result.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_3BYTE_BGR));
            break;
        default:
            // Any sampling value outside 0 to 4 raises ArgumentException; for example, 5 yields
            // "Jpeg Compression 5 is not supported".
            throw new ArgumentException(StringFormatter.format("Jpeg Compression {0} is not supported", (jpegImage.getInfo().getSampling())));
        }
        return result.iterator();
    }

    @Override
    public IIOMetadata getStreamMetadata() throws IOException
    {
        return null;
    }

    @Override
    public IIOMetadata getImageMetadata(int imageIndex) throws IOException
    {
        checkImageIndex(imageIndex);
        ensureLoaded();
        // Each call wraps the same cached jpegImage in a new JpegMetadata, so a writer given this
        // metadata can reach the decoded image.
        return new JpegMetadata(jpegImage);
    }

    @Override
    public BufferedImage read(int imageIndex, ImageReadParam param) throws IOException
    {
        checkImageIndex(imageIndex);
        ensureLoaded();

        // ImageReader.getDestination picks the target from param, if it names one, or else from
        // the single offered type at the decoded width and height.
        BufferedImage image = getDestination(param, getImageTypes(imageIndex), getWidth(imageIndex), getHeight(imageIndex));
        // Images that are neither CMYK nor YCCK stream as 24-bit RGB into image, while CMYK and
        // YCCK ones use the image's default palette. The current delegate must be a
        // JpegImageHandler, because the new stage is built from its codec and image.
        if (!JpegTypeHelper.isCmyk(jpegImage) && !JpegTypeHelper.isYcck(jpegImage))
        {
            jpegImage.setDelegate(new PixelSourceStage((JpegImageHandler)jpegImage.getDelegate(), PixelFormat2.createRgb24(), image));
        }
        else
        {
            jpegImage.setDelegate(new PixelSourceStage((JpegImageHandler)jpegImage.getDelegate(), jpegImage.createDefaultPalette(), image));
        }
        // Bits per pixel is reset to the source depth before finishImage, whose result is what the
        // caller receives.
        jpegImage.setBitsPerPixel(jpegImage.getSourceBitsPerPixel());
        return JpegTypeHelper.finishImage(image, jpegImage);
    }

    private void checkImageIndex(int imageIndex)
    {
        // Only negative indexes throw; any positive index reads the same single image.
        if (imageIndex < 0)
        {
            throw new IndexOutOfBoundsException("imageIndex < 0!");
        }
    }

    /**
     * Copies packed ints into img's byte buffer. For CMYK or YCCK images, each int becomes four
     * bytes, highest byte first, each stored as 255 minus its value; for example, 0x00FF8010 gives
     * 0xFF, 0x00, 0x7F, 0xEF. This needs a DataBufferByte of at least width*height*4 bytes and
     * width*height ints. Other images go through BufferedImageFormatter.writePixels.
     */
    private void writePixelsInverted(BufferedImage img, int pixels[])
    {
        int imgWidth = img.getWidth();
        int imgHeight = img.getHeight();

        if (JpegTypeHelper.isCmyk(jpegImage))
        {
            byte pixelsbyte[] = ((DataBufferByte)img.getRaster().getDataBuffer()).getData();
            int p = 0; int indx = 0;
            for (int i = 0; i < imgHeight; i++)
            {
                for (int j = 0; j < imgWidth; j++)
                {
                    int rgb = pixels[p++];
                    pixelsbyte[indx++] = (byte) (0xff - ((rgb >> 24) & 0xff));
                    pixelsbyte[indx++] = (byte) (0xff - ((rgb >> 16) & 0xff));
                    pixelsbyte[indx++] = (byte) (0xff - ((rgb >> 8) & 0xff));
                    pixelsbyte[indx++] = (byte) (0xff - ((rgb >> 0) & 0xff));
                }
            }
        }
        else
        {
            if (JpegTypeHelper.isYcck(jpegImage))
            {
                byte pixelsbyte[] = ((DataBufferByte)img.getRaster().getDataBuffer()).getData();
                int p = 0; int indx = 0;
                for (int i = 0; i < imgHeight; i++)
                {
                    for (int j = 0; j < imgWidth; j++)
                    {
                        int rgb = pixels[p++];
                        pixelsbyte[indx++] = (byte) (0xff - ((rgb >> 24) & 0xff));
                        pixelsbyte[indx++] = (byte) (0xff - ((rgb >> 16) & 0xff));
                        pixelsbyte[indx++] = (byte) (0xff - ((rgb >> 8) & 0xff));
                        pixelsbyte[indx++] = (byte) (0xff - ((rgb >> 0) & 0xff));
                    }
                }
            }
            else
            {
                BufferedImageFormatter.writePixels(pixels, img);
            }
        }
    }

}
