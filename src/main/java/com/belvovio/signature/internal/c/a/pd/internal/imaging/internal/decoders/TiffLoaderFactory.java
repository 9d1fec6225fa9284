/*
 * Registers the TIFF decoder: it reports format code 32, probes a stream by trying to open a TIFF
 * reader, and hands out TiffImageLoader instances.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders;

import com.belvovio.signature.internal.bundled.lib.pd.internal.core.LoaderFactory;
import com.belvovio.signature.internal.bundled.lib.pd.internal.core.ImageLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.bundled.lib.pd.internal.exceptions.ImageException;

public class TiffLoaderFactory implements LoaderFactory {

    @Override
    public long getSupportedFormat() {
        return 32L;
    }

    @Override
    public boolean canLoad(DataWriter streamContainer, DecodeOptions options) {
        boolean result = false;

        try {
            // The position is restored in finally so probing leaves the stream where it was, even
            // when opening fails.
            long position = streamContainer.getBaseStream().getPosition();
            try {
                // A null reader also means the stream is not accepted.
                if (TiffIfdReader.openReader(streamContainer, false) != null) {
                    result = true;
                }
            } finally {
                streamContainer.getBaseStream().setPosition(position);
            }
        } catch (ImageException ex) {
            result = false;
        }

        return result;
    }

    @Override
    public ImageLoader createInstance() {
        return new TiffImageLoader();
    }
}
