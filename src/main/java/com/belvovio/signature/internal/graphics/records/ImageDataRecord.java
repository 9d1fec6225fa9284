/*
 * Reads a 4-byte key and a FontRecord, then keeps the rest of the record as raw bytes. render
 * wraps the FontRecord in a TextFont bound to the recorder and registers it with setFont under the
 * key. writeTo writes the key, the font data and the kept bytes back in the same order.
 */
package com.belvovio.signature.internal.graphics.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.imaging.formats.vector.graphics.font.FontRecord;
import com.belvovio.signature.internal.font.format.TextFont;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.base.Record;

import java.io.IOException;

public final class ImageDataRecord extends Record
{
    int key;
    FontRecord imageInfo;
    // remaining bytes of the record after the font data, kept as they are
    byte[] imageBytes;
	
	public ImageDataRecord()
	{		
	}

	@Override
	public void read(byte[] b, int offset, int size) throws RenderException, IOException
	{
        // The start is remembered so the bytes already consumed can be subtracted from the record
        // size.
        int start = offset;
        key = ByteUtils.readInt(b, offset);
        offset += 4;
        imageInfo = new FontRecord();
        offset += imageInfo.read(b, offset);
        // Example: a size of 100 where the key and font data take 4 + 60 leaves 36 bytes to copy.
        // If the font data reads past size, imageSize becomes negative and creating the array
        // throws.
        int imageSize = size - (offset - start);
        imageBytes = new byte[imageSize];
        System.arraycopy(b, offset, imageBytes, 0, imageSize);
	}

	@Override
	public int getType()
	{
		return 0x52;
	}

	@Override
	public int getBodySize()
	{
		// This sum must match what writeTo produces: key, font data and the kept tail.
		return 4 + imageInfo.size() + imageBytes.length;
	}

	@Override
	public void render(EmfPlusRecorder recorder, Metafile metafile, int recordIndex) throws RenderException
	{
        TextFont textFont = new TextFont(recorder, imageInfo);
        recorder.setFont(key, textFont);
	}

	@Override
	public int writeTo(byte[] b, int offset)
	{
        ByteUtils.writeInt(b, offset, key);
        offset += 4;
        offset = imageInfo.write(b, offset);
        // The tail goes back out byte for byte, so a read and write round trip keeps it unchanged.
        System.arraycopy(imageBytes, 0, b, offset, imageBytes.length);
        offset += imageBytes.length;
        return offset;
	}
}
