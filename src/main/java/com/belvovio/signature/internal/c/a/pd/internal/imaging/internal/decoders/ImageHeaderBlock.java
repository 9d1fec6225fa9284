package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.headers.EntityData;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.LoaderDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;

/**
 * Describes the {@link ImageDescriptorBlock} loader.
 */
public class ImageHeaderBlock implements LoaderDescriptor
{

    /**
     * @return the format flag.
     */
    @Override
    public long getSupportedFormat()
    {
        return 2048L;
    }

    /**
     * Determines whether this instance can load the specified stream.
     *
     * @param dataWriter  {@link DataWriter}.
     * @param loadOptions The load options.
     * @return {@code true} if this instance can load the specified stream;
     * otherwise return false.
     */
    @Override
    public boolean canLoad(DataWriter dataWriter, DecodeOptions loadOptions)
    {
        EntityData headerBlock = new EntityData(dataWriter.getBaseStream(), loadOptions);
        try
        {
            return headerBlock.checkHeader();
        }
        finally
        {
            headerBlock.dispose();
        }
    }

    /**
     * Initializes the ImageLoader.
     *
     * @return {@link ImageLoader}.
     */
    @Override
    public ImageLoader createInstance()
    {
        return new ImageDescriptorBlock();
    }
}
