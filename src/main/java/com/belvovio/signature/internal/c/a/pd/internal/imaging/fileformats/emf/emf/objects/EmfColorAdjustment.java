/*
 * Holds the fields of a color adjustment as plain get/set pairs with no validation or derived
 * values; the trailing comments give each field's width and signedness in the file.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects;

final public class EmfColorAdjustment extends EmfObject {

	public EmfColorAdjustment() {
		super();
	}

	private short size;

	public short getSize() {
		return size;
	}

	public void setSize(short value) {
		this.size = value;
	}

	/**
	 * Marked UINT_32 but held in a signed int, so values above 2147483647 read back negative; mask
	 * with 0xFFFFFFFFL to get the unsigned number.
	 */
	private int values; // UINT_32

	public int getValues() {
		return values;
	}

	public void setValues(int value) {
		values = value;
	}

	private int illuminantIndex; // UINT_32

	public int getIlluminantIndex() {
		return illuminantIndex;
	}

	public void setIlluminantIndex(int value) {
		illuminantIndex = value;
	}

	/**
	 * Unsigned 16-bit values are held in a signed short: 0xFFFF (65535) reads back as -1, so use
	 * value & 0xFFFF to recover it; the same holds for the other gamma and reference fields.
	 */
	private short redGamma; // UINT_16

	public short getRedGamma() {
		return redGamma;
	}

	public void setRedGamma(short value) {
		this.redGamma = value;
	}

	private short greenGamma; // UINT_16

	public short getGreenGamma() {
		return greenGamma;
	}

	public void setGreenGamma(short value) {
		this.greenGamma = value;
	}

	private short blueGamma; // UINT_16

	public short getBlueGamma() {
		return blueGamma;
	}

	public void setBlueGamma(short value) {
		this.blueGamma = value;
	}

	private short referenceBlack; // UINT_16

	public short getReferenceBlack() {
		return referenceBlack;
	}

	public void setReferenceBlack(short value) {
		this.referenceBlack = value;
	}

	private short referenceWhite; // UINT_16

	public short getReferenceWhite() {
		return referenceWhite;
	}

	public void setReferenceWhite(short value) {
		this.referenceWhite = value;
	}

	/**
	 * Signed 16-bit, so the short maps directly, range -32768 to 32767.
	 */
	private short contrast; // INT_16

	public short getContrast() {
		return contrast;
	}

	public void setContrast(short value) {
		this.contrast = value;
	}

	private short brightness; // INT_16

	public short getBrightness() {
		return brightness;
	}

	public void setBrightness(short value) {
		this.brightness = value;
	}

	private short colorfullness; // INT_16

	public short getColorfullness() {
		return colorfullness;
	}

	public void setColorfullness(short value) {
		this.colorfullness = value;
	}

	private short redGreenTint; // INT_16

	public short getRedGreenTint() {
		return redGreenTint;
	}

	public void setRedGreenTint(short value) {
		this.redGreenTint = value;
	}	
}
