/*
 * Plain holder for a record with width, height and depth, a PointF2 array, a short code array, a
 * total, an AffineMatrix fill and a label. Every field is read and written through its own
 * accessor without validation, and hasTotal is the only member derived from the inherited flags.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.c.a.a.g.imaging.AffineMatrix;
import com.belvovio.signature.internal.c.a.a.g.imaging.PointF2;

public class ComplexArrayRecord extends BaseRecord {
	private int width;
	private int height;
	private int depth;
	private PointF2[] items;
	private short[] codes;
	private int total;
	private AffineMatrix fill;
	private String label;

	public ComplexArrayRecord(Record record) {
		super(record);
	}

	public final int getWidth() {
		return width;
	}

	public final void setWidth(int value) {
		width = value;
	}

	public final int getHeight() {
		return height;
	}

	public final void setHeight(int value) {
		height = value;
	}

	public final int getDepth() {
		return depth;
	}

	public final void setDepth(int value) {
		depth = value;
	}

	/**
	 * The array is stored and returned by reference, so changes made by the caller show up in the
	 * record; codes behaves the same way.
	 */
	public final PointF2[] getItems() {
		return items;
	}

	public final void setItems(PointF2[] value) {
		items = value;
	}

	public final short[] getCodes() {
		return codes;
	}

	public final void setCodes(short[] value) {
		codes = value;
	}

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String value) {
		label = value;
	}

	/**
	 * Asks hasFlag with 15 and does not look at the total field, which setTotal writes regardless,
	 * so a caller should check hasTotal before relying on getTotal.
	 */
	public final boolean hasTotal() {
		return hasFlag(15);
	}

	public final int getTotal() {
		return total;
	}

	public final void setTotal(int value) {
		total = value;
	}

	public final AffineMatrix getFill() {
		return fill;
	}

	public final void setFill(AffineMatrix value) {
		fill = value;
	}
}
