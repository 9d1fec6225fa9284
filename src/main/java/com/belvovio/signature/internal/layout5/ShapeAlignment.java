package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.AttributeMap;
import com.belvovio.signature.internal.document.layout.internal.RectF;

final class ShapeAlignment {
	private int horizontal;

	private int vertical;

	/**
	 * Initializes new alignment instance.
	 *
	 * @param horizontal Horizontal alignment
	 * @param vertical   Vertical alignment
	 */
	private ShapeAlignment(int horizontal, int vertical) {
		this.horizontal = horizontal;
		this.vertical = vertical;
	}

	/**
	 * Creates an instance from the set of attributes.
	 *
	 * @param attribs Attributes
	 * @return An instance
	 */
	public static ShapeAlignment fromAttributes(AttributeMap<String> attribs) {
		int horzAlign = 0;
		// Both defaults mean centred: horizontal case 0 and vertical case 1 each halve the free
		// space.
		int vertAlign = 1;
		if (attribs.containsKey("horzAlign")) {
			horzAlign = AlignmentParser.parseHorizontal(attribs.get("horzAlign"));
		}

		if (attribs.containsKey("vertAlign")) {
			vertAlign = AlignmentParser.parseVertical(attribs.get("vertAlign"));
		}

		return new ShapeAlignment(horzAlign, vertAlign);
	}

	/**
	 * Aligns rectangle with specified size inside bounding rect.
	 *
	 * @param size        Size to align
	 * @param boundingRec Bounding rectangle
	 * @return Aligned rectangle
	 */
	public RectF alignRect(long size, RectF boundingRec) {
		float x;
		switch (horizontal) {
		case 1:
		case 2:
			x = boundingRec.getX();
			break;

		case 0:
			// The low 32 bits of size hold the width as float bits. Example: bounds 100 wide and
			// size 40 wide gives x + 30.
			x = boundingRec.getX() + (boundingRec.getWidth() - Float.intBitsToFloat((int) size)) / 2;
			break;

		case 3:
			x = boundingRec.getX() + (boundingRec.getWidth() - Float.intBitsToFloat((int) size));
			break;

		default:
			// Only values 0 to 3 are accepted; anything else throws.
			throw new IllegalStateException("Unexpected alignment.");
		}

		float y;
		switch (vertical) {
		case 0:
			y = boundingRec.getY() + (boundingRec.getHeight() - BitConverter2.fromBits(size));
			break;

		case 1:
			y = boundingRec.getY() + (boundingRec.getHeight() - BitConverter2.fromBits(size)) / 2;
			break;

		case 2:
		case 3:
			y = boundingRec.getY();
			break;

		default:
			throw new IllegalStateException("Unexpected alignment.");
		}

		// The size is passed through unchanged, so only the position moves.
		return new RectF(FloatBits.pack(x, y),
				size);
	}
}
