package com.belvovio.signature.internal.raw.decoder;

public class PaletteEntry {
	private String name;
	private int index;
	private int count;
	private int[] values;

	/**
	 * Constructor for PaletteEntry class.
	 * 
	 * @param nameValue
	 * @param indexValue
	 * @param countValue
	 * @param valueArray
	 */
	public PaletteEntry(String nameValue, int indexValue, int countValue, int[] valueArray) {
		this.name = nameValue;
		this.index = indexValue;
		this.count = countValue;
		// The array is stored as given here; the 12-element padding done by setValues does not
		// apply to the constructor.
		this.values = valueArray;
	}

	/**
	 * Returns the value of name property.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets new value of name property.
	 */
	public void setName(String value) {
		name = value;
	}

	/**
	 * Returns the value of index property.
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * Sets new value of index property.
	 */
	public void setIndex(int value) {
		index = value;
	}

	/**
	 * Returns the value of count property.
	 */
	public int getCount() {
		return count;
	}

	/**
	 * Sets new value of count property.
	 */
	public void setCount(int value) {
		count = value;
	}

	/**
	 * Returns the value of values property.
	 */
	public int[] getValues() {
		return values;
	}

	/**
	 * Sets new value of values property.
	 */
	public void setValues(int[] value) {
		// the stored array always has 12 elements
		if (value == null) {
			// Null yields twelve zeros.
			values = new int[12];
		} else {
			if (value.length == 12) {
				// An array of exactly 12 elements is kept by reference, so later writes by the
				// caller change this entry.
				values = value;
			} else {
				// A shorter array is copied into the front and the rest stays 0; for example {7,
				// 8, 9} gives 7, 8, 9 followed by nine zeros.
				values = new int[12];
				System.arraycopy(value, 0, values, 0, value.length);
			}

		}
	}
}
