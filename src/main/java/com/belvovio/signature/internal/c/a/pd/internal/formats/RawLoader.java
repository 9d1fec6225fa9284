/*
 * Hands the whole byte array, from index 0, to the PNG reader with no header check or offset,
 * using a ByteReader or a ByteWriter as useStreamReader chooses. It is the first loader
 * FrameDecoder tries, and a runtime failure yields false.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formats;

import com.belvovio.signature.internal.c.a.pd.internal.imaging5.TiffValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging6.ByteReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging6.ByteWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.png3.PngReader;

class RawLoader implements FrameLoader {
    @Override
    public boolean tryLoad(byte[] imageBytes, boolean useStreamReader, GenericList<TiffValue>[] frames) {
        try {
            // On success, the decoded frames are appended to the list in frames[0].
            frames[0].addRange(ArrayHelper.toList(useStreamReader ? PngReader.read(new ByteReader(new MemoryStream2(imageBytes))) : PngReader.read(new ByteWriter(new MemoryStream2(imageBytes)))));
            return true;
        } catch (RuntimeException ignored) {
            // NOP
        }
        return false;
    }
}
