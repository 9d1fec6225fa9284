/*
 * Reads the wide-character form of a logical colour space entry: the same 64 fixed bytes as the
 * ANSI form, with endpoints read through CieXyzTripleIo, followed by filename bytes decoded with
 * the Unicode encoding. Only reading is provided.
 */
package com.belvovio.signature.internal.wmf.io;

import com.belvovio.signature.internal.core.api.imaging.fileformats.wmf.objects.WmfLogColorSpaceW;
import com.belvovio.signature.internal.core.api.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.core.api.imaging.internal.encodings.Encoding;

public final class LogColorSpaceWIo
{
	private LogColorSpaceWIo()
	{
	}
	
	/**
	 * Reads WmfLogColorSpaceW from binary stream.
	 * 
	 * @param reader
	 *            The binary reader.
	 * @return The WmfLogColorSpaceW object.
	 */
	public static WmfLogColorSpaceW readLogColorSpaceW(BinaryReader reader)
	{
		long baseOffset = reader.getStream().getPosition() - 8;

		WmfLogColorSpaceW logPalette = new WmfLogColorSpaceW();
		logPalette.setSignature(reader.readInt32());
		logPalette.setVersion(reader.readInt32());
		logPalette.setColorSpaceType(reader.readInt32());
		logPalette.setIntent(reader.readInt32());
		logPalette.setEndpoints(CieXyzTripleIo.readCieXyzTriple(reader));
		logPalette.setGammaRed(reader.readInt32());
		logPalette.setGammaGreen(reader.readInt32());
		logPalette.setGammaBlue(reader.readInt32());

		// As in the ANSI reader, len is measured from baseOffset, 8 bytes before entry, so 8 + 64
		// = 72 bytes are read as the filename.
		int len = (int)(reader.getStream().getPosition() - baseOffset);
		if (len > 0)
		{
			byte[] str = reader.readBytes(len);
			logPalette.setFilename(Encoding.getUnicode().decode(str));
		}

		return logPalette;
	}
}
