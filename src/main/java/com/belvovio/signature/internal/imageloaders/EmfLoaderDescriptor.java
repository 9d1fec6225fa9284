/*
 * Probes a stream for EMF content with EmfReader and creates EmfImageLoader instances for streams
 * that pass.
 */
package com.belvovio.signature.internal.imageloaders;

import com.belvovio.signature.internal.c.a.i.IImageLoader;
import com.belvovio.signature.internal.c.a.i.IImageLoaderDescriptor;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.c.a.i.internal.emfreader.EmfReader;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 * The descriptor for EMF image loader.
 *
 */
public class EmfLoaderDescriptor implements IImageLoaderDescriptor {

    @Override
    public long getSupportedFormat() {
        return 0x1000;
    }

    @Override
    public boolean canLoad(StreamContainer streamContainer, LoadOptions options) {
        boolean result = false;
        // A runtime exception during the probe is logged and reported as not loadable rather than
        // thrown.
        try {
            streamContainer.seekBegin();
            result = new EmfReader(streamContainer).isValidFormat(options);
        } catch (RuntimeException ex) {
            Debug2.log(StringFormatter.concat(new String[]{"Exception on EmfLoaderDescriptor.CanLoad: ",
                    ex.toString()}));
        }

        // Rewinds on both the success and the failure path, so the next probe or the loader starts
        // at offset 0.
        streamContainer.seekBegin();
        return result;
    }

    @Override
    public IImageLoader createInstance() {
        return new EmfImageLoader();
    }

}
