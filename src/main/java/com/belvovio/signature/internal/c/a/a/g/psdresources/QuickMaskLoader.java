/*
 * Decodes resource id 1022 into a BooleanRecord2 from a short index and a one-byte flag.
 */
package com.belvovio.signature.internal.c.a.a.g.psdresources;

import com.belvovio.signature.internal.c.a.a.g.formats2.ByteDecoderFactory;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.ImageContextException;
import com.belvovio.signature.internal.metadata.records.BooleanRecord2;

public class QuickMaskLoader implements ByteDecoderFactory {
    public int getResourceId() {
        return 1022;
    }

    @Override
    public ResourceBlock createDecoder(byte[] data) {
        BooleanRecord2 booleanRecord2 = new BooleanRecord2();
        // Three bytes are needed: two for the short and one for the flag.
        if (data.length < 3) {
            throw new ImageContextException("Quick mask information resource data is corrupted", booleanRecord2);
        }
        booleanRecord2.setIndex(ByteConverter.readShort(data, 0));
        // Masking with 255 compares the unsigned byte, and only the value 1 gives true. The values
        // 0, 2 and 255 all give false.
        booleanRecord2.setFlag((data[2] & 255) == 1);
        return booleanRecord2;
    }
}
