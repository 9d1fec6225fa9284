/*
 * Holds one parser per supported chunk type and finds the one that matches the chunk at the
 * stream's start. Unknown types give null.
 */
package com.belvovio.signature.internal.imaging.engine.core.formats.pngparser;

import com.belvovio.signature.internal.c.a.a.g.png.image.PngDataStream;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public final class PngChunkReader {
	/**
	 * Built once when the class loads; probes run in insertion order and the first match wins.
	 */
	private static final ItemList2<ChunkParser> parsers = new ItemList2<ChunkParser>();
	static {
		parsers.addItem(new BackgroundParser());
		parsers.addItem(new CompressedTextParser());
		parsers.addItem(new ImageDataParser());
		parsers.addItem(new EndParser());
		parsers.addItem(new GammaParser());
		parsers.addItem(new HeaderParser());
		parsers.addItem(new ChromaticityParser());
		parsers.addItem(new HistogramParser());
		parsers.addItem(new PaletteParser());
		parsers.addItem(new PhysicalDimensionsParser());
		parsers.addItem(new SignificantBitsParser());
		parsers.addItem(new TextParser());
		parsers.addItem(new TimeParser());
		parsers.addItem(new TransparencyParser());
		parsers.addItem(new XmpParser());
	}

	public static ChunkParser read(PngDataStream stream) {
		ChunkParser result = null;
		// Probes through a separate wrapper around the same base stream and disposes of it in
		// finally.
		PngDataStream tmpStream = new PngDataStream(stream.getBaseStream());
		try {
			for (int i = 0, size = parsers.size(); i < size; i++) {
				// Rewinds before each probe because matchesType advances eight bytes.
				tmpStream.seekBegin();
				ChunkParser parser = parsers.get_Item(i);
				if (parser.matchesType(tmpStream)) {
					result = parser;
					break;
				}
			}
			// Rewinds once more after a match or after every parser has failed.
			tmpStream.seekBegin();
		} finally {
			tmpStream.dispose();
		}
		return result;
	}
}
