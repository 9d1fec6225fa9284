/*
 * Decodes resource id 1024 into a ShortRecord2 holding the short read from the first two bytes.
 */
package com.belvovio.signature.internal.c.a.a.g.psdresources;

import com.belvovio.signature.internal.c.a.a.g.formats2.ByteDecoderFactory;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.ImageContextException;
import com.belvovio.signature.internal.metadata.records.ShortRecord2;

public class LayerStateLoader implements ByteDecoderFactory {
    public int getResourceId() {
        return 1024;
    }

    @Override
    public ResourceBlock createDecoder(byte[] data) {
        ShortRecord2 shortRecord2 = new ShortRecord2();
        // Fewer than two bytes cannot hold the value, so the call throws with the empty record
        // attached. Any bytes after the first two are ignored.
        if (data.length < 2) {
            throw new ImageContextException("The Layer state resource data is corrupted.", shortRecord2);
        }
        shortRecord2.setValue(ByteConverter.readShort(data, 0));
        return shortRecord2;
    }
}
