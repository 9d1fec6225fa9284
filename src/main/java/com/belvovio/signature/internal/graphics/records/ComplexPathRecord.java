/*
 * Reads a key, four image locators (image offset and size, mask offset and size), a width, a join
 * style, a PenStyle, a length-prefixed dash array and an optional DIB image found through the
 * locators. render builds a Pen2 from these fields and registers it under the key. writeTo works
 * out its own locators so that the image sits right after the dash entries.
 */
package com.belvovio.signature.internal.graphics.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.font.format.PenStyle;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.base.Record;
import com.belvovio.signature.internal.paint.BmpImage2;
import com.belvovio.signature.internal.paint.Pen2;

import java.io.IOException;

public final class ComplexPathRecord extends Record
{
	int key;
	
    int width;
    int joinStyle;
    PenStyle brushData;
    int[] dashArray;
    BmpImage2 pathData;

	public ComplexPathRecord()
	{
	}


	@Override
	public void read(byte[] b, int offset, int size) throws RenderException, IOException
	{
		// image offsets in the data are counted from 8 bytes before the body
		int baseOffset = offset - 8;
        
        key = ByteUtils.readInt(b, offset);
        offset += 4;
        
        // The image offset and mask offset are relative to baseOffset; the two sizes are byte
        // counts that readDib receives.
        int imageOffset = ByteUtils.readInt(b, offset);
        offset += 4;
        int imageSize = ByteUtils.readInt(b, offset);
        offset += 4;
        int maskOffset = ByteUtils.readInt(b, offset);
        offset += 4;
        int maskSize = ByteUtils.readInt(b, offset);
        offset += 4;
        
        width = ByteUtils.readInt(b, offset);
        offset += 4;
        joinStyle = ByteUtils.readInt(b, offset);
        offset += 4;
        brushData = new PenStyle();
        offset += brushData.readFull(b, offset);
        int length = ByteUtils.readInt(b, offset);
        offset += 4;
        // The length must not be negative and must fit in the bytes left at 4 each. Dividing
        // instead of multiplying keeps the check from overflowing; for example, 40 bytes left
        // allow at most 10 entries.
        if (length < 0 || length > (b.length - offset) / 4)
        {
        	throw new IOException("Invalid dash array length: " + length);
        }
        dashArray = new int[length];
        for (int i = 0; i < dashArray.length; i++)
        {
        	dashArray[i] = ByteUtils.readInt(b, offset);
        	offset += 4;
        }
        // An image offset of zero or less means there is no image, and pathData stays null.
        if (imageOffset > 0)
        {
	        pathData = new BmpImage2();
	        pathData.readDib(b, baseOffset + imageOffset, imageSize, baseOffset + maskOffset, maskSize);
        }
	}

	@Override
	public int getType()
	{
		return 0x5f;
	}

	@Override
	public int getBodySize()
	{
		// The key, four locators, width, join style and dash count take 4 bytes each. The brush,
		// the dash entries and the optional image are added to that.
		return 4 + 4 * 4 + 4 + 4 + 4 + (brushData != null ? brushData.fullSize() : 0) + (dashArray != null ? dashArray.length : 0) * 4 + (pathData != null ? pathData.getLength() : 0);
	}
	

	@Override
	public int writeTo(byte[] b, int offset)
	{
		int baseOffset = offset - 8;
		
		ByteUtils.writeInt(b, offset, key);
		offset += 4;

		int imageOffset = 0;
		int imageSize = 0;
		int maskOffset = 0;
		int maskSize = 0;
		
		if (pathData != null)
		{
			// 4 * 8 covers the key, the locators, the width, the join style and the dash count; +
			// 8 covers the bytes before the body. Example: a 12-byte brush and 3 dashes give 32 +
			// 12 + 12 + 8 = 64.
			imageOffset = 4 * 8 + (brushData != null ? brushData.fullSize() : 0) + (dashArray != null ? dashArray.length : 0) * 4 + 8;
			imageSize = pathData.getHeaderSize();
			// The mask part starts right after the header. The "image" locator carries the header
			// size and the "mask" locator carries the pixel data size.
			maskOffset = imageOffset + imageSize;
			maskSize = pathData.getPixelDataSize();
		}

		ByteUtils.writeInt(b, offset, imageOffset);
		offset += 4;
		ByteUtils.writeInt(b, offset, imageSize);
		offset += 4;
		ByteUtils.writeInt(b, offset, maskOffset);
		offset += 4;
		ByteUtils.writeInt(b, offset, maskSize);
		offset += 4;
		
        ByteUtils.writeInt(b, offset, width);
        offset += 4;
        ByteUtils.writeInt(b, offset, joinStyle);
        offset += 4;
        
        // brushData must be set here, even though getBodySize allows it to be null.
        offset = brushData.writeFull(b, offset);

        if (dashArray != null)
        {
            ByteUtils.writeInt(b, offset, dashArray.length);
            offset += 4;
            for (int i = 0; i < dashArray.length; i++)
            {
            	ByteUtils.writeInt(b, offset, dashArray[i]);
            	offset += 4;
            }
            if (imageOffset > 0)
            {
     			// The locators written above assume the image bytes begin here, right after the
     			// last dash entry.
     			offset = pathData.writeTo(b, offset);
            }
        }
        else
        {
            // A null dash array is written as a count of 0, which read turns back into an empty
            // array.
            ByteUtils.writeInt(b, offset, 0);
            offset += 4;
        }

		return offset;
	}

	@Override
	protected void render(EmfPlusRecorder context, Metafile metafile, int recordIndex) throws RenderException
	{
        // pathData is null when the record had no image, and it is passed to Pen2 that way.
        Pen2 pen = new Pen2(width, joinStyle, brushData, dashArray, pathData);
		context.setResource(key, pen);
	}

}
