/*
 * Base for records whose payload is one 8-byte point. It can be filled either by parsing the
 * buffer in writeBytes or directly through setPoint, and writeRecordSize writes it back and
 * returns the offset after it.
 */
package com.belvovio.signature.internal.binary.records2;

import com.belvovio.signature.internal.shared.lib.core.internal.errors.FormatException2;
import com.belvovio.signature.internal.imaging.util.ByteCodec;

import java.awt.Point;
import java.io.IOException;

public abstract class SettablePointRecord extends RecordBase
{
    protected Point point;

    @Override
    public void writeBytes(byte[] buffer, int offset, int length) throws FormatException2,IOException
    {
        this.point = ByteCodec.readPoint(buffer, offset);
    }

    @Override
    public int getRecordSize()
    {
        // Must match the 8 bytes that writeRecordSize advances past.
        return 8;
    }

    @Override
    public int writeRecordSize(byte[] buffer, int offset)
    {
        ByteCodec.writePoint(buffer, offset, this.point);
        offset += 8;
        return offset;
    }
	/**
	 * Lets a record be built for serialization without parsing bytes first.
	 */
	public void setPoint(Point point)
	{
		this.point = point;
	}
}
