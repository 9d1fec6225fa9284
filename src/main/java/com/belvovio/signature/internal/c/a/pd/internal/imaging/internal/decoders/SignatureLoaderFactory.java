/*
 * Recognizes a format by comparing the first bytes of the stream with either of two signatures,
 * and hands out a SignatureImageLoader for it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageLoaderFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.postscript.EpsBinaryParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.postscript.EpsSignatureHolder;

public class SignatureLoaderFactory implements ImageLoaderFactory {

    @Override
    public long getSupportedFormat() {
        return 262144L;
    }

    @Override
    public boolean canLoad(DataWriter dataWriter, DecodeOptions decodeOptions) {
        // The second check still works after the first fails, because matchesSignature moves back
        // to position 0 before comparing.
        return matchesSignature(dataWriter, EpsBinaryParser.MAGIC)
                || matchesSignature(dataWriter, EpsSignatureHolder.SIGNATURE);
    }

    @Override
    public ImageLoader createInstance() {
        return new SignatureImageLoader();
    }

    /**
     * Returns false for data shorter than the marker, for an empty marker, and at the first
     * mismatch. Each marker byte is masked to 0–255 before comparing, so byte -1 is matched
     * against 255. The position is left after the last byte read.
     */
    private static boolean matchesSignature(final DataWriter dataWriter, final byte[] marker) {
        boolean matched = false;
        dataWriter.setPosition(0);
        int markerLen = marker.length;
        if (dataWriter.getLength() >= markerLen) {
            for (int index = 0; index < markerLen; index++) {
                matched = (dataWriter.readByte() == (marker[index] & 255));
                if (!matched) break;
            }
        }
        return matched;
    }
}
