/*
 * Parses the whole buffer from byte zero as TIFF IFDs, with no header check first, picking the
 * big- or little-endian reader from the flag.
 */
package com.belvovio.signature.internal.imaging.internal.detection;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.io.BigEndianReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.io.LittleEndianReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff3.TiffReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiffdata.TiffDataType;
import com.belvovio.signature.internal.c.a.pd.internal.streams.MemoryStream;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

class DirectDetector implements FormatDetector {
    @Override
    public boolean tryLoad(byte[] data, boolean bigEndian, ObjectList<TiffDataType>[] holders) {
        try {
            // Entries are appended to the holder's list only after readIfds returns, so a parse
            // that throws adds nothing.
            holders[0].addRange(ArrayUtils.toList(bigEndian
                    ? TiffReader.readIfds(new BigEndianReader(new MemoryStream(data)))
                    : TiffReader.readIfds(new LittleEndianReader(new MemoryStream(data)))));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
