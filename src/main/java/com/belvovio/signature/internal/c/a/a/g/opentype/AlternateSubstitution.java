/*
 * Loads an OpenType alternate substitution subtable, which pairs each covered glyph with a list of
 * alternate glyph IDs. load() reads the coverage offset and the set offsets just after the format
 * field. It then loads the coverage table, checks the coverage glyph count against the number of
 * sets, and reads each set at its offset from the subtable start.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.exceptions2.MissingGlyphException;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * Alternate substitution table
 * 
 * 
 */
public class AlternateSubstitution extends LookupSubtable {

	/**
	 * The i-th covered glyph pairs with the i-th entry of alternateSets.
	 */
	private CoverageTable coverage;

	private ItemList2<ItemList2<Integer>> alternateSets = new ItemList2<ItemList2<Integer>>();

	/**
	 * Create new alternate substitution subtable
	 * 
	 * @param offset
	 *            Absolute position in stream
	 * @param format
	 *            Subtable formatID
	 */
	AlternateSubstitution(long offset, int format) {
		super(offset, format);
	}

	/**
	 * Type name of table
	 * 
	 * @return Type name string
	 */
	@Override
	String getTypeName() {
		return "Alternate substitution subtable";
	}

	/**
	 * Load alternate substitution subtable
	 * 
	 * @param reader
	 *            BinaryReader that hold data stream in it
	 */
	@Override
	void load(BinaryReader reader) {
		// Moves just past the 2-byte format field; offsets are handled as unsigned 32-bit values.
		if (reader.getPosition() != (((offset & 0xFFFFFFFFL) + 2) & 0xFFFFFFFFL)) {
			reader.setPosition(((offset & 0xFFFFFFFFL) + 2) & 0xFFFFFFFFL);
		}

		int coverageOffset = reader.readUInt16() & 0xFFFF;
		ItemList2<Integer> alternateSetOffsets = readUshortArray(reader);

		coverage = loadTable(new CoverageTable(offset & 0xFFFFFFFFL, coverageOffset), reader);
		// A count mismatch throws MissingGlyphException, which keeps coverage glyphs and sets one
		// to one.
		if (coverage.getGlyphCount() != alternateSetOffsets.size()) {
			throw new MissingGlyphException(StringUtils.format(StringUtils.join(
					new String[] { "Incorrect format of {0} data.",
							"Number of alternate sets = {1} differs from size of Coverage table = {2}",
							" but must be the same." }),
					new Object[] { getTypeName(), alternateSetOffsets.size(), coverage.getGlyphCount() }));
		}

		for (int x = 0; x < alternateSetOffsets.size(); x++) {
			// Set offsets count from the subtable start, so offset 1000 with a set offset of 24
			// seeks to 1024.
			reader.setPosition(((offset & 0xFFFFFFFFL) + (alternateSetOffsets.get_Item(x) & 0xFFFF)) & 0xFFFFFFFFL);

			ItemList2<Integer> alternateSet = readUshortArray(reader);
			alternateSets.addItem(alternateSet);
		}
	}
}
