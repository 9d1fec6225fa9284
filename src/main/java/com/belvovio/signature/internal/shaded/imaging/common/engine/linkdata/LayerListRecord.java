/*
 * Serializes a count followed by a list of layer records, each prefixed with its length and
 * zero-padded to a 4-byte boundary. getLength sums the same parts that writeContent emits after
 * writeDefault. A null layer array makes both loops throw NullPointerException.
 */
package com.belvovio.signature.internal.shaded.imaging.common.engine.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public final class LayerListRecord extends SignatureRecord {
    private int id;
    private int count;
    private LayerRecord[] layers;

    public LayerListRecord(int layerId, int count, LayerRecord[] items) {
        this.id = layerId;
        setCount(count);
        setLayers(items);
    }

    @Override
    public int getSignatureCode() {
        return 943868237;
    }

    @Override
    public int getId() {
        return id;
    }

    public final int getCount() {
        return count;
    }

    private void setCount(int value) {
        count = value;
    }

    public final LayerRecord[] getLayers() {
        return layers;
    }

    private void setLayers(LayerRecord[] value) {
        layers = value;
    }

    @Override
    public int getLength() {
        int length = 0;

        length += 4;

        for (LayerRecord layer : getLayers()) {
            // The 8 covers the long length prefix, and the padding rounds each layer up to a
            // multiple of 4. For example, a 13-byte layer adds 3, so its entry takes 8 + 13 + 3 =
            // 24 bytes.
            length += 8 + layer.getLength();

            int padding = layer.getLength() % 4;
            if (padding != 0)
                padding = 4 - padding;

            length += padding;
        }

        return length;
    }

    @Override
    public void writeContent(StreamSlice s, int length) {
        writeDefault(s);

        // Writes the count that was passed to the constructor, not layers.length; the constructor
        // takes the two separately.
        s.write(ByteConverter.intToBytes(getCount()));

        for (LayerRecord r : getLayers()) {
            s.write(ByteConverter.longToBytes(r.getLength()));

            r.write(s);

            byte[] filler = new byte[(r.getLength() % 4) != 0 ? 4 - (r.getLength() % 4) : 0];

            s.write(filler);
        }
    }
}
