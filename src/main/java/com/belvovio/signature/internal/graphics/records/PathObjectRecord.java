/*
 * Reads a key, a flags word, four image locators and a DIB image found through them. render turns
 * the image into a TexturePattern and registers it as a brush under the key. flags is read and
 * written back but does not affect rendering. Subclasses supply only the record type.
 */
package com.belvovio.signature.internal.graphics.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.base.Record;
import com.belvovio.signature.internal.paint.BmpImage2;
import com.belvovio.signature.internal.paint.TexturePattern;

import java.io.IOException;
import java.util.Arrays;

public abstract class PathObjectRecord extends Record
{
	int key;
	int flags;
	BmpImage2 pathData;

	public PathObjectRecord()
	{
	}

	@Override
	public void read(byte[] b, int offset, int size) throws RenderException, IOException
	{
		// image offsets in the data are counted from 8 bytes before the body
		int baseOffset = offset - 8;
		key = ByteUtils.readInt(b, offset);
		offset += 4;
		flags = ByteUtils.readInt(b, offset);
		offset += 4;
		
		// Both offsets are relative to baseOffset; the two sizes are byte counts for the header
		// and pixel parts.
		int imageOffset = ByteUtils.readInt(b, offset);
		offset += 4;
		int imageSize = ByteUtils.readInt(b, offset);
		offset += 4;
		int maskOffset = ByteUtils.readInt(b, offset);
		offset += 4;
		int maskSize = ByteUtils.readInt(b, offset);
		offset += 4;

		pathData = new BmpImage2();
		// Unlike ComplexPathRecord, the image is read whatever the offsets are, so after read
		// pathData is never null.
		pathData.readDib(b, baseOffset + imageOffset, imageSize, baseOffset + maskOffset, maskSize);
	}

	@Override
	public int getBodySize()
	{
		// Key 4, flags 4 and four locators 16, plus the image; pathData must be set.
		return 4 + 4 + 16 + pathData.getLength();
	}

	@Override
	public int writeTo(byte[] b, int offset)
	{
		int baseOffset = offset - 8;
		ByteUtils.writeInt(b, offset, key);
		offset += 4;
		ByteUtils.writeInt(b, offset, flags);
		offset += 4;
		
		if (pathData == null)
		{
            // With no image, all four locators are written as zero and no image bytes follow.
            Arrays.fill(b, offset, offset + 4 * 4, (byte)0);
            offset += 4 * 4;
		}
		else
		{
			// 32 is the 8 bytes before the body plus key, flags and 16 bytes of locators, so the
			// image starts right after them. A 40-byte header puts the mask at 72.
			int imageOffset = 32;
			int imageSize = pathData.getHeaderSize();
			int maskOffset = imageOffset + imageSize;
			int maskSize = pathData.getPixelDataSize();
		    ByteUtils.writeInt(b, offset, imageOffset);
		    offset += 4;
		    ByteUtils.writeInt(b, offset, imageSize);
		    offset += 4;
		    ByteUtils.writeInt(b, offset, maskOffset);
		    offset += 4;
		    ByteUtils.writeInt(b, offset, maskSize);
		    offset += 4;
		    offset = pathData.writeTo(b, offset);
		}
		
		return offset;
	}

	@Override
	public void render(EmfPlusRecorder context, Metafile metafile, int recordIndex) throws RenderException
	{
		// pathData must be set here, which read guarantees.
		TexturePattern pattern = new TexturePattern(pathData.getImage());
		context.setBrush(key, pattern);
	}
}
