/*
 * Saves images through the registered codecs. saveImage writes a single JPEG at a given quality.
 * prepareSave, continueSave and flushSave write a multi-frame TIFF and must be called in that
 * order, with one continueSave for each further frame. prepareSave starts the file and returns an
 * EncoderContext that the later calls reuse. For frame types 2, 3 and 4, the image is first
 * converted unless it already has the indexed pixel format checked there.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.EncoderParameterName;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.EncoderParameters;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFrame;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.RegistryEntry;
import com.belvovio.signature.internal.c.a.pd.internal.interop.ExternalComponentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Guid2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ImageSaver
{
    /**
     * Maps a frame type to the compression value handed to the TIFF encoder; only frame types 1 to
     * 5 have entries.
     */
    private static final IDictionary2<Integer, Integer> codecIds = new Dictionary2<Integer, Integer>();

    static
    {
        codecIds.addItem(1, 6);
        codecIds.addItem(2, 5);
        codecIds.addItem(5, 2);
        codecIds.addItem(3, 3);
        codecIds.addItem(4, 4);
    }

    /**
     * If the first save throws ExternalComponentException, the stream is rewound to position 0 and
     * the save is retried from a new Bitmap2 built from the image, which is disposed afterwards. A
     * failure on the retry propagates to the caller.
     */
    public static void saveImage(ImageBase image, Stream stream, int quality)
    {
        RegistryEntry codec = findCodec(ImageFormat2.getJpeg());
        EncoderParameters encoderParameters = new EncoderParameters();
        encoderParameters.getParameters()[0] = new ImageFrame(EncoderParameterName.Quality, quality);

        try
        {
            image.save(stream, codec, encoderParameters);
        }
        catch (ExternalComponentException e)
        {
            stream.setPosition(0);
            Bitmap2 bitmap2 = new Bitmap2(image);
            try
            {
                bitmap2.save(stream, codec, encoderParameters);
            }
            finally
            {
                if (bitmap2 != null)
                    bitmap2.dispose();
            }
        }
    }

    public static EncoderContext prepareSave(ImageBase image, Stream stream, int frameType, boolean forceRgb)
    {
        // 196865 is the 1 bpp indexed pixel format
        if (requiresRgbConversion(frameType) && image.getPixelFormat() != 196865)
        {
            V4Header header = new V4Header();
            // This cast throws ClassCastException for an image that is not a Bitmap2.
            image = header.convert((Bitmap2)image);
        }

        EncoderParameters encoderParameters = buildParams(frameType, forceRgb);
        // The first frame is written here, and this image object is then kept as the codec, so
        // later frames are added through it.
        image.save(stream, findCodec(ImageFormat2.getTiff()), encoderParameters);
        EncoderContext context = new EncoderContext();
        context.setCodec(image);
        context.setFrameType(frameType);
        context.setParams(encoderParameters);
        return context;
    }

    public static void continueSave(ImageBase image, EncoderContext context)
    {
        if (requiresRgbConversion(context.getFrameType()) && image.getPixelFormat() != 196865)
        {
            V4Header header = new V4Header();
            image = header.convert((Bitmap2)image);
        }

        // Slot 0 is rebuilt from its own data with the value 23 before the frame is added. With
        // forceRgb that slot holds the flags entry; otherwise it holds the compression entry.
        context.getParams().getParameters()[0] = new ImageFrame(context.getParams().getParameters()[0].getData(), 23);
        context.getCodec().copyFrameFrom(image, context.getParams());
    }

    public static void flushSave(EncoderContext context)
    {
        // As in continueSave, slot 0 is rebuilt before the encoder is told to finish, here with
        // the value 20.
        context.getParams().getParameters()[0] = new ImageFrame(context.getParams().getParameters()[0].getData(), 20);
        context.getCodec().endSave(context.getParams());
    }

    /**
     * With forceRgb, slot 0 holds a flags entry of 18 and slot 1 holds the compression; otherwise
     * the compression is the only entry.
     */
    private static EncoderParameters buildParams(int frameType, boolean forceRgb)
    {
        ImageFrame compressionType = new ImageFrame(EncoderParameterName.Compression, mapCodecId(frameType));
        if (forceRgb)
        {
            EncoderParameters params = new EncoderParameters(2);
            params.getParameters()[0] = new ImageFrame(EncoderParameterName.Flags, 18);
            params.getParameters()[1] = compressionType;
            return params;
        }
        else
        {
            EncoderParameters params = new EncoderParameters();
            params.getParameters()[0] = compressionType;
            return params;
        }
    }

    private static int mapCodecId(int frameType)
    {
        return codecIds.get_Item(frameType);
    }

    /**
     * Scans a fresh copy of the registry and returns the first entry whose GUID equals the
     * format's. The GUIDs are compared without the normalisation that CodecLookup applies. If
     * nothing matches, it throws ArgumentException.
     */
    private static RegistryEntry findCodec(ImageFormat2 format)
    {
        RegistryEntry[] codecList = RegistryEntry.getAllEntriesCopy();

        for (int i = 0; i < codecList.length; i++)
        {
            if (Guid2.areEqual(codecList[i].getGuid(), format.getGuid()))
            {
                return codecList[i];
            }
        }

        throw new ArgumentException(StringHelper.concat(new Object[]{"Cannot find a codec for ", format, "."}));
    }

    private static boolean requiresRgbConversion(int frameType)
    {
        switch (frameType)
        {
            case 2:
            case 3:
            case 4:
                return true;
            default:
                return false;
        }
    }
}
