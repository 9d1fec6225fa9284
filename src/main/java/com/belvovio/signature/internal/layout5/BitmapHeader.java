/*
 * Builds a bookmark anchor from a fixed-width text line by reading a number from a ten-character
 * field and labelling the anchor with a "bm" prefix.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.NumberParser;

final class BitmapHeader extends BookmarkAnchor
{
	private BitmapHeader(String line, String label, int position)
	{
		super(position, line, label, position);
	}

	/**
	 * Characters 8 to 17 form the field. A line shorter than 18 characters throws, and a field
	 * NumberParser cannot read (signalled by Integer.MIN_VALUE) yields null.
	 */
	final static BitmapHeader parse(String line)
	{
		String marker = line.substring(8, 18);
		int position;
		if ((position = NumberParser.tryParseInt(marker)) == Integer.MIN_VALUE)
			return null;
		// The label keeps the raw field text, so any padding in the field stays in the label.
		return new BitmapHeader(line, new StringBuilder("bm").append(marker).toString(), position);
	}

	/**
	 * Reports 0 rather than the position given to the base constructor.
	 */
	@Override
	final int getPosition()
	{
		return 0;
	}
}
