/*
 * Base class for per-type chunk parsers. readChunk reads the length, skips the type, checks that
 * the data fits in the stream, hands off to the subclass parse, jumps to the end of the data, and
 * then verifies or skips the 4-byte CRC. Strict mode decides whether a problem throws or yields
 * null.
 */
package com.belvovio.signature.internal.imaging.engine.core.formats.pngparser;

import com.belvovio.signature.internal.imaging.engine.core.exceptions.InvalidChecksumException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.engine.core.formats.imaging2.ContentStream;
import com.belvovio.signature.internal.imaging.engine.core.impl.loadsettings.EnabledFlag;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngChunkType;
import com.belvovio.signature.internal.c.a.a.g.png.image.PngDataStream;
import com.belvovio.signature.internal.c.a.a.g.zlib.Crc32;
import com.belvovio.signature.internal.imaging.engine.core.system.ClassNames;

public abstract class ChunkParser {
	// Header, image data, palette and end chunks.
	public final boolean isCritical() {
		int type = getType();
		return type == 1229472850 || type == 1229209940
				|| type == 1347179589
				|| type == 1229278788;
	}

	public abstract int getType();

	/**
	 * Skips the four length bytes and compares the following type code, leaving the stream eight
	 * bytes further on.
	 */
	public final boolean matchesType(PngDataStream stream) {
		stream.seek(4, 1);
		return stream.readInt32() == getType();
	}

	public final PngChunk readChunk(PngDataStream stream,
			ContentStream imageStream) {
		// Strict when the image stream's mode is 0 or its EnabledFlag is set; a null image stream
		// stays lenient.
		boolean strict = false;
		if (imageStream != null) {
			strict = imageStream.getMode() == 0;
			if (!strict
					&& imageStream instanceof EnabledFlag
					&& ((EnabledFlag) imageStream).isEnabled2()) {
				strict = true;
			}
		}

		int length = stream.readInt32();
		// bypass the chunk type
		stream.seek(4, 1);

		// The offset just past the data, where the CRC begins.
		long nextChunkOffset = stream.getPosition() + length;
		// Data that reaches the very end of the stream is rejected as well, since no room would
		// remain for the CRC.
		if (length < 0 || nextChunkOffset >= stream.getLength()) {
			if (isCritical() && strict) {
				throw new InvalidChecksumException("Unexpected end of file");
			}
			stream.seek(4, 1);
			return null;
		}
		PngChunk chunk = parse(stream, length);
		// Realigns after parse however many bytes it consumed, so parsers that read less or
		// nothing still leave the stream correct.
		stream.setPosition(nextChunkOffset);
		if (stream.getPosition() + 4 > stream.getLength()) {
			if (strict)
				throw new InvalidChecksumException("Unexpected end of file");
			else
				return chunk;
		}

		if (strict) {
			if (!verifyCrc(stream, length)) {
				if (isCritical()) {
					throw new InvalidChecksumException(StringUtils
							.format("Invalid CRC in the '{0}' chunk.",
									new Object[]{ClassNames.toString(PngChunkType.class,
											getType())}));
				}
				// A bad CRC on a non-critical chunk drops only that chunk.
				return null;
			}

		} else {
			// Skip CRC
			stream.seek(4, 1);
		}

		return chunk;
	}

	protected abstract PngChunk parse(PngDataStream stream, int length);

	private static boolean verifyCrc(PngDataStream stream, int length) {
		// Steps back over the data and the 4 type bytes, because the CRC covers both; for length
		// 13 it moves back 17 bytes, hashes 17 and then reads the stored CRC.
		stream.seek(-length - 4L, 1);
		return Crc32.compute(stream.getBaseStream(), length + 4) == stream.readInt32();
	}
}
