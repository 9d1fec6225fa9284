/*
 * Picks a start offset from the matcher's result on the whole buffer, decoded with the default
 * encoding, and then reads frames from there. A result of 0 gives offset 8. A result of 1 gives
 * offset 12 only when the first 8 bytes, decoded as ASCII, equal the marker string, and 0
 * otherwise. Any other result returns false at once, without reading. Reading uses a ByteReader or
 * a ByteWriter, as useStreamReader chooses, and runtime failures yield false.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formats;

import com.belvovio.signature.internal.c.a.pd.internal.imaging5.TiffValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging6.ByteReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging6.ByteWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.png3.PngReader;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

class SignatureSwitchLoader implements FrameLoader {
    /**
     * The matcher is static and shared by every call to tryLoad.
     */
    private static final ElementTagIndex matcher = new ElementTagIndex("",
            "");

    @Override
    public boolean tryLoad(byte[] imageBytes, boolean useStreamReader, GenericList<TiffValue>[] frames) {
        try {
            final String header = EncodingHelper.getDefaultEncoding().decode(imageBytes, 0, imageBytes.length);
            int startIndex = 0;
            switch (matcher.match(header)) {
                case 0:
                    startIndex = 8;
                    break;
                case 1:
                    // Only the first 8 bytes are decoded here, so this check looks at the start of
                    // the buffer rather than all of it as the switch did.
                    final String gifHeader = EncodingHelper.getAsciiEncoding().decode(imageBytes, 0, 8);
                    if ("".equals(gifHeader)) {
                        // If this check fails, the offset remains 0 and the whole buffer is read,
                        // rather than the loader giving up.
                        startIndex = 12;
                    }
                    break;
                default:
                    // Returning here skips reading entirely, so an unmatched buffer costs no PNG
                    // decode attempt.
                    return false;
            }

            frames[0].addRange(ArrayHelper.toList(useStreamReader ? PngReader.read(new ByteReader(new MemoryStream2(imageBytes, startIndex,
                    imageBytes.length - startIndex))) : PngReader.read(new ByteWriter(new MemoryStream2(imageBytes, startIndex,
                    imageBytes.length - startIndex)))));
            return true;
        } catch (RuntimeException ignored) {
            // NOP
        }
        return false;
    }
}
