/*
 * Kern of a fixed amount, built with math node code 11, whose subtype picks the printed form: 3
 * writes mkern with a mu suffix, 2 appends an accent note, and any nonzero subtype adds a space
 * after kern; copy duplicates both fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

class KernNode extends MathNode {
	int amount;
	int subtype;

	KernNode(int amount) {
		this(amount, 0);
	}

	KernNode(int amount, int subtype) {
		super(11);
		this.amount = amount;
		this.subtype = subtype;
	}

	@Override
	void write(ContentWriter writer) {
		// Subtype 3 is a math kern measured in mu
		if (subtype == 3) {
			writer.printEscaped("mkern").printDimen(amount).print("mu");
			return;
		}
		writer.printEscaped("kern");
		if (subtype != 0) {
			writer.printChar(' ');
		}
		writer.printDimen(amount);
		if (subtype == 2) {
			writer.print(" (for accent)");
		}
	}

	@Override
	MathNode copy() {
		return new KernNode(amount, subtype);
	}

}
