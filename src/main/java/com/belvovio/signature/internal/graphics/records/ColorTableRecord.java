/*
 * Holds a 4-byte key followed by a ColorTable, read and written in that order. It does not
 * override render.
 */
package com.belvovio.signature.internal.graphics.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.font.format.ColorTable;
import com.belvovio.signature.internal.metafile.base.Record;

import java.io.IOException;

public final class ColorTableRecord extends Record
{
    int key;
    ColorTable fontData;
	
	public ColorTableRecord()
	{
		
	}
	
	@Override
	public void read(byte[] b, int offset, int size) throws RenderException, IOException
	{
        key = ByteUtils.readInt(b, offset);
        offset += 4;
        fontData = new ColorTable();
        // ColorTable.read returns the number of bytes consumed, so that count is added to offset.
        offset += fontData.read(b, offset);
	}
	
	@Override
	public int getType()
	{
		return 0x31;
	}
	
	@Override
	public int getBodySize()
	{
		// A null table counts as 0 bytes here. writeTo has no such check and calls fontData
		// directly.
		return 4 + (fontData != null ? fontData.size() : 0);
	}
		
	@Override
	public int writeTo(byte[] b, int offset)
	{
        ByteUtils.writeInt(b, offset, key);
        offset += 4;
        // write returns the new absolute offset, so the result is assigned rather than added.
        offset = fontData.write(b, offset);
        return offset;
	}
}
