/*
 * Pairs a label with an integer count as an Element2; the one-argument constructor starts the
 * count at zero.
 */
package com.belvovio.signature.internal.slides;

class LabeledCount implements Element2 {
	private String label;
	private int count;

	public final String getLabel() {
		return this.label;
	}

	public final void setLabel(String value) {
		this.label = value;
	}

	public final int getCount() {
		return this.count;
	}

	public final void setCount(int value) {
		this.count = value;
	}

	public LabeledCount(String label) {
		this(label, 0);
	}

	public LabeledCount(String label, int count) {
		setLabel(label);
		setCount(count);
	}
}
