/*
 * Converts a triple of CIE XYZ colour endpoints to and from a binary stream as nine 32-bit
 * integers, 36 bytes in all. Reading fills one WmfCieXyz per channel and stores each one's Clone()
 * in a new WmfCieXyzTriple. Writing emits the same fields in the same order, so a written triple
 * reads back field for field. No length is stored, so the stream must sit at the triple's first
 * byte.
 */
package com.belvovio.signature.internal.wmf.io;

import com.belvovio.signature.internal.core.api.imaging.fileformats.wmf.objects.WmfCieXyz;
import com.belvovio.signature.internal.core.api.imaging.fileformats.wmf.objects.WmfCieXyzTriple;
import com.belvovio.signature.internal.core.api.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.core.api.imaging.internal.binaryio.BinaryWriter;

public final class CieXyzTripleIo
{
	private CieXyzTripleIo()
	{
	}

	/**
	 * Reads WmfCiexyzTriple from binary stream.
	 * 
	 * @param reader
	 *            binary reader.
	 * @return The WmfCiexyzTriple.
	 */
	public static WmfCieXyzTriple readCieXyzTriple(BinaryReader reader)
	{
		// Channels are read red, green, then blue, each as X, Y, Z. Changing this order breaks the
		// match with writeCieXyzTriple and with the colour-space readers that call this method.
		WmfCieXyz red = new WmfCieXyz();
		red.setCiexyzX(reader.readInt32());
		red.setCiexyzY(reader.readInt32());
		red.setCiexyzZ(reader.readInt32());

		WmfCieXyz green = new WmfCieXyz();
		green.setCiexyzX(reader.readInt32());
		green.setCiexyzY(reader.readInt32());
		green.setCiexyzZ(reader.readInt32());

		WmfCieXyz blue = new WmfCieXyz();
		blue.setCiexyzX(reader.readInt32());
		blue.setCiexyzY(reader.readInt32());
		blue.setCiexyzZ(reader.readInt32());

		WmfCieXyzTriple triple = new WmfCieXyzTriple();
		triple.setCiexyzRed(red.Clone());
		triple.setCiexyzGreen(green.Clone());
		triple.setCiexyzBlue(blue.Clone());
		return triple;
	}

	/**
	 * Writes WmfCiexyzTriple to binary stream.
	 * 
	 * @param writer
	 *            The writer.
	 * @param triple
	 *            The WmfCiexyzTriple.
	 */
	public static void writeCieXyzTriple(BinaryWriter writer, WmfCieXyzTriple triple)
	{
		// The triple and all three of its components must be non-null, because every getter is
		// dereferenced directly.
		writer.writeInt32(triple.getCiexyzRed().getCiexyzX());
		writer.writeInt32(triple.getCiexyzRed().getCiexyzY());
		writer.writeInt32(triple.getCiexyzRed().getCiexyzZ());

		writer.writeInt32(triple.getCiexyzGreen().getCiexyzX());
		writer.writeInt32(triple.getCiexyzGreen().getCiexyzY());
		writer.writeInt32(triple.getCiexyzGreen().getCiexyzZ());

		writer.writeInt32(triple.getCiexyzBlue().getCiexyzX());
		writer.writeInt32(triple.getCiexyzBlue().getCiexyzY());
		writer.writeInt32(triple.getCiexyzBlue().getCiexyzZ());
	}
}
