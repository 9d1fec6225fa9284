/*
 * Reads and writes a logical colour space entry: four 32-bit fields, a CIE XYZ endpoint triple
 * handled by CieXyzTripleIo, three gamma values, then filename bytes in the ANSI encoding. The
 * fixed part takes 64 bytes. The filename has no length prefix, so the reader derives its byte
 * count from the stream position, and the writer emits only the encoded bytes.
 */
package com.belvovio.signature.internal.wmf.io;

import com.belvovio.signature.internal.core.api.imaging.fileformats.wmf.objects.WmfLogColorSpace;
import com.belvovio.signature.internal.core.api.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.core.api.imaging.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.core.api.imaging.internal.encodings.Encoding;

public final class LogColorSpaceIo
{
	private LogColorSpaceIo()
	{		
	}
	
	/**
	 * Reads WmfLogColorSpace from binary stream.
	 * 
	 * @param reader
	 *            The binary reader.
	 * @return The WmfLogColorSpace object.
	 */
	public static WmfLogColorSpace readLogColorSpace(BinaryReader reader)
	{
		// baseOffset lies 8 bytes before the position on entry, and len below is measured from it.
		long baseOffset = reader.getStream().getPosition() - 8;

		WmfLogColorSpace logPalette = new WmfLogColorSpace();

		logPalette.setSignature(reader.readInt32());
		logPalette.setVersion(reader.readInt32());
		logPalette.setColorSpaceType(reader.readInt32());
		logPalette.setIntent(reader.readInt32());
		logPalette.setEndpoints(CieXyzTripleIo.readCieXyzTriple(reader));
		logPalette.setGammaRed(reader.readInt32());
		logPalette.setGammaGreen(reader.readInt32());
		logPalette.setGammaBlue(reader.readInt32());

		// After the 64 fixed bytes, len is the position minus baseOffset, that is 8 + 64 = 72, and
		// that many bytes are read and decoded as the filename.
		int len = (int)(reader.getStream().getPosition() - baseOffset);
		if (len > 0)
		{
			byte[] str = reader.readBytes(len);
			logPalette.setFilename(Encoding.getAnsi().decode(str));
		}

		return logPalette;
	}

	/**
	 * Writes WmfLogColorSpace to binary stream.
	 * 
	 * @param writer
	 *            The binary writer.
	 * @param logPalette
	 *            WmfLogColorSpace object.
	 */
	public static void writeLogColorSpace(BinaryWriter writer, WmfLogColorSpace logPalette)
	{
		writer.writeInt32(logPalette.getSignature());
		writer.writeInt32(logPalette.getVersion());
		writer.writeInt32(logPalette.getColorSpaceType());
		writer.writeInt32(logPalette.getIntent());
		CieXyzTripleIo.writeCieXyzTriple(writer, logPalette.getEndpoints());
		writer.writeInt32(logPalette.getGammaRed());
		writer.writeInt32(logPalette.getGammaGreen());
		writer.writeInt32(logPalette.getGammaBlue());

		// Filename bytes are written only when encoding returns a non-null array, with no
		// terminator or length added, so the entry's size varies with the filename.
		byte[] str = Encoding.getAnsi().encode(logPalette.getFilename());
		if (str != null)
			writer.writeBytes(str, 0, str.length);
	}
}
