package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.emf.EmfHeaderReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.logging.Logger2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.LoaderDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;

/**
 * Describes the EMF loader.
 */
public class EmfLoaderDescriptor implements LoaderDescriptor
{
    /**
     * @return the format flag.
     */
    @Override
    public long getSupportedFormat()
    {
        return 4096L;
    }

    /**
     * Determines whether this instance can load the specified stream.
     *
     * @param stream      {@link DataWriter}.
     * @param loadOptions The load options.
     * @return {@code true} if this instance can load the specified stream;
     * otherwise return false.
     */
    @Override
    public boolean canLoad(DataWriter stream, DecodeOptions loadOptions)
    {
        boolean validHeader = false;
        try
        {
            stream.seekBegin();
            validHeader = new EmfHeaderReader(stream).isValid(loadOptions);
        }
        catch (RuntimeException ex)
        {
            Logger2.logError(StringUtils.concat(new String[]{"Exception on EmfLoaderDescriptor.CanLoad: ", ex.toString()}));
        }
        stream.seekBegin();
        return validHeader;
    }

    /**
     * Creates an instance of the loader.
     *
     * @return created loader.
     */
    @Override
    public ImageLoader createInstance()
    {
        return new EmfLoader();
    }
}
