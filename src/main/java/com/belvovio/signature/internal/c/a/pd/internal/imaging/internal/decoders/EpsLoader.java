/*
 * Parses an EPS stream with one shared parser and returns the parsed image after adjusting it from
 * the load options. Decode options are pushed into the image and its parts only when a data loader
 * is set. EPS-specific flags are copied whenever the options are EpsLoadOptions.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.eps.EpsImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.eps.ImageContainer;
import com.belvovio.signature.internal.c.a.pd.internal.eps.EpsRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.eps.EpsLoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.postscript.EpsParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;

/**
 * Represents EPS loader.
 */
public class EpsLoader implements ImageLoader
{
    /**
     * One parser instance, created once with the class, serves every call to load.
     */
    public static final EpsParser PARSER = new EpsParser();

    /**
     * Loads image from the stream using the specified options.
     *
     * @param dataWriter  The stream.
     * @param loadOptions The options.
     * @return {@link Image2}.
     */
    @Override
    public Image2 load(DataWriter dataWriter, DecodeOptions loadOptions)
    {
        EpsImageBase instance = PARSER.parse(dataWriter.getBaseStream());

        // Options reach the image parts only when a data loader is present; options without one
        // skip this step entirely.
        if (loadOptions != null && loadOptions.getDataLoader() != null)
        {
            applyDecodeOptions(instance, loadOptions);
        }

        {
            // getAs yields null unless the options are EpsLoadOptions, so plain decode options
            // leave the flags untouched.
            EpsLoadOptions opt = TypeHelper.getAs(loadOptions, EpsLoadOptions.class);
            if (opt != null)
            {
                instance.setFlags(opt.getFlags());
            }
        }

        return instance;
    }

    /**
     * Pushes the options into the image and into its cached image when one exists, then into size
     * parts chosen by the channel count.
     */
    private static void applyDecodeOptions(EpsImageBase epsInstance, DecodeOptions loadOptions)
    {
        epsInstance.applyOptions(loadOptions);
        if (epsInstance.getCachedImage() != null)
        {
            epsInstance.getCachedImage().applyOptions(loadOptions);
        }

        // With zero channels the image is handled as an ImageContainer, and both its
        // bits-per-pixel part and its native size get the options. Otherwise it is handled as an
        // EpsRasterImage and only its native size does.
        if (epsInstance.getChannelCount() == 0)
        {
            ImageContainer epsInstanceContainer = TypeHelper.getAs(epsInstance, ImageContainer.class);

            if (epsInstanceContainer.computeBitsPerPixel() != null)
            {
                epsInstanceContainer.computeBitsPerPixel().applyOptions(loadOptions);
            }
            if (epsInstanceContainer.getNativeSize() != null)
            {
                epsInstanceContainer.getNativeSize().applyOptions(loadOptions);
            }
        }
        else
        {
            EpsRasterImage epsInstanceEpsRasterImage = TypeHelper.getAs(epsInstance, EpsRasterImage.class);

            if (epsInstanceEpsRasterImage.getNativeSize() != null)
            {
                epsInstanceEpsRasterImage.getNativeSize().applyOptions(loadOptions);
            }
        }
    }
}
