/*
 * Reads a length-prefixed text record: an unsigned 16-bit size, then that many bytes, which are
 * stored raw and, apart from the first two, decoded as ASCII text.
 */
package com.belvovio.signature.internal.c.a.a.g.iccreader;

import com.belvovio.signature.internal.imaging.engine.core.impl.codecs.BaseCodec;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.c.a.a.g.objects.SizedDataObject;
import com.belvovio.signature.internal.c.a.a.g.objects.TextObject;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.binary.records.StreamReader2;

public class IccPayloadReader extends BaseCodec {
    @Override
    public SizedDataObject read(StreamReader2 reader, OffsetHeader header) {
        TextObject text = new TextObject();
        text.setSize(reader.readUnsignedShort());

        byte[] data = reader.readBytes(text.getSize());
        text.setData(data);
        // Decoding starts at offset 2 and takes size minus two bytes, so a size of 10 yields 8
        // characters.
        text.setText(AsciiEncoding.getInstance().getString(data, 2, text.getSize() - 2));

        return text;
    }
}
