/*
 * Decodes resource 1009 into a FixedValueRecord: bytes 0–3 become a FixedPoint converted to double
 * and bytes 4–5 an unsigned level, so at least six bytes are needed.
 */
package com.belvovio.signature.internal.c.a.a.g.psdresources;

import com.belvovio.signature.internal.c.a.a.g.formats2.ByteDecoderFactory;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.metadata.records.FixedPoint;
import com.belvovio.signature.internal.metadata.records.FixedValueRecord;

/*
Decoder for resources with two numbers: one uint32 fixed point value, one uint16 integer.
*/
public class IntPairLoader implements ByteDecoderFactory {
    public final int getResourceId() {
        return 1009;
    }

    @Override
    public final ResourceBlock createDecoder(byte[] dataBytes) {
        // Masking with 0xFFFFFFFFL keeps a value with the top bit set, such as 0x80000000,
        // positive as a long before FixedPoint reads it.
        FixedPoint first = new FixedPoint(ByteConverter.readUint32(dataBytes, 0) & 0xFFFFFFFFL);
        int level = ByteConverter.readUint16(dataBytes, 4) & 0xFFFF;
        FixedValueRecord data = new FixedValueRecord();
        data.setFixedValue(first.toDouble());
        data.setLevel(level);
        return data;
    }
}
