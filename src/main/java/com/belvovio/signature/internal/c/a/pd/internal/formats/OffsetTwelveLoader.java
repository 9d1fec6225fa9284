/*
 * Reads frames from the image bytes with a 12-byte skip when the default-encoding text of the
 * whole buffer equals the marker string, and from index 0 otherwise. It always wraps the stream in
 * a ByteWriter, whatever useStreamReader says, and reports any runtime failure as false so the
 * decoder tries the next loader.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formats;

import com.belvovio.signature.internal.c.a.pd.internal.imaging5.TiffValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging6.ByteWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.png3.PngReader;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;

class OffsetTwelveLoader implements FrameLoader {
    @Override
    public boolean tryLoad(byte[] imageBytes, boolean useStreamReader, GenericList<TiffValue>[] frames) {
        try {
            final String header = EncodingHelper.getDefaultEncoding().decode(imageBytes, 0, imageBytes.length);
            int startIndex = 0;
            if ("".equals(header)) {
                startIndex = 12;
            }

            // The length is reduced by the same offset so that the stream ends at the last byte of
            // the array.
            frames[0].addRange(ArrayHelper.toList(PngReader.read(new ByteWriter(new MemoryStream2(imageBytes, startIndex,
                    imageBytes.length - startIndex)))));
            return true;
        } catch (RuntimeException argumentOutOfRangeException) {
            // NOP
        }
        return false;
    }
}
