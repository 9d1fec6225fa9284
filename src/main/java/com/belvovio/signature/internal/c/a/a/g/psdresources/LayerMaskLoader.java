/*
 * Decodes resource 1057 into a NamedValueRecord from a fixed order: a uint32 at 0, a flag byte at
 * 4, two byte-swapped UTF-16 strings from offset 5, then a uint32.
 */
package com.belvovio.signature.internal.c.a.a.g.psdresources;

import com.belvovio.signature.internal.c.a.a.g.formats2.ByteDecoderFactory;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.metadata.records.NamedValueRecord;

public class LayerMaskLoader implements ByteDecoderFactory
{
    public int getResourceId()
    {
        return 1057;
    }

    @Override
    public ResourceBlock createDecoder(byte[] dataBytes)
    {
        NamedValueRecord data = new NamedValueRecord();
        data.setTimestamp(ByteConverter.readUint32(dataBytes, 0));
        // The flag is true only for the byte value 1.
        data.setFlag((dataBytes[4] & 0xFF) == 1);
        data.setName(TiffStrings.readSwappedStringAt(dataBytes, 5));
        // Later offsets are 5 plus the sizes of the strings before them, so the description and
        // the trailing checksum shift with the name's encoded length.
        data.setDescription(TiffStrings.readSwappedStringAt(dataBytes, 5 + TiffStrings.sizeOfUtf16String(data.getName())));
        data.setChecksum(ByteConverter.readUint32(dataBytes, 5 + TiffStrings.sizeOfUtf16String(data.getName()) + TiffStrings.sizeOfUtf16String(data.getDescription())));
        return data;
    }
}
