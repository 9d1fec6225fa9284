/*
 * Base for records whose payload is a single 4-byte integer. writeBytes parses it from the buffer
 * into value, writeRecordSize puts it back, and setValue lets a caller set the integer before
 * serializing.
 */
package com.belvovio.signature.internal.binary.records2;

import com.belvovio.signature.internal.shared.lib.core.internal.errors.FormatException2;
import com.belvovio.signature.internal.imaging.util.ByteCodec;

import java.io.IOException;

public abstract class IntRecord extends RecordBase
{
    protected int value;

    @Override
    public void writeBytes(byte[] buffer, int offset, int length) throws FormatException2,IOException
    {
        this.value = ByteCodec.readInt(buffer, offset);
    }

    @Override
    public int getRecordSize()
    {
        return 4;
    }

    @Override
    public int writeRecordSize(byte[] buffer, int offset)
    {
        ByteCodec.writeInt(buffer, offset, this.value);
        // Advancing by the 4 bytes just written lets the caller place the next field at the
        // returned offset.
        offset += 4;
        return offset;
    }
	public void setValue(int value)
	{
		this.value = value;
	}
}
