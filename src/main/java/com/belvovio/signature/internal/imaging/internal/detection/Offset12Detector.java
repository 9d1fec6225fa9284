/*
 * Decodes the buffer as text and skips 12 leading bytes when the text equals a marker literal;
 * otherwise it parses from byte zero. It is second in the registry, right after the detector that
 * parses the whole buffer in the flag's byte order.
 */
package com.belvovio.signature.internal.imaging.internal.detection;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.Encoding;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.io.LittleEndianReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff3.TiffReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiffdata.TiffDataType;
import com.belvovio.signature.internal.c.a.pd.internal.streams.MemoryStream;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

class Offset12Detector implements FormatDetector {
    @Override
    public boolean tryLoad(byte[] data, boolean bigEndian, ObjectList<TiffDataType>[] holders) {
        try {
            String text = Encoding.getDefault().decode(data, 0, data.length);
            int offset = 0;
            if ("".equals(text)) {
                // Without a match the offset stays 0, and the parse covers the whole buffer.
                offset = 12;
            }
            // Always read little-endian, whatever the flag says
            holders[0].addRange(ArrayUtils.toList(TiffReader.readIfds(new LittleEndianReader(new MemoryStream(data, offset, data.length - offset)))));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
