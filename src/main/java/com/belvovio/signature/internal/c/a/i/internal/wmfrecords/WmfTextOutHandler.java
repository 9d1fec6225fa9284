/*
 * Maps a text-output record to a WmfTextOut: a 16-bit string length, that many ANSI characters,
 * then a point. On read, the string reader also reports an extended byte, which is kept on the
 * object. On write, the text is written null-terminated before the point.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.ext.lib.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.ext.lib.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.ext.lib.imaging.fileformats.wmf.objects.WmfTextOut;
import com.belvovio.signature.internal.ext.lib.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class WmfTextOutHandler extends WmfRecordHandler
{
	@Override
	public void readRecord(WmfObject wmfObject, WmfBinaryReader reader, WmfRecord record)
	{
		WmfTextOut update = TypeHelper.tryCast(wmfObject, WmfTextOut.class);
		if (update == null)
		{
			throw new ArgumentException(StringFormatter.concat(new String[] {
					(TypeUtils.getType(this)).getName(), 
					" don't read object ", 
					(TypeUtils.getType(wmfObject)).getName() }));
		}

		update.setStringLength(reader.readInt16());
		// Starts at 0, so the stored extended byte is 0 if the reader leaves the holder unchanged.
		byte extendedByte = 0;
		// Receives the extended byte from the string reader
		byte[] extendedByteHolder = new byte[] { extendedByte };
		// The length must be read and stored first because it sizes this string read.
		update.setText(reader.readAnsiString(update.getStringLength(), extendedByteHolder));
		// The one-element array acts as an out parameter, so its value is copied back after the
		// call.
		extendedByte = extendedByteHolder[0];
		update.setExtendedByte(extendedByte);
		update.setPoint(reader.readPointYX());
	}

	@Override
	public void writeRecord(WmfObject wmfObject, WmfWriter writer)
	{
		WmfTextOut update = TypeHelper.tryCast(wmfObject, WmfTextOut.class);
		if (update == null)
		{
			throw new ArgumentException(StringFormatter.concat(new String[] {
					(TypeUtils.getType(this)).getName(), 
					" don't write object ", 
					(TypeUtils.getType(wmfObject)).getName() }));
		}

		// The length is narrowed to a 16-bit value to match the readInt16 it came from.
		writer.writeShort((short)update.getStringLength());
		writer.writeNullTerminatedString(update.getText());
		writer.writePointYx(update.getPoint());
	}
}
