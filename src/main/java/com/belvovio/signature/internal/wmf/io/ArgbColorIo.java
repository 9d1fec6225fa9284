package com.belvovio.signature.internal.wmf.io;

import com.belvovio.signature.internal.core.api.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.core.api.imaging.internal.binaryio.BinaryWriter;

public final class ArgbColorIo
{

	private ArgbColorIo()
	{
	}

	/**
	 * Reads a color stored as red, green, blue and a reserved byte and returns it
	 * in ARGB form with full alpha.
	 * 
	 * @param reader
	 *            The reader.
	 * @return The ARGB color.
	 */
	public static int readArgb(BinaryReader reader)
	{
		int r = (int)reader.readByte() & 0xFF;
		int g = (int)reader.readByte() & 0xFF;
		int b = (int)reader.readByte() & 0xFF;
		reader.readByte();
		return (int)(0xFF000000L | (r << 16) | (g << 8) | b);
	}

	/**
	 * Writes an ARGB color as red, green, blue and a zero byte.
	 * 
	 * @param writer
	 *            The writer.
	 * @param color
	 *            The ARGB color.
	 */
	public static void writeArgb(BinaryWriter writer, int color)
	{
		writer.writeByte((byte)((color >> 16) & 0xFF));
		writer.writeByte((byte)((color >> 8) & 0xFF));
		writer.writeByte((byte)(color & 0xFF));
		writer.writeByte((byte)0);
	}
}
