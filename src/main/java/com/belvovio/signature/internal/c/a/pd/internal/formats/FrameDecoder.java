/*
 * Holds a fixed, ordered list of frame loaders and runs them on one byte array until one succeeds,
 * then returns that loader's frames as an array. Each loader receives the result list through a
 * one-element array. A loader can therefore add to the list or replace it, and the caller picks up
 * whatever sits in slot zero afterwards.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formats;

import com.belvovio.signature.internal.c.a.pd.internal.imaging5.TiffValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class FrameDecoder {
    private static GenericList<FrameLoader> loaders = new GenericList<FrameLoader>();

    static {
        // Order is priority: the plain read is tried before any offset-skipping variant, so a
        // buffer the raw reader accepts never reaches the others.
        loaders.addItem(new RawLoader());
        loaders.addItem(new OffsetTwelveLoader());
        loaders.addItem(new SignatureCheckLoader());
        loaders.addItem(new SignatureSwitchLoader());
        loaders.addItem(new EmptyStringOffsetLoader());
        loaders.addItem(new SignatureSwitchShortLoader());
        loaders.addItem(new OffsetTwelveStringLoader());
    }

    // Tries each loader in turn; returns the frames of the first one that succeeds, or null.
    public static TiffValue[] loadFrames(final byte[] imageBytes, boolean useStreamReader) {
        GenericList<TiffValue> result = new GenericList<TiffValue>();
        for (final FrameLoader loader : loaders) {
            GenericList<TiffValue>[] data = new GenericList[]{result};
            boolean loaded = loader.tryLoad(imageBytes, useStreamReader, data);
            result = data[0];
            if (loaded) {
                return result.toArray(new TiffValue[0]);
            }
        }
        // Null, not an empty array, signals that every loader returned false.
        return null;
    }
}
