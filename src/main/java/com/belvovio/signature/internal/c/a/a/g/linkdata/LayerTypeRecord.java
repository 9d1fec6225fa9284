/*
 * Stores a layer type as four raw bytes and writes them after the default record header. Types 0
 * to 3 map to four-letter names encoded as Latin-1, or a caller can pass the four bytes directly.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.cad.core.api.common.helpers.ValueFactory;
import com.belvovio.signature.internal.imaging.engine.core.formats.errors.PclInvalidCharException;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;

public class LayerTypeRecord extends SignatureRecord {
    /**
     * Shared by all instances and filled once in the static block; the keys are the numeric layer
     * types.
     */
    private static final Dictionary2<Integer, String> layerNames = new Dictionary2<>();

    static {
        layerNames.addItem(0, "rend");
        layerNames.addItem(1, "cont");
        layerNames.addItem(2, "bgnd");
        layerNames.addItem(3, "layr");
    }

    private byte[] data;

    public LayerTypeRecord(int type) {
        // 4 is the unknown layer type
        if (type == 4) {
            throw new CodecException("You can not create lnsr with Unknown type value");
        }

        // Each name is four ASCII letters, so Latin-1 yields exactly 4 bytes, the same length the
        // byte constructor demands.
        data = ValueFactory.ofName("Latin1").getBytes(layerNames.get_Item(type));
    }

    public LayerTypeRecord(byte[] data) {
        // Anything other than exactly 4 bytes is rejected here, so records built from bytes always
        // report a length of 4.
        if (data.length != 4) {
            throw new PclInvalidCharException("Invalid lnsr Resource value");
        }

        this.data = data;
    }

    @Override
    public int getSignatureCode() {
        return 943868237;
    }

    @Override
    public int getId() {
        return 1819177842; //LayerType
    }

    @Override
    public int getLength() {
        // The length is the payload size alone, or 0 when data is null.
        int len = 0;
        if (data != null) {
            len += data.length;
        }

        return len;
    }

    @Override
    public void writeContent(StreamSlice stream, int signatureCode) {
        writeDefault(stream);
        stream.write(data);
    }
}
