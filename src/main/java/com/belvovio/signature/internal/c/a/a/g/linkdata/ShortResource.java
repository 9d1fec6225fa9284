/*
 * Holds one short in an eight-byte record. The byte constructor demands exactly eight bytes and
 * reads the short at offset 0. writeContent writes the short into a zeroed eight-byte buffer, so
 * the remaining six bytes are always zero.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.core.system.formats.binary.ByteWriter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class ShortResource extends SignatureRecord
{
    private short value;

    public ShortResource() {
        this.value = 0;
    }

    public ShortResource(final short value) {
        this.value = value;
    }

    public ShortResource(final byte[] data) {
        if (data.length != 8) {
            // The message uses the runtime type name, so a subclass reports its own name.
            throw new CodecException(StringUtils.concat(new Object[] { "Invalid ", ObjectUtil.getTypeName(this), " data length. Expected 8" }));
        }
        this.value = ByteConverter.readShort(data, 0);
    }

    @Override
    public int getSignatureCode() {
        return 943868237;
    }

    @Override
    public int getId() {
        return 1818455154;
    }

    @Override
    public int getLength() {
        return 8;
    }

    @Override
    public void writeContent(final StreamSlice streamSlice, final int n) {
        this.writeDefault(streamSlice);
        final byte[] buffer = new byte[8];
        // The short fills bytes 0 and 1 and is written through ByteWriter.defaultWriter, while the
        // constructor reads it through ByteConverter.
        ByteWriter.defaultWriter.writeShort(this.value, buffer, 0);
        streamSlice.write(buffer);
    }
}
