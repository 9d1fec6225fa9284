/*
 * Holds an extension node's integer command type and an optional operand. It writes itself as an
 * optional object name, then the operand, then an optional operator text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

/**
 * A whatsit node carrying an object command type and its operand.
 */
class TexCommand extends ExtensionNode {
	
	private int type;
	
	private ContentOperator operand;

	TexCommand(int type) {
		super(6);
		this.type = type;
	}

	TexCommand(int type, ContentOperator operand) {
		this(type);
		this.operand = operand;
	}

	int getType() {
		return type;
	}
	
	ContentOperator getOperand() {
		return operand;
	}

	@Override
	void write(ContentWriter output) {
		// A one-element array serves as an out parameter: each lookup fills name[0] when it
		// returns true, so the second lookup reuses the slot.
		String[] name = new String[] {null};
		boolean isObjectOperator = PdfOperator.lookupObjectName(type, name);
		if (isObjectOperator)
			output.writeName(name[0]);
		if (operand != null)
			operand.write(output, isObjectOperator);
		if (PdfOperator.lookupOperatorName(type, name))
			output.writeChar(' ').writeText(name[0]);
	}

	@Override
	MathNode copy() {
		return new TexCommand(type, operand);
	}
}
