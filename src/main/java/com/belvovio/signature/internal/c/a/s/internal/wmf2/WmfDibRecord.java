/*
 * Reads a length-prefixed byte string into a StringRecord that wraps destination[0]. It reads a
 * 16-bit count (stored through setEncoding), then that many bytes rounded up to an even number,
 * then two further 16-bit fields stored as flags and capacity.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.StringRecord;

public class WmfDibRecord extends RecordReader
{
    @Override
    public boolean readRecord(RecordBase[] destination, Stream2 reader)
    {
        byte[] bytes;
        StringRecord result = new StringRecord(destination[0]);
        BinaryReader br = new BinaryReader(reader);

        result.setEncoding(br.readInt16());

        // An odd count gets one padding byte, so a count of 5 reads 6 bytes. The padding byte
        // stays in both the decoded text and the raw bytes.
        bytes = br.readBytes(result.getEncoding() + (result.getEncoding() % 2));
        result.setText(Encoding2.getInstance().decode(bytes));
        result.setBytes(bytes);
        
        result.setFlags(br.readInt16());
        result.setCapacity(br.readInt16());

        destination[0] = result;
        return true;
    }
}
