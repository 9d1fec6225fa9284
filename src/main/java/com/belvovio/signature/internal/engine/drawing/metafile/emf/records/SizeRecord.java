/*
 * Record holding an int width and height, set and read without checks.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

public class SizeRecord extends ComponentRecord {
	private int width;
	private int height;

	public SizeRecord(Record record) {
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
}
