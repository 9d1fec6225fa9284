/*
 * Decodes resource id 1005, a fixed 16-byte layout, into an AnchorRecord of two fixed-point values
 * and four shorts.
 */
package com.belvovio.signature.internal.c.a.a.g.psdresources;

import com.belvovio.signature.internal.c.a.a.g.formats2.ByteDecoderFactory;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.ImageContextException;
import com.belvovio.signature.internal.metadata.records.AnchorRecord;
import com.belvovio.signature.internal.metadata.records.FixedPoint;

public class ResolutionInfoLoader implements ByteDecoderFactory {
    public int getResourceId() {
        return 1005;
    }

    @Override
    public ResourceBlock createDecoder(byte[] data) {
        AnchorRecord anchorRecord = new AnchorRecord();
        if (data.length < 16) {
            throw new ImageContextException("The ResolutionInfo resource data is corrupted.", anchorRecord);
        }
        // Bytes 0 to 3 are read as an unsigned 32-bit value, boxed as a Long, passed to
        // TypeUtils.convertToFixed with 10 and wrapped in a FixedPoint. Bytes 8 to 11 go the same
        // way to give the end value.
        anchorRecord.setStart(new FixedPoint(TypeUtils.convertToFixed(Long.valueOf(ByteConverter.readUint32(data, 0)), 10)));
        // The shorts interleave with the fixed values: offsets 4 and 6 give left and right, and
        // offsets 12 and 14 give top and bottom.
        anchorRecord.setLeft((int) ByteConverter.readShort(data, 4));
        anchorRecord.setRight(ByteConverter.readShort(data, 6));
        anchorRecord.setEnd(new FixedPoint(TypeUtils.convertToFixed(Long.valueOf(ByteConverter.readUint32(data, 8)), 10)));
        anchorRecord.setTop(ByteConverter.readShort(data, 12));
        anchorRecord.setBottom(ByteConverter.readShort(data, 14));
        return anchorRecord;
    }
}
