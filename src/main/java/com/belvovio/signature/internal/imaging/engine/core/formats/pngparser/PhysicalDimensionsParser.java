/*
 * Reads two 32-bit pixels-per-unit values and a unit byte, nine bytes in all; the length is not
 * checked.
 */
package com.belvovio.signature.internal.imaging.engine.core.formats.pngparser;

import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngPhysicalChunk;
import com.belvovio.signature.internal.c.a.a.g.png.image.PngDataStream;

/**
 * Physical pixel dimensions parser.
 */
class PhysicalDimensionsParser extends ChunkParser {

	@Override
	public int getType() {
		return 1883789683;
	}

	@Override
	protected PngChunk parse(PngDataStream stream, int length) {
		PngPhysicalChunk chunk = new PngPhysicalChunk();
		chunk.setPixelsPerUnitX(stream.readInt32());
		chunk.setPixelsPerUnitY(stream.readInt32());
		chunk.setUnit(stream.readByte());
		return chunk;
	}

}
